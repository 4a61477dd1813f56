package com.bribetro.base;

import com.bribetro.common.ObjectPool;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.SentenceUI20;

/**
 * One highlighted text line handed to LFAnimationLyricHighLightDrawCallback instead of being
 * drawn by the lyric view. Taken from pool and given back to it after the callback.
 */
public class HighLightTextInfo {

    public static final ObjectPool<HighLightTextInfo> pool = new ObjectPool<>(10, new ObjectPool.ObjectFactory<HighLightTextInfo>() {
        @Override
        public HighLightTextInfo acquire() {
            return new HighLightTextInfo();
        }

        @Override
        public void release(HighLightTextInfo object) {
        }
    });

    /** Index of the sentence in the lyric. */
    public int line;
    /** The line belongs to the translation. */
    public boolean isTranslation;
    /** The view drew the line itself as a scaled bitmap. */
    public boolean lineBitmapDrawn;
    /** The lyric is being scrolled. */
    public boolean isScrolling;
    public boolean isProducerTagged;
    public boolean isSpecialSentence;
    /** The line is the current one and is highlighted. */
    public boolean enableHighlight;
    /** Word-by-word (QRC) highlighting applies, as opposed to whole-line (LRC). */
    public boolean isQrc;
    public boolean forceAlpha;
    public boolean isRtl;
    public SentenceUI20 sentenceUI;
    public LyricGenerateUIParams params;
    public long playTime;
    /** Top of the line relative to the visible area. */
    public int offsetY;
    /** Paint of the not yet sung part. */
    public RenderPaint20 paint;
    /** Paint of the sung part (and of the whole line for LRC). */
    public RenderPaint20 highlightFillPaint;
    /** Paint of the word being sung. */
    public RenderPaint20 highlightPaint;
    /** Paint of producer tags and labels around the text. */
    public RenderPaint20 auxiliaryPaint;
    /** Gradient of the highlight, null for a plain colour. */
    public int[] colors;
    public float[] positions;

    public HighLightTextInfo init(int line, boolean isTranslation, boolean lineBitmapDrawn, boolean isScrolling,
                                  boolean isProducerTagged, boolean isSpecialSentence, boolean enableHighlight,
                                  boolean isQrc, boolean forceAlpha, boolean isRtl, SentenceUI20 sentenceUI,
                                  LyricGenerateUIParams params, long playTime, int offsetY, RenderPaint20 paint,
                                  RenderPaint20 highlightFillPaint, RenderPaint20 highlightPaint,
                                  RenderPaint20 auxiliaryPaint, int[] colors, float[] positions) {
        this.line = line;
        this.isTranslation = isTranslation;
        this.lineBitmapDrawn = lineBitmapDrawn;
        this.isScrolling = isScrolling;
        this.isProducerTagged = isProducerTagged;
        this.isSpecialSentence = isSpecialSentence;
        this.enableHighlight = enableHighlight;
        this.isQrc = isQrc;
        this.forceAlpha = forceAlpha;
        this.isRtl = isRtl;
        this.sentenceUI = sentenceUI;
        this.params = params;
        this.playTime = playTime;
        this.offsetY = offsetY;
        this.paint = paint;
        this.highlightFillPaint = highlightFillPaint;
        this.highlightPaint = highlightPaint;
        this.auxiliaryPaint = auxiliaryPaint;
        this.colors = colors;
        this.positions = positions;
        return this;
    }
}
