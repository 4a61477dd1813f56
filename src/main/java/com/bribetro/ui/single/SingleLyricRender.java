/*
 * Shows one centred line of a lyric inside a LyricViewImpl20 view. The render handler calls render
 * on its timer thread with the music time, and render stores that time with the sentence and UI
 * line found for it in volatile fields. draw then reads those fields on the main thread and paints
 * that one UI line, word by word for type 20 and whole otherwise. setLyrics swaps in a new lyric
 * and resets both indexes, so nothing is drawn for it until a render has run.
 */
package com.bribetro.ui.single;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.bribetro.UiAttrResources;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.ui.base.LyricRenderer;
import com.bribetro.ui.base.LyricViewImpl20;
import com.bribetro.ui.base.RenderHandler20;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.SentenceUI20;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Renders one lyric line at a time, centred: the UI line sung at the music time, word by word for
 * QRC lyrics, whole for the others. Styling comes from the LyricUI20 attributes.
 */
public class SingleLyricRender extends LyricRenderer {

    private static final String TAG = "SingleLyricRender";

    /**
     * nRenderPaint20 takes color_n, while hRenderPaint20 and cRenderPaint20 both take color_h; all
     * three share one font size and boldness, and only nRenderPaint20 sets the line height and
     * baseline.
     */
    private RenderPaint20 nRenderPaint20, hRenderPaint20, cRenderPaint20;

    /**
     * Written on the render thread and read on the main thread, hence volatile on each of these
     * fields.
     */
    private volatile Lyric lyric;
    private volatile long musicTime;
    /**
     * Stays -1 until the first render after setLyrics, and draw returns early while it is
     * negative.
     */
    private volatile int lineIndex = -1;
    private volatile int uiIndex = -1;

