// Stand-in for the TVK video player's storage info (utils.StorageInfo): total and available bytes of the root, internal data and external storage.
package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageInfo {
    private static StorageInfo instance;

    public static synchronized StorageInfo getInstance(Context context) {
        if (instance == null) {
            instance = new StorageInfo();
        }
        return instance;
    }

    private static long total(File dir) {
        try {
            return new StatFs(dir.getPath()).getTotalBytes();
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    private static long available(File dir) {
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public long getRootTotal() {
        return total(Environment.getRootDirectory());
    }

    public long getRootAvailable() {
        return available(Environment.getRootDirectory());
    }

    public long getInternalTotal() {
        return total(Environment.getDataDirectory());
    }

    public long getInternalAvailable() {
        return available(Environment.getDataDirectory());
    }

    public long getExternalTotal() {
        return total(Environment.getExternalStorageDirectory());
    }

    public long getExternalAvailable() {
        return available(Environment.getExternalStorageDirectory());
    }
}
