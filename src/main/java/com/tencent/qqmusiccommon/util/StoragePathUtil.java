package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusiccommon.storage.BaseStorageHelper;

/**
 * The external storage's root as the app's StorageManager gives it.
 */
public final class StoragePathUtil {

    private StoragePathUtil() {
    }

    public static String getExternalStoragePath() {
        return BaseStorageHelper.getStorageManager().getExternalStoragePath();
    }
}
