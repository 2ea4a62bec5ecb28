/*
 * Supplies getInterpolation by running the input through computeCurve and applying the static
 * scale and offset, both derived from computeCurve(1) at class load.
 */
package app.ui.util;

import android.view.animation.Interpolator;

import app.util.MathHelper;

/**
 * An interpolator following a viscous-fluid style curve, normalized so that an input of 1 maps to 1.
 */
public class OvershootInterpolator implements Interpolator {

    /**
     * The scale used to compute it.
     */
    public static final float scale = 1.0f / computeCurve(1.0f);

    /**
     * The offset used to compute it.
     */
    public static final float offset = 1.0f - computeCurve(1.0f) * scale;

    public static float computeCurve(float x) {
        // Stretches the input eightfold, so only inputs below 0.125 use the exponential branch;
        // e.g. 0.1 becomes 0.8 and yields 0.8 - (1 - e^-0.8).
        x *= 8.0f;
        return x < 1.0 ? x - (1.0f - (float) Math.exp(-x)) : MathHelper.combine(1.0f, (float) Math.exp(1.0f - x), 0.63212055f, 0.36787945f);
    }

    @Override
    public float getInterpolation(float input) {
        float x = computeCurve(input);
        x *= scale;
        // The offset is added only to positive values, so an input of 0 still maps to 0.
        if (x > 0) {
            x = x + offset;
        }
        return x;
    }

}
