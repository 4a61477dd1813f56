/*
 * Shows time-synced lyrics in a vertical ScrollView that follows the line being sung. The outer
 * view owns scrolling: an animated Scroller, touch handling that pauses following, and a delayed
 * message that scrolls back to the playing line. Each outer setter hands work to the single
 * InnerLyricView child, posting it to the main thread when called from another thread. On measure,
 * InnerLyricView lays out every sentence's top offset. On each draw it picks the current line from
 * the play time, runs a line-feed animation that grows the new line and shrinks the old one, and
 * records every drawn sentence's Y for tap hit-testing. It then asks the outer view to scroll, and
 * can hand the current line to a highlight callback instead of drawing it.
 */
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
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import com.bribetro.base.ExtendPreSection;
import com.bribetro.base.FooterSection;
import android.graphics.Typeface;
import android.util.SparseIntArray;
import com.bribetro.base.Lyric;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.RenderPaint20;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.Gravity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import com.bribetro.R;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.fakelyric.FakeLyricSentence;
import com.bribetro.ui.base.SentenceUI20;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import com.bribetro.base.ProducerHelper;
import com.bribetro.base.RecLabelHelper;
import com.bribetro.common.Util4Common;
import com.bribetro.ui.base.RenderHandler20;
import android.util.Log;
import android.view.ViewParent;
import androidx.annotation.MainThread;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;
import com.bribetro.ui.base.ImageUI20;
import android.text.TextUtils;
import android.view.ViewGroup;
import androidx.core.text.TextDirectionHeuristicsCompat;
import com.bribetro.common.RectFObjectPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * A ScrollView with exactly one child, the InnerLyricView added in init. It holds the scroll
 * state, the auto-return handler, the scrolling listeners and the three per-frame highlight lists
 * that the inner view fills during onDraw.
 */
public class LineFeedAnimationLyricView extends ScrollView implements LyricViewInterface {
    /**
     * The click-state constants match defaults and literals used in InnerLyricView: 0.1 is the
     * default mClickBgAlphaFactor, 8 is the default round-radius divisor, and the click background
     * fades in over the first 0.15 and out over the last 0.25 of its duration.
     */
    private static final float CLICK_STATE_ALPHA_FACTOR = 0.1F;
    private static final float CLICK_STATE_ALPHA_FADE_IN = 0.15F;
    private static final float CLICK_STATE_ALPHA_FADE_OUT = 0.25F;
    private static final int CLICK_STATE_ROUND_RADIUS_FACTOR = 8;
    /**
     * Default number of sentences drawn before the current line (findFirstDrawLine) and the number
     * of extra normal line heights kept below the draw limit (findLastDrawRect). The inner view's
     * fields start from these same values.
     */
    private static final int FIRST_DRAW_LINE_OFFSET = 5;
    private static final int LAST_DRAW_LINE_OFFSET = 5;
    private static final String TAG = "LineFeedAnimationLyricView";
    private static final String TAG_PERFORMANCE = "LineFeedAnimationLyricView.performance";
    private static final boolean TRACE_FOR_PERFORMANCE = false;
    /**
     * Modes passed to setLineFeedAnimationMode. Any mode above 0 enables the animation. Only mode
     * 1 builds per-line bitmaps and animates their scale and alpha; mode 2 animates positions and
     * paint sizes only.
     */
    public static final int LINE_FEED_ANIMATION_MODE_CLOSED = 0;
    public static final int LINE_FEED_ANIMATION_MODE_BITMAP = 1;
    public static final int LINE_FEED_ANIMATION_MODE_EXACTLY = 2;
    public static final int DEFAULT_EXTRA_HIGHLIGHT_INDEX = -1;
    /**
     * The handler and onTouchEvent use the literals 18 and 3000 that these constants hold: message
     * 18 asks for the auto-return scroll, and it is scheduled 3000 ms after the finger is lifted.
     */
    private static final int MSG_AUTO_SCROLL = 18;
    private static final long ENABLE_AUTO_SCROLL_DELAY = 3000;
    /**
     * Substrings that mark credit or header lines. A sentence whose text contains any of them is
     * never highlighted or animated. Both half-width ':' and full-width '：' forms are listed
     * because matching is a plain contains(). Each InnerLyricView copies this list when it is
     * built, so addLyricHeaderFilter only changes that instance.
     */
    private static final CopyOnWriteArrayList<String> LYRIC_HEADER_FILTER_DEFAULT = new CopyOnWriteArrayList();
    protected LineFeedAnimationLyricView.InnerLyricView innerLyricView;
    /**
     * Holds the target of programmatic scrolls. computeScroll reads its current point each frame
     * and feeds it to smoothScrollTo. Its final Y is also the last requested target, which
     * scrollToPos* compare against to skip repeated requests.
     */
    protected Scroller mOuterScroller;
    /**
     * Milliseconds for one outer scroll. It also seeds mAnimationDuration, which the inner view
     * reuses for the line-feed animation.
     */
    private int OUTER_SCROLLER_DURATION = 420;
    private int CLICK_STATE_DURATION = 600;
    /**
     * When false, onTouchEvent returns false at once, so the user cannot drag the lyrics.
     */
    protected boolean mScrollEnable = true;
    /**
     * True while the user's finger is down or moving, and it stays true after the finger is
     * lifted. While it is set, scrollToPos* do nothing, computeScroll does not advance the outer
     * scroller, and findLastDrawRect switches to the visible-window limit. It is cleared by the
     * auto-return message, closeScrollForbidden, start, stop and the seek helpers.
     */
    protected boolean mIsOuterScrolling = false;
    /**
     * The last position passed to scrollToPos*, before mScrollOffset is subtracted. The
     * auto-return message scrolls back to it, and onDraw skips a follow scroll when its new target
     * already equals it.
     */
    private int mLastScrollY = 0;
    /**
     * Subtracted from every position given to scrollToPos*. With an offset of 100, a request for
     * 500 scrolls the ScrollView to 400.
     */
    private int mScrollOffset = 0;
    /**
     * Easing for the outer scroller. setLFAnimationScrollInterpolator replaces it and rebuilds
     * mOuterScroller around the new curve.
     */
    private Interpolator mScrollAnimationInterpolator = PathInterpolatorCompat.create(0.3F, 0.98F, 1.0F, 1.0F);
    /**
     * One duration shared by four things: the outer scroll length, the inner line-feed progress,
     * the ViewPropertyAnimator timer length, and the minimum sentence duration (together with 670
     * ms) that forbidLineHighlight requires.
     */
    private long mAnimationDuration = (long)this.OUTER_SCROLLER_DURATION;
    private long mClickStateDuration = (long)this.CLICK_STATE_DURATION;
    /**
     * A tap-style Y offset used each frame to pick a line that is drawn in the translation
     * highlight colour. Float.MAX_VALUE is larger than any measured height, so getSelectLyricIndex
     * returns -1 and no line is picked until highlightLyricInOffset sets a real value.
     */
    private float highlightOffset = Float.MAX_VALUE;
    /**
     * Notified with onUserScrolling from onOverScrolled, and with onAutoScrollToPlayingPosition
     * after the auto-return scroll.
     */
    private ArrayList<LineFeedAnimationLyricView.UserInitiateScrollingListener> mUserInitiateScrollingListenerList = new ArrayList();
    /**
     * When true, initLFAnimationParams gives the normal QRC paint the highlight paint's alpha
     * instead of the normal paint's own alpha.
     */
    private boolean mForceUseHighlightAlpha = true;
    private boolean mForceAlpha = false;
    /**
     * Optional drawing hooks. With the highlight callback set, the current line's text, scaled
     * bitmaps and icons are queued into the three lists below instead of being drawn on the
     * canvas. The extends callback draws pre-sections and the footer.
     */
    private LFAnimationLyricExtendsDrawCallback lfAnimationLyricExtendsDrawCallback = null;
    private LFAnimationLyricHighLightDrawCallback lfAnimationLyricHighLightDrawCallback = null;
    /**
     * Filled during one InnerLyricView.onDraw and cleared at the start of the next. After the
     * highlight callback has seen them, their pooled entries and pooled rects go back to their
     * pools.
     */
    private final List<HighLightTextInfo> mHighLightTextInfoList = new ArrayList();
    private final List<HighLightScaleTextInfo> mHighLightScaleTextInfo = new ArrayList();
    private final List<HighLightImageInfo> mHighLightTextImageList = new ArrayList();
    /**
     * Runs on the main looper, so the auto-return scroll always happens on the UI thread whatever
     * thread scheduled it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            byte[] switches7 = SwordSwitches.switches7;
            // Every method in this file begins with the same guard: when the switch table is
            // present and the method's bit is set, the proxy is called first. If the proxy reports
            // support, its result (or an early return) replaces the rest of the method.
            if (switches7 != null && (switches7[772] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(msg, this, 73378).isSupported) {
                return;
            }

            // The auto-return message always unlocks programmatic scrolling. It scrolls back to
            // mLastScrollY and notifies listeners only while the inner view is still playing; when
            // playback has stopped, the lock is simply dropped.
            if (msg.what == 18) {
                LineFeedAnimationLyricView.this.mIsOuterScrolling = false;
                if (LineFeedAnimationLyricView.this.innerLyricView != null && LineFeedAnimationLyricView.this.innerLyricView.isPlaying()) {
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

    /**
     * Builds the view without attributes; init creates the scroller and the inner view.
     */
    public LineFeedAnimationLyricView(Context context) {
        super(context, (AttributeSet)null);
        this.init(context, (AttributeSet)null);
    }

    private void init(Context context, AttributeSet attrs) {
        byte[] switches7 = SwordSwitches.switches7;
        // When the proxy handles init, neither the scroller nor the inner view is created, so
        // innerLyricView stays null. Several forwarding methods check for null for this reason.
        if (switches7 == null || (switches7[847] >> 1 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{context, attrs}, this, 73978).isSupported) {
            // The scroller is built with the current interpolator. A later interpolator change has
            // to rebuild it, because a Scroller's interpolator is fixed at construction.
            this.mOuterScroller = new Scroller(context, this.mScrollAnimationInterpolator);
            if (attrs == null) {
                this.innerLyricView = new LineFeedAnimationLyricView.InnerLyricView(context);
            } else {
                this.innerLyricView = new LineFeedAnimationLyricView.InnerLyricView(context, attrs);
            }

            // The arguments are MATCH_PARENT width and height with Gravity.CENTER_HORIZONTAL. The
            // inner view's onMeasure forces its own exact height later, so only the width really
            // follows the parent.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1, 1);
            this.addView(this.innerLyricView, params);
        }
    }

