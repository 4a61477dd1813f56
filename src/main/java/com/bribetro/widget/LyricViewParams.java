package com.bribetro.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Drawing settings of a lyric view (LyricScrollView): the paints of the main lyric lines and of
 * the translation/romanization lines, and the layout switches. The view fills in colors, sizes and
 * styles through the setters when it is configured.
 */
public class LyricViewParams {

    /** Paints of one kind of lyric line, with the line metrics they give. */
    public static class LyricPaints {
        /** Lines not being sung. */
        public final Paint normalPaint = newPaint();
        /** The line being sung. */
        public final Paint highlightPaint = newPaint();
        /** The sung part of a karaoke line. */
        public final Paint accentPaint = newPaint();
        /** The second (translation) line drawn with a main line. */
        public final Paint auxPaint = newPaint();
        /** Lines drawn without any effect. */
        public final Paint plainPaint = newPaint();
        /** The part of a karaoke line not sung yet. */
        public final Paint unplayedPaint = newPaint();
        /** The word of a karaoke line being sung. */
        public final Paint currentPaint = newPaint();

        /** Height of one text line of normalPaint, in pixels. */
        public int lineHeight;
        /** Height of the text itself (ascent to descent) of normalPaint, in pixels. */
        public int textHeight;
        /** Gap between the wrapped lines of one sentence, in pixels. */
        public int lineSpacing;

        public LyricPaints() {
            updateMetrics();
        }

        private static Paint newPaint() {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextAlign(Paint.Align.LEFT);
            return paint;
        }

        private Paint[] all() {
            return new Paint[]{normalPaint, highlightPaint, accentPaint, auxPaint, plainPaint, unplayedPaint, currentPaint};
        }

        private void updateMetrics() {
            Paint.FontMetrics fm = normalPaint.getFontMetrics();
            lineHeight = (int) (fm.bottom - fm.top + 0.5f);
            textHeight = (int) (fm.descent - fm.ascent + 0.5f);
        }

        /** Text size of the lines (fontSize) and of the second line drawn with them (auxFontSize). */
        public void setFontSize(int fontSize, int auxFontSize) {
            normalPaint.setTextSize(fontSize);
            highlightPaint.setTextSize(fontSize);
            accentPaint.setTextSize(fontSize);
            plainPaint.setTextSize(fontSize);
            unplayedPaint.setTextSize(fontSize);
            currentPaint.setTextSize(fontSize);
            auxPaint.setTextSize(auxFontSize);
            updateMetrics();
        }

        public void setBold(boolean bold) {
            for (Paint paint : all()) {
                paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }

        public void setStrokeWidth(int strokeWidth) {
            for (Paint paint : all()) {
                paint.setStrokeWidth(strokeWidth);
            }
        }

        public void setStyle(Paint.Style style) {
            for (Paint paint : all()) {
                paint.setStyle(style);
            }
        }

        /** Color of the lines not being sung (normal, plain and second lines, unsung part). */
        public void setColor(int color) {
            normalPaint.setColor(color);
            plainPaint.setColor(color);
            auxPaint.setColor(color);
            unplayedPaint.setColor(color);
        }

        /** Color of the line being sung and of the sung part. */
        public void setHighlightColor(int color) {
            highlightPaint.setColor(color);
            accentPaint.setColor(color);
            currentPaint.setColor(color);
        }
    }

    public final LyricPaints mainPaints = new LyricPaints();
    public final LyricPaints transPaints = new LyricPaints();

    /** Lines are drawn with a stroke (outline). */
    public boolean strokeText;
    /** Main lines are not wrapped. */
    public boolean singleLine;
    /** Translation lines are not wrapped. */
    public boolean transSingleLine;
    /** Gap between a main line and its translation, in pixels. */
    public int transLineSpacing;
    /** Gap between sentences, in pixels. */
    public int sentenceSpacing;
    /** Horizontal alignment of single-line mode (a Gravity value); 0 when not set. */
    public int singleMode;
    /** Most lines shown; -1 for no limit. */
    public int maxLines = -1;
    /** Horizontal padding in pixels; -1 until the view works it out. */
    public int horizontalPadding = -1;
    public boolean showTranslated;
    public boolean showRoma;

    public LyricViewParams(Context context, AttributeSet attrs) {
    }
}
