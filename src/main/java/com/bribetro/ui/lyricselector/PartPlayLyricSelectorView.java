/*
 * Implements a ScrollView that holds a lyric view and two draggable bars marking the start and end
 * of a selected lyric range. Pressing a bar sets mScrollState through the bar touch listener.
 * onTouchEvent then sends later events to onTouchBar, which moves that bar by its topMargin,
 * clamps it in adjustMargin against limits computed in onMeasure, and passes the bar centres to
 * the lyric view. When a dragged bar reaches the top or bottom of the visible area,
 * triggerAutoScroll starts mAutoScroller, and computeScroll carries the bar along until the finger
 * leaves that edge or the content end is reached. Apart from the constructor, each method first
 * asks SwordProxy and returns its result when it reports support.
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
 * 歌词选择器
 * 
 * <pre> lyricselector
 *   | - lyric-view：歌词控件
 *   | - start-bar：歌词选择开始bar
 *   | - end：歌词选择结束bar
 * </pre>
 */
public class PartPlayLyricSelectorView extends ScrollView
{
    private static final String TAG = "LyricSelectorView";

    /**
     * Holds the lyric content. Its measured height is the full scrollable height, used to cap
     * downward scrolling and to compute the bar limits.
     */
    protected SimpleLyricView mLyricView;

    /**
     * The start bar's position is its RelativeLayout topMargin, measured in content coordinates
     * rather than visible coordinates, so it stays fixed to a lyric line while the view scrolls.
     */
    protected ViewGroup mStartBar;

    /**
     * The end bar is positioned in the same way as the start bar, by its topMargin in content
     * coordinates.
     */
    protected ViewGroup mEndBar;

    /**
     * Shared drag and auto-scroll state. The bar listener sets it on press, autoScrollStateChange
     * moves it between drag and auto states, and onTouchEvent resets it on release.
     */
    protected int mScrollState = STATE_DEFAULT;

    /**
     * Values 1 to 3 belong to the start bar and 4 to 6 to the end bar. AUTO_UP and AUTO_DOWN mean
     * the view is scrolling on its own while that bar is held at an edge.
     */
    protected static final int STATE_DEFAULT = 0;

    protected static final int STATE_START_BAR = 1;

    protected static final int STATE_START_BAR_AUTO_UP = 2;

    protected static final int STATE_START_BAR_AUTO_DOWN = 3;

    protected static final int STATE_END_BAR = 4;

    protected static final int STATE_END_BAR_AUTO_UP = 5;

    protected static final int STATE_END_BAR_AUTO_DOWN = 6;

    /**
     * computeScroll handles this state by moving the content only, leaving both bars where they
     * are.
     */
    protected static final int STATE_SCROLL_TO_TARGET = 7;

    /**
     * Drives auto-scrolling at a constant speed, because the interpolator is linear.
     */
    protected Scroller mAutoScroller;

    private final int MIN_BAR_DISTANCE = 0;

    /**
     * Row 0 holds the start bar's minimum and maximum topMargin, row 1 the end bar's, and [2][0]
     * the minimum gap between them. onMeasure fills it; until then every entry is 0. Example:
     * lyric height 2000 and bars of 60 give start in 0..1880, end in 60..1940, and a gap of at
     * least 60.
     */
    private int[][] BAR_LOC_THRESHOLD = new int[3][2];

    /**
     * Lowest lyric top padding, half the start bar height rounded up. It stays 0 until onMeasure
     * first sees a bar with a non-zero height.
     */
    private int minLyricMarginTop = 0;

    /**
     * Lowest lyric bottom padding, derived from the end bar height in the same way as the top
     * padding.
     */
    private int minLyricMarginBottom = 0;

