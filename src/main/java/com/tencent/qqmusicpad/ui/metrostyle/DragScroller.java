/*
 * Callbacks that scroll the drag area left or right during a drag.
 */
package com.tencent.qqmusicpad.ui.metrostyle;

public interface DragScroller {
	/**
	 * 向左滚动并拖动
	 */
	void scrollLeft();

	/**
	 * 向右滚动并拖动
	 */
	void scrollRight();
}
