package com.tencent.qqmusicpad.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view along x from fromXDelta to toXDelta (pixels off its place), at a fixed y offset,
 * drawn at the given scale and alpha.
 */
public class ImageMoveAnimation extends Animation {
    private final float fromXDelta;
    private final float toXDelta;
    private final float yDelta;
    private final float scaleX;
    private final float scaleY;
    private final float alpha;

    public ImageMoveAnimation(float fromXDelta, float toXDelta, float yDelta, float scaleX, float scaleY, float alpha) {
        this.fromXDelta = fromXDelta;
        this.toXDelta = toXDelta;
        this.yDelta = yDelta;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.alpha = alpha;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float dx = fromXDelta + (toXDelta - fromXDelta) * interpolatedTime;
        t.getMatrix().setScale(scaleX, scaleY);
        t.getMatrix().postTranslate(dx, yDelta);
        t.setAlpha(alpha);
    }
}
