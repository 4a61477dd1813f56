/*
 * Turns a standard SeekBar on its side. Measurement and size changes swap width and height, and
 * drawing rotates the canvas so the horizontal bar appears vertical. Touch handling is replaced
 * without calling the SeekBar's own handler, so drags do not move the progress. Instead, vertical
 * movement is reported to the MotionDownListener as a fraction of the view height, followed by end
 * and release calls when the finger lifts.
 */
package com.tencent.qqmusicpad.ui.mv;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import listener.MotionDownListener;

public class VerticalSeekBar extends SeekBar {
	private String tag = "VerticalSeekBar";
	private MotionDownListener motionDownListener;
	
	public void setMotionDownListener(MotionDownListener listener) {
		motionDownListener = listener;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Width and height are swapped so the base bar lays its track out along the view's
			// height.
			super.onSizeChanged(h, w, oldh, oldw);
	}
	
	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void onDraw(Canvas c) {
		// Rotating by −90° and shifting by the height maps the base bar's left-to-right drawing
		// onto the view from bottom to top.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		
		super.onDraw(c);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// The base bar is measured with swapped specs, then its result is swapped back to the
		// vertical size.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	
	float deltaY;
	
	float lastY = 0;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false, so its touches are not consumed.
		if (!isEnabled()) {
			return false;
		}
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY comes from the previous DOWN or MOVE event, so the delta is the movement
			// since then.
			deltaY = lastY-event.getY();
			lastY = event.getY();
			if (motionDownListener != null) {
				// Upward movement is positive. For example, with lastY 200 and a new y of 170 on a
				// 300 px bar, deltaY is 30 and onDrag receives 0.1.
				motionDownListener.onDrag(deltaY/getHeight());
			}
			break;
		case MotionEvent.ACTION_UP:
			// On lift, onDragEnd is called before onRelease.
			if (motionDownListener != null) {
				motionDownListener.onDragEnd();
				motionDownListener.onRelease();
			}
			break;
		}
		return true;
	}
}
