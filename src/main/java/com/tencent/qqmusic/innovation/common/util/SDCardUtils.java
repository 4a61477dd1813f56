package com.tencent.qqmusic.innovation.common.util;

import android.os.Environment;

/**
 * External storage (SD card) checks.
 */
public class SDCardUtils {
    /**
     * True when the primary external storage is mounted with read and write access.
     */
    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
