/*
 * A GridView measured with a very large AT_MOST height, so its height covers every row instead of
 * a scrollable window.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class FixedGridView extends GridView {
	public FixedGridView(Context context) {
		super(context);
	}

	public FixedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 初始化 expandSpec
		// 使用View.MeasureSpec类来帮助我们把int整型的高度值转化成MeasureSpec
		// MeasureSpec.AT_MOST 根据子View的大小来决定控件自身大小，但不能超过给定的容量
		// Integer.MAX_VALUE >> 2 是 MeasureSpec 可表示的最大尺寸，使 GridView 展开全部内容

		int expandSpec =View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		// The width spec is passed through unchanged, and only the height is replaced.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
