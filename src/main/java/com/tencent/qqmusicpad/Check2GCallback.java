package com.tencent.qqmusicpad;

/**
 * Answer of the mobile-network (2G/3G) prompt for an action that only goes on when the user
 * agrees (onOkClick); cancelling leaves things as they are.
 */
public interface Check2GCallback extends Check2GStateObserver {

	@Override
	default void onCancelClick() {
	}
}
