/*
 * A Glide target that receives the long-pressed image as a bitmap and runs a ZXing QR decode on
 * its pixels. On success it asks the owning ImageMenuHandler to show its menu again with the
 * decoded text. Decode failures are only logged, so the save-only menu shown earlier stays as it
 * is.
 */
package app.statusbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QrDecodeTarget extends CustomTarget<Bitmap> {
    public final ImageMenuHandler owner;
    public final Context context;
    public final String url;

    public QrDecodeTarget(ImageMenuHandler owner, Context context, String url) {
        this.owner = owner;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, row by row; a 200 by 150 image needs 30000 entries, and getPixels
        // uses width as the stride so the rows pack without gaps.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // 新建一个RGBLuminanceSource对象
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // 将图片转换成二进制图片
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        // 初始化解析对象
        QRCodeReader reader = new QRCodeReader();
        // 初始化解析后的结果
        Result result = null;
        try {
            // 开始解析
            result = reader.decode(binaryBitmap);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            // No QR code, or one that fails checksum or format checks, leaves result null, which
            // the check below treats as nothing found.
            e.printStackTrace();
        }
        // 判断结果
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            // Empty decoded text is ignored too, so the menu is rebuilt only when there is
            // something to open.
            owner.showImageMenu(context, url, result.getText());
        }
    }

    /**
     * Nothing to release, because the bitmap is not kept once onResourceReady returns.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
