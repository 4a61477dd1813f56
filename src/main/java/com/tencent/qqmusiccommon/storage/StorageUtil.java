package com.tencent.qqmusiccommon.storage;

/**
 * The root of the device's external storage, as the app's StorageManager gives it.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static String getStorageRoot() {
        return BaseStorageHelper.getStorageManager().getExternalStoragePath();
    }
}
