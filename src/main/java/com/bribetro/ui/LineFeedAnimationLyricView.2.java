package com.bribetro.ui;

import android.os.Looper;
import android.view.animation.Interpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;
import com.bribetro.base.ExtendPreSection;
import com.bribetro.base.FooterSection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.List;

/**
 * 滚行播放控件
 */
public class LineFeedAnimationLyricView extends ScrollView implements LyricViewInterface {

    protected InnerLyricView innerLyricView;

    protected Scroller mOuterScroller;

    protected boolean mIsOuterScrolling = false;

    private int mLastScrollY = 0;

    private int mScrollOffset = 0;

    /**
     * Cubic Bezier with control points (0.3, 0.98) and (1, 1): the curve reaches almost full
     * progress early, so outer scrolls start fast and ease into the target.
     */
    private Interpolator mScrollAnimationInterpolator = PathInterpolatorCompat.create(0.3f, 0.98f, 1f, 1f);

    /**
     * Duration of the animated outer scroll used by scrollToPosWithAnimation, cast to int for
     * Scroller.startScroll.
     */
    private long mAnimationDuration = OUTER_SCROLLER_DURATION;

    /**
     * Listeners are added under the instance lock, and duplicates are kept.
     */
    private ArrayList<UserInitiateScrollingListener> mUserInitiateScrollingListenerList = new ArrayList<UserInitiateScrollingListener>();

    private boolean mForceUseHighlightAlpha = true;

    private boolean mForceAlpha = false;

    private LFAnimationLyricExtendsDrawCallback lfAnimationLyricExtendsDrawCallback = null;

    /**
     * 注册用户的滚动监听
     *
     * @param listener
     */
    public synchronized void registerUserScrollingListener(UserInitiateScrollingListener listener) {
        // When the switch bit is set and the proxy reports the call as supported, the method
        // returns without running its own body. The same guard opens every method below.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[854] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 74040).isSupported) {
            return;
        }
        // The same listener may be added more than once, and nothing here removes it.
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

