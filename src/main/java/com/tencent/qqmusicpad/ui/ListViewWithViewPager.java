/*
 * List view that leaves touches on the visible part of its most recently added header to that
 * header instead of intercepting them; every other touch goes through normal ListView
 * interception.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ListViewWithViewPager extends ListView {
	private View headerView = null;
	private float headerWidth = 0;
	private float headerHeight = 0;

	public ListViewWithViewPager(Context context) {
		super(context);
	}

	public ListViewWithViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewWithViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (event != null && event.getAction() == MotionEvent.ACTION_DOWN && headerView != null) {
			headerWidth = (float) headerView.getWidth();
			headerHeight = (float) headerView.getHeight();
			
			// Only a down event whose y lies within the header's still-visible height is left
			// alone. Example: a header 300 high with its top at -100 has a visible height of 200,
			// so a down at y 150 returns false and one at y 250 falls through.
			View subView = this.getChildAt(getFirstVisiblePosition());
			if (subView!=null && subView==headerView) {
				float topDistance = Math.abs(subView.getTop());
				float viewDistance = headerHeight - topDistance;
				if (topDistance < headerHeight && headerHeight != 0 && headerWidth != 0) {
					float x = event.getX();
					float y = event.getY();
					if (viewDistance > y)
						return false;
				}
			}
		}

		if (event != null)
			return super.onInterceptTouchEvent(event);

		return false;
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		super.addHeaderView(v, data, isSelectable);
		setHeaderView(v);
	}

	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v);
		setHeaderView(v);
	}

	/**
	 * Each addHeaderView overload replaces the tracked header, so only the last one added is
	 * checked.
	 */
	private void setHeaderView(View v) {
		headerView = v;
	}
}
