/*
 * Lets a ListView be dragged past its first or last item with growing resistance, then animates it
 * back when the finger lifts. onTouchEvent shifts the view's own scroll offset while the list is
 * at an edge. A Scroller started on ACTION_UP returns the offset to zero, and computeScroll
 * applies each animation step. isPulling and canSpring hold the state of one gesture and are reset
 * on ACTION_UP.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class SpringListView extends ListView {
	private Scroller scroller;

	public SpringListView(Context context) {
		super(context);
		initScroller(context);
	}

	public SpringListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	public SpringListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}
	
	protected void initScroller(Context context){
		// The interpolator slows the return animation toward its end.
		scroller = new Scroller(context, new DecelerateInterpolator(0.6f));
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	private float lastY = -1;
	private float downY = -1;
	private int touchSlop = 0;
	private boolean isPulling = false;
	private boolean canSpring = true;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				downY = lastY;
				break;
			case MotionEvent.ACTION_UP: {
				int scrollY = getScrollY();
				if (scrollY != 0) {
					// Duration is twice the overshoot in milliseconds, so an offset of 60 pixels
					// springs back in 120 ms.
					getScroller().startScroll(0, scrollY, 0, -scrollY, Math.abs(scrollY) << 1);
					invalidate();
				}
				isPulling = false;
				canSpring = true;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float y = event.getY();
				// The first move of a gesture only resets the reference points and is consumed
				// without reaching the list.
				if (canSpring && !isPulling) {
					lastY = y;
					downY = lastY;
					canSpring = false;
					return true;
				}
				final View v = getChildAt(0);
				final int top = v.getTop();
				final View v2 = getChildAt(getChildCount() - 1);
				final int bottom = v2.getBottom();
				final int height = getHeight() - getPaddingBottom(); 
				
				float yy = lastY - y;
				// Bottom edge: the last item is on screen and ends within the padded height, and
				// the drag pushes up or the view is already pulled up.
				if ((getFirstVisiblePosition() + getChildCount() == getCount()) && bottom <= height
						&& (yy > 0 || getScrollY() > 0)) {
					scrollByDelta(y, yy);
					if(isPulling){
	                    return true;
					}
					// Once the drag since touch-down exceeds the touch slop, later moves at the
					// edge are consumed instead of scrolling the list.
					if (Math.abs(lastY - downY) > touchSlop) {
	                    isPulling = true;
	                }
				} else if (getFirstVisiblePosition() == 0 && top >= getPaddingTop()) {
					// Top edge: the first item sits at the top padding, and the drag pulls down or
					// the view is already pulled down.
					if (yy < 0 || getScrollY() < 0) {
						scrollByDelta(y, yy);
						if(isPulling){
		                    return true;
						}
						if (Math.abs(lastY - downY) > touchSlop) {
		                    isPulling = true;
		                }
						break;
					}
				}
				lastY = y;
				break;
			}
			}
		} catch (Exception e) {
			// Any exception is logged, and the event still goes to ListView.
			MLog.e("SpringListView", "onTouchEvent", e);
		}
		return super.onTouchEvent(event);
	}
	
	private void scrollByDelta(float y, float yy){
		// Resistance grows with the offset: a 10-pixel drag at offset 75 moves 10 × (1 − 75/150) =
		// 5 pixels, and at offset 150 it moves none.
		scrollBy(0, (int) (yy * (1f - Math.abs(getScrollY()) / 150f)));
		lastY = y;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Moves the view to each interpolated position and redraws until the Scroller
			// finishes.
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}
	}

	public Scroller getScroller() {
		return scroller;
	}
}
