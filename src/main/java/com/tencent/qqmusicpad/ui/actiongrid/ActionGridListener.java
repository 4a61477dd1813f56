package com.tencent.qqmusicpad.ui.actiongrid;

/**
 * Told which item of an action grid the user picked.
 */
public interface ActionGridListener {
	public void onItemSelected(int position);
}
