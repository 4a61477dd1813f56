package com.bribetro.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bribetro.common.ObjectPool;

/**
 * A highlighted line that the lyric view has rendered to a bitmap and scales during its line
 * feed animation, handed to LFAnimationLyricHighLightDrawCallback. rect comes from
 * RectFObjectPool and is recycled together with this object after the callback.
 */
public class HighLightScaleTextInfo {

    public static final ObjectPool<HighLightScaleTextInfo> pool = new ObjectPool<>(10, new ObjectPool.ObjectFactory<HighLightScaleTextInfo>() {
        @Override
        public HighLightScaleTextInfo acquire() {
            return new HighLightScaleTextInfo();
        }

        @Override
        public void release(HighLightScaleTextInfo object) {
        }
    });

    public int line;
    /** The line is drawn from its bitmap. */
    public boolean lineBitmapDrawn;
    public boolean isScrolling;
    public boolean isProducerTagged;
    public boolean isSpecialSentence;
    public boolean enableHighlight;
    /** Canvas to draw on, null when the callback draws on its own. */
    public Canvas canvas;
    /** Where the scaled bitmap goes, relative to the visible area. */
    public RectF rect;
    public Bitmap bitmap;
    public LyricGenerateUIParams params;
    public long playTime;
    /** Paint carrying the animation's alpha, may be null. */
    public Paint paint;

    public HighLightScaleTextInfo init(int line, boolean lineBitmapDrawn, boolean isScrolling, boolean isProducerTagged,
                                       boolean isSpecialSentence, boolean enableHighlight, Canvas canvas, RectF rect,
                                       Bitmap bitmap, LyricGenerateUIParams params, long playTime, Paint paint) {
        this.line = line;
        this.lineBitmapDrawn = lineBitmapDrawn;
        this.isScrolling = isScrolling;
        this.isProducerTagged = isProducerTagged;
        this.isSpecialSentence = isSpecialSentence;
        this.enableHighlight = enableHighlight;
        this.canvas = canvas;
        this.rect = rect;
        this.bitmap = bitmap;
        this.params = params;
        this.playTime = playTime;
        this.paint = paint;
        return this;
    }
}