    public SingleLyricRender(Context context, AttributeSet attrs, LyricViewImpl20 lyricView) {
        super(lyricView);
        TypedArray ta = context.obtainStyledAttributes(attrs, UiAttrResources.Styleable.LyricUI20, 0, 0);
        int fontSize = ta.getDimensionPixelSize(UiAttrResources.Styleable.LyricUI20_lyric_font_size_n, 16);
        int colorN = ta.getColor(UiAttrResources.Styleable.LyricUI20_lyric_color_n, 0xFFB2B2B2);
        int colorH = ta.getColor(UiAttrResources.Styleable.LyricUI20_lyric_color_h, 0xFFFFFFFF);
        boolean bold = ta.getBoolean(UiAttrResources.Styleable.LyricUI20_lyric_font_bold_n, false);
        // Recycled once all four values are read; the TypedArray must not be used after this.
        ta.recycle();
        nRenderPaint20 = new RenderPaint20(colorN, fontSize);
        hRenderPaint20 = new RenderPaint20(colorH, fontSize);
        cRenderPaint20 = new RenderPaint20(colorH, fontSize);
        // Applied to all three paints alike, so the parts of a line drawn with different paints
        // keep one weight.
        if (bold) {
            nRenderPaint20.setFakeBoldText(true);
            hRenderPaint20.setFakeBoldText(true);
            cRenderPaint20.setFakeBoldText(true);
            nRenderPaint20.setStyle(Paint.Style.FILL_AND_STROKE);
            hRenderPaint20.setStyle(Paint.Style.FILL_AND_STROKE);
            cRenderPaint20.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    @Override
    public int measureHeight() {
        View view = lyricView.getView();
        return nRenderPaint20.getLineHeight() + view.getPaddingTop() + view.getPaddingBottom();
    }

    @Override
    public boolean setLyrics(Lyric... lyrics) {
        // Only the first lyric is taken, passed through the Lyric constructor; a null array, an
        // empty array or a null first element gives null.
        Lyric copy = (lyrics != null && lyrics.length > 0 && lyrics[0] != null) ? new Lyric(lyrics[0]) : null;
        // Reset before the new lyric is stored, so draw shows nothing for it until a render has
        // found its line.
        lineIndex = -1;
        uiIndex = -1;
        // A lyric without sentences is stored as null, and render then reports RESULT_FINISH.
        if (Lyric.hasSentences(copy)) {
            lyric = copy;
        } else {
            lyric = null;
        }
        // postInvalidate works from any thread, so the old line is cleared at once.
        lyricView.getView().postInvalidate();
        return lyric != null;
    }

    @Override
    public int render(long time) {
        // Stored before any check, so draw's word-by-word highlight uses the latest time even when
        // this frame is cancelled.
        musicTime = time;
        Lyric curLyric = lyric;
        if (!Lyric.hasSentences(curLyric)) {
            return RenderHandler20.RESULT_FINISH;
        }
        int width = lyricView.getView().getMeasuredWidth();
        // The view is not laid out yet, so the frame is skipped rather than lines generated for
        // width zero.
        if (width <= 0) {
            return RenderHandler20.RESULT_CANCEL;
        }
        // When fitsSize reports true for this width and centre gravity, the UI lines are rebuilt
        // with the highlight and normal paints at that width.
        if (curLyric.fitsSize(width, Gravity.CENTER)) {
            LyricGenerateUIParams params = new LyricGenerateUIParams(hRenderPaint20, nRenderPaint20, width);
            params.setGravity(Gravity.CENTER);
            curLyric.generateLines(params);
        }
        int line = findCurrentLine(curLyric.sentences, time);
        int ui = findUIIndex(curLyric.sentences.get(line), time);
        // QRC lines are highlighted word by word, so they redraw every frame.
        if (curLyric.type != 20 && line == lineIndex && ui == uiIndex) {
            return RenderHandler20.RESULT_CANCEL;
        }
        // Stored only when a redraw follows, so the next frame compares against what draw last
        // received.
        lineIndex = line;
        uiIndex = ui;
        return RenderHandler20.RESULT_OK;
    }

    @Override
    public void draw(Canvas canvas) {
        // Each shared field is read once into a local, since render may change them between the
        // checks and the drawing.
        Lyric curLyric = lyric;
        int line = lineIndex;
        int ui = uiIndex;
        // Bounds are checked again because the lyric may have been replaced after render stored
        // the indexes.
        if (!Lyric.hasSentences(curLyric) || line < 0 || line >= curLyric.sentences.size()) {
            return;
        }
        try {
            Sentence sentence = curLyric.sentences.get(line);
            if (sentence == null || ui < 0 || ui >= sentence.uiSentences.size()) {
                return;
            }
            SentenceUI20 sentenceUI20 = sentence.uiSentences.get(ui);
            if (curLyric.type == 20) {
                sentenceUI20.drawQRC20(canvas, 0, getBaseLine(), musicTime, nRenderPaint20, hRenderPaint20, cRenderPaint20);
            } else {
                sentenceUI20.drawLRC20(canvas, 0, getBaseLine(), hRenderPaint20, true);
            }
        } catch (Exception e) {
            // Errors are logged and the frame is left partly drawn instead of throwing on the main
            // thread.
            LyricLog.errorWithCause(TAG, e);
        }
    }

    // Baseline that centres the line vertically inside the padded area.
    private int getBaseLine() {
        View view = lyricView.getView();
        // Example: height 100, padding 10 and 10, line height 40 give (100-20-40)/2 = 20, so the
        // baseline is the paint baseline + 20 + 10; a view shorter than the line clamps the extra
        // space to 0.
        return nRenderPaint20.getBaseLine()
                + Math.max(view.getMeasuredHeight() - view.getPaddingTop() - view.getPaddingBottom()
                - nRenderPaint20.getLineHeight(), 0) / 2
                + view.getPaddingTop();
    }

    /**
     * Index of the last sentence starting at or before time, 0 when time is before the first.
     */
    private static int findCurrentLine(CopyOnWriteArrayList<Sentence> sentences, long time) {
        // Null sentences are skipped without ending the scan, and the scan stops at the first
        // sentence starting after time, so the result assumes sentences in start order.
        int index = 0;
        for (int i = 0; i < sentences.size(); i++) {
            Sentence sentence = sentences.get(i);
            if (sentence == null) {
                continue;
            }
            if (sentence.startTime > time) {
                break;
            }
            index = i;
        }
        return index;
    }

    /**
     * Index of the last UI line of the sentence starting at or before time, 0 when none has.
     */
    private static int findUIIndex(Sentence sentence, long time) {
        // A null sentence or a null UI list yields 0.
        if (sentence == null || sentence.uiSentences == null) {
            return 0;
        }
        int index = 0;
        for (int i = 0; i < sentence.uiSentences.size(); i++) {
            SentenceUI20 ui = sentence.uiSentences.get(i);
            // A null UI line does not stop the scan and can itself become the result.
            if (ui != null && ui.getStartTime() > time) {
                break;
            }
            index = i;
        }
        return index;
    }
}
