/*
 * A Button that carries its segment position and reports that position as its view id in place of
 * any assigned id.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SegmentedControlButton extends Button{
	/**
	 * Set by SegmentedControl.createButtons and 0 until then.
	 */
	private int index = 0;
	
	public SegmentedControlButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SegmentedControlButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SegmentedControlButton(Context context) {
		super(context);
	}
	
	public void setIndex(int index){
		this.index = index;
	}
	
	public int getIndex(){
		return index;
	}
	
	@Override
	public int getId() {
		return index;
	}
}
