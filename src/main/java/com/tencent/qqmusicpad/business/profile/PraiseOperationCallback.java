/*
 * Callback that receives the boolean result of a praise operation.
 */
package com.tencent.qqmusicpad.business.profile;

public interface PraiseOperationCallback {
	void onPraiseOperationResult(boolean result);
}
