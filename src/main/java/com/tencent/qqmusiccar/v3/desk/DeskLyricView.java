/*
 * Shows lyrics in a vertical scroll container whose height is fixed to a set number of lines, and
 * keeps the current sentence in view as the song plays. The outer view owns the Scroller and the
 * touch state, and an inner view draws the text. Public setters forward to the inner view; the
 * ones that may be called off the main thread re-post themselves to it. On each draw the inner
 * view finds the current sentence from the play time, lays out every sentence with its matching
 * trLyric sentence, and calls autoScrollTo with the current line's offset. Touching pauses
 * auto-scrolling until three seconds after release. Every method first checks a bit of
 * SwordSwitches.switches4 and returns early, or returns the proxy's result, when SwordProxy
 * reports the call as supported.
 */
package com.tencent.qqmusiccar.v3.desk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.ui.LyricViewInterface;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.SentenceUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView whose only child is an InnerLyricView, added in the constructor; the child's draw
 * pass drives this view's scroll position through autoScrollTo.
 */
public class DeskLyricView extends ScrollView implements LyricViewInterface {

    protected String tag;
    /**
     * Holds the current auto-scroll animation; its finalY is the last target, which autoScrollTo
     * compares new targets against.
     */
    protected Scroller scroller;
    /**
     * When false, onTouchEvent returns false before touching or the Scroller are changed, so the
     * user cannot drag the lyrics.
     */
    protected boolean scrollable = true;
    /**
     * True from ACTION_DOWN/MOVE until message 17 fires three seconds after the last up or cancel;
     * while it is true, autoScrollTo and computeScroll do not move the view.
     */
    protected boolean touching = false;

    /**
     * Passed to the current sentence's SentenceUI20 before each QRC draw in InnerLyricView.onDraw.
     */
    protected boolean forceAlpha = false;
    private InnerLyricView lyricView;
    /**
     * Length in milliseconds of the animated scrolls started by autoScrollTo for moves within the
     * threshold.
     */
    protected int scrollDuration = 1000;