    @SuppressLint("ClickableViewAccessibility")
    public PartPlayLyricSelectorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Builds the child layout and reads the styled attributes before any measuring happens.
        init(context, attrs);
    }

    /**
     * Records which bar was pressed, or ends the drag on release. It returns false, so the event
     * is not consumed here.
     */
    private OnTouchListener mBarOnTouchListener = new OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // When the switch bit is set and SwordProxy reports support, the proxy's result
            // replaces the rest of the method. The same guard opens every method below.
            SwordProxyResult _ret = null;
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[923] & 1) > 0)
            {
                _ret = SwordProxy.proxyMoreArgs(new Object[] { v, event }, this, 74585);
                if (_ret.isSupported)
                {
                    return (Boolean) _ret.result;
                }
            }

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // The bar is found by identity with the two stored containers. A press on any
                    // other view leaves the state unchanged.
                    if (v == mStartBar)
                    {
                        mScrollState = STATE_START_BAR;
                    }
                    else if (v == mEndBar)
                    {
                        mScrollState = STATE_END_BAR;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mScrollState = STATE_DEFAULT;
                    break;
            }

            return false;
        }
    };

    /**
     * 滑动自动触发 在这个状态变化同时，也自动将scrollstate进行自适应
     * 
     * @param startLp
     *            开始bar的布局参数
     * @param endLp
     *            结束bar的布局参数
     * @param scrollState
     * @return 状态是否发生变化
     */
    private boolean autoScrollStateChange(RelativeLayout.LayoutParams startLp, RelativeLayout.LayoutParams endLp, int scrollState)
    {

        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[923] >> 7 & 1) > 0)
        {
            _ret = SwordProxy.proxyMoreArgs(new Object[] { startLp, endLp, scrollState }, this, 74592);
            if (_ret.isSupported)
            {
                return (Boolean) _ret.result;
            }
        }

        // Returns true only when mScrollState was changed. Drag states switch to an auto state
        // when the bar's topMargin enters an edge of the visible area, and auto states switch back
        // once it is inside again. Example: view height 800, scrollY 400 and a 60 px start bar
        // give AUTO_DOWN when topMargin > 1140 and the lyric is taller than 1200, and AUTO_UP when
        // topMargin <= 400.
        switch (scrollState)
        {
            case STATE_DEFAULT:
                break;

            case STATE_START_BAR:
                // 开始bar到达可见区域上沿，需要自动向上滚动
                if (startLp.topMargin <= getScrollY() && getScrollY() > 0)
                {
                    mScrollState = STATE_START_BAR_AUTO_UP;
                    return true;
                }
                // 开始bar到达可见区域下沿，需要自动向下滚动
                else if (startLp.topMargin > getMeasuredHeight() + getScrollY() - mStartBar.getMeasuredHeight()
                        && mLyricView.getMeasuredHeight() > getScrollY() + getMeasuredHeight())
                {
                    mScrollState = STATE_START_BAR_AUTO_DOWN;
                    return true;
                }
                return false;

            case STATE_START_BAR_AUTO_UP:
                // Returns to plain dragging once the bar's top is strictly below the scroll
                // position.
                if (startLp.topMargin > getScrollY())
                {
                    mScrollState = STATE_START_BAR;
                    return true;
                }
                return false;

            case STATE_START_BAR_AUTO_DOWN:
                if (startLp.topMargin < getMeasuredHeight() + getScrollY() - mStartBar.getMeasuredHeight())
                {
                    mScrollState = STATE_START_BAR;
                    return true;
                }
                return false;

            case STATE_END_BAR:
                // 结束bar到达可见区域上沿，需要自动向上滚动
                if (endLp.topMargin < getScrollY() && getScrollY() > 0)
                {
                    mScrollState = STATE_END_BAR_AUTO_UP;
                    return true;
                }
                // 结束bar到达可见区域下沿，需要自动向下滚动
                else if (endLp.topMargin > getMeasuredHeight() + getScrollY() - mEndBar.getMeasuredHeight()
                        && mLyricView.getMeasuredHeight() > getScrollY() + getMeasuredHeight())
                {
                    mScrollState = STATE_END_BAR_AUTO_DOWN;
                    return true;
                }
                return false;

            case STATE_END_BAR_AUTO_UP:
                if (endLp.topMargin > getScrollY())
                {
                    mScrollState = STATE_END_BAR;
                    return true;
                }
                return false;

            case STATE_END_BAR_AUTO_DOWN:
                if (endLp.topMargin < getMeasuredHeight() + getScrollY() - mEndBar.getMeasuredHeight())
                {
                    mScrollState = STATE_END_BAR;
                    return true;
                }
                return false;
            default:
                break;
        }

        return false;
    }

    /**
     * 自动滚动时根据滚动位置更新bar的位置
     */

    private void computeScrollBars(int y)
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[924] >> 1 & 1) > 0)
        {
            _ret = SwordProxy.proxyOneArg(y, this, 74594);
            if (_ret.isSupported)
            {
                return;
            }
        }

        // Keeps the auto-scrolling bar pinned to the edge it is scrolling toward. Moving up, the
        // bar's top equals the new scrollY. Moving down, its bottom meets the visible bottom: y
        // 400, height 800 and bar 60 give 1140. The other bar's params are fetched only so the
        // clamp and the gap rule can act on both.
        if (mScrollState == STATE_START_BAR_AUTO_UP)
        {
            RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
            RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();
            startLp.topMargin = y;
            // Each step goes through clamping and the lyric selection update, so the selected
            // range follows the scroll.
            safeUpdateBarLocations(startLp, endLp, mScrollState);
        }

        else if (mScrollState == STATE_START_BAR_AUTO_DOWN)
        {
            RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
            RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();
            startLp.topMargin = y + getMeasuredHeight() - mStartBar.getMeasuredHeight();
            safeUpdateBarLocations(startLp, endLp, mScrollState);
        }

        else if (mScrollState == STATE_END_BAR_AUTO_UP)
        {
            RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
            RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();
            endLp.topMargin = y;
            safeUpdateBarLocations(startLp, endLp, mScrollState);
        }

        else if (mScrollState == STATE_END_BAR_AUTO_DOWN)
        {
            RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
            RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();
            endLp.topMargin = y + getMeasuredHeight() - mEndBar.getMeasuredHeight();
            safeUpdateBarLocations(startLp, endLp, mScrollState);
        }

    }

    /**
     * 判断下一步是否依旧自动滑动
     * 
     * @param scrollState
     * @param event
     * @return
     */
    private boolean continueAutoScroll(int scrollState, MotionEvent event)
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[923] >> 5 & 1) > 0)
        {
            _ret = SwordProxy.proxyMoreArgs(new Object[] { scrollState, event }, this, 74590);
            if (_ret.isSupported)
            {
                return (Boolean) _ret.result;
            }
        }

        // event.getY() is relative to this view, not to the content. A true result means the
        // finger is still within one bar height of the edge being scrolled toward, and onTouchBar
        // then ignores the move. Example: height 800 and bar 60 keep downward auto-scroll running
        // while y > 740. Non-auto states always return false.
        switch (scrollState)
        {
            case STATE_START_BAR_AUTO_UP:
                if (event.getY() < mStartBar.getMeasuredHeight())
                {
                    return true;
                }
                break;

            case STATE_START_BAR_AUTO_DOWN:
                if (event.getY() > getMeasuredHeight() - mStartBar.getMeasuredHeight())
                {
                    return true;
                }
                break;

            case STATE_END_BAR_AUTO_UP:
                if (event.getY() < mEndBar.getMeasuredHeight())
                {
                    return true;
                }
                break;

            case STATE_END_BAR_AUTO_DOWN:
                if (event.getY() > getMeasuredHeight() - mEndBar.getMeasuredHeight())
                {
                    return true;
                }
                break;
        }

        return false;
    }

    private void init(Context context, AttributeSet attrs)
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[923] >> 1 & 1) > 0)
        {
            _ret = SwordProxy.proxyMoreArgs(new Object[] { context, attrs }, this, 74586);
            if (_ret.isSupported)
            {
                return;
            }
        }

        // Adds the inflated container as this view's direct child. It fills the view's width and
        // is centred horizontally.
        addView(LayoutInflater.from(context).inflate(R.layout.part_play_lyric_selector_container, this, false), new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));

        mLyricView = (SimpleLyricView) findViewById(R.id.lyric_selector_lyric);
        mStartBar = (ViewGroup) findViewById(R.id.lyric_selector_start_bar);
        mEndBar = (ViewGroup) findViewById(R.id.lyric_selector_end_bar);
        // Both bars share one listener, which tells them apart by identity.
        mStartBar.setOnTouchListener(mBarOnTouchListener);
        mEndBar.setOnTouchListener(mBarOnTouchListener);

        // The linear interpolator gives constant speed, which triggerAutoScroll relies on to set
        // the pace with its distance and duration values.
        mAutoScroller = new Scroller(context, new LinearInterpolator());

        // Left and right attributes become margins on the lyric view's existing layout params,
        // changed in place. Top and bottom become lyric padding instead.
        MarginLayoutParams lp = (MarginLayoutParams) mLyricView.getLayoutParams();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LyricSelector, 0, 0);
        int paddingTop = typedArray.getDimensionPixelSize(R.styleable.LyricSelector_lyric_padding_top, 0);
        lp.leftMargin = typedArray.getDimensionPixelSize(R.styleable.LyricSelector_lyric_padding_left, 0);
        lp.rightMargin = typedArray.getDimensionPixelSize(R.styleable.LyricSelector_lyric_padding_right, 0);
        int paddingBottomSize = typedArray.getDimensionPixelSize(R.styleable.LyricSelector_lyric_padding_bottom, 0);

        // The minimum fields are still 0 here, so the attribute value, or 0 when absent, is used.
        // onMeasure may raise it later.
        mLyricView.setLyricPaddingTop(paddingTop > minLyricMarginTop ? paddingTop : minLyricMarginTop);
        mLyricView.setLyricPaddingBottom(paddingBottomSize > minLyricMarginBottom ? paddingBottomSize : minLyricMarginBottom);

        typedArray.recycle();
    }

    private void safeUpdateBarLocations(RelativeLayout.LayoutParams startLp, RelativeLayout.LayoutParams endLp, int scrollState)
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[924] >> 2 & 1) > 0)
        {
            _ret = SwordProxy.proxyMoreArgs(new Object[] { startLp, endLp, scrollState }, this, 74595);
            if (_ret.isSupported)
            {
                return;
            }
        }

        // Clamps first, so the lyric view only receives positions within the limits. The selection
        // is then set from the bar centres: a topMargin of 300 with a 60 px bar gives 330.
        adjustMargin(startLp, endLp, scrollState);
        mLyricView.updateSelectedArea(startLp.topMargin + mStartBar.getHeight() / 2, endLp.topMargin + mEndBar.getHeight() / 2);

    }

    private void triggerAutoScroll(RelativeLayout.LayoutParams startLp, RelativeLayout.LayoutParams endLp, int scrollState)
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[923] >> 6 & 1) > 0)
        {
            _ret = SwordProxy.proxyMoreArgs(new Object[] { startLp, endLp, scrollState }, this, 74591);
            if (_ret.isSupported)
            {
                return;
            }
        }

        // Does nothing unless the state actually changed, so repeated moves inside an edge do not
        // restart the scroller.
        if (!autoScrollStateChange(startLp, endLp, scrollState))
        {
            return;
        }

        // Starts a scroll of Integer.MAX_VALUE pixels over Integer.MAX_VALUE milliseconds, which
        // is about one pixel per millisecond for as long as it runs. computeScroll ends it at the
        // top or at the content end.
        if (mAutoScroller.isFinished())
        {
            switch (mScrollState)
            {
                case STATE_START_BAR_AUTO_UP:
                    LyricLog.debug(TAG, "STATE_START_BAR_AUTO_UP");

                    // A negative distance scrolls toward the top.
                    mAutoScroller.startScroll(0, getScrollY(), 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);

                    invalidate();
                    break;

                case STATE_START_BAR_AUTO_DOWN:
                    LyricLog.debug(TAG, "STATE_START_BAR_AUTO_DOWN");
                    mAutoScroller.startScroll(0, getScrollY(), 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
                    invalidate();
                    break;

                case STATE_END_BAR_AUTO_UP:
                    LyricLog.debug(TAG, "STATE_START_BAR_AUTO_UP");
                    mAutoScroller.startScroll(0, getScrollY(), 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);

                    invalidate();
                    break;

                case STATE_END_BAR_AUTO_DOWN:
                    LyricLog.debug(TAG, "STATE_START_BAR_AUTO_DOWN");
                    mAutoScroller.startScroll(0, getScrollY(), 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
                    invalidate();
                    break;
            }

        }
        else if (!mAutoScroller.isFinished())
        {
            switch (mScrollState)
            {
                case STATE_START_BAR:
                case STATE_END_BAR:
                    stopScroll();
                    break;
            }
        }
    }

    /**
     * 将bar的绝对坐标限制在允许范围内，并保证两个bar之间的最小距离
     * 
     * @param scrollState
     */

    public void adjustMargin(RelativeLayout.LayoutParams startLp, RelativeLayout.LayoutParams endLp, int scrollState)
    {

        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[924] >> 3 & 1) > 0)
        {
            _ret = SwordProxy.proxyMoreArgs(new Object[] { startLp, endLp, scrollState }, this, 74596);
            if (_ret.isSupported)
            {
                return;
            }
        }

        // 歌词控件尚未测量时，bar归零
        if (mLyricView.getMeasuredHeight() == 0)
        {
            startLp.topMargin = 0;
            endLp.topMargin = 0;
        }

        // Clamps each bar to its range from onMeasure, the start bar first and then the end bar.
        if (startLp.topMargin < BAR_LOC_THRESHOLD[0][0])
        {
            startLp.topMargin = BAR_LOC_THRESHOLD[0][0];
        }

        if (startLp.topMargin > BAR_LOC_THRESHOLD[0][1])
        {
            startLp.topMargin = BAR_LOC_THRESHOLD[0][1];
        }

        if (endLp.topMargin < BAR_LOC_THRESHOLD[1][0])
        {
            endLp.topMargin = BAR_LOC_THRESHOLD[1][0];
        }

        if (endLp.topMargin > BAR_LOC_THRESHOLD[1][1])
        {
            endLp.topMargin = BAR_LOC_THRESHOLD[1][1];
        }

        // Keeps the bars at least one start-bar height apart. The bar not being moved gives way:
        // dragging start, or the DEFAULT state, pushes the end bar down, and dragging end pushes
        // the start bar up. Example: a gap of 60 with start at 500 and end at 520, while dragging
        // start, moves the end bar to 560.
        if ((endLp.topMargin - startLp.topMargin) < BAR_LOC_THRESHOLD[2][0])

        {
            switch (scrollState)
            {
                case STATE_DEFAULT:
                case STATE_START_BAR:
                case STATE_START_BAR_AUTO_UP:
                case STATE_START_BAR_AUTO_DOWN:
                    endLp.topMargin = startLp.topMargin + BAR_LOC_THRESHOLD[2][0];
                    break;

                case STATE_END_BAR:
                case STATE_END_BAR_AUTO_UP:
                case STATE_END_BAR_AUTO_DOWN:
                    startLp.topMargin = endLp.topMargin - BAR_LOC_THRESHOLD[2][0];
                    break;
            }
        }

        // Setting the params again makes the view apply the changed margins.
        mStartBar.setLayoutParams(startLp);
        mEndBar.setLayoutParams(endLp);
    }

    @Override
    public void computeScroll()
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[924] & 1) > 0)
        {
            _ret = SwordProxy.proxyOneArg(null, this, 74593);
            if (_ret.isSupported)
            {
                return;
            }
        }

        // While the scroller runs, each frame reads its position, caps it, moves any held bar
        // along, scrolls, and invalidates so that this method runs again on the next frame.
        if (!mAutoScroller.isFinished())
        {
            switch (mScrollState)
            {
                case STATE_START_BAR_AUTO_UP:
                case STATE_END_BAR_AUTO_UP:
                    mAutoScroller.computeScrollOffset();

                    int bUpY = mAutoScroller.getCurrY();
                    // Upward scrolling ends at 0. stopScroll is called before the bar update, so
                    // the bar is placed at 0.
                    if (bUpY < 0)
                    {
                        stopScroll();
                        bUpY = 0;
                    }

                    computeScrollBars(bUpY);
                    scrollTo(0, bUpY);
                    invalidate();
                    break;
                case STATE_START_BAR_AUTO_DOWN:
                case STATE_END_BAR_AUTO_DOWN:
                    mAutoScroller.computeScrollOffset();

                    int bDownY = mAutoScroller.getCurrY();
                    // The downward cap is the lyric height minus the view height: 2000 and 800
                    // give a maximum scroll of 1200.
                    if (bDownY > mLyricView.getMeasuredHeight() - getMeasuredHeight())
                    {
                        stopScroll();
                        bDownY = mLyricView.getMeasuredHeight() - getMeasuredHeight();
                    }

                    computeScrollBars(bDownY);
                    scrollTo(0, bDownY);
                    invalidate();
                    break;

                // Scrolls the content only and leaves the bars where they are.
                case STATE_SCROLL_TO_TARGET:
                    mAutoScroller.computeScrollOffset();

                    int newY = mAutoScroller.getCurrY();
                    if (newY > mLyricView.getMeasuredHeight() - getMeasuredHeight())
                    {
                        stopScroll();
                        newY = mLyricView.getMeasuredHeight() - getMeasuredHeight();
                    }

                    scrollTo(0, newY);
                    invalidate();
                    break;
            }
        }
        else
            super.computeScroll();
    }

    public SimpleLyricView getLyricView()
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[924] >> 4 & 1) > 0)
        {
            _ret = SwordProxy.proxyOneArg(null, this, 74597);
            if (_ret.isSupported)
            {
                return (SimpleLyricView) _ret.result;
            }
        }

        return mLyricView;
    }

    public long getSelectedEndTime()
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[924] >> 7 & 1) > 0)
        {
            _ret = SwordProxy.proxyOneArg(null, this, 74600);
            if (_ret.isSupported)
            {
                return (Long) _ret.result;
            }
        }

        // Returns 0 when there is no lyric view.
        long swanTime = 0;

        if (mLyricView != null)
        {
            swanTime = mLyricView.getSelectedEndTime();
        }

        return swanTime;
    }

    public long getSelectedStartTime()
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[924] >> 6 & 1) > 0)
        {
            _ret = SwordProxy.proxyOneArg(null, this, 74599);
            if (_ret.isSupported)
            {
                return (Long) _ret.result;
            }
        }

        // Returns 0 when there is no lyric view, like getSelectedEndTime.
        long swanTime = 0;

        if (mLyricView != null)
        {
            swanTime = mLyricView.getSelectedStartTime();
        }

        return swanTime;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[923] >> 2 & 1) > 0)
        {
            _ret = SwordProxy.proxyMoreArgs(new Object[] { widthMeasureSpec, heightMeasureSpec }, this, 74587);
            if (_ret.isSupported)
            {
                return;
            }
        }

        // The limits use measured heights, so they are computed only after super has measured the
        // children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        BAR_LOC_THRESHOLD[0][0] = 0;
        // The start bar's maximum leaves room for both bars below it, so the end bar can still fit
        // once the minimum gap is kept.
        BAR_LOC_THRESHOLD[0][1] = mLyricView.getMeasuredHeight() - mStartBar.getMeasuredHeight() - mEndBar.getMeasuredHeight();
        BAR_LOC_THRESHOLD[1][0] = mStartBar.getMeasuredHeight();
        BAR_LOC_THRESHOLD[1][1] = mLyricView.getMeasuredHeight() - mEndBar.getMeasuredHeight();
        BAR_LOC_THRESHOLD[2][0] = mStartBar.getMeasuredHeight();

        // Runs once, the first time the start bar has a non-zero height. Lyric padding is raised
        // to at least half the bar height, rounded up (a 61 px bar gives 31), and is never
        // lowered.
        if (minLyricMarginTop <= 0 && mStartBar.getMeasuredHeight() > 0)
        {
            minLyricMarginTop = (int) Math.ceil(mStartBar.getMeasuredHeight() / 2.0);
            if (mLyricView.getLyricPaddingTop() < minLyricMarginTop)
            {
                mLyricView.setLyricPaddingTop(minLyricMarginTop);
            }
        }

        // Handles the bottom padding in the same way, using the end bar's height.
        if (minLyricMarginBottom <= 0 && mEndBar.getMeasuredHeight() > 0)
        {
            minLyricMarginBottom = (int) Math.ceil(mEndBar.getMeasuredHeight() / 2.0);
            if (mLyricView.getLyricPaddingBottom() < minLyricMarginBottom)
            {
                mLyricView.setLyricPaddingBottom(minLyricMarginBottom);
            }
        }
    }

    /**
     * 根据触摸位置移动对应的bar
     * 
     * @param barState
     * @param event
     */
    public void onTouchBar(int barState, MotionEvent event)
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[923] >> 4 & 1) > 0)
        {
            _ret = SwordProxy.proxyMoreArgs(new Object[] { barState, event }, this, 74589);
            if (_ret.isSupported)
            {
                return;
            }
        }

        // Stops here while the finger stays in the edge area during auto-scroll, so computeScroll
        // remains in control of the bar's position.
        if (continueAutoScroll(barState, event))
            return;

        RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
        RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();

        switch (barState)
        {
            case STATE_START_BAR:
            case STATE_START_BAR_AUTO_UP:
            case STATE_START_BAR_AUTO_DOWN:
                // Converts the finger position to content coordinates by adding scrollY, then
                // centres the bar on it. Example: y 200, scrollY 400 and a 60 px bar give a
                // topMargin of 570.
                startLp.topMargin = (int) (event.getY() + getScrollY() - mStartBar.getHeight() / 2.0);
                break;

            case STATE_END_BAR:
            case STATE_END_BAR_AUTO_UP:
            case STATE_END_BAR_AUTO_DOWN:
                endLp.topMargin = (int) (event.getY() + getScrollY() - mEndBar.getHeight() / 2.0);
                break;
        }

        // The margins are clamped first, because autoScrollStateChange reads them to decide
        // whether to start or stop auto-scrolling.
        safeUpdateBarLocations(startLp, endLp, barState);
        triggerAutoScroll(startLp, endLp, barState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[923] >> 3 & 1) > 0)
        {
            _ret = SwordProxy.proxyOneArg(event, this, 74588);
            if (_ret.isSupported)
            {
                return (Boolean) _ret.result;
            }
        }

        int action = event.getAction();

        // ACTION_DOWN needs no handling here, because the bar listener has already recorded which
        // bar was pressed.
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel ends any drag. stopScroll halts auto-scroll and snaps the
                // bars.
                if (mScrollState != STATE_DEFAULT)
                {
                    mScrollState = STATE_DEFAULT;
                    stopScroll();
                }
                break;
        }

        // While a bar is held, each event after the press is consumed here, so the ScrollView does
        // not scroll under the finger. Presses, and events when no bar is held, go to the normal
        // ScrollView handling.
        if (mScrollState != STATE_DEFAULT && event.getAction() != MotionEvent.ACTION_DOWN)
        {
            onTouchBar(mScrollState, event);

            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setEndBar(View bar)
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[925] >> 2 & 1) > 0)
        {
            _ret = SwordProxy.proxyOneArg(bar, this, 74603);
            if (_ret.isSupported)
            {
                return;
            }
        }

        // Replaces the end bar's content but keeps its container and touch listener. A null view
        // is ignored.
        if (mEndBar != null && bar != null)
        {
            mEndBar.removeAllViews();
            mEndBar.addView(bar);
        }
    }

    public void setSelectedRange(long startMarkerTime, long endMarkerTime)
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[924] >> 5 & 1) > 0)
        {
            _ret = SwordProxy.proxyMoreArgs(new Object[] { startMarkerTime, endMarkerTime }, this, 74598);
            if (_ret.isSupported)
            {
                return;
            }
        }

        // Centres the start bar on element 0 of the start time's sentence location, and the end
        // bar on element 1 of the end time's.
        RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();
        startLp.topMargin = mLyricView.getSentenceUILocation(startMarkerTime)[0] - mStartBar.getHeight() / 2;

        RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();
        endLp.topMargin = mLyricView.getSentenceUILocation(endMarkerTime)[1] - mEndBar.getHeight() / 2;

        // Passing STATE_DEFAULT means a gap conflict pushes the end bar, and auto-scroll is judged
        // against that state.
        safeUpdateBarLocations(startLp, endLp, STATE_DEFAULT);
        triggerAutoScroll(startLp, endLp, STATE_DEFAULT);

        // Scrolls so the start bar's top is at the top of the visible area, within the
        // ScrollView's own scroll range.
        scrollTo(getScrollX(), startLp.topMargin);
    }

    public void setStartBar(View bar)
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[925] >> 1 & 1) > 0)
        {
            _ret = SwordProxy.proxyOneArg(bar, this, 74602);
            if (_ret.isSupported)
            {
                return;
            }
        }

        // Replaces the start bar's content in the same way as setEndBar. A null view is ignored.
        if (mStartBar != null && bar != null)
        {
            mStartBar.removeAllViews();
            mStartBar.addView(bar);
        }
    }

    public void stopScroll()
    {
        SwordProxyResult _ret = null;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[925] & 1) > 0)
        {
            _ret = SwordProxy.proxyOneArg(null, this, 74601);
            if (_ret.isSupported)
            {
                return;
            }
        }

        LyricLog.debug(TAG, "forceFinished 222222");
        // Ends any auto-scroll immediately. computeScroll then falls through to the normal
        // ScrollView path.
        mAutoScroller.forceFinished(true);

        RelativeLayout.LayoutParams startLp = (RelativeLayout.LayoutParams) mStartBar.getLayoutParams();

        // Snaps the start bar's centre to element 0 of the lyric view's selected start gaps, and
        // the end bar's centre to element 1 of its end gaps.
        startLp.topMargin = mLyricView.getSelectedStartGaps()[0] - mStartBar.getHeight() / 2;

        RelativeLayout.LayoutParams endLp = (RelativeLayout.LayoutParams) mEndBar.getLayoutParams();

        endLp.topMargin = mLyricView.getSelectedEndGaps()[1] - mEndBar.getHeight() / 2;

        // Applies the snapped positions with DEFAULT rules, so the gap rule pushes the end bar,
        // and sends the selection to the lyric view.
        safeUpdateBarLocations(startLp, endLp, STATE_DEFAULT);
    }

}
