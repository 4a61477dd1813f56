/*
 * Callback pair reporting whether deleting a shared item was confirmed or cancelled.
 */
package com.tencent.qqmusicpad.business.profile;

public interface ShareDeleteOperationCallback {
	void onShareItemDeleteConfirmed();
	
	void onShareItemDeleteCanceled();
}
