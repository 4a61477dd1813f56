/*
 * Callback contract for extra lyric sections: an extended pre-section drawn with a plain Paint and
 * a footer drawn with a RenderPaint20, each given a canvas, target rectangle, time and selection
 * flag.
 */
package com.bribetro.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bribetro.base.ExtendPreSection;
import com.bribetro.base.FooterSection;
import com.bribetro.ui.base.RenderPaint20;

public interface LFAnimationLyricExtendsDrawCallback {
    void onDrawExtendPreSection(Canvas canvas, Paint paint, RectF rectF, long time, boolean selected, ExtendPreSection extendPreSection);

    void onDrawFooterSection(Canvas canvas, RenderPaint20 renderPaint20, RectF rectF, long time, boolean selected, FooterSection footerSection);
}