    public void scrollToPosImmediately(int pos) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[855] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(pos, this, 74044).isSupported) {
            return;
        }
        // A new target is ignored while an outer or inner scroll is still running, so the running
        // scroll finishes first.
        if (mIsOuterScrolling || isScrolling()) {
            return;
        }
        // The view scrolls to pos minus mScrollOffset. For example, pos 500 with offset 100
        // targets scrollY 400.
        int delta = pos - mScrollOffset - mOuterScroller.getFinalY();
        int currentDelta = Math.abs(getScrollY() - mOuterScroller.getFinalY());
        // Returns only when the target already equals the scroller's final Y and the view actually
        // sits there. If the view has drifted from finalY, it still jumps back.
        if (delta == 0 && currentDelta <= 0) {
            return;
        }

        // finalY is set before the stop so that the stop leaves the scroller's end position at the
        // new target.
        mOuterScroller.setFinalY(pos - mScrollOffset);
        stopScrollWithAnimation();
        scrollTo(getScrollX(), pos - mScrollOffset);
        // 最后记录下pos
        mLastScrollY = pos;

        invalidate();
    }

    public void scrollToPosWithAnimation(int pos) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[855] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(pos, this, 74043).isSupported) {
            return;
        }
        if (mIsOuterScrolling || isScrolling()) {
            return;
        }
        // Same early exit as scrollToPosImmediately. Target 400 with finalY 400 and scrollY 400
        // does nothing.
        int delta = pos - mScrollOffset - mOuterScroller.getFinalY();
        int currentDelta = Math.abs(getScrollY() - mOuterScroller.getFinalY());
        if (delta == 0 && currentDelta <= 0) {
            return;
        }

        // Moves the scroller's end to where the view really is, so the animation starts from the
        // visible position and not from an earlier, unreached target.
        if (getScrollY() != mOuterScroller.getFinalY()) {
            mOuterScroller.setFinalY(getScrollY());
        }
        stopScrollWithAnimation();
        // The delta is measured from the synced start. With scrollY 350, pos 500 and offset 100,
        // the scroll animates 350 to 400, a dy of 50.
        int currentDelta2 = pos - mScrollOffset - mOuterScroller.getFinalY();
        mOuterScroller.startScroll(mOuterScroller.getFinalX(), mOuterScroller.getFinalY(), 0, currentDelta2, (int) mAnimationDuration);
        // 最后记录下pos
        mLastScrollY = pos;

        // invalidate triggers the draw pass that advances mOuterScroller.
        invalidate();
    }

    @Override
    public void seek(final long time) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[849] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(time, this, 73994).isSupported) {
            return;
        }
        // innerLyricView is only touched on the main thread. Calls from other threads are posted,
        // so they run later and in posting order.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches71 = SwordSwitches.switches7;
                    if (switches71 != null && (switches71[767] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 73343).isSupported) {
                        return;
                    }
                    // time is captured as a final value, so the posted seek uses the value from
                    // the call, not a later one.
                    innerLyricView.seek(time);
                }
            });
        } else {
            innerLyricView.seek(time);
        }
    }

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
                    // Order matters here. Scroll locks and auto-scroll are cleared first, and the
                    // one-shot flags are set before seek so that this seek jumps without the
                    // scroll or scale animation.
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
     * Like seekImmediatelyLocation but without the one-shot flags, so the inner view scrolls to
     * the new line with its usual animation.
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
     * Applies on the main thread, posting when called from elsewhere.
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
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[856] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(clickBgAlphaFactor, this, 74053).isSupported) {
            return;
        }
        // Does nothing if the inner view has not been created yet. The same null check is used by
        // the other direct setters below.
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
     * The list reference is handed over as is, so later changes by the caller may be seen by the
     * inner view.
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

    public void setFirstDrawLineOffset(final int offset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[853] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(offset, this, 74029).isSupported) {
            return;
        }
        // Runs on the calling thread without posting and without a null check, unlike
        // setExtendPreSection.
        innerLyricView.setFirstDrawLineOffset(offset);
    }

    /**
     * 设置歌词尾部特殊行Section
     *
     * @param footerSection
     */
    public void setFooterSection(@Nullable final FooterSection footerSection) {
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
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[867] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(forceAlpha, this, 74142).isSupported) {
            return;
        }
        // Only stores the flag. Nothing here redraws or refreshes the inner view.
        mForceAlpha = forceAlpha;
    }

    /**
     * 由调用方强制开启高亮alpha
     *
     * @param useHighlightAlpha
     */
    public void setForceUseHighlightAlpha(boolean useHighlightAlpha) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[867] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(useHighlightAlpha, this, 74141).isSupported) {
            return;
        }
        // The inner view's line-feed animation parameters are rebuilt right away so that the new
        // alpha mode takes effect.
        mForceUseHighlightAlpha = useHighlightAlpha;
        if (innerLyricView != null) {
            innerLyricView.initLFAnimationParams();
        }
    }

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

    public void setHGradientColor(@ColorInt @Nullable final int[] colors, @Nullable final float[] positions) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[851] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{colors, positions}, this, 74014).isSupported) {
            return;
        }
        // A null colors array is accepted. A non-null one needs at least two entries, since a
        // gradient needs two stops.
        if (colors != null && colors.length < 2) {
            throw new IllegalArgumentException("[setHGradientColor] 颜色参数需要设置至少两个颜色值");
        }

        // Each color needs a matching position. For example, 3 colors need 3 positions, and null
        // positions is allowed.
        if (positions != null && colors.length != positions.length) {
            throw new IllegalArgumentException("[setHGradientColor] 颜色参数和位置参数的数组长度必须相同！");
        }

        // Argument checks throw on the caller's thread before anything is posted, so bad input
        // never reaches the main thread.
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
     * Applies on the main thread, posting when called from elsewhere.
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
        // The gravity value is passed to the inner view unchanged.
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
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[856] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(horizontalPadding, this, 74055).isSupported) {
            return;
        }
        if (innerLyricView != null) {
            innerLyricView.setHorizontalPadding(horizontalPadding);
        }
    }

    /**
     * Sets the inner view's line animation curve, which is separate from the outer scroll curve
     * below.
     */
    public void setLFAnimationInterpolator(Interpolator lfAnimationInterpolator) {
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
        // null keeps the current curve and scroller. A non-null curve replaces mOuterScroller with
        // a fresh one, so any scroll running on the old scroller is dropped and finalY starts
        // again from the new scroller.
        if (interpolator != null) {
            mScrollAnimationInterpolator = interpolator;
            mOuterScroller = new Scroller(getContext(), mScrollAnimationInterpolator);
        }
    }

    public void setLastDrawLineOffset(final int offset) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[853] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(offset, this, 74030).isSupported) {
            return;
        }
        // Runs on the calling thread without posting and without a null check.
        innerLyricView.setLastDrawLineOffset(offset);
    }

    /**
     * 常规LineFeedAnimationLyricView的扩展绘制回调
     *
     * @param lfAnimationLyricExtendsDrawCallback LineFeedAnimationLyricView的扩展绘制回调
     */
    public void setLfAnimationLyricExtendsDrawCallback(LFAnimationLyricExtendsDrawCallback lfAnimationLyricExtendsDrawCallback) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[849] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(lfAnimationLyricExtendsDrawCallback, this, 73996).isSupported) {
            return;
        }
        // Only stored here. It is read during drawing.
        this.lfAnimationLyricExtendsDrawCallback = lfAnimationLyricExtendsDrawCallback;
    }

    /**
     * 用户操作时候的监听器
     */
    public interface UserInitiateScrollingListener {
        /**
         * Called when the user starts scrolling the lyrics.
         */
        public void onUserScrolling();

        /**
         * Called when the view goes back to following the playing line on its own.
         */
        public void onAutoScrollToPlayingPosition();
    }
}
