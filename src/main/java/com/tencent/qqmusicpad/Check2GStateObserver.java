package com.tencent.qqmusicpad;

/**
 * Receives the OK or Cancel choice from a 2G state check.
 */
public abstract interface Check2GStateObserver {
	public abstract void onOkClick();

	public abstract void onCancelClick();
}
