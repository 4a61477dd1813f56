package com.tencent.qqmusic.business.local.filescanner;

import com.tencent.qqmusic.filescanner.business.ScannerWrapper;
import com.tencent.qqmusicpad.business.local.filescanner.FileInfo;

import java.util.ArrayList;

/**
 * Stand-in for the JNI bridge of the native file-scanner library, which is not available here.
 * The library never counts as loaded, so callers take the Java walker; the calls still answer
 * through that walker for any caller that uses them directly.
 */
public final class FileScannerJni {

    private FileScannerJni() {
    }

    /** Whether the native library was loaded; always false for this stand-in. */
    public static boolean isLoadJNISuccess() {
        return false;
    }

    public static void init() {
        ScannerWrapper.reset();
    }

    public static void reset() {
        ScannerWrapper.reset();
    }

    public static String getCurrentScanDir() {
        return ScannerWrapper.getCurrentScanDir();
    }

    public static long getFileInode(String path) {
        return ScannerWrapper.getInode(path);
    }

    public static long getFileLastModifiedTime(String path) {
        return ScannerWrapper.getLastModified(path);
    }

    public static ArrayList<FileInfo> scanDirs(String path, boolean recursive) {
        return ScannerWrapper.scanDirs(path, recursive);
    }

    public static ArrayList<FileInfo> scanFiles(String path) {
        return ScannerWrapper.scanFiles(path);
    }

    public static int getScanedCount() {
        return ScannerWrapper.getScannedCount();
    }
}
