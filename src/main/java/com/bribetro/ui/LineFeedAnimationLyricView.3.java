package com.bribetro.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.widget.ScrollView;
import android.widget.Scroller;
import com.bribetro.base.LFAnimationLyricHighLightDrawCallback;
import com.bribetro.base.Lyric;
import com.bribetro.common.LyricLog;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.RenderPaint20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;

/**
 * 无框式动画歌词,向上换行式的动画展现，单句无框歌词，单行高度可调整
 * 自定义的多行歌词view
 * <p>
 * 此类为接口类，集合所有操作歌词View的能力
 */
public class LineFeedAnimationLyricView extends ScrollView implements LyricViewInterface {
    /**
     * Draws the lyrics; every setter below forwards to it, either directly or through a posted
     * Runnable.
     */
    protected InnerLyricView innerLyricView;

    /**
     * Starts at 0 and is only stored here by setScrollOffset.
     */
    private int mScrollOffset = 0;
    /**
     * Replaced only by a positive value from setLineFeedAnimationDuration.
     */
    private long mAnimationDuration = OUTER_SCROLLER_DURATION;

    protected boolean mScrollEnable = true;
    /**
     * Changed only under this object's lock in unRegisterUserScrollingListener; removing a
     * listener that is absent leaves the list unchanged.
     */
    private ArrayList<UserInitiateScrollingListener> mUserInitiateScrollingListenerList = new ArrayList<>();
    protected Scroller mOuterScroller;
    private LFAnimationLyricHighLightDrawCallback lfAnimationLyricHighLightDrawCallback = null;

    /**
     * Tells listeners when a user drag interrupts the automatic scroll and when the view goes back
     * to the playing line.
     */
    public interface UserInitiateScrollingListener {
        /**
         * 对于用户的滑动行为，当前可能被打断了滚键动请求
         */
        void onUserScrolling();

        /**
         * 当前自动恢复当前播放位置
         */
        void onAutoScrollToPlayingPosition();
    }

