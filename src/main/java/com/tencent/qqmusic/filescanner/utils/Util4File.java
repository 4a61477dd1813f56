package com.tencent.qqmusic.filescanner.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the file scanner.
 */
public class Util4File {

    /** The path ending with one file separator; null and empty stay as they are. */
    public static String addTrailingSeparator(String path) {
        if (TextUtils.isEmpty(path) || path.endsWith(File.separator)) {
            return path;
        }
        return path + File.separator;
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
