/*
 * Callbacks for entering auto-close mode and receiving the chosen time as text.
 */
package com.tencent.qqmusicpad.common.autoclose;

public interface AutoCloseListener {
	
	public void onSetAutoCloseMode();
	
	public void setAutoTime(String time);
}
