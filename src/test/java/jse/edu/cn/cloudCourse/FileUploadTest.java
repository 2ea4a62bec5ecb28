/*
 * Checks how the page's file requests become started activities and how their results come back.
 * choose feeds the chrome client a request with one accept type and a capture flag, then returns
 * the activity request that was started. receiveResult then runs WebActivity.onActivityResult, and
 * the answer captured from the callback is compared with the expected URIs.
 */
package jse.edu.cn.cloudCourse;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jse.edu.cn.cloudCourse.support.web.LMWebView;
import jse.edu.cn.cloudCourse.support.web.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {
    WebActivity activity;
    LMWebView view;
    Uri[][] answer;

    @Before
    public void openPage() {
        // FileProvider keeps its roots in a static cache: each test has its own external dir
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Granted before the page opens, so capture requests run with camera access already
        // available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = WebPageTest.open("https://courses.example/upload.html");
        view = activity.webView;
    }

    /** The page asks for a file; returns the request the screen started. */
    ShadowActivity.IntentForResult choose(String type, boolean capture) {
        // Reset so that a reply to an earlier request cannot pass for this one; answer stays null
        // until the callback fires.
        answer = null;
        // The outer array distinguishes a callback given null (answer[0] is null) from a callback
        // never called (answer is null).
        ValueCallback<Uri[]> callback = value -> answer = new Uri[][]{value};
        view.chromeClient.onShowFileChooser(view.webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // Only the accept type and the capture flag carry data. createIntent returns nothing,
            // so any intent that gets started was built by the client.
            public Intent createIntent() { return null; }
        });
        shadowOf(getMainLooper()).idle();
        // Null when the client started nothing.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void photoTakenByTheCameraReachesThePage() {
        ShadowActivity.IntentForResult request = choose("image/*", true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // Request codes seen in these tests: 1205 for image capture, 1206 for video capture, 1207
        // for the picker.
        assertEquals(1205, request.requestCode);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("jse.edu.cn.cloudCourse.fileprovider", output.getAuthority());
        assertTrue(view.chromeClient.cameraFile.getParentFile().getName().equals("camera"));

        // A capture result carries no data. The answer is the FileProvider URI of cameraFile,
        // which equals the EXTRA_OUTPUT URI handed to the camera.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, answer[0]);
        assertNull(view.chromeClient.filePathCallback);
    }

    @Test
    public void pickersVideoUnsupportedTypesAndCancel() {
        // An empty accept type falls back to a picker for any type.
        ShadowActivity.IntentForResult any = choose("", false);
        assertEquals(Intent.ACTION_GET_CONTENT, any.intent.getAction());
        assertEquals("*/*", any.intent.getType());
        assertEquals(1207, any.requestCode);
        Uri picked = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(any.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer[0]);

        ShadowActivity.IntentForResult image = choose("image/png", false);
        assertEquals("image/png", image.intent.getType());
        assertEquals(1207, image.requestCode);
        // Cancelling answers with null rather than leaving the page waiting.
        shadowOf(activity).receiveResult(image.intent, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);

        // This capture is never answered, so the next request finds its callback still pending.
        ShadowActivity.IntentForResult video = choose("video/*", true);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.intent.getAction());
        assertEquals(1206, video.requestCode);
        assertTrue(view.chromeClient.cameraFile.getName().endsWith(".mp4"));

        // a new request answers the pending one with null
        assertNull(choose("application/pdf", false));
        assertNull(answer[0]);
        assertEquals("暂不支持的文件格式", ShadowToast.getTextOfLatestToast());
        assertNull(view.chromeClient.filePathCallback);
    }
}
