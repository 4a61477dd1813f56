package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusiccommon.storage.BaseStorageHelper;
import com.tencent.qqmusiccommon.storage.StorageVolume;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's storages as the pad's scan and downloads list them: the app's StorageManager's.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /** The root paths of the mounted storages. */
    public static ArrayList<String> getStoragePaths() {
        return BaseStorageHelper.getStorageManager().getStorageVolumePaths();
    }

    public static ArrayList<String> getSdcards() {
        return getStoragePaths();
    }

    public static List<StorageVolume> getStorageList() {
        return BaseStorageHelper.getStorageManager().getStorageVolumes();
    }
}
