/*
 * Shows synchronized lyrics in a vertically scrolling container whose single child, the inner
 * LyricView, paints the main, translated and romanized lines. While it draws, the child asks this
 * outer view to scroll so that the highlighted line sits near the vertical center. A timer thread
 * owned by UnMemLeakUIHandler ticks every 100 ms, works out the current line from elapsed playback
 * time, and posts redraws to the main thread; startTimer, stopTimer and setVisibility start and
 * stop it. A touch suspends auto-scrolling until three seconds after release and polls the scroll
 * position so ScrollListeners learn where it settled. Almost every method first checks a shared
 * switch table and may hand the call to a proxy instead.
 */
package com.bribetro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.bribetro.BribeTro;
import com.bribetro.R;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricUI;
import com.bribetro.base.LyricUIInterface;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.fakelyric.FakeLyric;
import com.bribetro.fakelyric.FakeLyricSentence;
import com.bribetro.lrc.LrcLyricUI;
import com.bribetro.qrc.QrcLyricUI;
import com.bribetro.qrc.TRLyricUI;
import com.bribetro.textlyric.TextLyricUI;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可垂直滚动
 */
public class LyricScrollView extends ScrollView implements LyricUIInterface {
    /**
     * Log tag. The constructor appends the lyricTAG attribute to it before the inner view is
     * built, so the inner handler's timer thread and the wake lock are both named with the
     * extended tag.
     */
    protected String TAG = "LyricUI";
    /**
     * When false, onTouchEvent returns false before any handling. drawMultiLine then draws the
     * text-style lyric types as one static block, and keeps the highlighted line at the top
     * instead of the center.
     */
    protected boolean mScrollEnable = true;
    /**
     * Set by finger down and move events and cleared by the delayed MSG_ENABLE_AUTO_SCROLL. While
     * it is true, scrollToYPos and computeScroll leave the scroll alone and drawTips skips its
     * position reset. isYScrolling and setYScrolling read and write this same flag.
     */
    protected boolean mIsOnTouch = false;
    /**
     * True while an over-wide single line is being scrolled sideways. drawSingleLine sets it when
     * it starts that scroll and clears it when the sentence changes, and the inner computeScroll
     * applies scroller positions only while it is set.
     */
    protected boolean mInnerScrolling = false;
    /**
     * The only child view, created and added in the two-argument constructor. Most forwarding
     * methods dereference it without a null check.
     */
    private LyricView mLyricView = null;
    /**
     * Paints, line metrics and display flags shared by the outer and inner views; measuring,
     * layout and drawing all read it.
     */
    private LyricViewParams mLyricViewParams = null;
    /**
     * Notified from onOverScrolled and from the idle poll, and only for lyric types 10 and 20. The
     * register and unregister methods are synchronized on this view.
     */
    private ArrayList<ScrollListener> mScrollListenerList = new ArrayList<>();
    /**
     * Scroll Y seen at the previous 50 ms poll; the poll stops once two samples in a row are
     * equal.
     */
    private int mLastScrollY = 0;
    /**
     * Copied from the static field when the view is created and may be null. Each use checks for
     * null and falls back to no manual offset, zero padding, or starting the timer
     * unconditionally.
     */
    private LyricUIProxy mLyricUIProxy = BribeTro.lyricUIProxy;
    /**
     * Passed to QrcLyricUI.setHighlightEnabled right before every karaoke sentence is drawn, so a
     * change applies from the next frame on.
     */
    private boolean mForceAlpha = false;
    /**
     * What codes for mHandler only. The inner handler uses its own codes: 0, 33, 34, 49 and 50.
     */
    private static final int MSG_ENABLE_AUTO_SCROLL = 17;
    private static final int MSG_OBSERVE_SCROLL = 18;
    private static final int MSG_LYRIC_POSTER_LONG_PRESS = 19;

    // 停止滚动3秒后，恢复自动滚动
    private static final long ENABLE_AUTO_SCROLL_DELAY = 3000;

    // 滚动监听间隔
    private static final long OBSERVE_SCROLL_DELAY = 50;
    /**
     * 处理临时事务
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so these cases may touch view state directly.
        @Override
        public void handleMessage(Message msg) {
            // Early-exit check repeated at the top of every method below: when this method's bit
            // is set in the shared switch table and the proxy reports the call as supported, the
            // proxy's handling replaces the body.
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[928] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 74630).isSupported) {
                return;
            }
            // Unknown codes fall through to the empty default branch and are ignored.
            switch (msg.what) {
                // 重新启用自动滚动
                case MSG_ENABLE_AUTO_SCROLL:
                    // Clearing the flag re-enables auto-scrolling; the next draw's call to
                    // scrollToYPos brings the highlighted line back to the center.
                    mIsOnTouch = false;
                    break;
                case MSG_OBSERVE_SCROLL:
                    // Compares against the previous sample. While the view is still moving, the
                    // new position is stored and another sample is taken 50 ms later.
                    int nowScrollY = getScrollY();
                    if (mLastScrollY != nowScrollY) {
                        mLastScrollY = nowScrollY;
                        mHandler.sendEmptyMessageDelayed(MSG_OBSERVE_SCROLL,
                                OBSERVE_SCROLL_DELAY);
                    } else {
                        // Scrolling has settled, because two samples in a row are equal. If the
                        // view never moved after the finger lifted, this branch runs on the first
                        // sample.
                        if (getLyricType() == 10
                                || getLyricType() == 20) {
                            // 箱子位置
                            int targetY = nowScrollY
                                    + getMeasuredHeight()
                                    / 2
                                    + (mLyricViewParams.mainPaints.lineHeight / 2);
                            // targetY is the content y of the center band. For example, scrollY
                            // 400, measured height 600 and lineHeight 40 give 400 + 300 + 20 =
                            // 720.
                            for (ScrollListener listener : mScrollListenerList) {
                                listener.onScrollIdle(targetY);
                            }
                        }
                    }
                    break;
                case MSG_LYRIC_POSTER_LONG_PRESS:
                    // setPressOffset posts this message, so the redraw that paints the selection
                    // background at the new offset runs on the main thread.
                    mLyricView.invalidate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null attribute set reaches obtainStyledAttributes in the two-argument constructor, so
     * every styled attribute takes its default.
     */
    public LyricScrollView(Context context) {
        this(context, null);

    }

