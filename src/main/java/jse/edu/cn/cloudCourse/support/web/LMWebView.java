/*
 * Hosts a ScrollWebView together with a header bar, a fullscreen bar, a pull-to-refresh layout, a
 * progress bar and an error view, all inflated from web_view_content, and adjusts them from the
 * query string of a URL passed to applyQueryState. The constructor binds the views, pads both bars
 * by the status bar height, and installs one DelegatingChromeClient and one
 * DelegatingWebViewClient. These clients do their own UI work and then forward callbacks to an
 * optional client set through setWebChromeClient or setWebViewClient. Page progress drives the
 * progress bar fade, and load errors switch between the web view and the error view through the
 * shared loadError flag. When fullScreen is set, the scroll offset fades the header, and the
 * chrome client also runs file choosers, camera permission requests and fullscreen video.
 */
package jse.edu.cn.cloudCourse.support.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.binding.WebPageBinding;
import app.prefs.KeyboardPaddingHelper;
import app.prefs.PrefsHelper;
import app.prefs.ToastUtils;
import app.statusbar.CameraPermissionHandler;
import app.statusbar.ImageMenuHandler;
import app.statusbar.LoadCallback;
import app.statusbar.VideoPermissionHandler;
import app.statusbar.WebViewFadeListener;
import app.statusbar.WebViewHolder;
import app.statusbar.client.BaseChromeClient;
import app.statusbar.client.BaseWebViewClient;
import app.statusbar.client.WebJsInterface;
import app.util.ActivityUtils;

import com.permissionx.guolindev.request.PermissionBuilder;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import jse.edu.cn.cloudCourse.R;

/**
 * The view is its own click listener for the back, close, error and action views, and its web
 * view's scroll listener. Every scroll event therefore passes through onScrollChanged before
 * reaching any listener set with setOnWebViewScrollChangeListener.
 */
public class LMWebView extends FrameLayout implements View.OnClickListener, ScrollWebView.ScrollListener {
    public DelegatingChromeClient chromeClient;
    public View closeButton;
    public TextView titleView;
    public DelegatingWebViewClient webClient;
    public View fullscreenBar;
    /**
     * Value given to a LoadCallback activity when the header is hidden at the top of a fullscreen
     * page. It comes from the navstatus parameter, or is forced to true in the normal header
     * layout.
     */
    public boolean navStatus;
    public View errorView;
    public boolean pendingFlag;
    public ScrollWebView webView;
    public SmartRefreshLayout refreshLayout;
    public View headerBar;
    public Activity activity;
    public View backButton;
    /**
     * When true, applyQueryState keeps the back and close buttons invisible whatever the nobackbtn
     * parameter says.
     */
    public boolean noBackButton;
    public ScrollWebView.ScrollListener scrollListener;
    /**
     * Set by onReceivedError for timeouts and host-lookup failures and consumed by the next
     * onPageFinished. That call then leaves the error view showing instead of revealing the web
     * view.
     */
    public boolean loadError;
    /**
     * True only after a URL with bwfull=1 has been applied; while it is set, scrolling fades the
     * header in and out.
     */
    public boolean fullScreen;
    public WebPageBinding binding;
    /**
     * Pixel height used as top padding of both bars and added to the refresh layout's top margin
     * in the normal header layout.
     */
    public int statusBarHeight;
    /**
     * Last vertical offset seen by onScrollChanged; forwardScrollEnd resets it to 0.
     */
    public int scrollY;

