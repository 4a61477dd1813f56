/*
 * Forwards each size change of the layout, after the normal handling, to one listener that can be
 * set.
 */
package com.gardatec.tenpayplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout that reports its size changes, such as the soft keyboard opening or closing.
 */
public class TenpayResizeLinearLayout extends LinearLayout {

	public interface OnSizeChangedListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	/**
	 * Only one listener; a new call replaces it, and null stops the reports.
	 */
	private OnSizeChangedListener listener;

	public TenpayResizeLinearLayout(Context context) {
		super(context);
	}

	public TenpayResizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The parent is updated first, so the listener sees the layout already at its new size.
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null)
			listener.onSizeChanged(w, h, oldw, oldh);
	}
}
