/*
 * A ScrollView that stacks a lyric view and two draggable bars, one for the start and one for the
 * end, so the user can pick a range of lyrics. Touching a bar sets the shared mScrollState.
 * onTouchEvent then sends moves to onTouchBar, which places the bar, clamps it with adjustMargin
 * and passes the bar centres to the lyric view as the selected pixel range. When a bar is dragged
 * to an edge, mAutoScroller starts a steady scroll that computeScroll applies frame by frame while
 * carrying the bar along. On release, stopScroll snaps both bars to sentence gaps that the lyric
 * view reports.
 */
package com.bribetro.ui.lyricselector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.bribetro.R;
import com.bribetro.common.LyricLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 歌词选择滚动容器，通过拖动开始和结束标识选择歌词区间。
 */

public class LyricSelectorView extends ScrollView {
    /**
     * Log tag passed to LyricLog.debug in triggerAutoScroll and stopScroll.
     */
    private static final String TAG = "LyricSelectorView";

    /**
     * Only this two-argument constructor is declared. init needs the attribute set to read the
     * lyric padding attributes.
     */
    public LyricSelectorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    // 普通状态
    protected static final int STATE_DEFAULT = 0;
    // 矩形标志区定位
    protected static final int STATE_START_BAR = 1;
    // 矩形标志区即将顶端越界
    protected static final int STATE_START_BAR_AUTO_UP = 2;
    // 矩形标志区即将底端越界
    protected static final int STATE_START_BAR_AUTO_DOWN = 3;
    // 精彩区域定位
    protected static final int STATE_END_BAR = 4;
    // 精彩区域即将顶端越界
    protected static final int STATE_END_BAR_AUTO_UP = 5;
    // 精彩区域即将底端越界
    protected static final int STATE_END_BAR_AUTO_DOWN = 6;

    /**
     * Shared drag state. The bar listener, onTouchEvent and autoScrollStateChange write it;
     * computeScroll, computeScrollBars and triggerAutoScroll read it. STATE_DEFAULT lets touches
     * scroll the container normally.
     */
    protected int mScrollState = STATE_DEFAULT;

    /**
     * 歌词控件
     */
    protected SimpleLyricView mLyricView;
    /**
     * 矩形标志区
     */
    protected ViewGroup mStartBar;

    /**
     * 精彩区域
     */
    protected ViewGroup mEndBar;

    /**
     * 滚动控制对象
     */
    protected Scroller mAutoScroller;

    /**
     * Subtracted from the start bar's margin in the edge tests of autoScrollStateChange; at zero
     * those tests compare the margin directly.
     */
    private final int MIN_BAR_DISTANCE = 0;
    /**
     * 矩阵标识和精彩区域高亮标识的位置界限
     */
    private int[][] BAR_LOC_THRESHOLD = new int[3][2];

    /**
     * Lower bound for the lyric top padding, set once in onMeasure to half the start bar height
     * rounded up. A start bar at margin 0 has its centre at that height, so the padding keeps the
     * first line from starting above the highest centre the bar can reach.
     */
    private int minLyricMarginTop = 0;
    /**
     * Bottom counterpart of minLyricMarginTop, derived from the end bar height.
     */
    private int minLyricMarginBottom = 0;

