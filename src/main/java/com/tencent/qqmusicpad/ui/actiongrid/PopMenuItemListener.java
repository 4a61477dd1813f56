/*
 * A callback that receives the integer action tag of a tapped pop-menu item.
 */
package com.tencent.qqmusicpad.ui.actiongrid;

public interface PopMenuItemListener {
	public void onMenuItemClick(int actionTag);
}
