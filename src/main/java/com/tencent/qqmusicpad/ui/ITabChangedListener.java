/*
 * Callback that receives the index of the tab that is now current.
 */
package com.tencent.qqmusicpad.ui;

public interface ITabChangedListener {
	public void onTabChange(int currentTabIndex);
}
