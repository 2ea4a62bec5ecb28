/*
 * Pads the bottom of a content view by the soft keyboard's height, measured from changes in the
 * window's visible display frame. The constructor hooks a global layout listener on the window's
 * decor view, and each layout pass compares the current visible bottom with the tallest bottom
 * seen so far.
 */
package app.prefs;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/***
 *
 * Helper to catch key board and set its view padding.
 *
 * */
public class KeyboardPaddingHelper
{
    public View decorView;
    public View contentView;
    /**
     * Tallest visible frame seen so far, used as the keyboard-closed baseline; null until the
     * first layout pass.
     */
    public Rect lastVisibleFrame = null;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);  //取得当前窗口所显示的内容脚标
            // Keeps the frame with the largest bottom; e.g. a baseline bottom of 2000 and a
            // current bottom of 1200 give a padding of 800.
            if (lastVisibleFrame == null || lastVisibleFrame.bottom < rect.bottom)
            {
                lastVisibleFrame = rect;
            }
            int padding = lastVisibleFrame.bottom - rect.bottom;   //计算键盘高度，最上层屏幕bottom减去当前窗口的bottom为键盘的高度
            if (padding > 0) //如果出现了键盘
            {
                if (contentView.getPaddingBottom() != padding)
                {
                    // Also sets left, top and right padding to 0, not just the bottom.
                    contentView.setPadding(0, 0, 0, padding);
                }
            }
            else if (padding == 0) //键盘收起
            {
                if (contentView.getPaddingBottom() != 0)
                {
                    contentView.setPadding(0, 0, 0, 0);
                }
            }
        }
    };

    public KeyboardPaddingHelper(Window window, View contentView)
    {
        this.decorView = window.getDecorView();
        this.contentView = contentView;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
