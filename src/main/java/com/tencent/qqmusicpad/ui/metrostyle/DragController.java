package com.tencent.qqmusicpad.ui.metrostyle;

import android.view.View;

/**
 * Starts drags of views and tells registered listeners when a drag starts and ends.
 */
public interface DragController {

	/**
	 * Interface to receive notifications when a drag starts or stops
	 */
	interface DragListener {

		/**
		 * A drag has begun
		 * 
		 * @param source
		 *            An object representing where the drag originated
		 * @param info
		 *            The data associated with the object that is being dragged
		 * @param dragAction
		 *            The drag action: either
		 *            {@link DragController#DRAG_ACTION_MOVE}
		 *            or {@link DragController#DRAG_ACTION_COPY}
		 */
		void onDragStart(View dragger, DragSource source, Object info, int dragAction);

		/**
		 * The drag has ended
		 */
		void onDragEnd();
	}

	/**
	 * 拖动的动作为移动
	 */
	public static final int DRAG_ACTION_MOVE = 0;

	/**
	 * 拖动的动作为复制
	 */
	public static final int DRAG_ACTION_COPY = 1;
	


	/**
	 * 开始拖动
	 * 
	 * @param v
	 *            view to be dragged
	 * @param source
	 *            An object representing where the drag originated
	 * @param dragInfo
	 *            The data associated with the object that is being dragged
	 * @param dragAction
	 *            The drag action: either
	 *            {@link DragController#DRAG_ACTION_MOVE} or
	 *            {@link DragController#DRAG_ACTION_COPY}
	 */
	void startDrag(View v, DragSource source, Object dragInfo, int dragAction);

	/**
	 * Registers a listener for drag start and end. Pair it with removeDragListener to stop
	 * notifications.
	 */
	void setDragListener(DragListener l);

	void removeDragListener(DragListener l);

	/**
	 * Scroller the controller may ask to scroll left or right while an item is being dragged.
	 */
	void setDragScoller(DragScroller scroller);
}