    /**
     * Adds one more header substring to the inner view's filter; it takes effect at the next draw
     * through forbidLineHighlight.
     */
    public void addLyricHeaderFilter(String filter) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[853] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(filter, this, 74027).isSupported) {
            if (this.innerLyricView != null) {
                this.innerLyricView.addLyricHeaderFilter(filter);
            }

        }
    }

    /**
     * Drops a pending auto-return message, so a scroll back to the playing line scheduled by a
     * finger lift will not happen.
     */
    public void cleanAutoScroll() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[867] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 74144).isSupported) {
            this.mHandler.removeMessages(18);
        }
    }

    /**
     * Clears the touch lock so scrollToPos* and computeScroll work again. It does not remove a
     * pending auto-return message; cleanAutoScroll does that.
     */
    public void closeScrollForbidden() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[867] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 74143).isSupported) {
            this.mIsOuterScrolling = false;
        }
    }

    /**
     * Advances the outer scroller once per frame. The duration check skips a scroller that was
     * never started, since setFinalY alone leaves the duration at 0. The step is skipped while the
     * user is touching, so a finger drag always wins.
     */
    @Override
    public void computeScroll() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[854] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg((Object)null, this, 74037).isSupported) {
            if (this.mOuterScroller.getDuration() > 0 && this.mOuterScroller.computeScrollOffset() && !this.mIsOuterScrolling) {
                // smoothScrollTo moves the ScrollView toward the scroller's current point, and
                // postInvalidate asks for another frame so this repeats until computeScrollOffset
                // returns false.
                this.smoothScrollTo(this.mOuterScroller.getCurrX(), this.mOuterScroller.getCurrY());
                this.postInvalidate();
            }

            // Always called, so ScrollView's own fling scroller keeps running alongside the outer
            // scroller.
            super.computeScroll();
        }
    }

    /**
     * Chooses whether translation lines of the current sentence use the highlight paint. The inner
     * setter only relayouts when the value changes.
     */
    public void forbidTrHighlight(final boolean forbid) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[850] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(forbid, this, 74008).isSupported) {
            // Most setters follow this pattern: when called off the main thread the inner call is
            // posted to this view's queue, so the inner view is only touched on the UI thread. A
            // posted change is applied later, not by the time the setter returns.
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

    /**
     * Returns the inner view's stored play time. onDraw refreshes it from the render handler while
     * playing, and seek sets it directly.
     */
    public long getLyricPlayTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[848] & 1) > 0) {
            SwordProxyResult prXy = SwordProxy.proxyOneArg((Object)null, this, 73985);
            if (prXy.isSupported) {
                return (Long)prXy.result;
            }
        }

        return this.innerLyricView.getLyricPlayTime();
    }

    /**
     * Used by the inner view so its height and hit-testing follow the outer ScrollView's measured
     * height rather than its own, much taller height.
     */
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

    /**
     * The ScrollView's scroll position. The inner view adds it to tap coordinates to turn them
     * into content coordinates, and compares it with sentence offsets in findFirstDrawLine.
     */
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

    /**
     * Returns the producer or recommendation-label object for an index triple from
     * getSelectImageIndex, or null when the inner view is missing or any index is out of range.
     */
    public Object getSelectImage(Pair<Integer, Pair<Integer, Integer>> selectParam, int id) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[848] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{selectParam, id}, this, 73989);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }

        return this.innerLyricView != null ? this.innerLyricView.getSelectImage(selectParam, id) : null;
    }

    /**
     * Hit-tests a tap against the image placeholders of the sentence under it. Returns (sentence,
     * (UI line, image)) or null.
     */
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

    /**
     * Returns the sentence at that index of the main lyric, or null when the index is outside
     * 0..count-1 or there is no lyric.
     */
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

    /**
     * Maps a tap Y to the index of a sentence drawn in the last frame, or -1 when nothing matches.
     */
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

    /**
     * Returns the Y recorded for that sentence in the last frame. A sentence that was not drawn
     * reads as 0, and -1 means there is no lyric.
     */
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

    /**
     * Returns the inner lyric's own sentence list, not a copy, or null when there is none.
     */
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

    /**
     * Only stores the offset; the next inner onDraw reads it to recolour the matching line.
     */
    public void highlightLyricInOffset(float offset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[847] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(offset, this, 73983).isSupported) {
            this.highlightOffset = offset;
        }
    }

    /**
     * Invalidates only the inner view; the outer ScrollView is not redrawn by this.
     */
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

    /**
     * Reports whether ScrollView's internal fling scroller is still moving. scrollToPos* refuse to
     * start a programmatic scroll while a fling is running.
     */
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
            Field field = ScrollView.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            OverScroller scroller = (OverScroller)field.get(this);
            // isFinished is called through reflection; a running fling gives false, so scrolling
            // becomes true. Any reflection failure is logged and leaves scrolling false, so
            // programmatic scrolls are then never blocked by a fling.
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
            // When the inner view reports a positive line height, that value becomes this view's
            // exact height (1073741824 is MeasureSpec.EXACTLY). Otherwise the parent's height spec
            // is used unchanged.
            int parentHeight = this.innerLyricView.getLineHeight();
            if (parentHeight > 0) {
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(parentHeight, 1073741824));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        }
    }

    /**
     * ScrollView calls this with each new position it computes for a drag or fling. Every listener
     * is told onUserScrolling before super applies the position.
     */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[854] >> 6 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{scrollX, scrollY, clampedX, clampedY}, this, 74039).isSupported) {
            Iterator iterator = this.mUserInitiateScrollingListenerList.iterator();

            while(iterator.hasNext()) {
                LineFeedAnimationLyricView.UserInitiateScrollingListener listener = (LineFeedAnimationLyricView.UserInitiateScrollingListener)iterator.next();
                listener.onUserScrolling();
            }

            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    /**
     * Drag handling that also controls the follow-the-playing-line behaviour. The action codes are
     * MotionEvent's DOWN (0), UP (1), MOVE (2) and CANCEL (3).
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[854] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(ev, this, 74038);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        // Returning false without calling super means a disabled view consumes no touch at all, so
        // the gesture goes to other views.
        if (!this.mScrollEnable) {
            return false;
        } else {
            switch(ev.getAction()) {
                default:
                    this.stopScrollWithAnimation();
                    return super.onTouchEvent(ev);
                // On DOWN the lock is set and any pending auto-return is cancelled. The break
                // leads to the shared tail, which stops the outer animation before ScrollView sees
                // the event.
                case 0:
                    this.mIsOuterScrolling = true;
                    this.mHandler.removeMessages(18);
                    break;
                case 1:
                // UP and CANCEL leave mIsOuterScrolling true, so the view stays where the user
                // left it. Only the auto-return message, or a start, stop or seek, releases the
                // lock.
                case 3:
                    // after the finger is lifted, scroll back to the playing line later
                    this.mHandler.removeMessages(18);
                    // The 3-second return is scheduled only for lyric types that allow auto
                    // location and only while playing. When paused, the lock stays until something
                    // else clears it.
                    if (this.innerLyricView != null && this.innerLyricView.canAutoLocation() && this.innerLyricView.isPlaying()) {
                        this.mHandler.sendEmptyMessageDelayed(18, 3000L);
                    }
                    break;
                case 2:
                    // MOVE re-asserts the lock on every event and keeps stopping the outer
                    // scroller, so an animation started elsewhere cannot pull against the finger.
                    this.mIsOuterScrolling = true;
                    this.mHandler.removeMessages(18);
                    this.stopScrollWithAnimation();
                    return super.onTouchEvent(ev);
            }

            this.stopScrollWithAnimation();
            return super.onTouchEvent(ev);
        }
    }

    static {
        // Class initialiser for the default header filter; see the field for how it is matched.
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
     * Callbacks for scroll events. onUserScrolling fires from onOverScrolled;
     * onAutoScrollToPlayingPosition fires after the 3-second auto-return has started its scroll.
     */
    public interface UserInitiateScrollingListener {
        void onUserScrolling();

        void onAutoScrollToPlayingPosition();
    }

    /**
     * 注册用户的滚动监听
     *
     * @param listener
     */
    public synchronized void registerUserScrollingListener(UserInitiateScrollingListener listener) {
        // A listener added twice is kept twice and is notified twice per event.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[854] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 74040).isSupported) {
            return;
        }
        mUserInitiateScrollingListenerList.add(listener);
    }

    @Override
    public void requestLayout() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[854] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74036).isSupported) {
            return;
        }
        super.requestLayout();
    }

    /**
     * Jumps without animation to pos - mScrollOffset. Nothing happens while the user is touching
     * or a fling runs. With pos 500, offset 100, the scroller's final Y at 400 and getScrollY() at
     * 400, both deltas are 0 and the call returns early.
     */
    public void scrollToPosImmediately(int pos) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[855] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(pos, this, 74044).isSupported) {
            return;
        }
        if (mIsOuterScrolling || isScrolling()) {
            return;
        }
        int delta = pos - mScrollOffset - mOuterScroller.getFinalY();
        int currentDelta = Math.abs(getScrollY() - mOuterScroller.getFinalY());
        if (delta == 0 && currentDelta <= 0) {
            return;
        }

        // The scroller's final Y is updated before the jump, so a later scrollToPosWithAnimation
        // to the same position sees a delta of 0 and is skipped.
        mOuterScroller.setFinalY(pos - mScrollOffset);
        stopScrollWithAnimation();
        // scrollTo moves the ScrollView at once; stopScrollWithAnimation just before ensures
        // computeScroll does not pull it back toward an older target.
        scrollTo(getScrollX(), pos - mScrollOffset);
        // 最后记录下pos
        mLastScrollY = pos;

        invalidate();
    }

    /**
     * Animates from the current scroll position to pos - mScrollOffset over mAnimationDuration. It
     * returns early when the user is touching, a fling runs, or the target is already reached.
     */
    public void scrollToPosWithAnimation(int pos) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[855] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(pos, this, 74043).isSupported) {
            return;
        }
        if (mIsOuterScrolling || isScrolling()) {
            return;
        }
        int delta = pos - mScrollOffset - mOuterScroller.getFinalY();
        int currentDelta = Math.abs(getScrollY() - mOuterScroller.getFinalY());
        if (delta == 0 && currentDelta <= 0) {
            return;
        }

        // After a user drag the ScrollView may be far from the scroller's last final Y. Resetting
        // the final Y to the real position makes the animation start where the content actually
        // is. For example, with getScrollY() 300, pos 600 and offset 0, the scroll runs from 300
        // by +300.
        if (getScrollY() != mOuterScroller.getFinalY()) {
            mOuterScroller.setFinalY(getScrollY());
        }
        stopScrollWithAnimation();
        int currentDelta2 = pos - mScrollOffset - mOuterScroller.getFinalY();
        // Only the scroller is started here; computeScroll turns its progress into smoothScrollTo
        // calls on each frame.
        mOuterScroller.startScroll(mOuterScroller.getFinalX(), mOuterScroller.getFinalY(), 0, currentDelta2, (int) mAnimationDuration);
        // 最后记录下pos
        mLastScrollY = pos;

        invalidate();
    }

    @Override
    public void seek(final long time) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[849] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(time, this, 73994).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[767] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73343).isSupported) {
                        return;
                    }
                    innerLyricView.seek(time);
                }
            });
        } else {
            innerLyricView.seek(time);
        }
    }

    /**
     * Seeks and lands on the new line without animation. The touch lock and any pending
     * auto-return are cleared first, then the inner one-shot flags are set so the next layout
     * jumps and the next line feed ends at once. The flags are set before seek because seek
     * invalidates, and the following draw clears them.
     */
    public void seekImmediatelyLocation(final long time) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[850] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(time, this, 74002).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[775] & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73401).isSupported) {
                        return;
                    }
                    closeScrollForbidden();
                    cleanAutoScroll();
                    innerLyricView.setScrollImmediatelyOnce();
                    innerLyricView.setScaleAnimationClosedOnce();
                    innerLyricView.seek(time);
                }
            });
        } else {
            closeScrollForbidden();
            cleanAutoScroll();
            innerLyricView.setScrollImmediatelyOnce();
            innerLyricView.setScaleAnimationClosedOnce();
            innerLyricView.seek(time);
        }
    }

    /**
     * Unlike seekImmediatelyLocation, no one-shot flags are set, so the scroll that follows the
     * seek is animated as usual.
     */
    public void seekImmediatelyScroll(final long time) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[850] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(time, this, 74003).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[776] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73413).isSupported) {
                        return;
                    }
                    closeScrollForbidden();
                    cleanAutoScroll();
                    innerLyricView.seek(time);
                }
            });
        } else {
            closeScrollForbidden();
            cleanAutoScroll();
            innerLyricView.seek(time);
        }
    }

    /**
     * The inner setter clamps a negative margin to 0 and relayouts; calHeight uses it as the
     * minimum extra space after the last line when scroll-to-middle is on.
     */
    public void setBottomMargin(final int bottomMargin) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[867] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(bottomMargin, this, 74139).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[773] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73390).isSupported) {
                        return;
                    }
                    innerLyricView.setBottomMargin(bottomMargin);
                }
            });
        } else {
            innerLyricView.setBottomMargin(bottomMargin);
        }
    }

    /**
     * 点击广播语句气泡的透明度因子
     *
     * @param clickBgAlphaFactor 透明度因子
     */
    public void setClickBgAlphaFactor(float clickBgAlphaFactor) {
        // The click background alpha is the highlight alpha times this factor. With a highlight
        // alpha of 255 and the default 0.1, the peak alpha is about 25.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[856] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(clickBgAlphaFactor, this, 74053).isSupported) {
            return;
        }
        if (innerLyricView != null) {
            innerLyricView.setClickBgAlphaFactor(clickBgAlphaFactor);
        }
    }

    /**
     * 点击广播语句气泡的圆角半径因子
     *
     * @param clickBgRoundRadiusFactor 圆角半径因子
     */
    public void setClickBgRoundRadiusFactor(int clickBgRoundRadiusFactor) {
        // The click background corner radius is the highlight baseline divided by this factor and
        // then converted from dp to pixels.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[856] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(clickBgRoundRadiusFactor, this, 74054).isSupported) {
            return;
        }
        if (innerLyricView != null) {
            innerLyricView.setClickBgRoundRadiusFactor(clickBgRoundRadiusFactor);
        }
    }

    /**
     * 设置点击气泡效果的状态时间，交给内部歌词控件处理
     *
     * @param clickStatusInterval 点击气泡动画效果时长
     */
    public void setClickStateTime(long clickStatusInterval, boolean needClick) {
        // A negative time is ignored by the inner view. Otherwise the next inner draw finds the
        // sentence at that time and shows the click background on it; needClick also triggers a 20
        // ms vibration.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[856] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{clickStatusInterval, needClick}, this, 74052).isSupported) {
            return;
        }
        if (innerLyricView != null) {
            innerLyricView.setClickStateTime(clickStatusInterval, needClick);
        }
    }

    @Override
    public void setColor(final int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[851] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 74010).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {

                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[767] >> 7 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73344).isSupported) {
                        return;
                    }
                    innerLyricView.setColor(color);
                }
            });
        } else {
            innerLyricView.setColor(color);
        }
    }

    /**
     * The inner view matches each section to the sentence whose time range contains it, then
     * relayouts.
     */
    public void setExtendPreSection(final List<ExtendPreSection> exList) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[849] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(exList, this, 73999).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[770] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73362).isSupported) {
                        return;
                    }
                    innerLyricView.setExtendPreSection(exList);
                }
            });
        } else {
            innerLyricView.setExtendPreSection(exList);
        }
    }

    /**
     * Not posted to the UI thread, unlike the setters around it; the value is read at the next
     * draw.
     */
    public void setFirstDrawLineOffset(final int offset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[853] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(offset, this, 74029).isSupported) {
            return;
        }
        innerLyricView.setFirstDrawLineOffset(offset);
    }

    /**
     * 设置歌词尾部特殊行Section
     *
     * @param footerSection
     */
    public void setFooterSection(@Nullable final FooterSection footerSection) {
        // The inner view fills the footer's lyricEndTime from the last sentence and relayouts only
        // when the footer object changes.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[850] & 1) > 0
                && SwordProxy.proxyOneArg(footerSection, this, 74001).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[774] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73396).isSupported) {
                        return;
                    }
                    innerLyricView.setFooterSection(footerSection);
                }
            });
        } else {
            innerLyricView.setFooterSection(footerSection);
        }
    }

    /**
     * 由调用方强制开启alpha
     *
     * @param forceAlpha
     */
    public void setForceAlpha(boolean forceAlpha) {
        // Read on every frame and passed into the QRC drawing and highlight infos; no redraw is
        // requested, so it applies at the next frame.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[867] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(forceAlpha, this, 74142).isSupported) {
            return;
        }
        mForceAlpha = forceAlpha;
    }

    /**
     * 由调用方强制开启高亮alpha
     *
     * @param useHighlightAlpha
     */
    public void setForceUseHighlightAlpha(boolean useHighlightAlpha) {
        // initLFAnimationParams is re-run because the normal QRC paint's alpha is chosen from this
        // flag only there.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[867] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(useHighlightAlpha, this, 74141).isSupported) {
            return;
        }
        mForceUseHighlightAlpha = useHighlightAlpha;
        if (innerLyricView != null) {
            innerLyricView.initLFAnimationParams();
        }
    }

    /**
     * Bold changes line widths, so the inner setter marks the fonts as changed, which forces line
     * regeneration at the next measure.
     */
    public void setHBold(final boolean isBold) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[852] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(isBold, this, 74020).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {

                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[768] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73351).isSupported) {
                        return;
                    }
                    innerLyricView.setHBold(isBold);
                }
            });
        } else {
            innerLyricView.setHBold(isBold);
        }
    }

    /**
     * The inner setter also recolours the current-word paint and rebuilds the animation paint
     * copies.
     */
    @Override
    public void setHColor(final int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[851] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 74012).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[768] & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73345).isSupported) {
                        return;
                    }
                    innerLyricView.setHColor(color);
                }
            });
        } else {
            innerLyricView.setHColor(color);
        }
    }

    /**
     * Both checks run on the calling thread, so an invalid array throws to the caller before
     * anything is posted. For example, three colours with two positions fail; a null colour array
     * passes the first check.
     */
    public void setHGradientColor(@ColorInt @Nullable final int[] colors, @Nullable final float[] positions) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[851] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{colors, positions}, this, 74014).isSupported) {
            return;
        }
        if (colors != null && colors.length < 2) {
            throw new IllegalArgumentException("[setHGradientColor] 颜色参数需要设置至少两个颜色值");
        }

        if (positions != null && colors.length != positions.length) {
            throw new IllegalArgumentException("[setHGradientColor] 颜色参数和位置参数的数组长度必须相同！");
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[768] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73346).isSupported) {
                        return;
                    }
                    innerLyricView.setHGradientColor(colors, positions);
                }
            });
        } else {
            innerLyricView.setHGradientColor(colors, positions);
        }
    }

    /**
     * Also sets the size of the current-word and normal QRC paints, so a current QRC line is drawn
     * entirely at the highlight size.
     */
    public void setHTextSize(final float textSize) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[851] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(textSize, this, 74016).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[768] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73348).isSupported) {
                        return;
                    }
                    innerLyricView.setHTextSize(textSize);
                }
            });
        } else {
            innerLyricView.setHTextSize(textSize);
        }
    }

    /**
     * 设置歌词控件内部文字的Gravity
     *
     * @param gravity
     */
    public void setHorizontalGravity(final int gravity) {
        // The inner setter relayouts, since wrapping and x offsets depend on gravity.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[853] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(gravity, this, 74032).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[771] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73374).isSupported) {
                        return;
                    }
                    innerLyricView.setHorizontalGravity(gravity);
                }
            });
        } else {
            innerLyricView.setHorizontalGravity(gravity);
        }
    }

    /**
     * 设置歌词控件内部文字的Padding
     *
     * @param horizontalPadding
     */
    public void setHorizontalPadding(int horizontalPadding) {
        // Applied directly with a null check. The inner setter only stores the value, so
        // contentWidth and wrapping change at the next measure.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[856] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(horizontalPadding, this, 74055).isSupported) {
            return;
        }
        if (innerLyricView != null) {
            innerLyricView.setHorizontalPadding(horizontalPadding);
        }
    }

    public void setLFAnimationInterpolator(Interpolator lfAnimationInterpolator) {
        // Sets the curve for the inner line-feed animation (sizes, alpha, scale and line
        // positions). The inner setter ignores null.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[868] & 1) > 0
                && SwordProxy.proxyOneArg(lfAnimationInterpolator, this, 74145).isSupported) {
            return;
        }
        if (innerLyricView != null) {
            innerLyricView.setLFAnimationInterpolator(lfAnimationInterpolator);
        }
    }

    /**
     * 替换外层滚动的插值器，并用它重建mOuterScroller
     *
     * @param interpolator 为null时不做修改
     */
    public void setLFAnimationScrollInterpolator(Interpolator interpolator) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[868] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(interpolator, this, 74146).isSupported) {
            return;
        }
        // A null interpolator leaves everything unchanged. Otherwise the old scroller is dropped,
        // together with any scroll it was running and its remembered final Y.
        if (interpolator != null) {
            mScrollAnimationInterpolator = interpolator;
            mOuterScroller = new Scroller(getContext(), mScrollAnimationInterpolator);
        }
    }

    /**
     * Not posted, like setFirstDrawLineOffset; read by findLastDrawRect at the next draw.
     */
    public void setLastDrawLineOffset(final int offset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[853] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(offset, this, 74030).isSupported) {
            return;
        }
        innerLyricView.setLastDrawLineOffset(offset);
    }

    /**
     * 常规LineFeedAnimationLyricView的扩展绘制回调
     *
     * @param lfAnimationLyricExtendsDrawCallback LineFeedAnimationLyricView的扩展绘制回调
     */
    public void setLfAnimationLyricExtendsDrawCallback(LFAnimationLyricExtendsDrawCallback lfAnimationLyricExtendsDrawCallback) {
        // Only stored. Pre-section and footer drawing in onDraw is skipped while this is null.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[849] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(lfAnimationLyricExtendsDrawCallback, this, 73996).isSupported) {
            return;
        }
        this.lfAnimationLyricExtendsDrawCallback = lfAnimationLyricExtendsDrawCallback;
    }

    public void setLfAnimationLyricHighlightCallback(LFAnimationLyricHighLightDrawCallback callback) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[849] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(callback, this, 73997).isSupported) {
            return;
        }
        // Only stored. While set, the current line is queued into the highlight lists instead of
        // being drawn on the canvas.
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
        // Zero or negative values are ignored, which also keeps the divisions by this duration in
        // the inner view away from 0.
        if (duration > 0) {
            this.mAnimationDuration = duration;
        }
    }

    /**
     * See the mode constants. A mode of 0 or less also turns off wrapping by the smaller text size
     * in the inner view.
     */
    public void setLineFeedAnimationMode(int animationMode) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[856] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(animationMode, this, 74056).isSupported) {
            return;
        }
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
        // Same posting pattern as forbidTrHighlight; the inner setter relayouts.
        if (Looper.myLooper() != Looper.getMainLooper())
            post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[769] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73359).isSupported) {
                        return;
                    }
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
        // Values below 1 are dropped here, so the inner limit is always at least 1.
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

    /**
     * Stored on the inner view; onDraw uses it to size each step of the pre-section collapse.
     */
    public void setRefreshInterval(int time) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[850] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(time, this, 74007).isSupported) {
            return;
        }
        innerLyricView.setRefreshInterval(time);
    }

    /**
     * Same one-shot flags as seekImmediatelyLocation without a seek, and any running line-feed
     * animation is stopped at once. Called directly on the caller's thread.
     */
    public void setScrollImmediatelyOnce() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[854] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74033).isSupported) {
            return;
        }
        closeScrollForbidden();
        cleanAutoScroll();
        innerLyricView.setScrollImmediatelyOnce();
        innerLyricView.setScaleAnimationClosedOnce();
        innerLyricView.stopLineFeedAnimation();
    }

    /**
     * Only stored; it is applied by the next scrollToPos* call.
     */
    public void setScrollOffset(int mScrollOffset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[856] & 1) > 0
                && SwordProxy.proxyOneArg(mScrollOffset, this, 74049).isSupported) {
            return;
        }
        this.mScrollOffset = mScrollOffset;
    }

    /**
     * Stored on the inner view; calHeight reads it at the next measure. No relayout is requested
     * here.
     */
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
        // Checked at the top of onTouchEvent; a gesture already in progress is cut off at its next
        // event.
        this.mScrollEnable = scrollEnable;
    }

    public void setSecondLyricIndex(final int secondLyricIndex) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[852] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(secondLyricIndex, this, 74024).isSupported) {
            return;
        }
        // Always posted, even on the UI thread, so the change runs after the current message. The
        // lock is cleared because the inner setter arms an immediate jump.
        post(new Runnable() {
            @Override
            public void run() {
                byte[] switches71 = SwordSwitches.switches7;
                if (switches71 != null && (switches71[770] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 73364).isSupported) {
                    return;
                }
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
        // Same posting pattern; the inner setter relayouts.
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
        // Changes which line-generation routine and bitmap builder the inner view uses for graphic
        // sentences; applied at the next regeneration.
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
        // Forwarded directly to the base view's speed handling.
        innerLyricView.setSpeed(time, speed);
    }

    @Override
    public void setTRColor(final int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[851] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(color, this, 74015).isSupported) {
            return;
        }
        // Same posting pattern; the inner setter rebuilds animation paints because the translation
        // highlight paint is a copy.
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
        // Sets only the normal paint size; the size change forces line regeneration at the next
        // measure.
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
        // The inner setter clamps a negative margin to 0; it is the top offset of the first
        // sentence.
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
        // Values below 1 are dropped; the inner limit caps translation lines in getSentenceHeight.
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
        // The inner setter also uses this value as the line gap for type 40 lyrics.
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
        // Same posting pattern; forces line regeneration at the next measure.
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
        // Applied to all five text paints by the inner setter.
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
        // Only invalidates in the inner view; it changes where getCurrentLineY places the current
        // line.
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
        // Stored on the inner view; read by onMeasure when choosing the wrap paint.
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
        mHandler.removeCallbacksAndMessages(null);
        if (innerLyricView != null) {
            innerLyricView.stop();
        }
    }

    /**
     * forceFinished stops the scroller but keeps its final Y, which scrollToPos* later compare
     * against.
     */
    public void stopScrollWithAnimation() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[855] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74045).isSupported) {
            return;
        }
        try {
            if (mOuterScroller != null && !mOuterScroller.isFinished()) {
                mOuterScroller.forceFinished(true);
            }
        } catch (Exception e) {
            LyricLog.e("LineFeedAnimationLyricView", e);
        }
    }

    /**
     * The inner call only invalidates; it is posted when off the UI thread.
     */
    public void toggleRefreshOnce() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[863] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 74111).isSupported) {
            return;
        }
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

    public synchronized void unRegisterUserScrollingListener(UserInitiateScrollingListener listener) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[855] & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 74041).isSupported) {
            return;
        }
        // Removes only the first matching entry when a listener was registered twice.
        mUserInitiateScrollingListenerList.remove(listener);
    }

    /**
     * Attribute constructor; init passes the attributes to the inner view.
     */
    public LineFeedAnimationLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 内部的实际画歌词的view
     */
    protected class InnerLyricView extends BaseLyricView {
        /**
         * The inner view's state follows. Offsets from calHeight, positions recorded by onDraw,
         * the line-feed animation values and the one-shot flags all live here and are only read
         * and written on the UI thread by the outer setters.
         */
        private static final int MAX_HIGHLIGHT_LINE_WRAP_LINE = 3;

        //歌词行Y坐标记录
        private final SparseIntArray mSentencesYPositionRecord = new SparseIntArray(20);
        /**
         * Line gap used for type 40 lyrics instead of lineMargin; it always follows trMargin.
         */
        private int lineMarginFake;
        private Lyric lyric;
        /**
         * Copies made by initLFAnimationParams. refreshAnimationPaints changes their size and
         * alpha on every frame so that the base paints stay unchanged.
         */
        private RenderPaint20 mAnimationCRenderPaint20QRC;
        private RenderPaint20 mAnimationInRenderPaint20;
        private RenderPaint20 mAnimationInRenderPaint20Tr;
        private RenderPaint20 mAnimationNRenderPaint20QRC;
        private RenderPaint20 mAnimationOutRenderPaint20;
        private RenderPaint20 mAnimationOutRenderPaint20Tr;
        private RenderPaint20 mClickBgPaint;
        /**
         * Start and end Y of the new current line and the line after it during one line feed.
         * initForStartAnimation sets them and onDraw interpolates between them.
         */
        private int mCurrentLineOriginY;
        private int mCurrentLineTargetY;
        private RenderPaint20 mHighLightTrPaint20;
        /**
         * The full array from the last setLyric, kept so setSecondLyricIndex can pick another
         * translation without a new setLyric.
         */
        private Lyric[] mLyrics;
        private int mNextLineOriginY;
        private int mNextLineTargetY;
        private Lyric trLyric;
        /**
         * Caps on UI lines per main and translation sentence; MAX_VALUE means no cap.
         */
        private int maxLyricLine = Integer.MAX_VALUE;
        private int maxTrLyricLine = Integer.MAX_VALUE;

        /**
         * Set by onMeasure. contentWidth is the width minus twice the horizontal padding, and
         * canDraw refuses to draw until it is positive.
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



		/**
		 * 1 is LINE_FEED_ANIMATION_MODE_BITMAP, so bitmap animation is on by default.
		 */
		private int mLineFeedAnimationMode = 1;

		private boolean animationModeEnabled = true;

		private boolean mWrapBySmallTextSize = true;

		/**
		 * Set by size, bold and typeface setters. onMeasure regenerates lines while it is set, and
		 * the end of every onDraw clears it.
		 */
		private boolean mFontSizeChanged = false;

		/**
		 * Set by onMeasure each time lines are regenerated; onDraw includes it in its re-wrap
		 * check.
		 */
		private boolean mLyricUIParamsChanged = false;

		private Interpolator mAnimationInterpolator = PathInterpolatorCompat.create(.30f, .98f, 1.00f, 1.00f);

		/**
		 * Uptime in ms when the current line feed started; may be pushed back one duration so that
		 * it ends on the next frame.
		 */
		private long mAnimationStartTime = 0L;

		private boolean mIsAnimationRunning = false;

		private long mClickStateStartTime = 0L;

		/**
		 * Baselines captured by initLFAnimationParams from the base paints. refreshAnimationPaints
		 * interpolates between the normal and highlight values.
		 */
		private float mNormalAlpha = 0f;

		private float mHiLightAlpha = 0f;

		private float mTrNormalAlpha = 0f;

		private float mTrHiLightAlpha = 0f;

		private float mNormalTextSize = 0f;

		private float mHiLightTextSize = 0f;

		/**
		 * The current line of the previous frame; a difference from currentLine is how onDraw
		 * detects a line change.
		 */
		private int mLastPlayLine = -1;

		/**
		 * The previous line if it was highlighted, otherwise -1, so an old line that was never
		 * enlarged gets no shrink animation.
		 */
		private int mLastPlayLine4Animation = -1;

		/**
		 * Whether currentLine was drawn highlighted in the last frame; used when the next line
		 * change measures the old line's height.
		 */
		private boolean mLastPlayLineIsHighlight = false;

		private boolean mIsShowGraphic = false;

		private boolean mIsShowClickState = false;

		private boolean mForbidTrHighlight = false;

		/**
		 * Play time of the last click; onDraw maps it to a sentence once, then waits for a new
		 * click.
		 */
		private long mClickStateTime = -1;

		private float mClickBgAlphaFactor = 0.1f;

		private int mClickBgRoundRadiusFactor = 8;

		private int mFirstDrawLineOffset = 5;

		private int mLastDrawLineOffset = 5;

		/**
		 * One bitmap per UI line of the entering and the leaving sentence, in the same order as
		 * the sentence's UI lines; filled only in mode 1.
		 */
		private final ArrayList<Bitmap> mInBitMapList = new ArrayList<>();

		private final ArrayList<Bitmap> mOutBitMapList = new ArrayList<>();

		/**
		 * Bitmap draw paints whose alpha follows the animation; entering lines fade toward the
		 * highlight alpha and leaving lines toward the normal alpha.
		 */
		private final Paint mInAlphaPaint = new Paint();

		private final Paint mOutAlphaPaint = new Paint();

		/**
		 * 顶部间距
		 */
		private int mTopMargin = 0;

		private int mBottomMargin = 0;

		private final AtomicLong mMusicPlayTime = new AtomicLong(0);// 记录歌曲播放的时间

		private final AtomicBoolean mIsPlaying = new AtomicBoolean(false); // 内部变量,标记歌曲是否在播放

		/**
		 * start sets it so that the first draw after starting uses the stored (for example,
		 * sought) time instead of the render handler's clock.
		 */
		private final AtomicBoolean mFirstPlayDraw = new AtomicBoolean(false);

		/**
		 * Index in the lyrics array taken as the translation; 1 by default.
		 */
		private final AtomicInteger mSecondLyricIndex = new AtomicInteger(1);

		/**
		 * No property targets are ever set on this animator. It only acts as a frame clock that
		 * invalidates each frame and ends the line feed after mAnimationDuration.
		 */
		private final ViewPropertyAnimatorCompat mAnimationCompat = ViewCompat.animate(this);

		// 歌词放大相关属性--------------------------------------------------------

		private boolean mScrollImmediatelyOnce = false;  // 为true时，下一次滚动直接滚动到位置

		private boolean mScaleAnimationClosedOnce = false; // 关闭动画只能调用一次

		/**
		 * Ratios of the highlight to the normal text size and back. The two targets hold the scale
		 * of the entering and leaving bitmaps for the current frame.
		 */
		private float mInScale = 1.0f;

		private float mOutScale = 1.0f;

		private float mTargetInScale = 1.0f;

		private float mTargetOutScale = 1.0f;

		// -----end--------------------------------------------------------

		// 滚动到中间部分
		private boolean mScrollToMiddle = true;

		// 扩展前奏的全局偏移
		private int extendPreGlobalOffset = 0;

		/**
		 * Starts as a copy of the shared default list; addLyricHeaderFilter appends to this copy
		 * only.
		 */
		private final CopyOnWriteArrayList<String> mLyricHeaderFilter = new CopyOnWriteArrayList<>(LYRIC_HEADER_FILTER_DEFAULT);

		/**
		 * Keyed by the start time of the sentence each section was matched to. It is a HashMap, so
		 * iteration order does not follow time.
		 */
		private final HashMap<Long, ExtendPreSection> mExtendPreSectionMap = new HashMap<>();

		private FooterSection mFooterSection = null;

		private boolean mNeedRefreshOnce = false;  // 需要刷新一次界面

		/**
		 * One top offset per sentence, in sentence order, written by calHeight. requestLayout and
		 * onMeasure clear it, and canDraw refuses to draw until its size equals the sentence count
		 * again.
		 */
		private final ArrayList<Integer> mNormalSentencesOffset = new ArrayList<>(100);

		/**
		 * Built while measuredWidth is still 0; setPaints passes the real width before each line
		 * generation.
		 */
		private final LyricGenerateUIParams mLyricGenerateUIParams = new LyricGenerateUIParams(getContext(), hRenderPaint20, nRenderPaint20, measuredWidth);

		private final LyricGenerateUIParams mTransLyricGenerateUIParams = new LyricGenerateUIParams(getContext(), trRenderPaint20, trRenderPaint20, measuredWidth);

		/**
		 * Rects reused by onDraw so that drawing a frame allocates no new ones for these shapes.
		 */
		private final RectF rectFForDraw = new RectF();

		private final RectF rectImgForDraw = new RectF();

		private final RectF extendPreRect = new RectF();

		private final RectF footerRect = new RectF();

		private final RectF clickRoundRectF = new RectF();

		/**
		 * Sets the fixed inner id, then captures the paint baselines in initLyricView.
		 */
		public InnerLyricView(Context context)
		{
			super(context);
			setId(R.id.inner_lyric_view);
			initLyricView();
		}

		/**
		 * Lays out every sentence from the top margin down. It appends each sentence's top offset
		 * to mNormalSentencesOffset, which must be empty on entry, and returns the total height.
		 * With a top margin of 20, line height 50, lineMargin 10 and a 2-line first sentence
		 * without translation, sentence 0 is at 20 and yy reaches 130.
		 */
		private int calHeight()
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && (bytes[795] >> 4 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73565);
				if (proxyResult.isSupported) {
					return ((Integer) proxyResult.result).intValue();
				}
			}
			if (Lyric.hasSentences(lyric))
			{
				// 想要计算尺寸的歌词文本，浅拷贝
				final ArrayList<Sentence> lyricSentences = new ArrayList<>(lyric.sentences);
				ArrayList<Sentence> trSentences = new ArrayList<>();
				if (Lyric.hasSentences(trLyric))
				{
					trSentences = new ArrayList<>(trLyric.sentences);
				}

				// yy is the running bottom of the layout; lastValidOffset lets skipped sentences
				// share a position.
				int yy = mTopMargin;
				// 上一个有效句子的起始偏移
				int lastValidOffset = mTopMargin;
				final int sentenceCount = lyricSentences.size();
				int normalLineHeight = nRenderPaint20.getLineHeight();
				int trLineHeight = trRenderPaint20.getLineHeight();

				for (int i = 0; i < sentenceCount; i++)
				{
					final Sentence normalSentence = lyricSentences.get(i);

					// 有些句子为空，不计算高度，沿用上一个有效句子的偏移
					if (normalSentence == null || SentenceUI20.isTextInvalid(normalSentence.text))
					{
						// An empty or invalid sentence still gets an entry, equal to the previous
						// valid offset, so list indices keep matching sentence indices.
						mNormalSentencesOffset.add(lastValidOffset);
						continue;
					}

					// 说明不是第一行
					if (i != 0)
					{
						// The sentence margin is added before every sentence except index 0, even
						// when all earlier sentences were invalid.
						yy += sentenceMargin;
					}

					mNormalSentencesOffset.add(yy);
					lastValidOffset = yy;

					// Type 40 sentences are FakeLyricSentence objects whose height depends on
					// their index. With 2 UI lines, line height 50, gap 8 and margin 30: index 1
					// and others add 2*58-8+30 = 138, while index 2 adds 2*58 = 116 without the
					// margin.
					if (lyric.type == 40)
					{
						FakeLyricSentence fakeLyricSentence = (FakeLyricSentence) normalSentence;
						if (fakeLyricSentence.index == 1)
						{
							yy += ((fakeLyricSentence.getUILineCount() * (normalLineHeight + lineMarginFake)) - lineMarginFake) + sentenceMargin;
						}
						else if (fakeLyricSentence.index == 2)
						{
							yy += fakeLyricSentence.getUILineCount() * (normalLineHeight + lineMarginFake);
						}
						else
						{
							yy += ((fakeLyricSentence.getUILineCount() * (normalLineHeight + lineMarginFake)) - lineMarginFake) + sentenceMargin;
						}
					}
					else
					{
						// 计算原歌词带来的高度
						final List<SentenceUI20> lines = normalSentence.getUILines();
						// At most maxLyricLine UI lines count toward height. Invalid UI lines add
						// neither height nor gap.
						for (int line = 0; line < lines.size() && line < maxLyricLine; line++)
						{
							final SentenceUI20 console = lines.get(line);
							if (console == null || SentenceUI20.isTextInvalid(console.mText))
							{
								continue;
							}

							if (line != 0)
							{
								yy += lineMargin;
							}
							yy += normalLineHeight;

							// 第一行时，为匹配到的扩展前奏记录结束时间（即本句首行的开始时间）
							if (!mExtendPreSectionMap.isEmpty() && line == 0)
							{
								// The lookup uses the sentence start time, the same key
								// setExtendPreSection stored. The section's endTime becomes this
								// sentence's first UI line start time, which onDraw uses to place
								// the section and decide when it applies.
								ExtendPreSection section = mExtendPreSectionMap.get(normalSentence.startTime);
								if (section != null && section.startTime == normalSentence.startTime)
								{
									section.endTime = console.mStartTime;
								}
							}

						}
					}
					// 计算翻译带来的高度
					if (i < trSentences.size() && !isTextLyric())
					{
						// Translation lines are skipped for types 30 and 40. The first valid
						// translation line is preceded by trMargin, later ones by lineMargin.
						final List<SentenceUI20> uiLines = trSentences.get(i).getUILines();
						for (int line = 0; line < uiLines.size(); line++)
						{
							final SentenceUI20 console = uiLines.get(line);
							if (console == null || SentenceUI20.isTextInvalid(console.mText))
							{
								continue;
							}

							if (line != 0)
							{
								yy += lineMargin;
							}
							else
							{
								yy += trMargin;
							}
							yy += trLineHeight;
						}
					}
				}
				if (mScrollToMiddle)
				{
					// Extra space after the last sentence so it can still scroll to the middle:
					// the larger of half the outer height and the bottom margin. With an outer
					// height of 800 and a bottom margin of 100, 400 is added.
					yy += Math.max(LineFeedAnimationLyricView.this.getOutMeasuredHeight() / 2.0, mBottomMargin);
				}
				LyricLog.info(TAG, "[calHeight] measureHeight=" + LineFeedAnimationLyricView.this.getOutMeasuredHeight() + ", yy=" + yy);
				return yy;
			}
			// Without sentences nothing is appended, so canDraw later fails and nothing is drawn.
			return 0;
		}

		/**
		 * 检测是否不能正常绘制歌词
		 * canDraw = isValid && contentWidth > 0 && normalSentencesOffsets.size() == sentenceCount
		 *
		 * @return 返回 true 表示可以绘制
		 */
		private boolean canDraw()
		{
			// Drawing needs a lyric with sentences, a positive content width, and one offset per
			// sentence. The offset count is short between a requestLayout and the following
			// onMeasure.
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && (bytes[826] >> 7 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73816);
				if (proxyResult.isSupported) {
					return ((Boolean) proxyResult.result).booleanValue();
				}
			}

			final boolean isValid = Lyric.hasSentences(lyric);
			final int sentenceCount = lyric == null ? 0 : lyric.getLineCount();
			final boolean finalCheck = isValid && contentWidth > 0 && mNormalSentencesOffset.size() == sentenceCount;
			if (!finalCheck)
			{
				LyricLog.error(TAG, "[canDraw] can not draw: isValid: " + isValid + " sentenceSize: " + sentenceCount
					+ " normalSentenceOffsetSize: " + mNormalSentencesOffset.size()
					+ " measuredWidth: " + measuredWidth + ", contentWidth: " + contentWidth);
			}
			return finalCheck;
		}

		/**
		 * 查找第一个绘制行（最小值为0）
		 */
		private int findFirstDrawLine()
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[828] >> 4) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73829);
				if (proxyResult.isSupported) {
					return ((Integer) proxyResult.result).intValue();
				}
			}
			final int outScrollY = LineFeedAnimationLyricView.this.getOutScrollY();
			int firstDrawLine = Math.max(0, currentLine - mFirstDrawLineOffset);
			if (mNormalSentencesOffset.get(firstDrawLine) > outScrollY)
			{
				int first = 0;
				int end = mNormalSentencesOffset.size() - 1;
				// The search keeps offset[first] <= scrollY < offset[end], so it ends with first
				// as the last sentence starting at or above the scroll position.
				while (first < end - 1)
				{
					int mid = (first + end) / 2;
					if (outScrollY >= mNormalSentencesOffset.get(mid))
					{
						first = mid;
					}
					else
					{
						end = mid;
					}
				}
				firstDrawLine = Math.max(0, first - mFirstDrawLineOffset);
			}
			return firstDrawLine;
		}

		/**
		 * Returns a Y limit, not an index. onDraw stops after the first sentence whose recorded Y
		 * passes it. With the next line's offset at 600, a parent height of 800, 5 extra lines and
		 * a line height of 50, the limit is 600+800+250 = 1650.
		 */
		private int findLastDrawRect(int extraHighlightIndex)
		{
			final byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[828] >> 5) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(
					Integer.valueOf(extraHighlightIndex), this, 73830);
				if (proxyResult.isSupported) {
					return ((Integer) proxyResult.result).intValue();
				}
			}
			if (mIsOuterScrolling)  // 外部上下滚动
			{
				// While the user holds the view, the limit is the bottom of the visible window:
				// the outer scroll plus this view's measured height.
				return LineFeedAnimationLyricView.this.getOutScrollY() + getMeasuredHeight();
			}
			int last = currentLine + 1;
			if (last >= mNormalSentencesOffset.size())
			{
				last = mNormalSentencesOffset.size() - 1;
			}
			// 索引标记防错
			if (extraHighlightIndex >= mNormalSentencesOffset.size())
			{
				LyricLog.info(TAG, "[findLastDrawRect] extraHighlightIndex=" + extraHighlightIndex + ", normalSentencesSize=" + mNormalSentencesOffset.size());
				extraHighlightIndex = mNormalSentencesOffset.size() - 1;
			}
			// A selected line past the next line moves the limit to that line plus half the parent
			// height. The default selection of -1 never does this.
			if (extraHighlightIndex > last)
			{
				last = extraHighlightIndex;
				return mNormalSentencesOffset.get(last) + getParentHeight() / 2 + mLastDrawLineOffset * nRenderPaint20.getLineHeight();
			}
			return mNormalSentencesOffset.get(last) + getParentHeight() + mLastDrawLineOffset * nRenderPaint20.getLineHeight();
		}

		/**
		 * 禁止歌词高亮
		 *
		 * @return 禁止则返回true
		 */
		private boolean forbidLineHighlight()
		{
			// Returns true when the current line must be drawn plain and without line-feed
			// animation. That is the case with no lyric or an index past the list, for header or
			// filtered lines, for text lyrics, for order 2, and for sentences shorter than
			// max(mAnimationDuration, 670) ms. With the default 420 ms, a 600 ms sentence is
			// forbidden.
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[827] >> 6) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73823);
				if (proxyResult.isSupported) {
					return ((Boolean) proxyResult.result).booleanValue();
				}
			}
			if (lyric == null || lyric.sentences == null || lyric.sentences.size() <= this.currentLine)
			{
				return true;
			}
			Sentence console = lyric.sentences.get(currentLine);
			boolean forbid = console == null
				|| Lyric.isHeaderLine(lyric, currentLine)
				|| isLyricHeaderFilter(console.text)
				|| console.duration < Math.max(LineFeedAnimationLyricView.this.mAnimationDuration, 670L)
				|| isTextLyric()
				|| console.order == 2;
			// Without both paints only the content rules apply; the wrap check below needs both
			// sizes.
			if (hRenderPaint20 == null || nRenderPaint20 == null)
			{
				return forbid;
			}
			// A sentence that would wrap at the larger highlight size forbids highlighting only
			// when animation is disabled. With animation on, onDraw re-wraps that line instead.
			boolean fontSizeBigger = mWrapBySmallTextSize && hRenderPaint20.getTextSize() > nRenderPaint20.getTextSize();
			boolean hasWrapLine = fontSizeBigger && isSentenceUiTooLarge(console, hRenderPaint20);
			return forbid || (!animationModeEnabled && hasWrapLine);
		}

		/**
		 * Plain single-line bitmap with no gradient; null when creating the bitmap fails.
		 */
		private Bitmap getBitmap(String text, RenderPaint20 paint20)
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[832] >> 7) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {text, paint20}, this, 73864);
				if (proxyResult.isSupported) {
					return (Bitmap) proxyResult.result;
				}
			}
			return getGradientBitmap(text, paint20, null, null);
		}

		/**
		 * Scroll target for a line starting at offset currentItemHeight with line height
		 * maxContainerHeight. With CENTER the line's middle goes to the middle of the parent:
		 * 1000+60/2-800/2 = 630. Otherwise the line lands mTopMargin below the top.
		 */
		private int getCurrentLineY(int currentItemHeight, int maxContainerHeight)
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && (bytes[829] & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
					new Object[] {Integer.valueOf(currentItemHeight), Integer.valueOf(maxContainerHeight)}, this, 73833);
				if (proxyResult.isSupported) {
					return ((Integer) proxyResult.result).intValue();
				}
			}
			if (verticalGravity == Gravity.CENTER)
			{

				return currentItemHeight + (maxContainerHeight) / 2 - ((View) getParent()).getMeasuredHeight() / 2;
			}
			return currentItemHeight - mTopMargin;
		}

		/**
		 * 获取系统开机以来的时间
		 */
		private long getCurrentUpTimeMillis()
		{
			// uptimeMillis is monotonic and ignores wall-clock changes, so animation and click
			// timing survive clock adjustments.
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[841] >> 2) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73931);
				if (proxyResult.isSupported) {
					return ((Long) proxyResult.result).longValue();
				}
			}
			return SystemClock.uptimeMillis();
		}

		/**
		 * Renders one line of text into an ARGB_8888 bitmap that is exactly as wide as the text
		 * and one line high. An optional horizontal gradient spans the text width. On failure (for
		 * example, a zero-width text makes createBitmap throw) the error is logged and null is
		 * returned; onDraw checks for null before drawing a cached bitmap.
		 */
		private Bitmap getGradientBitmap(String text, RenderPaint20 paint, @ColorInt @Nullable int[] colors, @Nullable float[] poses)
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[833] >> 1) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
					new Object[] {text, paint, colors, poses}, this, 73866);
				if (proxyResult.isSupported) {
					return (Bitmap) proxyResult.result;
				}
			}

			Bitmap paragraphBitmap = null;
			try
			{
				paragraphBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)), paint.getLineHeight(), Bitmap.Config.ARGB_8888);

				final Canvas backgroundCanvas = new Canvas(paragraphBitmap);

				float textWidth = paint.measureText(text);
				if (colors != null)
				{
					paint.setShader(new LinearGradient(0f, 0f, 0f + textWidth, 0, colors, poses, Shader.TileMode.CLAMP));
				}
				backgroundCanvas.drawText(text, 0, paint.getBaseLine(), paint);
				// The shader is removed after drawing because the paint is shared with other
				// drawing; otherwise later text would keep the gradient.
				paint.setShader(null);
			}
			catch (Exception e)
			{
				LyricLog.errorWithThrowable(TAG, "getBitmap ERROR：" + text, e);
			}
			return paragraphBitmap;

		}

		/**
		 * Renders a line whose image placeholders are marked by params.normalSuffix. Each marker
		 * is replaced by U+FFFC, the text segments are drawn left to right, and
		 * params.highlightWidth pixels are left after each segment for the image. For "A<m>B"
		 * segment A is drawn at 0 and B at width(A)+highlightWidth.
		 */
		private Bitmap getImage(LyricGenerateUIParams params, String maskedText, RenderPaint20 paint)
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[833] >> 4) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
					new Object[] {params, maskedText, paint}, this, 73869);
				if (proxyResult.isSupported) {
					return (Bitmap) proxyResult.result;
				}
			}

			Bitmap paragraphBitmap = null;
			try
			{
				paragraphBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(maskedText)), paint.getLineHeight(), Bitmap.Config.ARGB_8888);

				final Canvas backgroundCanvas = new Canvas(paragraphBitmap);

				// 将分隔符替换为占位符，分段绘制并在段间留出间隔
				String divider = params.normalSuffix;
				if (maskedText.contains(divider))
				{
					maskedText = maskedText.replace(divider, "\ufffc");
					int index = maskedText.indexOf("\ufffc");
					int textStart = 0;
					int startX = 0;
					while (index >= 0)
					{
						String currentText = maskedText.substring(textStart, index);
						// textStart skips the single U+FFFC character, so each segment excludes
						// its marker.
						textStart = index + 1; // 跳过占位符
						backgroundCanvas.drawText(currentText, startX, paint.getBaseLine(), paint);
						startX = (int) (startX + paint.measureText(currentText));
						startX += params.highlightWidth;
						index = maskedText.indexOf("\ufffc", textStart);
					}
					// Text after the last marker is drawn separately; a marker at the very end
					// leaves nothing to draw.
					if (textStart < maskedText.length())
					{
						backgroundCanvas.drawText(maskedText.substring(textStart), startX, paint.getBaseLine(), paint);
					}
				}
				else
				{
					backgroundCanvas.drawText(maskedText, 0, paint.getBaseLine(), paint);
				}

			}
			catch (Exception e)
			{
				LyricLog.errorWithThrowable(TAG, "[getImage] ERROR：" + maskedText, e);
			}
			return paragraphBitmap;
		}

		/**
		 * 根据排版重新计算出偏移量x的数值
		 */
		private float getOffsetX(float width)
		{
			// x offset for content of the given width. CENTER centres it in the full measured
			// width (with width 1080 and content 400 it gives 340). RIGHT aligns it to the right
			// padding, and any other gravity uses the left padding.
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && (bytes[846] & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Float.valueOf(width), this, 73969);
				if (proxyResult.isSupported) {
					return ((Float) proxyResult.result).floatValue();
				}
			}
			if (Gravity.CENTER == horizontalGravity)
			{
				return (measuredWidth - width) / 2f;
			}
			else if (Gravity.RIGHT == horizontalGravity)
			{
				return measuredWidth - width - horizontalPadding;
			}
			return horizontalPadding;

		}

        /**
         * Regenerates the UI lines of one sentence in the main and translation lyrics with the
         * current paints and returns whether either reported a non-zero size. With
         * needReWrapCenterForLRC the normal paint becomes the wrap paint (used when a line returns
         * to normal size). The shared params object keeps whichever paints were set last.
         */
        private boolean reWrapLyricLine(int startFrom, boolean needReWrapCenterForLRC) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[839] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{startFrom, needReWrapCenterForLRC}, this, 73920);
                if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
            }
            boolean bRet = false;
            int size = 0, size2 = 0;
            if (lyric != null) {
                mLyricGenerateUIParams.setPaints(hRenderPaint20, nRenderPaint20, measuredWidth);
                mLyricGenerateUIParams.setGravity(horizontalGravity);
                mLyricGenerateUIParams.setHorizontalPadding(horizontalPadding);
                if (needReWrapCenterForLRC && !isTextLyric()) {
                    mLyricGenerateUIParams.setWrapPaint(nRenderPaint20);
                }
                if (mIsShowGraphic) {
                    size = lyric.regenerateLine30(mLyricGenerateUIParams, startFrom);
                } else {
                    size = lyric.regenerateLine20(mLyricGenerateUIParams, startFrom);
                }
            }

            if (trLyric != null) {
                mLyricGenerateUIParams.setPaints(trRenderPaint20, trRenderPaint20, measuredWidth);
                mLyricGenerateUIParams.setGravity(horizontalGravity);
                mLyricGenerateUIParams.setHorizontalPadding(horizontalPadding);
                size2 = trLyric.regenerateLine20(mLyricGenerateUIParams, startFrom);
            }
            if (size != 0 || size2 != 0) {
                bRet = true;
            }
            return bRet;
        }

        /**
         * Captures alpha and size baselines from the base paints and rebuilds every animation
         * paint copy. Every setter that changes a colour, size, boldness or typeface calls it,
         * since copies do not follow later changes. With highlight 20 and normal 16, mInScale is
         * 1.25 and mOutScale is 0.8.
         */
        private void initLFAnimationParams() {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[794] >> 5 & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73558).isSupported) return;
            }
            mNormalAlpha = Util4Common.getAlphaChannel(nRenderPaint20.getColor());
            mHiLightAlpha = Util4Common.getAlphaChannel(hRenderPaint20.getColor());
            mNormalTextSize = nRenderPaint20.getTextSize();
            mHiLightTextSize = hRenderPaint20.getTextSize();

            mAnimationInRenderPaint20 = hRenderPaint20.copy();
            mAnimationOutRenderPaint20 = nRenderPaint20.copy();

            if (LineFeedAnimationLyricView.this.mForceUseHighlightAlpha) {
                nRenderPaint20QRC.setColor(Util4Common.withAlpha((int) mHiLightAlpha, nRenderPaint20.getColor()));
            } else {
                nRenderPaint20QRC.setColor(Util4Common.withAlpha((int) mNormalAlpha, nRenderPaint20.getColor()));
            }
            mAnimationNRenderPaint20QRC = nRenderPaint20QRC.copy();
            mAnimationCRenderPaint20QRC = cRenderPaint20.copy();

            mTrNormalAlpha = Util4Common.getAlphaChannel(trRenderPaint20.getColor());
            // The translation highlight alpha takes the main highlight alpha, not the translation
            // paint's own alpha.
            mTrHiLightAlpha = mHiLightAlpha;

            mHighLightTrPaint20 = trRenderPaint20.copy();
            mHighLightTrPaint20.setColor(Util4Common.withAlpha((int) mTrHiLightAlpha, trRenderPaint20.getColor()));

            mAnimationInRenderPaint20Tr = mHighLightTrPaint20.copy();
            mAnimationOutRenderPaint20Tr = mHighLightTrPaint20.copy();

            mInScale = mHiLightTextSize / mNormalTextSize;
            mOutScale = mNormalTextSize / mHiLightTextSize;

            mInAlphaPaint.setStyle(Paint.Style.STROKE);
            mOutAlphaPaint.setStyle(Paint.Style.STROKE);
            // The click background paint is a highlight paint copy; only its colour is changed
            // during click drawing.
            mClickBgPaint = hRenderPaint20.copy();
        }

        private void initLyricView() {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[794] >> 4 & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73557).isSupported) return;
            }
            // A positive sentence margin known at construction also becomes the default top and
            // bottom margin; later setters override them.
            if (sentenceMargin > 0) {
                mTopMargin = sentenceMargin;
                mBottomMargin = sentenceMargin;
            }
            lineMarginFake = trMargin;
            initLFAnimationParams();
            RenderHandler20 renderHandler20 = renderHandler;
            if (renderHandler20 != null) {
                renderHandler20.setRequestLayoutOnRefresh(false);
            }
        }

        /**
         * Height of one sentence drawn with the highlight or the normal paint: lines capped at
         * maxLyricLine, each line's height plus gaps between lines, plus the capped translation
         * block and trMargin. With 3 UI lines, a cap of 2, line height 60 and gap 10, the result
         * is 130. An out-of-range index or invalid text gives 0.
         */
        private int getSentenceHeight(int index, boolean hightLight) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[827] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{index, hightLight}, this, 73822);
                if (proxyResult.isSupported) return ((Integer) proxyResult.result).intValue();
            }
            int height = 0;
            int dHeight = 0;
            List<Sentence> mSentences = lyric.sentences;
            List<Sentence> trLyrics = null;
            if (Lyric.hasSentences(trLyric)) {
                trLyrics = trLyric.sentences;
            }
            if (mSentences == null || index >= mSentences.size()) {
                return height;
            }
            Sentence sentence = mSentences.get(index);
            if (sentence != null) {
                if (SentenceUI20.isTextInvalid(sentence.text)) {
                    return height;
                }
                int uiHeight = sentence.getUILineCount();
                // Type 40 uses the fake line gap, as calHeight does.
                int limitHeight = lyric.type != 40 ? lineMargin : lineMarginFake;
                RenderPaint20 renderPaint20 = hightLight ? hRenderPaint20 : nRenderPaint20;
                if (uiHeight > maxLyricLine) {
                    height = (renderPaint20.getLineHeight() * maxLyricLine) + (limitHeight * Math.max(0, maxLyricLine - 1));
                } else {
                    height = (renderPaint20.getLineHeight() * uiHeight) + (limitHeight * Math.max(0, uiHeight - 1));
                }
                if (trLyrics != null && index < trLyrics.size()) {
                    Sentence bt = trLyrics.get(index);
                    if (bt != null) {
                        // An invalid translation returns only the main height; the translation
                        // adds nothing.
                        if (SentenceUI20.isTextInvalid(bt.text)) {
                            return height;
                        }
                        int btHeight = bt.getUILineCount();
                        if (btHeight > maxTrLyricLine) {
                            dHeight = (trRenderPaint20.getLineHeight() * maxTrLyricLine) + lineMargin * Math.max(0, maxTrLyricLine - 1) + trMargin;
                        } else {
                            dHeight = (trRenderPaint20.getLineHeight() * btHeight) + lineMargin * Math.max(0, btHeight - 1) + trMargin;
                        }
                    }
                }
                height += dHeight;
            }
            return height;
        }

        /**
         * Prepares the feed into sentence index: starts the timer, scrolls to the line's natural
         * offset, and computes start and end Y for this line and the next. The new line starts
         * where it sits while the old line still has its previous height and slides to its natural
         * offset. Old line at 100, old highlighted height 130 and margin 30 put the origin at 260.
         */
        private void initForStartAnimation(int index) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[832] & 1) > 0) {
                if (SwordProxy.proxyOneArg(index, this, 73857).isSupported) return;
            }
            startLineFeedAnimation();
            if (mScrollImmediatelyOnce) {
                // The scroll target is the natural offset minus the top margin, so the new line
                // ends near the top; with the one-shot flag set it is a jump.
                LineFeedAnimationLyricView.this.scrollToPosImmediately(mNormalSentencesOffset.get(index) - mTopMargin);
            } else {
                LineFeedAnimationLyricView.this.scrollToPosWithAnimation(mNormalSentencesOffset.get(index) - mTopMargin);
            }
            mCurrentLineOriginY = 0;
            mCurrentLineTargetY = 0;
            mNextLineOriginY = 0;
            mNextLineTargetY = 0;
            int i = index - 1;
            if (i != -1) {
                mCurrentLineOriginY = mNormalSentencesOffset.get(i) + getSentenceHeight(i, mLastPlayLineIsHighlight) + sentenceMargin;
            } else {
                mCurrentLineOriginY = mTopMargin;
            }
            int tempHeight = mCurrentLineOriginY + getSentenceHeight(index, false);
            // SparseIntArray.get returns 0 for a missing key, so 0 means the next line was not
            // drawn last frame. If last frame placed it above tempHeight, the margin is left out
            // so the next line does not start with a jump downward.
            int fix = mSentencesYPositionRecord.get(index + 1);
            if (fix != 0 && fix < tempHeight) {
                mNextLineOriginY = tempHeight;
            } else {
                mNextLineOriginY = tempHeight + sentenceMargin;
            }
            mCurrentLineTargetY = mNormalSentencesOffset.get(index);
            // The next line ends below the new line at its highlighted height, because the new
            // line finishes the animation enlarged.
            mNextLineTargetY = mCurrentLineTargetY + getSentenceHeight(index, true) + sentenceMargin;
            mInBitMapList.clear();
            mOutBitMapList.clear();
            // Only a highlighted old line gets a shrink animation; otherwise nothing is animated
            // out.
            mLastPlayLine4Animation = mLastPlayLineIsHighlight ? mLastPlayLine : -1;
            // Bitmaps are built only in mode 1. Each UI line becomes one bitmap: old lines use the
            // highlight paint (with the gradient when colours are set); producer or label lines
            // use getImage so their placeholders stay open.
            if (1 == mLineFeedAnimationMode) {
                List<Sentence> sentences = lyric.sentences;
                int temp = mLastPlayLine4Animation;
                int animationOutIndex = temp;
                if (temp > -1) {
                    Sentence oldSentence = sentences.get(animationOutIndex);
                    List<SentenceUI20> list = oldSentence.uiSentences;
                    int size = list.size();
                    boolean isProducer = mIsShowGraphic && ProducerHelper.getInstance().isProducerTagged(oldSentence.text);
                    boolean isRecLabel = mIsShowGraphic && RecLabelHelper.getInstance().isSpecialSentence(oldSentence);
                    int i2 = 0;
                    while (i2 < size) {
                        String msg = list.get(i2).mText;
                        if (!isProducer && !isRecLabel) {
                            int[] iArr = mColors;
                            if (iArr != null) {
                                mOutBitMapList.add(getGradientBitmap(msg, hRenderPaint20, iArr, mPositions));
                            } else {
                                mOutBitMapList.add(getBitmap(msg, hRenderPaint20));
                            }
                        } else {
                            mOutBitMapList.add(getImage(mLyricGenerateUIParams, msg, hRenderPaint20));
                        }
                        i2++;
                    }
                }
                Sentence newSentence = sentences.get(index);
                List<SentenceUI20> newList = newSentence.uiSentences;
                int size2 = newList.size();
                int i3 = 0;
                boolean isProducer2 = mIsShowGraphic && ProducerHelper.getInstance().isProducerTagged(newSentence.text);
                boolean isRecLabel2 = mIsShowGraphic && RecLabelHelper.getInstance().isSpecialSentence(newSentence);
                // Type 20 lines enter with the normal QRC paint, others with the highlight paint.
                // A copy is used, so getBitmap clearing the shader cannot touch the shared paint.
                RenderPaint20 animationInRenderPaint20Copy = (lyric.type == 20 ? nRenderPaint20QRC : hRenderPaint20).copy();
                while (i3 < size2) {
                    String msg2 = newList.get(i3).mText;
                    if (!isProducer2 && !isRecLabel2) {
                        mInBitMapList.add(getBitmap(msg2, animationInRenderPaint20Copy));
                    } else {
                        mInBitMapList.add(getImage(mLyricGenerateUIParams, msg2, animationInRenderPaint20Copy));
                    }
                    i3++;
                }
            }
        }

        /**
         * Tests whether a tap lies on one image of one UI line. The first argument must be within
         * [paddingTop, paddingTop+lyricViewHeight+paddingBottom]; the only caller passes the tap x
         * with the image's x offset, width and text width. The second argument plus the outer
         * scroll must fall inside the UI line's vertical band.
         */
        private boolean isInImageArea(int y, int firstSentenceY, int rangeStart, int lyricBottomY, int wantIndex, int lyricLine, int paddingTop, int lyricViewHeight, int bottomOffset, int paddingBottom) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[830] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{y, firstSentenceY, rangeStart, lyricBottomY, wantIndex, lyricLine, paddingTop, lyricViewHeight, bottomOffset, paddingBottom}, this, 73845);
                if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
            }
            boolean inHorizontalRange = y >= paddingTop && y <= paddingTop + lyricViewHeight + paddingBottom;
            int areaTop;
            int areaBottom;
            if (lyricBottomY != 0) {
                // With a known next-sentence Y the sentence span is split evenly among its UI
                // lines. With a start of 1000, a next sentence at 1200, 2 lines, index 1, an
                // offset of 40 and margin 20, the band is 1030..1190.
                areaTop = rangeStart + wantIndex * bottomOffset - sentenceMargin / 2;
                areaBottom = (lyricBottomY - rangeStart) / lyricLine * (wantIndex + 1) + rangeStart - sentenceMargin / 2;
            } else {
                // without a known bottom the area spans two normal line heights
                areaTop = rangeStart + wantIndex * bottomOffset - sentenceMargin / 2;
                areaBottom = nRenderPaint20.getLineHeight() * 2 + rangeStart + sentenceMargin / 2;
            }
            boolean inVerticalRange = areaTop <= firstSentenceY + LineFeedAnimationLyricView.this.getOutScrollY()
                    && firstSentenceY + LineFeedAnimationLyricView.this.getOutScrollY() <= areaBottom;
            return inHorizontalRange && inVerticalRange;
        }

        /**
         * Tests whether the tap at scroll+bottomOffset falls within sentence wantIndex, whose
         * recorded top is y. The band runs from half a margin above the top to half a margin above
         * the next recorded sentence. With a top of 500, the next at 700, margin 20, scroll 300
         * and tap 250, the point 550 is inside 490..690.
         */
        private boolean isInLyricArea(int y, int wantIndex, int bottomOffset) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[830] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{y, wantIndex, bottomOffset}, this, 73843);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            int fix = mSentencesYPositionRecord.get(wantIndex + 1);
            if (fix != 0) {
                if (y - (sentenceMargin / 2) > LineFeedAnimationLyricView.this.getOutScrollY() + bottomOffset || fix - (sentenceMargin / 2) < LineFeedAnimationLyricView.this.getOutScrollY() + bottomOffset) {
                    return false;
                }
                return true;
            } else if (y - (sentenceMargin / 2) > LineFeedAnimationLyricView.this.getOutScrollY() + bottomOffset || y + (sentenceMargin / 2) + (nRenderPaint20.getLineHeight() * 2) < LineFeedAnimationLyricView.this.getOutScrollY() + bottomOffset) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * True when the text contains any filter substring; null text or an exception gives false.
         */
        private boolean isLyricHeaderFilter(String msg) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[844] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(msg, this, 73954);
                if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
            }
            if (msg == null) {
                return false;
            }
            try {
                for (String key : mLyricHeaderFilter) {
                    if (key != null && msg.contains(key)) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                LyricLog.e(TAG, e);
            }
            return false;
        }

        /**
         * True as soon as any UI line measured with the given paint is wider than contentWidth.
         * For example, a line of 950 px with a content width of 900 returns true.
         */
        private boolean isSentenceUiTooLarge(Sentence sentence, RenderPaint20 paint20) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[844] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sentence, paint20}, this, 73958);
                if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
            }
            if (paint20 == null) {
                return false;
            }
            int len = (sentence == null || sentence.uiSentences == null) ? 0 : sentence.uiSentences.size();
            boolean isTooLargeTemp = false;
            for (int i = 0; i < len; i++) {
                SentenceUI20 baseSentenceUI20 = sentence.uiSentences.get(i);
                if (!isTooLargeTemp) {
                    if (baseSentenceUI20 != null && baseSentenceUI20.mText != null && paint20.measureText(baseSentenceUI20.mText) > ((float) contentWidth)) {
                        isTooLargeTemp = true;
                    }
                }
                if (isTooLargeTemp) {
                    return true;
                }
            }
            return isTooLargeTemp;
        }

        /**
         * Sets all animation paints for deltaTime ms into the feed. With the default 420 ms, a
         * deltaTime of 210 gives a progress of 0.5 before the curve is applied. Sizes and alphas
         * move linearly between the normal and highlight values along that curve. Callers only
         * pass deltaTime up to the duration, so the progress stays within 0..1.
         */
        private void refreshAnimationPaints(long deltaTime) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[832] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(deltaTime, this, 73863).isSupported) {
                return;
            }
            // 基于时间的标准化进度 (0.0 → 1.0)
            float normalizedProgress = (float) deltaTime / mAnimationDuration;

            // 应用插值器（核心曲线控制）
            float curveProgress = mAnimationInterpolator.getInterpolation(normalizedProgress);

            // 1. 字号动画插值
            // 核心公式：当前值 = 起始值 + (目标值 - 起始值) * 插值进度
            float currentInTextSize = mNormalTextSize + (mHiLightTextSize - mNormalTextSize) * curveProgress;

            float currentInAnimatorAlpha = mNormalAlpha + (mHiLightAlpha - mNormalAlpha) * curveProgress;

            // 2. Alpha透明度动画插值
            int currentColor = (int) currentInAnimatorAlpha;
            mAnimationInRenderPaint20.setColor(Util4Common.withAlpha(currentColor, hRenderPaint20.getColor()));
            // 3. 同步设置画笔字号
            mAnimationInRenderPaint20.setTextSize(currentInTextSize);
            mAnimationNRenderPaint20QRC.setTextSize(currentInTextSize);
            mAnimationCRenderPaint20QRC.setTextSize(currentInTextSize);

            // The leaving line's paint shrinks from the highlight size to the normal size,
            // mirroring the entering paint.
            mAnimationOutRenderPaint20.setTextSize(mHiLightTextSize + (mNormalTextSize - mHiLightTextSize) * curveProgress);

            // 构建翻译行文字颜色
            mAnimationInRenderPaint20Tr.setColor(Util4Common.withAlpha((int) (mTrNormalAlpha + (mTrHiLightAlpha - mTrNormalAlpha) * curveProgress), mHighLightTrPaint20.getColor()));
            mAnimationOutRenderPaint20Tr.setColor(Util4Common.withAlpha((int) (mTrHiLightAlpha + (mTrNormalAlpha - mTrHiLightAlpha) * curveProgress), mHighLightTrPaint20.getColor()));

            // 3. 缩放透明度动画插值
            if (1 == mLineFeedAnimationMode) {
                // Entering bitmaps are rendered at the highlight size, so their scale goes from
                // mOutScale (normal size) to mOutScale*mInScale = 1. Leaving bitmaps go from 1 to
                // mOutScale. With sizes 20 and 16 that is 0.8→1.0 and 1.0→0.8.
                mTargetInScale = mOutScale * (1.0F + ((mInScale - 1.0F) * curveProgress));
                mTargetOutScale = 1.0F - ((1.0F - mOutScale) * curveProgress);

                mInAlphaPaint.setAlpha(currentColor);
                mOutAlphaPaint.setAlpha((int) (mHiLightAlpha + (mNormalAlpha - mHiLightAlpha) * curveProgress));
            }
        }

        /**
         * Only the leaving and entering sentences use bitmaps, only while the animation runs in
         * mode 1, and only when a bitmap exists for that UI line. Text lyrics never do.
         */
        private boolean shouldLineBitmapAnimation(int inSentenceParsedLineIndex, List<Bitmap> lineBitmaps, int charItemBitmapIndex) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[827] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{inSentenceParsedLineIndex, lineBitmaps, charItemBitmapIndex}, this, 73821);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            if (isTextLyric() || lineBitmaps == null || charItemBitmapIndex >= lineBitmaps.size()) {
                return false;
            }
            boolean isFirstAnimationLine = mLastPlayLine4Animation == inSentenceParsedLineIndex || currentLine == inSentenceParsedLineIndex;

            return mIsAnimationRunning && isFirstAnimationLine && 1 == mLineFeedAnimationMode;
        }

        /**
         * Restarts the frame-clock animator for mAnimationDuration. Each update invalidates, a
         * normal end stops the line feed, and a cancel only redraws.
         */
        private void startCompatAnim() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[839] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 73918).isSupported) {
                return;
            }
            // Cancelling the previous run first keeps two timers from overlapping; the cancel also
            // turns the render handler refresh back on, until startLineFeedAnimation turns it off
            // again.
            stopCompatAnim();
            mAnimationCompat.setDuration(mAnimationDuration).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[787] & 1) > 0) {
                        SwordProxy.proxyOneArg(view, this, 73497);
                    }
                }

                @Override
                public void onAnimationEnd(View view) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[787] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 73498).isSupported) {
                        return;
                    }
                    stopLineFeedAnimation();
                    invalidate();
                }

                @Override
                public void onAnimationCancel(View view) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[787] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 73502).isSupported) {
                        return;
                    }
                    invalidate();
                }
            }).setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(View view) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[786] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 73495).isSupported) {
                        return;
                    }
                    invalidate();
                }
            });
            mAnimationCompat.start();
        }

        /**
         * Marks the feed as running from now and starts the frame clock.
         */
        private void startLineFeedAnimation() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[839] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 73917).isSupported) {
                return;
            }
            mAnimationStartTime = getCurrentUpTimeMillis();
            mIsAnimationRunning = true;
            try {
                startCompatAnim();
                // 动画执行期间不要刷新
                if (renderHandler != null) {
                    renderHandler.setRefreshOn(false);
                }
            } catch (Exception e) {
                LyricLog.e(TAG, e);
            }
            // With the one-shot flag the start time is moved back one full duration. With a start
            // at 10000 and duration 420, it becomes 9580, so the next draw sees more than 420 ms
            // elapsed and ends the feed at once.
            if (mScaleAnimationClosedOnce) {
                mAnimationStartTime -= mAnimationDuration;
            }
        }

        private void stopCompatAnim() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[839] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 73919).isSupported) {
                return;
            }
            // Turning the render handler refresh back on before cancelling means periodic redraws
            // resume even if cancel throws.
            if (renderHandler != null) {
                renderHandler.setRefreshOn(true);
            }
            try {
                mAnimationCompat.cancel();
            } catch (Exception e) {
                LyricLog.e(TAG, e);
            }
        }

        private void stopLineFeedAnimation() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[839] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 73916).isSupported) {
                return;
            }
            // The running flag is cleared before the cancel, so the redraw from onAnimationCancel
            // already shows the static layout.
            mIsAnimationRunning = false;
            stopCompatAnim();
        }

        /**
         * 增加过滤头(例如 歌词作词署名等等)
         */
        public void addLyricHeaderFilter(String filter) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[845] & 1) > 0 && SwordProxy.proxyOneArg(filter, this, 73961).isSupported) {
                return;
            }
            // Null is ignored; duplicates are kept and do no harm to the contains() test.
            if (filter != null) {
                mLyricHeaderFilter.add(filter);
            }
        }

        /**
         * Returns -1 until onMeasure has given a positive content width, and 0 otherwise.
         */
        @Override
        public int asyncPreOnDraw(long currentPlayTime) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[795] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(currentPlayTime, this, 73564);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            if (contentWidth <= 0) {
                return -1;
            }
            return 0;
        }

        /**
         * The 3-second auto-return after a drag is allowed only when a lyric is loaded and its
         * type is not 30 or 40.
         */
        public boolean canAutoLocation() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[844] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73957);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            int lyricType = lyric != null ? lyric.type : 0;
            return lyricType != 0 && lyricType != 30 && lyricType != 40;
        }

        public void forbidTrHighlight(boolean forbidTrHighlight) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[828] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(forbidTrHighlight, this, 73828).isSupported) {
                return;
            }
            // Relayout and redraw happen only when the value actually changes.
            boolean sizeChanged = mForbidTrHighlight != forbidTrHighlight;
            mForbidTrHighlight = forbidTrHighlight;
            if (sizeChanged) {
                requestLayout();
                invalidate();
            }
        }

        /**
         * 获取歌词播放时间
         */
        public long getLyricPlayTime() {
            // The time stored by the last draw or seek, not a live clock reading.
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[846] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73972);
                if (result.isSupported) {
                    return (long) result.result;
                }
            }
            return mMusicPlayTime.get();
        }

        /**
         * Height of the view two levels up (the outer ScrollView's parent). If that is not
         * positive, the root view's height is used, and without a root view this view's measured
         * height.
         */
        public int getParentHeight() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[798] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73591);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            int parentHeight = -1;
            ViewParent parent = getParent();
            if (parent != null) {
                ViewParent pparent = parent.getParent();
                if (pparent != null && pparent instanceof View) {
                    parentHeight = ((View) pparent).getMeasuredHeight();
                }
            }
            if (parentHeight > 0) {
                return parentHeight;
            }
            if (getRootView() != null) {
                return getRootView().getHeight();
            }
            return getMeasuredHeight();
        }

        public Object getSelectImage(Pair<Integer, Pair<Integer, Integer>> selectImageIndex, int type) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[830] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{selectImageIndex, type}, this, 73848);
                if (result.isSupported) {
                    return result.result;
                }
            }
            // The index triple is unpacked, then each level is checked against its list size
            // before reading.
            if (selectImageIndex == null) {
                return null;
            }
            Integer sentenceIndex = selectImageIndex.first;
            Integer sentenceUIIndex = selectImageIndex.second.first;
            Integer imageUIIndex = selectImageIndex.second.second;
            Log.i(TAG, "[getSelectImage] sentenceIndex: " + sentenceIndex + " sentenceUIIndex: " + sentenceUIIndex + " imageUIIndex: " + imageUIIndex);
            Sentence sentence = getSelectLyric(sentenceIndex);
            if (sentence != null) {
                List<SentenceUI20> sentenceUI20s = sentence.getUILines();
                if (sentenceUIIndex < 0 || sentenceUIIndex >= sentenceUI20s.size()) {
                    return null;
                }
                SentenceUI20 sentenceUI20 = sentenceUI20s.get(sentenceUIIndex);
                if (sentenceUI20 != null) {
                    List<ImageUI20> imageUI20s = sentenceUI20.getImageUI20List();
                    if (imageUIIndex < 0 || imageUIIndex >= imageUI20s.size()) {
                        return null;
                    }
                    ImageUI20 imageUI20 = imageUI20s.get(imageUIIndex);
                    if (imageUI20 != null) {
                        // The type picks which object of the image is returned; any other type
                        // returns null.
                        if (Sentence.PlaceholderType.recLabelType == type) {
                            return imageUI20.getRecLabel();
                        } else if (Sentence.PlaceholderType.imageType == type) {
                            return imageUI20.getProducer();
                        }
                    }
                }
            }
            return null;
        }

        @MainThread
        public Pair<Integer, Pair<Integer, Integer>> getSelectImageIndex(float x, float y) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[829] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{x, y}, this, 73836);
                if (result.isSupported) {
                    return (Pair<Integer, Pair<Integer, Integer>>) result.result;
                }
            }
            // Taps outside this view's measured bounds are rejected before any lookup.
            if (y < 0 || y > getMeasuredHeight() || x < 0 || x > getMeasuredWidth()) {
                return null;
            }
            int sentenceIndex = getSelectLyricIndex(y);
            Sentence selectLyric = getSelectLyric(sentenceIndex);
            if (selectLyric != null) {
                List<SentenceUI20> sentenceUI20s = selectLyric.getUILines();
                // UI lines and images are scanned in order and the first hit wins.
                for (int sentenceUIIndex = 0; sentenceUIIndex < sentenceUI20s.size(); sentenceUIIndex++) {
                    List<ImageUI20> imageUI20s = sentenceUI20s.get(sentenceUIIndex).getImageUI20List();
                    for (int imageUIIndex = 0; imageUIIndex < imageUI20s.size(); imageUIIndex++) {
                        ImageUI20 imageUI20 = imageUI20s.get(imageUIIndex);
                        if (isInImageArea((int) x, (int) y, mSentencesYPositionRecord.get(sentenceIndex), mSentencesYPositionRecord.get(sentenceIndex + 1),
                                sentenceUIIndex, sentenceUI20s.size(),
                                imageUI20.getNormalOffsetX(), imageUI20.getNormalWidth(),
                                mLyricGenerateUIParams.textSizeOrDefault(imageUI20.getNormalHeight()), imageUI20.getNormalTextWidth())) {
                            Log.i(TAG, "[getSelectImageIndex] sentenceIndex: " + sentenceIndex + " sentenceUIIndex: " + sentenceUIIndex + " imageUIIndex: " + imageUIIndex);
                            return new Pair<>(sentenceIndex, new Pair<>(sentenceUIIndex, imageUIIndex));
                        }
                    }
                }
            }
            return null;
        }

        /**
         * 根据位置
         */
        public Sentence getSelectLyric(int index) {
            // Bounds check against the main lyric's line count; out of range gives null.
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[830] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(index, this, 73847);
                if (result.isSupported) {
                    return (Sentence) result.result;
                }
            }
            if (Lyric.hasSentences(lyric) && index > -1 && index < lyric.getLineCount()) {
                return lyric.sentences.get(index);
            }
            return null;
        }

        /**
         * 根据位置
         */
        @MainThread
        public int getSelectLyricIndex(float y) {
            // Only sentences drawn in the last frame are candidates. The loop does not stop at a
            // match, so when bands overlap the higher key wins. onDraw calls this before clearing
            // the record, so the previous frame's positions are used.
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[829] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(y, this, 73834);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            if (y < 0 || y > getMeasuredHeight()) {
                return -1;
            }
            int position = -1;
            if (Lyric.hasSentences(lyric)) {
                for (int index = 0; index < mSentencesYPositionRecord.size(); index++) {
                    int keyAt = mSentencesYPositionRecord.keyAt(index);
                    if (isInLyricArea(mSentencesYPositionRecord.get(keyAt), keyAt, (int) y)) {
                        position = keyAt;
                    }
                }
            }
            return position;
        }

        /**
         * 根据位置
         */
        public int getSelectLyricOffset(int index) {
            // Reads the record of the last frame, so an undrawn sentence gives 0 rather than -1.
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[830] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(index, this, 73846);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            int offset = -1;
            if (Lyric.hasSentences(lyric)) {
                offset = mSentencesYPositionRecord.get(index);
            }
            return offset;
        }

        /**
         * Returns the live sentence list; callers see later changes.
         */
        public List<Sentence> getSentenceLines() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[831] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73856);
                if (result.isSupported) {
                    return (List<Sentence>) result.result;
                }
            }
            if (Lyric.hasSentences(lyric)) {
                return lyric.sentences;
            }
            return null;
        }

        public boolean isPlaying() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[844] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73959);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            return mIsPlaying.get();
        }

        /**
         * Types 30 and 40 count as text lyrics: no highlight, no translation lines, no animation
         * and no follow scroll.
         */
        public boolean isTextLyric() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[844] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73960);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            final int lyricType = lyric != null ? lyric.type : 0;
            return 30 == lyricType || 40 == lyricType;
        }

        /**
         * One frame: pick the play time, advance pre-sections, find the current line, run or
         * finish the line feed, then lay out and draw the visible sentences. Each sentence's Y is
         * recorded, the deferred highlights are handed to the callback, and finally a follow
         * scroll is requested.
         */
        @Override
        public void onDraw(Canvas canvas) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[808] >> 4) & 1) > 0
                    && SwordProxy.proxyOneArg(canvas, this, 73669).isSupported) {
                return;
            }
            super.onDraw(canvas);
            if (canDraw()) {
                long playTime;
                // The first frame after start takes the stored time (set by seek), later playing
                // frames the render handler's clock, and a stopped view the stored time.
                if (this.mIsPlaying.get() && this.mFirstPlayDraw.compareAndSet(true, false)) {
                    playTime = this.mMusicPlayTime.get();
                } else if (this.mIsPlaying.get()) {
                    playTime = this.renderHandler.getMusicPlayTime();
                } else {
                    playTime = this.mMusicPlayTime.get();
                }

                // Stored so that getLyricPlayTime and the callbacks see the time this frame used.
                this.mMusicPlayTime.set(playTime);
                boolean drawNextLine = false;
                ExtendPreSection curExtendPreSection = null;

                // Sections whose time has passed collapse step by step. With a height of 200, a
                // refresh of 16 and a duration of 420, each frame removes about 200*16/420*2.5 ≈
                // 19 px, about 11 frames in all. After the loop curExtendPreSection holds the last
                // entry visited, or null if that one has fully collapsed.
                if (!this.mExtendPreSectionMap.isEmpty() && LineFeedAnimationLyricView.this.lfAnimationLyricExtendsDrawCallback != null) {

                    for (Iterator<Long> iterator = this.mExtendPreSectionMap.keySet().iterator(); iterator.hasNext(); ) {
                        Long offsetPos = iterator.next();
                        curExtendPreSection = this.mExtendPreSectionMap.get(offsetPos);
                        if (curExtendPreSection != null && curExtendPreSection.time < playTime) {
                            if (curExtendPreSection.state != 2) {
                                curExtendPreSection.state = 2;
                                this.extendPreGlobalOffset = 0;
                            }

                            // -2.1474836E9F 表示剩余高度尚未初始化
                            if (curExtendPreSection.remaining == -2.1474836E9F) {
                                curExtendPreSection.remaining = curExtendPreSection.height;
                            }

                            if (curExtendPreSection.remaining > 0.0F) {
                                curExtendPreSection.remaining -= curExtendPreSection.height * (float) this.refreshInterval / (float) LineFeedAnimationLyricView.this.mAnimationDuration * 2.5F;
                            } else {
                                curExtendPreSection.remaining = 0.0F;
                                if (LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                    LineFeedAnimationLyricView.this.lfAnimationLyricExtendsDrawCallback.onDrawExtendPreSection(null, null, null, this.mMusicPlayTime.get(), isPlaying(), null);
                                }
                                // 已收起的前奏内容不再参与本次绘制
                                curExtendPreSection = null;
                            }
                        }
                    }
                }

                // A section that is not yet collapsing holds playback at its own time. Modes 1 and
                // 2 always do; mode 0 only once the play time is within leadTime of the anchor
                // sentence. drawNextLine then also turns off the line-feed animation.
                if (curExtendPreSection != null && curExtendPreSection.state != 2) {
                    if (curExtendPreSection.mode == 1 || curExtendPreSection.mode == 2 || curExtendPreSection.mode == 0 && playTime > curExtendPreSection.endTime - curExtendPreSection.leadTime) {
                        drawNextLine = true;
                        playTime = curExtendPreSection.time;
                        if (this.mClickStateTime == curExtendPreSection.endTime - curExtendPreSection.leadTime - curExtendPreSection.fadeDuration) {
                            this.mClickStateTime = curExtendPreSection.endTime;
                        }
                    }
                }

                // The base view finds the current line from the play time minus the lyric's
                // offset, starting the search from the old line.
                this.currentLine = findCurrentLine(this.currentLine, this.lyric.sentences, playTime - this.lyric.flags);

                // 禁止当前行高亮
                boolean forbidLineAnimation = forbidLineHighlight();
                // 最终决定是否走动画逻辑
                boolean anyFinalAnimation = this.animationModeEnabled && !isTextLyric() && !drawNextLine;
                // On a line or font change the old animation is stopped. If the new line would
                // overflow at the highlight size it is re-wrapped with the highlight paint, and
                // the old line is re-wrapped back to normal wrapping.
                if (!isTextLyric() && (this.mFontSizeChanged || this.mLyricUIParamsChanged || this.mLastPlayLine != this.currentLine)) {
                    if (anyFinalAnimation && this.mLastPlayLine != this.currentLine) {
                        stopLineFeedAnimation();
                    }

                    boolean finalWrapByLongText = this.mWrapBySmallTextSize && this.hRenderPaint20.getTextSize() > this.nRenderPaint20.getTextSize() && isSentenceUiTooLarge(this.lyric.sentences.get(this.currentLine), this.hRenderPaint20);

                    if (this.animationModeEnabled && !this.mIsAnimationRunning && finalWrapByLongText && !forbidLineAnimation) {
                        reWrapLyricLine(this.currentLine, false);
                    }

                    if (this.mLastPlayLine != -1 && this.mLastPlayLine != this.currentLine) {
                        reWrapLyricLine(this.mLastPlayLine, true);
                    }
                }

                long animateTime = 0L;
                // A line change starts a feed unless highlighting is forbidden. While running,
                // elapsed time within the duration updates the paints; once it is past the
                // duration the feed is stopped, leaving the static layout.
                if (anyFinalAnimation) {
                    if (this.mLastPlayLine != this.currentLine && !forbidLineAnimation) {
                        initForStartAnimation(this.currentLine);
                    }

                    if (this.mIsAnimationRunning) {
                        animateTime = getCurrentUpTimeMillis() - this.mAnimationStartTime;
                        if (animateTime <= LineFeedAnimationLyricView.this.mAnimationDuration) {
                            refreshAnimationPaints(animateTime);
                        } else {
                            stopLineFeedAnimation();
                        }
                    }
                } else {
                    stopLineFeedAnimation();
                }

                // Stored after the change checks so the next frame sees no change until the line
                // really moves.
                this.mLastPlayLine = this.currentLine;

                // A click is consumed once. Its line gets a timer only when the found index is
                // above 0.
                if (this.mIsShowClickState) {
                    this.mIsShowClickState = false;
                    this.clickLine = findCurrentLine(this.currentLine, this.lyric.sentences, this.mClickStateTime - this.lyric.flags);
                    if (this.clickLine > 0) {
                        this.mClickStateStartTime = getCurrentUpTimeMillis();
                    }
                }

                // 正式开始准备绘制
                List sentenceList = this.lyric.sentences;
                List trSentenceList = null;
                if (Lyric.hasSentences(this.trLyric)) {
                    trSentenceList = this.trLyric.sentences;
                }

                int sentenceListSize = sentenceList.size();

                // 顶部指示点
                int selectLyricIndex = getSelectLyricIndex(LineFeedAnimationLyricView.this.highlightOffset);

                int i = findFirstDrawLine();
                int end = findLastDrawRect(selectLyricIndex);

                int offset = 0;

                // Clear record
                this.mSentencesYPositionRecord.clear();
                // 逻辑存在混合调用,必须确保要Scale/Highlight前提清空List
                LineFeedAnimationLyricView.this.mHighLightTextInfoList.clear();
                // All three lists are cleared together before anything is queued this frame.
                LineFeedAnimationLyricView.this.mHighLightScaleTextInfo.clear();
                LineFeedAnimationLyricView.this.mHighLightTextImageList.clear();
                boolean isProducerTagged = false; // 是否有Producer
                boolean isSpecialSentence = false; // 是否recLabel
                boolean curIsRtl = false; // 当前是否RTL
                int currentLineHeight = -1; // 当前行的行高

                // A positive sentenceNum limits drawing to that many sentences starting at the
                // current line.
                for (; i < sentenceListSize; ++i) {
                    if (this.sentenceNum > 0 && i > this.currentLine + this.sentenceNum - 1) {
                        break;
                    }
                    Sentence sentence = (Sentence) sentenceList.get(i);
                    // Invalid sentences are skipped entirely and get no recorded Y.
                    if (sentence != null && !SentenceUI20.isTextInvalid(sentence.text)) {
                        RenderPaint20 sRenderPaint20 = this.hRenderPaint20;
                        RenderPaint20 uRenderPaint20 = this.nRenderPaint20QRC;
                        RenderPaint20 cRenderPaint20 = this.cRenderPaint20;
                        RenderPaint20 trRenderPaint20_ = this.mHighLightTrPaint20;
                        // 当前句子是否高亮显示
                        boolean enableHighlightFlag = i == this.currentLine && !forbidLineAnimation;
                        // Cache动画资源
                        List<Bitmap> inAndOutBitMapCache = null;
                        Paint alphaPaint = null;
                        float drawScale = 1F;
                        int lineDrawMode = 0;

                        // These flags are declared outside the loop and only reassigned for
                        // non-empty text.
                        if (!TextUtils.isEmpty(sentence.text)) {
                            isProducerTagged = this.mIsShowGraphic && ProducerHelper.getInstance().isProducerTagged(sentence.text);
                            isSpecialSentence = this.mIsShowGraphic && RecLabelHelper.getInstance().isSpecialSentence(sentence);
                            curIsRtl = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR.isRtl(sentence.text, 0, sentence.text.length());
                        }

                        // 是否Scale逻辑
                        if (this.mIsAnimationRunning) {
                            // The leaving line uses the shrinking paints, bitmaps and alpha (draw
                            // mode 0); the entering line uses the growing ones (draw mode 1).
                            if (i == this.mLastPlayLine4Animation) {
                                sRenderPaint20 = this.mAnimationOutRenderPaint20;
                                inAndOutBitMapCache = this.mOutBitMapList;
                                drawScale = this.mTargetOutScale;
                                alphaPaint = this.mOutAlphaPaint;
                                trRenderPaint20_ = this.mAnimationOutRenderPaint20Tr;
                                lineDrawMode = 0;
                            } else if (i == this.currentLine) {
                                sRenderPaint20 = this.mAnimationInRenderPaint20;
                                uRenderPaint20 = this.mAnimationNRenderPaint20QRC;
                                cRenderPaint20 = this.mAnimationCRenderPaint20QRC;
                                inAndOutBitMapCache = this.mInBitMapList;
                                drawScale = this.mTargetInScale;
                                alphaPaint = this.mInAlphaPaint;
                                trRenderPaint20_ = this.mAnimationInRenderPaint20Tr;
                                lineDrawMode = 1;
                            }
                        }

                        // 前奏内容占用的高度
                        float extendHeight = 0.0F;
                        // Sentences at or after the section's anchor are pushed down by the
                        // section's remaining height, or by its full height while remaining is
                        // unset.
                        if (curExtendPreSection != null && sentence.startTime >= curExtendPreSection.endTime) {
                            extendHeight = curExtendPreSection.remaining == -2.1474836E9F ? curExtendPreSection.height : curExtendPreSection.remaining;
                        }


                        // 此时Y轴偏移量 this.mSentencesYPositionRecord -- with Scroller Delta
                        if (i < this.currentLine) {
                            this.mSentencesYPositionRecord.put(i, this.mNormalSentencesOffset.get(i));
                        } else if (i == this.currentLine) {
                            int curLineY;
                            // During a feed the current line moves along the eased curve from
                            // origin to target, and its pre-section shift grows with the same
                            // factor.
                            if (this.mIsAnimationRunning) {
                                float factor = this.mAnimationInterpolator.getInterpolation((float) animateTime / LineFeedAnimationLyricView.this.mAnimationDuration);
                                curLineY = (int) ((float) this.mCurrentLineOriginY + (float) (this.mCurrentLineTargetY - this.mCurrentLineOriginY) * factor);
                                extendHeight = (int) (extendHeight * factor);
                            } else {
                                curLineY = this.mNormalSentencesOffset.get(i);
                            }

                            this.mSentencesYPositionRecord.put(i, (int) ((float) curLineY + extendHeight));
                        } else if (i == this.currentLine + 1) {
                            int nextLineY;
                            if (this.mIsAnimationRunning) {
                                float factor = (float) animateTime / LineFeedAnimationLyricView.this.mAnimationDuration;
                                factor = this.mAnimationInterpolator.getInterpolation(factor);
                                nextLineY = (int) ((float) this.mNextLineOriginY + (float) (this.mNextLineTargetY - this.mNextLineOriginY) * factor);
                                extendHeight = (int) (extendHeight * factor);
                            } else {
                                // 紧跟在当前行之后
                                nextLineY = this.mSentencesYPositionRecord.get(this.currentLine) + getSentenceHeight(this.currentLine, !forbidLineAnimation);
                                nextLineY += this.sentenceMargin;
                            }

                            // Without animation, for a sentence strictly after the anchor, the
                            // shift is subtracted here and added back when recorded, so the next
                            // line stays at its computed Y. For example, 430 becomes 330 and is
                            // recorded as 430.
                            if (curExtendPreSection != null && (sentence.startTime > curExtendPreSection.endTime && !this.mIsAnimationRunning)) {
                                nextLineY = (int) ((float) nextLineY - extendHeight);
                            }

                            this.mSentencesYPositionRecord.put(i, (int) ((float) nextLineY + extendHeight));
                            // The next line's displacement from its natural offset moves every
                            // later sentence by the same amount. With a natural 400 and an actual
                            // 430, a sentence at 520 is drawn at 550.
                            offset = nextLineY - this.mNormalSentencesOffset.get(i);
                        } else {
                            this.mSentencesYPositionRecord.put(i, (int) ((float) (this.mNormalSentencesOffset.get(i) + offset) + extendHeight));
                        }

                        // Remembered for the next line change, so the old line's height is
                        // measured with the paint it actually used.
                        if (i == this.currentLine) {
                            this.mLastPlayLineIsHighlight = enableHighlightFlag;
                        }

                        List layouts = sentence.getUILines();

                        // Main text uses the highlight or animation paint only when highlighted
                        // and not a text lyric; translation text is highlighted unless that is
                        // forbidden.
                        RenderPaint20 highlightSRenderPaint20 = enableHighlightFlag && !isTextLyric() ? sRenderPaint20 : this.nRenderPaint20;
                        RenderPaint20 highlightTrRenderPaint20 = enableHighlightFlag && !this.mForbidTrHighlight ? trRenderPaint20_ : this.trRenderPaint20;
                        if (!enableHighlightFlag || isTextLyric()) {
                            sRenderPaint20 = this.nRenderPaint20;
                        }

                        // The selected line is recoloured on copies, so the shared paints keep
                        // their colours.
                        if (selectLyricIndex == i && !isTextLyric()) {
                            highlightSRenderPaint20 = highlightSRenderPaint20.copy();
                            highlightSRenderPaint20.setColor(trRenderPaint20_.getColor());
                            highlightTrRenderPaint20 = highlightTrRenderPaint20.copy();
                            highlightTrRenderPaint20.setColor(trRenderPaint20_.getColor());
                        }

                        if (isProducerTagged || isSpecialSentence) {
                            sRenderPaint20 = highlightSRenderPaint20.copy();
                            sRenderPaint20.setColor(trRenderPaint20_.getColor());
                        }

                        int sentenceOffsetY = this.mSentencesYPositionRecord.get(i);
                        // A section anchored on this sentence that is not collapsing is drawn
                        // right above it: from the sentence top minus its height, half a margin
                        // and offsetY. With a top of 1000, a height of 120, a margin of 20 and
                        // offsetY 0 this is 870..990. Gravity 5 is RIGHT and 17 is CENTER.
                        if (curExtendPreSection != null && (curExtendPreSection.endTime == sentence.startTime && curExtendPreSection.state != 2)) {
                            curExtendPreSection.state = 1;
                            float extendOffsetX = curExtendPreSection.startX;
                            switch (this.horizontalGravity) {
                                case 5:
                                    extendOffsetX = getMeasuredWidth() - curExtendPreSection.width - curExtendPreSection.startX;
                                    break;
                                case 17:
                                    extendOffsetX = (getMeasuredWidth() - curExtendPreSection.width) / 2.0F;
                            }

                            // Stored so onLayout adds the section height to an immediate scroll
                            // target.
                            this.extendPreGlobalOffset = (int) curExtendPreSection.height;
                            // 当前高亮行起作用
                            if (enableHighlightFlag && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                // For the highlighted line with a highlight callback the rect is
                                // in screen coordinates and the canvas passed is null; otherwise
                                // it is drawn into this canvas in content coordinates.
                                this.extendPreRect.set(extendOffsetX, (float) (sentenceOffsetY - ((ViewGroup) getParent()).getScrollY()) - curExtendPreSection.height - (float) this.sentenceMargin / 2.0F - curExtendPreSection.offsetY, extendOffsetX + curExtendPreSection.width, (float) (sentenceOffsetY - ((ViewGroup) getParent()).getScrollY()) - (float) this.sentenceMargin / 2.0F - curExtendPreSection.offsetY);
                                LineFeedAnimationLyricView.this.lfAnimationLyricExtendsDrawCallback.onDrawExtendPreSection(null, alphaPaint, this.extendPreRect, this.mMusicPlayTime.get(), isPlaying(), curExtendPreSection);
                            } else {
                                this.extendPreRect.set(extendOffsetX, (float) sentenceOffsetY - curExtendPreSection.height - (float) this.sentenceMargin / 2.0F - curExtendPreSection.offsetY, extendOffsetX + curExtendPreSection.width, (float) sentenceOffsetY - (float) this.sentenceMargin / 2.0F - curExtendPreSection.offsetY);
                                LineFeedAnimationLyricView.this.lfAnimationLyricExtendsDrawCallback.onDrawExtendPreSection(canvas, alphaPaint, this.extendPreRect, this.mMusicPlayTime.get(), isPlaying(), curExtendPreSection);
                            }
                        }

                        int uiLineOffsetY = sentenceOffsetY;
                        int maxLine = 0;
                        boolean lineBitmapDrawn = false;
                        int uiLinesCount = layouts.size();

                        for (int j = 0; j < uiLinesCount; ++j) {
                            // 是否为rtl
                            int realIndex = curIsRtl ? (uiLinesCount - j) - 1 : j;
                            SentenceUI20 ui = (SentenceUI20) layouts.get(realIndex);

                            // 行数超过maxLyricLine时只绘制部分行
                            if (uiLinesCount > this.maxLyricLine) {
                                if (this.currentLine == i) {
                                    if (maxLine >= this.maxLyricLine || (ui.getStartTime() >= playTime || ui.getEndTime() < playTime) && ui.getEndTime() < playTime && realIndex < uiLinesCount - this.maxLyricLine) {
                                        continue;
                                    }

                                    ++maxLine;
                                } else if (this.currentLine > i ? realIndex < uiLinesCount - this.maxLyricLine : realIndex >= this.maxLyricLine) {
                                    continue;
                                }
                            }

                            if (ui != null && !SentenceUI20.isTextInvalid(ui.mText)) {
                                // A gap goes before every UI line except the first (the last for
                                // RTL) and only below the cap. Type 40 uses the fake gap, and
                                // label sentences a third of the sentence margin.
                                if (curIsRtl ? realIndex != uiLinesCount - 1 && realIndex < this.maxLyricLine : realIndex != 0 && realIndex < this.maxLyricLine) {
                                    uiLineOffsetY += this.lyric.type != 40 ? (isSpecialSentence ? this.sentenceMargin / 3 : this.lineMargin) : this.lineMarginFake;
                                }

                                // Screen Y of this UI line, used for entries handed to the
                                // highlight callback, which draws outside this canvas.
                                int screenOffsetY = uiLineOffsetY - ((ViewGroup) getParent()).getScrollY();
                                List<ImageUI20> imageUI20List = ((SentenceUI20) layouts.get(realIndex)).getImageUI20List();
                                // Bitmap path: the cached line is scaled by the animation scale
                                // and positioned by gravity. The current line is queued with a
                                // pooled rect when the highlight callback exists; otherwise it is
                                // drawn with the animated alpha.
                                if (shouldLineBitmapAnimation(i, inAndOutBitMapCache, realIndex) && inAndOutBitMapCache.get(realIndex) != null) {
                                    Bitmap bitmap = inAndOutBitMapCache.get(realIndex);
                                    float drawWidth = bitmap.getWidth() * drawScale;
                                    float drawHeight = bitmap.getHeight() * drawScale;
                                    float offsetX = getOffsetX(drawWidth);
                                    lineBitmapDrawn = true;
                                    if (i == this.currentLine && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                        RectF rectF = RectFObjectPool.rectPool.obtain();
                                        rectF.set(offsetX, (float) screenOffsetY, offsetX + drawWidth, (float) screenOffsetY + drawHeight);
                                        LineFeedAnimationLyricView.this.mHighLightScaleTextInfo.add(HighLightScaleTextInfo.pool.obtain().init(i, true, !LineFeedAnimationLyricView.this.mOuterScroller.isFinished(), isProducerTagged, isSpecialSentence, enableHighlightFlag, null, rectF, bitmap, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), alphaPaint));
                                    } else {
                                        this.rectFForDraw.set(offsetX, (float) uiLineOffsetY, offsetX + drawWidth, (float) uiLineOffsetY + drawHeight);
                                        canvas.drawBitmap(bitmap, null, this.rectFForDraw, alphaPaint);
                                    }

                                    if (isProducerTagged || isSpecialSentence) {
                                        for (ImageUI20 ui20 : imageUI20List) {
                                            Bitmap bmp = ui20.getHighlightImage();
                                            if (bmp != null) {
                                                float iconWidth = bmp.getWidth() * drawScale;
                                                float iconHeight = bmp.getHeight() * drawScale;
                                                // Icons scale with the bitmap. The leaving line
                                                // takes its x from the normal layout, the entering
                                                // line from the highlight layout, and the icon is
                                                // centred in the highlight line height.
                                                float iconLeft = ui20.getHighLightOffsetX() + this.mLyricGenerateUIParams.highlightPadding * drawScale;
                                                if (lineDrawMode == 0) {
                                                    iconLeft = ui20.getNormalOffsetX() + this.mLyricGenerateUIParams.normalPadding * drawScale;
                                                }

                                                if (i == this.currentLine && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                                    int iconTop = (int) ((float) (uiLineOffsetY - ((ViewGroup) getParent()).getScrollY()) + ((float) highlightSRenderPaint20.getLineHeight() - iconHeight) / 2.0F);
                                                    RectF rectF = RectFObjectPool.rectPool.obtain();
                                                    rectF.set(iconLeft, (float) iconTop, iconLeft + iconWidth, (float) iconTop + iconHeight);
                                                    LineFeedAnimationLyricView.this.mHighLightTextImageList.add(HighLightImageInfo.pool.obtain().init(true, isProducerTagged, isSpecialSentence, true, ui20, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), iconLeft, (float) iconTop, null, rectF, null, alphaPaint));
                                                } else {
                                                    int iconTop = (int) ((float) uiLineOffsetY + ((float) highlightSRenderPaint20.getLineHeight() - iconHeight) / 2.0F);
                                                    this.rectImgForDraw.set(iconLeft, (float) iconTop, iconLeft + iconWidth, (float) iconTop + iconHeight);
                                                    canvas.drawBitmap(bmp, null, this.rectImgForDraw, alphaPaint);
                                                    ui20.drawCircleImage(canvas, bmp, null, this.rectImgForDraw, alphaPaint);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Text path for type 20 highlighted, QRC-enabled,
                                    // left-to-right lines: drawn directly (gradient or graphic
                                    // variant) without a callback, otherwise queued with both
                                    // paint sets. Type 10 follows the same split with the LRC
                                    // draws.
                                    if (this.lyric.type == 20 && enableHighlightFlag && this.enableQrc && !curIsRtl) {
                                        if (LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback == null) {
                                            ui.setForceAlpha(LineFeedAnimationLyricView.this.mForceAlpha);
                                            if (!isProducerTagged && !isSpecialSentence) {
                                                if (this.mColors != null) {
                                                    ui.drawGradientQRC20(canvas, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), playTime, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20, this.mColors, this.mPositions);
                                                } else {
                                                    ui.drawQRC20(canvas, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), playTime, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20);
                                                }
                                            } else if (this.mColors != null) {
                                                ui.drawGradientQRC30(canvas, this.mLyricGenerateUIParams, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), playTime, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20, this.mColors, this.mPositions);
                                            } else {
                                                ui.drawQRC30(canvas, this.mLyricGenerateUIParams, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), playTime, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20);
                                            }
                                        } else {
                                            LineFeedAnimationLyricView.this.mHighLightTextInfoList.add(HighLightTextInfo.pool.obtain().init(i, false, lineBitmapDrawn, !LineFeedAnimationLyricView.this.mOuterScroller.isFinished(), isProducerTagged, isSpecialSentence, true, true, LineFeedAnimationLyricView.this.mForceAlpha, curIsRtl, ui, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), screenOffsetY, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20, sRenderPaint20, this.mColors, this.mPositions));
                                        }
                                    } else if (this.lyric.type == 10 && enableHighlightFlag && !curIsRtl) {
                                        if (LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback == null) {
                                            if (!isProducerTagged && !isSpecialSentence) {
                                                if (this.mColors != null) {
                                                    ui.drawGradientLRC20(canvas, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), highlightSRenderPaint20, enableHighlightFlag, this.mColors, this.mPositions);
                                                } else {
                                                    ui.drawLRC20(canvas, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), highlightSRenderPaint20, enableHighlightFlag);
                                                }
                                            } else if (this.mColors != null) {
                                                ui.drawGradientLRC30(canvas, this.mLyricGenerateUIParams, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), highlightSRenderPaint20, sRenderPaint20, enableHighlightFlag, this.mColors, this.mPositions);
                                            } else {
                                                ui.drawLRC30(canvas, this.mLyricGenerateUIParams, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), highlightSRenderPaint20, sRenderPaint20, enableHighlightFlag);
                                            }
                                        } else {
                                            LineFeedAnimationLyricView.this.mHighLightTextInfoList.add(HighLightTextInfo.pool.obtain().init(i, false, lineBitmapDrawn, !LineFeedAnimationLyricView.this.mOuterScroller.isFinished(), isProducerTagged, isSpecialSentence, true, false, LineFeedAnimationLyricView.this.mForceAlpha, curIsRtl, ui, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), screenOffsetY, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20, sRenderPaint20, this.mColors, this.mPositions));
                                        }
                                    } else if (i == this.currentLine && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                        LineFeedAnimationLyricView.this.mHighLightTextInfoList.add(HighLightTextInfo.pool.obtain().init(i, false, lineBitmapDrawn, !LineFeedAnimationLyricView.this.mOuterScroller.isFinished(), isProducerTagged, isSpecialSentence, enableHighlightFlag, false, LineFeedAnimationLyricView.this.mForceAlpha, curIsRtl, ui, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), screenOffsetY, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20, sRenderPaint20, null, null));
                                    } else if (!isProducerTagged && !isSpecialSentence) {
                                        ui.drawLRC20(canvas, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), highlightSRenderPaint20, enableHighlightFlag);
                                    } else {
                                        ui.drawLRC30(canvas, this.mLyricGenerateUIParams, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), highlightSRenderPaint20, sRenderPaint20, enableHighlightFlag);
                                    }

                                    // Image icons in the text path use the highlight geometry on
                                    // highlighted QRC lines and the normal geometry otherwise; the
                                    // current line's icons are queued when a callback exists.
                                    if (isProducerTagged || isSpecialSentence) {
                                        for (ImageUI20 ui20 : imageUI20List) {
                                            if (this.lyric.type == 20 && enableHighlightFlag && this.enableQrc) {
                                                if (i == this.currentLine && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                                    int iconTop = uiLineOffsetY - ((ViewGroup) getParent()).getScrollY() + (highlightSRenderPaint20.getLineHeight() - ui20.getHighlightHeight()) / 2;
                                                    LineFeedAnimationLyricView.this.mHighLightTextImageList.add(HighLightImageInfo.pool.obtain().init(lineBitmapDrawn, isProducerTagged, isSpecialSentence, true, ui20, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), ui20.getHighLightOffsetX() + this.mLyricGenerateUIParams.highlightPadding, iconTop, null, null, highlightSRenderPaint20, null));
                                                    continue;
                                                }
                                                int iconTop = uiLineOffsetY + (highlightSRenderPaint20.getLineHeight() - ui20.getHighlightHeight()) / 2;
                                                ui20.drawHighlightCircleImage(canvas, ui20.getHighLightOffsetX() + this.mLyricGenerateUIParams.highlightPadding, iconTop, highlightSRenderPaint20, isSpecialSentence);
                                                continue;
                                            }
                                            if (i == this.currentLine && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                                int iconTop = uiLineOffsetY - ((ViewGroup) getParent()).getScrollY() + (highlightSRenderPaint20.getLineHeight() - ui20.getNormalHeight()) / 2;
                                                LineFeedAnimationLyricView.this.mHighLightTextImageList.add(HighLightImageInfo.pool.obtain().init(lineBitmapDrawn, isProducerTagged, isSpecialSentence, false, ui20, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), ui20.getNormalOffsetX() + this.mLyricGenerateUIParams.normalPadding, iconTop, null, null, sRenderPaint20, null));
                                                continue;
                                            }
                                            int iconTop = uiLineOffsetY + (highlightSRenderPaint20.getLineHeight() - ui20.getNormalHeight()) / 2;
                                            ui20.drawNormalCircleImage(canvas, ui20.getNormalOffsetX() + this.mLyricGenerateUIParams.normalPadding, iconTop, sRenderPaint20, isSpecialSentence);
                                        }
                                    }
                                }

                                // For unhighlighted sentences this paint is the normal paint, so
                                // the advance matches the size the line was drawn at.
                                uiLineOffsetY += highlightSRenderPaint20.getLineHeight();
                            }
                        }

                        //  副行部分
                        if (trSentenceList != null && i < trSentenceList.size() && !isTextLyric()) {
                            // Translation lines follow the main lines: trMargin before the first
                            // (last for RTL) and lineMargin between the rest.
                            List trUILines = ((Sentence) trSentenceList.get(i)).getUILines();
                            int uiLinesSize1 = trUILines.size();

                            for (int j = 0; j < uiLinesSize1; ++j) {
                                int realIndex = curIsRtl ? uiLinesSize1 - j - 1 : j;
                                SentenceUI20 ui = (SentenceUI20) trUILines.get(realIndex);

                                if (ui != null && !SentenceUI20.isTextInvalid(ui.mText)) {
                                    int yOffset;
                                    if (curIsRtl) {
                                        if (realIndex != uiLinesSize1 - 1 && realIndex < this.maxLyricLine) {
                                            yOffset = uiLineOffsetY + this.lineMargin;
                                        } else {
                                            yOffset = uiLineOffsetY + this.trMargin;
                                        }
                                    } else if (realIndex != 0 && realIndex < this.maxLyricLine) {
                                        yOffset = uiLineOffsetY + this.lineMargin;
                                    } else {
                                        yOffset = uiLineOffsetY + this.trMargin;
                                    }

                                    if (i == this.currentLine && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                        int screenOffsetY = yOffset - ((ViewGroup) getParent()).getScrollY();
                                        LineFeedAnimationLyricView.this.mHighLightTextInfoList.add(HighLightTextInfo.pool.obtain().init(i, true, lineBitmapDrawn, !LineFeedAnimationLyricView.this.mOuterScroller.isFinished(), false, false, enableHighlightFlag, false, false, curIsRtl, ui, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), screenOffsetY, null, highlightTrRenderPaint20, null, null, null, null));
                                    } else {
                                        ui.drawLRC20(canvas, 0, yOffset + highlightTrRenderPaint20.getBaseLine(), highlightTrRenderPaint20, enableHighlightFlag);
                                    }

                                    uiLineOffsetY = yOffset + highlightTrRenderPaint20.getLineHeight();
                                }
                            }
                        }

                        // The footer appears under the sentence whose end time equals its time,
                        // one line height plus lineMargin below the last drawn line.
                        if (this.mFooterSection != null && this.mFooterSection.time == sentence.startTime + sentence.duration && LineFeedAnimationLyricView.this.lfAnimationLyricExtendsDrawCallback != null) {
                            float offsetX = this.mFooterSection.offsetX;
                            float offsetY = highlightSRenderPaint20.getLineHeight() + uiLineOffsetY + this.lineMargin;
                            this.footerRect.set(offsetX, offsetY, offsetX + this.mFooterSection.width, offsetY + this.mFooterSection.height);
                            LineFeedAnimationLyricView.this.lfAnimationLyricExtendsDrawCallback.onDrawFooterSection(canvas, this.nRenderPaint20.copy(), this.footerRect, this.mMusicPlayTime.get(), isPlaying(), this.mFooterSection);
                        }

                        //  点击状态
                        if (i == this.clickLine) {
                            // The click background lasts mClickStateDuration: it fades in over the
                            // first 15%, holds, and fades out over the last 25%. With a highlight
                            // alpha of 255 and factor 0.1, the alpha is about 12 at 7.5%, 25 in
                            // the middle and 12 at 87.5%.
                            float elapsed = getCurrentUpTimeMillis() - this.mClickStateStartTime;
                            if (elapsed <= LineFeedAnimationLyricView.this.mClickStateDuration) {
                                float progress = elapsed / LineFeedAnimationLyricView.this.mClickStateDuration;
                                if (progress <= 0.15F) {
                                    this.mClickBgPaint.setColor(Util4Common.withAlpha((int) (this.mHiLightAlpha * this.mClickBgAlphaFactor * progress / 0.15F), this.nRenderPaint20.getColor()));
                                } else if (progress >= 0.75F) {
                                    this.mClickBgPaint.setColor(Util4Common.withAlpha((int) (this.mHiLightAlpha * this.mClickBgAlphaFactor * (1.0F - progress) / 0.25F), this.nRenderPaint20.getColor()));
                                } else {
                                    this.mClickBgPaint.setColor(Util4Common.withAlpha((int) (this.mHiLightAlpha * this.mClickBgAlphaFactor), this.nRenderPaint20.getColor()));
                                }

                                float radius = Util4Common.dpToPx(getContext(), this.hRenderPaint20.getBaseLine() / this.mClickBgRoundRadiusFactor);
                                // The background covers the full width from half a margin above
                                // the sentence to half a margin below its last drawn line.
                                this.clickRoundRectF.set(0.0F, sentenceOffsetY - this.sentenceMargin / 2.0F, this.measuredWidth, uiLineOffsetY + this.sentenceMargin / 2.0F);
                                canvas.drawRoundRect(this.clickRoundRectF, radius, radius, this.mClickBgPaint);
                            } else {
                                // Once the duration has passed, the click is forgotten and later
                                // frames draw no background.
                                this.clickLine = -1;
                                this.mClickStateStartTime = 0;
                            }
                        }

                        if (this.currentLine == i) {
                            currentLineHeight = highlightSRenderPaint20.getLineHeight();
                        }

                        // The sentence that crosses the limit is still drawn; only the ones after
                        // it are skipped.
                        if (this.mSentencesYPositionRecord.get(i) > end) {
                            break;
                        }
                    }
                }

                // 绘制透出整体高亮
                if (LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null && (!LineFeedAnimationLyricView.this.mHighLightTextInfoList.isEmpty() || !LineFeedAnimationLyricView.this.mHighLightScaleTextInfo.isEmpty())) {
                    LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback.onDrawHighlights(LineFeedAnimationLyricView.this.mHighLightTextInfoList, LineFeedAnimationLyricView.this.mHighLightScaleTextInfo, LineFeedAnimationLyricView.this.mHighLightTextImageList);

                    for (HighLightTextInfo info : LineFeedAnimationLyricView.this.mHighLightTextInfoList) {
                        HighLightTextInfo.pool.recycle(info);
                    }

                    for (HighLightScaleTextInfo info : LineFeedAnimationLyricView.this.mHighLightScaleTextInfo) {
                        HighLightScaleTextInfo.pool.recycle(info);
                        RectF rect = info.rect;
                        if (rect != null) {
                            RectFObjectPool.rectPool.recycle(rect);
                        }
                    }

                    for (HighLightImageInfo info : LineFeedAnimationLyricView.this.mHighLightTextImageList) {
                        HighLightImageInfo.pool.recycle(info);
                        RectF rect = info.rect;
                        if (rect != null) {
                            RectFObjectPool.rectPool.recycle(rect);
                        }
                    }
                }

                // Follow scroll only when the current line was drawn and no feed is running, since
                // a feed already scrolled in initForStartAnimation. The target is getCurrentLineY
                // of the recorded Y, and the scroll is skipped while a collapsing section is on
                // screen or when the target is unchanged.
                if (!isTextLyric() && -1 != currentLineHeight && !this.mIsAnimationRunning) {
                    // 前奏内容展开且后续行仍在绘制时不滚动
                    boolean shouldScroll = !(curExtendPreSection != null && this.animationModeEnabled && curExtendPreSection.state == 2 && i >= this.currentLine);

                    int scrollToY = getCurrentLineY(this.mSentencesYPositionRecord.get(this.currentLine), currentLineHeight);
                    // A pending immediate jump is left to onLayout instead of being animated here.
                    if (!this.mScrollImmediatelyOnce && shouldScroll && LineFeedAnimationLyricView.this.mLastScrollY != scrollToY) {
                        LineFeedAnimationLyricView.this.scrollToPosWithAnimation(scrollToY);
                    }
                }
            }

            // The one-shot flags and the font flag are cleared after every onDraw, even when
            // canDraw failed and nothing was drawn.
            this.mFontSizeChanged = false;
            this.mScrollImmediatelyOnce = false;
            this.mScaleAnimationClosedOnce = false;
        }

        @Override
        public void seek(long timeMs) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[841] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(timeMs, this, 73930).isSupported) {
                return;
            }
            if (lyric != null) {
                // The lyric's offset is removed before the base seek, the section check and
                // storing the time.
                timeMs -= lyric.flags;
            }
            super.seek(timeMs);

            if (!mExtendPreSectionMap.isEmpty()) {
                // 结果取决于遍历到的最后一个起始时间是否早于当前时间
                boolean forward = false;
                for (long section : mExtendPreSectionMap.keySet()) {
                    forward = section < timeMs;
                }
                // When sections are dropped, the callback is told with nulls so it can clear what
                // it drew.
                if (forward) {
                    mExtendPreSectionMap.clear();
                    extendPreGlobalOffset = 0;
                    if(lfAnimationLyricExtendsDrawCallback != null){
                        lfAnimationLyricExtendsDrawCallback.onDrawExtendPreSection(null, null, null, mMusicPlayTime.get(), isPlaying(), null);
                    }
                }
            }

            mMusicPlayTime.set(timeMs);
            // Any running feed is stopped so the next frame draws the new position without
            // animation.
            stopLineFeedAnimation();
            invalidate();
        }

        public void setLineFeedAnimationMode(int mode) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[840] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(mode, this, 73927).isSupported) {
                return;
            }
            mLineFeedAnimationMode = mode;
            // Only positive modes animate. Turning animation off also turns off wrapping by the
            // smaller size, and turning it back on does not restore that.
            animationModeEnabled = mode > 0;
            if(!animationModeEnabled){
                setWrapBySmallTextSize(false);
            }
        }

        public void setHorizontalPadding(int horizontalPadding) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[840] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(horizontalPadding, this, 73926).isSupported) {
                return;
            }
            // Only stored; onMeasure recomputes contentWidth, and the x offsets change from the
            // next draw.
            this.horizontalPadding = horizontalPadding;
        }

        public void setHorizontalGravity(int gravity) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[845] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(gravity, this, 73968).isSupported) {
                return;
            }
            this.horizontalGravity = gravity;
            requestLayout();
            invalidate();
        }

        public void setLineMargin(int lineMargin) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[842] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(lineMargin, this, 73943).isSupported) {
                return;
            }
            this.lineMargin = lineMargin;
            requestLayout();
            invalidate();
        }

        @Override
        public void setHColor(int color) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[841] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 73933).isSupported) {
                return;
            }
            // The current-word paint follows the highlight colour; then the copies are rebuilt.
            cRenderPaint20.setColor(color);
            super.setHColor(color);
            initLFAnimationParams();
            invalidate();
        }

        @Override
        public void setHGradientColor(@ColorInt @Nullable int[] colors, @Nullable float[] positions) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[841] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{colors, positions}, this, 73934).isSupported) {
                return;
            }
            // The gradient itself lives in the base view; only the animation copies are refreshed
            // here.
            super.setHGradientColor(colors, positions);
            initLFAnimationParams();
            invalidate();
        }

        public void setHTextSize(float fontSize) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[842] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(fontSize, this, 73939).isSupported) {
                return;
            }
            // The current-word and normal QRC paints follow the highlight size, so a QRC line
            // keeps one size for sung and unsung parts.
            hRenderPaint20.setTextSize(fontSize);
            cRenderPaint20.setTextSize(fontSize);
            nRenderPaint20QRC.setTextSize(fontSize);
            mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        public void setHBold(boolean bold) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[842] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(bold, this, 73942).isSupported) {
                return;
            }
            // Applied to the three paints that draw highlighted text.
            isBoldH = bold;
            hRenderPaint20.setFakeBoldText(bold);
            cRenderPaint20.setFakeBoldText(bold);
            nRenderPaint20QRC.setFakeBoldText(bold);
            mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        @Override
        public void setColor(int color) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[841] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 73932).isSupported) {
                return;
            }
            // The base sets the normal colour; the copies are rebuilt so the animation starts from
            // it.
            super.setColor(color);
            initLFAnimationParams();
            invalidate();
        }

        public void setLFAnimationInterpolator(Interpolator interpolator) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[842] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(interpolator, this, 73938).isSupported) {
                return;
            }
            // A null interpolator keeps the current one.
            if(interpolator != null)
                this.mAnimationInterpolator = interpolator;
        }

        /**
         * Replaces all sections. Each section's start time is moved to the start of the sentence
         * whose time range contains it. Sentences must be in ascending time, because the search
         * stops once the distance grows. Sentences at 0, 5000 and 9000, each 4000 long, map a
         * section at 6000 to 5000.
         */
        public void setExtendPreSection(List<ExtendPreSection> allPreSections) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[800] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(allPreSections, this, 73606).isSupported) {
                return;
            }
            boolean needRedraw = false;
            // 清除原有预加载section
            if (!mExtendPreSectionMap.isEmpty()) {
                mExtendPreSectionMap.clear();
                needRedraw = true;
            }
            if (!allPreSections.isEmpty() && lyric != null) {
                ArrayList<Sentence> sentences = new ArrayList<Sentence>(lyric.sentences);
                for (ExtendPreSection preSection : allPreSections) {
                    // A section that falls in no sentence keeps its own time as its key.
                    long bestMatchStartTime = preSection.startTime;//初始相等
                    long minDiff = Long.MAX_VALUE;//初始最大
                    for (Sentence sentence : sentences) {
                        long curSentenceEndTime = sentence.startTime + sentence.duration;//当前句的结束时间
                        long diff = Math.abs(sentence.startTime - preSection.startTime); //当前句的开始时间和预期时间的差值
                        if (diff > minDiff) {//如果当前句和预期的差值比最小差值大，就跳出
                            break;
                        }
                        //预期时间落在当前句的时间范围内
                        if (curSentenceEndTime > preSection.startTime
                                && sentence.startTime <= preSection.startTime) {
                            bestMatchStartTime = sentence.startTime;
                            minDiff = diff;
                        }
                    }
                    preSection.startTime = bestMatchStartTime;
                    preSection.anchorTime = bestMatchStartTime;
                    // Two sections that map to the same sentence share a key, and the later one
                    // replaces the earlier.
                    mExtendPreSectionMap.put(bestMatchStartTime, preSection);
                }
                needRedraw = true;
            }
            if (needRedraw) {
                extendPreGlobalOffset = 0;
                // Line state is reset so the next draw treats the current line as new and the
                // layout includes the sections.
                currentLine = -1;
                mLastPlayLine = -1;
                requestLayout();
                invalidate();
            }
        }

        public void setFooterSection(FooterSection footerSection) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[800] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(footerSection, this, 73602).isSupported) {
                return;
            }
            // Only a different object triggers the reset and relayout; the end time is still
            // filled in for the same object.
            boolean needRedraw = footerSection != mFooterSection;
            if (lyric != null && lyric.sentences != null && !lyric.sentences.isEmpty() && footerSection != null) {
                Sentence lastSentence = lyric.sentences.get(lyric.sentences.size() - 1);
                if (lastSentence != null) {
                    footerSection.lyricEndTime = lastSentence.startTime + lastSentence.duration;
                }
            }
            mFooterSection = footerSection;
            if (needRedraw) {
                currentLine = -1;
                mLastPlayLine = -1;
                requestLayout();
                invalidate();
            }
        }

        public void setClickStateTime(long clickStateTime, boolean vibrate) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[840] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{clickStateTime, vibrate}, this, 73923).isSupported) {
                return;
            }
            // A negative time is ignored. The flag is consumed by the next onDraw.
            if (clickStateTime >= 0) {
                mIsShowClickState = true;
                mClickStateTime = clickStateTime;
                if (vibrate) {
                    Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // A 20 ms pulse: with amplitude 1 on API 26 and later, with the plain
                            // duration call before that.
                            vibrator.vibrate(VibrationEffect.createOneShot(20, 1));
                        } else {
                            vibrator.vibrate(20);
                        }
                    }
                }
            }
        }

        public void setClickBgAlphaFactor(float factor) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[840] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(factor, this, 73924).isSupported) {
                return;
            }
            mClickBgAlphaFactor = factor;
        }

        public void setClickBgRoundRadiusFactor(int factor) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[840] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(factor, this, 73925).isSupported) {
                return;
            }
            mClickBgRoundRadiusFactor = factor;
        }

        public void setFirstDrawLineOffset(int offset) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[845] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(offset, this, 73965).isSupported) {
                return;
            }
            mFirstDrawLineOffset = offset;
        }

        public void setLastDrawLineOffset(int offset) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[845] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(offset, this, 73966).isSupported) {
                return;
            }
            mLastDrawLineOffset = offset;
        }

        public void setBottomMargin(int margin) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[842] & 1) > 0 && SwordProxy.proxyOneArg(margin, this, 73937).isSupported) {
                return;
            }
            // A negative margin is clamped to 0.
            mBottomMargin = margin < 0 ? 0 : margin;
            requestLayout();
            invalidate();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[802] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, 73618).isSupported) {
                return;
            }
            // The width is taken from the spec whatever its mode, and contentWidth removes the
            // padding on both sides.
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            contentWidth = measuredWidth - horizontalPadding * 2;
            if (contentWidth > 0) {

                // Lines are regenerated when fonts changed or fitsSize returns true for the
                // current width and gravity.
                if (lyric != null && (mFontSizeChanged || lyric.fitsSize(measuredWidth, horizontalGravity))) {
                    mLyricUIParamsChanged = true;
                    mLyricGenerateUIParams.setPaints(hRenderPaint20, nRenderPaint20, measuredWidth);
                    mLyricGenerateUIParams.setGravity(horizontalGravity);
                    mLyricGenerateUIParams.setHorizontalPadding(horizontalPadding);
                    // 选择用于换行计算的画笔
                    RenderPaint20 wrapRenderPaint20 = hRenderPaint20.getTextSize() > nRenderPaint20.getTextSize() ?
                            (mWrapBySmallTextSize ? nRenderPaint20 : hRenderPaint20) :
                            (mWrapBySmallTextSize ? hRenderPaint20 : nRenderPaint20);
                    mLyricGenerateUIParams.setWrapPaint(wrapRenderPaint20);
                    lyric.measureParams(mLyricGenerateUIParams);

                    if(mIsShowGraphic){
                        lyric.generateWrappedLines(mLyricGenerateUIParams);
                    }else{
                        lyric.generateLines(mLyricGenerateUIParams);
                    }
                }

                if (trLyric != null && (mFontSizeChanged || trLyric.fitsSize(measuredWidth, horizontalGravity))) {
                    mLyricUIParamsChanged = true;
                    mTransLyricGenerateUIParams.setPaints(trRenderPaint20, trRenderPaint20, measuredWidth);
                    mTransLyricGenerateUIParams.setGravity(horizontalGravity);
                    mTransLyricGenerateUIParams.setHorizontalPadding(horizontalPadding);
                    trLyric.generateLines(mTransLyricGenerateUIParams);
                }

                // Offsets must be empty before calHeight appends to them.
                mNormalSentencesOffset.clear();
                measuredHeight = calHeight();

                // 为当前句额外预留高度
                if (lyric != null && currentLine > -1 && currentLine < lyric.getLineCount()) {
                    // Extra height for the current sentence, three highlight line heights per
                    // line. With 2 lines of 60 this adds 360, so an enlarged current line never
                    // runs out of content.
                    measuredHeight += 3 * lyric.sentences.get(currentLine).getLineCount() * hRenderPaint20.getLineHeight();
                }

                LyricLog.info(TAG, "measuredWidth = " + measuredWidth + ", measuredHeight = " + measuredHeight + ", contentWidth = " + contentWidth);
            }else {
                LyricLog.warn(TAG, "measuredWidth = " + measuredWidth + ", measuredHeight = " + measuredHeight + ", contentWidth = " + contentWidth);
                // With no content width the offsets stay empty, so canDraw fails until a later
                // measure succeeds; measuredHeight keeps its previous value.
                mNormalSentencesOffset.clear();
            }
            // Both dimensions are forced exactly, so this view is as tall as the layout calHeight
            // produced, whatever the ScrollView offers.
            super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        }

        @Override
        public void requestLayout() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[801] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 73616).isSupported) {
                return;
            }
            super.requestLayout();
            // Clearing the offsets makes canDraw fail until onMeasure recomputes them, so no frame
            // draws with stale positions.
            mNormalSentencesOffset.clear();
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[804] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{changed, l, t, r, b}, this, 73634).isSupported) {
                return;
            }
            // Layout runs before draw in a frame, so a one-shot immediate flag is still set here
            // and the jump happens before the following onDraw clears it.
            if (currentLine != -1 && mNormalSentencesOffset.size() > currentLine && canDraw()) {
                int highLightLyricLineHeight = -1;
                if (hRenderPaint20 != null && nRenderPaint20 != null) {
                    highLightLyricLineHeight = forbidLineHighlight() ? nRenderPaint20.getLineHeight() : hRenderPaint20.getLineHeight();
                }
                int curOffset = mNormalSentencesOffset.get(currentLine).intValue();
                if (!isTextLyric()
                        && -1 != highLightLyricLineHeight
                        && curOffset >= 0
                        && !mIsAnimationRunning
                        ) {
                    // The pre-section height is added so the jump target leaves room for an
                    // expanded section above the line.
                    int absoluteY = getCurrentLineY(curOffset, highLightLyricLineHeight) + extendPreGlobalOffset;
                    // 歌词切换后立马更新位置
                    if (mScrollImmediatelyOnce) {
                        LineFeedAnimationLyricView.this.scrollToPosImmediately(absoluteY);
                    }
                }
            }
            super.onLayout(changed, l, t, r, b);
        }

        @Override
        public void setLyric(Lyric... lyrics) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[799] >> 1) & 1) > 0) {
                if (SwordProxy.proxyOneArg(lyrics, this, 73594).isSupported) {
                    return;
                }
            }
            this.mLyrics = lyrics;
            boolean lyricNotChanged = true;
            if (lyrics == null || lyrics.length <= 0) {
                this.lyric = null;
                this.trLyric = null;
                lyricNotChanged = false;
            } else {
                if (lyrics[0] != null) {
                    Lyric lyric = this.lyric;
                    // The lyric counts as unchanged only when a non-empty old lyric has the same
                    // key as the new first lyric; either way fresh copies replace the stored
                    // lyrics.
                    lyricNotChanged = lyric != null && !lyric.isEmpty() && this.lyric.isSameKey(lyrics[0]);
                    this.lyric = new Lyric(lyrics[0]);
                } else {
                    this.lyric = null;
                    lyricNotChanged = false;
                }
                int secondIndex = this.mSecondLyricIndex.get();
                // The translation comes from mSecondLyricIndex; an index outside the array or a
                // null entry gives no translation.
                if (secondIndex <= -1 || lyrics.length <= secondIndex) {
                    this.trLyric = null;
                } else {
                    Lyric secondLyric = lyrics[secondIndex];
                    if (secondLyric != null) {
                        this.trLyric = new Lyric(secondLyric);
                    } else {
                        this.trLyric = null;
                    }
                }
            }
            // A new main lyric drops all sections and line state and requests a new layout.
            if (!lyricNotChanged) {
                this.mExtendPreSectionMap.clear();
                this.extendPreGlobalOffset = 0;
                this.currentLine = -1;
                this.mLastPlayLine = -1;
                requestLayout();
                invalidate();
            }
            LyricLog.info(LineFeedAnimationLyricView.TAG, "[setLyric] lyricNotChanged: " + lyricNotChanged);
        }

        public void setMaxLyricLine(int maxLyricLine) {
            byte[] switches = SwordSwitches.switches7;
            boolean changed = false;
            if (switches != null && ((switches[828] >> 1) & 1) > 0) {
                if (SwordProxy.proxyOneArg(maxLyricLine, this, 73826).isSupported) {
                    return;
                }
            }
            // Relayout happens only when the cap changes.
            if (this.maxLyricLine != maxLyricLine) {
                changed = true;
            }
            this.maxLyricLine = maxLyricLine;
            if (changed) {
                requestLayout();
                invalidate();
            }
        }

        public void setMaxTrLyricLine(int maxTrLyricLine) {
            byte[] switches = SwordSwitches.switches7;
            boolean changed = false;
            if (switches != null && ((switches[828] >> 2) & 1) > 0) {
                if (SwordProxy.proxyOneArg(maxTrLyricLine, this, 73827).isSupported) {
                    return;
                }
            }
            if (this.maxTrLyricLine != maxTrLyricLine) {
                changed = true;
            }
            this.maxTrLyricLine = maxTrLyricLine;
            if (changed) {
                requestLayout();
                invalidate();
            }
        }

        public void setScaleAnimationClosedOnce() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[844] >> 0) & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73953).isSupported) {
                    return;
                }
            }
            // Consumed by the next startLineFeedAnimation and cleared at the end of the next
            // onDraw.
            this.mScaleAnimationClosedOnce = true;
        }

        public void setScrollImmediatelyOnce() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[843] >> 7) & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73952).isSupported) {
                    return;
                }
            }
            // Read by onLayout and initForStartAnimation, and cleared at the end of the next
            // onDraw.
            this.mScrollImmediatelyOnce = true;
        }

        public void setScrollToMiddle(boolean scrollToMiddle) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[846] >> 1) & 1) > 0) {
                if (SwordProxy.proxyOneArg(scrollToMiddle, this, 73970).isSupported) {
                    return;
                }
            }
            // calHeight reads it at the next measure; no relayout is requested here.
            this.mScrollToMiddle = scrollToMiddle;
        }

        public void setSecondLyricIndex(int index) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[843] >> 1) & 1) > 0) {
                if (SwordProxy.proxyOneArg(index, this, 73946).isSupported) {
                    return;
                }
            }
            // The feed is stopped before the translation changes, because its positions were
            // computed with the old translation heights.
            stopLineFeedAnimation();
            this.mSecondLyricIndex.set(index);
            Lyric[] lyrics = this.mLyrics;
            if (lyrics != null && index > -1 && lyrics.length > index && lyrics[index] != null) {
                this.trLyric = new Lyric(this.mLyrics[index]);
            } else {
                this.trLyric = null;
            }
            // The view jumps to the new layout without scale animation.
            setScrollImmediatelyOnce();
            setScaleAnimationClosedOnce();
            requestLayout();
            invalidate();
        }

        public void setSentenceMargin(int sentenceMargin) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[842] >> 7) & 1) > 0) {
                if (SwordProxy.proxyOneArg(sentenceMargin, this, 73944).isSupported) {
                    return;
                }
            }
            // Relayout because sentence margins are part of every offset.
            this.sentenceMargin = sentenceMargin;
            requestLayout();
            invalidate();
        }

        public void setShowGraphic(boolean showGraphic) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[840] >> 1) & 1) > 0) {
                if (SwordProxy.proxyOneArg(showGraphic, this, 73922).isSupported) {
                    return;
                }
            }
            // No relayout; the new choice applies when lines are next regenerated.
            this.mIsShowGraphic = showGraphic;
        }

        @Override
        public void setTRColor(int color) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[841] >> 6) & 1) > 0) {
                if (SwordProxy.proxyOneArg(color, this, 73935).isSupported) {
                    return;
                }
            }
            // The base sets the translation colour; the highlight copy is rebuilt from it.
            super.setTRColor(color);
            initLFAnimationParams();
            invalidate();
        }

        public void setTextSize(float textSize) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[842] >> 3) & 1) > 0) {
                if (SwordProxy.proxyOneArg(textSize, this, 73940).isSupported) {
                    return;
                }
            }
            // Only the normal paint changes; the highlight size is left as it was.
            this.nRenderPaint20.setTextSize(textSize);
            this.mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        public void setTopMargin(int topMargin) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[841] >> 7) & 1) > 0) {
                if (SwordProxy.proxyOneArg(topMargin, this, 73936).isSupported) {
                    return;
                }
            }
            // A negative margin is clamped to 0; it is the offset of the first sentence.
            this.mTopMargin = topMargin >= 0 ? topMargin : 0;
            requestLayout();
            invalidate();
        }

        public void setTrMargin(int trMargin) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[843] >> 0) & 1) > 0) {
                if (SwordProxy.proxyOneArg(trMargin, this, 73945).isSupported) {
                    return;
                }
            }
            // The same value is the translation margin and the line gap for type 40 lyrics.
            this.trMargin = trMargin;
            this.lineMarginFake = trMargin;
            requestLayout();
            invalidate();
        }

        public void setTrTextSize(float textSize) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[842] >> 4) & 1) > 0) {
                if (SwordProxy.proxyOneArg(textSize, this, 73941).isSupported) {
                    return;
                }
            }
            // Translation size affects sentence heights, so lines are regenerated at the next
            // measure.
            this.trRenderPaint20.setTextSize(textSize);
            this.mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        public void setTypeFace(Typeface typeface) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[845] >> 2) & 1) > 0) {
                if (SwordProxy.proxyOneArg(typeface, this, 73963).isSupported) {
                    return;
                }
            }
            // All five text paints get the typeface before the animation copies are rebuilt from
            // them.
            this.hRenderPaint20.setTypeface(typeface);
            this.nRenderPaint20.setTypeface(typeface);
            this.cRenderPaint20.setTypeface(typeface);
            this.trRenderPaint20.setTypeface(typeface);
            this.nRenderPaint20QRC.setTypeface(typeface);
            this.mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        public void setVerticalGravity(int verticalGravity) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[845] >> 6) & 1) > 0) {
                if (SwordProxy.proxyOneArg(verticalGravity, this, 73967).isSupported) {
                    return;
                }
            }
            // Only a redraw; the next follow scroll uses the new gravity in getCurrentLineY.
            this.verticalGravity = verticalGravity;
            invalidate();
        }

        public void setWrapBySmallTextSize(boolean wrapBySmallTextSize) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[840] >> 0) & 1) > 0) {
                if (SwordProxy.proxyOneArg(wrapBySmallTextSize, this, 73921).isSupported) {
                    return;
                }
            }
            // No relayout; onMeasure uses it at the next line regeneration.
            this.mWrapBySmallTextSize = wrapBySmallTextSize;
        }

        @Override
        public void start() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[841] >> 0) & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73929).isSupported) {
                    return;
                }
            }
            // A feed from before the pause is stopped, and the next frame takes its time from the
            // stored value.
            super.start();
            stopLineFeedAnimation();
            this.mIsPlaying.set(true);
            this.mFirstPlayDraw.set(true);
        }

        @Override
        public void stop() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[840] >> 7) & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73928).isSupported) {
                    return;
                }
            }
            // The stored time is kept, so a later draw shows the position where playback stopped.
            super.stop();
            this.mIsPlaying.set(false);
            stopLineFeedAnimation();
        }

        public void toggleRefreshOnce() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[846] >> 2) & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73971).isSupported) {
                    return;
                }
            }
            // Only schedules a redraw with the current state.
            invalidate();
        }

        /**
         * Attribute constructor; same id and initialisation as the plain constructor.
         */
        public InnerLyricView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            // The fields keep their declared defaults (no line limit, translation lyric at index 1,
            // scrolling to the middle on). A fixed id is set on the inner view, so only one such
            // view should live under a single parent.
            setId(R.id.inner_lyric_view);
            initLyricView();
        }
    }
}
