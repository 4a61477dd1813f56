package com.tencent.qqmusicpad.ui.metrostyle;

import android.view.View;

/**
 * The view a drag starts from. It is given its controller and told how the drop proceeds and when
 * it completes.
 */
public interface DragSource {

	/**
	 * Set the drag controller that will handle the drag for this drag source.
	 * 
	 * @param dragger
	 *            An object representing a drag controller
	 */
	void setDragController(DragController dragger);

	/**
	 * 当拖动进入可以接受拖动item的区域内的时候调用此函数
	 * 
	 * @param target
	 *            拖动的目标
	 * @param outside
	 */
	void onDropContinue(View target, boolean outside);

	/**
	 * Called when a drag operation has terminated on a drop target.
	 */
	void onDropComplete(View target);

}
