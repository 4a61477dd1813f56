/*
 * Callback pair reporting whether deleting a folder was confirmed or cancelled.
 */
package com.tencent.qqmusicpad.business.profile;

public interface DeleteFolderOperationCallback {
	void onFolderDeleteConfirmed();
	
	void onFolderDeleteCanceled();
}
