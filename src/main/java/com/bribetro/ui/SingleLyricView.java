/*
 * Renders one lyric line at a time, picked from a copied Lyric by play time, or shows a priority
 * text string in place of the lyric. Each frame, asyncPreOnDraw stores the play time and computes
 * the current line, its UI sub-line and the lyric hash. It returns 0 when any of these differ from
 * the cached values and -1 otherwise. onDraw then repeats the same lookup from the stored time and
 * draws either word by word (drawQRC20) or as a whole line (drawLRC20). Line layouts are
 * regenerated through Lyric.generateLines whenever lyric.fitsSize(width, gravity) returns true.
 * Every method except the constructors first checks a bit of SwordSwitches.switches7; when that
 * bit is set and SwordProxy reports the call supported, the proxy's result is used and the body is
 * skipped.
 */
package com.bribetro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.SentenceUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Instantaneous Single Line Lyric View
 *
 * <p>
 * everytime there will only be one lyric line show.
 * </p>
 */
public class SingleLyricView extends BaseLyricView {

    public SingleLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SingleLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the new Lyric built in setLyric, and only when that object has sentences; otherwise it
     * is null.
     */
    private Lyric mLyric;
    /**
     * Set by asyncPreOnDraw. onDraw takes no time argument and draws from this value, so it shows
     * whatever time the last asyncPreOnDraw stored.
     */
    private long mMusicPlayTime = 0;
    /**
     * When non-empty, this text is drawn instead of the lyric, and asyncPreOnDraw returns -1
     * without updating its cache.
     */
    private String mPriorityText;
    /**
     * When true, priority text is drawn in the highlight paint's color instead of the normal
     * color.
     */
    private boolean extraHighlight = false;

    /**
     * Default substrings that mark credit lines. The first six entries appear twice, once with an
     * ASCII colon and once with a full-width colon, so either form of punctuation matches.
     */
    private static final CopyOnWriteArrayList<String> LYRIC_HEADER_FILTER_DEFAULT
            = new CopyOnWriteArrayList<>();

    /**
     * Cached line index, UI sub-line index and lyric hash from the last frame that reported a
     * change. asyncPreOnDraw compares against them, and findCurrentLine starts its search from
     * mLastLineIndex.
     */
    private int mLastLineIndex = -1;
    private int mLastLineUIIndex = -1;
    private int mLastLyricHashCode = 0;

    /**
     * Per-instance copy of the defaults. The static block finishes during class initialization,
     * before any constructor runs, so every copy holds the full default list.
     */
    private final CopyOnWriteArrayList<String> mLyricHeaderFilter
            = new CopyOnWriteArrayList<>(LYRIC_HEADER_FILTER_DEFAULT);

    static {
        LYRIC_HEADER_FILTER_DEFAULT.add("词:");
        LYRIC_HEADER_FILTER_DEFAULT.add("曲:");
        LYRIC_HEADER_FILTER_DEFAULT.add("编曲:");
        LYRIC_HEADER_FILTER_DEFAULT.add("ci:");
        LYRIC_HEADER_FILTER_DEFAULT.add("qu:");
        LYRIC_HEADER_FILTER_DEFAULT.add("Written by:");

        LYRIC_HEADER_FILTER_DEFAULT.add("词：");
        LYRIC_HEADER_FILTER_DEFAULT.add("曲：");
        LYRIC_HEADER_FILTER_DEFAULT.add("编曲：");
        LYRIC_HEADER_FILTER_DEFAULT.add("ci：");
        LYRIC_HEADER_FILTER_DEFAULT.add("qu：");
        LYRIC_HEADER_FILTER_DEFAULT.add("Written by：");

        LYRIC_HEADER_FILTER_DEFAULT.add("OP：");
        LYRIC_HEADER_FILTER_DEFAULT.add("SP：");
        LYRIC_HEADER_FILTER_DEFAULT.add("不得翻唱或使用");
        LYRIC_HEADER_FILTER_DEFAULT.add("总监：");
        LYRIC_HEADER_FILTER_DEFAULT.add("录音：");
        LYRIC_HEADER_FILTER_DEFAULT.add("和声：");
        LYRIC_HEADER_FILTER_DEFAULT.add("曲绘：");
        LYRIC_HEADER_FILTER_DEFAULT.add("美工：");
        LYRIC_HEADER_FILTER_DEFAULT.add("出品人：");
        LYRIC_HEADER_FILTER_DEFAULT.add("母带后期处理录音室：");
        LYRIC_HEADER_FILTER_DEFAULT.add("制作人：");
        LYRIC_HEADER_FILTER_DEFAULT.add("公司：");
        LYRIC_HEADER_FILTER_DEFAULT.add("设计：");
        LYRIC_HEADER_FILTER_DEFAULT.add("录音室：");
        LYRIC_HEADER_FILTER_DEFAULT.add("发行方：");
        LYRIC_HEADER_FILTER_DEFAULT.add("混音：");
        LYRIC_HEADER_FILTER_DEFAULT.add("封面设计：");
        LYRIC_HEADER_FILTER_DEFAULT.add("监制：");
        LYRIC_HEADER_FILTER_DEFAULT.add("宣发：");
        LYRIC_HEADER_FILTER_DEFAULT.add("发行：");

        LYRIC_HEADER_FILTER_DEFAULT.add("courtesy:");
        LYRIC_HEADER_FILTER_DEFAULT.add("by:");
    }