    /**
     * Runs on the main looper, so message handling shares a thread with touch and draw code: 17
     * ends the touch pause, 18 polls the scroll position, and 19 redraws the inner view.
     */
    private final Handler scrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Same guard as in every method: a set switch bit plus a supported proxy result skips
            // the normal body.
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[925] & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 41001).isSupported) {
                return;
            }
            switch (msg.what) {
                case 17:
                    touching = false;
                    break;
                case 18:
                    int y = getScrollY();
                    // Keeps polling every 50 ms while the scroll offset still changes, for example
                    // during a fling; it stops once two reads 50 ms apart are equal.
                    if (lastScrollY != y) {
                        lastScrollY = y;
                        scrollHandler.sendEmptyMessageDelayed(18, 50);
                    }
                    break;
                case 19:
                    lyricView.invalidate();
                    break;
            }
        }
    };
    /**
     * Scroll offset seen by the previous poll of message 18.
     */
    private int lastScrollY = 0;

    public DeskLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The interpolator eases both the start and the end of each auto-scroll.
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        lyricView = new InnerLyricView(context, attrs);
        // Both -1 sizes are MATCH_PARENT and gravity 1 is Gravity.CENTER_HORIZONTAL; the inner
        // view then sets its own exact size in its onMeasure.
        addView(lyricView, new FrameLayout.LayoutParams(-1, -1, 1));
    }

    @Override
    public void computeScroll() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[929] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 41033).isSupported) {
            return;
        }
        // A Scroller that has not started a scroll reports duration 0, so nothing is applied here
        // until autoScrollTo has called startScroll.
        int duration = scroller.getDuration();
        if (duration > 0) {
            // Each frame moves to the interpolated point while the animation runs and the user is
            // not touching; postInvalidate asks for another frame so this repeats until the
            // Scroller finishes.
            if (scroller.computeScrollOffset() && !touching) {
                smoothScrollTo(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
            }
        }
        super.computeScroll();
    }

    /**
     * Moves the view so that position is at the top. It acts only if the target changed since the
     * last call or the view has drifted at least threshold away from the last target, so the
     * per-frame calls from onDraw with an unchanged target do nothing. Example with threshold 250
     * and the view at 0: a target of 60 animates over scrollDuration, while a target of 600 jumps
     * at once.
     */
    public void autoScrollTo(int position, int threshold) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[929] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{position, threshold}, this, 41035).isSupported) {
            return;
        }
        // While the user is touching, the user's drag is not overridden.
        if (touching) {
            return;
        }
        int deltaYDst = position - scroller.getFinalY();
        int deltaYUI = Math.abs(getScrollY() - scroller.getFinalY());
        if (deltaYDst != 0 || deltaYUI >= threshold) {
            // Re-bases the Scroller on the real offset, because a user fling may have moved the
            // view away from the last target and the next delta must start from where the view
            // actually is.
            if (getScrollY() != scroller.getFinalY()) {
                scroller.setFinalY(getScrollY());
            }
            int deltaY = position - scroller.getFinalY();
            // Large moves jump straight to the target and only record it as finalY, so no long
            // animation runs across many lines.
            if (Math.abs(deltaY) > threshold) {
                scrollTo(0, position);
                scroller.setFinalY(position);
            } else {
                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), 0, deltaY,
                        scrollDuration);
                invalidate();
            }
        }
    }

    /**
     * Makes the viewport exactly as tall as the inner view's getLineHeight, which is lineNum
     * lines, so only that many lines show; when that value is not positive the parent's spec is
     * used instead.
     */
    @Override
    public void onMeasure(int withSpec, int heightSpec) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[928] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{withSpec, heightSpec}, this, 41032).isSupported) {
            return;
        }
        int h = lyricView.getLineHeight();
        if (h > 0) {
            super.onMeasure(withSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(withSpec, heightSpec);
        }
    }

    /**
     * Tracks touch state around ScrollView's own drag handling; the proxy path returns its own
     * boolean result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[929] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(ev, this, 41034);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (!scrollable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing and re-sending restarts the three-second countdown, so each release
                // extends the pause rather than stacking messages.
                scrollHandler.removeMessages(17);
                scrollHandler.sendEmptyMessageDelayed(17, 3 * 1000);
                // Starts polling the scroll offset so lastScrollY follows any fling that continues
                // after release.
                scrollHandler.removeMessages(18);
                scrollHandler.sendEmptyMessage(18);
                break;
        }
        try {
            // Stops any running auto-scroll so the user's drag is not fought by computeScroll.
            scroller.forceFinished(true);
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            LyricLog.e(tag, e);
            return false;
        }
    }

    /**
     * Forwards on the calling thread, unlike setLyric and the other setters that post to the main
     * thread.
     */
    @Override
    public void seek(long postion) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[927] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(postion, this, 41023).isSupported) {
            return;
        }
        lyricView.seek(postion);
    }

    @Override
    public void setColor(int color) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[928] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 41026).isSupported) {
            return;
        }
        lyricView.setColor(color);
    }

    /**
     * Sizes the paints used by the current sentence; see InnerLyricView.setHTextSize for which
     * paints change.
     */
    public void setFontHSize(int size) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[928] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(size, this, 41030).isSupported) {
            return;
        }
        lyricView.setHTextSize(size);
    }

    public void setFontSize(int size) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[928] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(size, this, 41029).isSupported) {
            return;
        }
        lyricView.setTextSize(size);
    }

    public void setFontTRSize(int size) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[928] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(size, this, 41031).isSupported) {
            return;
        }
        lyricView.setTrTextSize(size);
    }

    public void setForceAlpha(boolean forceAlpha) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[929] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(forceAlpha, this, 41037).isSupported) {
            return;
        }
        this.forceAlpha = forceAlpha;
    }

    @Override
    public void setHColor(int hColor) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[928] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(hColor, this, 41027).isSupported) {
            return;
        }
        this.lyricView.setHColor(hColor);
    }

    /**
     * Accepts null colors, but a non-null array needs at least two entries, and a non-null
     * positions array must have the same length as colors; either mismatch throws before anything
     * is posted.
     */
    public void setHGradientColor(@ColorInt @Nullable final int[] colors, @Nullable final float[] positions) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[929] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{colors, positions}, this, 41039).isSupported) {
            return;
        }
        if (colors != null && colors.length < 2) {
            throw new IllegalArgumentException(
                    "[setHGradientColor] 颜色参数需要设置至少两个颜色值");
        }
        if (positions != null && colors.length != positions.length) {
            throw new IllegalArgumentException(
                    "[setHGradientColor] 颜色参数和位置参数的数组长度必须相同！");
        }
        // Off the main thread the change is posted to this view's queue so the inner view is only
        // modified on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[924] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 40999).isSupported) {
                        return;
                    }
                    lyricView.setHGradientColor(colors, positions);
                }
            });
        } else {
            this.lyricView.setHGradientColor(colors, positions);
        }
    }

    /**
     * index selects which element of the array given to setLyric becomes trLyric; 0 or an index
     * beyond the array leaves no trLyric.
     */
    public void setIndexOfTrLyric(final int index) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[930] & 1) > 0 && SwordProxy.proxyOneArg(index, this, 41041).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[927] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 41020).isSupported) {
                        return;
                    }
                    lyricView.setTrLyricIndex(index);
                }
            });
        } else {
            lyricView.setTrLyricIndex(index);
        }
    }

    @Override
    public void setLyric(final Lyric... lyric) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[928] & 1) > 0 && SwordProxy.proxyOneArg(lyric, this, 41025).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[924] >> 7 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 41000).isSupported) {
                        return;
                    }
                    lyricView.setLyric(lyric);
                }
            });
        } else {
            lyricView.setLyric(lyric);
        }
    }

    /**
     * Takes effect on the next touch event; a scroll already under way is not stopped here.
     */
    public void setScrollable(boolean scrollable) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[929] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(scrollable, this, 41036).isSupported) {
            return;
        }
        this.scrollable = scrollable;
    }

    @Override
    public void setSpeed(long duration, float speed) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[927] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{duration, speed}, this, 41024).isSupported) {
            return;
        }
        lyricView.setSpeed(duration, speed);
    }

    /**
     * Applies the same alpha, color and stroke width to each stroke paint of the inner view.
     */
    public void setStrokeStyle(final int alpha, final int color, final int thickness) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[930] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{alpha, color, thickness}, this, 41042).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[925] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 41002).isSupported) {
                        return;
                    }
                    lyricView.applyStrokeStyle(alpha, color, thickness);
                }
            });
        } else {
            this.lyricView.applyStrokeStyle(alpha, color, thickness);
        }
    }

    @Override
    public void setTRColor(int trColor) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[928] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(trColor, this, 41028).isSupported) {
            return;
        }
        lyricView.setTRColor(trColor);
    }

    public void setTypeFace(final Typeface typeface) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[929] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(typeface, this, 41040).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[927] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 41019).isSupported) {
                        return;
                    }
                    lyricView.setTypeFace(typeface);
                }
            });
        } else {
            lyricView.setTypeFace(typeface);
        }
    }

    @Override
    public void start() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[927] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 41021).isSupported) {
            return;
        }
        lyricView.start();
    }

    @Override
    public void stop() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[927] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 41022).isSupported) {
            return;
        }
        lyricView.stop();
    }

    /**
     * Draws the lyric and reports its sizes; it reads the paints, margins, gravity and line
     * settings that BaseLyricView provides and calls back into the enclosing view's autoScrollTo
     * and forceAlpha.
     */
    private class InnerLyricView extends BaseLyricView {

        /**
         * Built from lyrics[0] by setLyric; onMeasure generates its UI lines and onDraw reads
         * them.
         */
        private Lyric currentLyric;
        private Lyric trLyric;
        /**
         * The array exactly as last passed to setLyric, kept so selectTrLyric can pick a new
         * trIndex later.
         */
        private Lyric[] lyrics = null;
        /**
         * Result of calHeight from the last measure with a positive width; it is used as this
         * view's exact height.
         */
        private int height = 0;
        /**
         * Zero until measured with a positive width; asyncPreOnDraw reports -1 while it is zero.
         */
        private int width = 0;
        /**
         * Index of the sentence playing at the last draw, -1 before any; it is passed back into
         * findCurrentLine and also decides which sentence calHeight measures with hRenderPaint20.
         */
        private int currentLine = -1;
        /**
         * Defaults to the second element of the lyric array.
         */
        private int trIndex = 1;
        /**
         * Set by the size and typeface setters so the next onMeasure regenerates lines even when
         * fitsSize returns false; cleared at the end of onDraw.
         */
        private boolean needRefresh = false;
        /**
         * Starts with width 0 and is replaced in onMeasure; when a trLyric exists the last one
         * built uses trRenderPaint20, and that instance is what onDraw passes to
         * drawGradientQRC30.
         */
        LyricGenerateUIParams uiParams = new LyricGenerateUIParams(hRenderPaint20, nRenderPaint20, 0);

        public InnerLyricView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setId(R.id.inner_lyric_view);
            TypedArray  a = context.obtainStyledAttributes(attrs, com.bribetro.R.styleable.LyricUI20, 0, 0);
            // When the boolean attribute at index 23 is true, stroking is enabled on
            // nRenderPaint20QRC and every stroke paint gets alpha 191, black and width 1.
            if (a.getBoolean(23, false)) {
                nRenderPaint20QRC.setEnableStroke(true);
                applyStrokeStyle(191, Color.BLACK, 1);
            }
            a.recycle();
        }

        /**
         * Sets, in this order, alpha, color and stroke width on one stroke paint.
         */
        private void setPaintStyle(Paint mPaint, int alpha, int color, int thickness) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[925] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{mPaint, alpha, Integer.valueOf(color), thickness}, this, 41003).isSupported) {
                return;
            }
            mPaint.setAlpha(alpha);
            mPaint.setColor(color);
            mPaint.setStrokeWidth(thickness);
        }

        /**
         * Adds up the same heights that onDraw advances y by, so the measured height matches the
         * drawn content and scroll targets stay in range. Example with two one-line sentences, no
         * trLyric, line heights 50 (h) and 40 (n), sentenceMargin 20, currentLine 0, type 20 and
         * lineNum 0: 50 + 20 + 40 = 110. Returns 0 when currentLyric has no sentences.
         */
        private int calHeight() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[925] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41007);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            if (Lyric.hasSentences(currentLyric)) {
                // Iterates copies of the sentence lists rather than the lyric's own lists.
                List<Sentence> sentences = new ArrayList<>(currentLyric.sentences);
                List<Sentence> trSentences = new ArrayList<>();
                if (Lyric.hasSentences(trLyric)) {
                    trSentences = new ArrayList<>(trLyric.sentences);
                }
                int height = 0;
                for (int i = 0; i < sentences.size(); i++) {
                    if (i != 0) {
                        height += sentenceMargin;
                    }
                    List<?> lines = sentences.get(i).getUILines();
                    for (int j = 0; j < lines.size(); j++) {
                        if (j != 0) {
                            height += lineMargin;
                        }
                        // The current sentence is measured with hRenderPaint20 except for type 30,
                        // which onDraw always draws with nRenderPaint20.
                        height += (i == currentLine && currentLyric.type != 30) ? hRenderPaint20.getLineHeight() : nRenderPaint20.getLineHeight();
                    }
                    if (i < trSentences.size()) {
                        List<?> trlines = trSentences.get(i).getUILines();
                        for (int k = 0; k < trlines.size(); k++) {
                            // Each trLyric line is preceded by trMargin for the first line and
                            // lineMargin for later ones, matching onDraw.
                            height += k != 0 ? lineMargin : trMargin;
                            height += trRenderPaint20.getLineHeight();
                        }
                    }
                }
                // When both the content height and lineNum are positive, lineNum extra
                // trRenderPaint20 line heights are added, which leaves room to scroll the last
                // sentence up.
                return (height <= 0 || this.lineNum <= 0) ? height :
                        height + trRenderPaint20.getLineHeight() * this.lineNum;
            }
            return 0;
        }

        /**
         * 选择翻译歌词
         */
        private void selectTrLyric() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[926] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 41010).isSupported) {
                return;
            }
            // A null or empty lyrics array leaves trLyric unchanged; otherwise trIndex must be at
            // least 1 and inside the array, or trLyric becomes null. Example: after setLyric(a, b)
            // with trIndex 1, trLyric is built from b; with trIndex 2 it is null.
            if (lyrics != null && lyrics.length > 0) {
                if (trIndex > 0 && lyrics.length > trIndex) {
                    Lyric temp = lyrics[trIndex];
                    if (temp != null) {
                        trLyric = new Lyric(temp);
                    } else {
                        trLyric = null;
                    }
                } else {
                    trLyric = null;
                }
            }
        }

        /**
         * Converts a line's top offset into a scroll target. With vertical CENTER gravity the
         * line's middle is placed at the middle of the scroll view: y 300, line height 50 and
         * viewport 150 give 300 + 25 - 75 = 250. Otherwise the line's top goes to the top.
         */
        private int getCurrentLineY(int y, RenderPaint20 paint) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[926] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{y, paint}, this, 41014);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            if (super.verticalGravity == Gravity.CENTER) {
                return (y + paint.getLineHeight() / 2) - ((View)getParent()).getMeasuredHeight() / 2;
            }
            return y;
        }

        /**
         * Five normal lines with their margins; with line height 40 and lineMargin 10 this is 250,
         * the distance above which autoScrollTo jumps instead of animating.
         */
        private int getSmoothScrollThreshold() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[926] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41013);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            return (nRenderPaint20.getLineHeight() + lineMargin) * 5;
        }

        /**
         * requestLayout makes onMeasure generate lines for the new trLyric and recompute the
         * height before the next draw.
         */
        void setTrLyricIndex(int index) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[926] & 1) > 0 && SwordProxy.proxyOneArg(index, this, 41009).isSupported) {
                return;
            }
            trIndex = index;
            selectTrLyric();
            requestLayout();
            invalidate();
        }

        /**
         * Returns -1 until onMeasure has seen a positive width, and 0 after that.
         */
        @Override
        public int asyncPreOnDraw(long uiTime) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[925] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(uiTime, this, 41006);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            return this.width <= 0 ? -1 : 0;
        }


        /**
         * Only changes the paints; no relayout or redraw is requested here, so the new stroke
         * shows on the next draw.
         */
        public void applyStrokeStyle(int alpha, int color, int thickness) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[925] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{alpha, color, thickness}, this, 41004).isSupported) {
                return;
            }
            setPaintStyle(nRenderPaint20.getStrokePaint(), alpha, color, thickness);
            setPaintStyle(nRenderPaint20QRC.getStrokePaint(), alpha, color, thickness);
            setPaintStyle(hRenderPaint20.getStrokePaint(), alpha, color, thickness);
            setPaintStyle(trRenderPaint20.getStrokePaint(), alpha, color, thickness);
        }

        /**
         * Height of lineNum lines using the taller of the h and n paints, plus lineMargin between
         * them: lineNum 2, heights 50 and 40, margin 10 give 110. The outer view uses this as its
         * exact height; a negative lineNum gives 0.
         */
        @Override
        public int getLineHeight() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[925] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41005);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            if (lineNum < 0) {
                return 0;
            }
            return (Math.max(hRenderPaint20.getLineHeight(), nRenderPaint20.getLineHeight()) * lineNum) +
                    (lineMargin * (lineNum - 1));
        }

        @Override
        public void onDraw(Canvas canvas) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[926] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(canvas, this, 41012).isSupported) {
                return;
            }
            super.onDraw(canvas);
            // 开始画歌词
            if (Lyric.hasSentences(currentLyric)) {
                final long time = renderHandler.getMusicPlayTime();
                currentLine = findCurrentLine(currentLine, currentLyric.sentences, time);
                ArrayList<Sentence> sentences = new ArrayList<>(currentLyric.sentences);
                List<Sentence> trSentences = new ArrayList<>();
                if (Lyric.hasSentences(trLyric)) {
                    trSentences = new ArrayList<>(trLyric.sentences);
                }
                int y = 0;
                for (int i = 0; i < sentences.size(); i++) {
                    // With sentenceNum > 0, drawing stops after the sentence at currentLine +
                    // sentenceNum - 1; for currentLine 4 and sentenceNum 2 the last sentence drawn
                    // is index 5.
                    if (sentenceNum > 0 && i > currentLine + sentenceNum - 1) {
                        break;
                    }
                    if (i != 0) {
                        y += sentenceMargin;
                    }
                    Sentence sentence = sentences.get(i);
                    boolean isCurrent = i == currentLine;
                    boolean isRTL = false;
                    // The first strong character decides direction, and text with none counts as
                    // LTR; an RTL current sentence skips the QRC branch and is drawn by drawLRC20
                    // with hRenderPaint20 in the last branch.
                    if (!TextUtils.isEmpty(sentence.text)) {
                        TextDirectionHeuristicCompat heuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
                        isRTL = heuristic.isRtl(sentence.text, 0, sentence.text.length());
                    }
                    List<?> lines = sentence.getUILines();
                    for (int j = 0; j < lines.size(); j++) {
                        if (j != 0) {
                            y += lineMargin;
                        }
                        SentenceUI20 sentenceUI = (SentenceUI20) lines.get(j);
                        RenderPaint20 usePaint = nRenderPaint20;
                        // Type 20 current sentences with enableQrc are drawn with the play time
                        // via drawQRC20, or with the gradient arrays via drawGradientQRC30 when
                        // mColors is set.
                        if (currentLyric.type == 20 && isCurrent && enableQrc && !isRTL) {
                            usePaint = hRenderPaint20;
                            sentenceUI.setForceAlpha(DeskLyricView.this.forceAlpha);
                            if (mColors == null) {
                                sentenceUI.drawQRC20(canvas, 0, y + hRenderPaint20.getBaseLine(),
                                        time, nRenderPaint20QRC, hRenderPaint20, cRenderPaint20);
                            } else {
                                sentenceUI.drawGradientQRC30(canvas, uiParams, 0, y + hRenderPaint20.getBaseLine(),
                                        time, nRenderPaint20QRC, hRenderPaint20, hRenderPaint20, mColors, mPositions);
                            }
                        } else if (currentLyric.type == 30) {
                            usePaint = nRenderPaint20;
                            sentenceUI.drawLRC20(canvas, 0, y + usePaint.getBaseLine(), usePaint);
                        } else {
                            if (isCurrent) {
                                usePaint = hRenderPaint20;
                            }
                            sentenceUI.drawLRC20(canvas, 0, y + usePaint.getBaseLine(), usePaint);
                        }
                        // Only the first line of the current sentence sets the scroll target;
                        // calling this on every frame is cheap because autoScrollTo ignores an
                        // unchanged target.
                        if (currentLyric.type != 30
                                && i == currentLine && j == 0) {
                            autoScrollTo(getCurrentLineY(y, usePaint), getSmoothScrollThreshold());
                        }
                        // The advance uses the paint actually chosen, which calHeight has to
                        // mirror for the height to match.
                        y += usePaint.getLineHeight();
                    }
                    if (i < trSentences.size()) {
                        List<?> trlines = trSentences.get(i).getUILines();
                        for (int k = 0; k < trlines.size(); k++) {
                            y += k != 0 ? lineMargin : trMargin;
                            SentenceUI20 sentenceUI = (SentenceUI20) trlines.get(k);
                            sentenceUI.drawLRC20(canvas, 0, y + trRenderPaint20.getBaseLine(),
                                    trRenderPaint20);
                            y += trRenderPaint20.getLineHeight();
                        }
                    }
                }
            }
            // Once a frame has been drawn, later measures regenerate lines only when fitsSize asks
            // for it.
            this.needRefresh = false;
        }

        /**
         * Regenerates the UI lines of both lyrics for the new width, then fixes this view to that
         * width and the height from calHeight. With a width of 0 nothing is regenerated and the
         * previous height is kept.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[926] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, 41011).isSupported) {
                return;
            }
            this.width = MeasureSpec.getSize(widthMeasureSpec);
            if (this.width > 0) {
                if (this.currentLyric != null) {
                    if (this.currentLyric.fitsSize(this.width, this.horizontalGravity) ||
                            this.needRefresh) {
                        // The main lyric is laid out with the h and n paints so the current and
                        // other sentences wrap with their own sizes.
                        this.uiParams = new LyricGenerateUIParams(hRenderPaint20, nRenderPaint20, width);
                        this.uiParams.setGravity(this.horizontalGravity);
                        this.currentLyric.generateLines(uiParams);
                    }
                }

                if (this.trLyric != null) {
                    if (this.trLyric.fitsSize(this.width, this.horizontalGravity) ||
                            this.needRefresh) {
                        //翻译只用一种字体
                        this.uiParams = new LyricGenerateUIParams(trRenderPaint20, trRenderPaint20, width);
                        this.uiParams.setGravity(this.horizontalGravity);
                        this.trLyric.generateLines(uiParams);
                    }
                }

                // Runs after both lyrics are regenerated, since it counts their UI lines.
                this.height = calHeight();
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY));
        }

        /**
         * Sizes the paints of the current sentence, including nRenderPaint20QRC, which the QRC
         * draw uses alongside hRenderPaint20; needRefresh forces re-wrapping on the next measure.
         */
        public void setHTextSize(float textSize) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[926] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(textSize, this, 41016).isSupported) {
                return;
            }
            hRenderPaint20.setTextSize(textSize);
            cRenderPaint20.setTextSize(textSize);
            nRenderPaint20QRC.setTextSize(textSize);
            this.needRefresh = true;
            requestLayout();
            invalidate();
        }

        /**
         * A null or empty array is stored in lyrics but leaves currentLyric and trLyric as they
         * were and requests no relayout. Otherwise trLyric is re-picked from the new array and the
         * view scrolls back to the top, animating when within the threshold and jumping otherwise.
         */
        @Override
        public void setLyric(final Lyric... lyric) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[925] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(lyric, this, 41008).isSupported) {
                return;
            }
            this.lyrics = lyric;
            if (this.lyrics != null && this.lyrics.length > 0) {
                Lyric one = this.lyrics[0];
                if (one == null) {
                    currentLyric = null;
                } else {
                    currentLyric = new Lyric(one);
                }
                selectTrLyric();
                autoScrollTo(0, getSmoothScrollThreshold());
                requestLayout();
                invalidate();
            }
        }

        /**
         * Changes only nRenderPaint20; nRenderPaint20QRC follows setHTextSize instead.
         */
        public void setTextSize(float textSize) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[927] & 1) > 0 && SwordProxy.proxyOneArg(textSize, this, 41017).isSupported) {
                return;
            }
            nRenderPaint20.setTextSize(textSize);
            this.needRefresh = true;
            requestLayout();
            invalidate();
        }

        /**
         * Sizes the single paint used to lay out and draw every trLyric line.
         */
        public void setTrTextSize(float textSize) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[927] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(textSize, this, 41018).isSupported) {
                return;
            }
            trRenderPaint20.setTextSize(textSize);
            this.needRefresh = true;
            requestLayout();
            invalidate();
        }

        /**
         * Applies one typeface to all five paints, then forces new line breaks since glyph widths
         * change.
         */
        public void setTypeFace(Typeface typeFace) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[926] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(typeFace, this, 41015).isSupported) {
                return;
            }
            hRenderPaint20.setTypeface(typeFace);
            nRenderPaint20.setTypeface(typeFace);
            cRenderPaint20.setTypeface(typeFace);
            trRenderPaint20.setTypeface(typeFace);
            nRenderPaint20QRC.setTypeface(typeFace);
            this.needRefresh = true;
            requestLayout();
            invalidate();
        }
    }
}
