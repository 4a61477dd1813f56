/*
 * Pages horizontally through an adapter's pages in an endless loop, keeping no more than two page
 * views attached: the page at position and its neighbour at nextPosition. onMeasure asks the
 * adapter for those two pages and destroys every other index. onLayout sets them side by side,
 * with currentFirst choosing which one sits at x = 0 and which at x = width. Intercepted and
 * direct touches both go through handleTouchEvent, which tracks a virtual scrollPosition that
 * wraps over count × width while the view's own scroll stays within one page. On release a page is
 * chosen by fling speed or a half-width rule and a Scroller animates to it; its completion
 * callback moves position on and resets the scroll to 0 through the overridden scrollTo, which
 * rebuilds the children whenever pendingLayout is set.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.business.stats.ScrollStateReporter;

public class LoopViewPager extends ViewGroup {
    /**
     * Bit set for the current gesture: 2 once any move is handled, 4 once the drag passes
     * touchSlop (which rules out a click), and 8 once onTouchEvent has seen the gesture; a new
     * down resets it to 1.
     */
    private int touchFlags = 1;
    private Context context = null;
    /**
     * Page views the adapter returned for position and nextPosition in the last measure; onLayout
     * only keeps existing children that are these same objects.
     */
    private View currentView = null;
    private View nextView = null;
    private LoopPageAdapter adapter = null;
    private PageChangeListener pageChangeListener = null;
    private Scroller scroller = null;
    private AdapterObserver adapterObserver = null;
    private ScrollCompleteAction scrollCompleteAction = null;
    private VelocityTracker velocityTracker = null;
    /**
     * True puts the current page at x = 0 and the neighbour at x = width; false swaps them, which
     * a rightward drag needs so that the previous page lies to the left.
     */
    private boolean currentFirst = true;

    private int touchSlop = 0;
    private int maxFlingVelocity = 0;
    private int minFlingVelocity = 0;
    /**
     * Moves whose total displacement changes by no more than this many pixels are ignored; see
     * isNearlyEqual.
     */
    private float scrollTolerance = 0.2f;
    private int activePointerId = 0;

    /**
     * Virtual offset across all pages, kept in [0, count × width) by wrapping; page p spans p ×
     * width to (p + 1) × width.
     */
    private float scrollPosition = 0;
    /**
     * Page a settle is heading to, set when the animation starts; position usually catches up only
     * when the animation finishes.
     */
    private int currentItem = 0;
    private int position = 0;
    /**
     * Neighbour shown beside position: one ahead when dragging left, one behind when dragging
     * right, wrapping at both ends.
     */
    private int nextPosition = 0;

    /**
     * -1 means no drag is in progress; on a normal down it holds the down x and is not updated
     * during the drag, so deltas are totals since the down.
     */
    private float lastTouchX = -1f;
    private float touchDownX = -1f;
    private float lastDelta = -1f;
    // scroll states: 1 = idle, 2 = dragging, 3 = settling
    private int scrollState = 1;
    private long touchDownTime = 0;

    private volatile boolean touching = false;
    private boolean animating = false;
    /**
     * When true, the next scrollTo re-runs measure and layout first, so the attached children
     * match position, nextPosition and currentFirst.
     */
    private boolean pendingLayout = false;

    /**
     * Constant speed, so the duration computed in smoothScroll maps linearly onto distance.
     */
    private static final Interpolator LINEAR_INTERPOLATOR = new Interpolator() {
        public float getInterpolation(float input) {
            return input;
        }
    };

    public LoopViewPager(Context c) {
        super(c);
        init();
    }

    public LoopViewPager(Context c, AttributeSet attr) {
        super(c, attr);
        init();
    }

    public LoopViewPager(Context c, AttributeSet attr, int defStyle) {
        super(c, attr, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setAlwaysDrawnWithCacheEnabled(true);
        setFocusable(true);

        context = getContext();
        scroller = new Scroller(context, LINEAR_INTERPOLATOR);
        adapterObserver = new AdapterObserver();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The paging slop is cut to a quarter, and scrollTolerance is derived from it by integer
        // division: a slop of 32 px gives 8, then 8 / 10 = 0, which is raised to the 0.2 px floor.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        if (touchSlop != 0)
        {
            touchSlop = touchSlop >> 2;
        }
        scrollTolerance = touchSlop / 10;
        if (scrollTolerance < 0.2f)
        {
            scrollTolerance = 0.2f;
        }
        // Velocities are later read in pixels per second, so flings slower than 400 px/s never
        // count as flings.
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        if (minFlingVelocity < 400)
        {
            minFlingVelocity = 400;
        }
    }
    /**
     * onPageScrolled gets the page under scrollPosition, the fraction into it and the pixel
     * remainder; onPageSelected fires when a settle starts and, in scrollToNextPage, again when it
     * ends.
     */
    public interface PageChangeListener
    {
        public void onPageScrolled(int position, float positionOffset, float positionOffsetPixels);

        public void onPageSelected(int position);

        public void onPageScrollStateChanged(int state);
    }

    /**
     * Releases the previous adapter's observer and every one of its pages before taking the new
     * adapter, then resets to page 0. With a single page nextPosition equals position, which makes
     * onMeasure skip a second view.
     */
    public void setAdapter(LoopPageAdapter adapter)
    {
        if ((this.adapter != null) && (this.adapter != adapter))
        {
            this.adapter.unregisterDataSetObserver(adapterObserver);
            for (int i = 0, len = this.adapter.getCount(); i < len; i++)
            {
                this.adapter.destroyPage(context, i);
            }
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(adapterObserver);

        position = 0;
        if (adapter.getCount() > 1)
        {
            nextPosition = position + 1;
        }
        else
        {
            nextPosition = position;
        }
        currentFirst = true;
        scrollPosition = 0;
        requestLayout();
    }

    public LoopPageAdapter getAdapter()
    {
        return adapter;
    }

    public void setPageChangeListener(PageChangeListener listener)
    {
        pageChangeListener = listener;
    }

    /**
     * Measures to the full spec size, clamps position into the adapter's range, creates the
     * current and neighbour pages at exactly the pager's size, and destroys all other pages.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        View view = null;
        LoopPageAdapter adapter = this.adapter;
        if ((null == adapter) || (this.getCount() <= 0))
        {
            return;
        }

        if (position < 0)
        {
            position = 0;
        }
        if (position >= adapter.getCount())
        {
            position = adapter.getCount() - 1;
        }

        // Before the first layout getWidth is 0, so the measured size just set is used instead;
        // with no size at all no page is created.
        width = this.getWidth();
        height = this.getHeight();
        if (width <= 0)
        {
            width = this.getMeasuredWidth();
            height = this.getMeasuredHeight();
            if (width <= 0)
            {
                return;
            }
        }

        view = adapter.instantiatePage(context, position);
        currentView = view;
        if (null != view)
        {
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        // No neighbour is created when it would be the same page or when the adapter has only one
        // page.
        if ((position != nextPosition) && (adapter.getCount() != 1))
        {
            if (nextPosition < 0)
            {
                nextPosition = 0;
            }
            if (nextPosition >= adapter.getCount())
            {
                nextPosition = adapter.getCount() - 1;
            }
            view = adapter.instantiatePage(context, nextPosition);
            nextView = view;
            if (null != view)
            {
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }

        // With 5 pages, position 4 and nextPosition 0, pages 1, 2 and 3 are destroyed.
        for (int i = 0, len = this.adapter.getCount(); i < len; i++)
        {
            if ((i != position) && (i != nextPosition))
            {
                adapter.destroyPage(context, i);
            }
        }
    }

    /**
     * Places the two pages side by side, the first at 0..width and the second at width..2 × width,
     * so a view scrollX between 0 and width shows part of each.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        View v = null;
        LoopPageAdapter adapter = this.adapter;
        if ((null == adapter) || (this.getCount() <= 0))
        {
            removeAllViewsInLayout();
            return;
        }

        int width = this.getWidth();
        int height = this.getHeight();
        if (width <= 0)
        {
            return;
        }

        try
        {
            // Fast path: when both children already are currentView and nextView in the order
            // currentFirst asks for, they are only repositioned; any mismatch falls through to a
            // full rebuild.
            if (this.getChildCount() == 2)
            {
                if (true == currentFirst)
                {
                    // current
                    v = this.getChildAt(0);
                    if ((null != v) && (v == currentView))
                    {
                        v.layout(0, 0, width, height);
                        // next
                        v = this.getChildAt(1);
                        if ((null != v) && (v == nextView))
                        {
                            v.layout(width, 0, width * 2, height);
                            return;
                        }
                    }
                }
                else if (!currentFirst)
                {
                    v = this.getChildAt(0);
                    // next
                    if ((null != v) && (v == nextView))
                    {
                        v.layout(0, 0, width, height);
                        // current
                        v = this.getChildAt(1);
                        if ((null != v) && (v == currentView))
                        {
                            v.layout(width, 0, width * 2, height);
                            return;
                        }
                    }
                }
            }
            // Rebuild: the neighbour is added only when it is a different view, so a single-page
            // adapter gets one child.
            removeAllViews();
            if (true == currentFirst)
            {
                if (null != currentView)
                {
                    this.addView(currentView);
                    currentView.layout(0, 0, width, height);
                }
                // next
                if ((null != nextView) && (nextView != currentView))
                {
                    nextView.layout(width, 0, width * 2, height);
                    this.addView(nextView);
                }
            }
            else
            {
                // next
                if (null != nextView)
                {
                    this.addView(nextView);
                    nextView.layout(0, 0, width, height);
                }
                
                if ((null != currentView) && (nextView != currentView))
                {
                    this.addView(currentView);
                    currentView.layout(width, 0, width * 2, height);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception from adding or laying out the pages is logged and the layout is left
            // as it stands.
            MLog.e("LoopViewPager", e);
        }
    }

    /**
     * Ignores downs that start on a screen edge and all touches when there are no pages; otherwise
     * it marks the gesture with bit 8, which makes a click possible on release, and consumes the
     * event.
     */
    public boolean onTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        if ((action == 0) && (ev.getEdgeFlags() != 0))
        {
            return false;
        }
        LoopPageAdapter adapter = this.adapter;
        if ((null == adapter) || this.getCount() <= 0)
        {
            return false;
        }

        touchFlags |= 8;
        handleTouchEvent(ev);
        return true;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return handleTouchEvent(ev);
    }

    /**
     * Shared by intercept and touch handling; the result only matters for onInterceptTouchEvent,
     * where true takes the gesture away from the children.
     */
    private boolean handleTouchEvent(MotionEvent ev)
    {
        if (null == ev)
        {
            return false;
        }

        int action = ev.getAction();
        switch (action &= MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // During an animation a down only records the touch and restarts the velocity
                // tracker; the scroll is not taken over, and the event is intercepted.
                if (!animating)
                {
                    beginTouch(ev);
                }
                else
                {
                    touching = true;
                    lastTouchX = ev.getX();
                    touchDownX = lastTouchX;
                    lastDelta = 0f;
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    setScrollState(2);
                    touchDownTime = System.currentTimeMillis();
                    touchFlags = 1;
                    restartVelocityTracker();
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                if (!animating)
                {
                    return handleDragMove(ev);
                }
                else
                {
                    // While animating, a move is claimed once it is touchSlop away from the down
                    // point; smaller moves only feed the velocity tracker.
                    if (-1f != lastTouchX)
                    {
                        int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                        float x = -1;
                        try
                        {
                            x = MotionEventCompat.getX(ev, pointerIndex);
                        }
                        catch (Exception e)
                        {
                            MLog.e("LoopViewPager", e);
                        }
                        if (-1f == x)
                        {
                            x = ev.getX();
                        }

                        touching = true;
                        touchFlags |= 2;
                        lastTouchX = x;
                        if (Math.abs(lastTouchX - touchDownX) >= touchSlop)
                        {
                            touchFlags |= 4;
                            return true;
                        }

                        if (velocityTracker != null)
                        {
                            velocityTracker.addMovement(ev);
                        }
                        setScrollState(2);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            {
                // A cancel settles like an up but never counts as a click.
                touchFlags &= ~8;
                if (!animating)
                {
                    handleTouchUp(ev);
                }
                else
                {
                    clearTouch();
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            {
                if (!animating)
                {
                    handleTouchUp(ev);
                }
				else
				{
					if ((null != velocityTracker))
					{
						 velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					}
					// A press longer than 200 ms, a drag past the slop or a fast flick during an
					// animation turns the up into a cancel and intercepts it; otherwise the touch
					// is dropped and the state passes through settling back to idle.
					if ((isTouchTimeout()) || ((touchFlags & 4) == 4) || ((velocityTracker != null)&&(Math.abs(velocityTracker.getXVelocity()) > minFlingVelocity)))
					{
						ev.setAction(MotionEvent.ACTION_CANCEL);
						return true;
					}

					clearTouch();
					setScrollState(3);
					setScrollState(1);
				}
                break;
            }
        }

        return false;
    }

    /**
     * Counts more than 200 ms since the down; a timed-out touch cannot click and, during an
     * animation, has its up claimed.
     */
    private boolean isTouchTimeout()
    {
        long timeout = System.currentTimeMillis() - touchDownTime;
        return timeout > 200;
    }

    /**
     * Starts a drag from a resting pager: scrollPosition is aligned to the current page,
     * currentFirst is reset, and pendingLayout is set so the first scroll rebuilds the children.
     */
    private void beginTouch(MotionEvent ev)
    {
        touchFlags = 1;
        animating = false;
        touching = true;
        lastTouchX = ev.getX();
        lastDelta = 0f;
        pendingLayout = true;
        activePointerId = MotionEventCompat.getPointerId(ev, 0);
        setScrollState(2);
        scrollPosition = position * this.getWidth();
        currentFirst = true;
        touchDownTime = System.currentTimeMillis();
        restartVelocityTracker();
    }

    /** Drops the previous gesture's tracker, if any, and starts a new one. */
    private void restartVelocityTracker()
    {
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
    }

    /** Forgets the touch in progress without settling the page. */
    private void clearTouch()
    {
        touching = false;
        pendingLayout = false;
        lastDelta = -1f;
        lastTouchX = -1f;
        touchDownX = -1f;
    }

    /**
     * Turns the drag distance into a new scrollPosition and a scroll of the two attached pages;
     * the view's scroll offset comes from the total displacement, not from scrollPosition.
     */
    private boolean handleDragMove(MotionEvent ev)
    {
        touchFlags |= 2;
        if ((null == adapter) || (this.getCount() <= 0))
        {
            return false;
        }

        if (-1f == lastTouchX)
        {
            setScrollState(1);
            return false;
        }

        int width = this.getWidth();
        if (width <= 0)
        {
            return false;
        }

        int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        float x = -1;
        try
        {
            x = MotionEventCompat.getX(ev, pointerIndex);
        }
        catch (Exception e)
        {
            MLog.e("LoopViewPager", e);
        }
        if (-1f == x)
        {
            x = ev.getX();
        }

        touching = true;
        animating = false;
        float leftBound1 = position * width;
        float rightBound1 = leftBound1 + this.getWidth();
        float leftBound2 = nextPosition * width;
        float rightBound2 = leftBound2 + this.getWidth();

        // If scrollPosition has left both the current and the neighbour span, it is pulled back to
        // the start of the current page.
        if (!((scrollPosition <= rightBound1) && (scrollPosition >= leftBound1))
                && !((scrollPosition <= rightBound2) && (scrollPosition >= leftBound2)))
        {
            scrollPosition = leftBound1;
        }
        if ((this.getCount() > 1) && (null != adapter))
        {
            if (velocityTracker != null)
            {
                velocityTracker.addMovement(ev);
            }

            // Because lastTouchX stays at the down point, delta is the total displacement and
            // delta - lastDelta the step since the last move; dragging right lowers
            // scrollPosition.
            float delta = x - lastTouchX;
            scrollPosition -= delta - lastDelta;
            // A change of direction, or the first move away from 0, sets pendingLayout so the next
            // scrollTo re-attaches the right neighbour.
            if (true == isSameDirection(delta, lastDelta))
            {
                pendingLayout = false;
            }
            else
            {
                pendingLayout = true;
            }
            // Steps within scrollTolerance are already added to scrollPosition but neither scroll
            // the view nor notify listeners.
            if (isNearlyEqual(delta, lastDelta))
            {
                lastDelta = delta;
                return false;
            }
            // Dragging right shows the previous page on the left: with width 1000 and delta 100
            // the scroll is 900, putting the current page 100 px right of rest. Wrapping covers
            // page 0: with 3 pages, -100 becomes 2900, inside page 2's span.
            if (delta >= 0)
            {
                currentFirst = false;
                scrollPosition = (scrollPosition + getCount() * width) % (getCount() * width);
                if (position == 0)
                {
                    nextPosition = adapter.getCount() - 1;
                    this.scrollTo((int)(width - delta), 0);
                }
                else
                {
                    nextPosition = position - 1;
                    this.scrollTo((int)(width - delta), 0);
                }
            }
            else if (delta < 0)
            {
                // Dragging left keeps the current page at 0 and the next page at width; a delta of
                // -100 scrolls to 100.
                currentFirst = true;
                scrollPosition = (scrollPosition + getCount() * width) % (getCount() * width);
                if (position == adapter.getCount() - 1)
                {
                    nextPosition = 0;
                    this.scrollTo((int) (-delta), 0);
                }
                else
                {
                    nextPosition = position + 1;
                    this.scrollTo((int) (-delta), 0);
                }
            }
            updatePageScroll(scrollPosition);
            lastDelta = delta;
        }
        // Past touchSlop the gesture is claimed (true from onInterceptTouchEvent) and can no
        // longer produce a click.
        if (Math.abs(lastDelta) > touchSlop)
        {
            touchFlags |= 4;
            return true;
        }
        setScrollState(2);
        return false;
    }

    /**
     * Settles a drag according to where scrollPosition lies and how fast the finger moved, then
     * decides whether the release is a click on the current page.
     */
    private void handleTouchUp(MotionEvent ev)
    {
        if (-1f == lastTouchX)
        {
            return;
        }

        int width = this.getWidth();
        if (width <= 0)
        {
            return;
        }

        boolean settledPage = false;
        touching = false;
        lastDelta = -1f;
        lastTouchX = -1f;

        // Half a page is the threshold for a slow release.
        float positionOffsetPixels = 0.5f * width;

        float leftBound1 = position * width;
        float rightBound1 = leftBound1 + this.getWidth();
        float leftBound2 = nextPosition * width;
        float rightBound2 = leftBound2 + this.getWidth();

        float targetX = scrollPosition;
        pendingLayout = false;
        if (velocityTracker != null)
        {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        }

        setScrollState(3);
        if (getCount() > 1)
        {
            // For a fling the target depends only on which span holds scrollPosition, not on the
            // velocity's sign: inside the current span it advances to the neighbour, inside the
            // neighbour span it switches to that page.
            if ((null != velocityTracker)&&(Math.abs(velocityTracker.getXVelocity()) > minFlingVelocity))
            {
                if ((targetX > leftBound1) && (targetX <= rightBound1))
                {
                    scrollToNextPage();
                }
                else if ((targetX > leftBound2) && (targetX <= rightBound2))
                {
                    scrollToPendingPage();
                }
                else
                {
                    setScrollState(1);
                }
            }
            else
            {
                // Slow release with width 1000 and position 1: dragging left 300 gives 1300, 300
                // into the current span, so it snaps back, while dragging left 700 moves on.
                // Dragging right 700 gives 300, under half of page 0's span, so page 0 is taken.
                if ((targetX >= leftBound1) && (targetX < rightBound1))
                {
                    if (targetX - leftBound1 < positionOffsetPixels)
                    {
                        snapToCurrentPage();
                        settledPage = true;
                    }
                    else
                    {
                        scrollToNextPage();
                    }
                }
                else if ((targetX >= leftBound2) && (targetX < rightBound2))
                {
                    if (targetX - leftBound2 < positionOffsetPixels)
                    {
                        scrollToPendingPage();
                    }
                    else
                    {
                        scrollToCurrentPage();
                        settledPage = true;
                    }
                }
                else
                {
                    setScrollState(1);
                    settledPage = true;
                }
            }
        }
        else
        {
            settledPage = true;
        }

        // A gesture with no handled move never clicks.
        if ((touchFlags & 2) == 0)
        {
            return;
        }

        // A click needs no drag past the slop, a gesture seen by onTouchEvent, release within 200
        // ms and the pager resting on the current page; the event is then rewritten as a cancel
        // and the current page's click runs.
        if (((touchFlags & 4) == 0) && ((touchFlags & 8) == 8) && !isTouchTimeout() && settledPage)
        {
            ev.setAction(MotionEvent.ACTION_CANCEL);
            currentView.performClick();
        }
    }

    /**
     * Animates the view scroll to width, where the neighbour sits when currentFirst is true, then
     * moves position on. With 3 pages and nextPosition 2, position becomes 2 and nextPosition 0,
     * and scrollTo(0, 0) rebuilds the children.
     */
    private void scrollToNextPage()
    {
        int width = this.getWidth();
        final int count = getCount();
        if (count <= 0)
        {
            return;
        }
        final int targetX = nextPosition;
        currentItem = nextPosition;
        animating = true;
        smoothScroll(width, 0, -1, new ScrollCompleteAction()
		{
			public void scrollComplete()
			{
				position = nextPosition;
				nextPosition = (position + 1) % count;
				scrollPosition = getWidth() * position;
				dispatchPageSelected(position);
				currentFirst = true;
				pendingLayout = true;
				scrollTo(0, 0);
				animating = false;
			}
		});

        dispatchPageSelected(currentItem);
    }

    /**
     * Returns to the current page by scrolling to 0 with no completion action, so onScrollFinished
     * simply clears animating; nextPosition is reset to the page after.
     */
    private void snapToCurrentPage()
    {
        int width = this.getWidth();
        int count = getCount();
        if (count <= 0)
        {
            return;
        }

        int targetX = position * width;
        currentItem = position;
        animating = true;

        scrollPosition = targetX;
        nextPosition = (position + 1) % count;
        currentFirst = true;
        smoothScroll(0, 0, -1, null);
        dispatchPageSelected(currentItem);
    }

    /**
     * Used after a short rightward drag, when the current page sits at x = width: it animates to
     * width and then rebuilds with position unchanged.
     */
    private void scrollToCurrentPage()
    {
        int width = this.getWidth();
        final int count = getCount();
        if (count <= 0)
        {
            return;
        }

        final int targetX = position;
        currentItem = position;
        animating = true;
        smoothScroll(width, 0, -1, new ScrollCompleteAction()
		{
			public void scrollComplete()
			{
				scrollPosition = getWidth() * position;
				nextPosition = (position + 1) % count;

				currentFirst = true;

				pendingLayout = true;
				scrollTo(0, 0);
				animating = false;
				setScrollState(1);
			}
		});
        dispatchPageSelected(currentItem);
    }

    /**
     * Makes the neighbour current before animating to 0, where the neighbour sits in the
     * currentFirst = false layout; the children are rebuilt only after the animation.
     */
    private void scrollToPendingPage()
    {
        final int count = getCount();
        if (count <= 0)
        {
            return;
        }

        int width = this.getWidth();

        float targetX = nextPosition * width;
        currentItem = nextPosition;
        animating = true;

        scrollPosition = targetX;
        position = nextPosition;
        nextPosition = (position + 1) % count;
        currentFirst = true;
        smoothScroll(0, 0, -1, new ScrollCompleteAction()
		{
			public void scrollComplete()
			{
				pendingLayout = true;
				scrollTo(0, 0);
				animating = false;
			}
		});
        dispatchPageSelected(currentItem);

    }

    /**
     * Animates the view's scroll from its current offset to x with a Scroller that computeScroll
     * steps each frame. A duration of -1 means 600 ms per page width: 300 px on a 1000 px page
     * gives 180 ms.
     */
    private void smoothScroll(int x, int y, int duration, ScrollCompleteAction action)
    {
        animating = true;

        int sx = getScrollX();
        int sy = getScrollY();
        int dx = x - sx;
        int dy = y - sy;
        int width = 0;
        int halfWidth = 0;
        // With no distance to cover it finishes at once; the action argument is stored only after
        // this check, so it does not run here.
        if (dx == 0)
        {
            onScrollFinished();
            return;
        }

        scrollCompleteAction = action;
        width = this.getWidth();
        halfWidth = width / 2;
        if (-1 == duration)
        {
            if (width <= 0)
            {
                duration = 0;
            }
            else
            {
                duration = (int) Math.abs(dx * 1.0 / width * 600);
            }
        }

        scroller = new Scroller(context, LINEAR_INTERPOLATOR);
        scroller.startScroll(sx, sy, dx, dy, duration);
        invalidate();
    }

    /**
     * While the scroller runs, each frame scrolls and invalidates to request the next; once it is
     * finished, onScrollFinished runs and drops the scroller, so it runs only once per animation.
     */
    public void computeScroll()
    {
        super.computeScroll();
        if (scroller != null)
        {
            if (!scroller.isFinished())
            {
                if (scroller.computeScrollOffset())
                {
                    scrollTo(scroller.getCurrX(), scroller.getCurrY());
                    invalidate();
                }
            }
            else
            {
                onScrollFinished();
            }
        }
    }

    /**
     * pendingLayout is cleared before the completion action, which may set it again and call
     * scrollTo(0, 0) to rebuild; with no action, animating is simply cleared.
     */
    private void onScrollFinished()
    {
        pendingLayout = false;
        setScrollState(1);
        if (true == animating)
        {
            if (scrollCompleteAction != null)
            {
                scrollCompleteAction.scrollComplete();
                scrollCompleteAction = null;
            }
            else
            {
                animating = false;
            }
        }
        scroller = null;
    }

    /**
     * Splits a virtual offset into page, fraction and pixels: 2900 on a 1000 px page gives page 2,
     * 0.9 and 900.
     */
    private void updatePageScroll(float targetX)
    {
        int width = this.getWidth();
        if (width <= 0)
        {
            return;
        }
        this.dispatchPageScrolled((int) (targetX * 1.0 / width),
                (float) ((targetX % width) * 1.0) / width, (targetX % width));
    }

    /**
     * Returns the virtual offset over all pages, not the view's own scrollX, which stays within
     * one page.
     */
    public float getViewPagerScrollX()
    {
        return scrollPosition;
    }
    
    public float getViewPagerScrollY() {
    	return 0;
    }
    /**
     * 获取当前View的位置
     */
    public int getCurrentItem()
    {
    	return currentItem;
    }
    /**
     * When a rebuild is pending, re-runs measure and layout at the current size before scrolling,
     * so the new offset applies to the right children.
     */
    public void scrollTo(int x, int y)
    {
        if (true == pendingLayout)
        {
            int height = this.getHeight();
            int width = this.getWidth();
            onMeasure(width, height);
            onLayout(true, 0, 0, width, height);
            pendingLayout = false;
        }
        super.scrollTo(x, y);
    }

    public int getCount()
    {
        if (adapter == null)
        {
            return 0;
        }
        return adapter.getCount();
    }

    private void setScrollState(int newState)
    {
        scrollState = newState;
        this.dispatchScrollState(newState);
    }

    public int getScrollState()
    {
        return scrollState;
    }

    private interface ScrollCompleteAction
    {
        public void scrollComplete();
    }

    /**
     * Jumps to item without animation; items at or past the count are ignored. currentFirst is
     * forced true only for the first and last items, and scrollTo(0, 0) with pendingLayout set
     * rebuilds the children at once.
     */
    public void setCurrentItem(int item)
    {
        int count = adapter.getCount();
        float width = this.getWidth();
        if ((count <= 0) || (item >= count))
        {
            return;
        }

        position = item;
        currentItem = item;
        nextPosition = (position + 1) % count;

        if (position == 0)
        {
            currentFirst = true;
        }
        else if (position == count - 1)
        {
            currentFirst = true;
        }
        scrollPosition = width * position;
        this.dispatchPageSelected(item);

        pendingLayout = true;
        scrollTo(0, 0);
    }

    /**
     * Both a change and an invalidation trigger an immediate re-measure and re-layout at the
     * current size.
     */
    private class AdapterObserver extends DataSetObserver
    {
        public void onChanged()
        {
            onDataSetChanged();
        }

        public void onInvalidated()
        {
            onDataSetChanged();
        }
    }

    private void onDataSetChanged()
    {
        int measuredwidth = this.getWidth();
        int measuredheight = this.getHeight();
        this.onMeasure(measuredwidth, measuredheight);
        this.onLayout(true, measuredheight, measuredheight, measuredheight, measuredheight);
        this.invalidate();
    }

    /**
     * True when the total displacement moved by at most scrollTolerance; with 0.2, -50.1 after
     * -50.0 counts as equal.
     */
    private boolean isNearlyEqual(float delta, float lastDelta)
    {
        if (delta == lastDelta)
        {
            return true;
        }
        if (Math.abs(lastDelta - delta) <= scrollTolerance)
        {
            return true;
        }

        return false;
    }

    private void dispatchPageSelected(int position)
    {
        if (pageChangeListener != null)
        {
            pageChangeListener.onPageSelected(position);
        }
    }

    private void dispatchPageScrolled(int position, float offset, float offsetPixels)
    {
        if (pageChangeListener != null)
        {
            pageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    /**
     * Every state change is reported to ScrollStateReporter, whether or not a listener is set.
     */
    private void dispatchScrollState(int state)
    {
        ScrollStateReporter.reportScrollState(state);

        if (pageChangeListener != null)
        {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * A draw before the pager has a width asks for another layout.
     */
    protected void dispatchDraw(Canvas canvas)
    {
        if (getWidth() <= 0)
        {
            requestLayout();
        }

        long ts = System.currentTimeMillis();
        super.dispatchDraw(canvas);
    }

    /**
     * Two zeros count as the same direction; zero against a non-zero value does not.
     */
    private boolean isSameDirection(float delta, float lastDelta)
    {
        if (delta > 0 && lastDelta > 0)
        {
            return true;
        }
        else if (delta < 0 && lastDelta < 0)
        {
            return true;
        }
        else if (delta == 0 && lastDelta == 0)
        {
            return true;
        }
        return false;
    }
}
