package com.ixlarel.mindmapping.viewutil;

import android.view.animation.Interpolator;

/**
 * Cubic Bézier easing from (0,0) to (1,1) with the control points (x1, y1) and (x2, y2).
 */
public class EaseCubicInterpolator implements Interpolator {
    private final float x1, y1, x2, y2;

    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        // x(t) rises with t, so t is found by halving the interval.
        float low = 0, high = 1, t = input;
        for (int i = 0; i < 30; i++) {
            t = (low + high) / 2;
            if (bezier(t, x1, x2) < input) {
                low = t;
            } else {
                high = t;
            }
        }
        return bezier(t, y1, y2);
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