    public boolean hasLyric() {
        byte[] switches = SwordSwitches.switches7;
        // The switch bit and a supported SwordProxy result together replace the computed answer
        // with the proxy's boxed value. The same pattern guards every method below.
        if (switches != null && ((switches[904] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74440);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return Lyric.hasSentences(this.mLyric);
    }

    // Baseline that vertically centers a single line inside the padded area.
    private int getBaseLine() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[904] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74434);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Example: measured height 100, top and bottom padding 10 each, and line height 40 leave
        // (100-10-10-40)/2 = 20 of slack. The baseline is then the paint baseline + 20 + 10. If
        // the padded area is shorter than one line, the slack clamps to 0 and the text sits at the
        // top padding.
        return nRenderPaint20.getBaseLine()
                + Math.max((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
                - nRenderPaint20.getLineHeight()), 0) / 2
                + getPaddingTop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[903] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, 74431).isSupported) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. In that case the height becomes exactly
            // one line height plus vertical padding, while the width follows the spec. Any other
            // height uses the default measuring.
            int layoutHeight = getLayoutParams().height;
            if (layoutHeight == -2) {
                setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                        nRenderPaint20.getLineHeight() + getPaddingTop() + getPaddingBottom());
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public int asyncPreOnDraw(long playTime) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[903] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(playTime), this, 74430);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Stored before every early return, so onDraw always sees the latest time even when no
        // change is reported.
        this.mMusicPlayTime = playTime;
        // Read once into a local, so the rest of the method works on one lyric even if mLyric is
        // reassigned meanwhile.
        Lyric lyric = this.mLyric;
        int findCurrentLine;
        int findSentenceUIIndex;
        int hashCode;
        if (Lyric.hasSentences(lyric)) {
            int measuredWidth = getMeasuredWidth();
            // With zero width, -1 is returned and the cached indices are left untouched.
            if (measuredWidth <= 0) {
                return -1;
            }
            // When fitsSize returns true, lines are rebuilt for the current width and gravity, and
            // the cache is reset. The line search restarts from 0, and the sub-line and hash
            // caches are cleared so the comparison below normally reports a change.
            if (lyric.fitsSize(measuredWidth, this.horizontalGravity)) {
                LyricGenerateUIParams lyricGenerateUIParams = new LyricGenerateUIParams(hRenderPaint20, nRenderPaint20, getMeasuredWidth());
                lyricGenerateUIParams.setGravity(this.horizontalGravity);
                lyric.generateLines(lyricGenerateUIParams);
                this.mLastLineIndex = 0;
                this.mLastLineUIIndex = -1;
                this.mLastLyricHashCode = 0;
            }
            // The line result goes straight into sentences.get with no try block around it, so it
            // has to lie within the sentence list.
            findCurrentLine = findCurrentLine(this.mLastLineIndex, lyric.sentences, playTime);
            findSentenceUIIndex = findSentenceUIIndex(lyric.sentences.get(findCurrentLine), playTime);
            hashCode = lyric.hashCode();
        } else {
            // With no sentences the values are -1, -1 and 0, the same as the initial cache. So
            // when isQrcDraw is false, a view without a lyric returns -1 from its very first
            // frame.
            findSentenceUIIndex = -1;
            hashCode = 0;
            findCurrentLine = -1;
        }
        // Nothing changed since the last frame: no redraw needed.
        if (!isQrcDraw(lyric) && findCurrentLine == this.mLastLineIndex && findSentenceUIIndex == this.mLastLineUIIndex && hashCode == this.mLastLyricHashCode) {
            // This return applies only when isQrcDraw(lyric) is false. When it is true, every
            // frame falls through even if the line and sub-line are unchanged.
            return -1;
        }
        // Priority text suppresses the change report and skips the cache update. Once the text is
        // cleared, the next frame still compares against the state from before it was set.
        if (!TextUtils.isEmpty(this.mPriorityText)) {
            return -1;
        }
        // The cache advances only on frames that return 0.
        this.mLastLineIndex = findCurrentLine;
        this.mLastLineUIIndex = findSentenceUIIndex;
        this.mLastLyricHashCode = hashCode;
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[903] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(canvas, this, 74432).isSupported) {
            try {
                // drawPriorityText returns true after drawing non-empty priority text, and then
                // the lyric is not drawn at all.
                if (!drawPriorityText(canvas)) {
                    Lyric lyric = this.mLyric;
                    if (Lyric.hasSentences(lyric)) {
                        int measuredWidth = getMeasuredWidth();
                        long playTime = this.mMusicPlayTime;
                        if (measuredWidth <= 0) {
                            return;
                        }
                        // Same regeneration check as asyncPreOnDraw, except that the cached
                        // indices are not reset here.
                        if (lyric.fitsSize(measuredWidth, this.horizontalGravity)) {
                            LyricGenerateUIParams lyricGenerateUIParams = new LyricGenerateUIParams(hRenderPaint20, nRenderPaint20, getMeasuredWidth());
                            lyricGenerateUIParams.setGravity(this.horizontalGravity);
                            lyric.generateLines(lyricGenerateUIParams);
                        }
                        // The search starts from mLastLineIndex as last updated by asyncPreOnDraw.
                        int findCurrentLine = findCurrentLine(this.mLastLineIndex, lyric.sentences, playTime);
                        int findSentenceUIIndex = findSentenceUIIndex(lyric.sentences.get(findCurrentLine), playTime);
                        // Computed before the range check below, so forbidLineHighlight indexes
                        // sentences with findCurrentLine directly; any exception it raises is
                        // caught and logged at the end of this method.
                        boolean forbidLineHighlight = forbidLineHighlight(findCurrentLine);
                        if (findCurrentLine < lyric.sentences.size()) {
                            Sentence sentence = lyric.sentences.get(findCurrentLine);
                            boolean isRtl = false;
                            if (!TextUtils.isEmpty(sentence.text)) {
                                // FIRSTSTRONG_LTR takes the direction of the first strong
                                // directional character and falls back to left-to-right. Empty or
                                // null text stays left-to-right without being checked.
                                TextDirectionHeuristicCompat textDirectionHeuristicCompat = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
                                String text = sentence.text;
                                isRtl = textDirectionHeuristicCompat.isRtl(text, 0, text.length());
                            }
                            if (findSentenceUIIndex < sentence.uiSentences.size()) {
                                SentenceUI20 sentenceUI20 = sentence.uiSentences.get(findSentenceUIIndex);
                                // Word-by-word rendering only for highlightable left-to-right lines.
                                if (isQrcDraw(lyric) && !forbidLineHighlight && !isRtl) {
                                    sentenceUI20.setForceAlpha(true);
                                    // Force-alpha is set on the chosen sub-line, which is then
                                    // drawn at x 0 on the centered baseline using the normal,
                                    // highlight and cRenderPaint20 paints.
                                    sentenceUI20.drawQRC20(canvas, 0, getBaseLine(), this.mMusicPlayTime, nRenderPaint20, hRenderPaint20, cRenderPaint20);
                                } else {
                                    // true ^ forbidLineHighlight equals !forbidLineHighlight, so
                                    // the line is highlighted unless one of the forbid conditions
                                    // holds.
                                    sentenceUI20.drawLRC20(canvas, 0, getBaseLine(), nRenderPaint20, true ^ forbidLineHighlight);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception raised while drawing is logged rather than propagated out of
                // onDraw.
                LyricLog.errorWithCause(TAG, e);
            }
        }
    }

    private boolean drawPriorityText(Canvas canvas) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[904] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(canvas, this, 74433);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        Paint paint;
        String text = this.mPriorityText;
        paint = nRenderPaint20.copy();
        // Only the returned paint gets the highlight color; the text width is still measured with
        // nRenderPaint20.
        if (this.extraHighlight) {
            paint.setColor(hRenderPaint20.getColor());
        }
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        float measureText = nRenderPaint20.measureText(text);
        int gravity = this.horizontalGravity;
        float x = 0;
        // Gravity is compared by equality, so only exactly CENTER or RIGHT move the text, and any
        // other value draws at x 0. Example: width 300 and text width 100 give x 100 for CENTER
        // and 200 for RIGHT. Centering clamps at 0 when the text is wider than the view, while
        // RIGHT does not clamp.
        if (gravity == Gravity.CENTER) {
            x = Math.max((getMeasuredWidth() - measureText) / 2f, 0f);
        } else if (gravity == Gravity.RIGHT) {
            x = getMeasuredWidth() - measureText;
        }
        canvas.drawText(text, x, getBaseLine(), paint);
        return true;
    }

    private boolean isLyricHeaderFilter(String text) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[905] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(text, this, 74442);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (text == null) {
            return false;
        }
        try {
            // Matches a filter anywhere in the line, not only at its start, so a sentence
            // containing "by:" also counts. Null filters are skipped and the first match returns
            // true.
            for (String filter : this.mLyricHeaderFilter) {
                if (filter != null && text.contains(filter)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LyricLog.errorWithCause(TAG, e);
            return false;
        }
        return false;
    }

    private boolean isTextLyric() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[905] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74444);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        Lyric lyric = this.mLyric;
        // A null lyric yields type 0, which returns false.
        int type = lyric != null ? lyric.type : 0;
        return 30 == type || 40 == type;
    }

    // Credit/header lines, very short lines, plain-text lyrics and order-2 lines are drawn without highlight.
    private boolean forbidLineHighlight(int lineIndex) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[905] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(lineIndex), this, 74443);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        boolean forbid = false;
        // Any one condition is enough, and evaluation stops at the first true one. mLyric must be
        // non-null and lineIndex must index an existing sentence.
        if (isLyricHeaderFilter(this.mLyric.sentences.get(lineIndex).text) || this.mLyric.sentences.get(lineIndex).duration < 300 || isTextLyric() || this.mLyric.sentences.get(lineIndex).order == 2) {
            forbid = true;
        }
        return forbid;
    }

    @Override
    public void setLyric(Lyric... lyrics) {
        Lyric copy;
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[904] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(lyrics, this, 74435).isSupported) {
            // Null, empty or first-null input clears the lyric. Only lyrics[0] is used; further
            // arguments are ignored.
            if (lyrics == null || lyrics.length == 0) {
                mLyric = null;
                return;
            }
            if (lyrics[0] != null) {
                // A new Lyric is constructed from lyrics[0], so generateLines later runs on this
                // object rather than on the caller's instance. The cached line index is not reset,
                // so the next search starts from the previous lyric's index.
                copy = new Lyric(lyrics[0]);
            } else {
                mLyric = null;
                return;
            }

            if (Lyric.hasSentences(copy)) {
                mLyric = copy;
            } else {
                mLyric = null;
            }
        }
    }

    public void setHorizontalGravity(int gravity) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[904] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(gravity), this, 74438).isSupported) {
            // Calls from any other thread are dropped without logging, unlike setFontSize.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.horizontalGravity = gravity;
            }
        }
    }

    public void setPriorityText(String text) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[904] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(text, this, 74437).isSupported) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // postInvalidate is needed because asyncPreOnDraw reports no change while priority
                // text is set, so setting or clearing it would otherwise not trigger a redraw.
                this.mPriorityText = text;
                postInvalidate();
            }
        }
    }

    public void setExtraHighlight(boolean extraHighlight) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[904] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(extraHighlight), this, 74436).isSupported) {
            // No thread check and no redraw request; the new color appears the next time priority
            // text is drawn.
            this.extraHighlight = extraHighlight;
        }
    }

    public void setFontSize(int size) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[904] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(size), this, 74439).isSupported) {
            // Off-main-thread calls are logged and then ignored.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LyricLog.error(TAG, "setFontSize called in wrong thread.");
                return;
            }
            // The same size goes to the normal, highlight and cRenderPaint20 paints. requestLayout
            // follows because the wrap-content height in onMeasure depends on the normal paint's
            // line height.
            nRenderPaint20.setTextSize(size);
            hRenderPaint20.setTextSize(size);
            cRenderPaint20.setTextSize(size);
            requestLayout();
            postInvalidate();
        }
    }

    public void setTypeFace(Typeface typeface) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || (switches[905] & 1) <= 0 || !SwordProxy.proxyOneArg(typeface, this, 74441).isSupported) {
            // Five paints get the typeface, including trRenderPaint20 and nRenderPaint20QRC, which
            // setFontSize does not touch. There is no thread check here, and invalidate is used
            // instead of postInvalidate.
            hRenderPaint20.setTypeface(typeface);
            nRenderPaint20.setTypeface(typeface);
            cRenderPaint20.setTypeface(typeface);
            trRenderPaint20.setTypeface(typeface);
            nRenderPaint20QRC.setTypeface(typeface);
            requestLayout();
            invalidate();
        }
    }

}
