/*
 * Static helpers that find the Activity behind a Context and convert dp to whole pixels.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityUtils {

    /**
     * 取得Context所属的Activity，没有时返回null
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Unwraps one ContextWrapper layer per pass; a Context that is not a wrapper ends the
            // loop and yields null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
