/*
 * Shows a privacy summary dialog with two tappable links and handles the user's choice. onAttach
 * stores the context and reads the brief_policy argument. onCreateView wires both buttons, and
 * onViewCreated turns the two bracketed titles in that text into link spans. onActivityCreated
 * sizes the window to four fifths of the real screen width. Agreeing bumps a stored counter, calls
 * UMConfigure.init and dismisses the dialog; disagreeing dismisses it and finishes the host
 * activity.
 */
package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.prefs.PrefsHelper;

import com.umeng.commonsdk.UMConfigure;

import jse.edu.cn.cloudCourse.R;
import jse.edu.cn.cloudCourse.app.base.MyApplication;

public class PrivacyPolicyDialog extends DialogFragment implements View.OnClickListener {
    public TextView titleView;
    public TextView agreeButton;
    public TextView disagreeButton;

    public String briefPolicy; // 隐私政策简介文本
    /**
     * The link spans read this field to start WebActivity, so it has to be set in onAttach before
     * any link is tapped.
     */
    public Context context; // Activity-Context

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        Bundle arguments = getArguments();
        // Without arguments the context is still kept, but briefPolicy stays null.
        if (arguments == null) {
            return;
        }

        briefPolicy=arguments.getString("brief_policy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container. onActivityCreated throws if the view
        // already has a parent.
        View view = inflater.inflate(R.layout.privacy_policy_dialog, container, false);
        titleView = view.findViewById(R.id.title);
        agreeButton = view.findViewById(R.id.agree);
        disagreeButton = view.findViewById(R.id.disagree);

        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);

        // This blocks only outside touches; it does not change whether the back key cancels the
        // dialog.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        SpannableString spannableString = new SpannableString(briefPolicy);

        // 设置协议的超链接文本
        UserAgreementSpan userAgreementSpan = new UserAgreementSpan(this, true,
                0, Color.parseColor("#0ba0ff"), false);
        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(this, true,
                0, Color.parseColor("#0ba0ff"), false);
        // Only the first occurrence of each title is linked. The span covers the title with its
        // brackets: a six-character title found at index 10 spans 10 to 16, end exclusive.
        int firstLink = briefPolicy.indexOf("《用户协议》");
        spannableString.setSpan(userAgreementSpan, firstLink, firstLink + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int secondLink = briefPolicy.indexOf("《隐私政策》");
        spannableString.setSpan(privacyPolicySpan, secondLink, secondLink + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
        // A transparent highlight stops tapped links from flashing a selection colour.
        // LinkMovementMethod is what passes taps on to the ClickableSpans.
        titleView.setHighlightColor(Color.TRANSPARENT);
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agree) { // 用户同意
            // Counts agreements in preferences: the first agreement reads the default 0 and stores
            // 1.
            int times = PrefsHelper.getInt("key_privacy_policy_open_times", 0);
            Log.e("PrivacyPolicyDFragment", "open times: " + times);
            PrefsHelper.putInt("key_privacy_policy_open_times", times + 1);

            // 将隐私同意的结果通知给友盟SDK
            UMConfigure.init(
                    MyApplication.instance,
                    UMConfigure.DEVICE_TYPE_PHONE,
                    null
            );

            // dismissAllowingStateLoss still dismisses after the host state has been saved, where
            // plain dismiss would throw.
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.disagree) { // 用户不同意
            // The dialog is dismissed first. The host activity is then finished only if it still
            // exists and is not destroyed.
            dismissAllowingStateLoss();

            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }

            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 重新设置Dialog布局大小
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        // 获取整个屏幕的window-size，真实长宽度
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // getRealSize includes the system bars. If no window manager is returned, point stays
            // at 0,0 and the width below becomes 0.
            windowManager.getDefaultDisplay().getRealSize(point);
        }

        // Four fifths of the real width, for example 1080 px gives 864 px; the height follows the
        // content.
        layoutParams.width = (int) (point.x * 4.0f / 5);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.6f;
        window.setAttributes(layoutParams);
    }

    /**
     * 超链接文本
     */
    public abstract static class LinkSpan extends ClickableSpan {
        public boolean customColor; // 自定义颜色, true启用
        public int backgroundColor; // 背景颜色
        public int textColor; // 文本颜色(必须自定义颜色启用时有效)
        public boolean underline; // 是否需要下划线

        /**
         * 创建一个超链接文本实例
         * @param customColor 是否自定义文本颜色
         * @param backgroundColor 背景颜色
         * @param textColor 文本颜色
         * @param underline 是否显示下划线
         */
        public LinkSpan(boolean customColor, int backgroundColor, int textColor, boolean underline) {
            this.customColor = customColor;
            this.backgroundColor=backgroundColor;
            this.textColor=textColor;
            this.underline=underline;
        }

        /**
         * super sets the default link colour and underline first, and the lines below override
         * them. The text colour falls back to ds.linkColor unless customColor is on. bgColor is
         * always replaced, so the 0 passed by this dialog gives no background.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(customColor? textColor: ds.linkColor);
            ds.bgColor = backgroundColor;
            // ds.setUnderlineText，true为提供下划线
            ds.setUnderlineText(underline);
        }
    }
}
