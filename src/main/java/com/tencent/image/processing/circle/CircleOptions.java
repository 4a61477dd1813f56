package com.tencent.image.processing.circle;

import com.tencent.image.processing.alpha.AlphaSource;

/**
 * How a circle picture is drawn: at the given opacity, 0 to 1 (kept within that range).
 */
public class CircleOptions implements AlphaSource {
    private final float alpha;

    public CircleOptions(float alpha) {
        this.alpha = Math.max(0f, Math.min(1f, alpha));
    }

    @Override
    public float getAlpha() {
        return alpha;
    }
}
