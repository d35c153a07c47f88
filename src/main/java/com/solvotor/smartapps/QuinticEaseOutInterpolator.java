/*
 * Quintic ease-out curve for animations: f(t) = (t − 1)^5 + 1. This gives f(0) = 0, f(0.5) =
 * 0.96875 and f(1) = 1, so the motion is fast at first and slows near the end.
 */
package com.solvotor.smartapps;

import android.view.animation.Interpolator;

public class QuinticEaseOutInterpolator implements Interpolator {
    final MainLayout layout;

    protected QuinticEaseOutInterpolator(MainLayout layout) {
        this.layout = layout;
    }

    @Override
    public float getInterpolation(float input) {
        return (float)Math.pow(input - 1.0F, 5.0D) + 1.0F;
    }
}
