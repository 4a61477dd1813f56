/*
 * Draws a row of page dots for a LoopViewPager, centred horizontally near the bottom edge, using
 * one image for the current item and another for the rest. setViewPager registers the indicator as
 * the pager's page change listener. Each page callback forwards to the indicator's own listener
 * list and then invalidates, so onDraw re-reads the adapter count and current item.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.stats.ScrollStateReporter;

import java.util.ArrayList;

public class IconPageIndicator extends View implements LoopViewPager.PageChangeListener {
	private float viewWidth = 0;
	private float viewHeight = 0;
	private LoopViewPager viewPager = null;
	private Context context;
	private ArrayList<LoopViewPager.PageChangeListener> listeners;

	// 点到底部的距离
	private static final int bottomMargin = (int) (ScreenMetrics.getDensity() * 6 + 0.5);
	/**
	 * Both margins are 6 dp converted to pixels once, at class load; adding 0.5 before the int
	 * cast rounds to the nearest pixel, so density 2 gives 12 pixels.
	 */
	private static final int dotSpacing = (int) (ScreenMetrics.getDensity() * 6
			+ 0.5);

	public IconPageIndicator(Context context) {
		super(context);
		this.context = context;
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public IconPageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setViewPager(LoopViewPager viewPager) {
		this.viewPager = viewPager;
		listeners = new ArrayList<LoopViewPager.PageChangeListener>();
		listeners.clear();
		viewPager.setPageChangeListener((LoopViewPager.PageChangeListener) this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (viewPager == null || viewPager.getAdapter().getCount() == 0)
			return;

		viewWidth = (float) this.getWidth();

		viewHeight = (float) this.getHeight();

		int itemCount = viewPager.getAdapter().getCount();
		int selectedIndex = viewPager.getCurrentItem();

		Bitmap selectedD = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.pager_selected);
		Bitmap normalD = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.pager_not_selected);

		// Width and height come from the selected image and set the step for every dot, selected
		// or not.
		float dotWidth = selectedD.getWidth();
		float dotHeight = selectedD.getHeight();

		float x = 0;
		// Example: with view width 300, dot width 10, three items and 12-pixel spacing, the row is
		// 3*10 + 2*12 = 54 wide, so x = (300 - 54) / 2 = 123 and the dots start at 123, 145 and
		// 167.
		if (1 != itemCount) {
			x = (viewWidth - (dotWidth * itemCount + dotSpacing
					* (itemCount - 1))) * 0.5F;
		} else {
			x = (viewWidth - dotWidth) * 0.5F;
		}
		// The dot's bottom edge sits bottomMargin pixels above the view's bottom.
		float y = viewHeight - dotHeight - bottomMargin;
		Paint mPaint = new Paint();
		for (int i = 0; i < itemCount; i++) {
			if (i == selectedIndex) {
				canvas.drawBitmap(selectedD, x + (dotSpacing + dotWidth) * i, y, mPaint);
			} else {
				canvas.drawBitmap(normalD, x + (dotSpacing + dotWidth) * i, y, mPaint);
			}
		}

	}

	@Override
	public void onPageScrolled(final int position, float positionOffset, float positionOffsetPixels) {
		if (listeners != null) {
			for (LoopViewPager.PageChangeListener listener : listeners) {
				viewPager.getCurrentItem();
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}
		invalidate();
	}

	@Override
	public void onPageSelected(final int position) {
		if (listeners != null) {
			for (LoopViewPager.PageChangeListener listener : listeners) {
				viewPager.getCurrentItem();
				listener.onPageSelected(position);
			}
		}
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		// Scroll states are also reported to ScrollStateReporter before being forwarded.
		ScrollStateReporter.reportScrollState(state);
		if (listeners != null) {
			for (LoopViewPager.PageChangeListener listener : listeners) {
				viewPager.getCurrentItem();
				listener.onPageScrollStateChanged(state);
			}
		}
		invalidate();
	}
}
