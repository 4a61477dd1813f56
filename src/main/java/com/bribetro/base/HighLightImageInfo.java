package com.bribetro.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bribetro.common.ObjectPool;
import com.bribetro.ui.base.ImageUI20;
import com.bribetro.ui.base.RenderPaint20;

/**
 * An image (producer or label icon) of the highlighted line, handed to
 * LFAnimationLyricHighLightDrawCallback. rect, when set, comes from RectFObjectPool and is
 * recycled together with this object after the callback.
 */
public class HighLightImageInfo {

    public static final ObjectPool<HighLightImageInfo> pool = new ObjectPool<>(10, new ObjectPool.ObjectFactory<HighLightImageInfo>() {
        @Override
        public HighLightImageInfo acquire() {
            return new HighLightImageInfo();
        }

        @Override
        public void release(HighLightImageInfo object) {
        }
    });

    public boolean lineBitmapDrawn;
    public boolean isProducerTagged;
    public boolean isSpecialSentence;
    /** Use the image's highlight form rather than its normal form. */
    public boolean highlight;
    public ImageUI20 imageUI;
    public LyricGenerateUIParams params;
    public long playTime;
    /** Top-left of the image relative to the visible area. */
    public float left;
    public float top;
    /** Canvas to draw on, null when the callback draws on its own. */
    public Canvas canvas;
    /** Scaled bounds of the image, null when drawn at its own size. */
    public RectF rect;
    /** Paint of the line the image belongs to, null for a scaled image. */
    public RenderPaint20 renderPaint;
    /** Paint carrying the animation's alpha, null when not animating. */
    public Paint paint;

    public HighLightImageInfo init(boolean lineBitmapDrawn, boolean isProducerTagged, boolean isSpecialSentence,
                                   boolean highlight, ImageUI20 imageUI, LyricGenerateUIParams params, long playTime,
                                   float left, float top, Canvas canvas, RectF rect, RenderPaint20 renderPaint,
                                   Paint paint) {
        this.lineBitmapDrawn = lineBitmapDrawn;
        this.isProducerTagged = isProducerTagged;
        this.isSpecialSentence = isSpecialSentence;
        this.highlight = highlight;
        this.imageUI = imageUI;
        this.params = params;
        this.playTime = playTime;
        this.left = left;
        this.top = top;
        this.canvas = canvas;
        this.rect = rect;
        this.renderPaint = renderPaint;
        this.paint = paint;
        return this;
    }
}
