/*
 * Link span for the privacy policy title. A tap opens WebActivity with the policy page URL, using
 * the owning dialog's context. When that context is an Activity, a slide animation is applied.
 */
package app.privacy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import jse.edu.cn.cloudCourse.R;
import jse.edu.cn.cloudCourse.support.web.WebActivity;

/**
 * 隐私政策文本中，隐私政策超链接文本
 */
public class PrivacyPolicySpan extends PrivacyPolicyDialog.LinkSpan {
    public final PrivacyPolicyDialog dialog;

    public PrivacyPolicySpan(PrivacyPolicyDialog dialog, boolean customColor, int backgroundColor, int textColor, boolean underline) {
        super(customColor, backgroundColor, textColor, underline);
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View view) {
        // dialog.context is set in onAttach, which runs before onViewCreated creates this span.
        Intent intent = new Intent(dialog.context, WebActivity.class);
        intent.putExtra("url", "https://courses.example/app/privacy.html");
        dialog.context.startActivity(intent);
        // overridePendingTransition must follow startActivity to take effect, and only an Activity
        // context can apply it.
        if (dialog.context instanceof Activity) {
            ((Activity) dialog.context).overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
            );
        }
    }
}
