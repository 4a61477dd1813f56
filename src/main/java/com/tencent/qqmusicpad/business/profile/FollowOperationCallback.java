/*
 * Callback that supplies a long through getcurrentQQ and receives a follow result.
 */
package com.tencent.qqmusicpad.business.profile;

public interface FollowOperationCallback {
	long getcurrentQQ();
	
	void onFollowOperationResult(int result, boolean isFollow);
}
