package com.tencent.qqmusicpad.ui;

import android.view.View;

/**
 * 此接口用于pager中。先使用getLazyView()获取一个空的view，
 * 等到该view被显示出来后然后再初始化逻辑和数据。
 *
 */
public interface ILazyInit {
	/**
	 * 获取一个壳子的view，系统只根据其位置布局。
	 */
	public View getLazyView();

	/**
	 * 初始化逻辑
	 */
	public void lazyInit();
}
