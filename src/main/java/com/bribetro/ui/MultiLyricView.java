/*
 * Shows a whole lyric as a vertically scrolling list that follows playback. The outer ScrollView
 * hosts one inner view that measures and draws every sentence. Whenever the playing sentence
 * changes, the inner view posts a smooth scroll that centres that sentence. Touching the view
 * turns following off; after release, a main-thread handler polls the scroll position every 50 ms
 * until it stops changing, then turns following back on 3 seconds later. Playback and colour calls
 * go straight to the inner view, which uses the outer view's measured height both as padding and
 * as its centre offset.
 */
package com.bribetro.ui;

import android.content.Context;
import android.graphics.Canvas;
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

import androidx.core.text.TextDirectionHeuristicsCompat;

import com.bribetro.R;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.SentenceUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class MultiLyricView extends ScrollView implements LyricViewInterface {
    private final static long OBSERVE_SCROLL_DELAY = 50; //ms
    private static final long ENABLE_AUTO_SCROLL_DELAY = 3000; //ms
    protected String TAG;
    private static final int MSG_ENABLE_AUTO_SCROLL = 17;
    private static final int MSG_OBSERVE_SCROLL = 18;
    private static final int MSG_LYRIC_POSTER_LONG_PRESS = 19;

    /**
     * Drives the animated scrolls started by scrollToCenter; computeScroll steps it, and its
     * interpolator eases both ends of each move.
     */
    protected Scroller mOuterScroller;

    /**
     * Scroll position at the last poll; two equal reads in a row mean a fling has come to rest.
     */
    private int mLastScrollY = 0;

    private InnerLyricView innerLyricView; //所有显示代码都由这个View接管

    //默认可以滚动
    protected boolean mScrollEnable = true;
    //判断是否拖拽状态
    protected boolean mIsforceAlpha_placeholder_unused_guard = false;

    /**
     * Bound to the main looper so the flag and scroll reads happen on the UI thread. The two
     * messages form a chain: MSG_OBSERVE_SCROLL repeats while the view moves, then
     * MSG_ENABLE_AUTO_SCROLL fires once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ENABLE_AUTO_SCROLL:
                    mScrollEnable = true;
                    break;
                case MSG_OBSERVE_SCROLL:
                    // Watches a fling until the scroll position rests, then waits before following
                    // the lyric again.
                    if (getScrollY() != mLastScrollY) {
                        mLastScrollY = getScrollY();
                        sendEmptyMessageDelayed(MSG_OBSERVE_SCROLL, OBSERVE_SCROLL_DELAY);
                    } else {
                        // For example, a fling from 400 to 900 keeps re-posting every 50 ms; once
                        // a read matches the last one, following resumes 3000 ms later.
                        sendEmptyMessageDelayed(MSG_ENABLE_AUTO_SCROLL, ENABLE_AUTO_SCROLL_DELAY);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public MultiLyricView(Context context) {
        this(context, null);
    }

    public MultiLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TAG = "MultiLyricView";
        mOuterScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        // The two-argument constructor runs the inner view's init, which makes its paints.
        innerLyricView = new InnerLyricView(context, attrs);
        // Full width with wrapped height; the inner onMeasure sets its own height from the lyric
        // regardless of the spec.
        addView(innerLyricView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The user drags: the view stops following the playing line.
                mScrollEnable = false;
                // Stops any centring animation and drops pending timers, so an earlier release's
                // countdown cannot re-enable following mid-drag.
                mOuterScroller.forceFinished(true);
                mHandler.removeMessages(MSG_ENABLE_AUTO_SCROLL);
                mHandler.removeMessages(MSG_OBSERVE_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastScrollY = getScrollY();
                // Starts polling from the release position so the fling that follows is waited
                // out.
                mHandler.sendEmptyMessageDelayed(MSG_OBSERVE_SCROLL, OBSERVE_SCROLL_DELAY);
                break;
            default:
                break;
        }
        // ScrollView still performs the actual drag and fling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame scrolls and invalidates, which leads to another
        // computeScroll; once it ends, ScrollView's own fling handling takes over.
        if (mOuterScroller.computeScrollOffset()) {
            scrollTo(0, mOuterScroller.getCurrY());
            postInvalidate();
        } else {
            super.computeScroll();
        }
    }

    /**
     * Scrolls smoothly so that the given y of the inner view stands in the middle, unless the user
     * is scrolling.
     */
    private void scrollToCenter(int y) {
        if (!mScrollEnable) {
            return;
        }
        // Puts y at mid-height, clamped at the top. For example, y 1500 with height 800 gives
        // target 1100, and y 300 gives 0.
        int target = Math.max(0, y - getMeasuredHeight() / 2);
        int current = getScrollY();
        if (target == current) {
            return;
        }
        // A new target replaces any animation still running; the scroll starts from the current
        // position using the scroller's default duration.
        mOuterScroller.forceFinished(true);
        mOuterScroller.startScroll(0, current, 0, target - current);
        postInvalidate();
    }

    @Override
    public void seek(long time) {
        innerLyricView.seek(time);
    }

    @Override
    public void setColor(int color) {
        innerLyricView.setColor(color);
    }

    @Override
    public void setHColor(int color) {
        innerLyricView.setHColor(color);
    }

    @Override
    public void setLyric(Lyric... lyrics) {
        innerLyricView.setLyric(lyrics);
    }

    @Override
    public void setSpeed(long time, float speed) {
        innerLyricView.setSpeed(time, speed);
    }

    @Override
    public void setTRColor(int color) {
        innerLyricView.setTRColor(color);
    }

    @Override
    public void start() {
        innerLyricView.start();
    }

    @Override
    public void stop() {
        innerLyricView.stop();
    }

    /**
     * Draws every line of the lyric, the sentence sung now highlighted (word by word for QRC
     * lyrics), with half the outer view's height free above the first line and below the last, so
     * each can stand in the middle.
     */
    private class InnerLyricView extends BaseLyricView {
        /**
         * Each method reads mLyric once into a local, so a concurrent setLyric cannot swap the
         * lyric partway through a measure, frame step or draw.
         */
        private volatile Lyric mLyric;
        /**
         * -1 means no sentence has been chosen yet. It is reset for each new lyric, so the first
         * frame always sees a change and scrolls.
         */
        private volatile int mCurrentLine = -1;
        private volatile long mTime;

        InnerLyricView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setLyric(Lyric... lyrics) {
            // A null, empty or sentence-less input leaves mLyric null, so measuring adds no height
            // and drawing shows nothing.
            Lyric copy = (lyrics != null && lyrics.length > 0 && lyrics[0] != null) ? new Lyric(lyrics[0]) : null;
            mLyric = Lyric.hasSentences(copy) ? copy : null;
            mCurrentLine = -1;
            // Posted so that layout and redraw run on the view's UI thread, whichever thread set
            // the lyric.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                    invalidate();
                }
            });
        }

        /**
         * Each wrapped line of a sentence takes one step: the line height plus the gap between
         * lines.
         */
        private int lineStep() {
            return nRenderPaint20.getLineHeight() + lineMargin;
        }

        /** Top of sentence index within the lyric lines (the free space above not counted). */
        private int sentenceTop(Lyric lyric, int index) {
            // For example, with a step of 50 and a margin of 20, sentences of 2 and 1 lines give
            // index 2 a top of 120 + 70 = 190. An index past the end returns the total height,
            // trailing margin included.
            int y = 0;
            for (int i = 0; i < index && i < lyric.sentences.size(); i++) {
                y += lyric.sentences.get(i).uiSentences.size() * lineStep() + sentenceMargin;
            }
            return y;
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MultiLyricView.this.getMeasuredHeight();
            Lyric lyric = mLyric;
            if (Lyric.hasSentences(lyric) && width > 0) {
                // Lines are regenerated for this width and gravity only when fitsSize returns
                // true.
                if (lyric.fitsSize(width, horizontalGravity)) {
                    LyricGenerateUIParams params = new LyricGenerateUIParams(hRenderPaint20, nRenderPaint20, width);
                    params.setGravity(horizontalGravity);
                    lyric.generateLines(params);
                }
                // Adds the lyric's height to the outer height, giving half of the free space above
                // and half below; an outer height of 800 and lyric height of 1900 make 2700.
                height += sentenceTop(lyric, lyric.sentences.size());
            }
            setMeasuredDimension(width, height);
        }

        @Override
        public int asyncPreOnDraw(long time) {
            // Kept for onDraw's word-by-word highlight.
            mTime = time;
            Lyric lyric = mLyric;
            if (!Lyric.hasSentences(lyric)) {
                return -1;
            }
            // The search starts from the current sentence, or from 0 before any has been chosen.
            int line = findCurrentLine(Math.max(mCurrentLine, 0), lyric.sentences, time);
            if (line != mCurrentLine) {
                mCurrentLine = line;
                // The sentence's middle in inner coordinates. With height 800, top 600 and 2 lines
                // of step 50, this gives 400 + 600 + 50 = 1050, and scrollToCenter targets 650.
                final int center = MultiLyricView.this.getMeasuredHeight() / 2 + sentenceTop(lyric, line)
                        + lyric.sentences.get(line).uiSentences.size() * lineStep() / 2;
                // Posted to the outer view so the scroll flag and scroller are used on the UI
                // thread.
                MultiLyricView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToCenter(center);
                    }
                });
                // Returns 0 here, the same as a QRC frame, because the highlight has moved to
                // another sentence.
                return 0;
            }
            // QRC lines are highlighted word by word, so they redraw every frame.
            return isQrcDraw(lyric) ? 0 : -1;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Lyric lyric = mLyric;
            if (!Lyric.hasSentences(lyric)) {
                return;
            }
            try {
                // Starts below the free space added in onMeasure, so drawn positions match the
                // centres computed in asyncPreOnDraw.
                int y = MultiLyricView.this.getMeasuredHeight() / 2;
                boolean qrc = isQrcDraw(lyric);
                for (int i = 0; i < lyric.sentences.size(); i++) {
                    Sentence sentence = lyric.sentences.get(i);
                    boolean current = i == mCurrentLine;
                    for (SentenceUI20 ui : sentence.uiSentences) {
                        int baseLine = y + nRenderPaint20.getBaseLine();
                        if (current && qrc) {
                            ui.drawQRC20(canvas, 0, baseLine, mTime, nRenderPaint20, hRenderPaint20, cRenderPaint20);
                        } else {
                            // Only the current sentence gets the highlight paint; every other
                            // sentence uses the normal paint.
                            ui.drawLRC20(canvas, 0, baseLine, current ? hRenderPaint20 : nRenderPaint20, current);
                        }
                        y += lineStep();
                    }
                    // Adds the margin after every sentence, the same way sentenceTop does.
                    y += sentenceMargin;
                }
            } catch (Exception e) {
                // An exception is logged, and the rest of this frame's lines are skipped.
                LyricLog.errorWithCause(TAG, e);
            }
        }
    }
}
