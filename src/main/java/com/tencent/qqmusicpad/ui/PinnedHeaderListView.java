/*
 * Draws an extra header view over the top of a list, on top of the rows. The header is measured
 * with the list's own specs, laid out at the top-left corner and painted after the rows in
 * dispatchDraw, but only while the adapter says pinning is enabled. The adapter must implement
 * PinnedHeaderAdapter, because setAdapter casts to it.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	public interface PinnedHeaderAdapter {
		public static final int PINNED_HEADER_GONE = 0;
		public static final int PINNED_HEADER_VISIBLE = 1;
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * Returns the state of the pinned header for a given first visible
		 * position. (first visible item position -> header state)
		 */
		int getPinnedHeaderState(int pos);

		@SuppressWarnings("unused")
		boolean configurePinnedHeader(View header, int position, int alpha);

		boolean isPinnedHeaderEnabled();
	}

	private View pinnedHeader;
	private PinnedHeaderAdapter pinnedAdapter;
	private int headerWidth;
	private int headerHeight;
	private boolean pinnedEnabled = true;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeader(View view) {
		pinnedHeader = view;
		// Requesting layout makes onMeasure and onLayout size and place the new header before it
		// is drawn.
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that lacks PinnedHeaderAdapter throws ClassCastException here, after
		// super.setAdapter has already taken it.
		pinnedAdapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeader != null) {
			// Measured with the list's specs, so the header can be as wide as the list itself.
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeader.getMeasuredWidth();
			headerHeight = pinnedHeader.getMeasuredHeight();
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeader != null) {
			// Fixed at the list's top-left corner; it does not move when the rows scroll.
			pinnedHeader.layout(0, 0, headerWidth, headerHeight);
		}
	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeader != null && pinnedAdapter.isPinnedHeaderEnabled() && pinnedEnabled) {
			// Drawn after the rows so it paints over them; drawChild is used because the header is
			// never added as a child view.
			drawChild(canvas, pinnedHeader, getDrawingTime());
		}
	}


}
