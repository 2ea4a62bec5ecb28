package app.statusbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class QrDecodeTarget extends b.b.a.p.h.a_2 {
    public final ImageMenuHandler owner;
    public final Context context;

    public QrDecodeTarget(ImageMenuHandler owner, Context context, String url) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void c(Object resource, b.b.a.p.i.b_2 transition) {
        Bitmap bitmap = (Bitmap) resource;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // 新建一个RGBLuminanceSource对象
        b.c.b.h source = new b.c.b.h(width, height, pixels);
        // 将图片转换成二进制图片
        b.c.b.c_2 binaryBitmap = new b.c.b.c_2(new b.c.b.n.e_2(source));
        // 初始化解析对象
        b.c.b.o.a_2 reader = new b.c.b.o.a_2();
        // 初始化解析后的结果
        b.c.b.j result = null;
        try {
            // 开始解析
            result = reader.a(binaryBitmap);
        } catch (b.c.b.g | b.c.b.d_2 | b.c.b.f_2 e) {
            e.printStackTrace();
        }
        // 判断结果
        if (result != null && !TextUtils.isEmpty(result.a)) {
            owner.showImageMenu(context, "https://upload-images.jianshu.io/upload_images/2920384-865d6b85158cdac3.png?imageMogr2/auto-orient/strip|imageView2/2/format/webp", result.a);
        }
    }

    @Override
    public void g(Drawable errorDrawable) {
    }
}