    /**
     * 更新缓冲的延迟
     */
    public void adjustDifference(long difference) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[941] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(difference, this, 74734).isSupported) {
            return;
        }
        // The inner view adds the difference to its baseTime, so getCurrentPosition then reports a
        // position that many milliseconds lower. A positive value makes the lyrics lag behind.
        mLyricView.adjustDifference2(difference);
    }

    /**
     * The plain flag set by setScrollEnable.
     */
    public boolean canScrollEnable() {
        byte[] switches7 = SwordSwitches.switches7;
        // Value-returning form of the switch check: when the proxy handles the call, its boxed
        // result is unboxed and returned in place of the normal value.
        if (switches7 != null && (switches7[937] >> 6 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                    74703);
            if (_taskResult.isSupported) {
                return (Boolean) _taskResult.result;
            }
        }
        return mScrollEnable;
    }

    /**
     * 清除歌词
     */
    public void clearLyric() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[943] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74745).isSupported) {
            return;
        }
        // Empties the three lyric objects in place but leaves the inner load state unchanged.
        if (mLyricView != null) {
            // lyric
            mLyricView.lyric.clear();
            // 翻译
            mLyricView.translatedLyric.clear();
            // 罗马音
            mLyricView.romaLyric.clear();
        }
    }

    /**
     * Drives the animation that scrollToYPos starts on mOuterScroller, one step per frame.
     */
    @Override
    public void computeScroll() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[940] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74728).isSupported) {
            return;
        }
        // A new Scroller has zero duration, so nothing happens here until startScroll has run at
        // least once.
        if (mOuterScroller.getDuration() > 0) {
            // Each frame moves to the interpolated Y and posts another invalidate, which keeps
            // frames coming until computeScrollOffset reports the end. A touch stops this because
            // the finger owns the position.
            if (mOuterScroller.computeScrollOffset() && !mIsOnTouch) {
                smoothScrollTo(mOuterScroller.getCurrX(),
                        mOuterScroller.getCurrY());
                postInvalidate();
            }
        }
        super.computeScroll();
    }

    /**
     * Sentence count of the main lyric, or 0 when the inner lyric is null.
     */
    public int getLyricSize() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[937] >> 1 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                    74698);
            if (_taskResult.isSupported) {
                return (Integer) _taskResult.result;
            }
        }
        return mLyricView.getLyricSize2();
    }

    /**
     * The listener code treats types 10 and 20 as the timed kinds that report scroll positions.
     */
    public int getLyricType() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[937] & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                    74697);
            if (_taskResult.isSupported) {
                return (Integer) _taskResult.result;
            }
        }
        return mLyricView.getLyricType2();
    }

    /**
     * The argument is used as a y coordinate in the inner view. The result is the nearest drawn
     * line index, or -1 until the positions of every sentence have been recorded.
     */
    public int getSelectLyricIndex(int index) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[944] >> 1 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(index, this,
                    74754);
            if (_taskResult.isSupported) {
                return (Integer) _taskResult.result;
            }
        }
        return mLyricView.findNearestLineIndex(index);
    }

    /**
     * 获取离该纵坐标最近的句子的开始时间
     */
    public long getSentenceStartTimeUseOffset(int i) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[938] >> 4 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(i, this,
                    74709);
            if (_taskResult.isSupported) {
                return (Long) _taskResult.result;
            }
        }
        // Any exception is logged and 0 is returned. A 0 result therefore cannot be told apart
        // from a first line that starts at time 0.
        try {
            return mLyricView.getSentenceStartTime(i);
        } catch (Exception e) {
            LyricLog.errorWithCause(TAG, e);
        }
        return 0;
    }

    /**
     * Both conditions are needed: the sentence count must be above zero and the load state must be
     * 70.
     */
    public boolean hasLyric() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[943] >> 4 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                    74749);
            if (_taskResult.isSupported) {
                return (Boolean) _taskResult.result;
            }
        }
        return getLyricSize() > 0
                && mLyricView.state == 70;
    }

    /**
     * 是否存在罗马音歌词
     *
     * @return true:歌词加载成功且存在罗马音歌词
     */
    public boolean hasRomaLyric() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[936] >> 7 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                    74696);
            if (_taskResult.isSupported) {
                return (Boolean) _taskResult.result;
            }
        }
        // Requires load state 70 and a non-empty roma lyric; the showRoma display flag is not
        // consulted here.
        return isLoadSuc()
                && mLyricView.hasRomaLines();
    }

    /**
     * 是否存在翻译歌词
     *
     * @return true:歌词加载成功且存在翻译歌词
     */
    public boolean hasTranslatedLyric() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[936] >> 6 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                    74695);
            if (_taskResult.isSupported) {
                return (Boolean) _taskResult.result;
            }
        }
        // Requires load state 70 and a non-empty translated lyric, whatever showTranslated says.
        return isLoadSuc()
                && mLyricView.hasTranslatedLines();
    }

    /**
     * 歌词是否加载完成
     *
     * @return true 歌词加载完成
     */
    public boolean isLoadSuc() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[936] >> 3 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                    74692);
            if (_taskResult.isSupported) {
                return (Boolean) _taskResult.result;
            }
        }
        // State 70 is the only state in which onDraw draws lyrics; for every other state,
        // setState2 clears all three lyrics.
        return mLyricView.state == 70;
    }

    /**
     * Shown means lines exist and showLyricType turned the roma flag on. showLyricType turns the
     * flag off when translation is also requested and present.
     */
    public boolean isRomaLyricShown() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[936] >> 5 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                    74694);
            if (_taskResult.isSupported) {
                return (Boolean) _taskResult.result;
            }
        }
        return mLyricView.hasRomaLines()
                && this.mLyricViewParams.showRoma;
    }

    /**
     * Wherever both checks appear in drawing and measuring, this one is tested first, so
     * translation wins if both are true.
     */
    public boolean isTranslatedLyricShown() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[936] >> 4 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                    74693);
            if (_taskResult.isSupported) {
                return (Boolean) _taskResult.result;
            }
        }
        return mLyricView.hasTranslatedLines()
                && this.mLyricViewParams.showTranslated;
    }

    // 判断歌词是否在 X 方向上滚动
    @Override
    public boolean isXScrolling() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[940] & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                    74721);
            if (_taskResult.isSupported) {
                return (Boolean) _taskResult.result;
            }
        }
        // Reports the inner horizontal-scroll flag, not the outer vertical scroll.
        return mInnerScrolling;
    }

    // 判断歌词是否在 Y 方向上滚动
    public boolean isYScrolling() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[940] >> 2 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                    74723);
            if (_taskResult.isSupported) {
                return (Boolean) _taskResult.result;
            }
        }
        // Returns the touch flag, so Y scrolling here means the vertical scrolling the user drives
        // by hand.
        return mIsOnTouch;
    }

    /**
     * Lets ScrollView decide whether to take the gesture from the inner view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[939] >> 1 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(event, this,
                    74714);
            if (_taskResult.isSupported) {
                return (Boolean) _taskResult.result;
            }
        }
        // An exception from the platform's interception is logged and swallowed. Returning false
        // leaves the events with the child.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            LyricLog
                    .error(TAG, "onInterceptTouchEvent error is:" + e.toString());
        }
        return false;
    }

    /**
     * Overrides the height only when the layout asks for WRAP_CONTENT; other heights pass through
     * unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[936] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{
                widthMeasureSpec, heightMeasureSpec}, this, 74691).isSupported) {
            return;
        }
        // Starts from the parent's size and mode, which stay as they are when maxLines is -1.
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // 如果要wrapcontent，且不是单句模式用这个
        if (lp.height == LayoutParams.WRAP_CONTENT && !mLyricViewParams.singleLine) {
            // Example with lineHeight 40 and lineSpacing 10 for three lines: with a translation or
            // roma shown the height is 50 × (3 × 2 − 1) = 250; otherwise it is 50 × 3 + 10 = 160.
            if (mLyricViewParams.maxLines != -1) {
                if (isTranslatedLyricShown() || isRomaLyricShown()) {
                    desiredHeight = (mLyricViewParams.mainPaints.lineHeight + mLyricViewParams.mainPaints.lineSpacing)
                            * (mLyricViewParams.maxLines * 2 - 1);
                } else {
                    desiredHeight = (mLyricViewParams.mainPaints.lineHeight + mLyricViewParams.mainPaints.lineSpacing)
                            * mLyricViewParams.maxLines
                            + mLyricViewParams.mainPaints.lineSpacing;
                }
                // Fixing the mode to EXACTLY stops ScrollView from growing the view to fit the
                // tall inner content.
                mode = MeasureSpec.EXACTLY;
            }
        } else if (lp.height == LayoutParams.WRAP_CONTENT
                && mLyricViewParams.singleLine) {
            // Single-line mode is one line with a spacing above and below. For example, 40 + 10 ×
            // 2 = 60.
            desiredHeight = mLyricViewParams.mainPaints.lineHeight + mLyricViewParams.mainPaints.lineSpacing * 2;
            mode = MeasureSpec.EXACTLY;
        }
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(desiredHeight, mode));
    }

    /**
     * ScrollView routes its drag and fling movement through this callback.
     */
    @SuppressLint("NewApi")
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                               boolean clampedY) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[939] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{
                scrollX, scrollY, clampedX, clampedY}, this, 74716).isSupported) {
            return;
        }
        // Only types 10 and 20 report positions; other lyric types scroll without notifying
        // anyone.
        if (getLyricType() == 10
                || getLyricType() == 20) {
            for (ScrollListener listener : mScrollListenerList) {
                // 箱子位置
                int targetY = getMeasuredHeight() / 2
                        + (mLyricViewParams.mainPaints.lineHeight / 2);
                // super.onOverScrolled below is what applies the new scroll, so getScrollY here
                // still returns the position before this step and listeners get a y one step
                // behind.
                listener.onScrolled(getScrollY() + targetY);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[939] >> 2 & 1) > 0) {
            SwordProxyResult _taskResult = SwordProxy.proxyOneArg(ev, this,
                    74715);
            if (_taskResult.isSupported) {
                return (Boolean) _taskResult.result;
            }
        }
        // Returning false means the view does not consume the gesture, so with scrolling disabled
        // it never starts.
        if (!mScrollEnable) {
            return false;
        }

        // getAction rather than getActionMasked is used, so actions that carry a pointer index
        // match no case and only go on to ScrollView.
        switch (ev.getAction()) {
            // 当手指点下时，停用自动滚动
            case MotionEvent.ACTION_DOWN:
                // Down and move both mark a touch, which suspends auto-scrolling and the tip
                // position reset.
                mIsOnTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                mIsOnTouch = true;
                break;
            // 当手指抬起时，延时启用自动滚动
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing first means each release restarts the full three-second wait instead of
                // stacking timers.
                mHandler.removeMessages(MSG_ENABLE_AUTO_SCROLL);
                mHandler.sendEmptyMessageDelayed(MSG_ENABLE_AUTO_SCROLL,
                        ENABLE_AUTO_SCROLL_DELAY);
                // 开始监听滚动情况
                mHandler.removeMessages(MSG_OBSERVE_SCROLL);
                // Restarts the 50 ms poll that reports the position once a fling settles.
                mHandler.sendEmptyMessage(MSG_OBSERVE_SCROLL);
                break;
        }

        try {
            // Stops any running auto-scroll animation on every touch event so that it does not
            // fight the finger.
            mOuterScroller.forceFinished(true);

            return super.onTouchEvent(ev);
        } catch (Exception e) {
            LyricLog.errorWithCause(TAG, e);

            return false;
        }
    }

    /**
     * Goes through the inner handler, which both requests a layout and invalidates, so measured
     * height and drawing are recomputed.
     */
    public void refresh() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[937] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74699).isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.requestRedraw();
        }
    }

    /**
     * Invalidates only: the inner view repaints but is not measured again.
     */
    public void refreshLyricView() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[936] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74689).isSupported) {
            return;
        }
        mLyricView.invalidate();
    }

    /**
     * Puts both the inner horizontal scroll and the outer vertical scroll back to the origin.
     */
    public void refreshPosition() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[943] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74750).isSupported) {
            return;
        }
        // The scroller finals are reset too, so the next scrollToYPos and scrollInnerHorizontally
        // measure from 0. Exceptions, such as a view without a parent, are logged.
        try {
            View parent = (View) mLyricView.getParent();
            mLyricView.scrollTo(0, 0);
            parent.scrollTo(0, 0);
            mInnerScroller.setFinalX(0);
            mOuterScroller.setFinalY(0);
        } catch (Exception e) {
            LyricLog.errorWithCause(TAG, e);
        }
    }

    /**
     * ArrayList accepts duplicates; a listener registered twice is called twice per event.
     */
    public synchronized void registerScrollListener(
            ScrollListener listenerToAdd) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[935] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(listenerToAdd, this, 74684).isSupported) {
            return;
        }
        mScrollListenerList.add(listenerToAdd);
    }

    /**
     * Adds only the switch check; the scroll itself is ScrollView's.
     */
    @Override
    public void scrollTo(int x, int y) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[941] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{x, y}, this, 74729).isSupported) {
            return;
        }
        super.scrollTo(x, y);
    }

    /**
     * Interface method. The y argument becomes the scroll duration in milliseconds, and the inner
     * view only starts the scroll while mInnerScrolling is true.
     */
    @Override
    // x轴的滚动
    public void scrollToXPos(int x, int y) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[940] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{x, y}, this, 74725).isSupported) {
            return;
        }
        mLyricView.scrollInnerHorizontally(x, y);
    }

    /**
     * Interface method. Jumps at once, without animation and without updating mOuterScroller.
     */
    @Override
    // x轴和y轴的滚动
    public void scrollToXYPos(int x, int y) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[940] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{x, y}, this, 74726).isSupported) {
            return;
        }
        // The scroller's final Y is left behind, so the next scrollToYPos sees the mismatch and
        // rebases its start on the actual scroll.
        this.scrollTo(x, y);
    }

    // Y轴的滚动
    public void scrollToYPos(int y) {
        // Called from every frame of drawMultiLine for the highlighted line.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[940] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(y, this, 74727).isSupported) {
            return;
        }
        // Nothing happens while the user is touching or the flag was set by setYScrolling.
        if (!mIsOnTouch) {
            // The threshold below is five lines. With lineHeight 40 and spacing 10 that is 5 × 50
            // = 250 px.
            int difference = y - this.mOuterScroller.getFinalY();
            int disToStableValue = Math
                    .abs(this.getScrollY() - this.mOuterScroller.getFinalY());

            // 当差值为0，且偏移量小于5行高度时，直接返回
            if (difference == 0
                    && disToStableValue < 5 * (mLyricViewParams.mainPaints.lineHeight + mLyricViewParams.mainPaints.lineSpacing)) {
                return;
            }

            // A user drag or an animation still running leaves the view away from the final Y.
            // Rebasing makes the next animation start from where the view really is.
            if (this.getScrollY() != this.mOuterScroller.getFinalY()) {
                this.mOuterScroller.setFinalY(this.getScrollY());
            }

            // Example: scroll and final at 300 with a target of 350 gives a 50 px animation over
            // one second; a target of 900 gives 600 px, which exceeds 250, so the view jumps
            // straight there.
            difference = y - this.mOuterScroller.getFinalY();
            // A large jump, such as after a seek, is applied at once because a one-second
            // animation across many lines would lag behind the song.
            if (Math.abs(difference) > 5 * (mLyricViewParams.mainPaints.lineHeight + mLyricViewParams.mainPaints.lineSpacing)) {
                this.scrollTo(0, y);
                this.mOuterScroller.setFinalY(y);
            } else {
                // computeScroll then advances this animation frame by frame.
                mOuterScroller.startScroll(mOuterScroller.getFinalX(),
                        mOuterScroller.getFinalY(), 0, difference, 1000);
                invalidate();
            }
        }
    }

    /**
     * The position is in milliseconds; the inner view resets its time base and line index from it.
     */
    public void seek(long currentPosition) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[941] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(currentPosition, this, 74732).isSupported) {
            return;
        }
        mLyricView.seekTo(currentPosition);
    }

    /**
     * Applies to the inner view, which receives the touches, not to this container.
     */
    @Override
    public void setClickable(boolean clickable) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[935] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(clickable, this, 74687).isSupported) {
            return;
        }
        mLyricView.setClickable(clickable);
    }

    /**
     * Sets the same color on both the main and the translation paints.
     */
    public void setColor(int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[938] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(color, this, 74706).isSupported) {
            return;
        }
        mLyricView.setColors(color, color);
    }

    /**
     * Highlight color, again applied to both paint sets.
     */
    public void setColorH(int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[937] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(color, this, 74704).isSupported) {
            return;
        }
        mLyricView.setHighlightColors(color, color);
    }

    /**
     * Text drawn when the load state matches none of the states onDraw handles by name.
     */
    public void setDefaultTips(String hanzi) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[941] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(hanzi, this, 74735).isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.setDefaultTips2(hanzi);
        }
    }

    /**
     * Subtracted from the tip baseline, so a positive value moves the tip up.
     */
    public void setDefaultTipsYOffset(int val) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[938] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(val, this, 74708).isSupported) {
            return;
        }
        // No redraw is requested; the offset applies from the next frame.
        mLyricView.setDefaultTipsYOffset2(val);
    }

    /**
     * Sets the reference that scrollInnerHorizontally measures its next delta from, without
     * animating.
     */
    @Override
    public void setFinalXPos(int x) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[939] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(x, this, 74719).isSupported) {
            return;
        }
        mInnerScroller.setFinalX(x);
    }

    /**
     * scrollToYPos compares both its target and the current scroll against this value.
     */
    public void setFinalYPos(int y) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[939] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(y, this, 74720).isSupported) {
            return;
        }
        mOuterScroller.setFinalY(y);
    }

    /**
     * The one size is passed for both the main and the translation size.
     */
    public void setFontSize(int fontsize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[942] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(fontsize, this, 74740).isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.setFontSize2(fontsize, fontsize);
        }
    }

    /**
     * 强制设置两种歌词的透明度
     */
    public void setForceAlpha(boolean isForce) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[936] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(isForce, this, 74690).isSupported) {
            return;
        }
        // Read on the next karaoke draw; no redraw is requested.
        this.mForceAlpha = isForce;
    }

    /**
     * The inner view stores the gravity and redraws. Lines are laid out again with it only on the
     * next setLyrics or width change.
     */
    public void setGravity(int gravity) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[937] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(gravity, this, 74700).isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.setGravity2(gravity);
        }
    }

    /**
     * Changes both paint sets without requesting a redraw, so the change shows on the next frame.
     */
    public void setIsBold(boolean bold) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[943] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(bold, this, 74751).isSupported) {
            return;
        }
        mLyricViewParams.mainPaints.setBold(bold);
        mLyricViewParams.transPaints.setBold(bold);
    }

    /**
     * Silently ignored when there is no inner view.
     */
    public void setLyric(Lyric l, Lyric tr, Lyric roma, int loadState) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[942] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{
                l, tr, roma, loadState}, this, 74744).isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.setLyrics(l, tr, roma, loadState);
        }
    }

    /**
     * textSize and padding are dimension resource ids that the inner view resolves with
     * getDimensionPixelSize.
     */
    public void setMiniMode(boolean miniMode, int textSize, int padding) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[942] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{
                miniMode, textSize, padding}, this, 74738).isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.setMiniMode2(miniMode, textSize, padding);
        }
    }

    /**
     * The selection background is drawn only while this is true and both selection resource ids
     * are above zero.
     */
    public void setNeedToSelect(boolean isSelect) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[939] & 1) > 0
                && SwordProxy.proxyOneArg(isSelect, this, 74713).isSupported) {
            return;
        }
        needToSelect = isSelect;
    }

    /**
     * Shown for load states 30, 40 and 60.
     */
    public void setNoLyricTips(String hanzi) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[942] & 1) > 0
                && SwordProxy.proxyOneArg(hanzi, this, 74737).isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.setNoLyricTips2(hanzi);
        }
    }

    /**
     * Clicks are delivered by the inner view, which fills this container.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[935] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(l, this, 74686).isSupported) {
            return;
        }
        mLyricView.setOnClickListener(l);
    }

    /**
     * Like the click listener, touch listeners are attached to the inner view.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[935] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(l, this, 74688).isSupported) {
            return;
        }
        mLyricView.setOnTouchListener(l);
    }

    /**
     * The four colors go to the main normal, main highlight and accent paints and the translation
     * paints; the inner method decides which color each paint gets.
     */
    public void setPaintColor(int c1, int c2, int cc1, int cc2) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[943] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{
                c1, c2, cc1, cc2}, this, 74746).isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.setPaintColors(c1, c2, cc1, cc2);
        }
    }

    /**
     * 选中的偏移量，在长按的时候调用
     */
    public void setPressOffset(int offset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[938] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(offset, this, 74710).isSupported) {
            return;
        }
        // A y in inner view coordinates; drawSelectBackground picks the line whose recorded
        // baseline is nearest to it.
        this.offset = offset;
        needToSelect = true;
        // Posting to the main handler makes the invalidate that shows the selection run on the UI
        // thread.
        mHandler.sendEmptyMessage(MSG_LYRIC_POSTER_LONG_PRESS);
    }

    /**
     * Checked both on touch and during drawing, so a change takes effect on the next touch or
     * frame.
     */
    public void setScrollEnable(boolean enable) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[937] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(enable, this, 74702).isSupported) {
            return;
        }
        this.mScrollEnable = enable;
    }

    /**
     * Shown for load states 20 and 50.
     */
    public void setSearchingTips(String hanzi) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[941] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(hanzi, this, 74736).isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.setSearchingTips2(hanzi);
        }
    }

    /**
     * 设置选中背景
     */
    public void setSelectBgDrawableResId(int selectBgDrawableResId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[938] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(selectBgDrawableResId, this, 74712).isSupported) {
            return;
        }
        // A different id drops the cached drawable so the next draw loads the new one; setting the
        // same id keeps the cache.
        if (mSelectBgDrawableResId != selectBgDrawableResId) {
            lyricSelectBackground = null;
        }
        mSelectBgDrawableResId = selectBgDrawableResId;
    }

    /**
     * 设置选中时的字体大小
     */
    public void setSelectFontSizeResId(int selectFontSizeResId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[938] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(selectFontSizeResId, this, 74711).isSupported) {
            return;
        }
        // Resolved with getDimension at draw time. It lifts the background above the baseline and
        // extends the box of the last line.
        mSelectFontSizeResId = selectFontSizeResId;
    }

    /**
     * The inner view ignores the mode unless single-line mode is on, translation single-line is
     * off, and the mode actually changes.
     */
    public void setSingeMode(int mode) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[942] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(mode, this, 74739).isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.setSingleMode(mode);
        }
    }

    /**
     * Read by measuring and layout; nothing is laid out again or redrawn here.
     */
    public void setSingleLine(boolean b) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[943] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(b, this, 74747).isSupported) {
            return;
        }
        mLyricViewParams.singleLine = b;
    }

    /**
     * The inner view ignores speeds of zero or less.
     */
    public void setSpeed(long offset, float speed) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[941] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{offset, speed}, this, 74733).isSupported) {
            return;
        }
        mLyricView.setSpeed2(offset, speed);
    }

    /**
     * Any state other than 70 makes the inner view clear all three lyrics.
     */
    public void setState(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[942] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(state, this, 74743).isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.setState2(state);
        }
    }

    /**
     * The width goes to both paint sets, and the flag tells every draw helper to stroke the text.
     */
    public void setStrokeText(boolean stroke, int strokeWidth) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[944] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{stroke, strokeWidth}, this, 74753).isSupported) {
            return;
        }
        mLyricViewParams.strokeText = stroke;
        mLyricViewParams.mainPaints.setStrokeWidth(strokeWidth);
        mLyricViewParams.transPaints.setStrokeWidth(strokeWidth);
    }

    /**
     * The style applies to both paint sets from the next frame.
     */
    public void setTextStyle(Paint.Style style) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[943] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(style, this, 74752).isSupported) {
            return;
        }
        mLyricViewParams.mainPaints.setStyle(style);
        mLyricViewParams.transPaints.setStyle(style);
    }

    /**
     * Turning it off makes the inner view post a message that shows this container again.
     */
    public void setTransSingleLine(boolean b) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[943] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(b, this, 74748).isSupported) {
            return;
        }
        mLyricView.setTransSingleLine2(b);
    }

    /**
     * The timer runs only while the view is visible; the inner handler's show and hide messages
     * also come through here.
     */
    @Override
    public void setVisibility(int visibility) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[935] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(visibility, this, 74683).isSupported) {
            return;
        }

        LyricLog.info(TAG, " [setVisibility] " + visibility);

        // The timer starts only on a change from not visible to VISIBLE, so setting VISIBLE again
        // does not restart it.
        if (visibility == View.VISIBLE && getVisibility() != View.VISIBLE) {
            // 代理为空，或代理允许时，才开始计时
            if (mLyricUIProxy == null || mLyricUIProxy.isLyricShowEnabled()) {
                // Starts the timer only when the proxy is absent or allows lyric display.
                startTimer();
            }
        } else if (visibility != View.VISIBLE) {
            // Each non-visible call stops the timer, even when the view was already hidden.
            stopTimer();
        }

        // The platform visibility is set last, after the timer has been handled.
        super.setVisibility(visibility);
    }

    // 申请wakelock
    public void setWakeLockAcquire() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[939] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74718).isSupported) {
            return;
        }
        LyricLog.info(TAG, "hold wakelock LyricScrollView");
        // Wake locks count references by default, so this guard keeps the lock acquired once and
        // lets one release free it.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    // 释放wakelock
    public void setWakeLockRelease() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[939] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74717).isSupported) {
            return;
        }
        LyricLog.info(TAG, "release wake lock LyricScrollView");
        // Releasing only when held avoids releasing a lock that is not held, which the platform
        // rejects.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Interface method. The flag decides whether the inner computeScroll applies horizontal
     * positions and whether drawSingleLine may start a new sideways scroll.
     */
    @Override
    // 设置歌词是否在 X 方向上滚动
    public void setXScrolling(boolean isScrolling) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[940] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(isScrolling, this, 74722).isSupported) {
            return;
        }
        this.mInnerScrolling = isScrolling;
    }

    // 设置歌词是否在 Y 方向上滚动
    public void setYScrolling(boolean isScrolling) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[940] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(isScrolling, this, 74724).isSupported) {
            return;
        }
        // Shares the touch flag: true suspends auto-scrolling until it is cleared here or by a
        // pending MSG_ENABLE_AUTO_SCROLL.
        this.mIsOnTouch = isScrolling;
    }

    /**
     * 自定义:判断显示翻译歌词还是罗马音歌词
     */
    public void showLyricType(boolean translated, boolean roma) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[937] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{translated, roma}, this, 74701).isSupported) {
            return;
        }
        // Roma is shown alongside a translation only when no translation exists. Traced: both true
        // with translation present gives showRoma false; both true with none gives true; roma
        // alone gives true.
        boolean showRoma = translated && roma ? !hasTranslatedLyric() : roma;
        mLyricViewParams.showTranslated = translated;
        mLyricViewParams.showRoma = showRoma;
        mLyricView.requestRedraw();
    }

    // 开始计时
    public void startTimer() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[941] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74730).isSupported) {
            return;
        }

        LyricLog.info(TAG, " [startTimer] ");

        // Posts code 33, so the Timer is created on the main thread under the handler's lock; a
        // running timer makes it a no-op.
        mLyricView.startTimer2();
    }

    // 停止计时
    public void stopTimer() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[941] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74731).isSupported) {
            return;
        }

        LyricLog.info(TAG, " [stopTimer] ");

        // Posts code 34, which cancels the timer and marks the handler idle.
        mLyricView.stopTimer2();
    }

    /**
     * Removes the first equal entry; removing an unregistered listener does nothing.
     */
    public synchronized void unRegisterScrollListener(
            ScrollListener listenerToRemove) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[935] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(listenerToRemove, this, 74685).isSupported) {
            return;
        }
        mScrollListenerList.remove(listenerToRemove);
    }

    /**
     * Separate colors for the main and the translation paints.
     */
    public void setColor(int color, int colorTR) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[938] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{color, colorTR}, this, 74707).isSupported) {
            return;
        }
        mLyricView.setColors(color, colorTR);
    }

    /**
     * Separate highlight colors for the main and the translation paints.
     */
    public void setColorH(int color, int colorTR) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[938] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{color, colorTR}, this, 74705).isSupported) {
            return;
        }
        mLyricView.setHighlightColors(color, colorTR);
    }

    /**
     * Separate main and translation sizes; the inner view lays out again and resets scrolling.
     */
    public void setFontSize(int fontsize, int transFontsize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[942] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{fontsize, transFontsize}, this, 74741).isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.setFontSize2(fontsize, transFontsize);
        }
    }

    /**
     * Three sizes go straight to setFontSizes.
     */
    public void setFontSize(int fontsize, int transFontsize, int romaFontsize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[942] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{fontsize, transFontsize, romaFontsize}, this, 74742)
                .isSupported) {
            return;
        }
        if (mLyricView != null) {
            mLyricView.setFontSizes(fontsize, transFontsize, romaFontsize);
        }
    }


    /**
     * The setup order matters: the draw helpers are created first, the tag is completed before the
     * inner view exists, and the scroller and wake lock are created after the view is added.
     */
    public LyricScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each draw helper keeps a reference to this view.
        mTextLyricUI = new TextLyricUI(this);
        mLrcLyricUI = new LrcLyricUI(this);
        mQrcLyricUI = new QrcLyricUI(this);
        mTRLyricUI = new TRLyricUI(this);
        // Read here only for the tag; the inner view reads the tip and position attributes itself.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LyricView, 0, 0);
        String userTAG = a.getString(R.styleable.LyricView_lyricTAG);
        TAG += userTAG;
        a.recycle();

        // The lyrics scroll by program as well as by drag, so the scroll bar stays hidden.
        setVerticalScrollBarEnabled(false);

        // Must exist before the inner view draws or measures, since both read these parameters.
        mLyricViewParams = new LyricViewParams(context, attrs);
        mLyricView = new LyricView(context, attrs);

        // The MATCH_PARENT size is a placeholder; the inner onMeasure always sets its own exact
        // size.
        addView(mLyricView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1));

        // Taken from the application context so the system service does not keep this view's
        // context.
        PowerManager pm = (PowerManager) context.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        // A screen-bright lock that keeps the screen on while held.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);

        // Both auto-scroll animations and direct jumps keep this scroller's final Y as the
        // expected scroll position.
        mOuterScroller = new Scroller(context, new AccelerateDecelerateInterpolator());

        // Reused on every selection-background draw to avoid allocating inside onDraw.
        desRect = new Rect();

        LyricLog.debug(TAG, "mLyricView : " + this.mLyricView);
    }

    /**
     * Draws the static text blocks: tips and text that does not scroll.
     */
    protected TextLyricUI mTextLyricUI;
    /**
     * Acquired and released only through setWakeLockAcquire and setWakeLockRelease.
     */
    protected PowerManager.WakeLock mWakeLock;
    /**
     * Tracks the outer vertical scroll. Its final Y is what scrollToYPos treats as the position
     * already reached or being reached.
     */
    protected Scroller mOuterScroller;
    /**
     * Draws whole sentences with the normal or highlight paints.
     */
    protected LrcLyricUI mLrcLyricUI;
    /**
     * Draws the highlighted sentence in the timed, karaoke style.
     */
    protected QrcLyricUI mQrcLyricUI;
    /**
     * Draws a main sentence together with its translation or roma line.
     */
    protected TRLyricUI mTRLyricUI;
    /**
     * Assigned in the inner view's constructor; it drives sideways scrolling of over-wide single
     * lines.
     */
    protected Scroller mInnerScroller;

    /**
     * Child of the outer view that owns the lyric data, measures itself taller than the parent by
     * the content height so the parent can scroll, and on each draw records where every line
     * landed.
     */
    class LyricView extends View {
        /**
         * Replaced with a new object by setLyrics, while the translated and roma objects are
         * refilled in place.
         */
        private Lyric lyric;
        private final Lyric translatedLyric;
        private final Lyric romaLyric;
        private int viewWidth;
        private Context context;
        private String lastSentenceText = "";
        /**
         * Written by the timer thread through findLineIndex and by seekTo, then clamped into range
         * by drawLyrics.
         */
        private int currentIndex = 0; // 当前句索引
        /**
         * Load-state code: 70 means drawable lyrics, and onDraw maps the other codes to one of the
         * tip strings.
         */
        private int state = 0; // 歌词加载状态
        private String cannotDrawTips; // 无法绘制提示文字
        private String noLyricTips; // 无歌词提示文字
        private String searchingTips; // 搜索歌词提示
        private String defaultTips; // 默认提示文字
        private boolean miniMode = false;
        /**
         * Wall-clock time at which playback position zero occurred, so the elapsed position is the
         * current time minus this value.
         */
        private long baseTime = 0;

        /**
         * speed scales elapsed time around speedOffset in getCurrentPosition; 1.0 skips the
         * scaling.
         */
        private float speed = 1.0f;
        private long speedOffset = 0;
        private final Handler uiHandler = new UnMemLeakUIHandler(Looper
                .getMainLooper(), LyricScrollView.this, TAG);

        /**
         * Set by seekTo and cleared by drawSingleLine once it has reset the sideways scroll.
         */
        private boolean seeking = false;
        /**
         * Parent height cached by onDraw and preferred by onMeasure over the parent's measured
         * height.
         */
        private int parentHeight = 0;
        /**
         * Placeholder heights used until generateTotalHeights has laid out the matching lyric.
         */
        private int totalHeight = UNINIT_TOTAL_HEIGHT;
        private int translatedHeight = UNINIT_TOTAL_HEIGHT;
        private int romaHeight = UNINIT_TOTAL_HEIGHT;
        /**
         * -1 never matches a measured width, so the first drawLyrics always lays out the lines.
         */
        private int lineWidth = -1;
        /**
         * Set by setLyrics for types 30 and 40 and cleared after the scroll has been reset once.
         */
        private boolean needScrollReset = false;
        private static final int UNINIT_TOTAL_HEIGHT = 3500;
        /**
         * Subtracted from the tip baseline in drawTips.
         */
        private int defaultTipsYOffset = 0;

        // 每句歌词绘制时的纵坐标
        private final HashMap<Integer, Integer> lineYPositions = new HashMap<Integer, Integer>();
        /**
         * Read from the position attribute and passed to layoutLyric; updateLayoutWidth uses
         * CENTER instead.
         */
        private int gravity = Gravity.CENTER;

        public LyricView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Ids come from a counter shared on LyricUI, so each inner view gets a different one.
            setId(nextViewId());
            setVisibility(View.VISIBLE);
            this.context = context;
            // Placeholder lyrics so drawing and state checks work on fields that are never null
            // before setLyrics.
            this.lyric = new Lyric(20, 0, null);
            this.translatedLyric = new Lyric(10, 0, null);
            this.romaLyric = new Lyric(20, 0, null);

            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.LyricView, 0, 0);
            // getStringAttr turns both a missing and an empty attribute into the empty default.
            cannotDrawTips = getStringAttr(a,
                    R.styleable.LyricView_cannotDrawTips, "");
            noLyricTips = getStringAttr(a, R.styleable.LyricView_noLyricTips, "");
            searchingTips = getStringAttr(a,
                    R.styleable.LyricView_searchingTips, "");
            defaultTips = getStringAttr(a, R.styleable.LyricView_defaultTips, "");
            // Defaults to CENTER when the attribute is absent.
            gravity = a.getInt(R.styleable.LyricView_position,
                    Gravity.CENTER);
            LyricLog.debug(TAG, "mGravity : " + gravity + lyric);

            a.recycle();

            currentIndex = 0;

            // Stored in the outer field, which the outer methods use for horizontal resets.
            mInnerScroller = new Scroller(context,
                    new AccelerateDecelerateInterpolator());
        }

        /**
         * Draws each sentence downward from baseline y, moving y on by the sentence's height, and
         * scrolls the outer view to the highlighted sentence. The per-type height formulas have to
         * match generateTotalHeights so the measured height fits the drawing.
         */
        private void drawMultiLine(View parent, Canvas canvas, int x, int y,
                                   int parentCenterY, ArrayList<Sentence> curSentences) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[933] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{
                    parent, canvas, x, y, parentCenterY, curSentences}, this, 74668).isSupported) {
                return;
            }
            // Used only by the plain-text branch.
            int myLineHeight = mLyricViewParams.mainPaints.lineHeight + mLyricViewParams.mainPaints.lineSpacing;
            // The ascent is negative, so adding it moves a baseline up to the top of the line.
            int offSet = (int) mLyricViewParams.mainPaints.normalPaint.getFontMetrics().ascent;
            // Type 40 is handled as a FakeLyric; a sentence that is not a FakeLyricSentence makes
            // the cast throw, and onDraw catches that.
            if (lyric.type == 40) {
                // With scrolling on, each sentence is drawn with the paint chosen by its index,
                // and no line is highlighted or scrolled to.
                if (mScrollEnable) {
                    for (int i = 0; i < curSentences.size(); i++) {
                        int delt;
                        FakeLyricSentence fakeSentence = (FakeLyricSentence) curSentences.get(i);
                        // Index 1 uses the main paint; other indices use the translation paint.
                        if (fakeSentence.index == 1) {
                            mLrcLyricUI.drawSentence(curSentences.get(i), canvas,
                                    mLyricViewParams.mainPaints.normalPaint, x, y,
                                    mLyricViewParams.mainPaints.lineHeight + mLyricViewParams.transLineSpacing,
                                    false, mLyricViewParams.strokeText);
                            // Example: two lines, lineHeight 40, transLineSpacing 8 and
                            // sentenceSpacing 20 give 2 × 48 − 8 + 20 = 108.
                            delt = fakeSentence.getLineCount()
                                    * (mLyricViewParams.mainPaints.lineHeight + mLyricViewParams.transLineSpacing)
                                    - mLyricViewParams.transLineSpacing
                                    + mLyricViewParams.sentenceSpacing;
                            y += delt;
                        } else if (fakeSentence.index == 2) {
                            // Index 2 adds only lineCount × (line height + spacing), with no
                            // sentence gap.
                            mLrcLyricUI.drawSentence(curSentences.get(i), canvas,
                                    mLyricViewParams.transPaints.normalPaint, x, y,
                                    mLyricViewParams.transPaints.lineHeight + mLyricViewParams.transLineSpacing,
                                    false, mLyricViewParams.strokeText);
                            // Example: one line with trans lineHeight 30 and spacing 8 moves y by
                            // 38.
                            delt = fakeSentence.getLineCount()
                                    * (mLyricViewParams.transPaints.lineHeight + mLyricViewParams.transLineSpacing);
                            y += delt;
                        } else {
                            // Any other index uses the translation paint with the full sentence
                            // gap, unless the next sentence also has index 0.
                            mLrcLyricUI.drawSentence(curSentences.get(i), canvas,
                                    mLyricViewParams.transPaints.normalPaint, x, y,
                                    mLyricViewParams.transPaints.lineHeight + mLyricViewParams.transLineSpacing,
                                    false, mLyricViewParams.strokeText);
                            // Example for a one-line sentence with trans lineHeight 30, spacing 8
                            // and gap 20: 38 − 8 + 14 = 44 when the next is also index 0, against
                            // 38 − 8 + 20 = 50 otherwise.
                            if (i < curSentences.size() - 1) {
                                FakeLyricSentence fakeSentence1 = (FakeLyricSentence) curSentences.get(i + 1);
                                if (fakeSentence1.index == 0) {
                                    // 下一句也是普通句时，间距取句间距与行间距之和的一半
                                    y = (int) (y + (fakeSentence.getLineCount()
                                            * (mLyricViewParams.transPaints.lineHeight + mLyricViewParams.transLineSpacing)
                                            - mLyricViewParams.transLineSpacing
                                            + (mLyricViewParams.sentenceSpacing + mLyricViewParams.transLineSpacing) * 0.5));
                                    continue;
                                }
                            }
                            // Same formula as index 1, but with the translation line height.
                            delt = fakeSentence.getLineCount()
                                    * (mLyricViewParams.transPaints.lineHeight + mLyricViewParams.transLineSpacing)
                                    - mLyricViewParams.transLineSpacing + mLyricViewParams.sentenceSpacing;
                            y += delt;
                        }
                    }

                } else {
                    // 不卷动时将左上角置0，然后直接画长句
                    if (needScrollReset) {
                        // The view scrolls itself back to the origin once after new lyrics, and
                        // the scroller's expected Y is kept in step.
                        scrollTo(0, 0);
                        mOuterScroller.setFinalY(0);
                        needScrollReset = false;
                    }
                    // drawLyrics added the padding to x; it is taken off again because the text is
                    // wrapped over the full viewWidth.
                    int drawPositionX = x - getHorizontalPadding();
                    mTextLyricUI.drawMultiLineText(canvas, mLyricViewParams.mainPaints.normalPaint,
                            this.cannotDrawTips,
                            viewWidth, drawPositionX, y, mLyricViewParams.strokeText);
                }
            } else if (curSentences.size() == 1) {
                // A lyric of one sentence is always drawn and scrolled to, whatever currentIndex
                // is.
                mLrcLyricUI.drawSentenceWithPaints(curSentences.get(0), canvas,
                        mLyricViewParams.mainPaints, x, y, false, mLyricViewParams.strokeText);
                // Example: baseline y 500, parent center 300, lineHeight 40 and ascent −30 give
                // 500 − (300 − 20) − 30 = 190.
                int targetYPos = y - (parentCenterY - mLyricViewParams.mainPaints.lineHeight / 2)
                        + offSet;
                scrollToYPos(targetYPos);
            } else {// 要显示的句子大于1句
                // Translation is checked before roma, matching onMeasure's choice of the height to
                // use.
                if (isTranslatedLyricShown()) {
                    // Sentences are paired by list position, not by time; a main sentence without
                    // a partner is drawn alone.
                    ArrayList<Sentence> translatedSentences = new ArrayList<Sentence>(
                            translatedLyric.sentences);
                    for (int i = 0; i < curSentences.size(); i++) {
                        boolean isHighlighted = i == currentIndex;
                        Sentence curSentence = curSentences.get(i);
                        // A translation shorter than the main lyric leaves the remaining main
                        // lines without a partner.
                        Sentence translatedSentence = i < translatedSentences
                                .size() ? translatedSentences.get(i) : null;
                        // Records the baseline by position in the drawn list for nearest-line
                        // lookups and the selection box.
                        lineYPositions.put(i, y);
                        mTRLyricUI.drawSentencePair(curSentence,
                                this.lyric.type == 20,
                                translatedSentence,
                                false, canvas, mLyricViewParams.mainPaints,
                                mLyricViewParams.transPaints,
                                mLyricViewParams.transLineSpacing, x, y, lineWidth,
                                getCurrentPosition(), isHighlighted, mLyricViewParams.strokeText,
                                mLyricViewParams.singleLine);
                        // The highlighted sentence sets the scroll target on every frame;
                        // scrollToYPos returns early when the target has not changed.
                        if (isHighlighted) {
                            if (mScrollEnable) {
                                int targetYPos = y
                                        - (parentCenterY - mLyricViewParams.mainPaints.lineHeight / 2)
                                        + offSet;
                                scrollToYPos(targetYPos);
                            } else {
                                // With scrolling off, the line top is aligned to the top of the
                                // outer view instead of the center.
                                int targetYPos = y + offSet;
                                scrollToYPos(targetYPos);
                            }
                        }
                        int delt;
                        // Example: two main lines (lineHeight 40, spacing 10) and one translation
                        // line (lineHeight 30), transLineSpacing 8 and gap 20 give 80 + 10 + 8 +
                        // 30 + 0 + 20 = 148.
                        if (translatedSentence != null) {
                            delt = curSentence.getLineCount()
                                    * mLyricViewParams.mainPaints.lineHeight
                                    + (curSentence.getLineCount() - 1)
                                    * mLyricViewParams.mainPaints.lineSpacing
                                    + mLyricViewParams.transLineSpacing
                                    + translatedSentence.getLineCount()
                                    * mLyricViewParams.transPaints.lineHeight
                                    + (translatedSentence.getLineCount() - 1)
                                    * mLyricViewParams.transPaints.lineSpacing
                                    + mLyricViewParams.sentenceSpacing;
                        } else {
                            // Without a partner: two main lines give 80 + 10 + 20 = 110.
                            delt = curSentence.getLineCount()
                                    * mLyricViewParams.mainPaints.lineHeight
                                    + (curSentence.getLineCount() - 1)
                                    * mLyricViewParams.mainPaints.lineSpacing + mLyricViewParams.sentenceSpacing;
                        }
                        y += delt;
                    }
                } else if (isRomaLyricShown()) {
                    // Same pairing and spacing as the translation branch; the true argument tells
                    // the pair drawer that the partner is roma.
                    ArrayList<Sentence> romaSentences = new ArrayList<Sentence>(
                            romaLyric.sentences);
                    for (int i = 0; i < curSentences.size(); i++) {
                        boolean isHighlighted = i == currentIndex;
                        Sentence curSentence = curSentences.get(i);
                        Sentence romaSentence = i < romaSentences.size() ? romaSentences
                                .get(i) : null;
                        lineYPositions.put(i, y);
                        // The roma line uses the translation paints and transLineSpacing, as
                        // translations do.
                        mTRLyricUI.drawSentencePair(curSentence,
                                this.lyric.type == 20, romaSentence,
                                true, canvas, mLyricViewParams.mainPaints,
                                mLyricViewParams.transPaints, mLyricViewParams.transLineSpacing,
                                x, y, lineWidth, getCurrentPosition(),
                                isHighlighted, mLyricViewParams.strokeText, mLyricViewParams.singleLine);

                        if (isHighlighted) {
                            if (mScrollEnable) {
                                int targetYPos = y
                                        - (parentCenterY - mLyricViewParams.mainPaints.lineHeight / 2)
                                        + offSet;
                                scrollToYPos(targetYPos);
                            } else {
                                int targetYPos = y + offSet;
                                scrollToYPos(targetYPos);
                            }
                        }
                        int delt;
                        if (romaSentence != null) {
                            delt = curSentence.getLineCount()
                                    * mLyricViewParams.mainPaints.lineHeight
                                    + (curSentence.getLineCount() - 1)
                                    * mLyricViewParams.mainPaints.lineSpacing
                                    + mLyricViewParams.transLineSpacing
                                    + romaSentence.getLineCount()
                                    * mLyricViewParams.transPaints.lineHeight
                                    + (romaSentence.getLineCount() - 1)
                                    * mLyricViewParams.transPaints.lineSpacing
                                    + mLyricViewParams.sentenceSpacing;
                        } else {
                            delt = curSentence.getLineCount()
                                    * mLyricViewParams.mainPaints.lineHeight
                                    + (curSentence.getLineCount() - 1)
                                    * mLyricViewParams.mainPaints.lineSpacing + mLyricViewParams.sentenceSpacing;
                        }
                        y += delt;
                    }
                } else if (lyric.type == 20) {
                    // With no translation or roma shown, type 20 draws the highlighted sentence as
                    // karaoke and the others as plain sentences.
                    for (int i = 0; i < curSentences.size(); i++) {
                        boolean isHighlighted = i == currentIndex;
                        Sentence curSentence = curSentences.get(i);
                        lineYPositions.put(i, y);

                        if (isHighlighted) {
                            // Set again before every karaoke draw so a setForceAlpha change shows
                            // on the next frame.
                            mQrcLyricUI.setHighlightEnabled(mForceAlpha);
                            mQrcLyricUI.drawKaraokeSentence(curSentence, canvas,
                                    mLyricViewParams.mainPaints, x, y, lineWidth,
                                    getCurrentPosition(), mLyricViewParams.strokeText, mLyricViewParams.singleLine);
                        } else {
                            mLrcLyricUI.drawSentenceWithPaints(curSentence,
                                    canvas, mLyricViewParams.mainPaints,
                                    x, y, isHighlighted, mLyricViewParams.strokeText);
                        }

                        if (isHighlighted) {
                            int targetYPos = y
                                    - (parentCenterY - mLyricViewParams.mainPaints.lineHeight / 2)
                                    + offSet;
                            scrollToYPos(targetYPos);
                        }

                        // Example: one line with lineHeight 40 and gap 20 moves y by 40 + 0 + 20 =
                        // 60.
                        int delt = curSentence.getLineCount()
                                * mLyricViewParams.mainPaints.lineHeight
                                + (curSentence.getLineCount() - 1)
                                * mLyricViewParams.mainPaints.lineSpacing
                                + mLyricViewParams.sentenceSpacing;
                        y += delt;
                    }
                } else if (lyric.type == 10) {
                    // Type 10 draws every sentence the same way and highlights the current one
                    // through the paint flag.
                    for (int i = 0; i < curSentences.size(); i++) {
                        boolean isHighlighted = i == currentIndex;
                        Sentence curSentence = curSentences.get(i);
                        lineYPositions.put(i, y);

                        // Passing isHighlighted makes the helper use the highlight paint for the
                        // current line.
                        mLrcLyricUI.drawSentenceWithPaints(curSentence, canvas,
                                mLyricViewParams.mainPaints,
                                x, y, isHighlighted, mLyricViewParams.strokeText);
                        if (isHighlighted) {
                            int targetYPos = y
                                    - (parentCenterY - mLyricViewParams.mainPaints.lineHeight / 2)
                                    + offSet;
                            scrollToYPos(targetYPos);
                        }

                        int delt = curSentence.getLineCount()
                                * mLyricViewParams.mainPaints.lineHeight
                                + (curSentence.getLineCount() - 1)
                                * mLyricViewParams.mainPaints.lineSpacing
                                + mLyricViewParams.sentenceSpacing;
                        y += delt;
                    }
                } else if (lyric.type == 30) {
                    // 这个是绘制纯文本用的
                    if (mScrollEnable) {
                        // Plain text with scrolling on: every sentence is drawn unhighlighted and
                        // nothing scrolls automatically.
                        for (int i = 0; i < curSentences.size(); i++) {
                            Sentence curSentence = curSentences.get(i);
                            lineYPositions.put(i, y);
                            mLrcLyricUI.drawSentenceWithPaints(curSentence, canvas,
                                    mLyricViewParams.mainPaints,
                                    x, y, false, mLyricViewParams.strokeText);

                            // The parent's scroll reset is done once, while the first sentence is
                            // drawn, after new lyrics arrive.
                            if (i == 0) {
                                if (needScrollReset) {
                                    parent.scrollTo(0, 0);
                                    mOuterScroller.setFinalY(0);
                                    needScrollReset = false;
                                }
                            }

                            // The step is the line count times (line height + spacing), with no
                            // sentence gap.
                            int delt = curSentence.getLineCount()
                                    * myLineHeight;
                            y += delt;
                        }
                    } else {
                        // 不滚动时直接显示全部文本
                        if (needScrollReset) {
                            // Resets this view's own scroll, unlike the scrolling branch, which
                            // resets the parent.
                            scrollTo(0, 0);
                            mOuterScroller.setFinalY(0);
                            needScrollReset = false;
                        }
                        // The padding is removed again so the wrapped block spans the full view
                        // width.
                        int drawPositionX = x
                                - getHorizontalPadding();
                        mTextLyricUI.drawMultiLineText(canvas, mLyricViewParams.mainPaints.normalPaint,
                                cannotDrawTips, viewWidth, drawPositionX, y,
                                mLyricViewParams.strokeText);
                    }
                }
            }
        }

        /**
         * Draws at most one sentence per frame and scrolls long lines sideways during their
         * duration. The singleMode value decides whether the current or the following sentence is
         * shown, depending on whether currentIndex is even or odd.
         */
        private void drawSingleLine(View parent, Canvas canvas, int x, int y,
                                    int parentCenterY, ArrayList<Sentence> curSentences) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[933] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{
                    parent, canvas, x, y, parentCenterY, curSentences}, this, 74667).isSupported) {
                return;
            }
            // Parity of the current line, which chooses between the current and the next sentence
            // in the first two modes.
            boolean isEvenLine = currentIndex % 2 == 0;

            for (int i = 0; i < curSentences.size(); i++) {
                boolean isHighlighted = i == currentIndex;
                Sentence curSentence = curSentences.get(i);

                // CENTER_VERTICAL mode: an even index draws the current sentence highlighted; an
                // odd one draws the next sentence unhighlighted. Example: index 3 draws sentence
                // 4.
                if (mLyricViewParams.singleMode == Gravity.CENTER_VERTICAL
                        && !mLyricViewParams.transSingleLine) {
                    // When currentIndex + 1 is past the end, no sentence matches and nothing is
                    // drawn.
                    if (isEvenLine && isHighlighted || !isEvenLine
                            && i == currentIndex + 1) {
                        // Sentences are compared by text, so two identical lines in a row keep
                        // their sideways scroll unless a seek happened.
                        if (!lastSentenceText.equals(curSentence.text) || seeking) {
                            if (seeking) {
                                seeking = false;
                            }
                            lastSentenceText = curSentence.text;
                            mInnerScrolling = false;
                            scrollTo(0, 0);
                            mInnerScroller.setFinalX(0);
                        }

                        // Only the current sentence gets karaoke or sideways scrolling; a
                        // following sentence drawn here is static.
                        if (isHighlighted) {
                            if (this.lyric.type == 20) {
                                mQrcLyricUI.setHighlightEnabled(mForceAlpha);
                                mQrcLyricUI.drawKaraokeSentence(curSentence, canvas,
                                        mLyricViewParams.mainPaints, x, y,
                                        lineWidth, getCurrentPosition(), mLyricViewParams.strokeText,
                                        mLyricViewParams.singleLine);
                            } else if (this.lyric.type == 10) {
                                mLrcLyricUI.drawSentenceWithPaints(curSentence,
                                        canvas, mLyricViewParams.mainPaints,
                                        x, y, isHighlighted, mLyricViewParams.strokeText);
                                // Example: text 900 px wide in a 600 px line starts a 300 px
                                // sideways scroll over the sentence's duration in milliseconds.
                                int width = (int) mLyricViewParams.mainPaints.highlightPaint
                                        .measureText(curSentence.text);
                                // The flag makes sure the scroll starts only once per sentence,
                                // until the text changes and clears it.
                                if (width > lineWidth && !mInnerScrolling) {
                                    mInnerScrolling = true;
                                    int scrollDis = width - lineWidth;
                                    // 滚动的毫秒数,
                                    int timeDis = (int) (curSentence.duration);
                                    scrollInnerHorizontally(scrollDis, timeDis);
                                }
                            } else {
                                // Other lyric types are drawn as a wrapped text block at the same
                                // spot.
                                mTextLyricUI.drawMultiLineText(canvas,
                                        mLyricViewParams.mainPaints.normalPaint, this.cannotDrawTips,
                                        viewWidth, x, y, mLyricViewParams.strokeText);
                            }
                        } else if (this.lyric.type == 20 || this.lyric.type == 10) {
                            // A following timed sentence is drawn plainly with the normal paint.
                            mLrcLyricUI.drawSentenceWithPaints(curSentence, canvas,
                                    mLyricViewParams.mainPaints, x, y,
                                    isHighlighted, mLyricViewParams.strokeText);
                        } else {
                            mTextLyricUI.drawMultiLineText(canvas,
                                    mLyricViewParams.mainPaints.normalPaint, this.cannotDrawTips,
                                    viewWidth, x, y, mLyricViewParams.strokeText);
                        }
                        // Stops after the one sentence that was drawn.
                        break;
                    }
                } else if (mLyricViewParams.singleMode == 256
                        && !mLyricViewParams.transSingleLine) {
                    // Mode 256 flips the parity: an odd index draws the current sentence, an even
                    // one draws the next.
                    if (!isEvenLine && isHighlighted || isEvenLine
                            && i == currentIndex + 1) {
                        // Same reset as the first mode: a new text or a pending seek puts the
                        // sideways scroll back to 0.
                        if (!lastSentenceText.equals(curSentence.text) || seeking) {
                            if (seeking) {
                                seeking = false;
                            }
                            lastSentenceText = curSentence.text;
                            mInnerScrolling = false;
                            scrollTo(0, 0);
                            mInnerScroller.setFinalX(0);
                        }
                        if (isHighlighted) {
                            if (this.lyric.type == 20) {
                                mQrcLyricUI.setHighlightEnabled(mForceAlpha);
                                mQrcLyricUI.drawKaraokeSentence(curSentence, canvas,
                                        mLyricViewParams.mainPaints, x, y,
                                        lineWidth, getCurrentPosition(), mLyricViewParams.strokeText,
                                        mLyricViewParams.singleLine);
                            } else if (this.lyric.type == 10) {
                                mLrcLyricUI.drawSentenceWithPaints(curSentence,
                                        canvas, mLyricViewParams.mainPaints,
                                        x, y, isHighlighted, mLyricViewParams.strokeText);
                                int width = (int) mLyricViewParams.mainPaints.highlightPaint
                                        .measureText(curSentence.text);
                                if (width > lineWidth && !mInnerScrolling) {
                                    mInnerScrolling = true;
                                    int scrollDis = width - lineWidth;
                                    // 滚动的毫秒数,
                                    int timeDis = (int) (curSentence.duration);
                                    scrollInnerHorizontally(scrollDis, timeDis);
                                }
                            }
                        } else if (this.lyric.type == 20 || this.lyric.type == 10) {
                            mLrcLyricUI.drawSentenceWithPaints(curSentence, canvas,
                                    mLyricViewParams.mainPaints, x, y,
                                    isHighlighted, mLyricViewParams.strokeText);
                        }
                        // Only one sentence is drawn in this mode, too.
                        break;
                    }
                } else {

                    // Any other mode, or translation single-line mode, draws only the highlighted
                    // sentence.
                    if (isHighlighted) {
                        // Same reset on a new sentence or after a seek.
                        if (!lastSentenceText.equals(curSentence.text) || seeking) {
                            if (seeking) {
                                seeking = false;
                            }
                            lastSentenceText = curSentence.text;
                            mInnerScrolling = false;
                            scrollTo(0, 0);
                            mInnerScroller.setFinalX(0);
                        }

                        // 单句模式下绘制翻译或罗马音
                        if (mLyricViewParams.transSingleLine) {

                            // Here the sentences come from the translated or roma list, which
                            // drawLyrics put in place of the main lyric.
                            if (isTranslatedLyricShown()) {

                                // Translations are drawn with the translation paints, leaving out
                                // comment parts of the sentence.
                                mLrcLyricUI.drawSentenceSkippingComments(curSentence, canvas,
                                        mLyricViewParams.transPaints, x, y, false, mLyricViewParams.strokeText);

                                // The sideways scroll is started the same way as for main lines,
                                // with the sentence duration as its time.
                                int width = (int) mLyricViewParams.mainPaints.highlightPaint
                                        .measureText(curSentence.text);
                                if (width > lineWidth && !mInnerScrolling) {
                                    mInnerScrolling = true;
                                    int scrollDis = width - lineWidth;
                                    // 滚动的毫秒数,
                                    int timeDis = (int) (curSentence.duration);
                                    scrollInnerHorizontally(scrollDis, timeDis);
                                }

                            } else if (isRomaLyricShown()) {
                                // Roma lines get no sideways scroll; the helper is given the line
                                // width and current position instead.
                                mTRLyricUI.drawPlainSentence(curSentence, canvas,
                                        mLyricViewParams.transPaints, x, y,
                                        lineWidth, getCurrentPosition(), mLyricViewParams.strokeText,
                                        mLyricViewParams.singleLine);
                            }


                        }
                        // 单句滚动模式，滚动
                        else {
                            // The normal single-line mode draws the main lyric with the same
                            // per-type rules as the first two modes.
                            if (this.lyric.type == 20) {
                                mQrcLyricUI.setHighlightEnabled(mForceAlpha);
                                mQrcLyricUI.drawKaraokeSentence(curSentence, canvas,
                                        mLyricViewParams.mainPaints, x, y,
                                        lineWidth, getCurrentPosition(), mLyricViewParams.strokeText,
                                        mLyricViewParams.singleLine);
                            } else if (this.lyric.type == 10) {
                                mLrcLyricUI.drawSentenceWithPaints(curSentence,
                                        canvas, mLyricViewParams.mainPaints,
                                        x, y, isHighlighted, mLyricViewParams.strokeText);
                                int width = (int) mLyricViewParams.mainPaints.highlightPaint
                                        .measureText(curSentence.text);
                                if (width > lineWidth && !mInnerScrolling) {
                                    mInnerScrolling = true;
                                    int scrollDis = width - lineWidth;
                                    // 滚动的毫秒数,
                                    int timeDis = (int) (curSentence.duration);
                                    scrollInnerHorizontally(scrollDis, timeDis);
                                }
                            } else {
                                mTextLyricUI.drawMultiLineText(canvas,
                                        mLyricViewParams.mainPaints.normalPaint, this.cannotDrawTips,
                                        viewWidth, x, y, mLyricViewParams.strokeText);
                            }
                        }
                        // Leaves the loop once the highlighted sentence is drawn.
                        break;
                    }
                }
            }
        }

        /**
         * 横向滚动
         */
        private void scrollInnerHorizontally(int scrollDistance,
                                             int scrollDuration) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[929] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{
                    scrollDistance, scrollDuration}, this, 74639).isSupported) {
                return;
            }
            // Does nothing unless the caller has already set mInnerScrolling.
            if (mInnerScrolling) {
                // The distance is an absolute target x, not a step from the current position.
                int targetX = scrollDistance;
                // Example: final X 0 with target 300 scrolls 300 px; a final X already at 300
                // gives 0 and nothing starts.
                int currX = targetX - mInnerScroller.getFinalX();
                int currY = 0;
                // The inner computeScroll applies the animation while mInnerScrolling stays true.
                if (currX != 0) {
                    mInnerScroller.startScroll(mInnerScroller.getFinalX(),
                            mInnerScroller.getFinalY(), currX, currY,
                            scrollDuration);
                    invalidate();
                }
            }
        }

        /**
         * 设置歌词颜色参数
         */
        private void setPaintColors(int color1, int highlightColor1, int color2,
                                    int highlightColor2) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[931] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{
                    color1, highlightColor1, color2, highlightColor2}, this, 74652).isSupported) {
                return;
            }
            // The four colors go to the main normal, highlight and accent paints and to the
            // translation paints.
            mLyricViewParams.mainPaints.normalPaint.setColor(color1);
            mLyricViewParams.mainPaints.highlightPaint.setColor(highlightColor1);
            mLyricViewParams.mainPaints.accentPaint.setColor(color2);
            // Only the last argument is applied to the translation paints.
            mLyricViewParams.transPaints.setColor(highlightColor2);
            requestRedraw();
        }

        /**
         * 切换翻译单句模式
         */
        private void setTransSingleLine2(boolean isMultiMode) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[929] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(isMultiMode, this, 74638).isSupported) {
                return;
            }
            // The parameter is stored as the translation single-line flag whatever its name says.
            mLyricViewParams.transSingleLine = isMultiMode;
            // Turning the mode off posts code 49, which makes the outer view visible again;
            // singleLine is left as it was.
            if (!mLyricViewParams.transSingleLine) {
                uiHandler.sendEmptyMessage(49);
            } else {
                // Turning the mode on forces single-line drawing as well.
                mLyricViewParams.singleLine = mLyricViewParams.transSingleLine;
            }

        }

        /**
         * calculate current line index
         */
        private int findLineIndex(int lastLineIndex,
                                  CopyOnWriteArrayList<Sentence> sentences, long currentPosition) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[934] & 1) > 0) {
                SwordProxyResult _taskResult = SwordProxy.proxyMoreArgs(new Object[]{
                        lastLineIndex, sentences, currentPosition}, this, 74673);
                if (_taskResult.isSupported) {
                    return (Integer) _taskResult.result;
                }
            }
            // The result is the index of the last sentence starting at or before the position,
            // found by walking from the previous index.
            int currentLineIndex = lastLineIndex;

            // don't find lyric, or location not ready
            if (sentences == null) {
                return 0; // not ready
            }

            // An index out of range, such as the −1 an earlier scan can return, triggers a full
            // scan from the start.
            if (currentLineIndex < 0 || currentLineIndex >= sentences.size()) {
                // search from 0 to end, The first starting time > $currentPos
                // index should be the previous
                // it is the first line if equal
                for (int i = 0; i < sentences.size(); i++) {
                    // Null entries are skipped in every scan.
                    if (sentences.get(i) != null) {
                        long currentLineOffset = sentences.get(i).startTime;
                        // An exact start-time match selects that sentence.
                        if (currentPosition == currentLineOffset) {
                            currentLineIndex = i;
                            return currentLineIndex;
                        } else if (currentPosition < currentLineOffset) {
                            // A position before the first sentence yields −1, which drawLyrics
                            // clamps to 0.
                            currentLineIndex = i - 1;
                            return currentLineIndex;
                        }
                    }
                }
                // This is reached when no sentence starts after the position, or when the list is
                // empty. Like the cached path below, the scan falls back to the last line, or to
                // 0 for an empty list.
                return Math.max(0, sentences.size() - 1);
            } else {
                // From a valid previous index the scan goes forward or backward from there,
                // usually only a step or two per timer tick.
                Sentence currentLine = sentences.get(currentLineIndex);
                if (currentLine != null) {

                    // Example with start times [0, 5000, 9000, 14000]: previous index 1 and
                    // position 10000 go forward and stop at 14000, returning 2.
                    long currentLineOffset = currentLine.startTime;
                    // 时间点相同, 则为当前行
                    if (currentLineOffset == currentPosition) {
                        return currentLineIndex;
                    } else if (currentLineOffset < currentPosition) {
                        // The forward scan starts at the previous index itself, which is already
                        // known to start earlier than the position.
                        for (int i = currentLineIndex; i < sentences.size(); i++) {
                            if (sentences.get(i) != null) {
                                long nextLineOffset = sentences.get(i).startTime;
                                if (nextLineOffset == currentPosition) {
                                    return i;
                                } else if (nextLineOffset > currentPosition) {
                                    return i - 1;
                                }
                            }
                        }
                        // return the last line when not found
                        return sentences.size() - 1;
                    } else {
                        // Example: previous index 2 at 9000 and position 3000 go backward through
                        // 9000 and 5000 to 0, returning 0.
                        for (int i = currentLineIndex; i >= 0; i--) {
                            if (sentences.get(i) != null) {
                                long prevLineOffset = sentences.get(i).startTime;
                                if (prevLineOffset <= currentPosition) {
                                    return i;
                                }
                            }
                        }
                    }
                }
            }
            // Reached when the backward scan finds no sentence at or before the position, or the
            // cached line is null.
            return 0;
        }

        /**
         * 按新的宽度重新排版
         */
        private void updateLayoutWidth(int width) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[931] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(width, this, 74653).isSupported) {
                return;
            }
            // Always lays out with CENTER, not the stored gravity.
            generateTotalHeights(width, Gravity.CENTER);
        }

        /**
         * 排版并计算各类歌词的总高度
         */
        private void generateTotalHeights(int width, int gravity) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[931] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{width, gravity},
                    this, 74654).isSupported) {
                return;
            }
            // Type 40 is measured with its own per-index formulas, and the translated and roma
            // lyrics are dropped.
            if (this.lyric.type == 40) {
                FakeLyric fakeLyric = (FakeLyric) lyric;
                LyricLog.info(TAG, "generateTotalHeights LYRIC_TYPE_FAKE");
                // The main normal paint goes in the first paint slot here, where other types pass
                // the highlight paint.
                layoutLyric(lyric, width, mLyricViewParams.mainPaints.normalPaint,
                        mLyricViewParams.transPaints.normalPaint, gravity);
                // Built up by the same increments drawMultiLine uses, so the measured height
                // matches the drawing.
                totalHeight = 0;

                int delt;
                // Each sentence is cast to FakeLyricSentence; any other kind throws.
                for (int i = 0; i < fakeLyric.getSentenceCount(); i++) {
                    FakeLyricSentence fakeSentence = (FakeLyricSentence) fakeLyric.sentences.get(i);
                    // Example: two lines, lineHeight 40, transLineSpacing 8 and gap 20 add 108.
                    if (fakeSentence.index == 1) {
                        delt = fakeSentence.getLineCount()
                                * (mLyricViewParams.mainPaints.lineHeight + mLyricViewParams.transLineSpacing)
                                - mLyricViewParams.transLineSpacing + mLyricViewParams.sentenceSpacing;
                        totalHeight += delt;
                    } else if (fakeSentence.index == 2) {
                        // Index 2 adds no sentence gap.
                        delt = fakeSentence.getLineCount()
                                * (mLyricViewParams.transPaints.lineHeight + mLyricViewParams.transLineSpacing);
                        totalHeight += delt;
                    } else {
                        // Two consecutive index-0 sentences share a half gap, as in drawMultiLine.
                        if (i < fakeLyric.getSentenceCount() - 1) {
                            FakeLyricSentence fakeSentence1 = (FakeLyricSentence) fakeLyric.sentences.get(i + 1);
                            if (fakeSentence1.index == 0) {
                                // 下一句也是普通句时，间距取句间距与行间距之和的一半
                                totalHeight = (int) (totalHeight + (fakeSentence.getLineCount()
                                        * (mLyricViewParams.transPaints.lineHeight + mLyricViewParams.transLineSpacing)
                                        - mLyricViewParams.transLineSpacing
                                        + (mLyricViewParams.sentenceSpacing + mLyricViewParams.transLineSpacing) * 0.5));
                                continue;
                            }
                        }
                        // Otherwise the full gap is added after the sentence.
                        delt = fakeSentence
                                .getLineCount()
                                * (mLyricViewParams.transPaints.lineHeight + mLyricViewParams.transLineSpacing)
                                - mLyricViewParams.transLineSpacing + mLyricViewParams.sentenceSpacing;
                        totalHeight += delt;
                    }
                }

                // A type-40 lyric is always shown without translation or roma.
                translatedLyric.clear();
                translatedHeight = UNINIT_TOTAL_HEIGHT;
                romaLyric.clear();
                romaHeight = UNINIT_TOTAL_HEIGHT;
                return;
            }

            // Lays the main lyric out with the highlight and normal paints at the given width.
            layoutLyric(lyric, width, mLyricViewParams.mainPaints.highlightPaint,
                    mLyricViewParams.mainPaints.normalPaint, gravity);
            // Example: 10 sentences over 14 laid-out lines, lineHeight 40, gap 20 and spacing 10
            // give 560 + 200 + 40 = 800.
            totalHeight = mLyricViewParams.mainPaints.lineHeight * lyric.getUIHeight()
                    + mLyricViewParams.sentenceSpacing
                    * lyric.getSentenceCount()
                    + mLyricViewParams.mainPaints.lineSpacing
                    * (lyric.getUIHeight() - lyric.getSentenceCount());

            // The translated height is the main height plus the translation lines. Empty
            // translations are cleared and keep the placeholder height.
            if (hasTranslatedLines()) {
                layoutLyric(translatedLyric, width, mLyricViewParams.transPaints.highlightPaint,
                        mLyricViewParams.transPaints.normalPaint, gravity);
                // Example: totalHeight 800 and 10 translation sentences over 12 lines,
                // transLineSpacing 8, lineHeight 30 and spacing 6 give 800 + 80 + 360 + 12 = 1252.
                translatedHeight = totalHeight + mLyricViewParams.transLineSpacing
                        * translatedLyric.getSentenceCount()
                        + mLyricViewParams.transPaints.lineHeight * translatedLyric.getUIHeight()
                        + mLyricViewParams.transPaints.lineSpacing
                        * (translatedLyric.getUIHeight() - translatedLyric
                        .getSentenceCount());
            } else {
                translatedLyric.clear();
                translatedHeight = UNINIT_TOTAL_HEIGHT;
            }

            // Roma is measured the same way, on top of the main height.
            if (hasRomaLines()) {
                layoutLyric(romaLyric, width, mLyricViewParams.transPaints.highlightPaint,
                        mLyricViewParams.transPaints.normalPaint, gravity);
                // Uses the translation paints' metrics, since roma lines are drawn with them.
                romaHeight = totalHeight
                        + mLyricViewParams.transLineSpacing
                        * romaLyric.getSentenceCount()
                        + mLyricViewParams.transPaints.lineHeight * romaLyric.getUIHeight()
                        + mLyricViewParams.transPaints.lineSpacing
                        * (romaLyric.getUIHeight() - romaLyric
                        .getSentenceCount());
            } else {
                romaLyric.clear();
                romaHeight = UNINIT_TOTAL_HEIGHT;
            }
        }

        /**
         * Wraps a lyric's sentences into lines of the given width.
         */
        private void layoutLyric(Lyric l, int width, Paint upPaint,
                                 Paint downPaint, int gravity) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[932] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{
                    l, width, upPaint, downPaint, gravity}, this, 74663).isSupported) {
                return;
            }
            // The singleLine flag goes to the lyric's own layout, so one layout call produces
            // single-line or wrapped results.
            l.layoutLines(upPaint, downPaint, width, mLyricViewParams.singleLine, gravity);
        }

        /**
         * 获取歌词的左右边距
         */
        private int getHorizontalPadding() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[929] >> 4 & 1) > 0) {
                SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                        74637);
                if (_taskResult.isSupported) {
                    return (Integer) _taskResult.result;
                }
            }
            // Computed on first use and cached in the shared parameters, so a later miniMode
            // change keeps the first value.
            if (mLyricViewParams.horizontalPadding == -1) {
                if (mLyricUIProxy != null) {
                    // Example: density 3 gives 27 px in mini mode and 129 px otherwise.
                    if (miniMode) {
                        mLyricViewParams.horizontalPadding = (int) (9 * mLyricUIProxy.getDensity());
                    } else {
                        mLyricViewParams.horizontalPadding = (int) (43 * mLyricUIProxy.getDensity());
                    }
                } else {
                    mLyricViewParams.horizontalPadding = 0;
                }

            }
            return mLyricViewParams.horizontalPadding;
        }

        /**
         * ID生成器
         */
        private int nextViewId() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[930] & 1) > 0) {
                SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                        74641);
                if (_taskResult.isSupported) {
                    return (Integer) _taskResult.result;
                }
            }
            // Pre-increment, so the first id handed out is the counter's starting value plus one.
            return ++LyricUI.mIdGen;
        }

        /**
         * 查找纵坐标最接近 y 的句子索引
         */
        private int findNearestLineIndex(int y) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[934] >> 4 & 1) > 0) {
                SwordProxyResult _taskResult = SwordProxy.proxyOneArg(y, this,
                        74677);
                if (_taskResult.isSupported) {
                    return (Integer) _taskResult.result;
                }
            }

            // Returns −1 when there are no sentences to match.
            if (lyric == null || lyric.sentences == null
                    || lyric.sentences.size() == 0)
                return -1;

            // Searches the recorded baselines, which must rise with the index as they do in
            // drawMultiLine.
            int len = lyric.sentences.size() - 1;
            int low = 0;
            int high = len;

            // Returns −1 until every sentence has a recorded baseline, so single-line mode never
            // produces a match.
            if (lineYPositions.size() < len + 1)
                return -1;
            try {
                // Narrows low and high until they are neighbors with y between their baselines.
                // Example: baselines [100, 160, 220, 280] and y 200 end with low 1 and high 2.
                while (low < high - 1) {
                    int mid = (high + low) / 2;
                    int midY = lineYPositions.get(mid);
                    if (y >= midY) {
                        low = mid;
                    } else {
                        high = mid;
                    }
                }
                // Picks the nearer neighbor and resolves ties toward high. In the example, 40
                // against 20 gives index 2, and one sentence gives 0.
                boolean returnLow = Math.abs(y
                        - lineYPositions.get(Integer.valueOf(low)).intValue()) < Math
                        .abs(lineYPositions.get(Integer.valueOf(high)).intValue()
                                - y);
                return returnLow ? low : high;
            } catch (Exception e) {
                // A missing map entry makes the unboxing throw, and that case returns index 0.
                return 0;
            }
        }

        /**
         * Start time of the sentence drawn nearest to y, or 0 when no line matches.
         */
        private long getSentenceStartTime(int y) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[933] >> 4 & 1) > 0) {
                SwordProxyResult _taskResult = SwordProxy.proxyOneArg(y, this,
                        74669);
                if (_taskResult.isSupported) {
                    return (Long) _taskResult.result;
                }
            }
            // Uses the same nearest-line search as the selection logic.
            int lineToHighLight = this.findNearestLineIndex(y);
            // Checks the index against the list size again, since the recorded positions can
            // outnumber the sentences.
            if (lineToHighLight >= 0 && this.lyric != null
                    && this.lyric.sentences != null
                    && lyric.sentences.size() > lineToHighLight)
                return lyric.sentences.get(lineToHighLight).startTime;
            return 0;
        }

        /**
         * Depends only on the content of the translated lyric, not on the load state or the
         * display flag.
         */
        public boolean hasTranslatedLines() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[930] >> 7 & 1) > 0) {
                SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                        74648);
                if (_taskResult.isSupported) {
                    return (Boolean) _taskResult.result;
                }
            }
            return !translatedLyric.isEmpty();
        }

        /**
         * Draws one tip string in place of the lyrics; a null tip draws nothing.
         */
        public void drawTips(View parent, Canvas canvas, int x, int y,
                             String tips) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[933] & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{parent, canvas, x, y, tips},
                    this, 74665).isSupported) {
                return;
            }
            // Tips are never drawn in translation single-line mode.
            if (mLyricViewParams.transSingleLine) {
                return;
            }
            if (tips != null) {
                // Without a touch, both scrolls and scroller finals are reset so the tip starts at
                // the top left.
                if (!mIsOnTouch) {
                    scrollTo(0, 0);
                    parent.scrollTo(0, 0);
                    mInnerScroller.setFinalX(0);
                    mOuterScroller.setFinalY(0);
                }
                // A positive offset moves the tip up.
                y -= defaultTipsYOffset;
                mTextLyricUI.drawMultiLineText(canvas, mLyricViewParams.mainPaints.normalPaint, tips, viewWidth, x,
                        y, mLyricViewParams.strokeText);
            }
        }

        /**
         * Chooses the sentence list, clamps the current index, lays the text out again when the
         * width changed, and hands off to the single-line or multi-line drawer; the selection
         * background is drawn last.
         */
        public void drawLyrics(View parent, Canvas canvas, int x, int y,
                               int myCenter) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[933] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{
                    parent, canvas, x, y, myCenter}, this, 74666).isSupported) {
                return;
            }

            // Copies the list so drawing works on a snapshot of sentences the timer thread may be
            // reading.
            ArrayList<Sentence> sentences = new ArrayList<Sentence>(
                    lyric.sentences);
            // In translation single-line mode the shown translation or roma list is drawn in place
            // of the main lyric.
            if (mLyricViewParams.transSingleLine) {
                if (isTranslatedLyricShown()) {
                    sentences = new ArrayList<Sentence>(
                            translatedLyric.sentences);
                } else if (isRomaLyricShown()) {
                    sentences = new ArrayList<Sentence>(
                            romaLyric.sentences);
                }
            }
            int length = sentences.size();
            // Clamps into range. With an empty list the index ends at −1 and the check below skips
            // drawing.
            currentIndex = currentIndex < 0 ? 0 : currentIndex;
            currentIndex = currentIndex >= length ? length - 1 : currentIndex;
            // The selection background below is still drawn when the list is empty.
            if (!sentences.isEmpty() && currentIndex >= 0
                    && currentIndex < length) {
                // Multi-line text is indented by the side padding; single-line text starts at x 0.
                if (!mLyricViewParams.singleLine) {
                    x += getHorizontalPadding();
                }

                // 当view的宽度发生变化，重新调整布局位置
                int newWidth = getMeasuredWidth();
                // Example: measured width 1080 and padding 129 leave 1080 − 258 = 822 px per line.
                if (!mLyricViewParams.singleLine) {
                    newWidth = newWidth - (getHorizontalPadding() << 1);
                }
                // A width change lays the lines out again with the stored gravity before this
                // frame is drawn.
                if (newWidth != lineWidth) {
                    lineWidth = newWidth;
                    generateTotalHeights(newWidth, gravity);
                }

                // Single-line mode draws one sentence; multi-line mode draws them all and records
                // baselines.
                if (mLyricViewParams.singleLine) {
                    drawSingleLine(parent, canvas, x, y, myCenter, sentences);
                } else {
                    drawMultiLine(parent, canvas, x, y, myCenter, sentences);
                }
            }
            // 画selectbackground
            if (needToSelect && mSelectBgDrawableResId > 0
                    && mSelectFontSizeResId > 0) {
                // offset is the y set by setPressOffset.
                drawSelectBackground(canvas, offset);
            }
        }

        /**
         * Draws the selection box around the line whose baseline is nearest to y, using the same
         * search as findNearestLineIndex.
         */
        public void drawSelectBackground(Canvas canvas, int y) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[934] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{canvas, y}, this, 74678).isSupported) {
                return;
            }

            // No baselines recorded yet means no line to select.
            if (lineYPositions.size() == 0) {
                return;
            }

            // 判断选中的是哪一行
            if (lyric.sentences == null
                    || lyric.sentences.size() == 0)
                return;
            // Example: baselines [100, 160, 220], y 170 and fontSize 36 narrow the search to low 1
            // and high 2.
            int len = lyric.sentences.size() - 1;
            int low = 0;
            int high = len;
            // The search stops when low and high are neighbors.
            while (low < high - 1) {
                int mid = (high + low) / 2;
                int midY = lineYPositions.get(mid);
                if (y >= midY) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            // The selection font size sets how far above the baseline the box starts.
            int fontSize = (int) context.getResources().getDimension(
                    mSelectFontSizeResId);
            // Unlike findNearestLineIndex this compares signed distances, and a tie picks high.
            boolean returnLow = (y - lineYPositions.get(Integer.valueOf(low)).intValue()) < (lineYPositions
                    .get(Integer.valueOf(high)).intValue() - y);
            // In the example, 10 < 50 so the line at 160 is picked.
            int drawY = returnLow ? lineYPositions.get(Integer.valueOf(low))
                    .intValue()
                    : lineYPositions.get(Integer.valueOf(high)).intValue();
            // 选中的行
            low = y - lineYPositions.get(low).intValue() < lineYPositions
                    .get(high).intValue()
                    - y ? low : high;
            // Moves from the baseline up to the top of the box: 160 − 36 = 124 in the example.
            drawY = drawY - fontSize;
            int lineHeight;
            // The last recorded line extends to the view's bottom edge; other lines reach the next
            // baseline.
            if (low == lineYPositions.size() - 1) {
                lineHeight = getHeight() - lineYPositions.get(low).intValue()
                        + fontSize;
            } else {
                // Example: 220 − 160 − 10 = 50, making the box (30, 124) to (right − 30, 174).
                lineHeight = lineYPositions.get(1 + low).intValue()
                        - lineYPositions.get(low).intValue()
                        - mLyricViewParams.mainPaints.lineSpacing;
            }
            // With partner lines shown, one main line and its spacing are taken off the height.
            if (isRomaLyricShown() || isTranslatedLyricShown()) {
                lineHeight -= mLyricViewParams.mainPaints.lineSpacing + mLyricViewParams.mainPaints.lineHeight;
            }

            try {
                // Loaded on first use and kept until a different resource id is set.
                if (lyricSelectBackground == null)
                    lyricSelectBackground = context.getResources().getDrawable(
                            mSelectBgDrawableResId);
                // The box is inset by 30 px on each side.
                desRect.set(30, drawY,
                        getRight() - 30, drawY + lineHeight);
                lyricSelectBackground.setBounds(desRect);
                lyricSelectBackground.draw(canvas);
            } catch (Exception e) {
                LyricLog.errorWithCause(TAG, e);
            }
        }

        /**
         * Posting code 0 makes the handler request a layout and invalidate on the main thread, so
         * the timer thread can also call this.
         */
        public void requestRedraw() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[932] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 74658).isSupported) {
                return;
            }
            uiHandler.sendEmptyMessage(0);
        }

        /**
         * Sets the time base so the position resumes from the given position, and works out the
         * current line at once.
         */
        public void seekTo(long currentPosition) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[934] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(currentPosition, this, 74674).isSupported) {
                return;
            }

            // Only a null lyric stops the seek; an empty one goes on.
            if (lyric == null) {
                LyricLog.error(TAG, " [seek] lyric null return.");
                return;
            }

            // drawSingleLine sees this and resets the sideways scroll even when the sentence text
            // is unchanged.
            seeking = true;

            // Example: current time 1,000,000 and position 30,000 give baseTime 970,000, so the
            // position grows from 30,000.
            baseTime = System.currentTimeMillis() - currentPosition;
            // The manual offset and lyric.flags are taken off below the same way
            // getCurrentPosition does.
            final long offset = mLyricUIProxy == null ? 0 : mLyricUIProxy.getManualOffset();
            LyricLog.info(TAG, "start [seek] position:" + currentPosition
                    + " mDifference:" + baseTime + " manualOffset:" + offset
                    + " mLyricOffset:" + lyric.flags);

            // 找到正确的歌词偏移位置
            long curPosition = currentPosition - offset - lyric.flags;

            // 纯文本歌词不按时间定位
            if (lyric.type != 30) {
                // Scans from the current index; the clamp in drawLyrics handles a −1 result.
                currentIndex = findLineIndex(currentIndex, lyric.sentences,
                        curPosition);
            }

            // Draws the new line without waiting for the next timer tick.
            requestRedraw();
            LyricLog.info(TAG, "end [seek] position " + currentPosition);
        }

        /**
         * Normal colors for the main and translation paints.
         */
        public void setColors(int color1, int color2) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[931] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{color1, color2}, this, 74656).isSupported) {
                return;
            }

            LyricLog.info(TAG, " [setColor] color " + color1 + " colorTR " + color2);

            mLyricViewParams.mainPaints.setColor(color1);
            mLyricViewParams.transPaints.setColor(color2);
            requestRedraw();
        }

        /**
         * Highlight colors for the main and translation paints.
         */
        public void setHighlightColors(int color1, int color2) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[931] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{color1, color2}, this, 74655).isSupported) {
                return;
            }

            LyricLog.info(TAG, " [setColorH] color " + color1 + " colorTR " + color2);

            mLyricViewParams.mainPaints.setHighlightColor(color1);
            mLyricViewParams.transPaints.setHighlightColor(color2);
            requestRedraw();
        }

        /**
         * Stored for the next frame; no redraw is requested.
         */
        public void setDefaultTips2(String hanzi) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[930] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(hanzi, this, 74644).isSupported) {
                return;
            }
            this.defaultTips = hanzi;
        }

        /**
         * Applied by drawTips on its next call.
         */
        public void setDefaultTipsYOffset2(int val) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[930] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(val, this, 74647).isSupported) {
                return;
            }
            this.defaultTipsYOffset = val;
        }

        /**
         * Stored for the next layout; the redraw only repaints with the current layout.
         */
        public void setGravity2(int gravity) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[929] & 1) > 0
                    && SwordProxy.proxyOneArg(gravity, this, 74633).isSupported) {
                return;
            }

            this.gravity = gravity;
            requestRedraw();
        }

        /**
         * Synchronized on the inner view so two loads cannot interleave. Every path ends by
         * posting a redraw.
         */
        public synchronized void setLyrics(Lyric l, Lyric translation,
                                           Lyric roma, int loadState) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[932] & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{
                    l, translation, roma, loadState}, this, 74657).isSupported) {
                return;
            }

            LyricLog.info(TAG, " [setLyric] ");

            // Before the first size change, the proxy's width is used for text wrapping.
            if (viewWidth == 0 && mLyricUIProxy != null) {
                viewWidth = mLyricUIProxy.getWidth();
            }

            // Stays −1 only on the path where l is null, which never uses it.
            int width = -1;
            try {
                if (l != null) {
                    // The state is stored before layout; setState2 below repeats it and clears the
                    // lyrics when it is not 70.
                    state = loadState;
                    // The width is the measured width minus the padding, taken before the lines
                    // are laid out.
                    width = getMeasuredWidth();
                    if (!mLyricViewParams.singleLine) {
                        width = width - (getHorizontalPadding() << 1);
                    }

                    lineWidth = width;
                    // A FakeLyric source is copied into a new FakeLyric so the type-40 casts in
                    // drawing and layout succeed.
                    if (l instanceof FakeLyric) {
                        Lyric fakeLyric = new FakeLyric(0, 0,
                                new ArrayList<>());
                        fakeLyric.copyFrom(l);
                        Lyric oldFakeLyric = lyric;
                        lyric = fakeLyric;
                        oldFakeLyric.clear();
                        lyric.copyFrom(l);
                    } else {
                        Lyric lyric = new Lyric(0, 0,
                                new ArrayList<Sentence>());
                        lyric.copyFrom(l);
                        Lyric oldLyric = this.lyric;
                        this.lyric = lyric;
                        oldLyric.clear();
                        this.lyric.copyFrom(l);
                    }

                    // A null or empty translation clears the old translation instead of keeping
                    // it.
                    if (translation != null && !translation.isEmpty()) {
                        this.translatedLyric.copyFrom(translation);
                    } else {
                        this.translatedLyric.clear();
                    }

                    // Roma follows the same rule: it is copied when present and cleared otherwise.
                    if (roma != null && !roma.isEmpty()) {
                        this.romaLyric.copyFrom(roma);
                    } else {
                        this.romaLyric.clear();
                    }
                    // Lays out all three lyrics and computes the heights onMeasure uses.
                    generateTotalHeights(width, gravity);
                    // Types 30 and 40 start from the top, so the first draw resets the scroll
                    // once.
                    needScrollReset = lyric.type == 30
                            || lyric.type == 40;
                    // Any load state other than 70 clears everything just copied.
                    setState2(loadState);
                } else {
                    LyricLog
                            .error("loadLyric##sam", "[LyricView->setLyric]->lyric is null,STATE_LOAD_NONE");
                    // A null lyric moves to state 40, which shows the no-lyric tip.
                    setState2(40);
                    this.lyric.clear();
                    this.translatedLyric.clear();
                    this.romaLyric.clear();
                }

                // In translation single-line mode the container is shown only when a translation
                // or roma is being shown; otherwise code 50 hides it.
                if (mLyricViewParams.transSingleLine) {
                    if (isTranslatedLyricShown()) {
                        uiHandler
                                .sendEmptyMessage(49);
                    } else if (isRomaLyricShown()) {
                        uiHandler
                                .sendEmptyMessage(49);
                    } else {
                        uiHandler
                                .sendEmptyMessage(50);
                    }
                }
            } catch (Exception e) {
                // Any failure while loading moves to state 60 and drops all lyric data.
                setState2(60);
                this.lyric.clear();
                this.translatedLyric.clear();
                this.romaLyric.clear();
            }
            // Posted whether the load succeeded or failed, so the new state is measured and drawn.
            uiHandler.sendEmptyMessage(0);
        }

        /**
         * fontSize and lineHeight are dimension resource ids. Only enabling mini mode changes
         * sizes; disabling just clears the flag.
         */
        public void setMiniMode2(boolean enable, int fontSize, int lineHeight) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[930] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{
                    enable, fontSize, lineHeight}, this, 74643).isSupported) {
                return;
            }

            // Also decides the padding, but only if getHorizontalPadding has not cached a value
            // yet.
            this.miniMode = enable;
            // No layout or redraw is requested here.
            if (miniMode) {
                Resources resources = getResources();
                if (null == resources) {
                    return;
                }
                // The pixel size is applied to every main paint that exists.
                float fontSizeInPixel = resources
                        .getDimensionPixelSize(fontSize);
                if (null != mLyricViewParams.mainPaints.normalPaint) {
                    mLyricViewParams.mainPaints.normalPaint.setTextSize(fontSizeInPixel);
                    Paint.FontMetrics fm = mLyricViewParams.mainPaints.normalPaint.getFontMetrics();
                    // Rounded line height. Example: top −40.2 and bottom 10.5 give 50.7 + 0.5 =
                    // 51.2, stored as 51.
                    mLyricViewParams.mainPaints.lineHeight = (int) (fm.bottom - fm.top + 0.5f);
                } else {
                    // Without a normal paint the line height comes from the lineHeight resource.
                    mLyricViewParams.mainPaints.lineHeight = resources
                            .getDimensionPixelSize(lineHeight);
                }

                // The other paints get the same size so highlighted and normal text line up.
                if (null != mLyricViewParams.mainPaints.highlightPaint) {
                    mLyricViewParams.mainPaints.highlightPaint.setTextSize(fontSizeInPixel);
                }

                if (null != mLyricViewParams.mainPaints.accentPaint) {
                    mLyricViewParams.mainPaints.accentPaint.setTextSize(fontSizeInPixel);
                }

                if (null != mLyricViewParams.mainPaints.auxPaint) {
                    mLyricViewParams.mainPaints.auxPaint.setTextSize(fontSizeInPixel);
                }
            }
        }

        /**
         * 设置无歌词时提示
         */
        public void setNoLyricTips2(String hanzi) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[930] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(hanzi, this, 74646).isSupported) {
                return;
            }
            // Shown for states 30, 40 and 60, starting from the next frame.
            this.noLyricTips = hanzi;
        }

        /**
         * 设置加载歌词时提示语
         */
        public void setSearchingTips2(String hanzi) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[930] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(hanzi, this, 74645).isSupported) {
                return;
            }
            // Shown for states 20 and 50, starting from the next frame.
            this.searchingTips = hanzi;
        }

        /**
         * Changes which of the current and following sentences is drawn in single-line mode.
         */
        public void setSingleMode(int mode) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[930] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(mode, this, 74642).isSupported) {
                return;
            }
            // A redraw happens only when the mode really changes.
            if (mLyricViewParams.singleLine && !mLyricViewParams.transSingleLine
                    && mLyricViewParams.singleMode != mode) {
                mLyricViewParams.singleMode = mode;
                requestRedraw();
            }

        }

        /**
         * 设置播放速度及其起算偏移
         */
        public void setSpeed2(long offset, float speed) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[934] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{offset, speed}, this, 74675).isSupported) {
                return;
            }
            // Zero or negative speeds are ignored and the previous speed stays.
            if (speed <= 0) {
                return;
            }
            // Example: raw position 20000, offset 10000 and speed 1.5 make getCurrentPosition
            // report 25000.
            this.speed = speed;
            speedOffset = offset;
        }

        /**
         * Any state but 70 empties all three lyrics; a redraw is posted in every case.
         */
        public void setState2(int state) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[933] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(state, this, 74672).isSupported) {
                return;
            }

            this.state = state;
            // Lyric data survives only in state 70, which keeps the draw and timer code from using
            // stale sentences.
            if (state != 70) {
                lyric.clear();
                translatedLyric.clear();
                romaLyric.clear();
            }

            requestRedraw();
        }

        /**
         * Delegates to setFontSizes, which lays out again and resets scrolling.
         */
        public void setFontSize2(int fontSizeInPixel, int translationSizeInPixel) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[931] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{
                    fontSizeInPixel, translationSizeInPixel}, this, 74650).isSupported) {
                return;
            }
            setFontSizes(fontSizeInPixel, fontSizeInPixel, translationSizeInPixel);
        }

        /**
         * New sizes change how the text wraps, so the lines are laid out again and every scroll
         * goes back to the origin.
         */
        public void setFontSizes(int fontSizeInPixel, int transFontSizeInPixel,
                                 int romaFontSizeInPixel) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[931] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{
                    fontSizeInPixel, transFontSizeInPixel, romaFontSizeInPixel}, this, 74651).isSupported) {
                return;
            }
            // Sizes are set on both paint sets before the layout below measures text.
            mLyricViewParams.mainPaints.setFontSize(fontSizeInPixel, transFontSizeInPixel);
            mLyricViewParams.transPaints.setFontSize(romaFontSizeInPixel, romaFontSizeInPixel);

            // Uses the same width rule as drawLyrics, but the layout gravity is always CENTER.
            int dstWidth = getMeasuredWidth();
            if (!mLyricViewParams.singleLine) {
                dstWidth = dstWidth - (getHorizontalPadding() << 1);
            }
            updateLayoutWidth(dstWidth);

            // Old scroll positions refer to the previous layout, so this view, its parent and both
            // scroller finals are reset.
            scrollTo(0, 0);
            ((View) getParent()).scrollTo(0, 0);
            mInnerScroller.setFinalX(0);
            mOuterScroller.setFinalY(0);
            requestRedraw();
        }

        /**
         * Code 33 makes the handler create the repeating timer unless one is already running.
         */
        public void startTimer2() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[933] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 74671).isSupported) {
                return;
            }
            uiHandler.sendEmptyMessage(33);
        }

        /**
         * Code 34 cancels the timer and lets a later start create a new one.
         */
        public void stopTimer2() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[933] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 74670).isSupported) {
                return;
            }
            uiHandler.sendEmptyMessage(34);
        }

        /**
         * Applies the sideways scroll started by scrollInnerHorizontally.
         */
        @Override
        public void computeScroll() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[929] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 74640).isSupported) {
                return;
            }
            // The animation keeps advancing even while the flag is false, but positions are
            // applied only while it is true.
            if (mInnerScroller.computeScrollOffset()) {
                if (mInnerScrolling) {
                    scrollTo(mInnerScroller.getCurrX(), mInnerScroller.getCurrY());
                    postInvalidate();
                }
            }
            super.computeScroll();
        }

        /**
         * 更新缓冲的延迟
         */
        public void adjustDifference2(long difference) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[934] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(difference, this, 74676).isSupported) {
                return;
            }
            // Example: baseTime 970,000 adjusted by 500 becomes 970,500, so positions come out 500
            // ms lower.
            baseTime = baseTime + difference;
        }

        /**
         * Works out the first baseline, then draws either the lyrics or the tip that matches the
         * load state.
         */
        @Override
        public void onDraw(Canvas canvas) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[932] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(canvas, this, 74664).isSupported) {
                return;
            }
            super.onDraw(canvas);
            try {
                // Only updates lastSecond, and only when info logging is on.
                if (LyricLog.isInfoEnabled()) {
                    long position = getCurrentPosition();
                    if (lastSecond != position / 1000) {
                        lastSecond = position / 1000;
                    }
                }

                int startingPointY;
                View parent = (View) getParent();
                // Cached for onMeasure, which then uses the height from the last draw.
                parentHeight = parent.getMeasuredHeight();
                // Half the parent height, passed on as the center that highlighted lines scroll
                // to.
                int parentCenterY = parent.getMeasuredHeight() >> 1;
                int myCenterY = getMeasuredHeight() >> 1;
                // The baseline that centers one line: center − lineHeight / 2 − ascent. Example:
                // 300 − 20 + 30 = 310.
                if (mLyricViewParams.singleLine) {
                    startingPointY = (int) (parentCenterY
                            - mLyricViewParams.mainPaints.lineHeight / 2
                            - mLyricViewParams.mainPaints.normalPaint.getFontMetrics().ascent);
                } else {
                    // This view is usually taller than its parent, so the smaller of the two
                    // centers keeps the first line in view.
                    startingPointY = (int) (Math
                            .min(myCenterY, parentCenterY)
                            - mLyricViewParams.mainPaints.lineHeight
                            / 2
                            - mLyricViewParams.mainPaints.normalPaint
                            .getFontMetrics().ascent);
                }
                // Each state is mapped to a tip string, and only state 70 draws lyrics.
                switch (state) {
                    // States 30, 40 and 60 show the no-lyric tip.
                    case 30:
                    case 40:
                    case 60:
                        drawTips(parent, canvas, 0, startingPointY, noLyricTips);
                        break;
                    case 70:
                        drawLyrics(parent, canvas, 0, startingPointY, parentCenterY);
                        break;
                    // States 20 and 50 show the searching tip.
                    case 20:
                    case 50:
                        drawTips(parent, canvas, 0, startingPointY,
                                searchingTips);
                        break;
                    // Any other state, including the initial 0, shows the default tip.
                    default:
                        drawTips(parent, canvas, 0, startingPointY, defaultTips);
                        break;
                }

            } catch (Exception e) {
                LyricLog.errorWithCause(TAG, e);
            }
        }

        /**
         * Always measures exactly: the parent's width, and the parent's height plus the content
         * height once lyrics are loaded.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[932] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{
                    widthMeasureSpec, heightMeasureSpec}, this, 74660).isSupported) {
                return;
            }

            // Assumes the view is attached to a parent; a missing parent makes getMeasuredWidth
            // throw.
            View parent = (View) getParent();
            int width = parent.getMeasuredWidth();
            // Prefers the height cached during drawing over the parent's current measurement.
            int height = parentHeight != 0 ? parentHeight : parent
                    .getMeasuredHeight();

            // Before lyrics load, the view is exactly the parent's size.
            if (state == 70) {
                int totalHeight = 0;

                if (isTranslatedLyricShown()) {
                    totalHeight = translatedHeight;
                } else if (isRomaLyricShown()) {
                    totalHeight = romaHeight;
                } else {
                    totalHeight = this.totalHeight;
                }

                // The content height is at least half the parent. Example: parent 600 and content
                // 200 give 300, so the view is 900.
                if (totalHeight < height / 2) {
                    totalHeight = height / 2;
                }

                // Single-line mode keeps the parent height and removes the side padding from the
                // width.
                if (mLyricViewParams.singleLine) {
                    width = width - (getHorizontalPadding() << 1);
                } else {
                    // Multi-line example: parent 600 and content 800 give 1400, leaving room to
                    // scroll the last line to the center.
                    height = height + totalHeight;
                }
            }
            // EXACTLY keeps ScrollView from imposing its own height on this child.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY));
        }

        /**
         * Keeps the width used to wrap tips and text blocks.
         */
        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[932] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{w, h, oldw, oldh}, this, 74659).isSupported) {
                return;
            }
            super.onSizeChanged(w, h, oldw, oldh);
            // Updated on every size change after the platform's own handling.
            viewWidth = w;
        }

        /**
         * Whole seconds of playback seen on the last logged frame.
         */
        private long lastSecond = 0;

        public String getStringAttr(TypedArray a, int id, String defaultVal) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[928] >> 6 & 1) > 0) {
                SwordProxyResult _taskResult = SwordProxy.proxyMoreArgs(new Object[]{
                        a, id, defaultVal}, this, 74631);
                if (_taskResult.isSupported) {
                    return (String) _taskResult.result;
                }
            }
            // Both null and empty attribute strings give the default.
            String str = a.getString(id);
            return TextUtils.isEmpty(str) ? defaultVal : str;
        }

        /**
         * A null lyric counts as zero sentences.
         */
        public int getLyricSize2() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[929] >> 3 & 1) > 0) {
                SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                        74636);
                if (_taskResult.isSupported) {
                    return (Integer) _taskResult.result;
                }
            }
            return lyric == null ? 0 : lyric.getSentenceCount();
        }

        /**
         * Read by the outer view to decide whether scroll listeners are told.
         */
        public int getLyricType2() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[929] >> 1 & 1) > 0) {
                SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                        74634);
                if (_taskResult.isSupported) {
                    return (Integer) _taskResult.result;
                }
            }
            return lyric.type;
        }

        /**
         * Elapsed playback position in milliseconds, with the manual offset and lyric.flags
         * removed and the speed applied.
         */
        public long getCurrentPosition() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[932] >> 4 & 1) > 0) {
                SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                        74661);
                if (_taskResult.isSupported) {
                    return (Long) _taskResult.result;
                }
            }
            // Example: now 1,050,000, baseTime 970,000, manual offset 500 and flags 200 give
            // 79,300.
            long result = System.currentTimeMillis() - baseTime
                    - (mLyricUIProxy == null ? 0 : mLyricUIProxy.getManualOffset())
                    - lyric.flags;
            // At other speeds, time after speedOffset is scaled and time before it is left as is.
            return speed == 1.0f ? result : (long) ((result - speedOffset)
                    * speed + speedOffset);
        }

        /**
         * Depends only on the roma lyric's content, not on the load state.
         */
        public boolean hasRomaLines() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[931] & 1) > 0) {
                SwordProxyResult _taskResult = SwordProxy.proxyOneArg(null, this,
                        74649);
                if (_taskResult.isSupported) {
                    return (Boolean) _taskResult.result;
                }
            }
            return !romaLyric.isEmpty();
        }
    }

    /**
     * Main-thread handler that owns the repeating timer. It holds the view weakly so pending
     * messages and the timer thread do not keep it alive. Codes: 0 redraw, 33 start, 34 stop, 49
     * show, 50 hide.
     */
    static class UnMemLeakUIHandler extends Handler {
        /**
         * Checked before each use, because a cleared reference makes every step a no-op.
         */
        private WeakReference<LyricScrollView> viewRef;
        /**
         * Null whenever the timer is not running, so scheduleTimer can tell a new start from a
         * repeat.
         */
        private Timer timer = null;
        /**
         * True while no timer runs. A task that finds it true under the lock cancels itself, which
         * covers a tick already underway when the timer is stopped.
         */
        private boolean idle = true;
        /**
         * Held by handleMessage for every message and by the task around its idle check, so
         * starting and stopping never overlap a check.
         */
        private final Object timerLock = new Object();
        /**
         * Kept so cancelTimer can cancel the task as well as the timer.
         */
        private TimerTask timerTask;
        /**
         * Names the timer thread.
         */
        private String tagName;

        /**
         * The view is held through a WeakReference only.
         */
        public UnMemLeakUIHandler(Looper Looper,
                                  LyricScrollView viPager, String tag) {
            super(Looper);
            tagName = tag;
            viewRef = new WeakReference<LyricScrollView>(viPager);
        }

        /**
         * Called from handleMessage with timerLock held. It starts a timer only when idle and none
         * exists, so repeated starts do nothing.
         */
        private void scheduleTimer() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[935] & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 74681).isSupported) {
                return;
            }
            // idle is cleared before the timer exists, so a failure below needs the posted stop to
            // make it true again.
            if (idle && timer == null) {
                idle = false;
                // A failed thread allocation is retried once; if the retry also fails, a stop
                // message is posted and no timer is left.
                try {
                    timer = new Timer(tagName);
                } catch (OutOfMemoryError e) {
                    LyricLog.errorWithCause(tagName, e);
                    try {
                        timer = new Timer(tagName);
                    } catch (Throwable out) {
                        sendEmptyMessage(34);
                        LyricLog.errorWithCause(tagName, out);
                        return;
                    }
                }

                // Runs on the timer thread: it updates the current line index and posts a redraw
                // on each tick.
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        byte[] switches7 = SwordSwitches.switches7;
                        if (switches7 != null && (switches7[934] >> 6 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 74679).isSupported) {
                            return;
                        }
                        try {
                            // A view that is gone, or one without an inner view, posts a stop so
                            // the timer ends.
                            LyricScrollView lyricScrollView = viewRef
                                    .get();
                            if (lyricScrollView == null) {
                                sendEmptyMessage(34);
                                return;
                            }
                            LyricView mLyricView = lyricScrollView.mLyricView;
                            if (mLyricView == null) {
                                sendEmptyMessage(34);
                                return;
                            }

                            // A stop may have come after this tick started; the task then cancels
                            // itself and skips the work.
                            synchronized (timerLock) {
                                if (idle) {
                                    LyricLog.info(tagName, " [mTimerTask.mTimerLock] start");
                                    cancel();
                                    LyricLog.info(tagName, " [mTimerTask.mTimerLock] end");
                                    return;
                                }
                            }
                            // State 0 clears all lyrics, state 70 updates the line index, and
                            // other states only redraw.
                            switch (mLyricView.state) {
                                case 0:
                                    mLyricView.lyric.clear();
                                    mLyricView.translatedLyric.clear();
                                    mLyricView.romaLyric.clear();
                                    break;
                                // The index is updated only for loaded, non-empty timed lyrics;
                                // plain text keeps its index.
                                case 70:
                                    // 在歌词加载完成后,
                                    if (!mLyricView.lyric.isEmpty()) {
                                        // 纯文本歌词不按时间刷新当前句
                                        if (mLyricView.lyric.type != 30) {
                                            // Starts the scan from the last index so that each
                                            // tick usually looks at only a few sentences.
                                            mLyricView.currentIndex = mLyricView
                                                    .findLineIndex(
                                                            mLyricView.currentIndex,
                                                            mLyricView.lyric.sentences,
                                                            mLyricView.getCurrentPosition());
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // The redraw is posted on every tick, whatever the state.
                            sendEmptyMessage(0);
                        } catch (Exception e) {
                            LyricLog.error(tagName, e.getMessage());
                        }
                    }
                };
                // The first tick comes after 100 ms, then one every 100 ms.
                timer.schedule(timerTask, 100, 100);
            }
        }

        /**
         * Called with timerLock held. It stops the task and the thread and marks the handler idle
         * so the next start creates a new timer.
         */
        private void cancelTimer() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[935] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 74682).isSupported) {
                return;
            }

            try {
                // Cancelling the task alone would leave the timer thread alive, so the timer is
                // cancelled too.
                if (timerTask != null) {
                    timerTask.cancel();
                }
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            } catch (Exception e) {
                LyricLog.errorWithCause(tagName, e);
            }
            // Set even when cancelling threw, so a later start is never blocked.
            idle = true;
        }

        /**
         * Handles start, stop, show, hide and redraw for the inner view on the main thread.
         */
        @Override
        public void handleMessage(Message msg) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[934] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 74680).isSupported) {
                return;
            }
            // Messages are dropped once the view has been collected.
            synchronized (timerLock) {
                LyricScrollView parent = viewRef.get();
                if (parent == null) {
                    return;
                }
                LyricView lyricView = parent.mLyricView;
                switch (msg.what) {
                    // 33 and 34 start and stop the timer under the lock the task also uses.
                    case 33:
                        scheduleTimer();
                        break;
                    case 34:
                        cancelTimer();
                        break;
                    // 49 and 50 go through setVisibility, which also starts or stops the timer.
                    case 49:
                        parent.setVisibility(View.VISIBLE);
                        break;
                    case 50:
                        parent.setVisibility(View.GONE);
                        break;
                    // Any other code, including the 0 used for redraws, measures the inner view
                    // again and repaints it.
                    default:
                        if (lyricView != null) {
                            lyricView.requestLayout();
                            lyricView.invalidate();
                        }
                }
            }
        }
    }

    /**
     * Receives content y positions of the band at the vertical center, only for lyric types 10 and
     * 20.
     */
    public interface ScrollListener {
        /**
         * Called on each scroll step with the y from before that step is applied.
         */
        void onScrolled(int y);

        /**
         * Called once the 50 ms poll finds that the scroll has stopped after a touch.
         */
        void onScrollIdle(int y);
    }


    /**
     * Turned on by setPressOffset and switched by setNeedToSelect; drawLyrics checks it before
     * drawing the selection.
     */
    private boolean needToSelect = false;
    /**
     * Dimension resource for the selection box; 0 disables the box.
     */
    private int mSelectFontSizeResId = 0;
    /**
     * Drawable resource for the selection box; 0 disables the box.
     */
    private int mSelectBgDrawableResId = 0;
    /**
     * Cached drawable, cleared when the resource id changes.
     */
    private Drawable lyricSelectBackground;
    /**
     * Bounds reused for each draw of the selection box.
     */
    private Rect desRect;

    /**
     * Press y in inner view coordinates, used to choose the selected line.
     */
    private int offset = 0;
}
