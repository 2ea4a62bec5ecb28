/*
 * Checks that MyApplication.onCreate ran before the test: the static instance is set, the
 * preferences are initialised and an ActivityLogger is registered. It also checks that a first
 * launch lands on the guide with the consent dialog showing.
 */
package jse.edu.cn.cloudCourse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.lifecycle.ActivityLogger;
import app.prefs.PrefsHelper;
import jse.edu.cn.cloudCourse.app.base.MyApplication;
import jse.edu.cn.cloudCourse.app.welcome.GuideActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationWiresUpAndLauncherShowsGuideWithConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.instance);
        assertNotNull(PrefsHelper.preferences);
        // The framework's list of lifecycle callbacks is private, so it is read by reflection.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        assertTrue(callbacks.stream().anyMatch(c -> c instanceof ActivityLogger));

        Activity activity = StartApp.launch();
        assertTrue(activity instanceof GuideActivity);
        // A shown pager means the guide was not skipped, which is the case when no guide flag is
        // stored.
        assertTrue(((GuideActivity) activity).binding.pager.isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
