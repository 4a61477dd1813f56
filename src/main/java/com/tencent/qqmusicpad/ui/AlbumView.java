/*
 * An ImageView for album art that can also serve as a touch listener.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class AlbumView extends ImageView implements View.OnTouchListener {
	public AlbumView(Context context) {
		super(context);
	}

	public AlbumView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlbumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returning false leaves every touch unconsumed, so the view's other handlers still receive
	 * it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
