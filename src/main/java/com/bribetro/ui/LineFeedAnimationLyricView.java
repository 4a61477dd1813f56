package com.bribetro.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;
import android.widget.Scroller;
import androidx.core.view.animation.PathInterpolatorCompat;
import com.bribetro.base.HighLightImageInfo;
import com.bribetro.base.HighLightScaleTextInfo;
import com.bribetro.base.HighLightTextInfo;
import com.bribetro.base.LFAnimationLyricHighLightDrawCallback;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LineFeedAnimationLyricView extends ScrollView implements LyricViewInterface {
    private static final float CLICK_STATE_ALPHA_FACTOR = 0.1F;
    private static final float CLICK_STATE_ALPHA_FADE_IN = 0.15F;
    private static final float CLICK_STATE_ALPHA_FADE_OUT = 0.25F;
    private static final int CLICK_STATE_ROUND_RADIUS_FACTOR = 8;
    private static final int FIRST_DRAW_LINE_OFFSET = 5;
    private static final int LAST_DRAW_LINE_OFFSET = 5;
    private static final String TAG = "LineFeedAnimationLyricView";
    private static final String TAG_PERFORMANCE = "LineFeedAnimationLyricView.performance";
    private static final boolean TRACE_FOR_PERFORMANCE = false;
    public static final int LINE_FEED_ANIMATION_MODE_CLOSED = 0;
    public static final int LINE_FEED_ANIMATION_MODE_BITMAP = 1;
    public static final int LINE_FEED_ANIMATION_MODE_EXACTLY = 2;
    public static final int DEFAULT_EXTRA_HIGHLIGHT_INDEX = -1;
    private static final int MSG_AUTO_SCROLL = 18;
    private static final long ENABLE_AUTO_SCROLL_DELAY = 3000;
    private static final CopyOnWriteArrayList<String> LYRIC_HEADER_FILTER_DEFAULT = new CopyOnWriteArrayList();
    protected LineFeedAnimationLyricView.InnerLyricView innerLyricView;
    protected Scroller mOuterScroller;
    private int OUTER_SCROLLER_DURATION = 420;
    private int CLICK_STATE_DURATION = 600;
    protected boolean mScrollEnable = true;
    protected boolean mIsOuterScrolling = false;
    private int mLastScrollY = 0;
    private int mScrollOffset = 0;
    private Interpolator mScrollAnimationInterpolator = PathInterpolatorCompat.create(0.3F, 0.98F, 1.0F, 1.0F);
    private long mAnimationDuration = (long)this.OUTER_SCROLLER_DURATION;
    private long mClickStateDuration = (long)this.CLICK_STATE_DURATION;
    private float highlightOffset = Float.MAX_VALUE;
    private ArrayList<LineFeedAnimationLyricView.UserInitiateScrollingListener> mUserInitiateScrollingListenerList = new ArrayList();
    private boolean mForceUseHighlightAlpha = true;
    private boolean mForceAlpha = false;
    private LFAnimationLyricExtendsDrawCallback lfAnimationLyricExtendsDrawCallback = null;
    private LFAnimationLyricHighLightDrawCallback lfAnimationLyricHighLightDrawCallback = null;
    private final List<HighLightTextInfo> mHighLightTextInfoList = new ArrayList();
    private final List<HighLightScaleTextInfo> mHighLightScaleTextInfo = new ArrayList();
    private final List<HighLightImageInfo> mHighLightTextImageList = new ArrayList();
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            byte[] switches7 = SwordSwitches.switches7;
            // When the switch bit is set and the proxy reports support, the proxy handles the
            // message instead and the body below is skipped.
            if (switches7 != null && (switches7[772] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(msg, this, 73378).isSupported) {
                return;
            }

            // Only the delayed auto-scroll message is handled; it is posted by onTouchEvent after
            // the finger is lifted and cancelled by any new touch or by cleanAutoScroll.
            if (msg.what == 18) {
                // Clearing the flag first lets computeScroll drive mOuterScroller again; while it
                // is true, computeScroll leaves the outer scroller alone.
                LineFeedAnimationLyricView.this.mIsOuterScrolling = false;
                // When nothing is playing the view stays where the user left it, and listeners are
                // not told about an auto scroll.
                if (LineFeedAnimationLyricView.this.innerLyricView != null && LineFeedAnimationLyricView.this.innerLyricView.isPlaying()) {
                    // mLastScrollY is the position recorded for the playing line, so this returns
                    // the view there after the user's manual scroll.
                    LineFeedAnimationLyricView.this.scrollToPosWithAnimation(LineFeedAnimationLyricView.this.mLastScrollY);
                    Iterator iterator = LineFeedAnimationLyricView.this.mUserInitiateScrollingListenerList.iterator();

                    while (iterator.hasNext()) {
                        LineFeedAnimationLyricView.UserInitiateScrollingListener listener = (LineFeedAnimationLyricView.UserInitiateScrollingListener)iterator.next();
                        listener.onAutoScrollToPlayingPosition();
                    }
                }
            }

        }
    };

    public LineFeedAnimationLyricView(Context context) {
        super(context, (AttributeSet)null);
        this.init(context, (AttributeSet)null);
    }

    private void init(Context context, AttributeSet attrs) {
        byte[] switches7 = SwordSwitches.switches7;
        // The same gate appears in most methods: the real body runs unless the switch bit is set
        // and the proxy reports that it handled the call.
        if (switches7 == null || (switches7[847] >> 1 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{context, attrs}, this, 73978).isSupported) {
            // The outer scroller uses the path interpolator built at field initialisation, so
            // fields must be initialised before init runs, which Java guarantees for the
            // constructor call here.
            this.mOuterScroller = new Scroller(context, this.mScrollAnimationInterpolator);
            if (attrs == null) {
                this.innerLyricView = new LineFeedAnimationLyricView.InnerLyricView(context);
            } else {
                this.innerLyricView = new LineFeedAnimationLyricView.InnerLyricView(context, attrs);
            }

            // -1 is MATCH_PARENT for width and height; gravity 1 centres the inner view
            // horizontally.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1, 1);
            // ScrollView accepts a single direct child, so the inner lyric view must stay the only
            // view added.
            this.addView(this.innerLyricView, params);
        }
    }

    public void addLyricHeaderFilter(String filter) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[853] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(filter, this, 74027).isSupported) {
            if (this.innerLyricView != null) {
                this.innerLyricView.addLyricHeaderFilter(filter);
            }

        }
    }

    public void cleanAutoScroll() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[867] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 74144).isSupported) {
            // Only removes a pending delayed return to the playing line; a scroll already in
            // progress is not stopped.
            this.mHandler.removeMessages(18);
        }
    }

    public void closeScrollForbidden() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[867] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 74143).isSupported) {
            // Lets computeScroll resume animating the outer scroller without waiting for the
            // delayed message.
            this.mIsOuterScrolling = false;
        }
    }

    @Override
    public void computeScroll() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[854] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 74037).isSupported) {
            // getDuration() > 0 skips a scroller that was never started, and computeScrollOffset()
            // returns false once the animation ends, so smoothScrollTo is only fed live positions
            // and never while the user is touching.
            if (this.mOuterScroller.getDuration() > 0 && this.mOuterScroller.computeScrollOffset() && !this.mIsOuterScrolling) {
                this.smoothScrollTo(this.mOuterScroller.getCurrX(), this.mOuterScroller.getCurrY());
                // Requests another frame so computeScroll is called again until the outer scroller
                // finishes.
                this.postInvalidate();
            }

            // Always called so ScrollView's own fling handling keeps running beside the outer
            // animation.
            super.computeScroll();
        }
    }

    public void forbidTrHighlight(final boolean forbid) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[850] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(forbid, this, 74008).isSupported) {
            // innerLyricView must be touched on the main thread; calls from other threads are
            // posted and applied on a later frame, not immediately.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        byte[] runSwitches = SwordSwitches.switches7;
                        if (runSwitches == null || (runSwitches[784] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 73478).isSupported) {
                            LineFeedAnimationLyricView.this.innerLyricView.forbidTrHighlight(forbid);
                        }
                    }
                });
            } else {
                this.innerLyricView.forbidTrHighlight(forbid);
            }

        }
    }

    public long getLyricPlayTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[848] & 1) > 0) {
            SwordProxyResult prXy = SwordProxy.proxyOneArg((Object)null, this, 73985);
            if (prXy.isSupported) {
                return (Long)prXy.result;
            }
        }

        // innerLyricView is not null-checked here, unlike the selection getters below; it is set
        // by init in the constructor.
        return this.innerLyricView.getLyricPlayTime();
    }

    public int getOutMeasuredHeight() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[855] >> 6 & 1) > 0) {
            SwordProxyResult prXy = SwordProxy.proxyOneArg((Object)null, this, 74047);
            if (prXy.isSupported) {
                return (Integer)prXy.result;
            }
        }

        return this.getMeasuredHeight();
    }

    public int getOutScrollY() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[855] >> 5 & 1) > 0) {
            SwordProxyResult prXy = SwordProxy.proxyOneArg((Object)null, this, 74046);
            if (prXy.isSupported) {
                return (Integer)prXy.result;
            }
        }

        return this.getScrollY();
    }

    public Object getSelectImage(Pair<Integer, Pair<Integer, Integer>> selectParam, int id) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[848] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{selectParam, id}, this, 73989);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }

        // The selection getters return null, or -1 for index and offset, when there is no inner
        // view.
        return this.innerLyricView != null ? this.innerLyricView.getSelectImage(selectParam, id) : null;
    }

    public Pair<Integer, Pair<Integer, Integer>> getSelectImageIndex(float X, float Y) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[848] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{X, Y}, this, 73986);
            if (proxyResult.isSupported) {
                return (Pair)proxyResult.result;
            }
        }

        return this.innerLyricView == null ? null : this.innerLyricView.getSelectImageIndex(X, Y);
    }

    public Sentence getSelectLyric(int type) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[848] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 73988);
            if (proxyResult.isSupported) {
                return (Sentence)proxyResult.result;
            }
        }

        return this.innerLyricView != null ? this.innerLyricView.getSelectLyric(type) : null;
    }

    public int getSelectLyricIndex(float y) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[847] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(y, this, 73984);
            if (proxyResult.isSupported) {
                return (Integer)proxyResult.result;
            }
        }

        return this.innerLyricView == null ? -1 : this.innerLyricView.getSelectLyricIndex(y);
    }

    public int getSelectLyricOffset(int type) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[848] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, this, 73987);
            if (proxyResult.isSupported) {
                return (Integer)proxyResult.result;
            }
        }

        return this.innerLyricView == null ? -1 : this.innerLyricView.getSelectLyricOffset(type);
    }

    public List<Sentence> getSentenceLines() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[848] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object)null, this, 73990);
            if (proxyResult.isSupported) {
                return (List)proxyResult.result;
            }
        }

        return this.innerLyricView != null ? this.innerLyricView.getSentenceLines() : null;
    }

    public void highlightLyricInOffset(float offset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[847] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(offset, this, 73983).isSupported) {
            // The value is only stored; no redraw is requested here.
            this.highlightOffset = offset;
        }
    }

    public void invalidLyricView() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[849] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 73998).isSupported) {
            this.innerLyricView.invalidate();
        }
    }

    public boolean isPlaying() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[853] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object)null, this, 74026);
            if (proxyResult.isSupported) {
                return (Boolean)proxyResult.result;
            }
        }

        return this.innerLyricView != null ? this.innerLyricView.isPlaying() : false;
    }

    public boolean isScrolling() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[855] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object)null, this, 74042);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        boolean scrolling = false;

        // ScrollView keeps its fling scroller private, so it is read through reflection
        try {
            // ScrollView keeps its fling scroller private, so any failure here (field renamed or
            // absent, not an OverScroller) is logged and reported as not scrolling rather than
            // thrown.
            Field field = ScrollView.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            OverScroller scroller = (OverScroller)field.get(this);
            // isFinished is called through reflection as well, and any failure falls into the same
            // catch.
            scrolling = !(Boolean)OverScroller.class.getMethod("isFinished").invoke(scroller);
        } catch (Exception e) {
            LyricLog.e("LineFeedAnimationLyricView", e);
        }

        return scrolling;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[854] >> 2 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, 74035).isSupported) {
            // The outer view is given an exact height equal to the inner view's line height; with
            // a height of zero or less the parent's measure spec is used as given.
            int parentHeight = this.innerLyricView.getLineHeight();
            if (parentHeight > 0) {
                // 1073741824 is MeasureSpec.EXACTLY.
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(parentHeight, 1073741824));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[854] >> 6 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{scrollX, scrollY, clampedX, clampedY}, this, 74039).isSupported) {
            // Every over-scroll pass, including flings and auto scrolls, notifies listeners as
            // user scrolling.
            Iterator iterator = this.mUserInitiateScrollingListenerList.iterator();

            while(iterator.hasNext()) {
                LineFeedAnimationLyricView.UserInitiateScrollingListener listener = (LineFeedAnimationLyricView.UserInitiateScrollingListener)iterator.next();
                listener.onUserScrolling();
            }

            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[854] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(ev, this, 74038);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        // With scrolling turned off, touches are not consumed and no auto-scroll message is
        // scheduled.
        if (!this.mScrollEnable) {
            return false;
        } else {
            // Action codes follow MotionEvent: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL.
            switch(ev.getAction()) {
                // Any other action, such as a second pointer, stops the outer animation and goes
                // to ScrollView as usual.
                default:
                    this.stopScrollWithAnimation();
                    return super.onTouchEvent(ev);
                case 0:
                    // Pausing the outer animation while the finger is down keeps it from fighting
                    // with the user's drag.
                    this.mIsOuterScrolling = true;
                    this.mHandler.removeMessages(18);
                    break;
                case 1:
                case 3:
                    // after the finger is lifted, scroll back to the playing line later
                    this.mHandler.removeMessages(18);
                    // Returning to the playing line is only scheduled when the inner view allows
                    // automatic location and is playing; 3000 ms matches ENABLE_AUTO_SCROLL_DELAY.
                    if (this.innerLyricView != null && this.innerLyricView.canAutoLocation() && this.innerLyricView.isPlaying()) {
                        this.mHandler.sendEmptyMessageDelayed(18, 3000L);
                    }
                    break;
                case 2:
                    this.mIsOuterScrolling = true;
                    this.mHandler.removeMessages(18);
                    this.stopScrollWithAnimation();
                    return super.onTouchEvent(ev);
            }

            // DOWN, UP and CANCEL fall through to here, so the outer animation is stopped before
            // ScrollView sees the event.
            this.stopScrollWithAnimation();
            return super.onTouchEvent(ev);
        }
    }

    static {
        // Header prefixes are listed in both ASCII and full-width colon forms, because a line
        // using one form would not match the other.
        LYRIC_HEADER_FILTER_DEFAULT.add("词:");
        LYRIC_HEADER_FILTER_DEFAULT.add("曲:");
        LYRIC_HEADER_FILTER_DEFAULT.add("编曲:");
        LYRIC_HEADER_FILTER_DEFAULT.add("ci:");
        LYRIC_HEADER_FILTER_DEFAULT.add("qu:");
        LYRIC_HEADER_FILTER_DEFAULT.add("by:");
        LYRIC_HEADER_FILTER_DEFAULT.add("by：");
        LYRIC_HEADER_FILTER_DEFAULT.add("词：");
        LYRIC_HEADER_FILTER_DEFAULT.add("曲：");
        LYRIC_HEADER_FILTER_DEFAULT.add("编曲：");
        LYRIC_HEADER_FILTER_DEFAULT.add("ci：");
        LYRIC_HEADER_FILTER_DEFAULT.add("qu：");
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
    }

    /**
     * Both callbacks run on the main thread: onUserScrolling from onOverScrolled, and
     * onAutoScrollToPlayingPosition after the delayed return to the playing line.
     */
    public interface UserInitiateScrollingListener {
        void onUserScrolling();

        void onAutoScrollToPlayingPosition();
    }
}
