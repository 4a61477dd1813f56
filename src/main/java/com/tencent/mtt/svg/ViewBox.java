/*
 * Builds the Matrix that maps SVG viewBox coordinates onto an element's rectangle: a plain stretch
 * when alignment is off, otherwise one uniform scale followed by a shift to the chosen edge or
 * centre.
 */
package com.tencent.mtt.svg;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The SVG viewBox transform: maps the view box onto the element's rectangle by
 * preserveAspectRatio's align ("none", or "x{Min,Mid,Max}Y{Min,Mid,Max}") and meet (0) or slice (1)
 * or stretch (2).
 */
class ViewBox {
    static final int MOS_MEET = 0;
    static final int MOS_SLICE = 1;
    static final int MOS_NONE = 2;

    static Matrix getTransform(RectF vbRect, RectF eRect, String align, int meetOrSlice) {
        double scaleX = eRect.width() / vbRect.width();
        double scaleY = eRect.height() / vbRect.height();
        double translateX = eRect.left - vbRect.left * scaleX;
        double translateY = eRect.top - vbRect.top * scaleY;
        // Each axis scales on its own here, so the box fills the rectangle exactly.
        if (meetOrSlice == MOS_NONE || "none".equals(align)) {
            Matrix matrix = new Matrix();
            matrix.postScale((float) scaleX, (float) scaleY);
            matrix.postTranslate((float) translateX, (float) translateY);
            return matrix;
        }
        // Meet takes the smaller scale so the whole box fits; slice takes the larger so the box
        // covers the rectangle. With box 0,0,100,50 into 0,0,200,200, meet gives 2 and slice gives
        // 4.
        double scale = meetOrSlice == MOS_MEET ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        translateX = eRect.left - vbRect.left * scale;
        translateY = eRect.top - vbRect.top * scale;
        if (align.contains("xMid")) {
            translateX += (eRect.width() - vbRect.width() * scale) / 2;
        } else if (align.contains("xMax")) {
            translateX += eRect.width() - vbRect.width() * scale;
        }
        // For meet, YMid shifts the example down by (200 - 100) / 2 = 50; for slice, xMid shifts
        // it by (200 - 400) / 2 = -100.
        if (align.contains("YMid")) {
            translateY += (eRect.height() - vbRect.height() * scale) / 2;
        } else if (align.contains("YMax")) {
            translateY += eRect.height() - vbRect.height() * scale;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) scale, (float) scale);
        matrix.postTranslate((float) translateX, (float) translateY);
        return matrix;
    }
}