    @SuppressLint("ClickableViewAccessibility")
    private OnTouchListener mBarOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When this switch bit is set and the proxy reports support, the proxy's result
            // replaces the rest of the method. Every method below opens with the same guard, each
            // with its own bit and key.
            if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[920] >> 5) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{v, event}, this, 74566);
                if (sp.isSupported) {
                    return (boolean) sp.result;
                }
            }
            // A down event chooses which bar is being dragged. Up or cancel returns to the default
            // state.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (v == mStartBar) {
                        mScrollState = STATE_START_BAR;
                    } else if (v == mEndBar) {
                        mScrollState = STATE_END_BAR;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mScrollState = STATE_DEFAULT;
                    break;
            }
            return false;
        }
    };

    /**
     * Builds the view tree, wires the bars and applies the padding attributes. It runs only from
     * the constructor, before any measure pass.
     */
    private void init(Context context, AttributeSet attributeSet) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[920] >> 6) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{context, attributeSet}, this, 74567);
            if (sp.isSupported) {
                return;
            }
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added explicitly. ScrollView accepts only one
        // direct child, so this container must stay the only child.
        View container = layoutInflater.inflate(R.layout.lyric_selector_container,
                this, false);
        this.addView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL));

        // findViewById searches the newly added container, so these ids must exist in that layout.
        mLyricView = findViewById(R.id.lyric_selector_lyric);
        mStartBar = findViewById(R.id.lyric_selector_start_bar);
        mEndBar = findViewById(R.id.lyric_selector_end_bar);

        // Both bars share one listener, so a single mScrollState tracks whichever bar was touched
        // last.
        mStartBar.setOnTouchListener(mBarOnTouchListener);
        mEndBar.setOnTouchListener(mBarOnTouchListener);

        // A linear interpolator gives the endless scrolls started in triggerAutoScroll a constant
        // speed.
        mAutoScroller = new Scroller(context, new LinearInterpolator());
        ViewGroup.MarginLayoutParams lyricLayoutParams;
        // The cast assumes the lyric view's parent uses margin-based layout params. Left and right
        // padding attributes become margins, while top and bottom become the lyric view's own
        // padding.
        lyricLayoutParams = (ViewGroup.MarginLayoutParams) mLyricView.getLayoutParams();

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LyricSelector, 0, 0);
        int paddingTop = typedArray.getDimensionPixelSize(R.styleable.LyricSelector_lyric_padding_top, 0);
        lyricLayoutParams.leftMargin = typedArray.getDimensionPixelSize(R.styleable.LyricSelector_lyric_padding_left, 0);
        lyricLayoutParams.rightMargin = typedArray.getDimensionPixelSize(R.styleable.LyricSelector_lyric_padding_right, 0);
        int paddingBottom = typedArray.getDimensionPixelSize(R.styleable.LyricSelector_lyric_padding_bottom, 0);
        // The minimums are still 0 here because onMeasure has not run yet. This only turns zero or
        // negative padding into 0; onMeasure raises the values later.
        mLyricView.setLyricPaddingTop(paddingTop <= minLyricMarginTop ? minLyricMarginTop : paddingTop);
        mLyricView.setLyricPaddingBottom(paddingBottom <= minLyricMarginBottom ? minLyricMarginBottom : paddingBottom);
        // The TypedArray must be recycled after its last read.
        typedArray.recycle();
    }

    /**
     * Runs after super measures the children so it can use their measured heights. It keeps the
     * clamp limits and minimum paddings up to date for adjustMargin.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[920] >> 7) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, 74568);
            if (sp.isSupported) {
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Row 0 holds the start bar margin range and leaves room for the end bar below it. Row 1
        // holds the end bar range, and row 2 holds the minimum gap between the two margins.
        // Example: lyric 1000, start bar 40 and end bar 60 give start in [0, 900], end in [40,
        // 940] and a gap of at least 40.
        BAR_LOC_THRESHOLD[0][0] = 0;
        BAR_LOC_THRESHOLD[0][1] = mLyricView.getMeasuredHeight() - mStartBar.getMeasuredHeight() - mEndBar.getMeasuredHeight();
        BAR_LOC_THRESHOLD[1][0] = mStartBar.getMeasuredHeight();
        BAR_LOC_THRESHOLD[1][1] = mLyricView.getMeasuredHeight() - mEndBar.getMeasuredHeight();
        BAR_LOC_THRESHOLD[2][0] = mStartBar.getMeasuredHeight();

        // Computed only once, after the bar has a real height. Ceil handles odd heights, so 45
        // gives 23. The padding is raised only if it is smaller than the minimum.
        if (minLyricMarginTop <= 0 && mStartBar.getMeasuredHeight() > 0) {
            minLyricMarginTop = (int) Math.ceil(mStartBar.getMeasuredHeight() / 2.0);
            if (mLyricView.getLyricPaddingTop() < minLyricMarginTop) {
                mLyricView.setLyricPaddingTop(minLyricMarginTop);
            }
        }

        // Same one-time rule for the bottom padding, based on the end bar height.
        if (minLyricMarginBottom <= 0 && mEndBar.getMeasuredHeight() > 0) {
            minLyricMarginBottom = (int) Math.ceil(mEndBar.getMeasuredHeight() / 2.0);
            if (mLyricView.getLyricPaddingBottom() < minLyricMarginBottom) {
                mLyricView.setLyricPaddingBottom(minLyricMarginBottom);
            }
        }
    }

    /**
     * The proxy guard aside, this decides whether a touch scrolls the container or drags a bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[921] & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(event, this, 74569);
            if (sp.isSupported) {
                return (boolean) sp.result;
            }
        }
        // On release after a bar drag, the state is reset first and the bars are then snapped. The
        // reset also sends this up event to super below.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mScrollState != STATE_DEFAULT) {
                mScrollState = STATE_DEFAULT;
                stopScroll();
            }
        }
        // Down always reaches ScrollView so it can track the gesture. While a bar is active, every
        // other event moves the bar and is consumed, so the finger does not scroll the container.
        if (mScrollState == STATE_DEFAULT || event.getAction() == MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        } else {
            onTouchBar(mScrollState, event);
            return true;
        }
    }

    /**
     * 设置选中的时间区间，并将容器滚动到开始标识处
     *
     * @param startTime 矩形开始时间
     * @param endTime   矩形结束时间
     */
    public void setSelectedRange(long startTime, long endTime) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[922] >> 2) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{startTime, endTime}, this, 74579);
            if (sp.isSupported) {
                return;
            }
        }
        // The start bar centre goes on the top edge of the start sentence (index 0), and the end
        // bar centre goes on the bottom edge of the end sentence (index 1). getHeight is the
        // laid-out height, which is 0 before the first layout.
        RelativeLayout.LayoutParams startLayoutParams = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
        startLayoutParams.topMargin = mLyricView.getSentenceUILocation(startTime)[0] - mStartBar.getHeight() / 2;
        RelativeLayout.LayoutParams endLayoutParams = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();
        endLayoutParams.topMargin = mLyricView.getSentenceUILocation(endTime)[1] - mEndBar.getHeight() / 2;
        // STATE_DEFAULT makes adjustMargin push the end bar down when the gap is too small.
        safeUpdateBarLocations(startLayoutParams, endLayoutParams, STATE_DEFAULT);
        // With STATE_DEFAULT, autoScrollStateChange returns false, so this call starts no auto
        // scroll.
        triggerAutoScroll(startLayoutParams, endLayoutParams, STATE_DEFAULT);

        // 强制触发StartBar的滚动，表现上就是StartBar指定了容器滚动到的位置。
        scrollTo(getScrollX(), startLayoutParams.topMargin);
    }

    /**
     * Reads the selection from the lyric view, which updateSelectedArea keeps current; returns 0
     * when there is no lyric view.
     */
    public long getSelectedStartTime() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[922] >> 3) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 74580);
            if (sp.isSupported) {
                return (long) sp.result;
            }
        }
        return mLyricView != null ? mLyricView.getSelectedStartTime() : 0;
    }

    /**
     * End counterpart of getSelectedStartTime, also 0 without a lyric view.
     */
    public long getSelectedEndTime() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[922] >> 4) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 74581);
            if (sp.isSupported) {
                return (long) sp.result;
            }
        }
        return mLyricView != null ? mLyricView.getSelectedEndTime() : 0;
    }

    /**
     * 安全更新StartBar和EndBar的位置
     *
     * @param startLayoutParams StartBar的布局参数
     * @param endLayoutParams   EndBar的布局参数
     * @param state             滚动状态
     */
    private void safeUpdateBarLocations(RelativeLayout.LayoutParams startLayoutParams,
                                        RelativeLayout.LayoutParams endLayoutParams,
                                        int state) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[921] >> 7) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{startLayoutParams, endLayoutParams, state}, this, 74576);
            if (sp.isSupported) {
                return;
            }
        }
        // Clamps first, so the lyric view always gets bar centres inside the limits. Example:
        // margin 100 with bar height 40 selects from pixel 120.
        adjustMargin(startLayoutParams, endLayoutParams, state);
        mLyricView.updateSelectedArea(startLayoutParams.topMargin + mStartBar.getHeight() / 2, endLayoutParams.topMargin + mEndBar.getHeight() / 2);
    }

    /**
     * 触发自动滚动
     *
     * @param startLayoutParams StartBar的布局参数
     * @param endLayoutParams   EndBar的布局参数
     * @param state             滚动状态
     */
    private void triggerAutoScroll(RelativeLayout.LayoutParams startLayoutParams,
                                   RelativeLayout.LayoutParams endLayoutParams,
                                   int state) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[921] >> 3) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{startLayoutParams, endLayoutParams, state}, this, 74572);
            if (sp.isSupported) {
                return;
            }
        }
        // Continues only when autoScrollStateChange has just changed mScrollState. Repeated moves
        // in the same state do nothing.
        if (!autoScrollStateChange(startLayoutParams, endLayoutParams, state)) {
            return;
        }

        // Starting requires an idle scroller, and the target state is read back from mScrollState.
        if (mAutoScroller.isFinished()) {
            // 准备滚动
            switch (mScrollState) {
                case STATE_END_BAR_AUTO_UP:
                case STATE_START_BAR_AUTO_UP:
                    LyricLog.debug(TAG, "STATE_START_BAR_AUTO_UP");
                    // A distance and duration of Integer.MAX_VALUE give about one pixel per
                    // millisecond with no practical end; computeScroll clamps at the content
                    // edges. invalidate gets computeScroll called on the next frame.
                    mAutoScroller.startScroll(0, getScrollY(), 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    invalidate();
                    break;
                case STATE_END_BAR_AUTO_DOWN:
                case STATE_START_BAR_AUTO_DOWN:
                    LyricLog.debug(TAG, "STATE_START_BAR_AUTO_DOWN");
                    mAutoScroller.startScroll(0, getScrollY(), 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
                    invalidate();
                    break;
            }
        } else {
            // A running scroll is stopped once the state has dropped back to a plain bar state,
            // meaning the finger left the edge zone. stopScroll also snaps the bars.
            if (!mAutoScroller.isFinished()) {
                // 判断是否停止滚动
                switch (mScrollState) {
                    case STATE_START_BAR:
                    case STATE_END_BAR:
                        stopScroll();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Edits both layout params in place and applies them. state decides which bar gives way when
     * they come too close.
     */
    public void adjustMargin(RelativeLayout.LayoutParams startLayoutParams, RelativeLayout.LayoutParams endLayoutParams, int state) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[922] & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{startLayoutParams, endLayoutParams, state}, this, 74577);
            if (sp.isSupported) {
                return;
            }
        }
        // Without a measured lyric view the limits are unreliable, so both bars start from 0
        // before clamping.
        if (mLyricView.getMeasuredHeight() == 0) {
            // 歌词控件未测量时位置归零
            startLayoutParams.topMargin = 0;
            endLayoutParams.topMargin = 0;
        }
        // 将StartBar和EndBar限制在位置界限内
        // StartBar位置微调
        if (startLayoutParams.topMargin < BAR_LOC_THRESHOLD[0][0]) {
            startLayoutParams.topMargin = BAR_LOC_THRESHOLD[0][0];
        }
        if (startLayoutParams.topMargin > BAR_LOC_THRESHOLD[0][1]) {
            startLayoutParams.topMargin = BAR_LOC_THRESHOLD[0][1];
        }

        // EndBar位置微调
        if (endLayoutParams.topMargin < BAR_LOC_THRESHOLD[1][0]) {
            endLayoutParams.topMargin = BAR_LOC_THRESHOLD[1][0];
        }
        if (endLayoutParams.topMargin > BAR_LOC_THRESHOLD[1][1]) {
            endLayoutParams.topMargin = BAR_LOC_THRESHOLD[1][1];
        }

        // 保持StartBar和EndBar之间的最小间隔
        if (endLayoutParams.topMargin - startLayoutParams.topMargin < BAR_LOC_THRESHOLD[2][0]) {
            switch (state) {
                case STATE_START_BAR:
                case STATE_START_BAR_AUTO_UP:
                case STATE_START_BAR_AUTO_DOWN:
                case STATE_DEFAULT:
                    endLayoutParams.topMargin = startLayoutParams.topMargin + BAR_LOC_THRESHOLD[2][0];
                    break;
                case STATE_END_BAR:
                case STATE_END_BAR_AUTO_UP:
                case STATE_END_BAR_AUTO_DOWN:
                    startLayoutParams.topMargin = endLayoutParams.topMargin - BAR_LOC_THRESHOLD[2][0];
                    break;
            }
        }

        // Setting the params again requests a layout, so the new margins take effect.
        mStartBar.setLayoutParams(startLayoutParams);
        mEndBar.setLayoutParams(endLayoutParams);
    }

    /**
     * Returns true while an auto state holds and the finger stays in the edge zone, one bar height
     * from the viewport's top or bottom. Example: viewport 800 and bar 40 give a bottom zone of y
     * > 760. onTouchBar then leaves the bar to computeScroll.
     */
    private boolean continueAutoScroll(int state, MotionEvent event) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[921] >> 2) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{state, event}, this, 74571);
            if (sp.isSupported) {
                return (boolean) sp.result;
            }
        }
        /*
            滚动规则判断
         */
        switch (state) {
            case STATE_START_BAR_AUTO_UP:
                if (event.getY() < mStartBar.getMeasuredHeight()) {
                    return true;
                }
                break;
            case STATE_START_BAR_AUTO_DOWN:
                if (event.getY() > getMeasuredHeight() - mStartBar.getMeasuredHeight()) {
                    return true;
                }
                break;
            case STATE_END_BAR_AUTO_UP:
                if (event.getY() < mEndBar.getMeasuredHeight()) {
                    return true;
                }
                break;
            case STATE_END_BAR_AUTO_DOWN:
                if (event.getY() > getMeasuredHeight() - mEndBar.getMeasuredHeight()) {
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Public, but onTouchEvent calls it with mScrollState for every non-down event while a bar is
     * active.
     */
    public void onTouchBar(int state, MotionEvent event) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[921] >> 1) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{state, event}, this, 74570);
            if (sp.isSupported) {
                return;
            }
        }
        // While auto scrolling with the finger at the edge, the bar is not moved by hand.
        if (continueAutoScroll(state, event)) {
            return;
        }

        RelativeLayout.LayoutParams startLayoutParams = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
        RelativeLayout.LayoutParams endLayoutParams = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();
        switch (state) {
            // 移动StartBar
            case STATE_START_BAR:
            case STATE_START_BAR_AUTO_UP:
            case STATE_START_BAR_AUTO_DOWN:
                // Adds scrollY to turn the finger's viewport y into content y, then subtracts half
                // the bar height so the bar is centred under the finger. Example: y 300, scroll
                // 500 and bar 40 give margin 780.
                startLayoutParams.topMargin = (int) (event.getY() + getScrollY() - mStartBar.getHeight() / 2.0);
                break;

            // 移动EndBar
            case STATE_END_BAR:
            case STATE_END_BAR_AUTO_UP:
            case STATE_END_BAR_AUTO_DOWN:
                endLayoutParams.topMargin = (int) (event.getY() + getScrollY() - mEndBar.getHeight() / 2.0);
                break;
        }
        // Clamping comes before the edge check, so autoScrollStateChange sees the final margin.
        safeUpdateBarLocations(startLayoutParams, endLayoutParams, state);

        triggerAutoScroll(startLayoutParams, endLayoutParams, state);
    }

    /**
     * 判断矩形区域标识被拖拽到接近边缘位置时是否产生滚动状态的切换
     *
     * @param startLayoutParams 开始标识的布局参数
     * @param endLayoutParams   结束标识的布局参数
     * @param state             当前所处的滚动状态
     * @return  true：产生滚动状态的切换，false：无效
     */
    private boolean autoScrollStateChange(RelativeLayout.LayoutParams startLayoutParams,
                                          RelativeLayout.LayoutParams endLayoutParams,
                                          int state) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[921] >> 4) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{startLayoutParams, endLayoutParams, state}, this, 74573);
            if (sp.isSupported) {
                return (boolean) sp.result;
            }
        }
        // Writes the new state to mScrollState, not to the parameter. It returns false when
        // nothing changes, which makes triggerAutoScroll do nothing.
        switch (state) {
            case STATE_START_BAR:
                // Auto-up starts when the bar top reaches the viewport top and the container can
                // still scroll up. Auto-down starts when the bar passes one bar height above the
                // viewport bottom and content lies below. Example: viewport 800, scrollY 200 and
                // bar 40 trigger down when margin > 960.
                if (startLayoutParams.topMargin <= getScrollY() && getScrollY() > 0) {
                    mScrollState = STATE_START_BAR_AUTO_UP;
                } else if ((startLayoutParams.topMargin - MIN_BAR_DISTANCE) > getMeasuredHeight()
                        + getScrollY() - mStartBar.getMeasuredHeight()
                        && mLyricView.getMeasuredHeight() > getScrollY() + getMeasuredHeight()) {
                    mScrollState = STATE_START_BAR_AUTO_DOWN;
                } else {
                    return false;
                }
                break;

            case STATE_START_BAR_AUTO_UP:
                // Returns to manual dragging once the bar is back below the viewport top.
                if ((startLayoutParams.topMargin - MIN_BAR_DISTANCE) > getScrollY()) {
                    mScrollState = STATE_START_BAR;
                } else {
                    return false;
                }
                break;

            case STATE_START_BAR_AUTO_DOWN:
                // Returns to manual dragging once the bar is back above the bottom trigger line.
                if ((startLayoutParams.topMargin - MIN_BAR_DISTANCE) < getMeasuredHeight()
                        + getScrollY() - mStartBar.getMeasuredHeight()) {
                    mScrollState = STATE_START_BAR;
                } else {
                    return false;
                }
                break;

            case STATE_END_BAR:
                // Same rules for the end bar, but the top test is strict here and there is no
                // MIN_BAR_DISTANCE offset.
                if (endLayoutParams.topMargin < getScrollY() && getScrollY() > 0) {
                    mScrollState = STATE_END_BAR_AUTO_UP;
                } else if (endLayoutParams.topMargin > getMeasuredHeight()
                        + getScrollY() - mEndBar.getMeasuredHeight()
                        && mLyricView.getMeasuredHeight() > getScrollY() + getMeasuredHeight()) {
                    mScrollState = STATE_END_BAR_AUTO_DOWN;
                } else {
                    return false;
                }
                break;

            case STATE_END_BAR_AUTO_UP:
                if (endLayoutParams.topMargin > getScrollY()) {
                    mScrollState = STATE_END_BAR;
                } else {
                    return false;
                }
                break;
            case STATE_END_BAR_AUTO_DOWN:
                if (endLayoutParams.topMargin < getMeasuredHeight()
                        + getScrollY() - mEndBar.getMeasuredHeight()) {
                    mScrollState = STATE_END_BAR;
                } else {
                    return false;
                }
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * 强制Start和End标识停靠到目标例句
     */
    public void stopScroll() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[922] >> 5) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 74582);
            if (sp.isSupported) {
                return;
            }
        }
        LyricLog.debug(TAG, "forceFinished 222222");
        // Stops the scroller at once. It does not change mScrollState.
        mAutoScroller.forceFinished(true);
        RelativeLayout.LayoutParams startLayoutParams = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
        // Centres the start bar on the first value of the start gaps and the end bar on the second
        // value of the end gaps, then clamps as in the default state.
        startLayoutParams.topMargin = mLyricView.getSelectedStartGaps()[0] - mStartBar.getHeight() / 2;
        RelativeLayout.LayoutParams endLayoutParams = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();
        endLayoutParams.topMargin = mLyricView.getSelectedEndGaps()[1] - mEndBar.getHeight() / 2;
        safeUpdateBarLocations(startLayoutParams, endLayoutParams, STATE_DEFAULT);
    }

    /**
     * 设置开始矩形标识View
     *
     * @param view 矩形标识View
     */
    public void setStartBar(View view) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[922] >> 6) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(view, this, 74583);
            if (sp.isSupported) {
                return;
            }
        }
        // A null view is ignored. Otherwise the bar's content is replaced, while its listener and
        // layout params stay.
        if (this.mStartBar == null || view == null) {
            return;
        }
        this.mStartBar.removeAllViews();
        this.mStartBar.addView(view);
    }

    /**
     * 设置精彩区域标识View
     *
     * @param view 精彩区域标识View
     */
    public void setEndBar(View view) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[922] >> 7) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(view, this, 74584);
            if (sp.isSupported) {
                return;
            }
        }
        // Same rule for the end bar's content.
        if (this.mEndBar == null || view == null) {
            return;
        }
        this.mEndBar.removeAllViews();
        this.mEndBar.addView(view);
    }

    /**
     * 当Scroller处于滚动状态时重新定位滚轴位置
     */
    @Override
    public void computeScroll() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[921] >> 5) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 74574);
            if (sp.isSupported) {
                return;
            }
        }
        // An auto scroll in progress moves both the container and the dragged bar. Otherwise
        // ScrollView handles its own fling.
        if (!mAutoScroller.isFinished()) {
            switch (mScrollState) {
                case STATE_START_BAR_AUTO_UP:
                case STATE_END_BAR_AUTO_UP:
                    mAutoScroller.computeScrollOffset();
                    int startBarY = mAutoScroller.getCurrY();
                    // At the top edge the scroll stops and snaps, and y is pinned to 0.
                    if (startBarY < 0) {
                        stopScroll();
                        startBarY = 0;
                    }
                    // The bar is moved before scrollTo, so both follow the same y.
                    computeScrollBars(startBarY);
                    this.scrollTo(0, startBarY);
                    invalidate();
                    break;

                case STATE_START_BAR_AUTO_DOWN:
                case STATE_END_BAR_AUTO_DOWN:
                    mAutoScroller.computeScrollOffset();
                    int endBarY = mAutoScroller.getCurrY();
                    // The bottom limit is the largest scroll offset, lyric height minus viewport
                    // height. Example: 3000 − 800 = 2200.
                    if (endBarY > mLyricView.getMeasuredHeight() - getMeasuredHeight()) {
                        stopScroll();
                        endBarY = mLyricView.getMeasuredHeight() - getMeasuredHeight();
                    }
                    computeScrollBars(endBarY);
                    this.scrollTo(0, endBarY);
                    invalidate();
                    break;

                default:
                    break;
            }
        } else {
            // ScrollView's own computeScroll runs only when the auto scroller is idle.
            super.computeScroll();
        }
    }

    private void computeScrollBars(int scrollY) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[921] >> 6) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(scrollY, this, 74575);
            if (sp.isSupported) {
                return;
            }
        }
        // An up state pins the dragged bar to the viewport top (margin = scrollY). A down state
        // pins it to the viewport bottom. Example: scrollY 1000, viewport 800 and bar 40 give
        // 1760. Each case then clamps and updates the selection.
        if (mScrollState == STATE_START_BAR_AUTO_UP) {
            RelativeLayout.LayoutParams startLayoutParams = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
            RelativeLayout.LayoutParams endLayoutParams = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();
            startLayoutParams.topMargin = scrollY;
            safeUpdateBarLocations(startLayoutParams, endLayoutParams, mScrollState);
        } else if (mScrollState == STATE_START_BAR_AUTO_DOWN) {
            RelativeLayout.LayoutParams startLayoutParams = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
            RelativeLayout.LayoutParams endLayoutParams = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();
            startLayoutParams.topMargin = scrollY + getMeasuredHeight() - mStartBar.getMeasuredHeight();
            safeUpdateBarLocations(startLayoutParams, endLayoutParams, mScrollState);
        } else if (mScrollState == STATE_END_BAR_AUTO_UP) {
            RelativeLayout.LayoutParams startLayoutParams = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
            RelativeLayout.LayoutParams endLayoutParams = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();
            endLayoutParams.topMargin = scrollY;
            safeUpdateBarLocations(startLayoutParams, endLayoutParams, mScrollState);
        } else if (mScrollState == STATE_END_BAR_AUTO_DOWN) {
            RelativeLayout.LayoutParams startLayoutParams = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
            RelativeLayout.LayoutParams endLayoutParams = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();
            endLayoutParams.topMargin = scrollY + getMeasuredHeight() - mEndBar.getMeasuredHeight();
            safeUpdateBarLocations(startLayoutParams, endLayoutParams, mScrollState);
        }
    }

    /**
     * Returns the lyric view found in init, the same view that the time getters and bar updates
     * use.
     */
    public SimpleLyricView getLyricView() {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[922] >> 1) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 74578);
            if (sp.isSupported) {
                return (SimpleLyricView) sp.result;
            }
        }
        return mLyricView;
    }
}
