/*
 * Pages its children horizontally, one screen width per child, and flips exactly one page per
 * horizontal swipe instead of following the finger. onInterceptTouchEvent records the down point
 * and claims the gesture once horizontal travel passes the touch slop, noting the direction.
 * onTouchEvent then jumps one page with scrollTo, calls onScrollStart and starts a settle poll.
 * The poll rechecks scrollX every settleDelay ms until it stops changing, then reports
 * onPageChange with the child count and the new index.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;

public class PageScrollView extends ViewGroup{
	/**
	 * 1 when the finger moved left since the down point (positive xDiff), which flips to the next
	 * page; 0 otherwise, which flips to the previous one.
	 */
	private int swipeDirection;
	private int currentIndex;// 从0开始
	private Point downPoint;
	private boolean dragging;
	private int touchSlop;
	private static int pageScrollDuration = 1000;
	/**
	 * Taken from the screen, not from this view's measured size; layout offsets and scroll targets
	 * both multiply by it.
	 */
	private final int pageWidth;
	private final int pageHeight;
	private boolean needsScroll;
	/**
	 * scrollX seen at the previous settle check; an unchanged value on the next check means
	 * scrolling has stopped.
	 */
	private int lastScrollX = -10;
	/**
	 * Keeps startSettle from posting a second poll while one is still running.
	 */
	private boolean isSettling = false;

	private int settleDelay = 100;
	float lastTouchX = 0;
	float lastTouchY = 0;
	float  startX = 0;
	float  startY = 0;
	public interface IPageChangerListener {
		public void onPageChange(int pageNum, int index);

		public void onScrollStart(int index);

		public void onTouch( int index);
	}

	private IPageChangerListener listener;
	private Runnable settleRunnable;

	public PageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFadingEdgeLength(0);
		pageWidth = ScreenMetrics.getScreenWidth();
		pageHeight = ScreenMetrics.getScreenHeight();
		setMeasuredDimension(pageWidth, pageHeight);
		currentIndex = 0;
		setCurrentIndex(currentIndex);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();

		settleRunnable = new Runnable() {
			@Override
			public void run() {
				int newScrollX = getScrollX();
				// One settleDelay with no change in scrollX counts as settled; otherwise the
				// runnable records the new offset and posts itself again.
				if (lastScrollX - newScrollX == 0) {
					if (listener != null) {
						listener.onPageChange(getPageCount(), currentIndex);
					}
					isSettling = false;
				} else {
					lastScrollX = getScrollX();
					PageScrollView.this.postDelayed(settleRunnable, settleDelay);
				}
			}
		};
	}

	public PageScrollView(Context context) {
		this(context, null);
	}

	public void setListener(IPageChangerListener listener) {
		this.listener = listener;
	}

	private void startSettle() {
		if (!isSettling){
			isSettling = true;
			lastScrollX = getScrollX();
			postDelayed(settleRunnable, settleDelay);
		}
	}

	public void setCurrentIndex(int index) {
		if (index >= 0) {
			setIndex(index);
			if (getWidth() == 0) {
				needsScroll = true;
			}
			if (listener != null){
				listener.onScrollStart(index);
			}
			// The scroll target is index times page width; index 2 on a 1280 px screen scrolls to
			// x = 2560.
			scrollTo(currentIndex*pageWidth, 0);
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	private void setIndex(int index) {
		currentIndex = index;
	}

	private int getPageCount() {
		return getChildCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View screen = getChildAt(i);
			// A spec of 0 is UNSPECIFIED with size 0, so each child measures at its own preferred
			// size; onLayout still forces every child to one page width.
			screen.measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// Each child is one page width wide, shifted by the running offset. With a 1280 px
			// page width, child 1 covers 1280..2560.
			child.layout(childLeft, 0, childLeft + pageWidth, b - t);
			childLeft += pageWidth;
		}
	}

	/**
	 * Determines if we should intercept this event. This will happen if
	 * we are dragging or the horizontal move passes the touch slop
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int type = event.getAction();
		switch (type) {
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				return true;
			}
			int xDiff = computeXDiff(event, downPoint);
			int yDiff = computeYDiff(event, downPoint);
			// xDiff is down.x minus current x, so a leftward drag of 30 px gives +30 and direction
			// 1.
			swipeDirection = xDiff > 0 ? 1 : 0;
			int slopeRatio = 100;
			if (yDiff != 0) {
				slopeRatio = Math.abs(xDiff * 100 / yDiff);
			}
			MLog.d("xDiff", String.valueOf(xDiff));
			// With a slop of 16, a 20 px horizontal move starts a drag and steals the gesture from
			// the children.
			if (Math.abs(xDiff) > touchSlop) {
				dragging = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN: {
			// Later moves measure from this point, so ACTION_DOWN must have reached this method
			// before any ACTION_MOVE.
			downPoint = new Point();
			downPoint.x = (int) event.getX();
			downPoint.y = (int) event.getY();
		}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragging = false;
			break;

		}
		return false;
	}

	private int computeXDiff(MotionEvent event, Point p) {
		int destX = (int) event.getX();
		int destY = (int) event.getY();
		// Vertical drift beyond the slop reports no horizontal movement, so a mostly vertical
		// gesture never starts a page flip.
		if (Math.abs(p.y - destY) > touchSlop) {
			return 0;
		}
		return  p.x -destX;
	}

	private int computeYDiff(MotionEvent event, Point p) {
		int destY = (int) event.getY();
		return p.y - destY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			// Returns without calling super, so the release is not handled here.
			return false;
		case MotionEvent.ACTION_MOVE:
			MLog.e("scrollenable","lv1 touch move");
			if (dragging) {
				if (swipeDirection == 0) {
					// Only true when currentIndex is at least 1, so the first page never flips
					// backwards.
					if ((currentIndex - 1) * pageWidth >= 0) {
						setIndex(currentIndex - 1);
						startSettle();
						if (listener != null) {
							listener.onScrollStart(currentIndex);
						}
						scrollTo(currentIndex * pageWidth, 0);
					}
				} else {
					// The next page exists while its left edge is left of the last child's right
					// edge; with three 1280 px pages that edge is 3840, so index 1 moves to 2 but
					// index 2 stays. Needs at least one child.
					if ((currentIndex + 1) * pageWidth < getChildAt(
							getChildCount() - 1).getRight()) {
						setIndex(currentIndex + 1);
						startSettle();
						if (listener != null) {
							listener.onScrollStart(currentIndex);
						}
						scrollTo(currentIndex * pageWidth, 0);
					}
				}
				// Clearing the flag means one drag flips at most one page.
				dragging = false;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	public IPageChangerListener getPageChangerListener(){
		return listener;
	}
}
