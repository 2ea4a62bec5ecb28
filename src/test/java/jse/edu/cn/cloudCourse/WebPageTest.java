/*
 * Robolectric tests that open WebActivity on a url and drive its LMWebView by calling the view's
 * chrome and web clients directly, since Robolectric's WebView loads nothing and calls no client
 * by itself. ShadowWebView records loads, history and goBack calls, which the tests read back
 * after each step. The url's query parameters (bwfull, pulldown, nobackbtn) decide which bars
 * show, whether pull-to-refresh is on and whether the back and close buttons show. Private fields
 * of the refresh layout and of Animation are reached through ReflectionHelpers.
 */
package jse.edu.cn.cloudCourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import jse.edu.cn.cloudCourse.support.web.LMWebView;
import jse.edu.cn.cloudCourse.support.web.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Puts the url under the "url" extra. setup() runs the activity through create, start and
     * resume, so the view has already loaded the url when this returns.
     */
    static WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void pageScreenLoadsShowsAndNavigates() {
        // bwfull=1 is expected to hide the header and show the full-screen bar, and pulldown=1 to
        // turn pull-to-refresh on.
        String url = "https://courses.example/page.html?bwfull=1&pulldown=1";
        WebActivity activity = open(url);
        LMWebView view = activity.webView;
        ShadowWebView web = shadowOf(view.webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(View.GONE, view.headerBar.getVisibility());
        assertEquals(View.VISIBLE, view.fullscreenBar.getVisibility());
        // The refresh layout keeps its enabled state in a private field, so it is read by
        // reflection.
        assertTrue(ReflectionHelpers.<Boolean>getField(view.refreshLayout, "mEnableRefresh"));

        view.chromeClient.onReceivedTitle(view.webView, "课程");
        assertEquals("课程", view.titleView.getText().toString());
        view.chromeClient.onProgressChanged(view.webView, 40);
        assertEquals(40, view.binding.progress.getProgress());
        view.chromeClient.onProgressChanged(view.webView, 100);
        Animation fade = view.binding.progress.getAnimation();
        // At 100 the bar starts a fade. The test calls the fade's end listener itself, so it
        // reaches the step that hides the bar without waiting for the animation.
        ReflectionHelpers.<Animation.AnimationListener>getField(fade, "mListener").onAnimationEnd(fade);
        assertEquals(View.GONE, view.binding.progress.getVisibility());

        // a host-lookup error shows the error view; tapping it reloads, the next load shows the page
        view.webClient.onReceivedError(view.webView, WebViewClient.ERROR_HOST_LOOKUP, "", url);
        assertEquals(View.VISIBLE, view.errorView.getVisibility());
        assertEquals(View.GONE, view.webView.getVisibility());
        view.webClient.onPageFinished(view.webView, url);
        // The tap on the error view should reload the current history entry. Pushing about:blank
        // first makes that load differ from the first load of url.
        web.pushEntryToHistory("about:blank");
        view.errorView.performClick();
        assertEquals("about:blank", web.getLastLoadedUrl());
        view.webClient.onPageFinished(view.webView, url);
        assertEquals(View.GONE, view.errorView.getVisibility());
        assertEquals(View.VISIBLE, view.webView.getVisibility());

        // pulling down reloads
        web.pushEntryToHistory(url);
        // The listener field is private, so the pull is simulated by calling it directly. Because
        // url is now the current entry again, the last loaded url returning from about:blank to
        // url shows that a reload took place.
        ReflectionHelpers.<OnRefreshListener>getField(view.refreshLayout, "mRefreshListener").onRefresh(view.refreshLayout);
        assertEquals(url, web.getLastLoadedUrl());

        // the action view runs its tag
        View action = view.findViewById(R.id.action_layout);
        action.setTag("share");
        action.performClick();
        // The tag's text becomes a JavaScript call: "share" gives "javascript:share()".
        assertEquals("javascript:share()", web.getLastLoadedUrl());

        // the header fades in with scrolling in bwfull=1 and the status bar follows
        view.webView.onScrollChanged(0, 200, 0, 0);
        assertEquals(0.5f, view.headerBar.getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, view.headerBar.getVisibility());
        // Masking with the flag tests only the light-status-bar bit and ignores other system UI
        // flags.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        view.webView.onScrollChanged(0, 0, 0, 200);
        assertEquals(View.GONE, view.headerBar.getVisibility());
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // full-screen video goes landscape over the window and back to portrait
        View video = new View(activity);
        view.chromeClient.onShowCustomView(video, () -> { });
        // The video is wrapped in a container that is added to the decor view, so the video's
        // grandparent is the decor view.
        assertSame(activity.getWindow().getDecorView(), ((View) video.getParent()).getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        view.chromeClient.onHideCustomView();
        // Hiding detaches the container from the window, but the video stays inside it, so only
        // the container's parent is null.
        assertEquals(null, video.getParent().getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // back and close step back in history, else close the screen
        web.setCanGoBack(true);
        view.backButton.performClick();
        activity.onBackPressed();
        // While history can go back, both the back button and the system back call goBack once
        // each, giving 2, and the screen stays open.
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        view.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void queryStateChoosesTheBars() {
        // bwfull=2 hides both bars. nobackbtn=1 makes the buttons INVISIBLE rather than GONE, so
        // they keep their space. Pull-to-refresh is off without pulldown=1.
        LMWebView view = open("https://courses.example/a.html?bwfull=2&nobackbtn=1").webView;
        assertEquals(View.GONE, view.headerBar.getVisibility());
        assertEquals(View.GONE, view.fullscreenBar.getVisibility());
        assertEquals(View.INVISIBLE, view.backButton.getVisibility());
        assertEquals(View.INVISIBLE, view.closeButton.getVisibility());
        assertFalse(ReflectionHelpers.<Boolean>getField(view.refreshLayout, "mEnableRefresh"));

        // A url with no query resets the state: the header and back button show again.
        view.applyQueryState("https://courses.example/b.html");
        assertEquals(View.VISIBLE, view.headerBar.getVisibility());
        assertEquals(View.GONE, view.fullscreenBar.getVisibility());
        assertEquals(View.VISIBLE, view.backButton.getVisibility());
        int top = ((FrameLayout.LayoutParams) view.refreshLayout.getLayoutParams()).topMargin;
        // The content sits below the 44dp header and the status bar. For example, at density 2,
        // 44*2+0.5 = 88.5 truncates to 88 px, and the status bar height is then added.
        assertEquals((int) (44 * view.getResources().getDisplayMetrics().density + 0.5f) + view.statusBarHeight, top);
        assertTrue(view.navStatus);
        view.webView.onScrollChanged(0, 300, 0, 0);
        assertEquals(View.VISIBLE, view.headerBar.getVisibility());
        // Without bwfull=1, scrolling leaves the header fully opaque.
        assertEquals(1f, view.headerBar.getAlpha(), 0f);

        // an ordinary scroll listener hears a forwarded change, and a scroll end returns to the top
        int[] heard = new int[1];
        view.setOnWebViewScrollChangeListener((l, t, oldl, oldt) -> heard[0] = t);
        view.forwardScrollChange(0, 120, 0, 0);
        view.forwardScrollEnd(0, 120, 0, 0);
        assertEquals(120, heard[0]);
        // The listener got t=120 from the forwarded change. After the scroll end, the view's own
        // scrollY is back at 0.
        assertEquals(0, view.scrollY);
    }

    @Test
    public void onlyTimeoutAndHostLookupErrorsAndPageTitlesShow() {
        LMWebView view = open("https://courses.example/a.html").webView;
        view.webClient.onReceivedError(view.webView, WebViewClient.ERROR_CONNECT, "", "https://courses.example/a.html");
        // A connection error is not one of the shown kinds, so the error view stays hidden.
        assertEquals(View.GONE, view.errorView.getVisibility());
        view.webClient.onReceivedError(view.webView, WebViewClient.ERROR_TIMEOUT, "", "https://courses.example/a.html");
        assertEquals(View.VISIBLE, view.errorView.getVisibility());

        view.chromeClient.onReceivedTitle(view.webView, "首页");
        view.chromeClient.onReceivedTitle(view.webView, "courses.com/a.html");
        view.chromeClient.onReceivedTitle(view.webView, "");
        // A title that looks like a host and path, or an empty one, is ignored, so the first title
        // stays.
        assertEquals("首页", view.titleView.getText().toString());
    }
}
