/*
 * Drives the launch screen through Robolectric to check the consent dialog and the guide. Each
 * test starts GuideActivity fresh and finds the dialog by its fragment tag. It then clicks the
 * dialog's buttons or the link spans in its text and checks three things: the stored consent
 * counter, whether the activity finishes, and which WebActivity intent was started.
 */
package jse.edu.cn.cloudCourse;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.prefs.PrefsHelper;
import app.privacy.PrivacyPolicyDialog;
import app.privacy.PrivacyPolicySpan;
import app.privacy.UserAgreementSpan;
import jse.edu.cn.cloudCourse.app.welcome.GuideActivity;
import jse.edu.cn.cloudCourse.support.web.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class ConsentAndGuideTest {

    /**
     * setup() runs create, start and resume, so the dialog is showing and the pager is attached
     * before a test looks.
     */
    static GuideActivity start() {
        return Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    static PrivacyPolicyDialog consent(GuideActivity activity) {
        // Returns null once the dialog is dismissed, which is how the tests confirm that it
        // closed.
        return (PrivacyPolicyDialog) activity.getSupportFragmentManager().findFragmentByTag("privacy_policy");
    }

    @Test
    public void agreeCountsClosesAndIsNotAskedAgain() {
        GuideActivity activity = start();
        PrivacyPolicyDialog dialog = consent(activity);
        assertTrue(dialog.getDialog().isShowing());
        dialog.agreeButton.performClick();
        // The dismissal is committed through the main looper, so the looper must run before the
        // fragment lookup.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, PrefsHelper.getInt("key_privacy_policy_open_times", 0));
        assertNull(consent(activity));
        assertFalse(activity.isFinishing());
        // A second launch reads counter 1 and therefore shows no dialog.
        assertNull(consent(start()));
    }

    @Test
    public void disagreeClosesAndFinishes() {
        GuideActivity activity = start();
        consent(activity).disagreeButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(consent(activity));
        assertTrue(activity.isFinishing());
        // Declining stores nothing, so the dialog would appear again on the next launch.
        assertEquals(0, PrefsHelper.getInt("key_privacy_policy_open_times", 0));
    }

    @Test
    public void linksOpenTheirPagesWithTheAnims() {
        GuideActivity activity = start();
        PrivacyPolicyDialog dialog = consent(activity);
        Spanned text = (Spanned) dialog.titleView.getText();
        ShadowActivity shadow = shadowOf(activity);

        // Spans are clicked directly with the title view, the same way a tap on the link text
        // would trigger them.
        text.getSpans(0, text.length(), UserAgreementSpan.class)[0].onClick(dialog.titleView);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://courses.example/app/protocol.html", intent.getStringExtra("url"));
        assertEquals(0x7f010023, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(0x7f010024, shadow.getPendingTransitionExitAnimationResourceId());

        // The second link is checked only for its URL.
        text.getSpans(0, text.length(), PrivacyPolicySpan.class)[0].onClick(dialog.titleView);
        assertEquals("https://courses.example/app/privacy.html", shadow.getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void guideEndsInMainAndLaterStartsSkipIt() {
        GuideActivity activity = start();
        // Without smooth scrolling the page is selected immediately, so the dot indicator has
        // already been updated.
        activity.binding.pager.setCurrentItem(2, false);
        assertEquals(2, activity.binding.dots.current);
        View enter = null;
        // Only attached pages are children of the pager. Each page root holds its image as the
        // first child, and only the last page's image listens for clicks.
        for (int i = 0; i < activity.binding.pager.getChildCount(); i++) {
            View image = ((ViewGroup) activity.binding.pager.getChildAt(i)).getChildAt(0);
            if (image.hasOnClickListeners()) {
                enter = image;
            }
        }
        enter.performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(activity.getString(R.string.home_url), main.getStringExtra("url"));
        assertTrue(activity.isFinishing());

        // The click must have stored the guide flag, because this launch finishes at once and
        // starts the main page.
        GuideActivity later = start();
        assertTrue(later.isFinishing());
        assertEquals(WebActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
