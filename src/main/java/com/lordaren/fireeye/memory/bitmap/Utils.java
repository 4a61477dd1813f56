/*
 * Recursive directory helpers that work on path strings. deleteDirectory empties and removes a
 * tree while summing file sizes, and getDirectorySize sums the same sizes without deleting
 * anything. Both return 0 for a null or blank path and first defer to SwordProxy when its switch
 * bit is set.
 */
package com.lordaren.fireeye.memory.bitmap;

import android.Manifest;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

class Utils {
    private static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns the bytes of every regular file found, each measured before its delete, so a file is
     * counted even if its delete fails. Example: a 10-byte file plus a subdirectory holding a
     * 5-byte file gives 15.
     */
    public static long deleteDirectory(String path) {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1349]) >> 7 & 1) > 0) {
            int methodId = 66800;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(path, null, methodId);
            isSupported = proxyMethodResult.isSupported;
            if (isSupported) {
                return (long) proxyMethodResult.result;
            }
        }

        long dirSize = 0;
        if (path == null || path.trim().length() == 0) {
            return dirSize;
        }
        File rootDir = new File(path);
        // listFiles is null when the path is not a directory or cannot be read. Nothing is summed
        // then, but rootDir.delete still runs, so a plain file at path is removed and 0 is
        // returned.
        File[] files = rootDir.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    dirSize += deleteDirectory(files[i].getAbsolutePath());
                } else {
                    dirSize += files[i].length();
                    files[i].delete();
                }
            }
        }
        // Children are removed first because File.delete fails on a non-empty directory.
        rootDir.delete();
        return dirSize;
    }

    // Returns the total bytes of the files under path, counted recursively; nothing is deleted.
    public static long getDirectorySize(String path) {
        byte[] switches6 = SwordSwitches.switches6;
        boolean isSupported = false;
        if (switches6 != null && ((switches6[1350]) >> 1 & 1) > 0) {
            int methodId = 66802;
            SwordProxyResult proxyMethodResult = SwordProxy.proxyOneArg(path, null, methodId);
            isSupported = proxyMethodResult.isSupported;
            if (isSupported) {
                return (long) proxyMethodResult.result;
            }
        }

        long dirSize = 0;
        if (path == null || path.trim().length() == 0) {
            return dirSize;
        }
        File rootDir = new File(path);
        // A regular file at path makes listFiles return null, so its size counts as 0, not as the
        // file's length.
        File[] files = rootDir.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    dirSize += getDirectorySize(files[i].getAbsolutePath());
                } else {
                    dirSize += files[i].length();
                }
            }
        }
        return dirSize;
    }
}
