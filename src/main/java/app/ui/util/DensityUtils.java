/*
 * Converts dp to whole pixels with the system density, rounding half up: 10 dp at density 2.75
 * gives 28.
 */
package app.ui.util;

import android.content.res.Resources;

public class DensityUtils {

    public static int dpToPx(float dpValue) {
        float scale = Resources.getSystem().
                getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
