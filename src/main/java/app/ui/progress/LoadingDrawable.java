/*
 * Draws an animated spinner of twelve capsule-shaped spokes around the drawable's center and
 * advances it in whole-spoke steps. start attaches this drawable to a linear, endlessly restarting
 * animator. Each update snaps the value to a multiple of 30 into rotation and invalidates. draw
 * turns the canvas by that angle before painting spokes with rising alpha. stop detaches all
 * listeners so a later start can attach once again.
 */
package app.ui.progress;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.LinearInterpolator;

public class LoadingDrawable extends BaseProgressDrawable implements Animatable,
        ValueAnimator.AnimatorUpdateListener {

    public int rotation;
    public int view_height;
    public int view_width;
    public ValueAnimator animator; // 动画对象
    public Path path; // 绘制path

    public LoadingDrawable() {
        rotation = 0;
        view_width = 0;
        view_height = 0;
        path = new Path();
        // Runs from 30 to 3600, ten full turns in 10 seconds; after snapping this gives 120 steps
        // of 30 degrees, about one every 83 ms.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000); // 设置动画时间为10s
        animator.setInterpolator(new LinearInterpolator()); // 设置动画插值器
        animator.setRepeatCount(ValueAnimator.INFINITE); // 设置动画执行次数，此处为无限次
        animator.setRepeatMode(ValueAnimator.RESTART); // 这里是重新开始，还有一种就是回转
    }


    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Spoke thickness scales with width; e.g. a width of 200 gives radius 10 and a capsule
        // spanning x from 140 to 200 at mid-height.
        int radius = Math.max(1, width / 20);
        // The path depends only on size, so it is rebuilt only when the bounds change.
        if (view_width != width || view_height != height) {
            path.reset();
            path.addCircle(width - radius, height / 2, radius, Path.Direction.CW);
            path.addRect(width - 5 * radius, height / 2 - radius, width - radius, height / 2 + radius, Path.Direction.CW);
            path.addCircle(width - 5 * radius, height / 2, radius, Path.Direction.CW);
            view_width = width;
            view_height = height;
        }
        // 旋转画布
        canvas.save();
        canvas.rotate(rotation, width / 2, height / 2);
        // 绘制
        for (int time = 0; time < 12; time++) {
            // 设置透明度
            paint.setAlpha((17 * (5 + time)));
            // Each pass turns another 30 degrees, so twelve spokes cover a full circle, and alpha
            // rises by 17 per spoke starting at 85.
            canvas.rotate(30, width / 2, height / 2);
            canvas.drawPath(path, paint);
        }
        canvas.restore(); // 恢复到之前保存的状态
    }

    /**
     * 更新属性值时的回调
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 通过动画更新图像的旋转角度
        rotation = ((int) animation.getAnimatedValue()) / 30 * 30;
        // Integer division above snaps the value, e.g. 47 / 30 * 30 = 30, so the image only jumps
        // by whole spokes.
        invalidateSelf(); // 告知系统需要重新绘制对象
    }

    /**
     * 检查是否正在执行动画
     *
     * @return : 动画是否正在执行
     */
    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * 开始执行动画
     */
    @Override
    public void start() {
        if (!animator.isRunning()) {
            // The listener is added only when the animator is not running, which prevents
            // duplicate updates.
            animator.addUpdateListener(this); // 添加属性值更新回调
            animator.start();
        }
    }

    /**
     * 结束执行动画
     */
    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }



}
