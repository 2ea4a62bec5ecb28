/*
 * Shares one anti-aliased Paint with its subclasses, which draw with it. Alpha and color filter
 * are applied to that Paint and trigger a redraw, so subclasses get both without overriding them.
 */
package app.ui.progress;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 进度Drawable的基类，子类用paint绘制
 */
public abstract class BaseProgressDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Always reports translucent, whatever the alpha, so the framework never treats the drawable
     * as opaque.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
