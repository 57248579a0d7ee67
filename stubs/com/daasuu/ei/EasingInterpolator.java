// Stand-in for EasingInterpolator's EasingInterpolator (com.daasuu:EasingInterpolator), which no registry serves;
// ShineButton 0.1.7 calls new EasingInterpolator(Ease.QUART_OUT). Quartic ease-out: 1 - (1 - t)^4.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    public EasingInterpolator(Ease ease) {
        // QUART_OUT is the only Ease there is.
    }

    @Override
    public float getInterpolation(float t) {
        float u = 1f - t;
        return 1f - u * u * u * u;
    }
}
