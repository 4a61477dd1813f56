/*
 * A GridView subclass that stores the context it was created with and otherwise keeps the default
 * grid behaviour.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ActionGrid extends GridView {
	private Context context;

	public ActionGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ActionGrid(Context context) {
		this(context, null);
		this.context = context;
	}

	public void setGridParams(int top, int paddingLeft, int paddingRight, int paddingBottom,
			int gravity) {
	}
}
