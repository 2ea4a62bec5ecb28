/*
 * Handles long presses on WebView images. It shows a save-only menu at once, then loads the image
 * with Glide. If QrDecodeTarget finds a QR code, it calls showImageMenu again with the text, and
 * the rebuilt menu gains a scan item. Only one dialog is held, and an open one is dismissed before
 * the next is shown.
 */
package app.statusbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

public class ImageMenuHandler implements View.OnLongClickListener {
    public AlertDialog dialog;

    /*显示图片菜单*/
    public final void showImageMenu(final Context context, final String source, final String text) {
        // Empty or null text gives one item at index 0 (save); non-empty text adds index 1, which
        // SaveImageListener uses to open the decoded text.
        String[] items = TextUtils.isEmpty(text) ? new String[]{"保存图片到本地"} : new String[]{"保存图片到本地", "识别二维码"};
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        SaveImageListener listener = new SaveImageListener(this, context, source, text);
        builder.setItems(items, listener);
        (dialog = builder.create()).show();
    }

    @Override
    public boolean onLongClick(View v) {
        final WebView view = (WebView) v;
        final WebView.HitTestResult result = view.getHitTestResult();
        int resultType = result.getType();
        // Only plain images and linked images are handled; returning false for anything else
        // leaves the long press to default handling.
        if (resultType == WebView.HitTestResult.IMAGE_TYPE
                || resultType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            final String source = result.getExtra();
            showImageMenu(view.getContext(), source, null);
            // 加载图片并尝试识别其中的二维码
            Context context = view.getContext();
            Glide.with(context.getApplicationContext()).asBitmap().load(source).into(new QrDecodeTarget(this, context, source));
            return true;
        }
        return false;
    }
}
