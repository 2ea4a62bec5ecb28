/*
 * Single arithmetic helper; combine(5, 2, 3, 1) gives (5 - 2) * 3 + 1 = 10.
 */
package app.util;

public class MathHelper {

    /**
     * (a - b) * c + d
     */
    public static float combine(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
