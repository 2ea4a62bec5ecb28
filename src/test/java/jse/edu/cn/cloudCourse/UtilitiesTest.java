/*
 * Unit checks for helper classes: PrefsHelper storage, decryption, directories and file picker,
 * SafeRunnable, KeyboardPaddingHelper, LoadingDrawable, the interpolator and AppBarOffsetListener.
 * Each test drives its helper directly, replacing collaborators where needed, and asserts the
 * numbers the helper produces.
 */
package jse.edu.cn.cloudCourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import app.prefs.KeyboardPaddingHelper;
import app.prefs.PrefsHelper;
import app.ui.appbar.AppBarStateHolder;
import app.ui.progress.LoadingDrawable;
import app.ui.util.AppBarOffsetListener;
import app.ui.util.OvershootInterpolator;
import app.ui.util.SafeRunnable;
import jse.edu.cn.cloudCourse.support.web.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void prefsHelperStoresDecryptsAndFindsFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Plain ints round-trip unchanged.
        PrefsHelper.putInt("count", 7);
        assertEquals(7, PrefsHelper.getInt("count", 0));
        // an int stored as text falls back to getString, whose failed decryption keeps the text
        PrefsHelper.editor.putString("text", "5").commit();
        assertEquals(5, PrefsHelper.getInt("text", 0));
        // Encrypts text with DESede/CBC/PKCS5Padding and stores it Base64-encoded, which is the
        // form getString must decrypt back into the original text.
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(
                new DESedeKeySpec("YOUR_DESEDE_KEY_PLACEHOLDER_32B".getBytes())), new IvParameterSpec("01234567".getBytes()));
        PrefsHelper.editor.putString("secret", Base64.encodeToString(cipher.doFinal("课程".getBytes("utf-8")), Base64.DEFAULT)).commit();
        assertEquals("课程", PrefsHelper.getString("secret", ""));

        SharedPreferences preferences = PrefsHelper.preferences;
        // With preferences cleared, any read must fail with an IllegalArgumentException that
        // mentions init(); the finally block restores them for the rest of the test.
        PrefsHelper.preferences = null;
        try {
            PrefsHelper.getInt("count", 0);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("init()"));
        } finally {
            PrefsHelper.preferences = preferences;
        }

        File dir = PrefsHelper.getExternalDir(context, "downloads");
        // Creating the directory also places a .nomedia file inside it.
        assertTrue(new File(dir, ".nomedia").isFile());
        Uri uri = PrefsHelper.getFileUri(context, new File(PrefsHelper.getExternalDir(context, "camera"), "a.jpg"));
        // Files under the camera directory map to the camera/ path of the app's FileProvider
        // authority.
        assertEquals("content://jse.edu.cn.cloudCourse.fileprovider/camera/a.jpg", uri.toString());

        Activity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        // Request code 9 is passed through unchanged, and the picker accepts any type but only
        // openable items.
        PrefsHelper.openFilePicker(activity, 9, null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("*/*", picker.intent.getType());
        assertTrue(picker.intent.hasCategory(Intent.CATEGORY_OPENABLE));
        assertEquals(9, picker.requestCode);
    }

    @Test
    public void safeRunnableRunsOnceAndSwallowsErrors() {
        int[] runs = {0};
        SafeRunnable once = new SafeRunnable(() -> runs[0]++, 0);
        once.run();
        // The second run does nothing.
        once.run();
        assertEquals(1, runs[0]);
        // The test passes only if the exception stays inside SafeRunnable.
        new SafeRunnable(() -> { throw new IllegalStateException(); }, 0).run();
    }

    @Test
    public void keyboardPaddingFollowsTheVisibleFrame() {
        Activity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        Rect frame = new Rect(0, 0, 400, 800);
        View content = new View(activity);
        KeyboardPaddingHelper helper = new KeyboardPaddingHelper(activity.getWindow(), content);
        // The decor view is replaced so that the test sets the visible frame itself.
        helper.decorView = new View(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(frame);
            }
        };
        helper.layoutListener.onGlobalLayout();
        // The frame's bottom shrinks from 800 to 500, and the content gets 300 px of bottom
        // padding, the difference between them; restoring 800 removes the padding again.
        frame.bottom = 500;
        helper.layoutListener.onGlobalLayout();
        assertEquals(300, content.getPaddingBottom());
        frame.bottom = 800;
        helper.layoutListener.onGlobalLayout();
        assertEquals(0, content.getPaddingBottom());
    }

    @Test
    public void loadingDrawableTurnsInThirtyDegreeSteps() {
        LoadingDrawable drawable = new LoadingDrawable();
        drawable.start();
        assertTrue(drawable.isRunning());
        drawable.animator.setCurrentPlayTime(1234);
        // 450 is a whole multiple of 30, as rotation in thirty-degree steps requires.
        assertEquals(450, drawable.rotation);
        drawable.stop();
        assertFalse(drawable.isRunning());
    }

    @Test
    public void interpolatorAndAppBarStates() {
        OvershootInterpolator interpolator = new OvershootInterpolator();
        // Fixed endpoints: 0 maps exactly to 0, and 1 maps to 1 within 1e-6.
        assertEquals(0f, interpolator.getInterpolation(0f), 0f);
        assertEquals(1f, interpolator.getInterpolation(1f), 1e-6f);
        // Each sample must exceed the previous one, so the curve rises across the whole range.
        for (float x = 0.05f; x <= 1f; x += 0.05f) {
            assertTrue(interpolator.getInterpolation(x) > interpolator.getInterpolation(x - 0.05f));
        }

        AppBarLayout bar = new AppBarLayout(Robolectric.buildActivity(WebActivity.class).setup().get());
        View child = new View(bar.getContext());
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(-1, 100);
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        bar.addView(child, params);
        // Width is exact and height unspecified, so the bar takes its child's 100 px; with the
        // scroll flag set, all 100 px can scroll away.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 400, 100);
        AppBarStateHolder holder = new AppBarStateHolder();
        AppBarOffsetListener listener = new AppBarOffsetListener(holder);
        // Offset 0 is fully expanded, and offset −100 covers the full scroll range, which is fully
        // collapsed.
        listener.onOffsetChanged(bar, 0);
        assertTrue(holder.expanded);
        assertFalse(holder.collapsed);
        listener.onOffsetChanged(bar, -100);
        assertFalse(holder.expanded);
        assertTrue(holder.collapsed);
    }
}
