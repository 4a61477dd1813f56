package com.tencent.qqmusicpad;

/**
 * Receives the OK or Cancel choice from a 2G state check; as a CheckCallback, confirming is OK and
 * cancelling is Cancel.
 */
public abstract interface Check2GStateObserver extends CheckCallback {
	public abstract void onOkClick();

	public abstract void onCancelClick();

	@Override
	default void onConfirm() {
		onOkClick();
	}

	@Override
	default void onCancel() {
		onCancelClick();
	}
}
