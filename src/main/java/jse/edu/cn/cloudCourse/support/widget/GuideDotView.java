/*
 * Draws count dots in a centered row and highlights the one at index current. Both setters trigger
 * a redraw.
 */
package jse.edu.cn.cloudCourse.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页的圆点指示器，当前页的圆点为蓝色
 */
public class GuideDotView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int count;
    public int current;

    public GuideDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        // Each dot is 2r wide with a 2r gap, so the row spans 4r·count − 2r. Example: height 20,
        // width 200, three dots gives r = 10, span 100, start 50, and centers at 60, 100 and 140.
        float start = (getWidth() - radius * 4 * count + radius * 2) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.parseColor("#0ba0ff") : Color.LTGRAY);
            canvas.drawCircle(start + radius * 4 * i + radius, radius, radius, paint);
        }
    }
}