    public void setLfAnimationLyricHighlightCallback(LFAnimationLyricHighLightDrawCallback callback) {
        // Every method opens with this guard: when the switch bit is set and the proxy reports the
        // call as supported, the method returns without doing its own work.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[849] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(callback, this, 73997).isSupported) {
            return;
        }
        lfAnimationLyricHighLightDrawCallback = callback;
    }

    /**
     * 设置向上换行的动画持续时间，仅接受正值
     *
     * @param duration 动画持续时间
     */
    public void setLineFeedAnimationDuration(long duration) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[857] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(duration, this, 74061).isSupported) {
            return;
        }
        // Zero and negative durations are ignored, so the previous duration stays in effect.
        if (duration > 0) {
            this.mAnimationDuration = duration;
        }
    }

    public void setLineFeedAnimationMode(int animationMode) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[856] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(animationMode, this, 74056).isSupported) {
            return;
        }
        // A null inner view makes this a no-op instead of a crash.
        if (innerLyricView != null) {
            innerLyricView.setLineFeedAnimationMode(animationMode);
        }
    }

    public void setLineMargin(final int margin) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[852] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(margin, this, 74021).isSupported) {
            return;
        }
        // Called off the main thread, the change is posted and applied later on the UI thread.
        // Called on the main thread, it is applied at once. Callers on a worker thread must not
        // expect the new margin to be in effect when this returns.
        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[769] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73359).isSupported) {
                        return;
                    }
                    // Runs on the UI thread, after anything posted to this view before it.
                    LineFeedAnimationLyricView.this.innerLyricView.setLineMargin(margin);
                }
            });
        else
            innerLyricView.setLineMargin(margin);
    }

    @Override
    public void setLyric(final Lyric... lyrics) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[851] & 1) > 0
                && SwordProxy.proxyOneArg(lyrics, this, 74009).isSupported) {
            return;
        }
        // Same thread rule as setLineMargin. The varargs array is captured as it is, so a caller
        // that changes it before the post runs changes what the inner view receives.
        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[786] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73493).isSupported) {
                        return;
                    }
                    LineFeedAnimationLyricView.this.innerLyricView.setLyric(lyrics);
                }
            });
        else
            innerLyricView.setLyric(lyrics);
    }

    public void setLyricMaxLineNum(final int num) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[850] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(num, this, 74005).isSupported) {
            return;
        }
        // Counts below 1 are ignored, so at least one line always stays allowed.
        if (num < 1) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[781] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73451).isSupported) {
                        return;
                    }
                    LineFeedAnimationLyricView.this.innerLyricView.setMaxLyricLine(num);
                }
            });
        else
            innerLyricView.setMaxLyricLine(num);
    }

    public void setRefreshInterval(int time) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[850] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(time, this, 74007).isSupported) {
            return;
        }
        // Called directly with no thread switch, so the caller must already be on the UI thread.
        innerLyricView.setRefreshInterval(time);
    }

    public void setScrollImmediatelyOnce() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[854] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74033).isSupported) {
            return;
        }
        // Order matters: re-enable scrolling and drop any pending auto scroll first. Then ask the
        // inner view to jump once without the scale animation, and finally stop any line-feed
        // animation already running.
        closeScrollForbidden();
        cleanAutoScroll();
        innerLyricView.setScrollImmediatelyOnce();
        innerLyricView.setScaleAnimationClosedOnce();
        innerLyricView.stopLineFeedAnimation();
    }

    public void setScrollOffset(int mScrollOffset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[856] & 1) > 0
                && SwordProxy.proxyOneArg(mScrollOffset, this, 74049).isSupported) {
            return;
        }
        // The parameter shadows the field, so the explicit this is required.
        this.mScrollOffset = mScrollOffset;
    }

    public void setScrollToMiddle(boolean scrollToMiddle) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[854] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(scrollToMiddle, this, 74034).isSupported) {
            return;
        }
        innerLyricView.setScrollToMiddle(scrollToMiddle);
    }

    /**
     * 设置可以滚动
     */
    public void setScrollable(boolean scrollEnable) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[855] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(scrollEnable, this, 74048).isSupported) {
            return;
        }
        // Stores the flag only; nothing else happens here.
        this.mScrollEnable = scrollEnable;
    }

    public void setSecondLyricIndex(final int secondLyricIndex) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[852] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(secondLyricIndex, this, 74024).isSupported) {
            return;
        }
        // Always posted, even when called on the main thread, so the index changes only after the
        // current message finishes.
        post(new Runnable() {
            @Override
            public void run() {
                byte[] switches71 = SwordSwitches.switches7;
                if (switches71 != null && (switches71[770] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 73364).isSupported) {
                    return;
                }
                // Scrolling is re-enabled before the index changes, so the view can move to the
                // new line.
                closeScrollForbidden();
                innerLyricView.setSecondLyricIndex(secondLyricIndex);
            }
        });
    }

    public void setSentenceMargin(final int margin) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[852] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(margin, this, 74022).isSupported) {
            return;
        }
        // Same thread rule as setLineMargin.
        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[770] & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73361).isSupported) {
                        return;
                    }
                    LineFeedAnimationLyricView.this.innerLyricView.setSentenceMargin(margin);
                }
            });
        else
            innerLyricView.setSentenceMargin(margin);
    }

    public void setShowGraphic(boolean showGraphic) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[856] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(showGraphic, this, 74051).isSupported) {
            return;
        }
        if (innerLyricView != null) {
            innerLyricView.setShowGraphic(showGraphic);
        }
    }

    @Override
    public void setSpeed(long time, float speed) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[849] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{time, speed}, this, 73995).isSupported) {
            return;
        }
        innerLyricView.setSpeed(time, speed);
    }

    @Override
    public void setTRColor(final int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[851] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(color, this, 74015).isSupported) {
            return;
        }
        // Color updates follow the same thread rule as setLineMargin.
        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[768] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73347).isSupported) {
                        return;
                    }
                    LineFeedAnimationLyricView.this.innerLyricView.setTRColor(color);
                }
            });
        else
            innerLyricView.setTRColor(color);
    }

    public void setTextSize(final float textSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[852] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(textSize, this, 74018).isSupported) {
            return;
        }
        // Off the main thread, the new size takes effect only when the posted Runnable runs.
        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[768] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73349).isSupported) {
                        return;
                    }
                    LineFeedAnimationLyricView.this.innerLyricView.setTextSize(textSize);
                }
            });
        else
            innerLyricView.setTextSize(textSize);
    }

    public void setTopMargin(final int topMargin) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[857] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(topMargin, this, 74062).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[773] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73388).isSupported) {
                        return;
                    }
                    LineFeedAnimationLyricView.this.innerLyricView.setTopMargin(topMargin);
                }
            });
        else
            innerLyricView.setTopMargin(topMargin);
    }

    public void setTrLyricMaxLineNum(final int num) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[850] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(num, this, 74006).isSupported) {
            return;
        }
        // Counts below 1 are ignored, as in setLyricMaxLineNum.
        if (num < 1) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[783] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73471).isSupported) {
                        return;
                    }
                    LineFeedAnimationLyricView.this.innerLyricView.setMaxTrLyricLine(num);
                }
            });
        else
            innerLyricView.setMaxTrLyricLine(num);
    }

    public void setTrMargin(final int margin) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[852] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(margin, this, 74023).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[770] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73363).isSupported) {
                        return;
                    }
                    LineFeedAnimationLyricView.this.innerLyricView.setTrMargin(margin);
                }
            });
        else
            innerLyricView.setTrMargin(margin);
    }

    public void setTrTextSize(final float textSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[852] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(textSize, this, 74019).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[768] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73350).isSupported) {
                        return;
                    }
                    LineFeedAnimationLyricView.this.innerLyricView.setTrTextSize(textSize);
                }
            });
        else
            innerLyricView.setTrTextSize(textSize);
    }

    public void setTypeFace(final Typeface typeface) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[853] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(typeface, this, 74028).isSupported) {
            return;
        }
        // The typeface reference is captured as passed and applied later on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[770] >> 7 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73368).isSupported) {
                        return;
                    }
                    LineFeedAnimationLyricView.this.innerLyricView.setTypeFace(typeface);
                }
            });
        else
            innerLyricView.setTypeFace(typeface);
    }

    public void setVerticalGravity(final int verticalGravity) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[853] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(verticalGravity, this, 74031).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[771] & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73369).isSupported) {
                        return;
                    }
                    LineFeedAnimationLyricView.this.innerLyricView.setVerticalGravity(verticalGravity);
                }
            });
        else
            innerLyricView.setVerticalGravity(verticalGravity);
    }

    public void setWrapBySmallTextSize(boolean wrapBySmallTextSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[856] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(wrapBySmallTextSize, this, 74050).isSupported) {
            return;
        }
        if (innerLyricView != null) {
            innerLyricView.setWrapBySmallTextSize(wrapBySmallTextSize);
        }
    }

    @Override
    public void start() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[848] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 73991).isSupported) {
            return;
        }
        // 重新开始播放时允许滚动
        closeScrollForbidden();
        if (innerLyricView != null) {
            innerLyricView.start();
        }
    }

    @Override
    public void stop() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[849] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 73993).isSupported) {
            return;
        }
        // 允许滚动并清除所有待处理的消息
        closeScrollForbidden();
        // A null token removes every callback and message queued on mHandler, so no delayed scroll
        // fires after stop.
        mHandler.removeCallbacksAndMessages(null);
        // Stopping the inner view comes last, after the queued work is cleared.
        if (innerLyricView != null) {
            innerLyricView.stop();
        }
    }

    public void stopScrollWithAnimation() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[855] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74045).isSupported) {
            return;
        }
        try {
            // forceFinished is called only when a scroll is still running; a null scroller is
            // skipped.
            if (mOuterScroller != null && !mOuterScroller.isFinished()) {
                mOuterScroller.forceFinished(true);
            }
        } catch (Exception e) {
            LyricLog.e("LineFeedAnimationLyricView", e);
        }
    }

    public void toggleRefreshOnce() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[863] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74111).isSupported) {
            return;
        }
        // Same thread rule as setLineMargin.
        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[773] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73389).isSupported) {
                        return;
                    }
                    LineFeedAnimationLyricView.this.innerLyricView.toggleRefreshOnce();
                }
            });
        else
            innerLyricView.toggleRefreshOnce();
    }

    /**
     * Synchronized so that removal does not race with other synchronized use of the listener list.
     */
    public synchronized void unRegisterUserScrollingListener(UserInitiateScrollingListener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[855] & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 74041).isSupported) {
            return;
        }
        mUserInitiateScrollingListenerList.remove(listener);
    }

    public LineFeedAnimationLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All setup is done in init. The setters that dereference innerLyricView without a null
        // check rely on it having been created there.
        init(context, attrs);
    }

    /**
     * 内部的实际画歌词的view
     */
    protected class InnerLyricView extends BaseLyricView {
        /**
         * Limits how many wrapped lines the highlighted sentence may take.
         */
        private static final int MAX_HIGHLIGHT_LINE_WRAP_LINE = 3;

        //歌词行Y坐标记录
        private final SparseIntArray mSentencesYPositionRecord = new SparseIntArray(20);
        private int lineMarginFake;
        private Lyric lyric;
        private RenderPaint20 mAnimationCRenderPaint20QRC;
        private RenderPaint20 mAnimationInRenderPaint20;
        private RenderPaint20 mAnimationInRenderPaint20Tr;
        private RenderPaint20 mAnimationNRenderPaint20QRC;
        private RenderPaint20 mAnimationOutRenderPaint20;
        private RenderPaint20 mAnimationOutRenderPaint20Tr;
        private RenderPaint20 mClickBgPaint;
        /**
         * The Origin/Target pairs hold the start and end Y positions of the current and next lines
         * during the line-feed animation.
         */
        private int mCurrentLineOriginY;
        private int mCurrentLineTargetY;
        private RenderPaint20 mHighLightTrPaint20;
        private Lyric[] mLyrics;
        private int mNextLineOriginY;
        private int mNextLineTargetY;
        private Lyric trLyric;
        /**
         * Starts at Integer.MAX_VALUE, so no cap applies until a count of at least 1 is set.
         */
        private int maxLyricLine = Integer.MAX_VALUE;
        private int maxTrLyricLine = Integer.MAX_VALUE;

        /**
         * Stays 0 until the first measure pass, so code reading it earlier sees an empty size.
         */
        private int measuredHeight = 0;
        private int measuredWidth = 0;
        private int contentWidth = 0;

        /**
         * 当前演唱的行
         */
        private int currentLine = -1;
        /**
         * 触发点击页面的那一行
         */
        private int clickLine = -1;


    }

}
