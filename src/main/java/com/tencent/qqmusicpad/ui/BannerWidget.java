/*
 * Relative layout that stores a size value on its first real layout and then tells a registered
 * listener, once, that the value is set.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BannerWidget extends RelativeLayout {
	protected int width = 0;
	
	private OnLayoutInitListener layoutInitListener = null;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 首次布局完成时记录尺寸并通知监听器
		if(b!= 0 && width == 0){
			// Stores the absolute value of b - t; with t 0 and b 240 it stores 240 and fires the
			// listener, and later layouts skip this because width is no longer 0. If b equals t,
			// the stored 0 lets the next layout try again.
			width = Math.abs(b-t);
			if(layoutInitListener != null){
				layoutInitListener.onInited();
			}
		}
		super.onLayout(changed, l, t, r, b);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public BannerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BannerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerWidget(Context context) {
		super(context);
	}
	
	/**
	 * A listener set after the first layout is never notified; isLayoutInitialized covers that
	 * case.
	 */
	public void setOnLayoutInitListener(OnLayoutInitListener listener) {
		layoutInitListener = listener;
	}

	/** Whether the first layout (which records the size) has happened. */
	public boolean isLayoutInitialized() {
		return width != 0;
	}

	public static interface OnLayoutInitListener{
		/**
		 * 当间距计算完成时，call
		 */
		void onInited();
	}
}
