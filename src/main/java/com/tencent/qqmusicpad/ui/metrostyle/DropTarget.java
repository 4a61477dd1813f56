package com.tencent.qqmusicpad.ui.metrostyle;

/**
 * A view that can receive dragged items. acceptDrop decides whether a drop is taken and onDrop
 * handles it. Every call passes the touch point and the offset of the original touch within the
 * dragged object.
 */
public interface DropTarget {

	/**
	 * Handle an object being dropped on the DropTarget
	 * 
	 * @param source
	 *            DragSource where the drag started
	 * @param x
	 *            X coordinate of the drop location
	 * @param y
	 *            Y coordinate of the drop location
	 * @param xOffset
	 *            Horizontal offset with the object being dragged where the
	 *            original touch happened
	 * @param yOffset
	 *            Vertical offset with the object being dragged where the
	 *            original touch happened
	 * @param dragInfo
	 *            Data associated with the object being dragged
	 * 
	 */
	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	/**
	 * 拖动开始进入ＤｒｏｐＴａｒｇｅｔ的时候调用此函数
	 * 
	 * @param source
	 *            拖动的来源
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 * @param xOffset
	 * @param yOffset
	 * @param dragInfo
	 */
	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	/**
	 * 当从ＤｒｏｐＴａｒｇｅｔ中移除拖动的时候调用此函数
	 * 
	 * @param source
	 *            拖动的来源
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 * @param xOffset
	 * @param yOffset
	 * @param dragInfo
	 * @param isPostAgent
	 */
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo,
			boolean isPostAgent);

	/**
	 * 拖动一直在ＤｒｏｐＴａｒｇｅｔ的可接受区域内
	 * 
	 * @param source
	 *            拖动的来源
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 * @param xOffset
	 * @param yOffset
	 * @param dragInfo
	 */
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	/**
	 * 返回是否接受拖动
	 * 
	 * @param source
	 *            拖动的来源
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 * @param xOffset
	 * @param yOffset
	 * @param dragInfo
	 * @return true表示接受此拖动，false表示忽略此拖动
	 */
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	/**
	 * Drop result codes. The three values must stay distinct so a result can be told apart.
	 */
	public static final int TYPE_ACCEPTED = 0;
	public static final int TYPE_REJECTED = 1;
	public static final int TYPE_EXCHANGED = 2;
}
