package com.tencent.base.os.info;

import android.os.Environment;

/**
 * Space on the device's storage.
 */
public class StorageDash {

	/**
	 * The space of the shared external storage, or null when it is not mounted.
	 */
	public static StorageInfo getStorageInfo() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return StorageInfo.forFile(Environment.getExternalStorageDirectory());
	}
}
