/*
 * Shows timed lyrics in a scrolling view: an outer ScrollView hosts one full-height
 * InnerLyricView, which lays out every sentence, picks the playing line from the music time and
 * draws it. The outer view keeps that line in place by animating its own scroll position. Public
 * setters on the outer view forward to the inner view, and most of them post to the main thread
 * when called from another thread. On each draw the inner view finds the current line. When that
 * line changes, it starts a line-feed animation that scales, fades and slides the old and new
 * lines, records each drawn line's Y in a sparse map that touch hit-tests read later, and asks the
 * outer view to scroll. A touch pauses this auto-scroll, and a delayed handler message resumes it
 * three seconds after release while playing. Nearly every method first checks a bit of
 * SwordSwitches.switches7; when SwordProxy reports the call as supported, the method returns early
 * or returns the proxy's result instead of running its body.
 */
package com.bribetro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.annotation.MainThread;
import androidx.core.text.TextDirectionHeuristicsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.bribetro.R;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.Producer;
import com.bribetro.base.ProducerHelper;
import com.bribetro.base.RecLabelHelper;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.common.Util4Common;
import com.bribetro.fakelyric.FakeLyricSentence;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.ImageUI20;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.SentenceUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Outer scrolling container: it owns mOuterScroller, which computeScroll turns into smoothScrollTo
 * steps, and it remembers the last requested line position in mLastScrollY so the auto-scroll
 * message can return there after the user lets go.
 */
public class MultiAnimationLyricView extends ScrollView implements LyricViewInterface {
    /**
     * Mode values handed to InnerLyricView.setLineFeedAnimationMode: 0 turns the line-feed
     * animation off (animationModeEnabled becomes mode > 0), 1 pre-renders the outgoing and
     * incoming lines into bitmaps and scales them, and 2 keeps the animation on but draws the
     * moving lines as text with interpolated paints, because shouldLineBitmapAnimation only
     * accepts mode 1.
     */
    public static final int LINE_FEED_ANIMATION_MODE_CLOSED = 0, LINE_FEED_ANIMATION_MODE_BITMAP = 1, LINE_FEED_ANIMATION_MODE_EXACTLY = 2;

    /**
     * Index returned when no drawn sentence lies under a touch Y; the default highlightOffset of
     * Float.MAX_VALUE always resolves to it, because getSelectLyricIndex rejects any Y above the
     * measured height.
     */
    public static final int DEFAULT_EXTRA_HIGHLIGHT_INDEX = -1;

    private static final String TAG = "MultiAnimationLyricView";

    private static final String TAG_PERFORMANCE = "MultiAnimationLyricView.performance";

    // 用于性能分析跟踪的开关
    private static final boolean TRACE_FOR_PERFORMANCE = false;

    /**
     * Click-background timing as fractions of mClickStateDuration: the background alpha peaks at
     * highlight alpha times 0.1, rises over the first 15% and falls over the last 25%; with 600 ms
     * that is a ramp from 0 to 90 ms, a hold until 450 ms, then a fade to 600 ms.
     */
    private static final float CLICK_STATE_ALPHA_FACTOR = 0.1f, CLICK_STATE_ALPHA_FADE_IN = 0.15f, CLICK_STATE_ALPHA_FADE_OUT = 0.25f;

    /**
     * Default number of sentences drawn above the current one; findFirstDrawLine subtracts it from
     * the current (or scrolled-to) index, clamped at 0.
     */
    private static final int FIRST_DRAW_LINE_OFFSET = 5;

    /**
     * Default number of extra normal line heights added below the last line that findLastDrawRect
     * wants visible, so text just past the screen edge is already drawn when it scrolls in.
     */
    private static final int LAST_DRAW_LINE_OFFSET = 5;

    /**
     * Delay in milliseconds between releasing a touch and the MSG_AUTO_SCROLL message that scrolls
     * back to the playing line.
     */
    private static final long ENABLE_AUTO_SCROLL_DELAY = 3000L;

    private static final int MSG_AUTO_SCROLL = 18;

    /**
     * Default substrings copied into every InnerLyricView's mLyricHeaderFilter;
     * isLyricHeaderFilter matches by contains, so a sentence with any of these anywhere in its
     * text is never highlighted or animated.
     */
    private static final CopyOnWriteArrayList<String> LYRIC_HEADER_FILTER_DEFAULT = new CopyOnWriteArrayList<String>();

    /**
     * Divisor applied to the highlight baseline to get the click background's corner radius in dp.
     */
    private static final int CLICK_STATE_ROUND_RADIUS_FACTOR = 8;

    /**
     * Only read when initialising mAnimationDuration and mClickStateDuration below, so changing
     * them later has no effect.
     */
    private int OUTER_SCROLLER_DURATION = 600;
    private int CLICK_STATE_DURATION = 600;

    /**
     * Drives animated line-to-line scrolling; its final Y also serves as the record of the last
     * scroll target, which both scrollToPos methods compare against before moving.
     * setLFAnimationScrollInterpolator replaces it.
     */
    protected Scroller mOuterScroller;
    /**
     * When false, onTouchEvent returns false at once, so the view neither scrolls by finger nor
     * pauses auto-scroll.
     */
    protected boolean mScrollEnable = true;
    /**
     * True while the user is touching, and it stays true after release until the auto-scroll
     * message fires or closeScrollForbidden runs. While set, both scrollToPos methods and
     * computeScroll leave the scroll position alone, and findLastDrawRect switches to drawing down
     * from the current scroll position.
     */
    protected boolean mIsOuterScrolling = false;
    protected InnerLyricView innerLyricView;

    /**
     * Last lineStartY given to a scrollToPos method, before mScrollOffset is subtracted; the
     * auto-scroll message scrolls back to it, and onDraw skips an animated scroll when the new
     * target equals it.
     */
    private int mLastScrollY = 0;
    /**
     * Subtracted from every line position before scrolling, shifting where the current line ends
     * up inside the viewport.
     */
    private int mScrollOffset = 0;

    /**
     * Easing curve for mOuterScroller; it uses the same control points as the inner view's default
     * line-feed interpolator, so the scroll and the line slide move in step.
     */
    private Interpolator mScrollAnimationInterpolator = PathInterpolatorCompat.create(0.3f, 0.98f, 1f, 1f);

    /**
     * Shared duration in milliseconds for the outer scroll, the line-feed animation and its timer,
     * and part of the minimum sentence duration in forbidLineHighlight.
     */
    private long mAnimationDuration = OUTER_SCROLLER_DURATION;
    private long mClickStateDuration = CLICK_STATE_DURATION;

    // 是否强制使用高亮歌词的透明度作为动画过程中QRC普通画笔的透明度
    private boolean mForceUseHighlightAlpha = true;
    /**
     * Passed to every QRC-drawn UI line through setForceAlpha just before it draws.
     */
    private boolean mForceAlpha = false;

    /**
     * Touch Y whose sentence is drawn in the highlighted-translation colour; onDraw resolves it
     * with getSelectLyricIndex on every frame.
     */
    private float highlightOffset = Float.MAX_VALUE;
    /**
     * Listeners told about user scroll steps from onOverScrolled and about auto-scroll returns
     * from the handler; registering the same listener twice makes it hear each event twice.
     */
    private ArrayList<UserInitiateScrollingListener> mUserInitiateScrollingListenerList = new ArrayList<UserInitiateScrollingListener>();
    //是否允许歌词滚动动画出现的时候启用叠加动画
    private boolean isEnableFadeInAndOut = true;

    static {
        // The list is a CopyOnWriteArrayList and each InnerLyricView copies it at construction, so
        // later additions through addLyricHeaderFilter affect only that view's copy.
        LYRIC_HEADER_FILTER_DEFAULT.add("\u8bcd:");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u66f2:");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u7f16\u66f2:");
        LYRIC_HEADER_FILTER_DEFAULT.add("ci:");
        LYRIC_HEADER_FILTER_DEFAULT.add("qu:");
        LYRIC_HEADER_FILTER_DEFAULT.add("Written by:");

        LYRIC_HEADER_FILTER_DEFAULT.add("\u8bcd\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u66f2\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u7f16\u66f2\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("ci\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("qu\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("Written by\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("OP\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("SP\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u4e0d\u5f97\u7ffb\u5531\u6216\u4f7f\u7528");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u603b\u76d1\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u5f55\u97f3\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u548c\u58f0\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u66f2\u7ed8\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u7f8e\u5de5\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u51fa\u54c1\u4eba\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u6bcd\u5e26\u540e\u671f\u5904\u7406\u5f55\u97f3\u5ba4\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u5236\u4f5c\u4eba\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u516c\u53f8\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u8bbe\u8ba1\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u5f55\u97f3\u5ba4\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u53d1\u884c\u65b9\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u6df7\u97f3\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u5c01\u9762\u8bbe\u8ba1\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u76d1\u5236\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u5ba3\u53d1\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("\u53d1\u884c\uff1a");
        LYRIC_HEADER_FILTER_DEFAULT.add("courtesy:");
        LYRIC_HEADER_FILTER_DEFAULT.add("by:");
    }

    /**
     * Bound to the main looper, so MSG_AUTO_SCROLL always runs on the UI thread even when
     * scheduled from a touch callback chain.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[876] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(msg, this, 74210).isSupported)
                return;
            // MSG_AUTO_SCROLL is the only message handled; other codes are ignored.
            switch (msg.what) {
                case MSG_AUTO_SCROLL:
                    // The touch flag is cleared first because scrollToPosWithAnimation does
                    // nothing while it is set; when playback is stopped the flag is still cleared,
                    // but no scroll happens and no listener is told.
                    mIsOuterScrolling = false;
                    if (innerLyricView != null && innerLyricView.isPlaying()) {
                        scrollToPosWithAnimation(mLastScrollY);
                        for (UserInitiateScrollingListener userInitiateScrollingListener : mUserInitiateScrollingListenerList) {
                            userInitiateScrollingListener.onAutoScrollToPlayingPosition();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both constructors end in init, which creates the outer scroller and the single
     * InnerLyricView child.
     */
    public MultiAnimationLyricView(Context context) {
        super(context, null);
        init(context, null);
    }

    public MultiAnimationLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Builds the scroller with the current interpolator and attaches the inner view as the
     * ScrollView's only child.
     */
    private void init(Context context, AttributeSet attrs) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[891] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{context, attrs}, this, 74335).isSupported)
            return;
        // 外部Scroller用来执行整段歌词的滚动
        this.mOuterScroller = new Scroller(context, mScrollAnimationInterpolator);
        // XML attributes are handed on so they configure the inner lyric view rather than being
        // lost with the outer container.
        if (attrs != null) {
            innerLyricView = new InnerLyricView(context, attrs);
        } else {
            innerLyricView = new InnerLyricView(context);
        }

        // The child asks for MATCH_PARENT, but InnerLyricView.onMeasure always sets an exact
        // height from the lyric layout, which is what makes the content scrollable.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);

