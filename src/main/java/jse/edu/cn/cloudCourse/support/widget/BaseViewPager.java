/*
 * A ViewPager with only the XML inflation constructor and no behaviour of its own.
 */
package jse.edu.cn.cloudCourse.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {
    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
