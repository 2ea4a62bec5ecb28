/*
 * Exercises the long-press image menu. A one-item save menu appears at once, and a second item for
 * opening a QR code appears only after the image has been decoded in the background. Saved images
 * go into a media entry whose file is a temporary file, so the test can read back the written
 * bytes. Downloads are served by a local HTTP server, and failures are checked through their toast
 * texts. await polls while idling the main looper because decoding, downloading and saving all
 * finish asynchronously.
 */
package jse.edu.cn.cloudCourse;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.statusbar.ImageMenuHandler;
import app.statusbar.QrDecodeTarget;
import jse.edu.cn.cloudCourse.support.web.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageMenuTest {
    /**
     * Static because Robolectric creates the provider and it cannot be handed the file directly;
     * each test gets a fresh temporary file.
     */
    static File saved;

    /** Android's media provider is the host's part: this one holds one image entry, backed by a file. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Every query returns one row whose _data column is the temporary file, so that file
            // is where saved bytes land.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{saved.getPath()});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    WebActivity activity;

    @Before
    public void setUp() throws Exception {
        saved = File.createTempFile("saved", ".jpg");
        // Registered under the media authority, so calls meant for the device's media store reach
        // this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        activity = WebPageTest.open("https://courses.example/images.html");
    }

    static byte[] png(String qrText) throws Exception {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 240, 240);
        // Set modules are drawn black and all other pixels white, pixel by pixel, into a 240×240
        // image that is then written as PNG with the desktop ImageIO.
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 rounds of 50 ms, about 10 s in total. The condition is tested before
        // each sleep and once more in the final assert.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static ListAdapter menu() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
    }

    static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void longPressOnQrImageSavesItAndOpensTheCode() throws Exception {
        // A data URI keeps this test off the network.
        String source = "data:image/png;base64," + Base64.getEncoder().encodeToString(png("https://courses.example/qr"));
        WebView web = activity.webView.webView;
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, source));
        // A return value of true means the long press was consumed.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        assertEquals(1, menu().getCount());
        assertEquals("保存图片到本地", menu().getItem(0));
        // The QR item appears only after decoding has found the code.
        await(() -> menu().getCount() == 2);
        assertEquals("识别二维码", menu().getItem(1));

        // Held before the first click so that the second click reaches this same menu.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        choose(0);
        assertTrue(saved.length() > 0);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A media scan is broadcast for the new entry's URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("content://media/external/images/media/1", scan.getDataString());

        // No looper idle is needed here, because the activity start is recorded as part of the
        // click.
        dialog.getListView().performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://courses.example/qr", open.getStringExtra("url"));
    }

    @Test
    public void linkIsDownloadedIntoTheEntryAndFailuresToast() throws Exception {
        byte[] image = png("plain");
        // Port 0 lets the system pick a free port; /broken.png answers with status 500 and no
        // body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.createContext("/broken.png", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            ImageMenuHandler handler = new ImageMenuHandler();
            handler.showImageMenu(activity, base + "/img.png", null);
            choose(0);
            await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            // The bytes are stored exactly as served, without re-encoding.
            assertArrayEquals(image, Files.readAllBytes(saved.toPath()));

            handler.showImageMenu(activity, base + "/broken.png", null);
            choose(0);
            await(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopped in finally so that a failed await cannot leave the port bound.
            server.stop(0);
        }
        // Cleared so the next assertion cannot match a toast left over from the downloads.
        ShadowToast.reset();
        new ImageMenuHandler().showImageMenu(activity, "not a link", null);
        choose(0);
        // An unparsable link fails at once, so no await is needed.
        assertEquals("链接解析失败", ShadowToast.getTextOfLatestToast());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: data that is no image decodes to null
        new ImageMenuHandler().showImageMenu(activity, "data:image/png;base64,AAAA", null);
        choose(0);
        assertEquals("base64格式保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageWithoutQrCodeKeepsTheOneItemMenu() throws Exception {
        ImageMenuHandler handler = new ImageMenuHandler();
        handler.showImageMenu(activity, "https://courses.example/plain.png", null);
        AlertDialog menu = handler.dialog;
        Bitmap plain = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.WHITE);
        // A plain white bitmap is handed straight to the decode target, as if image loading had
        // finished.
        new QrDecodeTarget(handler, activity, "https://courses.example/plain.png").onResourceReady(plain, null);
        // When no code is found, the same dialog stays and still shows one item.
        assertSame(menu, handler.dialog);
        assertEquals(1, menu().getCount());
    }
}
