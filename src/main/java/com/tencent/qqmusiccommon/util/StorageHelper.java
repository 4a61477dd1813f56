package com.tencent.qqmusiccommon.util;

import android.os.Environment;

import java.io.File;

/**
 * Storage roots of the app's files: the external storage directory, under which the song cache
 * and the downloaded songs are kept.
 */
public class StorageHelper {

    /** Root of the app's storage (null when no external storage is there). */
    public static String getStorageRootPath() {
        File dir = Environment.getExternalStorageDirectory();
        return dir != null ? dir.getAbsolutePath() : null;
    }

    /** Root under which downloaded songs are kept: the storage root. */
    public static String getDownloadRootPath() {
        return getStorageRootPath();
    }
}