    /**
     * Ignores whatever padding is requested and always applies zero on all sides, so status bar
     * space is given to the header bars instead of wrapping the whole view.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(0, 0, 0, 0);
    }

    /**
     * Inflates the layout, checks that every required child exists, then wires listeners, clients
     * and the JavaScript bridge. The context must lead ActivityUtils to an Activity, because the
     * activity field is later dereferenced by click, orientation and custom-view handling.
     */
    public LMWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.fullScreen = false;
        this.navStatus = false;
        this.statusBarHeight = 0;
        this.scrollY = 0;
        this.noBackButton = false;
        this.pendingFlag = false;
        this.loadError = false;
        this.activity = ActivityUtils.getActivity(getContext());
        // An activity implementing LoadCallback is told at once that loading is done and is given
        // false, before any page has loaded.
        if (this.activity instanceof LoadCallback) {
            ((LoadCallback) this.activity).notifyDone();
            ((LoadCallback) this.activity).notifyLoading(false);
        }
        LayoutInflater.from(getContext()).inflate(R.layout.web_view_content, this);
        // missingId always holds the ID about to be looked up, so a null lookup throws naming
        // exactly that view. For example, a layout without option_image ends here with missingId
        // equal to R.id.option_image.
        int missingId = R.id.back_image;
        ImageView backImage = findViewById(R.id.back_image);
        if (backImage != null) {
            missingId = R.id.close_image;
            ImageView closeImage = findViewById(R.id.close_image);
            if (closeImage != null) {
                missingId = R.id.option_image;
                ImageView optionImage = findViewById(R.id.option_image);
                if (optionImage != null) {
                    missingId = R.id.option_text;
                    TextView optionText = findViewById(R.id.option_text);
                    if (optionText != null) {
                        // error_view is looked up before missingId is updated, so its own else
                        // branch records the ID when that view is absent.
                        View errorLayout = findViewById(R.id.error_view);
                        if (errorLayout != null) {
                            missingId = R.id.action_layout;
                            LinearLayout actionLayout = findViewById(R.id.action_layout);
                            if (actionLayout != null) {
                                missingId = R.id.header_layout;
                                ConstraintLayout headerLayout = findViewById(R.id.header_layout);
                                if (headerLayout != null) {
                                    missingId = R.id.fullscreen_layout;
                                    LinearLayout fullscreenLayout = findViewById(R.id.fullscreen_layout);
                                    if (fullscreenLayout != null) {
                                        missingId = R.id.progress_bar;
                                        ProgressBar progressBar = findViewById(R.id.progress_bar);
                                        if (progressBar != null) {
                                            missingId = R.id.refresh_layout;
                                            SmartRefreshLayout smartRefreshLayout = findViewById(R.id.refresh_layout);
                                            if (smartRefreshLayout != null) {
                                                missingId = R.id.title_view;
                                                TextView titleText = findViewById(R.id.title_view);
                                                if (titleText != null) {
                                                    missingId = R.id.web_view;
                                                    ScrollWebView scrollWebView = findViewById(R.id.web_view);
                                                    if (scrollWebView != null) {
                                                        // The binding holds all twelve children; the fields
                                                        // below copy out the ones this class uses directly.
                                                        this.binding = new WebPageBinding(this, backImage, closeImage, optionImage, optionText, errorLayout, actionLayout, headerLayout, fullscreenLayout, progressBar, smartRefreshLayout, titleText, scrollWebView);
                                                        this.webView = scrollWebView;
                                                        this.headerBar = headerLayout;
                                                        this.fullscreenBar = fullscreenLayout;
                                                        this.backButton = backImage;
                                                        this.closeButton = closeImage;
                                                        this.refreshLayout = smartRefreshLayout;
                                                        this.titleView = titleText;
                                                        this.errorView = findViewById(R.id.error_view);
                                                        // Back and close start hidden; applyQueryState later
                                                        // decides whether to show them.
                                                        this.backButton.setVisibility(View.INVISIBLE);
                                                        this.closeButton.setVisibility(View.INVISIBLE);
                                                        // status bar height, cached in preferences after the first lookup
                                                        Context viewContext = getContext();
                                                        int height;
                                                        if (viewContext == null) {
                                                            height = 0;
                                                        } else {
                                                            // A cached value above 0 skips the resource lookup.
                                                            // If the system dimension is missing, 0 is stored,
                                                            // and the lookup is repeated on every construction,
                                                            // since the cache is trusted only for positive
                                                            // values.
                                                            height = PrefsHelper.getInt("status_bar_height", 0);
                                                            if (height <= 0) {
                                                                int identifier = viewContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                                                                if (identifier > 0) {
                                                                    height = viewContext.getResources().getDimensionPixelSize(identifier);
                                                                }
                                                                PrefsHelper.putInt("status_bar_height", height);
                                                            }
                                                        }
                                                        this.statusBarHeight = height;
                                                        // Both bars start below the status bar; for example,
                                                        // a 72 px status bar gives each bar 72 px of top
                                                        // padding.
                                                        this.headerBar.setPadding(0, height, 0, 0);
                                                        this.fullscreenBar.setPadding(0, this.statusBarHeight, 0, 0);
                                                        this.backButton.setOnClickListener(this);
                                                        this.errorView.setOnClickListener(this);
                                                        this.closeButton.setOnClickListener(this);
                                                        // A click on the action layout runs the JavaScript
                                                        // function named by its tag; see onClick.
                                                        actionLayout.setOnClickListener(this);
                                                        // clear the header's static label texts before creating it
                                                        ClassicsHeader.REFRESH_HEADER_PULLING = null;
                                                        ClassicsHeader.REFRESH_HEADER_REFRESHING = null;
                                                        ClassicsHeader.REFRESH_HEADER_LOADING = null;
                                                        ClassicsHeader.REFRESH_HEADER_RELEASE = null;
                                                        ClassicsHeader.REFRESH_HEADER_FINISH = null;
                                                        ClassicsHeader.REFRESH_HEADER_FAILED = null;
                                                        ClassicsHeader.REFRESH_HEADER_UPDATE = null;
                                                        ClassicsHeader.REFRESH_HEADER_SECONDARY = null;
                                                        this.refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
                                                        // Pull-to-refresh stays off until a URL with
                                                        // pulldown=1 is applied.
                                                        this.refreshLayout.setEnableRefresh(false);
                                                        // Exposes WebJsInterface to page scripts under the
                                                        // name myyd, bound to this view's activity and web
                                                        // view.
                                                        this.webView.addJavascriptInterface(new WebJsInterface(this.activity, this.webView), "myyd");
                                                        // The web view keeps these two internal clients for
                                                        // its whole life; outside code only swaps their
                                                        // delegates. Progress, title, error and refresh
                                                        // handling therefore keep working whatever client a
                                                        // caller supplies.
                                                        this.chromeClient = new DelegatingChromeClient();
                                                        this.webView.setWebChromeClient(this.chromeClient);
                                                        this.webClient = new DelegatingWebViewClient(this.activity);
                                                        this.webView.setWebViewClient(this.webClient);
                                                        // Pull-to-refresh events go to WebViewHolder, which
                                                        // is given this view.
                                                        this.refreshLayout.setOnRefreshListener(new WebViewHolder(this));
                                                        // Scroll changes of the web view come back to
                                                        // onScrollChanged on this view.
                                                        this.webView.setOnScrollChangeListener(this);
                                                        this.webView.setOnLongClickListener(new ImageMenuHandler());
                                                        // Returning here skips the exception, which is
                                                        // reached only when one of the lookups above
                                                        // returned null.
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            missingId = R.id.error_view;
                        }
                    }
                }
            }
        }
        // Throws a NullPointerException carrying the full resource name of the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(missingId)));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new KeyboardPaddingHelper is created for the activity's window on each attach; none is
        // created when no activity was found.
        if (this.activity != null) {
            new KeyboardPaddingHelper(this.activity.getWindow(), this);
        }
    }

    /**
     * Passes the fragment straight through to the ScrollWebView.
     */
    public void setFragment(Fragment fragment) {
        this.webView.setFragment(fragment);
    }

    /**
     * Steps back in the web view's history and returns true, or returns false and does nothing
     * when there is no earlier entry. Callers can then fall back to their own back handling.
     */
    public boolean goBackIfPossible() {
        if (!this.webView.canGoBack()) {
            return false;
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view ID, because this one listener serves the back, close, error and
        // action views.
        switch (view.getId()) {
            // Back and close behave the same: web history first, then the activity's own back
            // handling once the history is exhausted.
            case R.id.back_image:
            case R.id.close_image:
                if (goBackIfPossible()) {
                    return;
                }
                this.activity.onBackPressed();
                return;
            // Tapping the error view retries the current page; if the retry succeeds,
            // onPageFinished hides the error view again.
            case R.id.error_view:
                this.webView.reload();
                return;
            case R.id.action_layout:
                // The tag must be a String or null, because any other tag type fails this cast. An
                // empty or null tag does nothing.
                String tag = (String) view.getTag();
                if (TextUtils.isEmpty(tag)) {
                    return;
                }
                // For example, a tag of share runs javascript:share() in the current page.
                this.webView.loadUrl("javascript:" + tag + "()");
                return;
            default:
                return;
        }
    }

    /**
     * Unlike the WebView setter, this does not replace the installed client. It only sets the
     * delegate that DelegatingChromeClient calls after its own handling; null stops the
     * forwarding.
     */
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.chromeClient.delegate = webChromeClient;
    }

    /**
     * Sets the delegate of DelegatingWebViewClient, leaving that client installed; null stops the
     * forwarding.
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        this.webClient.delegate = webViewClient;
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshLayout.setEnableRefresh(enable);
    }

    public ScrollWebView getWebView() {
        return this.webView;
    }

    /**
     * The listener receives every scroll change after this view's own header update. It is also
     * the target of forwardScrollChange and forwardScrollEnd.
     */
    public void setOnWebViewScrollChangeListener(ScrollWebView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        this.scrollY = t;
        // The header fades only in fullscreen mode; in the other modes the header visibility
        // chosen by applyQueryState is left alone.
        if (this.fullScreen) {
            updateHeaderAlpha(t);
        }
        if (this.scrollListener != null) {
            this.scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Passes a scroll change down a chain of listeners: each LMWebView listener forwards it again,
     * so the call ends at the first listener that is not an LMWebView. On this path, this view's
     * scrollY and header are not touched.
     */
    public void forwardScrollChange(int l, int t, int oldl, int oldt) {
        if (this.scrollListener instanceof LMWebView) {
            ((LMWebView) this.scrollListener).forwardScrollChange(l, t, oldl, oldt);
        } else if (this.scrollListener != null) {
            this.scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Returns this view to its top state, hiding the header in fullscreen mode. The end is passed
     * on only to an LMWebView listener; a listener of any other type gets nothing from this
     * method.
     */
    public void forwardScrollEnd(int l, int t, int oldl, int oldt) {
        this.scrollY = 0;
        if (this.fullScreen) {
            updateHeaderAlpha(0);
        }
        if (this.scrollListener instanceof LMWebView) {
            ((LMWebView) this.scrollListener).forwardScrollEnd(l, t, oldl, oldt);
        }
    }

    /**
     * Maps the scroll offset to header opacity over the first 400 px. Offsets from 2 to 400 give
     * offset / 400, so 200 gives 0.5; 1 or less hides the header; anything above 400 is fully
     * opaque. A LoadCallback activity gets true whenever the header shows and navStatus when it is
     * hidden.
     */
    public final void updateHeaderAlpha(int offset) {
        float alpha;
        if (offset <= 400 && offset > 1) {
            alpha = offset / 400.0f;
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
            this.headerBar.setAlpha(alpha);
            this.headerBar.setVisibility(View.VISIBLE);
            if (this.activity instanceof LoadCallback) {
                ((LoadCallback) this.activity).notifyLoading(true);
            }
        } else if (offset <= 1) {
            // At the very top, the header is removed from layout and the activity gets the
            // navStatus value parsed from the URL.
            this.headerBar.setAlpha(0.0f);
            this.headerBar.setVisibility(View.GONE);
            if (this.activity instanceof LoadCallback) {
                ((LoadCallback) this.activity).notifyLoading(this.navStatus);
            }
        } else {
            this.headerBar.setAlpha(1.0f);
            this.headerBar.setVisibility(View.VISIBLE);
            if (this.activity instanceof LoadCallback) {
                ((LoadCallback) this.activity).notifyLoading(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only portrait and landscape change the window flags; other orientations leave them as
        // they are. Landscape, such as the one onShowCustomView requests, switches the window to
        // fullscreen, and portrait forces it out of fullscreen.
        int orientation = configuration.orientation;
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                return;
            }
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public String getUrl() {
        return this.webView.getUrl();
    }

    /**
     * Reads layout options from a URL's query string: bwfull picks the header mode, navstatus the
     * value sent to LoadCallback, pulldown whether refresh is on, and nobackbtn whether back and
     * close are hidden. An empty or null URL changes nothing. The refresh layout's params must be
     * FrameLayout.LayoutParams, or the casts below throw.
     */
    public final void applyQueryState(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String bwfull = uri.getQueryParameter("bwfull");
        String navstatus = uri.getQueryParameter("navstatus");
        // With bwfull=1, content starts at top margin 0 under the fullscreen bar, and fullScreen
        // lets scrolling fade the header in.
        if (TextUtils.equals(bwfull, "1")) {
            this.headerBar.setVisibility(View.GONE);
            this.fullscreenBar.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.refreshLayout.getLayoutParams();
            layoutParams.setMargins(layoutParams.getMarginStart(), 0, layoutParams.getMarginEnd(), layoutParams.bottomMargin);
            this.refreshLayout.requestLayout();
            this.fullScreen = true;
            this.navStatus = TextUtils.equals(navstatus, "1");
        } else if (TextUtils.equals(bwfull, "2")) {
            // With bwfull=2, both bars are hidden and the refresh layout keeps whatever margins an
            // earlier call gave it.
            this.headerBar.setVisibility(View.GONE);
            this.fullscreenBar.setVisibility(View.GONE);
            this.fullScreen = false;
            this.navStatus = TextUtils.equals(navstatus, "1");
        } else {
            // Any other value, including a missing bwfull, shows the normal header and pushes
            // content below it. On a density 3 screen with a 72 px status bar, for example, the
            // top margin is 132 + 72 = 204 px.
            this.headerBar.setVisibility(View.VISIBLE);
            this.fullscreenBar.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.refreshLayout.getLayoutParams();
            layoutParams.setMargins(layoutParams.getMarginStart(), ActivityUtils.dpToPx(getContext(), 44.0f) + this.statusBarHeight, layoutParams.getMarginEnd(), layoutParams.bottomMargin);
            this.refreshLayout.requestLayout();
            this.navStatus = true;
            this.fullScreen = false;
        }
        // The activity is told navStatus after every parse, in all three modes.
        if (this.activity instanceof LoadCallback) {
            ((LoadCallback) this.activity).notifyLoading(this.navStatus);
        }
        // Refresh is on only for pulldown=1; any other value, or none at all, turns it off even if
        // an earlier URL enabled it.
        setRefreshEnable(TextUtils.equals(uri.getQueryParameter("pulldown"), "1"));
        if (this.noBackButton || TextUtils.equals(uri.getQueryParameter("nobackbtn"), "1")) {
            this.backButton.setVisibility(View.INVISIBLE);
            this.closeButton.setVisibility(View.INVISIBLE);
        } else {
            this.backButton.setVisibility(View.VISIBLE);
            this.closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chrome client installed once by the constructor. It updates the progress bar and title, runs
     * file choosers and fullscreen video, and forwards progress and title to the delegate after
     * its own work.
     */
    public class DelegatingChromeClient extends BaseChromeClient {
        public WebChromeClient delegate;
        public final LMWebView webView = LMWebView.this;
        /**
         * Callback from the latest onShowFileChooser that is still waiting for a result; each new
         * chooser first answers the previous one with null.
         */
        public ValueCallback<Uri[]> filePathCallback;
        public File cameraFile;
        /**
         * Container added to the window's decor view while page video is shown fullscreen; a
         * non-null customView marks that state.
         */
        public FrameLayout customViewContainer;
        public WebChromeClient.CustomViewCallback customViewCallback;
        public View customView;
        /**
         * Full-size params that lay the custom view container over the whole decor view.
         */
        public final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        private DelegatingChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            LMWebView.this.binding.progress.setProgress(newProgress);
            // At 100 or more, the web view is made visible and the progress bar fades from opaque
            // to transparent over 500 ms. setFillAfter keeps the bar transparent after the
            // animation ends, and WebViewFadeListener receives this view for the animation's
            // events.
            if (newProgress >= 100) {
                webView.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(500L);
                animation.setFillAfter(true);
                animation.setAnimationListener(new WebViewFadeListener(LMWebView.this));
                LMWebView.this.binding.progress.startAnimation(animation);
            }
            if (this.delegate != null) {
                this.delegate.onProgressChanged(webView, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // A null title, an empty title, or one containing .com/ or .cn/ leaves the title view
            // unchanged, but the delegate still receives every title.
            if (title != null && !"".equals(title) && !title.contains(".com/") && !title.contains(".cn/")) {
                LMWebView.this.titleView.setText(title);
            }
            if (this.delegate != null) {
                this.delegate.onReceivedTitle(webView, title);
            }
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            boolean handled = false;
            ValueCallback<Uri[]> previousCallback = this.filePathCallback;
            if (previousCallback != null) {
                // An earlier callback that was never answered is completed with null, so that
                // request does not stay pending.
                previousCallback.onReceiveValue(null);
            }
            this.filePathCallback = valueCallback;
            // Only the first accept type chooses the picker; an empty accept-types array would
            // throw here.
            String acceptType = fileChooserParams.getAcceptTypes()[0];
            boolean isCaptureEnabled = fileChooserParams.isCaptureEnabled();
            int sdkInt = Build.VERSION.SDK_INT;
            // With no type, the system content picker opens for any file type. Its result goes to
            // the host activity's onActivityResult with request code 1207, the same code the
            // picker calls below use.
            if (TextUtils.isEmpty(acceptType)) {
                // getContext() itself must be an Activity here, and a FragmentActivity on the
                // capture paths, or these casts throw ClassCastException.
                Activity hostActivity = (Activity) LMWebView.this.getContext();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                hostActivity.startActivityForResult(intent, 1207);
                handled = true;
            } else if (acceptType.startsWith("image/")) {
                // Without capture, PrefsHelper.openFilePicker is started for the given image type
                // under request code 1207.
                if (!isCaptureEnabled) {
                    PrefsHelper.openFilePicker((Activity) LMWebView.this.getContext(), 1207, acceptType);
                } else {
                    // With capture, the camera permission is requested through PermissionBuilder
                    // before anything is opened.
                    FragmentActivity fragmentActivity = (FragmentActivity) LMWebView.this.getContext();
                    HashSet<String> normalPermissions = new HashSet<>(Arrays.asList(Manifest.permission.CAMERA));
                    HashSet<String> permissionsWontRequest = new HashSet<>();
                    boolean requireBackgroundLocation;
                    if (normalPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        int targetSdkVersion = fragmentActivity.getApplicationInfo().targetSdkVersion;
                        if (sdkInt >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
                            normalPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            requireBackgroundLocation = true;
                        } else {
                            if (sdkInt < Build.VERSION_CODES.Q) {
                                normalPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                                permissionsWontRequest.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            }
                            requireBackgroundLocation = false;
                        }
                    } else {
                        requireBackgroundLocation = false;
                    }
                    PermissionBuilder permissionRequest = new PermissionBuilder(fragmentActivity, null, normalPermissions, requireBackgroundLocation ? new HashSet<>(Arrays.asList(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) : new HashSet<>());
                    // CameraPermissionHandler receives the permission result and is given this
                    // client.
                    permissionRequest.request(new CameraPermissionHandler(this));
                }
                handled = true;
            } else if (acceptType.startsWith("video/")) {
                // Video takes the same two paths as images, with VideoPermissionHandler receiving
                // the capture permission result.
                if (!isCaptureEnabled) {
                    PrefsHelper.openFilePicker((Activity) LMWebView.this.getContext(), 1207, acceptType);
                } else {
                    FragmentActivity fragmentActivity = (FragmentActivity) LMWebView.this.getContext();
                    HashSet<String> normalPermissions = new HashSet<>(Arrays.asList(Manifest.permission.CAMERA));
                    HashSet<String> permissionsWontRequest = new HashSet<>();
                    boolean requireBackgroundLocation;
                    if (normalPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        int targetSdkVersion = fragmentActivity.getApplicationInfo().targetSdkVersion;
                        if (sdkInt >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
                            normalPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            requireBackgroundLocation = true;
                        } else {
                            if (sdkInt < Build.VERSION_CODES.Q) {
                                normalPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                                permissionsWontRequest.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            }
                            requireBackgroundLocation = false;
                        }
                    } else {
                        requireBackgroundLocation = false;
                    }
                    PermissionBuilder permissionRequest = new PermissionBuilder(fragmentActivity, null, normalPermissions, requireBackgroundLocation ? new HashSet<>(Arrays.asList(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) : new HashSet<>());
                    permissionRequest.request(new VideoPermissionHandler(this));
                }
                handled = true;
            } else {
                // This is the only path that leaves handled false; the callback is cleared so the
                // page can open a chooser again.
                ToastUtils.show(LMWebView.this.getContext(), "暂不支持的文件格式");
            }
            if (!handled) {
                valueCallback.onReceiveValue(null);
                this.filePathCallback = null;
            }
            // Always returns true, so WebView leaves the callback to this client. Every path
            // either keeps it for a later result or answers it with null at once.
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Returns an empty full-size layout, so no loading indicator is drawn while a video
            // buffers.
            FrameLayout frameLayout = new FrameLayout(LMWebView.this.getContext());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
            // Only one custom view is shown at a time: a second request is dismissed at once
            // through its own callback, and the first stays on screen.
            if (this.customView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            // The decor view must be a FrameLayout. The video is placed over the whole window on a
            // black background, and the activity is asked for landscape.
            FrameLayout decorView = (FrameLayout) LMWebView.this.activity.getWindow().getDecorView();
            FrameLayout container = new FrameLayout(LMWebView.this.activity);
            this.customViewContainer = container;
            container.addView(view);
            decorView.addView(this.customViewContainer, this.fullscreenParams);
            this.customViewContainer.setBackgroundColor(Color.BLACK);
            this.customView = view;
            this.customViewCallback = customViewCallback;
            LMWebView.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // Does nothing when no custom view is shown. Otherwise it removes the container,
            // clears the state, tells WebView the view is hidden, makes this view visible and asks
            // for portrait.
            if (this.customView != null) {
                ((FrameLayout) LMWebView.this.activity.getWindow().getDecorView()).removeView(this.customViewContainer);
                this.customViewContainer = null;
                this.customView = null;
                // The fields are already cleared at this point, so a following onShowCustomView is
                // accepted instead of being dismissed.
                this.customViewCallback.onCustomViewHidden();
                LMWebView.this.setVisibility(View.VISIBLE);
                LMWebView.this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Web view client installed once by the constructor. Most callbacks go to the delegate first
     * and then to BaseWebViewClient; page start, page finish and errors update this view's UI
     * before forwarding.
     */
    public class DelegatingWebViewClient extends BaseWebViewClient {
        public WebViewClient delegate;

        public DelegatingWebViewClient(Activity activity) {
            super(activity);
        }

        /**
         * Delegate first, then the base client; the forwarding callbacks below follow this same
         * order.
         */
        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            if (this.delegate != null) {
                this.delegate.doUpdateVisitedHistory(webView, url, isReload);
            }
            super.doUpdateVisitedHistory(webView, url, isReload);
        }

        @Override
        public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
            if (this.delegate != null) {
                this.delegate.onFormResubmission(webView, dontResend, resend);
            }
            super.onFormResubmission(webView, dontResend, resend);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            if (this.delegate != null) {
                this.delegate.onLoadResource(webView, url);
            }
            super.onLoadResource(webView, url);
        }

        @Override
        public void onPageCommitVisible(WebView webView, String url) {
            if (this.delegate != null) {
                this.delegate.onPageCommitVisible(webView, url);
            }
            super.onPageCommitVisible(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Ends any running pull-to-refresh after 300 ms, whether the page loaded or failed.
            LMWebView.this.refreshLayout.finishRefresh(300);
            // On a host-lookup failure, onReceivedError sets loadError and shows the error view,
            // and this call keeps it showing and resets the flag. When the user then taps the
            // error view, the reload finishes with the flag clear, so the web view returns.
            if (!LMWebView.this.loadError) {
                webView.setVisibility(View.VISIBLE);
                LMWebView.this.errorView.setVisibility(View.GONE);
            } else {
                LMWebView.this.loadError = false;
            }
            if (this.delegate != null) {
                this.delegate.onPageFinished(webView, url);
            }
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // The progress bar is made visible at every page start, before the delegate runs.
            LMWebView.this.binding.progress.setVisibility(View.VISIBLE);
            if (this.delegate != null) {
                this.delegate.onPageStarted(webView, url, favicon);
            }
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
            if (this.delegate != null) {
                this.delegate.onReceivedClientCertRequest(webView, clientCertRequest);
            }
            super.onReceivedClientCertRequest(webView, clientCertRequest);
        }

        /**
         * Only timeouts and host-lookup failures switch to the error view and reach the delegate;
         * all other error codes go only to BaseWebViewClient.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
                LMWebView.this.errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                LMWebView.this.loadError = true;
                if (this.delegate != null) {
                    this.delegate.onReceivedError(webView, errorCode, description, failingUrl);
                }
            }
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        /**
         * Same rule as the overload above, applied to the request-based callback.
         */
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            if (webResourceError.getErrorCode() == ERROR_TIMEOUT || webResourceError.getErrorCode() == ERROR_HOST_LOOKUP) {
                LMWebView.this.errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                LMWebView.this.loadError = true;
                if (this.delegate != null) {
                    this.delegate.onReceivedError(webView, webResourceRequest, webResourceError);
                }
            }
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
            if (this.delegate != null) {
                this.delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
            }
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            if (this.delegate != null) {
                this.delegate.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
            if (this.delegate != null) {
                this.delegate.onReceivedLoginRequest(webView, realm, account, args);
            }
            super.onReceivedLoginRequest(webView, realm, account, args);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The load is cancelled first, so a page with a certificate error does not load. The
            // delegate receives the already cancelled handler, and BaseWebViewClient is not
            // called.
            sslErrorHandler.cancel();
            if (this.delegate != null) {
                this.delegate.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            // With a delegate, its answer alone decides whether the renderer loss is treated as
            // handled; otherwise BaseWebViewClient decides.
            return this.delegate != null ? this.delegate.onRenderProcessGone(webView, renderProcessGoneDetail) : super.onRenderProcessGone(webView, renderProcessGoneDetail);
        }

        @Override
        public void onSafeBrowsingHit(WebView webView, WebResourceRequest webResourceRequest, int threatType, SafeBrowsingResponse safeBrowsingResponse) {
            if (this.delegate != null) {
                this.delegate.onSafeBrowsingHit(webView, webResourceRequest, threatType, safeBrowsingResponse);
            }
            super.onSafeBrowsingHit(webView, webResourceRequest, threatType, safeBrowsingResponse);
        }

        @Override
        public void onScaleChanged(WebView webView, float oldScale, float newScale) {
            if (this.delegate != null) {
                this.delegate.onScaleChanged(webView, oldScale, newScale);
            }
            super.onScaleChanged(webView, oldScale, newScale);
        }

        @Override
        public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
            if (this.delegate != null) {
                this.delegate.onTooManyRedirects(webView, cancelMsg, continueMsg);
            }
            super.onTooManyRedirects(webView, cancelMsg, continueMsg);
        }

        @Override
        public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
            if (this.delegate != null) {
                this.delegate.onUnhandledKeyEvent(webView, keyEvent);
            }
            super.onUnhandledKeyEvent(webView, keyEvent);
        }

        /**
         * A non-null response from the delegate is served; a null response falls back to
         * BaseWebViewClient.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            if (this.delegate != null) {
                WebResourceResponse response = this.delegate.shouldInterceptRequest(webView, webResourceRequest);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        /**
         * A delegate returning true keeps the key event; otherwise BaseWebViewClient decides.
         */
        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            if (this.delegate != null && this.delegate.shouldOverrideKeyEvent(webView, keyEvent)) {
                return true;
            }
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        /**
         * A delegate returning true takes over the navigation; with no delegate, or a false
         * answer, BaseWebViewClient decides.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            if (this.delegate == null || !this.delegate.shouldOverrideUrlLoading(webView, webResourceRequest)) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
            return true;
        }

        /**
         * String overload with the same rule as the request-based one: the delegate's non-null
         * response wins, and null falls back to the base client.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            if (this.delegate != null) {
                WebResourceResponse response = this.delegate.shouldInterceptRequest(webView, url);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(webView, url);
        }

        /**
         * String overload: a true answer from the delegate stops the load, and otherwise
         * BaseWebViewClient decides.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (this.delegate == null || !this.delegate.shouldOverrideUrlLoading(webView, url)) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
            return true;
        }
    }
}
