/*
 * A ViewPager that stops intercepting touches which land inside one chosen child view, optionally
 * enlarged by padding, so that child can handle them instead of the pager paging.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.graphics.Rect;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;

public class QQMusicViewPage extends ViewPager {
	/**
	 * -1 disables the check; onInterceptTouchEvent only looks the child up for positive ids.
	 */
	private int childId = -1;
	private int mAddTop = 0;
	private int mAddBottom = 0;
	private int mAddLeft = 0;
	private int mAddRight = 0;

	public QQMusicViewPage(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (childId > 0) {

			View child = findViewById(childId);
			if (child != null) {

				int[] mapindex = new int[2];

				child.getLocationInWindow(mapindex);

				int height = child.getHeight();

				int wifth = child.getWidth();
				float mMotionX = ev.getRawX();
				float mMotionY = ev.getRawY();

				// touches inside the (padded) child area are left to the child
				Rect rect = new Rect(mapindex[0] - mAddLeft, mapindex[1] - mAddTop, mapindex[0] + wifth + mAddRight,
						mapindex[1] + height + mAddBottom);
				if (rect.contains((int) mMotionX, (int) mMotionY)) {
					return false;
				}
			}

		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Leaves any padding set by an earlier five-argument call in place.
	 */
	public void setChildId(int childId) {
		this.childId = childId;
	}

	public void setChildId(int childId, int addTop, int addBottom, int addLeft, int addRight) {
		this.childId = childId;
		mAddTop = addTop;
		mAddBottom = addBottom;
		mAddLeft = addLeft;
		mAddRight = addRight;
	}
}