        addView(innerLyricView, layoutParams);
    }

    /**
     * 添加多语言行头过滤字符串
     */
    public void addLyricHeaderFilter(String s) {
        // Adds the substring to the inner view's own filter list; the inner method drops null
        // values.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[895] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(s, this, 74363).isSupported)
            return;
        if (innerLyricView != null) {
            innerLyricView.addLyricHeaderFilter(s);
        }
    }

    /**
     * Cancels a scheduled return to the playing line, for example before a seek moves the lyric
     * elsewhere.
     */
    public void cleanAutoScroll() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[899] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74398).isSupported)
            return;
        mHandler.removeMessages(MSG_AUTO_SCROLL);
    }

    /**
     * Clears the touch flag so both scrollToPos methods and computeScroll may move the view again;
     * start, stop and the seek helpers call it.
     */
    public void closeScrollForbidden() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[899] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74397).isSupported)
            return;
        mIsOuterScrolling = false;
    }

    /**
     * Called by the framework while drawing; each call advances mOuterScroller and turns its
     * position into a scroll step.
     */
    @Override
    public void computeScroll() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[896] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74373).isSupported)
            return;
        // getDuration() > 0 skips a scroller that has never been started, and the touch check
        // keeps the animation from fighting the user's finger. postInvalidate requests the next
        // frame so the loop continues until computeScrollOffset reports the end.
        if (mOuterScroller.getDuration() > 0 && mOuterScroller.computeScrollOffset() && !mIsOuterScrolling) {
            smoothScrollTo(mOuterScroller.getCurrX(), mOuterScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Routes through the inner view, which writes the outer field isEnableFadeInAndOut that the
     * draw and paint code read.
     */
    public void enableFadeInAndFadeOut(boolean enable) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[899] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(enable, this, 74399).isSupported)
            return;
        this.innerLyricView.enableFadeInAndFadeOut(enable);
    }

    /**
     * Index of the sentence found in the latest inner draw, or -1 before the first draw or without
     * an inner view.
     */
    public int getCurrentLine() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[897] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74383);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return innerLyricView != null ? innerLyricView.currentLine : -1;
    }

    /**
     * Renders the whole inner layout into a bitmap of its full measured size, then crops a
     * viewport-sized window that starts at the current line's offset, giving a still image of what
     * the view would show after a seek.
     */
    public Bitmap getFirstFrame() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[900] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74402);
            if (result.isSupported)
                return (Bitmap) result.result;
        }
        try {
            // The full-height bitmap can be large; any failure here, including memory exhaustion,
            // is caught below and turns into a null result.
            Bitmap bitmap = Bitmap.createBitmap(innerLyricView.measuredWidth, innerLyricView.measuredHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The filter adds anti-aliasing, bitmap filtering and dithering to every paint used
            // while the inner view draws into this canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
            innerLyricView.draw(canvas);
            // The crop starts at findCurrentLineYAfterSeek, which is the current line's layout
            // offset minus the top margin, and spans the outer view's own width and height; a
            // window that runs past the bitmap throws and yields null.
            Bitmap currentImage = Bitmap.createBitmap(bitmap, 0, innerLyricView.findCurrentLineYAfterSeek(), getMeasuredWidth(), getMeasuredHeight());
            // The equals check keeps the source from being recycled if createBitmap handed back
            // the same object instead of a copy.
            if (!bitmap.isRecycled() && !bitmap.equals(currentImage)) {
                bitmap.recycle();
            }
            return currentImage;
        } catch (Throwable e) {
            // 生成失败时返回空
        }
        return null;
    }

    /**
     * Height of the outer viewport; calHeight uses half of it as bottom slack.
     */
    public int getOutMeasuredHeight() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[897] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74384);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return getMeasuredHeight();
    }

    /**
     * Scroll position of the outer view; the inner hit tests add it to touch Y to convert viewport
     * coordinates into layout coordinates.
     */
    public int getOutScrollY() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[897] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74382);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return getScrollY();
    }

    /**
     * Looks up the Producer behind an image found by getSelectImageIndex; null without an inner
     * view.
     */
    public Producer getSelectImage(Pair<Integer, Pair<Integer, Integer>> imageIndex) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[892] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(imageIndex, this, 74341);
            if (result.isSupported)
                return (Producer) result.result;
        }
        return innerLyricView != null ? innerLyricView.getSelectImage(imageIndex) : null;
    }

    /**
     * Returns (sentence, (UI line, image)) for a touch in viewport coordinates, or null when
     * nothing is hit or there is no inner view.
     */
    public Pair<Integer, Pair<Integer, Integer>> getSelectImageIndex(float touchX, float touchY) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[892] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Float.valueOf(touchX), Float.valueOf(touchY)}, this, 74338);
            if (result.isSupported)
                return (Pair) result.result;
        }
        return innerLyricView == null ? null : innerLyricView.getSelectImageIndex(touchX, touchY);
    }

    /**
     * Sentence at the index, or null when the index is out of range, there are no sentences or
     * there is no inner view.
     */
    public Sentence getSelectLyric(int selectLyricIndex) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[892] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(selectLyricIndex), this, 74340);
            if (result.isSupported)
                return (Sentence) result.result;
        }
        return innerLyricView != null ? innerLyricView.getSelectLyric(selectLyricIndex) : null;
    }

    /**
     * Sentence index under a touch Y in viewport coordinates, or -1.
     */
    public int getSelectLyricIndex(float touchY) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[892] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Float.valueOf(touchY), this, 74337);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return innerLyricView == null ? DEFAULT_EXTRA_HIGHLIGHT_INDEX : innerLyricView.getSelectLyricIndex(touchY);
    }

    /**
     * Drawn top Y of the sentence from the latest frame, 0 when it was not drawn, and -1 without
     * lyrics or without an inner view.
     */
    public int getSelectLyricOffset(int selectedLyricIndex) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[892] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(selectedLyricIndex), this, 74339);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        return innerLyricView == null ? -1 : innerLyricView.getSelectLyricOffset(selectedLyricIndex);
    }

    /**
     * Returns the inner lyric's own sentence list rather than a copy, or null.
     */
    public List<Sentence> getSentenceLines() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[892] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74342);
            if (result.isSupported)
                return (List) result.result;
        }
        return innerLyricView != null ? innerLyricView.getSentenceLines() : null;
    }

    /**
     * Only stores the Y; the next inner draw resolves it to a sentence and recolours that
     * sentence, so a caller wanting an immediate effect also needs invalidLyricView.
     */
    public void highlightLyricInOffset(float offset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[891] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Float.valueOf(offset), this, 74336).isSupported)
            return;
        highlightOffset = offset;
    }

    /**
     * Redraws only the inner view; the outer scroll position is left as is.
     */
    public void invalidLyricView() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[893] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74347).isSupported)
            return;
        innerLyricView.invalidate();
    }

    /**
     * True only after InnerLyricView.start and before stop; it drives where onDraw reads the music
     * time and whether auto-scroll resumes after a touch.
     */
    public boolean isPlaying() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[895] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74362);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        return innerLyricView != null && innerLyricView.isPlaying();
    }

    /**
     * Reports whether ScrollView's own private scroller, used by flings and smoothScrollTo, is
     * still moving; this is separate from mOuterScroller. It reads the field by reflection, and
     * any failure is logged and reported as not scrolling.
     */
    public boolean isScrolling() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[897] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74378);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        boolean bl = false;
        try {
            // The field name is private to the framework ScrollView, so a platform that names it
            // differently lands in the catch block and the method always returns false there.
            Field mScrollerField = ScrollView.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            OverScroller mScroller = (OverScroller) mScrollerField.get(this);
            Method method = OverScroller.class.getMethod("isFinished");
            // isFinished is called through reflection as well, and its result is negated so that
            // true means scrolling.
            bl = !(Boolean) method.invoke(mScroller);
        } catch (Exception e) {
            LyricLog.errorWithCause(TAG, e);
        }
        return bl;
    }

    /**
     * Scroll targets assume the outer viewport's height, so the inner view's getLineHeight, when
     * positive, replaces the parent's height spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[896] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, 74371).isSupported)
            return;
        // 内部歌词视图给出行高时，外部View的高度固定为该行高
        int heightA = innerLyricView.getLineHeight();
        // A zero or negative line height falls back to the parent's own height spec.
        if (heightA > 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightA, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[896] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(scrollX), Integer.valueOf(scrollY), Boolean.valueOf(clampedX), Boolean.valueOf(clampedY)}, this, 74375).isSupported)
            return;
        // ScrollView routes its own scroll changes through here, so listeners hear each step
        // before the base class applies it; this is not limited to finger drags.
        for (UserInitiateScrollingListener userInitiateScrollingListener : mUserInitiateScrollingListenerList) {
            userInitiateScrollingListener.onUserScrolling();
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[896] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(ev, this, 74374);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        // Disabled scrolling returns false, so the event goes back up to the parent and no pause
        // or resume is scheduled.
        if (!mScrollEnable) {
            return false;
        }
        // Down and move mark a touch in progress and cancel any pending resume; up and cancel
        // schedule the resume; every path also stops the outer animation so the finger is not
        // fighting it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Setting the flag on down also blocks line-change scrolling from onDraw while the
                // finger rests, even before it moves.
                mIsOuterScrolling = true;

                // clean auto scroll from handler
                mHandler.removeMessages(MSG_AUTO_SCROLL);
                break;

            // Move returns straight after the base handling because the shared tail would only
            // repeat the same two calls.
            case MotionEvent.ACTION_MOVE:
                mIsOuterScrolling = true;

                // clean auto scroll from handler
                mHandler.removeMessages(MSG_AUTO_SCROLL);

                // 执行父类滚动动作
                stopScrollWithAnimation();
                return super.onTouchEvent(ev);

            // The flag is not cleared on release; the view stays paused until the delayed message
            // runs, or until a seek, start or stop clears it.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // clean auto scroll from handler
                mHandler.removeMessages(MSG_AUTO_SCROLL);
                // Auto-scroll resumes only for lyric types that canAutoLocation accepts and only
                // while playing; otherwise the view stays where the user left it.
                if (innerLyricView != null && innerLyricView.canAutoLocation() && innerLyricView.isPlaying()) {
                    // release controls and resume from 3 seconds
                    mHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, ENABLE_AUTO_SCROLL_DELAY);
                }
                break;

            default:
                break;
        }

        // 执行父类滚动动作
        stopScrollWithAnimation();
        // Any outer animation still running is stopped so ScrollView handles the gesture from the
        // current scroll position.
        return super.onTouchEvent(ev);
    }

    /**
     * Synchronized against unRegisterUserScrollingListener; duplicates are not checked.
     */
    public synchronized void registerUserScrollingListener(UserInitiateScrollingListener userInitiateScrollingListener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[896] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(userInitiateScrollingListener, this, 74376).isSupported)
            return;
        mUserInitiateScrollingListenerList.add(userInitiateScrollingListener);
    }

    @Override
    public void requestLayout() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[896] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74372).isSupported)
            return;
        super.requestLayout();
    }

    /**
     * 立即滚动到指定位置,不带动画
     */
    public void scrollToPosImmediately(int lineStartY) {
        // Jumps straight to lineStartY - mScrollOffset; it does nothing while the user touches or
        // while ScrollView's own scroller runs. It compares the target with the scroller's final Y
        // and the current scroll with that same final Y, so it acts when either differs.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[897] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(lineStartY), this, 74380).isSupported)
            return;
        // 当前外部scroller没有正在执行滚动
        if (!mIsOuterScrolling && !this.isScrolling()) {
            // Distance from the last recorded target to the new one; for example lineStartY 500
            // with offset 100 and final Y 400 gives 0.
            int delta = lineStartY - mScrollOffset - mOuterScroller.getFinalY();
            // Catches the case where the target is unchanged but the view sits elsewhere, such as
            // after a user scroll or an interrupted animation.
            int deltaA = Math.abs(getScrollY() - mOuterScroller.getFinalY());

            // With the example above and scrollY also 400 both values are 0 and nothing happens;
            // scrollY 250 would still force the jump.
            if (0 != delta || deltaA > 0) {
                // The final Y is updated before stopping because forceFinished keeps it, so the
                // next animated scroll sees this position as the last target.
                mOuterScroller.setFinalY(lineStartY - mScrollOffset);
                stopScrollWithAnimation();
                // scrollTo moves at once without going through the scroller or ScrollView's smooth
                // scrolling.
                scrollTo(getScrollX(), lineStartY - mScrollOffset);
                // Stores the unshifted Y, matching what scrollToPosWithAnimation stores and what
                // the auto-scroll message passes back in.
                mLastScrollY = lineStartY;
                invalidate();
            }
        }
    }

    /**
     * 使用系统Scroller执行滚动,带动画
     */
    public void scrollToPosWithAnimation(int lineStartY) {
        // Starts an outer scroller animation from the current scroll position to lineStartY -
        // mScrollOffset over mAnimationDuration; computeScroll then feeds each step to
        // smoothScrollTo. It is skipped while the user touches or while ScrollView's own scroller
        // moves.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[897] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(lineStartY), this, 74379).isSupported)
            return;
        // 当前外部scroller没有正在执行滚动
        if (!mIsOuterScrolling && !this.isScrolling()) {
            // First guess at the distance, measured from the last target; it only decides whether
            // any work is needed and is recomputed below.
            int delta = lineStartY - mScrollOffset - mOuterScroller.getFinalY();
            // Nonzero when the view is not resting at the last target, for example mid-animation
            // or after a user drag.
            int deltaA = Math.abs(getScrollY() - mOuterScroller.getFinalY());

            // Example: the view is at 300 mid-animation toward 400, and a new line at 700 arrives
            // with offset 100; the final Y is reset to 300, the old animation stops, the distance
            // becomes 700 - 100 - 300 = 300, and a new scroll runs from 300 to 600.
            if (0 != delta || deltaA > 0) {
                // 1. 因为可能在动画执行到中间时就跳转到了新一句,所以这里使用当前View的scrollY() 而不是 Scroller.getFinalY()
                if (getScrollY() != mOuterScroller.getFinalY())
                    mOuterScroller.setFinalY(getScrollY());
                // 因为可能在动画执行到中间时就跳转到了新一句,停止外部Scroller滚动
                stopScrollWithAnimation();
                // 2. 使用当前View的scrollY(),而不是Scroller.getFinalY()
                delta = lineStartY - mScrollOffset - mOuterScroller.getFinalY();
                // Horizontal distance is always 0; the start X is the scroller's final X, so
                // horizontal scroll never changes here.
                mOuterScroller.startScroll(mOuterScroller.getFinalX(), mOuterScroller.getFinalY(), 0, delta, (int) mAnimationDuration);
                // The unshifted target is kept so the auto-scroll message can replay it after a
                // touch.
                mLastScrollY = lineStartY;
                invalidate();
            }
        }
    }

    /**
     * Calls from other threads are posted to this view, so the inner view's seek, and the timing
     * state it changes, only run on the main thread.
     */
    @Override
    public void seek(final long seekTime) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[893] & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(seekTime), this, 74345).isSupported)
            return;
        // Comparing loopers tells whether the caller is already on the main thread; if so, the
        // seek runs synchronously.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[874] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74198).isSupported)
                        return;
                    innerLyricView.seek(seekTime);
                }
            });
        } else {
            innerLyricView.seek(seekTime);
        }
    }

    /**
     * Seek variant for a jump: it clears the touch pause and any pending auto-scroll, then sets
     * two one-shot flags. The next draw then jumps the outer view instead of animating, and treats
     * the line-feed animation as already finished, so the new line appears in its final state.
     */
    public void seekImmediatelyLocation(final long seekTime) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[893] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(seekTime), this, 74348).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[876] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74213).isSupported)
                        return;
                    // The flags are set before seek because seek invalidates, and the draw that
                    // follows reads and then clears them.
                    closeScrollForbidden();
                    cleanAutoScroll();
                    innerLyricView.setScrollImmediatelyOnce();
                    innerLyricView.setScaleAnimationClosedOnce();
                    innerLyricView.seek(seekTime);
                }
            });
        } else {
            closeScrollForbidden();
            cleanAutoScroll();
            innerLyricView.setScrollImmediatelyOnce();
            innerLyricView.setScaleAnimationClosedOnce();
            innerLyricView.seek(seekTime);
        }
    }

    /**
     * Like seekImmediatelyLocation but without the one-shot flags, so the next draw scrolls to the
     * new line with the usual animation.
     */
    public void seekImmediatelyScroll(final long seekTime) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[893] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(seekTime), this, 74349).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[877] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74218).isSupported)
                        return;
                    closeScrollForbidden();
                    cleanAutoScroll();
                    innerLyricView.seek(seekTime);
                }
            });
        } else {
            closeScrollForbidden();
            cleanAutoScroll();
            innerLyricView.seek(seekTime);
        }
    }

    /**
     * Posted when off the main thread; the inner setter clamps negative margins to 0 and
     * relayouts.
     */
    public void setBottomMargin(final int bottomMargin) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[899] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(bottomMargin), this, 74396).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[877] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74217).isSupported)
                        return;
                    innerLyricView.setBottomMargin(bottomMargin);
                }
            });
        } else {
            innerLyricView.setBottomMargin(bottomMargin);
        }
    }

    /**
     * Scales the peak alpha of the click background; 0.1 by default.
     */
    public void setClickBgAlphaFactor(float factor) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[898] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Float.valueOf(factor), this, 74390).isSupported)
            return;
        if (innerLyricView != null) {
            innerLyricView.setClickBgAlphaFactor(factor);
        }
    }

    /**
     * Divisor turning the highlight baseline into the click background's corner radius.
     */
    public void setClickBgRoundRadiusFactor(int factor) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[898] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(factor), this, 74391).isSupported)
            return;
        if (innerLyricView != null) {
            innerLyricView.setClickBgRoundRadiusFactor(factor);
        }
    }

    /**
     * A time of 0 or more marks that moment's line for the click background on the next draw,
     * optionally with a short vibration; negative times are ignored.
     */
    public void setClickStateTime(long time, boolean isVibrate) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[898] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(time), Boolean.valueOf(isVibrate)}, this, 74389).isSupported)
            return;
        if (innerLyricView != null) {
            innerLyricView.setClickStateTime(time, isVibrate);
        }
    }

    /**
     * Posted when off the main thread; the inner setColor also rebuilds the animation paints.
     */
    @Override
    public void setColor(final int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[893] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(color), this, 74351).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[877] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74221).isSupported)
                        return;
                    innerLyricView.setColor(color);
                }
            });
        } else {
            innerLyricView.setColor(color);
        }
    }

    /**
     * Sets how many sentences above the current one are drawn; it takes effect on the next draw.
     */
    public void setFirstDrawLineOffset(int offset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[895] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(offset), this, 74365).isSupported)
            return;
        innerLyricView.setFirstDrawLineOffset(offset);
    }

    /**
     * Stored here and pushed to each QRC line right before it draws.
     */
    public void setForceAlpha(boolean forceAlpha) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[896] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(forceAlpha), this, 74370).isSupported)
            return;
        this.mForceAlpha = forceAlpha;
    }

    /**
     * Rebuilding the animation parameters is needed because initLFAnimationParams is where the QRC
     * normal paint's alpha is chosen from this flag.
     */
    public void setForceUseHighlightAlpha(boolean forceUseHighlightAlpha) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[896] & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(forceUseHighlightAlpha), this, 74369).isSupported)
            return;
        this.mForceUseHighlightAlpha = forceUseHighlightAlpha;
        if (innerLyricView != null) {
            innerLyricView.initLFAnimationParams();
        }
    }

    /**
     * Posted when off the main thread; bold changes text widths, so the inner setter marks fonts
     * changed and relayouts.
     */
    public void setHBold(final boolean isBoldH) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[894] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(isBoldH), this, 74357).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[875] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74201).isSupported)
                        return;
                    innerLyricView.setHBold(isBoldH);
                }
            });
        } else {
            innerLyricView.setHBold(isBoldH);
        }
    }

    /**
     * Posted when off the main thread; the inner setter also recolours the c paint and rebuilds
     * animation paints.
     */
    @Override
    public void setHColor(final int hColor) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[893] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(hColor), this, 74352).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[877] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74223).isSupported)
                        return;
                    innerLyricView.setHColor(hColor);
                }
            });
        } else {
            innerLyricView.setHColor(hColor);
        }
    }

    /**
     * Posted when off the main thread; changes the highlight size, which also changes scale
     * factors and wrapping.
     */
    public void setHTextSize(final float textSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[894] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Float.valueOf(textSize), this, 74354).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[878] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74227).isSupported)
                        return;
                    innerLyricView.setHTextSize(textSize);
                }
            });
        } else {
            innerLyricView.setHTextSize(textSize);
        }
    }

    /**
     * Posted when off the main thread; the inner view only redraws, and line generation picks up
     * the gravity at its next measure.
     */
    public void setHorizontalGravity(final int horizontalGravity) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[895] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(horizontalGravity), this, 74368).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[876] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74209).isSupported)
                        return;
                    innerLyricView.setHorizontalGravity(horizontalGravity);
                }
            });
        } else {
            innerLyricView.setHorizontalGravity(horizontalGravity);
        }
    }

    /**
     * Only stores the padding; content width and wrapping are recomputed at the next measure.
     */
    public void setHorizontalPadding(int padding) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[898] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(padding), this, 74392).isSupported)
            return;
        if (innerLyricView != null) {
            innerLyricView.setHorizontalPadding(padding);
        }
    }

    /**
     * A null interpolator is ignored and the current one stays.
     */
    public void setLFAnimationInterpolator(Interpolator interpolator) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[899] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(interpolator, this, 74400).isSupported)
            return;
        if (innerLyricView != null) {
            innerLyricView.setLFAnimationInterpolator(interpolator);
        }
    }

    /**
     * Replaces the outer scroller, which drops any scroll in progress. A fresh scroller has final
     * Y 0, so scrollToPosWithAnimation re-bases it on the current scrollY before its next
     * animation.
     */
    public void setLFAnimationScrollInterpolator(Interpolator interpolator) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[900] & 1) > 0 && SwordProxy.proxyOneArg(interpolator, this, 74401).isSupported)
            return;
        if (interpolator != null) {
            mScrollAnimationInterpolator = interpolator;
            mOuterScroller = new Scroller(getContext(), interpolator);
        }
    }

    /**
     * Sets how many extra normal line heights are drawn below the visible area.
     */
    public void setLastDrawLineOffset(int offset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[895] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(offset), this, 74366).isSupported)
            return;
        innerLyricView.setLastDrawLineOffset(offset);
    }

    /**
     * 歌词退场、入场动画时间
     */
    public void setLineFeedAnimationDuration(long lineFeedAnimationDuration) {
        // Values of 0 or less are ignored, which also keeps the divisions by this duration in the
        // animation code away from zero.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[899] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(lineFeedAnimationDuration), this, 74394).isSupported)
            return;
        if (lineFeedAnimationDuration > 0) {
            mAnimationDuration = lineFeedAnimationDuration;
        }
    }

    /**
     * Forwarded as is; the inner setter derives animationModeEnabled from it and turns off
     * small-size wrapping for mode 0.
     */
    public void setLineFeedAnimationMode(int lfAnimationModeBitmap) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[899] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(lfAnimationModeBitmap), this, 74393).isSupported)
            return;
        if (innerLyricView != null) {
            innerLyricView.setLineFeedAnimationMode(lfAnimationModeBitmap);
        }
    }

    /**
     * Posted when off the main thread; gap between wrapped UI lines of one sentence.
     */
    public void setLineMargin(final int lineMargin) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[894] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(lineMargin), this, 74358).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[875] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74202).isSupported)
                        return;
                    innerLyricView.setLineMargin(lineMargin);
                }
            });
        } else {
            innerLyricView.setLineMargin(lineMargin);
        }
    }

    /**
     * Posted when off the main thread; lyrics[0] becomes the main lyric and the entry at the
     * second-lyric index, 1 by default, becomes the translation.
     */
    @Override
    public void setLyric(final Lyric... lyrics) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[893] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(lyrics, this, 74350).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[877] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74220).isSupported)
                        return;
                    innerLyricView.setLyric(lyrics);
                }
            });
        } else {
            innerLyricView.setLyric(lyrics);
        }
    }

    /**
     * Applies to later scroll targets only; the current position is not moved.
     */
    public void setScrollOffset(int scrollOffset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[898] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(scrollOffset), this, 74386).isSupported)
            return;
        mScrollOffset = scrollOffset;
    }

    /**
     * Toggles whether onTouchEvent handles touches at all.
     */
    public void setScrollable(boolean scrollable) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[898] & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(scrollable), this, 74385).isSupported)
            return;
        mScrollEnable = scrollable;
    }

    /**
     * 设置第二歌词下标
     */
    public void setSecondLyricIndex(final int index) {
        // Always posted, even on the main thread, so it runs after the work already queued; the
        // touch pause is also cleared so the jump the inner setter requests can happen.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[895] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(index), this, 74361).isSupported)
            return;
        // The posted block clears the pause before switching translations, because the inner
        // setter sets the one-shot immediate scroll for the next draw.
        post(new Runnable() {
            @Override
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[875] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74205).isSupported)
                    return;
                closeScrollForbidden();
                innerLyricView.setSecondLyricIndex(index);
            }
        });
    }

    /**
     * Posted when off the main thread; gap between whole sentences, which also appears in every
     * offset and scroll target.
     */
    public void setSentenceMargin(final int m) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[894] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(m), this, 74359).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[875] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74203).isSupported)
                        return;
                    innerLyricView.setSentenceMargin(m);
                }
            });
        } else {
            innerLyricView.setSentenceMargin(m);
        }
    }

    /**
     * Only changes a flag; the wrapped lines with graphics are produced the next time lines are
     * generated during measuring.
     */
    public void setShowGraphic(boolean isShowGraphic) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[898] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(isShowGraphic), this, 74388).isSupported)
            return;
        if (innerLyricView != null) {
            innerLyricView.setShowGraphic(isShowGraphic);
        }
    }

    /**
     * Forwarded directly with no thread check, unlike most setters here.
     */
    @Override
    public void setSpeed(final long time, final float speed) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[893] >> 1 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(time), Float.valueOf(speed)}, this, 74346).isSupported)
            return;
        innerLyricView.setSpeed(time, speed);
    }

    /**
     * Posted when off the main thread; the translation colour also feeds the
     * highlighted-translation paint.
     */
    @Override
    public void setTRColor(final int trColor) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[894] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(trColor), this, 74353).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[877] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74224).isSupported)
                        return;
                    innerLyricView.setTRColor(trColor);
                }
            });
        } else {
            innerLyricView.setTRColor(trColor);
        }
    }

    /**
     * Posted when off the main thread; normal-size changes alter wrapping, offsets and scale
     * factors.
     */
    public void setTextSize(final float textSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[894] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Float.valueOf(textSize), this, 74355).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[878] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74228).isSupported)
                        return;
                    innerLyricView.setTextSize(textSize);
                }
            });
        } else {
            innerLyricView.setTextSize(textSize);
        }
    }

    /**
     * Posted when off the main thread; the inner setter clamps negatives to 0.
     */
    public void setTopMargin(final int topMargin) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[899] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(topMargin), this, 74395).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[876] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74216).isSupported)
                        return;
                    innerLyricView.setTopMargin(topMargin);
                }
            });
        } else {
            innerLyricView.setTopMargin(topMargin);
        }
    }

    /**
     * Posted when off the main thread; the inner setter uses the same value for the fake-lyric
     * line margin.
     */
    public void setTrMargin(final int m) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[894] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(m), this, 74360).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[875] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74204).isSupported)
                        return;
                    innerLyricView.setTrMargin(m);
                }
            });
        } else {
            innerLyricView.setTrMargin(m);
        }
    }

    /**
     * Posted when off the main thread; translation line heights go into offsets, so it relayouts.
     */
    public void setTrTextSize(final float textSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[894] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Float.valueOf(textSize), this, 74356).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[874] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74200).isSupported)
                        return;
                    innerLyricView.setTrTextSize(textSize);
                }
            });
        } else {
            innerLyricView.setTrTextSize(textSize);
        }
    }

    /**
     * Posted when off the main thread; the face is applied to all five lyric paints.
     */
    public void setTypeFace(final Typeface typeFace) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[895] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(typeFace, this, 74364).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[875] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74206).isSupported)
                        return;
                    innerLyricView.setTypeFace(typeFace);
                }
            });
        } else {
            innerLyricView.setTypeFace(typeFace);
        }
    }

    /**
     * Posted when off the main thread; only Gravity.CENTER changes getCurrentLineY, which
     * otherwise aligns the line top under the top margin.
     */
    public void setVerticalGravity(final int verticalGravity) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[895] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(verticalGravity), this, 74367).isSupported)
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[875] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74207).isSupported)
                        return;
                    innerLyricView.setVerticalGravity(verticalGravity);
                }
            });
        } else {
            innerLyricView.setVerticalGravity(verticalGravity);
        }
    }

    /**
     * Chooses whether wrapping uses the smaller of the highlight and normal sizes (true) or the
     * larger.
     */
    public void setWrapBySmallTextSize(boolean wrapBySmallTextSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[898] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(wrapBySmallTextSize), this, 74387).isSupported)
            return;
        if (innerLyricView != null) {
            innerLyricView.setWrapBySmallTextSize(wrapBySmallTextSize);
        }
    }

    /**
     * The pause is cleared before playback starts so the first line change can scroll at once.
     */
    @Override
    public void start() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[892] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74343).isSupported)
            return;
        closeScrollForbidden();
        if (innerLyricView != null)
            innerLyricView.start();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message on this handler, including a
     * scheduled auto-scroll.
     */
    @Override
    public void stop() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[892] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74344).isSupported)
            return;
        closeScrollForbidden();
        mHandler.removeCallbacksAndMessages(null);
        if (innerLyricView != null)
            innerLyricView.stop();
    }

    /**
     * Stops mOuterScroller where it is; forceFinished keeps the old final Y, which is why the
     * scroll methods compare it with the real scrollY.
     */
    public void stopScrollWithAnimation() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[897] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74381).isSupported)
            return;
        try {
            // The isFinished check avoids touching a scroller that has already stopped; errors are
            // only logged.
            if (mOuterScroller != null && !mOuterScroller.isFinished()) {
                mOuterScroller.forceFinished(true);
            }
        } catch (Exception e) {
            LyricLog.errorWithCause(TAG, e);
        }
    }

    /**
     * Removes a single registration of the listener.
     */
    public synchronized void unRegisterUserScrollingListener(UserInitiateScrollingListener userInitiateScrollingListener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[897] & 1) > 0 && SwordProxy.proxyOneArg(userInitiateScrollingListener, this, 74377).isSupported)
            return;
        mUserInitiateScrollingListenerList.remove(userInitiateScrollingListener);
    }

    /**
     * onAutoScrollToPlayingPosition fires after the delayed message has scrolled back to the
     * playing line; onUserScrolling fires from onOverScrolled for each scroll step.
     */
    public interface UserInitiateScrollingListener {
        void onAutoScrollToPlayingPosition();

        void onUserScrolling();
    }

    /**
     * Full-height lyric canvas. onMeasure wraps lines and computes static sentence offsets through
     * calHeight. onDraw finds the current line, runs the line-feed animation, draws visible
     * sentences at animated positions, records those positions in mSentencesYPositionRecord for
     * hit tests, and asks the outer view to scroll. The paints, renderHandler, findCurrentLine and
     * layout fields come from BaseLyricView.
     */
    protected class InnerLyricView extends BaseLyricView {

        private static final int MAX_HIGHLIGHT_LINE_WRAP_LINE = 3;
        /**
         * Animator on this view with no property set; it only acts as a timer whose update
         * callbacks invalidate each frame and whose end callback finishes the line-feed animation.
         */
        private final ViewPropertyAnimatorCompat mAnimationCompat;
        /**
         * Reused for every bitmap drawn during animation, so drawing allocates no rectangles.
         */
        private final RectF rectFForDraw, rectImgForDraw;
        /**
         * Maps a sentence index to the top Y at which it was drawn in the latest frame, in this
         * view's coordinates. It is cleared at the start of each onDraw, and a missing key reads
         * as 0, which the hit tests treat as no following sentence.
         */
        private final SparseIntArray mSentencesYPositionRecord = new SparseIntArray(20);
        /**
         * Private copies built with new Lyric(...) in setLyric, so wrapping changes made here stay
         * in these copies.
         */
        private Lyric lyric, trLyric;
        /**
         * The array last passed to setLyric, kept so setSecondLyricIndex can pick a different
         * translation from it.
         */
        private Lyric[] mLyrics;
        private int measuredHeight = 0;
        private int measuredWidth = 0;
        private int contentWidth = 0;
        // 伪歌词使用的行间距
        private int lineMarginFake;
        /**
         * Index of the playing sentence, updated at the top of every successful onDraw; -1 until
         * then.
         */
        private int currentLine = -1;
        /**
         * Sentence that shows the click background, or -1 once its fade has run out.
         */
        private int clickLine = -1;
        /**
         * Index of the last sentence meant to be visible (currentLine + lineNum - 1); it fades in
         * while a line-feed animation runs.
         */
        private int showLastLine = -1;
        /**
         * Bitmap mode by default; setLineFeedAnimationMode changes it.
         */
        private int mLineFeedAnimationMode = LINE_FEED_ANIMATION_MODE_BITMAP;
        private boolean animationModeEnabled = true;
        /**
         * When true, wrapping uses the smaller font so lines fit at normal size, and onDraw
         * re-wraps the current line if it would overflow at highlight size.
         */
        private boolean mWrapBySmallTextSize = true;
        // 标记文本字号发生变化
        private boolean mFontSizeChanged = false;

        /**
         * Set whenever onMeasure regenerates lines; onDraw reads it to run the re-wrap check even
         * when the line did not change.
         */
        private boolean mLyricUIParamsChanged = false;
        private Interpolator mAnimationInterpolator = PathInterpolatorCompat.create(0.3f, 0.98f, 1f, 1f);
        /**
         * Uptime at which the current line-feed animation started; startLineFeedAnimation may move
         * it back by a full duration.
         */
        private long mAnimationStartTime = 0;
        /**
         * True between startLineFeedAnimation and stopLineFeedAnimation; drawing, positions and
         * bitmap use all depend on it.
         */
        private boolean mIsAnimationRunning = false;
        private long mClickStateStartTime = 0;
        /**
         * Alphas and sizes snapshotted from the paints by initLFAnimationParams; the animation
         * interpolates between these pairs.
         */
        private float mNormalAlpha = 0;
        private float mHiLightAlpha = 0;
        private float mTrNormalAlpha = 0;
        private float mTrHiLightAlpha = 0;
        private float mNormalTextSize = 0;
        private float mHiLightTextSize = 0;
        /**
         * Current line at the previous draw; a mismatch with currentLine is what starts a new
         * line-feed animation and rewraps the old line. setLyric resets it to -1.
         */
        private int mLastPlayLine = -1;
        // 用于退场动画的行下标，上一行未高亮时为-1
        private int mLastPlayLine4Animation = -1;
        /**
         * Whether the current line was drawn highlighted in the latest frame; when the line
         * changes it decides the old line's height and whether it gets an exit animation.
         */
        private boolean mLastPlayLineIsHighlight = false;
        /**
         * When true, sentences tagged by ProducerHelper or RecLabelHelper are drawn with images
         * through the *30 draw methods.
         */
        private boolean mIsShowGraphic = false;
        /**
         * Set by setClickStateTime and consumed by the next onDraw, which turns mClickStateTime
         * into clickLine.
         */
        private boolean mIsShowClickState = false;
        private long mClickStateTime = -1;
        private float mClickBgAlphaFactor = CLICK_STATE_ALPHA_FACTOR;
        private int mClickBgRoundRadiusFactor = CLICK_STATE_ROUND_RADIUS_FACTOR;
        private int mFirstDrawLineOffset = FIRST_DRAW_LINE_OFFSET, mLastDrawLineOffset = LAST_DRAW_LINE_OFFSET;
        /**
         * Pre-rendered bitmaps of the incoming and outgoing sentences, one per UI line, filled by
         * initForStartAnimation in bitmap mode; an entry can be null if rendering failed.
         */
        private final ArrayList<Bitmap> mInBitMapList = new ArrayList<Bitmap>();
        private final ArrayList<Bitmap> mOutBitMapList = new ArrayList<Bitmap>();
        /**
         * Alpha carriers for drawBitmap during animation; refreshAnimationPaints sets their alpha
         * each frame.
         */
        private final Paint mInAlphaPaint = new Paint(), mOutAlphaPaint = new Paint();
        /**
         * Copies of the base paints whose size and alpha refreshAnimationPaints changes every
         * frame, so the shared paints keep their configured values.
         */
        private RenderPaint20 mAnimationInRenderPaint20, mAnimationOutRenderPaint20, mHighLightTrPaint20, mAnimationInRenderPaint20Tr, mAnimationOutRenderPaint20Tr, mAnimationNRenderPaint20QRC, mAnimationCRenderPaint20QRC, mClickBgPaint;

        /**
         * (no comment)
         */
        private int mTopMargin = 0, mBottomMargin = 0;// 顶部、底部留白
        /**
         * Last music time used for drawing; while paused onDraw reuses it, and seek overwrites it
         * so a paused seek still moves the display.
         */
        private final AtomicLong mMusicPlayTime = new AtomicLong(0);
        /**
         * Read from onDraw and written by start and stop; decides whether onDraw asks
         * renderHandler for the time.
         */
        private final AtomicBoolean mIsPlaying = new AtomicBoolean(false);
        /**
         * Index into the setLyric array of the translation lyric; 1 by default.
         */
        private final AtomicInteger mSecondLyricIndex = new AtomicInteger(1);
        /**
         * One-shot flags: the next onDraw scrolls without animation and/or ends the line-feed
         * animation at once, then clears both.
         */
        private boolean mScrollImmediatelyOnce = false;
        private boolean mScaleAnimationClosedOnce = false;
        /**
         * mInScale = highlight/normal size and mOutScale = normal/highlight; the target scales are
         * what bitmaps are drawn at during the current frame.
         */
        private float mInScale = 1f;
        private float mOutScale = 1f;
        private float mTargetInScale = 1.0f;
        private float mTargetOutScale = 1.0f;
        /**
         * This view's own filter list, starting from the defaults.
         */
        private final CopyOnWriteArrayList<String> mLyricHeaderFilter = new CopyOnWriteArrayList<String>(LYRIC_HEADER_FILTER_DEFAULT);
        /**
         * Static top Y of every sentence in the full layout, one entry per sentence, built by
         * calHeight and cleared by requestLayout; canDraw refuses to draw until its size equals
         * the lyric's line count.
         */
        private final ArrayList<Integer> mNormalSentencesOffset = new ArrayList<Integer>(100);
        /**
         * Line-generation parameters for the main lyric (highlight and normal paints) and for the
         * translation (translation paint for both); measuredWidth is still 0 when they are built,
         * and setPaints supplies real widths later.
         */
        private final LyricGenerateUIParams mTransLyricGenerateUIParams, mLyricGenerateUIParams = new LyricGenerateUIParams(getContext(), hRenderPaint20, nRenderPaint20, measuredWidth);
        // 行动画数据：当前行目标Y值，当前行原始Y值，下一行原始Y值，下一行目标Y值
        private int mCurrentLineTargetY, mCurrentLineOriginY, mNextLineOriginY, mNextLineTargetY;

        /**
         * Both constructors create the translation parameters and the timer animator, set the
         * inner view id, and then run initLyricView.
         */
        public InnerLyricView(Context context) {
            super(context);
            this.mTransLyricGenerateUIParams = new LyricGenerateUIParams(getContext(), trRenderPaint20, trRenderPaint20, measuredWidth);
            this.mAnimationCompat = ViewCompat.animate(this);
            this.rectFForDraw = new RectF();
            this.rectImgForDraw = new RectF();
            setId(R.id.inner_lyric_view);
            initLyricView();
        }

        public InnerLyricView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.mTransLyricGenerateUIParams = new LyricGenerateUIParams(getContext(), trRenderPaint20, trRenderPaint20, measuredWidth);
            this.mAnimationCompat = ViewCompat.animate(this);
            this.rectFForDraw = new RectF();
            this.rectImgForDraw = new RectF();
            setId(R.id.inner_lyric_view);
            initLyricView();
        }

        /**
         * Walks all sentences to fill mNormalSentencesOffset and returns the full content height.
         * Each valid sentence adds sentenceMargin (except index 0), its UI line heights joined by
         * lineMargin, and any translation lines. Example: top margin 20, sentenceMargin 30, line
         * height 40, lineMargin 10; a two-line sentence 0 is recorded at 20 and ends at 110; a
         * one-line sentence 1 is recorded at 140 and ends at 180.
         */
        private int calHeight() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[881] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74253);
                if (result.isSupported)
                    return ((Integer) result.result).intValue();
            }
            // Without sentences the height is 0 and the offset list stays empty.
            if (!Lyric.hasSentences(lyric)) {
                return 0;
            }
            // Works on copies of the sentence lists.
            final ArrayList<Sentence> sentences = new ArrayList<Sentence>(lyric.sentences);
            ArrayList<Sentence> trSentences = new ArrayList<Sentence>();
            if (Lyric.hasSentences(trLyric)) {
                trSentences = new ArrayList<Sentence>(trLyric.sentences);
            }
            // y is the running bottom of the layout; x holds the start of the last valid sentence,
            // which invalid sentences reuse as their offset.
            int x = 0, y = 0;
            y += mTopMargin;
            x += mTopMargin;
            final int size = sentences.size();
            int height4Normal = nRenderPaint20.getLineHeight();
            int heightTr = trRenderPaint20.getLineHeight();
            for (int i = 0; i < size; ++i) {
                Sentence sentence = sentences.get(i);
                // Null or invalid sentences take no space but still get an entry, so offsets stay
                // indexed by sentence number.
                if (sentence == null || SentenceUI20.isTextInvalid(sentence.text)) {
                    mNormalSentencesOffset.add(x);
                } else {
                    // The margin is skipped only for index 0, so if the first sentence is invalid,
                    // the next valid one still gets a margin before it.
                    if (i != 0) {
                        y += sentenceMargin;
                    }
                    // Remembered so following invalid sentences share this sentence's offset.
                    x = y;
                    mNormalSentencesOffset.add(y);
                    // 伪歌词（FakeLyricSentence）
                    if (lyric.type == 40) {
                        // Only type 40 is cast to FakeLyricSentence; its lines are spaced by
                        // lineMarginFake instead of lineMargin.
                        FakeLyricSentence fakeLyricSentence = (FakeLyricSentence) sentence;
                        // Example for two UI lines with line height 40, fake margin 10 and
                        // sentence margin 30: indexes 1 and others add 2*50-10+30 = 120, while
                        // index 2 adds 2*50 = 100.
                        if (fakeLyricSentence.index == 1) { // 第一行，需要把行距加大
                            y += fakeLyricSentence.getUILineCount() * (height4Normal + lineMarginFake) - lineMarginFake + sentenceMargin;
                        } else if (fakeLyricSentence.index == 2) {
                            y += fakeLyricSentence.getUILineCount() * (height4Normal + lineMarginFake);
                        } else {
                            y += fakeLyricSentence.getUILineCount() * (height4Normal + lineMarginFake) - lineMarginFake + sentenceMargin;
                        }
                    } else {
                        // Normal lyrics sum the heights of their valid UI lines at normal size,
                        // with lineMargin between them.
                        List<SentenceUI20> uiLines = sentence.getUILines();
                        for (int uiIndex = 0; uiIndex < uiLines.size(); ++uiIndex) {
                            SentenceUI20 line = uiLines.get(uiIndex);
                            // Invalid UI lines add neither height nor margin.
                            if (line != null && !SentenceUI20.isTextInvalid(line.mText)) {
                                if (uiIndex != 0) {
                                    y += lineMargin;
                                }
                                y += height4Normal;
                            }
                        }
                    }
                    // Translation lines follow their own sentence at the same index; text lyrics
                    // (types 30 and 40) never add translation height.
                    if (i < trSentences.size() && !isTextLyric()) {
                        Sentence trSentence = trSentences.get(i);
                        List<SentenceUI20> trUiLines = trSentence.getUILines();
                        for (int trUiIndex = 0; trUiIndex < trUiLines.size(); ++trUiIndex) {
                            SentenceUI20 uiLine = trUiLines.get(trUiIndex);
                            if (uiLine == null || SentenceUI20.isTextInvalid(uiLine.mText)) {
                                continue;
                            }
                            // The first translation line is set off by trMargin, and later ones by
                            // lineMargin.
                            if (trUiIndex != 0) {
                                y += lineMargin;
                            } else {
                                y += trMargin;
                            }
                            y += heightTr;
                        }
                    }
                }
            }
            // Bottom slack of half the outer viewport (or the bottom margin, if larger) lets the
            // last sentence scroll up to the middle.
            final int yy = (int) (y + Math.max(MultiAnimationLyricView.this.getOutMeasuredHeight() / 2.0, mBottomMargin));
            LyricLog.info(TAG, "[calHeight] measureHeight=" + MultiAnimationLyricView.this.getOutMeasuredHeight() + ", yy=" + yy);
            return yy;
        }

        /**
         * Gate for onDraw: it needs sentences, a positive content width, and exactly one offset
         * per line. The offsets are cleared by requestLayout and refilled by onMeasure, so a draw
         * between the two is refused and logged.
         */
        private boolean canDraw() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[883] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74269);
                if (result.isSupported)
                    return ((Boolean) result.result).booleanValue();
            }
            final boolean isValid = Lyric.hasSentences(lyric);
            final int sentenceSize = lyric == null ? 0 : lyric.getLineCount();
            final boolean backValue = isValid && contentWidth > 0 && mNormalSentencesOffset.size() == sentenceSize;
            if (!backValue) {
                LyricLog.error(TAG, "[canDraw] can not draw: isValid: " + isValid + " sentenceSize: " + sentenceSize + " normalSentenceOffsetSize: " + mNormalSentencesOffset.size() + " measuredWidth: " + measuredWidth + ", contentWidth: " + contentWidth);
            }
            return backValue;
        }

        /**
         * Same value initForStartAnimation scrolls to: the current line's static offset minus the
         * top margin, used by getFirstFrame as the crop top.
         */
        private int findCurrentLineYAfterSeek() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[890] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74321);
                if (result.isSupported)
                    return ((Integer) result.result).intValue();
            }
            return mNormalSentencesOffset.get(currentLine) - mTopMargin;
        }

        /**
         * Chooses the first sentence to draw: normally mFirstDrawLineOffset above the current
         * line. If that sentence still starts below the outer scroll position (the user scrolled
         * up), a binary search finds the sentence at the scroll position and backs off from there
         * instead.
         */
        private int findFirstDrawLine() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[884] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74273);
                if (result.isSupported)
                    return ((Integer) result.result).intValue();
            }
            // Clamped at 0, which also covers currentLine -1 before playback is known.
            int firstDrawLine = Math.max(0, currentLine - mFirstDrawLineOffset);
            final int outScrollY = MultiAnimationLyricView.this.getOutScrollY();
            // Offsets are ascending by construction, which the binary search below relies on.
            if (mNormalSentencesOffset.get(firstDrawLine) > outScrollY) {
                int start = 0, end = mNormalSentencesOffset.size() - 1;
                int mid;
                // Keeps offset[start] at or above scrollY's side and offset[end] above it.
                // Example: offsets 0,100,...,2000 and scrollY 420 end with start = 4 (offset 400),
                // so drawing begins at max(0, 4-5) = 0 with the default offset.
                while (start < end - 1) {
                    mid = (start + end) / 2;
                    if (outScrollY < mNormalSentencesOffset.get(mid)) {
                        end = mid;
                    } else {
                        start = mid;
                    }
                }
                // Backing off by the same offset draws some sentences above the visible top as
                // well.
                firstDrawLine = Math.max(0, start - mFirstDrawLineOffset);
            }
            return firstDrawLine;
        }

        /**
         * Returns a Y limit, not an index: onDraw stops after the first sentence whose drawn top
         * passes it.
         */
        private int findLastDrawRect(int highLightIndex) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[884] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(highLightIndex), this, 74274);
                if (result.isSupported)
                    return ((Integer) result.result).intValue();
            }
            int lastDrawLine;
            // While the user touches, the limit follows the scroll position plus this view's
            // measured height.
            if (MultiAnimationLyricView.this.mIsOuterScrolling) { // 如果正在滚动，需要将滚动距离给渲染刷新
                lastDrawLine = MultiAnimationLyricView.this.getOutScrollY() + getMeasuredHeight();
            } else {
                // Otherwise the sentence after the current one is the reference, clamped to the
                // last sentence.
                int tallLine = currentLine + 1;
                if (tallLine >= mNormalSentencesOffset.size()) {
                    tallLine = mNormalSentencesOffset.size() - 1;
                }
                // A highlighted sentence further down (from highlightOffset) moves the reference
                // there, with only half a parent height below it.
                if (highLightIndex > tallLine) { // 如果点击滚动/进度条拖动的位置比要绘制最后一行还要往下走，需要绘制下去
                    lastDrawLine = mNormalSentencesOffset.get(highLightIndex) + getParentHeight() / 2 + mLastDrawLineOffset * nRenderPaint20.getLineHeight();
                } else { // 否则绘制到当前行下一行之后一屏的高度
                    // Example: reference offset 1200, parent height 800, 5 extra lines of height
                    // 40 gives a limit of 2200.
                    lastDrawLine = mNormalSentencesOffset.get(tallLine) + getParentHeight() + mLastDrawLineOffset * nRenderPaint20.getLineHeight();
                }
            }
            return lastDrawLine;
        }

        /**
         * Decides whether the current sentence is drawn plain instead of highlighted and animated.
         */
        private boolean forbidLineHighlight() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[883] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74272);
                if (result.isSupported)
                    return ((Boolean) result.result).booleanValue();
            }
            // A missing lyric, or a current index past the list, counts as forbidden.
            if (lyric == null || lyric.sentences == null || lyric.sentences.size() <= currentLine) {
                return true;
            }
            // Any of these forbids: a null sentence, a header line, a filtered header substring, a
            // duration under max(mAnimationDuration, 670) (with 600 ms the limit is 670, so a
            // 600-long sentence stays plain), a text lyric, or sentence order 2.
            Sentence sentence = lyric.sentences.get(currentLine);
            // 开头落幕，过滤行头，持续时间很短的行不显示高亮,不显示翻译的行不放大
            boolean backValue = sentence == null || Lyric.isHeaderLine(lyric, currentLine) || isLyricHeaderFilter(sentence.text) || sentence.duration < Math.max(MultiAnimationLyricView.this.mAnimationDuration, 670) || isTextLyric() || 2 == sentence.order;
            // 判断折行条件
            if (hRenderPaint20 != null && nRenderPaint20 != null) {
                // With animation off, a sentence that would overflow at highlight size is not
                // highlighted either, since no re-wrap happens in that mode.
                boolean isWrap = false;
                // The overflow check only applies when highlight text is larger and wrapping was
                // done with the small size.
                if (mWrapBySmallTextSize && hRenderPaint20.getTextSize() > nRenderPaint20.getTextSize()) {
                    isWrap = isSentenceUiTooLarge(sentence, hRenderPaint20);
                }

                // Folded in with OR so any earlier reason still stands.
                backValue |= !animationModeEnabled && isWrap;
            }
            return backValue;
        }

        /**
         * Renders one UI line into a bitmap as wide as the text (rounded up) and one line height
         * tall, with the baseline from the paint.
         */
        private Bitmap getBitmap(String text, RenderPaint20 paint) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[885] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{text, paint}, this, 74286);
                if (result.isSupported)
                    return (Bitmap) result.result;
            }
            Bitmap bitmap = null;
            try {
                // Empty text measures 0 wide, and createBitmap rejects a zero width; that error is
                // logged and null is returned, and the draw loop then falls back to drawing text
                // for that line.
                final float width = paint.measureText(text);
                bitmap = Bitmap.createBitmap((int) Math.ceil(width), paint.getLineHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                // Drawn at x 0, because getOffsetX positions the bitmap later when it is drawn.
                canvas.drawText(text, 0, paint.getBaseLine(), paint);
            } catch (Exception e) {
                LyricLog.errorWithThrowable(TAG, "getBitmap ERROR\uff1a" + text, e);
            }
            return bitmap;
        }

        private int getCurrentLineY(int sentenceY, int sentenceHeight) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[884] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(sentenceY), Integer.valueOf(sentenceHeight)}, this, 74275);
                if (result.isSupported)
                    return ((Integer) result.result).intValue();
            }
            // Centre gravity scrolls so the line's middle meets the middle of the outer viewport;
            // for example Y 1000, height 60 and viewport 800 give 1000+30-400 = 630. Otherwise the
            // line top sits just under the top margin.
            return (verticalGravity == Gravity.CENTER) ? sentenceY + sentenceHeight / 2 - ((View) getParent()).getMeasuredHeight() / 2 : sentenceY - mTopMargin;
        }

        /**
         * Uptime is monotonic, so animation and click timings are unaffected by wall-clock
         * changes.
         */
        private long getCurrentUpTimeMillis() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[887] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74304);
                if (result.isSupported)
                    return ((Long) result.result).longValue();
            }
            return SystemClock.uptimeMillis();
        }

        /**
         * Like getBitmap, but each occurrence of the params' normalSuffix is swapped for a
         * one-character placeholder, and drawing skips highlightWidth pixels there, leaving a gap
         * for an image drawn separately.
         */
        private Bitmap getImage(LyricGenerateUIParams lyricGenerateUIParams, String text, RenderPaint20 paint20) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[885] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{lyricGenerateUIParams, text, paint20}, this, 74287);
                if (result.isSupported)
                    return (Bitmap) result.result;
            }
            Bitmap bitmap = null;
            try {
                // The width is measured on the original text, suffix included.
                final int width = (int) Math.ceil(paint20.measureText(text));
                bitmap = Bitmap.createBitmap(width, paint20.getLineHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                String normalSuffix = lyricGenerateUIParams.normalSuffix;
                // Text without the suffix is drawn in one piece, exactly like getBitmap.
                if (text.contains(normalSuffix)) {
                    // 用占位符替换后缀，分段绘制并为图片留出宽度
                    text = text.replace(normalSuffix, "\ufffc");
                    // Segments are drawn from lastIndex up to each placeholder, and lastIndex then
                    // moves past that single placeholder character.
                    int index = text.indexOf("\ufffc");
                    int lastIndex = 0;
                    float x = 0;
                    while (index >= 0) {
                        String drawString = text.substring(lastIndex, index);
                        lastIndex = index + 1;
                        canvas.drawText(drawString, x, paint20.getBaseLine(), paint20);
                        x += paint20.measureText(drawString);
                        // Truncating to whole pixels after each segment keeps image gaps on pixel
                        // boundaries.
                        x = (int) x;
                        x += lyricGenerateUIParams.highlightWidth;
                        index = text.indexOf("\ufffc", lastIndex);
                    }
                    // Any text after the last placeholder is drawn as a final segment.
                    if (lastIndex < text.length()) {
                        String drawString = text.substring(lastIndex);
                        canvas.drawText(drawString, x, paint20.getBaseLine(), paint20);
                    }
                } else {
                    canvas.drawText(text, 0, paint20.getBaseLine(), paint20);
                }
            } catch (Exception e) {
                LyricLog.errorWithThrowable(TAG, "[getImage] ERROR\uff1a" + text, e);
            }
            return bitmap;
        }

        private float getOffsetX(float offset) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[891] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Float.valueOf(offset), this, 74334);
                if (result.isSupported)
                    return ((Float) result.result).floatValue();
            }
            // Left edge for content of the given width: the left padding by default, centred as
            // (width - w)/2 (for example 1080 and 600 give 240), or right-aligned inside the right
            // padding.
            float originX = horizontalPadding;
            if (Gravity.CENTER == horizontalGravity) {
                originX = (measuredWidth - offset) / 2;
            } else if (Gravity.RIGHT == horizontalGravity) {
                originX = measuredWidth - offset - horizontalPadding;
            }
            return originX;
        }

        /**
         * Height of one sentence at highlight or normal size, plus its translation block. Example:
         * two lines at highlight line height 48 with lineMargin 10 give 106; one translation line
         * of height 30 with trMargin 12 adds 42, for 148.
         */
        private int getSentenceHeight(int createIndex, boolean isHighlight) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[883] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(createIndex), Boolean.valueOf(isHighlight)}, this, 74271);
                if (result.isSupported)
                    return ((Integer) result.result).intValue();
            }
            int height = 0;
            List<Sentence> sentences = lyric.sentences;
            List<Sentence> trSentences = null;
            if (Lyric.hasSentences(trLyric)) {
                trSentences = trLyric.sentences;
            }
            // Out-of-range indexes and invalid text count as 0 height.
            if (sentences == null || createIndex >= sentences.size()) {
                return height;
            }
            Sentence sentence = sentences.get(createIndex);
            if (sentence == null || SentenceUI20.isTextInvalid(sentence.text)) {
                return height;
            }
            int uiLineSize = sentence.getUILineCount();
            // Fake lyrics (type 40) space their lines with lineMarginFake.
            int deltaLineMargin = lineMargin;
            if (lyric.type == 40) {
                deltaLineMargin = lineMarginFake;
            }
            // 高亮行使用的画笔是hRenderPaint20，行距使用的是普通歌词的行距
            height += (isHighlight ? hRenderPaint20 : nRenderPaint20).getLineHeight() * uiLineSize + deltaLineMargin * Math.max(0, uiLineSize - 1);
            // A missing translation lyric, a missing entry or invalid translation text adds
            // nothing.
            if (trSentences == null) {
                return height;
            }
            if (createIndex >= trSentences.size()) {
                return height;
            }
            Sentence trSentence = trSentences.get(createIndex);
            if (trSentence == null || SentenceUI20.isTextInvalid(trSentence.text)) {
                return height;
            }
            uiLineSize = trSentence.getUILineCount();
            // Translation lines use lineMargin between them and trMargin before the block,
            // matching calHeight.
            height += (trRenderPaint20.getLineHeight() * uiLineSize + (lineMargin * Math.max(0, uiLineSize - 1))) + trMargin;
            return height;
        }

        private void initForStartAnimation(int currentLine) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[885] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(currentLine), this, 74284).isSupported)
                return;
            // The timer starts first; the positions below are then computed for the frame that
            // follows.
            startLineFeedAnimation();
            // 因为需要绘制渐隐渐现动画，所以移动到最顶的偏移值
            if (mScrollImmediatelyOnce) {
                // The one-shot flag makes the outer view jump instead of animating, as requested
                // by seekImmediatelyLocation or setSecondLyricIndex.
                MultiAnimationLyricView.this.scrollToPosImmediately(mNormalSentencesOffset.get(currentLine) - mTopMargin);
            } else {
                // Both branches target the static offset minus the top margin, which puts the new
                // line at the top of the viewport.
                MultiAnimationLyricView.this.scrollToPosWithAnimation(mNormalSentencesOffset.get(currentLine) - mTopMargin);
            }
            // All four positions are reset so nothing from a previous animation leaks into this
            // one.
            mCurrentLineOriginY = 0;
            mCurrentLineTargetY = 0;
            mNextLineOriginY = 0;
            mNextLineTargetY = 0;

            // Origin of the current line: where it sits now, below the previous line at its height
            // in the state it was last drawn.
            final int lastLine = currentLine - 1;
            if (lastLine != -1) {
                final int lastIndexY = mNormalSentencesOffset.get(lastLine);
                // Using the previous line's recorded highlight state gives its real on-screen
                // height, which may be larger than its static one.
                final int lastSentenceHeight = getSentenceHeight(lastLine, mLastPlayLineIsHighlight);
                // 考虑句中间隔,拿歌词的原始偏移Y值，当前行走动画上升
                mCurrentLineOriginY = lastIndexY + lastSentenceHeight + sentenceMargin;
            } else {
                // The first sentence starts at the top margin.
                mCurrentLineOriginY = mTopMargin;
            }
            // Heights are taken at normal size because the incoming line has not grown yet.
            int currentSentenceHeight = getSentenceHeight(currentLine, false);
            final int currentLineEndY = mCurrentLineOriginY + currentSentenceHeight;
            // 考虑句中间隔和当前行唱完
            int nextStartY = mSentencesYPositionRecord.get(lastLine + 2);
            // Key lastLine + 2 is currentLine + 1, and its value comes from the previous frame; if
            // that sentence was already drawn above where the current line will end, the next line
            // starts right at that end, without the sentence margin.
            if (nextStartY != 0 && nextStartY < currentLineEndY) {
                mNextLineOriginY = currentLineEndY;
            } else {
                mNextLineOriginY = currentLineEndY + sentenceMargin;
            }
            // The target is the static offset; for example the previous line at 500, highlighted
            // 120 tall, with margin 30 gives origin 650, while its normal height of 50 puts the
            // target at 580, so the line slides up by 70.
            mCurrentLineTargetY = mNormalSentencesOffset.get(currentLine);
            // The next line's target assumes the current line at full highlight size.
            mNextLineTargetY = mCurrentLineTargetY + getSentenceHeight(currentLine, true) + sentenceMargin;

            // Clearing first means stale bitmaps of an earlier line are never drawn, even outside
            // bitmap mode.
            mInBitMapList.clear();
            mOutBitMapList.clear();
            // An exit animation is only run for a previous line that was highlighted; otherwise it
            // stays at normal size.
            mLastPlayLine4Animation = mLastPlayLineIsHighlight ? mLastPlayLine : -1;

            // 位图动画模式下，准备退场行和入场行的位图
            if (LINE_FEED_ANIMATION_MODE_BITMAP == mLineFeedAnimationMode) {
                // Bitmaps are prepared only in bitmap mode; mode 2 animates text directly.
                final List<Sentence> sentences = lyric.sentences;
                // The outgoing line is rendered at highlight size because it starts large and
                // shrinks through scaling.
                if (mLastPlayLine4Animation > -1) {
                    final Sentence sentence = sentences.get(mLastPlayLine4Animation);
                    final List<SentenceUI20> list = sentence.uiSentences;
                    // Tagged sentences go through getImage so gaps are left for their images.
                    final boolean producerFlag = (mIsShowGraphic && ProducerHelper.getInstance().isProducerTagged(sentence.text));
                    final boolean recFlag = (mIsShowGraphic && RecLabelHelper.getInstance().isSpecialSentence(sentence));
                    // One bitmap per UI line, indexed like the UI list so the draw loop can look
                    // them up by sub-line.
                    for (int i = 0; i < list.size(); ++i) {
                        final String text = list.get(i).mText;
                        if (producerFlag || recFlag) {
                            mOutBitMapList.add(getImage(mLyricGenerateUIParams, text, hRenderPaint20));
                        } else {
                            mOutBitMapList.add(getBitmap(text, hRenderPaint20));
                        }
                    }
                }
                // The incoming line is rendered at highlight size too and starts small through
                // mOutScale; QRC lyrics (type 20) use the QRC normal paint, whose alpha
                // initLFAnimationParams set.
                final Sentence sentence = sentences.get(currentLine);
                final List<SentenceUI20> list = sentence.uiSentences;
                boolean producerFlag = mIsShowGraphic && ProducerHelper.getInstance().isProducerTagged(sentence.text);
                boolean specialRecFlag = (mIsShowGraphic && RecLabelHelper.getInstance().isSpecialSentence(sentence));
                // QRC歌词使用QRC普通画笔
                RenderPaint20 renderPaint20 = (lyric.type == 20) ? nRenderPaint20QRC : hRenderPaint20;
                // A copy of the chosen paint renders the bitmaps.
                renderPaint20 = renderPaint20.copy();
                for (int i = 0; i < list.size(); ++i) {
                    final String text = list.get(i).mText;
                    if (producerFlag || specialRecFlag) {
                        mInBitMapList.add(getImage(mLyricGenerateUIParams, text, renderPaint20));
                    } else {
                        mInBitMapList.add(getBitmap(text, renderPaint20));
                    }
                }
            }
        }

        private void initLFAnimationParams() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[881] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74250).isSupported)
                return;
            // Rebuilds every animation baseline from the current paints; each setter that changes
            // colour, size, bold or typeface calls it, because otherwise the animation would
            // interpolate toward old values.
            mNormalAlpha = Util4Common.getAlphaChannel(nRenderPaint20.getColor());
            mHiLightAlpha = Util4Common.getAlphaChannel(hRenderPaint20.getColor());
            mNormalTextSize = nRenderPaint20.getTextSize();
            mHiLightTextSize = hRenderPaint20.getTextSize();
            // 歌词动画用画笔初始化
            mAnimationInRenderPaint20 = hRenderPaint20.copy();
            // The exit paint starts as a copy of the normal paint, and refreshAnimationPaints only
            // changes its size.
            mAnimationOutRenderPaint20 = nRenderPaint20.copy();
            // The QRC normal paint keeps the normal colour but takes either the highlight or the
            // normal alpha, according to the outer flag.
            if (MultiAnimationLyricView.this.mForceUseHighlightAlpha) {
                nRenderPaint20QRC.setColor(Util4Common.withAlpha((int) mHiLightAlpha, nRenderPaint20.getColor()));
            } else {
                nRenderPaint20QRC.setColor(Util4Common.withAlpha((int) mNormalAlpha, nRenderPaint20.getColor()));
            }
            // The QRC animation copies are resized each frame, and only the size changes.
            mAnimationNRenderPaint20QRC = nRenderPaint20QRC.copy();
            mAnimationCRenderPaint20QRC = cRenderPaint20.copy();
            // 翻译文本
            mTrNormalAlpha = Util4Common.getAlphaChannel(trRenderPaint20.getColor());
            // The highlighted translation uses the same alpha as highlighted lyric text.
            mTrHiLightAlpha = mHiLightAlpha;
            // Translation colour with highlight alpha; it also supplies the colour for
            // highlightOffset lines and tagged-sentence extras in onDraw.
            mHighLightTrPaint20 = trRenderPaint20.copy();
            mHighLightTrPaint20.setColor(Util4Common.withAlpha((int) mTrHiLightAlpha, trRenderPaint20.getColor()));

            // Entry and exit translation paints start from the highlighted translation paint, and
            // only their alpha moves.
            mAnimationInRenderPaint20Tr = mHighLightTrPaint20.copy();
            mAnimationOutRenderPaint20Tr = mHighLightTrPaint20.copy();

            // Example: normal 16 and highlight 20 give an in-scale of 1.25 and an out-scale of
            // 0.8.
            mInScale = mHiLightTextSize / mNormalTextSize;
            mOutScale = mNormalTextSize / mHiLightTextSize;
            mInAlphaPaint.setStyle(Paint.Style.STROKE);
            mOutAlphaPaint.setStyle(Paint.Style.STROKE);
            mClickBgPaint = hRenderPaint20.copy();
        }

        private void initLyricView() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[881] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74249).isSupported)
                return;
            // Top and bottom padding default to one sentence margin when that margin is positive,
            // and otherwise stay 0.
            if (sentenceMargin > 0) {
                mTopMargin = sentenceMargin;
                mBottomMargin = sentenceMargin;
            }
            // Fake lyrics space their lines like the translation margin; setTrMargin keeps the two
            // equal.
            lineMarginFake = trMargin;
            // 更新动画用画笔
            initLFAnimationParams();
            // renderHandler is the base class's refresh driver, and the call is skipped when the
            // base did not create one.
            if (null != renderHandler) {
                renderHandler.setRequestLayoutOnRefresh(false);
            }
        }

        private boolean isInImageArea(final int touchX, final int touchY, final int startY, final int endY, final int sentenceUIIndex, final int sentenceUISize, final int normalImagePadding, final int normalImageWidth, final int normalImageHeight, final int normalTextWidth) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[884] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(touchX), Integer.valueOf(touchY), Integer.valueOf(startY), Integer.valueOf(endY), Integer.valueOf(sentenceUIIndex), Integer.valueOf(sentenceUISize), Integer.valueOf(normalImagePadding), Integer.valueOf(normalImageWidth), Integer.valueOf(normalImageHeight), Integer.valueOf(normalTextWidth)}, this, 74279);
                if (result.isSupported)
                    return ((Boolean) result.result).booleanValue();
            }
            // Horizontally, the hit box spans from the image's offset across the image and its
            // following text.
            boolean inWidthRect = touchX >= normalImagePadding && touchX <= (normalImagePadding + normalImageWidth + normalTextWidth);
            boolean inHeightRect = false;
            // A nonzero endY is the next sentence's recorded top; 0 means that sentence was not
            // drawn in the latest frame.
            if (endY != 0) {
                int sTopY = startY + sentenceUIIndex * normalImageHeight - sentenceMargin / 2;
                int sBottomY = endY - (sentenceUISize - 1 - sentenceUIIndex) * normalImageHeight - sentenceMargin / 2;
                inHeightRect = sTopY <= (touchY + MultiAnimationLyricView.this.getOutScrollY()) && (touchY + MultiAnimationLyricView.this.getOutScrollY()) <= sBottomY;
            } else {
                // Without a next sentence, the band ends two normal line heights plus half a
                // margin below the sentence top.
                int sTopY = startY + sentenceUIIndex * normalImageHeight - sentenceMargin / 2;
                int sBottomY = startY + sentenceMargin / 2 + nRenderPaint20.getLineHeight() * 2;
                inHeightRect = sTopY <= (touchY + MultiAnimationLyricView.this.getOutScrollY()) && (touchY + MultiAnimationLyricView.this.getOutScrollY()) <= sBottomY;
            }
            return inWidthRect && inHeightRect;
        }

        private boolean isInLyricArea(final int sentenceStartY, final int sentenceIndex, final int touchY) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[884] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(sentenceStartY), Integer.valueOf(sentenceIndex), Integer.valueOf(touchY)}, this, 74278);
                if (result.isSupported)
                    return ((Boolean) result.result).booleanValue();
            }
            // The band runs from half a margin above this sentence to half a margin above the next
            // recorded one; example: start 400, next 520, margin 30, scroll 300 and touch 150 give
            // 450 inside 385..505.
            int endY = mSentencesYPositionRecord.get(sentenceIndex + 1);
            // A next sentence absent from the record reads as 0 and falls back to a fixed two-line
            // band.
            if (endY != 0) {
                int sTopY = sentenceStartY - sentenceMargin / 2;
                int sBottomY = endY - sentenceMargin / 2;
                return sTopY <= touchY + MultiAnimationLyricView.this.getOutScrollY() && sBottomY >= touchY + MultiAnimationLyricView.this.getOutScrollY();
            } else {
                int sTopY = sentenceStartY - sentenceMargin / 2;
                int sBottomY = sentenceStartY + sentenceMargin / 2 + nRenderPaint20.getLineHeight() * 2;
                return sTopY <= touchY + MultiAnimationLyricView.this.getOutScrollY() && sBottomY >= touchY + MultiAnimationLyricView.this.getOutScrollY();
            }
        }

        private boolean isLyricHeaderFilter(String text) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[890] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(text, this, 74322);
                if (result.isSupported)
                    return ((Boolean) result.result).booleanValue();
            }
            // Null text never matches.
            if (text == null) {
                return false;
            }
            try {
                // Any substring match counts; errors while matching are logged and treated as no
                // match.
                for (String filter : mLyricHeaderFilter) {
                    if (filter != null && text.contains(filter)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                LyricLog.errorWithCause(TAG, e);
            }
            return false;
        }

        private boolean isSentenceUiTooLarge(Sentence sentence, final RenderPaint20 textPaint) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[890] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{sentence, textPaint}, this, 74324);
                if (result.isSupported)
                    return ((Boolean) result.result).booleanValue();
            }
            // A null paint means no overflow.
            if (textPaint == null) {
                return false;
            }
            boolean backValue = false;
            // A null sentence or null UI list gives size 0, which means no overflow.
            final int size = sentence != null && sentence.uiSentences != null ? sentence.uiSentences.size() : 0;
            for (int i = 0; i < size; ++i) {
                SentenceUI20 sentenceUI = sentence.uiSentences.get(i);
                // Stops at the first UI line whose text is wider than the content width with this
                // paint.
                backValue = backValue || (sentenceUI != null && sentenceUI.mText != null && textPaint.measureText(sentenceUI.mText) > contentWidth);
                if (backValue) {
                    break;
                }
            }
            return backValue;
        }

        private boolean reWrapLyricLine(final int lineIndex, final boolean isRevert) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[886] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(lineIndex), Boolean.valueOf(isRevert)}, this, 74293);
                if (result.isSupported)
                    return ((Boolean) result.result).booleanValue();
            }
            // Re-generates the UI lines of one sentence (and its translation) with the current
            // paints. With isRevert it wraps with the normal paint, so a line re-wrapped for
            // highlight size goes back to its normal wrapping. Returns true if either regeneration
            // returned a nonzero code.
            int lCode = 0, tCode = 0;
            if (lyric != null) {
                // The main lyric's paints, gravity and padding are set again because the
                // translation step below overwrites the same params object.
                this.mLyricGenerateUIParams.setPaints(hRenderPaint20, nRenderPaint20, measuredWidth);
                this.mLyricGenerateUIParams.setGravity(horizontalGravity);
                this.mLyricGenerateUIParams.setHorizontalPadding(horizontalPadding);
                // Reverting sets the wrap paint to the normal paint; text lyrics are never
                // reverted this way.
                if (isRevert && !isTextLyric()) {
                    this.mLyricGenerateUIParams.setWrapPaint(nRenderPaint20);
                }
                // With graphics on, the *30 variant regenerates the line, so the image layout is
                // kept in step.
                lCode = mIsShowGraphic ? lyric.regenerateLine30(mLyricGenerateUIParams, lineIndex) : lyric.regenerateLine20(mLyricGenerateUIParams, lineIndex);
            }
            // The translation reuses mLyricGenerateUIParams with the translation paint for both
            // roles.
            if (trLyric != null) {
                this.mLyricGenerateUIParams.setPaints(trRenderPaint20, trRenderPaint20, measuredWidth);
                this.mLyricGenerateUIParams.setGravity(horizontalGravity);
                this.mLyricGenerateUIParams.setHorizontalPadding(horizontalPadding);
                tCode = trLyric.regenerateLine20(mLyricGenerateUIParams, lineIndex);
            }
            // Either nonzero code reports a change.
            return lCode != 0 || tCode != 0;
        }

        private void refreshAnimationPaints(final long runningTime) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[885] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(runningTime), this, 74285).isSupported)
                return;
            // 插值器
            float fraction = mAnimationInterpolator.getInterpolation((float) runningTime / (float) MultiAnimationLyricView.this.mAnimationDuration);
            // 文本大小
            float localTextSize = mNormalTextSize + (mHiLightTextSize - mNormalTextSize) * fraction;
            // 文本透明度
            int localAlpha = (int) (mNormalAlpha + (mHiLightAlpha - mNormalAlpha) * fraction);
            // 翻译文本透明度
            float trAlpha;
            // Fraction is the interpolated share of elapsed time; at 0.5 with sizes 16 and 20 and
            // alphas 128 and 255, the entering paint gets size 18 and alpha 191.
            mAnimationInRenderPaint20.setColor(Util4Common.withAlpha(localAlpha, hRenderPaint20.getColor()));
            mAnimationInRenderPaint20.setTextSize(localTextSize);
            mAnimationNRenderPaint20QRC.setTextSize(localTextSize);
            mAnimationCRenderPaint20QRC.setTextSize(localTextSize);
            // The exit paint shrinks from highlight size back to normal size over the same
            // fraction.
            mAnimationOutRenderPaint20.setTextSize(mHiLightTextSize + (mNormalTextSize - mHiLightTextSize) * fraction);
            // The translation alpha rises for the entering line and falls for the exiting one.
            trAlpha = (mTrHiLightAlpha - mTrNormalAlpha) * fraction + mTrNormalAlpha;
            mAnimationInRenderPaint20Tr.setColor(Util4Common.withAlpha((int) trAlpha, mHighLightTrPaint20.getColor()));
            trAlpha = mTrHiLightAlpha + (mTrNormalAlpha - mTrHiLightAlpha) * fraction;
            mAnimationOutRenderPaint20Tr.setColor(Util4Common.withAlpha((int) trAlpha, mHighLightTrPaint20.getColor()));
            // 字号缩放
            if (LINE_FEED_ANIMATION_MODE_BITMAP == mLineFeedAnimationMode) {
                // Scales are relative to bitmaps rendered at highlight size: the incoming one goes
                // from mOutScale (0.8 for 16/20) up to 1.0, and the outgoing one from 1.0 down to
                // mOutScale.
                mTargetInScale = mOutScale * (1 + (mInScale - 1) * fraction);
                mTargetOutScale = 1 - (1 - mOutScale) * fraction;

                // Incoming bitmaps fade from normal to highlight alpha.
                mInAlphaPaint.setAlpha(localAlpha);
                final int alpha = (int) (mHiLightAlpha + (mNormalAlpha - mHiLightAlpha) * fraction);
                // With fade enabled, outgoing bitmaps fade to full transparency; otherwise they go
                // from highlight to normal alpha.
                mOutAlphaPaint.setAlpha(MultiAnimationLyricView.this.isEnableFadeInAndOut ? (int) (255f - 255f * fraction) : alpha);
            }
        }

        private boolean shouldLineBitmapAnimation(int index, List<Bitmap> bitmapList, int l) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[883] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(index), bitmapList, Integer.valueOf(l)}, this, 74270);
                if (result.isSupported)
                    return ((Boolean) result.result).booleanValue();
            }
            // Only in bitmap mode, during a running animation, for the entering or exiting
            // sentence of a non-text lyric, and only when a bitmap slot exists for UI line l.
            return !isTextLyric() &&
                null != bitmapList && l < bitmapList.size() &&
                mIsAnimationRunning && (mLastPlayLine4Animation == index || currentLine == index) &&
                LINE_FEED_ANIMATION_MODE_BITMAP == mLineFeedAnimationMode;
        }

        private void startCompatAnim() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[886] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74291).isSupported)
                return;
            // Cancelling first removes the previous run and turns renderHandler refresh back on;
            // startLineFeedAnimation turns it off again after this returns, so during the
            // animation only the animator's updates cause redraws.
            stopCompatAnim();
            // Each start re-applies the duration and both listeners, so duration changes take
            // effect on the next line change.
            mAnimationCompat.setDuration(MultiAnimationLyricView.this.mAnimationDuration).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationCancel(View view) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[878] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 74232).isSupported)
                        return;
                    invalidate();
                }

                @Override
                public void onAnimationEnd(View view) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[878] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 74231).isSupported)
                        return;
                    // Reaching the end clears the running flag and turns renderHandler refresh
                    // back on.
                    stopLineFeedAnimation();
                    invalidate();
                }

                @Override
                public void onAnimationStart(View view) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[878] >> 5 & 1) > 0) {
                        SwordProxy.proxyOneArg(view, this, 74230);
                    }
                }
            }).setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(View view) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[878] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 74229).isSupported)
                        return;
                    InnerLyricView.this.invalidate();
                }
            });
            // Starts the timer.
            mAnimationCompat.start();
        }

        private void startLineFeedAnimation() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[886] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74289).isSupported)
                return;
            // Start time and flag are set before the animator runs, so the very next draw sees a
            // running animation.
            mAnimationStartTime = getCurrentUpTimeMillis();
            mIsAnimationRunning = true;
            try {
                startCompatAnim();
                // renderHandler refresh is suspended while the animator drives frames.
                if (null != renderHandler) {
                    renderHandler.setRefreshOn(false);
                }
            } catch (Exception e) {
                LyricLog.errorWithCause(TAG, e);
            }
            // Moving the start back one full duration makes the first draw find the animation at
            // or past its end, so the new line shows in its final state without visible motion.
            if (mScaleAnimationClosedOnce) {
                mAnimationStartTime -= MultiAnimationLyricView.this.mAnimationDuration;
            }
        }

        /**
         * 停止动画
         */
        private void stopCompatAnim() {
            // Turns renderHandler refresh back on before cancelling, so redraws continue after the
            // animator stops.
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[886] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74292).isSupported)
                return;
            if (null != renderHandler) {
                renderHandler.setRefreshOn(true);
            }
            try {
                // Cancel errors are only logged.
                mAnimationCompat.cancel();
            } catch (Exception e) {
                LyricLog.errorWithCause(TAG, e);
            }
        }

        private void stopLineFeedAnimation() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[885] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74288).isSupported)
                return;
            // The flag is cleared before the animator is cancelled, so later draws ignore all
            // animation state.
            mIsAnimationRunning = false;
            stopCompatAnim();
        }

        /**
         * Null is dropped, and duplicates are kept.
         */
        public void addLyricHeaderFilter(String s) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[890] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(s, this, 74327).isSupported)
                return;
            if (s != null) {
                mLyricHeaderFilter.add(s);
            }
        }

        @Override
        public int asyncPreOnDraw(long l) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[881] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(l), this, 74252);
                if (result.isSupported)
                    return ((Integer) result.result).intValue();
            }
            // Reports -1 while there is no usable content width and 0 otherwise.
            return contentWidth <= 0 ? -1 : 0;
        }

        public boolean canAutoLocation() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[890] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74323);
                if (result.isSupported)
                    return ((Boolean) result.result).booleanValue();
            }
            // Types 0, 30 and 40, and a missing lyric (read as 0), never resume auto-scroll after
            // a touch.
            int type = lyric != null ? lyric.type : 0;
            return !(0 == type || 30 == type || 40 == type);
        }

        /**
         * Writes the outer flag that controls the last-line fade-in and the outgoing bitmap
         * fade-out.
         */
        public void enableFadeInAndFadeOut(boolean isEnableFadeInAndOut) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[891] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(isEnableFadeInAndOut), this, 74333).isSupported)
                return;
            MultiAnimationLyricView.this.isEnableFadeInAndOut = isEnableFadeInAndOut;
        }

        public int getParentHeight() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[882] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74261);
                if (result.isSupported)
                    return ((Integer) result.result).intValue();
            }
            // Prefers the grandparent's measured height, which is the view holding the outer
            // ScrollView.
            int parentHeight = -1;
            ViewParent parent = getParent();
            if (null != parent) {
                ViewParent parentParent = parent.getParent();
                // instanceof also rejects a null grandparent.
                if (null != parentParent && parentParent instanceof View) {
                    parentHeight = ((View) parentParent).getMeasuredHeight();
                }
            }
            // A grandparent that is unmeasured or missing gives -1 or 0 and falls through.
            if (parentHeight > 0) {
                return parentHeight;
            }
            // The root view's height is the fallback, and this view's own measured height is the
            // last resort.
            if (getRootView() != null) {
                parentHeight = getRootView().getHeight();
            } else {
                parentHeight = getMeasuredHeight();
            }
            return parentHeight;
        }

        public Producer getSelectImage(Pair<Integer, Pair<Integer, Integer>> imageIndex) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[885] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(imageIndex, this, 74282);
                if (result.isSupported)
                    return (Producer) result.result;
            }
            // The pair is (sentence, (UI line, image)), as built by getSelectImageIndex; each
            // level is range-checked and any miss gives null.
            if (imageIndex != null) {
                Integer sentenceIndex = imageIndex.first;
                Integer sentenceUIIndex = imageIndex.second.first;
                Integer imageUIIndex = imageIndex.second.second;
                Log.i(TAG, "[getSelectImage] sentenceIndex: " + sentenceIndex + " sentenceUIIndex: " + sentenceUIIndex + " imageUIIndex: " + imageUIIndex);
                Sentence sentence = getSelectLyric(sentenceIndex);
                if (sentence != null) {
                    List<SentenceUI20> uiSentenceList = sentence.getUILines();
                    // The UI line index must fall within the sentence's current wrapping, which
                    // can change after a re-wrap.
                    if (sentenceUIIndex >= 0 && sentenceUIIndex < uiSentenceList.size()) {
                        SentenceUI20 uiSentence = uiSentenceList.get(sentenceUIIndex);
                        if (uiSentence != null) {
                            List<ImageUI20> imageUI20List = uiSentence.getImageUI20List();
                            // The image index is checked against that UI line's image list.
                            if (imageUIIndex >= 0 && imageUIIndex < imageUI20List.size()) {
                                ImageUI20 imageUI20 = imageUI20List.get(imageUIIndex);
                                if (imageUI20 != null) {
                                    return imageUI20.getProducer();
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }

        @MainThread
        public Pair<Integer, Pair<Integer, Integer>> getSelectImageIndex(float touchX, float touchY) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[884] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Float.valueOf(touchX), Float.valueOf(touchY)}, this, 74277);
                if (result.isSupported)
                    return (Pair) result.result;
            }
            // Touches outside this view's measured size are rejected before any lookup.
            if (touchY < 0 || touchY > getMeasuredHeight()) {
                return null;
            }
            if (touchX < 0 || touchX > getMeasuredWidth()) {
                return null;
            }
            // The sentence is found first, then its images are searched.
            final int sentenceIndex = getSelectLyricIndex(touchY);
            final Sentence sentence = getSelectLyric(sentenceIndex);
            if (sentence == null) {
                return null;
            }
            final List<SentenceUI20> uiSentenceList = sentence.getUILines();
            // UI lines and images are scanned in order, and the first hit wins.
            for (int sentenceUIIndex = 0; sentenceUIIndex < uiSentenceList.size(); ++sentenceUIIndex) {
                SentenceUI20 uiSentence = uiSentenceList.get(sentenceUIIndex);
                List<ImageUI20> imageUI20List = uiSentence.getImageUI20List();
                for (int imageUIIndex = 0; imageUIIndex < imageUI20List.size(); ++imageUIIndex) {
                    ImageUI20 imageUI20 = imageUI20List.get(imageUIIndex);
                    // Both lookups come from the latest frame, and a next sentence that was not
                    // drawn gives 0.
                    int sentenceStartY = mSentencesYPositionRecord.get(sentenceIndex);
                    int sentenceEndY = mSentencesYPositionRecord.get(sentenceIndex + 1);
                    if (isInImageArea((int) touchX, (int) touchY, sentenceStartY, sentenceEndY, sentenceUIIndex, uiSentenceList.size(), imageUI20.getNormalOffsetX(), imageUI20.getNormalWidth(), imageUI20.getNormalHeight(), imageUI20.getNormalTextWidth())) {
                        Log.i(TAG, "[getSelectImageIndex] sentenceIndex: " + sentenceIndex + " sentenceUIIndex: " + sentenceUIIndex + " imageUIIndex: " + imageUIIndex);
                        return new Pair<>(sentenceIndex, new Pair<>(sentenceUIIndex, imageUIIndex));
                    }
                }
            }
            return null;
        }

        public Sentence getSelectLyric(int selectLyricIndex) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[885] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(selectLyricIndex), this, 74281);
                if (result.isSupported)
                    return (Sentence) result.result;
            }
            Sentence sentence = null;
            // Returns null for out-of-range indexes, -1 included.
            if (Lyric.hasSentences(lyric) && selectLyricIndex > -1 && selectLyricIndex < lyric.getLineCount()) {
                sentence = lyric.sentences.get(selectLyricIndex);
            }
            return sentence;
        }

        @MainThread
        public int getSelectLyricIndex(float touchY) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[884] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Float.valueOf(touchY), this, 74276);
                if (result.isSupported)
                    return ((Integer) result.result).intValue();
            }
            int selectLyricIndex = DEFAULT_EXTRA_HIGHLIGHT_INDEX;
            // Y outside this view's measured height gives -1.
            if (touchY < 0 || touchY > getMeasuredHeight()) {
                return selectLyricIndex;
            }
            if (Lyric.hasSentences(lyric)) {
                int sentenceStartY = 0;
                // SparseIntArray keeps keys in ascending order, so a later sentence overrides an
                // earlier one where bands overlap.
                for (int recordIndex = 0; recordIndex < mSentencesYPositionRecord.size(); ++recordIndex) {
                    int sentenceIndex = mSentencesYPositionRecord.keyAt(recordIndex);
                    sentenceStartY = mSentencesYPositionRecord.get(sentenceIndex);
                    // Only sentences drawn in the latest frame are considered.
                    if (isInLyricArea(sentenceStartY, sentenceIndex, (int) touchY)) {
                        selectLyricIndex = sentenceIndex;
                    }
                }
            }
            return selectLyricIndex;
        }

        public int getSelectLyricOffset(int selectedLyricIndex) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[884] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(selectedLyricIndex), this, 74280);
                if (result.isSupported)
                    return ((Integer) result.result).intValue();
            }
            int offset = -1;
            if (Lyric.hasSentences(lyric)) {
                // Missing keys read as 0, so an undrawn sentence reports 0, while a view without
                // lyrics reports -1.
                offset = mSentencesYPositionRecord.get(selectedLyricIndex);
            }
            return offset;
        }

        public List<Sentence> getSentenceLines() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[885] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74283);
                if (result.isSupported)
                    return (List) result.result;
            }
            List<Sentence> sentences = null;
            if (Lyric.hasSentences(lyric)) {
                sentences = lyric.sentences;
            }
            return sentences;
        }

        @Override
        public float getTopFadingEdgeStrength() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[886] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74290);
                if (result.isSupported)
                    return ((Float) result.result).floatValue();
            }
            // Full strength while a line-feed animation runs, and none otherwise.
            return mIsAnimationRunning ? 1.0f : 0.0f;
        }

        public boolean isPlaying() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[890] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74325);
                if (result.isSupported)
                    return ((Boolean) result.result).booleanValue();
            }
            // Atomic, because other threads may read it.
            return mIsPlaying.get();
        }

        public boolean isTextLyric() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[890] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 74326);
                if (result.isSupported)
                    return ((Boolean) result.result).booleanValue();
            }
            int type = lyric != null ? lyric.type : 0;
            // Types 30 and 40 are drawn as plain text, with no highlight, animation, translation
            // or re-wrapping.
            return 30 == type || 40 == type;
        }

        @Override
        public void onDraw(final Canvas canvas) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[883] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 74268).isSupported)
                return;
            // Base drawing runs first, and lyric drawing is layered on top.
            super.onDraw(canvas);
            // Even a refused draw clears the one-shot flags, so they cannot act on a much later
            // draw.
            if (!canDraw()) {
                mFontSizeChanged = false;
                mScrollImmediatelyOnce = false;
                mScaleAnimationClosedOnce = false;
                return;
            }
            // While playing the time comes from renderHandler; while paused it is the last stored
            // or seeked time.
            long musicTime = mIsPlaying.get() ? renderHandler.getMusicPlayTime() : mMusicPlayTime.get();
            // for pause back forward.
            mMusicPlayTime.set(musicTime);
            // The previous index is passed as a starting point for the search.
            final int CURRENT_LINE_INDEX = currentLine;
            // lyric.flags shifts the time before the line lookup.
            currentLine = findCurrentLine(CURRENT_LINE_INDEX, lyric.sentences, musicTime - lyric.flags);

            // 高亮线计算
            showLastLine = currentLine + lineNum - 1;
            // Lists are read once here for the frame.
            List<Sentence> sentences = lyric.sentences;
            List<Sentence> trSentences = null;
            if (Lyric.hasSentences(trLyric)) {
                trSentences = trLyric.sentences;
            }
            SentenceUI20 sentenceUI20;
            // Computed once per frame, and the re-wrap check below may tighten it.
            boolean mForbidLineHighlight = forbidLineHighlight();
            // Animation needs both an enabled mode and a non-text lyric.
            boolean isAnimateSupport = animationModeEnabled && !isTextLyric();

            // 转换歌词显示模式逻辑稍复杂
            if (!isTextLyric() && (mFontSizeChanged || mLyricUIParamsChanged || mLastPlayLine != currentLine)) {
                // This re-wrap block runs when fonts change, when lines were regenerated, or when
                // the line changes.
                boolean isWrapLine = false;
                // Overflow only matters when the highlight text is larger and wrapping used the
                // small size.
                if (mWrapBySmallTextSize && hRenderPaint20.getTextSize() > nRenderPaint20.getTextSize()) {
                    isWrapLine = isSentenceUiTooLarge(lyric.sentences.get(currentLine), hRenderPaint20);
                }
                // 关闭动画且当前行需要折行时，当前行不高亮
                mForbidLineHighlight = mForbidLineHighlight || (!animationModeEnabled && isWrapLine);
                // With animation on and idle, the current line is re-wrapped at highlight size so
                // its larger text fits.
                if (animationModeEnabled && !mIsAnimationRunning && isWrapLine && !mForbidLineHighlight) {
                    reWrapLyricLine(currentLine, false);
                }
                // 行切换时，不管什么设置，都使用小字号把上一行换回去
                if (mLastPlayLine != -1 && mLastPlayLine != currentLine) {
                    // The previous line goes back to normal-size wrapping whatever the settings.
                    reWrapLyricLine(mLastPlayLine, true);
                }
            }
            // Elapsed animation time for this frame, shared by refreshAnimationPaints and the
            // position interpolation.
            long currentTime = 0;
            // On a line change any running animation stops first, and a new one starts unless
            // highlighting is forbidden.
            if (isAnimateSupport) {
                // A forbidden line changes without animation and is drawn plain.
                if (mLastPlayLine != currentLine) {
                    stopLineFeedAnimation();
                    // initForStartAnimation also issues the outer scroll for the new line.
                    if (!mForbidLineHighlight) {
                        initForStartAnimation(currentLine);
                    }
                }
                // Past the duration the animation ends here, and the line falls back to static
                // drawing in the same frame.
                if (mIsAnimationRunning) {
                    currentTime = getCurrentUpTimeMillis() - mAnimationStartTime;
                    // An animation backdated by the one-shot flag ends on this first check.
                    if (currentTime > MultiAnimationLyricView.this.mAnimationDuration) {
                        stopLineFeedAnimation();
                    } else {
                        refreshAnimationPaints(currentTime);
                    }
                }
            } else {
                // Without animation support no stale animation can remain running.
                stopLineFeedAnimation();
            }
            // Stored after the animation setup so the next frame sees no change.
            mLastPlayLine = currentLine;

            // A pending click is resolved once, to the line playing at the click time.
            if (mIsShowClickState) {
                mIsShowClickState = false;
                // The fade timer starts only when the resolved index is above 0; otherwise the
                // next check finds the fade expired and clears clickLine.
                if ((clickLine = findCurrentLine(mLastPlayLine, lyric.sentences, mClickStateTime - lyric.flags)) > 0) {
                    mClickStateStartTime = getCurrentUpTimeMillis();
                }
            }
            // -1 means the current line was not drawn this frame, which skips the auto-scroll at
            // the end.
            int currentLineHeight = -1;

            // (no comment)
            final int size = sentences.size();
            // Resolved against the previous frame's record, since the record is cleared two lines
            // below.
            final int highLightLineIndex = getSelectLyricIndex(highlightOffset);
            // Both limits come from the state before this frame's record is rebuilt.
            int firstDrawLine = findFirstDrawLine();
            // (no comment)
            final int lastDrawRect = findLastDrawRect(highLightLineIndex);
            // From here on the record only holds sentences drawn in this frame.
            mSentencesYPositionRecord.clear();
            Sentence sentence;
            // 显示歌词时会向下取整，因此行间距加减累积误差，用相对偏移即可
            int relOffsetY = 0;
            // 标记在文本为空的行上沿用上一行的值
            boolean producerFlag = false, specialRecFlag = false;
            // Like the producer flags, RTL is carried over from the last sentence with text.
            boolean isRtl = false;
            RenderPaint20 renderPaint20, renderPaint20QRC, renderPaintC20QRC, renderPaintTR20;
            // Runs from the first draw line to the end, and the break conditions below end it
            // early.
            for (int lineIndex = firstDrawLine; lineIndex < size; ++lineIndex) {
                // sentenceNum > 0 limits drawing to that many sentences starting at the current
                // one.
                if (sentenceNum > 0 && lineIndex > currentLine + sentenceNum - 1) { // 只显示指定行数的逐字歌词
                    break;
                }
                sentence = sentences.get(lineIndex);
                // Invalid sentences get no record entry, so hit tests see a gap there.
                if (sentence == null || SentenceUI20.isTextInvalid(sentence.text)) {
                    continue;
                }
                // 可能会和动画要用的画笔不是一个
                renderPaint20 = hRenderPaint20;
                // Defaults for this sentence, which the animation branch may replace.
                renderPaint20QRC = nRenderPaint20QRC;
                renderPaintC20QRC = cRenderPaint20;
                renderPaintTR20 = mHighLightTrPaint20;

                // 当前行高亮，其余行字号颜色都统一
                boolean highlight = (lineIndex == currentLine && !mForbidLineHighlight);
                // Empty text keeps the previous flags, so flags from the previous sentence can
                // apply here.
                if (!TextUtils.isEmpty(sentence.text)) {
                    producerFlag = (mIsShowGraphic && ProducerHelper.getInstance().isProducerTagged(sentence.text));
                    specialRecFlag = (mIsShowGraphic && RecLabelHelper.getInstance().isSpecialSentence(sentence));
                    // Decided by the first strong character; RTL sentences draw their UI lines in
                    // reverse order.
                    isRtl = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR.isRtl(sentence.text, 0, sentence.text.length());
                }
                // bitMapList stays null outside animation, so no bitmap drawing happens for that
                // sentence.
                List<Bitmap> bitMapList = null;
                // (no comment)
                float scaleFactor = 1.0f;
                int animateState = 0; //0为普通，1是入场高亮，2是退场
                //动画
                Paint animatePaint = null;
                // While animating, the outgoing sentence uses the exit paints, bitmaps and scale,
                // and the current one uses the entry set; both are treated as highlighted so their
                // animated paints apply.
                if (mIsAnimationRunning) {
                    // The outgoing sentence is checked first; it is -1 when the previous line was
                    // not highlighted.
                    if (lineIndex == mLastPlayLine4Animation) {
                        animateState = 2;
                        renderPaint20 = mAnimationOutRenderPaint20;
                        bitMapList = mOutBitMapList;
                        scaleFactor = mTargetOutScale;
                        animatePaint = mOutAlphaPaint;
                        renderPaintTR20 = mAnimationOutRenderPaint20Tr;
                        // Forcing highlight makes the exit paint, not the normal one, draw the
                        // shrinking sentence.
                        highlight = true;
                    } else if (lineIndex == currentLine) {
                        animateState = 1;
                        renderPaint20 = mAnimationInRenderPaint20;
                        renderPaint20QRC = mAnimationNRenderPaint20QRC;
                        renderPaintC20QRC = mAnimationCRenderPaint20QRC;
                        bitMapList = mInBitMapList;
                        scaleFactor = mTargetInScale;
                        animatePaint = mInAlphaPaint;
                        renderPaintTR20 = mAnimationInRenderPaint20Tr;
                        highlight = true;
                    }
                }
                // 当前行绘制偏移记录(滚动专用)
                if (lineIndex < currentLine) {
                    // Sentences above the current one keep their static offsets.
                    mSentencesYPositionRecord.put(lineIndex, mNormalSentencesOffset.get(lineIndex));
                } else if (lineIndex == currentLine) {
                    // The current sentence slides from origin to target; with origin 650, target
                    // 580 and 0.5 progress it sits at 615.
                    int nextLineY;
                    // 当前行从上一行原始偏移+上一行高度，刷新高度时上移(依据动画时长和上移距离换算偏移)
                    if (mIsAnimationRunning) {
                        // Uses the same interpolator and elapsed time as the paints, so movement
                        // and scaling stay in step.
                        float percent = mAnimationInterpolator.getInterpolation((float) currentTime / (float) MultiAnimationLyricView.this.mAnimationDuration);
                        // (no comment)
                        nextLineY = (int) (mCurrentLineOriginY + ((mCurrentLineTargetY - mCurrentLineOriginY) * percent));
                    } else {
                        nextLineY = mNormalSentencesOffset.get(lineIndex);
                    }
                    // Without animation it stays at its static offset.
                    mSentencesYPositionRecord.put(lineIndex, nextLineY);
                } else if (lineIndex == currentLine + 1) {
                    // The next sentence is placed from the current one so the two never overlap.
                    int nextLineY;
                    // 下一行位置依据当前行位置和高度计算
                    if (mIsAnimationRunning) {
                        // (no comment)
                        float percent = mAnimationInterpolator.getInterpolation((float) currentTime / (float) MultiAnimationLyricView.this.mAnimationDuration);
                        nextLineY = (int) (mNextLineOriginY + ((mNextLineTargetY - mNextLineOriginY) * percent));
                    } else {
                        // When static, the next sentence sits below the current one at the height
                        // of its highlight state plus the margin.
                        nextLineY = mSentencesYPositionRecord.get(lineIndex - 1) + getSentenceHeight(currentLine, !mForbidLineHighlight) + sentenceMargin;
                    }
                    // (no comment)
                    mSentencesYPositionRecord.put(lineIndex, nextLineY);
                    // relOffsetY carries the next sentence's shift to every sentence below it; for
                    // example, drawn at 680 against a static 640, all later sentences move down
                    // 40.
                    relOffsetY = nextLineY - mNormalSentencesOffset.get(lineIndex);
                } else {
                    // Sentences further down keep their static spacing plus that shared shift.
                    mSentencesYPositionRecord.put(lineIndex, relOffsetY + mNormalSentencesOffset.get(lineIndex));
                }
                // 记录当前行是否高亮
                if (lineIndex == currentLine) {
                    // Read by the next line change to size this sentence and decide its exit
                    // animation.
                    mLastPlayLineIsHighlight = highlight;
                }

                // (no comment)
                final List<SentenceUI20> list = sentence.getUILines();

                // 画笔切换一次确定
                RenderPaint20 tmpRenderPaint = highlight && !isTextLyric() ? renderPaint20 : nRenderPaint20;
                // Highlighted sentences use the animated or highlighted translation paint, and
                // others use the plain translation paint.
                RenderPaint20 tmpRenderPaintTr = highlight ? renderPaintTR20 : trRenderPaint20;

                // 图片及附加文本使用的画笔
                RenderPaint20 tmpRenderPaintNormal = highlight && !isTextLyric() ? renderPaint20 : nRenderPaint20;
                // 最后一行歌词在动画过程中渐显
                if (mIsAnimationRunning && MultiAnimationLyricView.this.isEnableFadeInAndOut && (lineIndex == showLastLine)) {
                    // The copy leaves the shared paint untouched while its alpha ramps with the
                    // interpolated progress; for example, 0.5 with normal alpha 128 gives 64.
                    tmpRenderPaint = tmpRenderPaint.copy();
                    // (no comment)
                    tmpRenderPaint.setAlpha((int) (mAnimationInterpolator.getInterpolation((float) currentTime / (float) MultiAnimationLyricView.this.mAnimationDuration) * mNormalAlpha));
                }

                // The sentence under highlightOffset takes the highlighted-translation colour for
                // both its text and its translation, using copies.
                if (highLightLineIndex == lineIndex && !isTextLyric()) {
                    tmpRenderPaint = tmpRenderPaint.copy();
                    tmpRenderPaint.setColor(renderPaintTR20.getColor());
                    tmpRenderPaintTr = tmpRenderPaintTr.copy();
                    tmpRenderPaintTr.setColor(renderPaintTR20.getColor());
                }
                // 有制作人或特殊歌词标记时，附加画笔使用高亮翻译颜色
                if (producerFlag || specialRecFlag) {
                    // Images and extra text in tagged sentences use the main paint's size with the
                    // highlighted-translation colour.
                    tmpRenderPaintNormal = tmpRenderPaint.copy();
                    tmpRenderPaintNormal.setColor(renderPaintTR20.getColor());
                }
                // The sentence top is kept for the click background, while startY walks down
                // through the UI lines.
                final int lineStartY = mSentencesYPositionRecord.get(lineIndex);
                // (no comment)
                int startY = lineStartY;
                {
                    // (no comment)
                    final int listSize = list.size();
                    int deltaH;
                    // startY advances by a gap and one line height per drawn UI line.
                    for (int uiSentenceIndex = 0; uiSentenceIndex < listSize; ++uiSentenceIndex) {
                        // For RTL the UI lines are visited in reverse order.
                        int sentenceUIIndex = (isRtl ? listSize - uiSentenceIndex - 1 : uiSentenceIndex);
                        // 歌词后每句的y偏移它前一句的endY，第一句从startY顶部开始
                        final SentenceUI20 item = list.get(sentenceUIIndex);
                        // Invalid UI lines take no space.
                        if (item == null || SentenceUI20.isTextInvalid(item.mText))
                            continue;
                        // No gap before the first drawn UI line (the last one for RTL); otherwise
                        // the fake margin for type 40, a third of the sentence margin for special
                        // recommendation sentences, or lineMargin.
                        deltaH = (isRtl ? sentenceUIIndex != listSize - 1 : sentenceUIIndex != 0) ?
                            (lyric.type == 40 ? lineMarginFake : (specialRecFlag ? (sentenceMargin / 3) : lineMargin))
                            : 0;
                        // (no comment)
                        startY += deltaH;
                        // (no comment)
                        List<ImageUI20> imageUI20List = list.get(sentenceUIIndex).getImageUI20List();
                        // Text drawing is used whenever bitmap animation does not apply to this UI
                        // line or its bitmap failed to render.
                        if (!shouldLineBitmapAnimation(lineIndex, bitMapList, sentenceUIIndex) || null == bitMapList.get(sentenceUIIndex)) {
                            // 只有高亮的QRC行走qrc逻辑
                            if (20 == lyric.type && highlight && enableQrc && !isRtl) {
                                // The QRC path handles only type 20 sentences that are
                                // highlighted, with enableQrc on and left-to-right text; it hands
                                // musicTime to the item along with the QRC normal, main and c
                                // paints.
                                item.setForceAlpha(MultiAnimationLyricView.this.mForceAlpha);
                                // Tagged sentences use the *30 variant, which also receives the
                                // generation params.
                                if (producerFlag || specialRecFlag) {
                                    item.drawQRC30(canvas, mLyricGenerateUIParams, 0, startY + tmpRenderPaint.getBaseLine(), musicTime, renderPaint20QRC, tmpRenderPaint, renderPaintC20QRC);
                                } else {
                                    item.drawQRC20(canvas, 0, startY + tmpRenderPaint.getBaseLine(), musicTime, renderPaint20QRC, tmpRenderPaint, renderPaintC20QRC);
                                }
                            } else {
                                // Every other case draws as LRC with the highlight state.
                                if (producerFlag || specialRecFlag) {
                                    item.drawLRC30(canvas, mLyricGenerateUIParams, 0, startY + tmpRenderPaint.getBaseLine(), tmpRenderPaint, tmpRenderPaintNormal, highlight);
                                } else {
                                    item.drawLRC20(canvas, 0, startY + tmpRenderPaint.getBaseLine(), tmpRenderPaint, highlight);
                                }
                            }
                            // Images are drawn after the text so they sit on top of it.
                            if (producerFlag || specialRecFlag) {
                                for (int i = 0; i < imageUI20List.size(); ++i) {
                                    ImageUI20 imageUI20 = imageUI20List.get(i);
                                    // Highlighted QRC sentences place images at the highlight
                                    // offsets and sizes, and others at the normal ones.
                                    if (20 == lyric.type && highlight && enableQrc) {
                                        // Vertically centred in the line: start 400, line height
                                        // 60 and image height 40 give a top of 410.
                                        int top = (startY + (tmpRenderPaint.getLineHeight() - imageUI20.getHighlightHeight()) / 2);
                                        imageUI20.drawHighlightCircleImage(canvas, imageUI20.getHighLightOffsetX() + mLyricGenerateUIParams.highlightPadding, top, tmpRenderPaint, specialRecFlag);
                                    } else {
                                        int top = (startY + (tmpRenderPaint.getLineHeight() - imageUI20.getNormalHeight()) / 2);
                                        imageUI20.drawNormalCircleImage(canvas, imageUI20.getNormalOffsetX() + mLyricGenerateUIParams.normalPadding, top, tmpRenderPaintNormal, specialRecFlag);
                                    }
                                }
                            }
                        } else {
                            // In the bitmap path the pre-rendered line is stretched into a
                            // rectangle scaled by this frame's factor.
                            final Bitmap localBitmap = bitMapList.get(sentenceUIIndex);
                            final float localImageWidth = localBitmap.getWidth();
                            final float localImageHeight = localBitmap.getHeight();
                            // Example: a 500x60 bitmap at scale 0.8 becomes 400x48, and centred in
                            // 1080 it starts at x 340.
                            float scaleWidth = localImageWidth * scaleFactor;
                            // (no comment)
                            final float offsetX = getOffsetX(scaleWidth);
                            // (no comment)
                            rectFForDraw.set(offsetX, startY, offsetX + scaleWidth, startY + (localImageHeight * scaleFactor));
                            canvas.drawBitmap(localBitmap, null, rectFForDraw, animatePaint);
                            if (producerFlag || specialRecFlag) {
                                // draw high light
                                for (ImageUI20 imageUI20 : imageUI20List) {
                                    Bitmap highlightBitmap = imageUI20.getHighlightImage();
                                    if (highlightBitmap != null) {
                                        float highlightWidth = highlightBitmap.getWidth() * scaleFactor;
                                        float highlightHeight = highlightBitmap.getHeight() * scaleFactor;
                                        // Padding is scaled along with the bitmap so each image
                                        // stays aligned with its gap in the scaled text.
                                        float imageLeft = imageUI20.getHighLightOffsetX() + mLyricGenerateUIParams.highlightPadding * scaleFactor;
                                        // Only the entering sentence uses highlight offsets; the
                                        // outgoing sentence uses normal ones.
                                        if (animateState != 1) {
                                            imageLeft = imageUI20.getNormalOffsetX() + mLyricGenerateUIParams.normalPadding * scaleFactor;
                                        }
                                        // Images are centred on the paint's line height, not on
                                        // the scaled bitmap height.
                                        int imageTop = (int) (startY + (tmpRenderPaint.getLineHeight() - highlightHeight) / 2.0f);
                                        rectImgForDraw.set(imageLeft, imageTop, highlightWidth + imageLeft, highlightHeight + imageTop);
                                        canvas.drawBitmap(highlightBitmap, null, rectImgForDraw, animatePaint);
                                    }
                                }
                            }
                        }

                        // The advance uses the paint's line height even when a scaled bitmap was
                        // drawn.
                        startY += tmpRenderPaint.getLineHeight();

                    }
                }
                // 翻译歌词接在原歌词之后绘制
                if (trSentences != null && lineIndex < trSentences.size() && !isTextLyric()) {
                    // The translation is drawn under the sentence at the same index, reusing the
                    // sentence variable and the RTL state of the main text.
                    sentence = trSentences.get(lineIndex);
                    final List<SentenceUI20> trUiSentences = sentence.getUILines();
                    final int listSize = trUiSentences.size();
                    int deltaH;
                    for (int uiSentenceIndex = 0; uiSentenceIndex < listSize; ++uiSentenceIndex) {
                        int sentenceUIIndex = (isRtl ? listSize - uiSentenceIndex - 1 : uiSentenceIndex);
                        sentenceUI20 = trUiSentences.get(sentenceUIIndex);
                        if (sentenceUI20 == null || SentenceUI20.isTextInvalid(sentenceUI20.mText))
                            continue;
                        // trMargin separates the first translation line from the text above it,
                        // and lineMargin separates later ones.
                        deltaH = (isRtl ? sentenceUIIndex != listSize - 1 : sentenceUIIndex != 0) ? lineMargin : trMargin;
                        startY += deltaH;
                        // (no comment)
                        sentenceUI20.drawLRC20(canvas, 0, startY + tmpRenderPaintTr.getBaseLine(), tmpRenderPaintTr, highlight);
                        startY += tmpRenderPaintTr.getLineHeight();
                    }
                }
                // The click background is drawn after the text, from the sentence top to the end
                // of its translation.
                boolean hasClickState = (lineIndex == clickLine);
                if (hasClickState) {
                    //draw click line state
                    float delta = getCurrentUpTimeMillis() - mClickStateStartTime;
                    // Past the duration the click state is cleared in the else branch below.
                    if (delta <= mClickStateDuration) {
                        // Example with 600 ms and highlight alpha 255: at 45 ms (factor 0.075) the
                        // alpha is 255*0.1*0.5 = 12; in the middle it is 25; at 540 ms (factor
                        // 0.9) it is 10.
                        float factor = delta / mClickStateDuration;
                        // (no comment)
                        if (factor <= CLICK_STATE_ALPHA_FADE_IN) {
                            mClickBgPaint.setColor(Util4Common.withAlpha((int) (mHiLightAlpha * mClickBgAlphaFactor * factor / CLICK_STATE_ALPHA_FADE_IN), nRenderPaint20.getColor()));
                        } else if (factor >= 1 - CLICK_STATE_ALPHA_FADE_OUT) {
                            mClickBgPaint.setColor(Util4Common.withAlpha((int) (mHiLightAlpha * mClickBgAlphaFactor * (1 - factor) / CLICK_STATE_ALPHA_FADE_OUT), nRenderPaint20.getColor()));
                        } else {
                            mClickBgPaint.setColor(Util4Common.withAlpha((int) (mHiLightAlpha * mClickBgAlphaFactor), nRenderPaint20.getColor()));
                        }
                        // A highlight baseline of 40 with factor 8 gives a radius of 5 dp before
                        // conversion to pixels.
                        float roundRadius = Util4Common.dpToPx(getContext(), hRenderPaint20.getBaseLine() / mClickBgRoundRadiusFactor);
                        // The rectangle spans the full width and extends half a sentence margin
                        // above and below the sentence block.
                        canvas.drawRoundRect(new RectF(0, lineStartY - sentenceMargin / 2, measuredWidth, startY + sentenceMargin / 2), roundRadius, roundRadius, mClickBgPaint);
                    } else {
                        // Clearing clickLine and the start time ends the background until the next
                        // click.
                        clickLine = -1;
                        mClickStateStartTime = 0;
                    }
                }
                // 记录当前歌词行高度
                if (currentLine == lineIndex) {
                    // Only one line height of the paint is kept, and getCurrentLineY uses it for
                    // centring.
                    currentLineHeight = tmpRenderPaint.getLineHeight();
                }

                // The limit is checked after drawing, so the first sentence past lastDrawRect is
                // still drawn.
                if (mSentencesYPositionRecord.get(lineIndex) > lastDrawRect) {
                    break;
                }
            }

            // Auto-scroll after drawing runs only when the current line was drawn and no animation
            // is running, since initForStartAnimation already scrolled for a line change.
            if (!isTextLyric() && -1 != currentLineHeight && !mIsAnimationRunning) {
                // (no comment)
                final int endY = getCurrentLineY(mSentencesYPositionRecord.get(currentLine), currentLineHeight);
                // The one-shot flag turns this scroll into a jump.
                if (mScrollImmediatelyOnce) {
                    MultiAnimationLyricView.this.scrollToPosImmediately(endY);
                } else {
                    // An unchanged target is skipped, so a steady line does not restart the outer
                    // animation on every frame.
                    if (MultiAnimationLyricView.this.mLastScrollY != endY)
                        MultiAnimationLyricView.this.scrollToPosWithAnimation(endY);
                }
            }
            // All one-shot flags are consumed at the end of every successful draw.
            mFontSizeChanged = false;
            mScrollImmediatelyOnce = false;
            mScaleAnimationClosedOnce = false;
        }

        @Override
        public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[883] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, 74267).isSupported)
                return;
            // 设置控件的宽度
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            // 内容的宽度
            contentWidth = measuredWidth - horizontalPadding * 2;
            // Width comes from the spec size whatever its mode; padding larger than half the width
            // leaves no content width, and the cleared offsets then keep canDraw false.
            if (contentWidth <= 0) {
                LyricLog.error(TAG, "measuredWidth = " + measuredWidth + ", measuredHeight = " + measuredHeight + ", contentWidth = " + contentWidth);
                // (no comment)
                mNormalSentencesOffset.clear();
            } else {
                // 换行，垂直方向计算
                if (lyric != null && (mFontSizeChanged || lyric.fitsSize(measuredWidth, horizontalGravity))) {
                    // Lines are regenerated when fonts changed or when fitsSize returns true for
                    // the new width and gravity.
                    mLyricUIParamsChanged = true;
                    mLyricGenerateUIParams.setPaints(hRenderPaint20, nRenderPaint20, measuredWidth);
                    mLyricGenerateUIParams.setGravity(horizontalGravity);
                    mLyricGenerateUIParams.setHorizontalPadding(horizontalPadding);
                    // With small-size wrapping the smaller of the highlight and normal paints is
                    // used, otherwise the larger; for highlight 20 and normal 16 with wrapping on,
                    // that is the normal paint.
                    RenderPaint20 paint = hRenderPaint20.getTextSize() > nRenderPaint20.getTextSize() ? (mWrapBySmallTextSize ? nRenderPaint20 : hRenderPaint20) : (mWrapBySmallTextSize ? hRenderPaint20 : nRenderPaint20);
                    mLyricGenerateUIParams.setWrapPaint(paint);
                    // (no comment)
                    lyric.measureParams(mLyricGenerateUIParams);
                    // With graphics on, wrapped lines with images are generated.
                    if (mIsShowGraphic) {
                        lyric.generateWrappedLines(mLyricGenerateUIParams);
                    } else {
                        lyric.generateLines(mLyricGenerateUIParams);
                    }
                }
                // The translation is regenerated under the same conditions, always with its own
                // paint.
                if (trLyric != null && (mFontSizeChanged || trLyric.fitsSize(measuredWidth, horizontalGravity))) {
                    mLyricUIParamsChanged = true;
                    mTransLyricGenerateUIParams.setPaints(trRenderPaint20, trRenderPaint20, measuredWidth);
                    mTransLyricGenerateUIParams.setGravity(horizontalGravity);
                    mTransLyricGenerateUIParams.setHorizontalPadding(horizontalPadding);
                    trLyric.generateLines(mTransLyricGenerateUIParams);
                }
                // Offsets are rebuilt from scratch by calHeight.
                mNormalSentencesOffset.clear();
                // (no comment)
                measuredHeight = calHeight();
                // Extra room for the current sentence growing: three highlight line heights per
                // line of that sentence; two lines at 50 add 300.
                if (lyric != null && currentLine > -1 && currentLine < lyric.getLineCount()) {
                    // (no comment)
                    measuredHeight += lyric.sentences.get(currentLine).getLineCount() * 3 * hRenderPaint20.getLineHeight();
                }
                LyricLog.debug(TAG, "measuredWidth = " + measuredWidth + ", measuredHeight = " + measuredHeight + ", contentWidth = " + contentWidth);
            }
            // Both dimensions are forced exact, which is what gives the outer ScrollView something
            // to scroll.
            super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        }

        @Override
        public void requestLayout() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[883] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74265).isSupported)
                return;
            // (no comment)
            super.requestLayout();
            // Offsets are cleared after requesting layout, so drawing waits for the next measure
            // to rebuild them against the new settings.
            mNormalSentencesOffset.clear();
        }

        @Override
        public void seek(long time) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[887] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(time), this, 74303).isSupported)
                return;
            // 按歌词的时间偏移调整
            time -= (lyric != null ? lyric.flags : 0);
            // The time is shifted by the lyric's flags before the base seek and before it is
            // stored.
            super.seek(time);
            // The stored time is what paused draws use.
            mMusicPlayTime.set(time);
            // Any animation in progress is dropped so the new position draws statically.
            stopLineFeedAnimation();
            invalidate();
        }

        public void setBottomMargin(int margin) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[888] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(margin), this, 74309).isSupported)
                return;
            // Negative margins are clamped to 0, and relayout recomputes the height with the new
            // slack.
            mBottomMargin = (margin < 0 ? 0 : margin);
            requestLayout();
            invalidate();
        }

        public void setClickBgAlphaFactor(float factor) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[887] & 1) > 0 && SwordProxy.proxyOneArg(Float.valueOf(factor), this, 74297).isSupported)
                return;
            mClickBgAlphaFactor = factor;
        }

        public void setClickBgRoundRadiusFactor(int factor) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[887] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(factor), this, 74298).isSupported)
                return;
            mClickBgRoundRadiusFactor = factor;
        }

        public void setClickStateTime(long time, boolean isVibrate) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[886] >> 7 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(time), Boolean.valueOf(isVibrate)}, this, 74296).isSupported)
                return;
            // Negative times are ignored, and a click at 0 or later is handled on the next draw.
            if (time >= 0) {
                mIsShowClickState = true;
                mClickStateTime = time;
                if (isVibrate) {
                    // The vibrator may be absent, in which case only the visual state is set.
                    Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (v != null) {
                        // On API 26 and later a 20 ms one-shot at amplitude 1 is used, and earlier
                        // versions use the older duration-only call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // (no comment)
                            v.vibrate(VibrationEffect.createOneShot(20, 1));
                        } else {
                            v.vibrate(20);
                        }
                    }
                }
            }
        }

        @Override
        public void setColor(int color) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[888] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(color), this, 74305).isSupported)
                return;
            // (no comment)
            super.setColor(color);
            // The animation paints are rebuilt from the new colour before redrawing.
            initLFAnimationParams();
            invalidate();
        }

        public void setFirstDrawLineOffset(int offset) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[891] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(offset), this, 74329).isSupported)
                return;
            mFirstDrawLineOffset = offset;
        }

        public void setHBold(boolean isBoldH) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[889] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(isBoldH), this, 74314).isSupported)
                return;
            // Bold applies to the highlight, c and QRC normal paints, so wrapping and sizes are
            // recomputed through the font-changed flag.
            this.isBoldH = isBoldH;
            hRenderPaint20.setFakeBoldText(isBoldH);
            cRenderPaint20.setFakeBoldText(isBoldH);
            nRenderPaint20QRC.setFakeBoldText(isBoldH);
            mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        @Override
        public void setHColor(int color) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[888] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(color), this, 74306).isSupported)
                return;
            // The c paint is recoloured before the base applies the highlight colour.
            cRenderPaint20.setColor(color);
            super.setHColor(color);
            initLFAnimationParams();
            invalidate();
        }

        public void setHTextSize(final float textSize) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[888] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Float.valueOf(textSize), this, 74311).isSupported)
                return;
            // The c and QRC normal paints follow the highlight size so QRC drawing matches
            // highlighted text.
            hRenderPaint20.setTextSize(textSize);
            cRenderPaint20.setTextSize(textSize);
            nRenderPaint20QRC.setTextSize(textSize);
            mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        public void setHorizontalGravity(int gravity) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[891] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(gravity), this, 74332).isSupported)
                return;
            // Only redraws here, and wrapping picks up the gravity at the next measure.
            horizontalGravity = gravity;
            invalidate();
        }

        public void setHorizontalPadding(int padding) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[887] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(padding), this, 74299).isSupported)
                return;
            // Takes effect at the next measure.
            horizontalPadding = padding;
        }

        public void setLFAnimationInterpolator(Interpolator interpolator) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[888] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(interpolator, this, 74310).isSupported)
                return;
            // A null interpolator keeps the current one.
            if (interpolator != null) {
                mAnimationInterpolator = interpolator;
            }
        }

        public void setLastDrawLineOffset(int offset) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[891] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(offset), this, 74330).isSupported)
                return;
            mLastDrawLineOffset = offset;
        }

        public void setLineFeedAnimationMode(final int mode) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[887] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(mode), this, 74300).isSupported)
                return;
            // (no comment)
            mLineFeedAnimationMode = mode;
            // Zero or negative modes disable the animation.
            animationModeEnabled = mode > 0;
            // Without animation no highlight-size re-wrap happens, so wrapping switches to the
            // larger font.
            if (!animationModeEnabled)
                setWrapBySmallTextSize(false);
        }

        public void setLineMargin(int lineMargin) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[889] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(lineMargin), this, 74315).isSupported)
                return;
            // (no comment)
            this.lineMargin = lineMargin;
            requestLayout();
            invalidate();
        }

        @Override
        public void setLyric(Lyric... lyrics) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[882] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(lyrics, this, 74262).isSupported)
                return;
            // The raw array is kept for later translation switches.
            mLyrics = lyrics;
            boolean lyricNotChanged = false;
            // A null or empty array clears both the lyric and the translation.
            if (lyrics != null && lyrics.length > 0) {
                if (lyrics[0] != null) {
                    // Unchanged means the previous lyric was non-empty and shares the new one's
                    // key.
                    lyricNotChanged = lyric != null && !lyric.isEmpty() && lyric.isSameKey(lyrics[0]);
                    // A copy is stored, and the caller's Lyric is never re-wrapped here.
                    lyric = new Lyric(lyrics[0]);
                } else {
                    lyric = null;
                }
                // The translation comes from the second-lyric index, and a missing or null entry
                // clears it.
                int index = mSecondLyricIndex.get();
                // (no comment)
                if (index > -1 && lyrics.length > index && lyrics[index] != null) {
                    trLyric = new Lyric(lyrics[index]);
                } else {
                    trLyric = null;
                }
            } else {
                lyric = null;
                trLyric = null;
            }
            // A new lyric resets the last line and relayouts; the same key skips both.
            if (!lyricNotChanged) {
                mLastPlayLine = -1;
                requestLayout();
                invalidate();
            }
            LyricLog.info(TAG, "[setLyric] lyricNotChanged: " + lyricNotChanged);
        }

        public void setScaleAnimationClosedOnce() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[889] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74320).isSupported)
                return;
            // Consumed by startLineFeedAnimation and cleared at the end of the next draw.
            mScaleAnimationClosedOnce = true;
        }

        public void setScrollImmediatelyOnce() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[889] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74319).isSupported)
                return;
            // Consumed by the scroll calls in the next draw.
            mScrollImmediatelyOnce = true;
        }

        public void setSecondLyricIndex(int index) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[889] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(index), this, 74318).isSupported)
                return;
            // The running animation is stopped before the translation changes the sentence
            // heights.
            stopLineFeedAnimation();
            mSecondLyricIndex.set(index);
            // A copy of the chosen translation, or null when out of range or missing.
            trLyric = (mLyrics != null && index > -1 && mLyrics.length > index && mLyrics[index] != null) ? new Lyric(mLyrics[index]) : null;
            // The next draw jumps to the line without animation.
            setScrollImmediatelyOnce();
            setScaleAnimationClosedOnce();
            requestLayout();
            invalidate();
        }

        public void setSentenceMargin(final int sentenceMargin) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[889] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(sentenceMargin), this, 74316).isSupported)
                return;
            // Only the gap between sentences changes, while top and bottom margins keep their
            // values.
            this.sentenceMargin = sentenceMargin;
            requestLayout();
            invalidate();
        }

        public void setShowGraphic(boolean showGraphic) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[886] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(showGraphic), this, 74295).isSupported)
                return;
            // Used at the next line generation and draw.
            mIsShowGraphic = showGraphic;
        }

        @Override
        public void setTRColor(int trColor) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[888] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(trColor), this, 74307).isSupported)
                return;
            // (no comment)
            super.setTRColor(trColor);
            initLFAnimationParams();
            invalidate();
        }

        public void setTextSize(final float textSize) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[888] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Float.valueOf(textSize), this, 74312).isSupported)
                return;
            // The normal paint size changes wrapping, scales and heights.
            nRenderPaint20.setTextSize(textSize);
            mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        public void setTopMargin(int margin) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[888] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(margin), this, 74308).isSupported)
                return;
            // Negative margins are clamped to 0.
            mTopMargin = (margin < 0 ? 0 : margin);
            requestLayout();
            invalidate();
        }

        public void setTrMargin(final int m) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[889] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(m), this, 74317).isSupported)
                return;
            // Fake lyrics share the translation margin as their line margin.
            trMargin = m;
            // (no comment)
            lineMarginFake = m;
            requestLayout();
            invalidate();
        }

        public void setTrTextSize(final float t) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[889] & 1) > 0 && SwordProxy.proxyOneArg(Float.valueOf(t), this, 74313).isSupported)
                return;
            // (no comment)
            trRenderPaint20.setTextSize(t);
            mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        public void setTypeFace(Typeface typeface) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[890] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(typeface, this, 74328).isSupported)
                return;
            // The same typeface goes to all five paints so widths stay consistent between states.
            hRenderPaint20.setTypeface(typeface);
            nRenderPaint20.setTypeface(typeface);
            cRenderPaint20.setTypeface(typeface);
            trRenderPaint20.setTypeface(typeface);
            nRenderPaint20QRC.setTypeface(typeface);
            mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        public void setVerticalGravity(int verticalGravity) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[891] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(verticalGravity), this, 74331).isSupported)
                return;
            // Affects only where the next scroll puts the current line.
            this.verticalGravity = verticalGravity;
            invalidate();
        }

        public void setWrapBySmallTextSize(boolean isWrapLine) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[886] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(isWrapLine), this, 74294).isSupported)
                return;
            // Read by onMeasure and the overflow checks.
            mWrapBySmallTextSize = isWrapLine;
        }

        @Override
        public void start() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[887] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74302).isSupported)
                return;
            // The animation is stopped before the playing flag flips, so the first timed frame
            // starts clean.
            super.start();
            // (no comment)
            stopLineFeedAnimation();
            // From now on onDraw reads the time from renderHandler.
            mIsPlaying.set(true);
        }

        @Override
        public void stop() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[887] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74301).isSupported)
                return;
            // (no comment)
            super.stop();
            // Clearing the flag makes paused draws reuse mMusicPlayTime.
            mIsPlaying.set(false);
            stopLineFeedAnimation();
        }
    }
}
