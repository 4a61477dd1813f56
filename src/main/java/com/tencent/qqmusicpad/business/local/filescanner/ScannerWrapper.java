/*
 * Routes file-scanning calls to the native scanner when its library loaded and to a Java
 * implementation otherwise. Every method checks FileScannerJni.isLoadJNISuccess() on each call and
 * passes its arguments through unchanged. Callers such as ScannerUtils depend only on this class,
 * not on which backend does the work.
 */
package com.tencent.qqmusicpad.business.local.filescanner;

import com.tencent.qqmusic.business.local.filescanner.FileScannerJni;

import java.util.ArrayList;

/**
 * Java wrapper for {@link com.tencent.qqmusic.business.local.filescanner.FileScannerJni},
 * falling back to the app's Java walker
 * ({@link com.tencent.qqmusic.filescanner.business.ScannerWrapper}) when the native library is
 * not loaded.
 */
public class ScannerWrapper {

    public static String getCurrentScanDir() {
        return FileScannerJni.isLoadJNISuccess() ? FileScannerJni
                .getCurrentScanDir() : com.tencent.qqmusic.filescanner.business.ScannerWrapper.getCurrentScanDir();
    }

    /**
     * The inode comes from whichever backend is active, so values from the two implementations
     * should not be mixed.
     */
    public static long getFileInode(String path) {
        return FileScannerJni.isLoadJNISuccess() ? FileScannerJni
                .getFileInode(path) : com.tencent.qqmusic.filescanner.business.ScannerWrapper.getInode(path);
    }

    public static long getFileLastModifiedTime(String path) {
        return FileScannerJni.isLoadJNISuccess() ? FileScannerJni
                .getFileLastModifiedTime(path) : com.tencent.qqmusic.filescanner.business.ScannerWrapper
                .getLastModified(path);
    }

    /**
     * With no native library there is no separate init step, so the Java backend is just reset.
     */
    public static void init() {
        if (FileScannerJni.isLoadJNISuccess()) {
            FileScannerJni.init();
        } else {
            com.tencent.qqmusic.filescanner.business.ScannerWrapper.reset();
        }
    }

    public static void reset() {
        if (FileScannerJni.isLoadJNISuccess()) {
            FileScannerJni.reset();
        } else {
            com.tencent.qqmusic.filescanner.business.ScannerWrapper.reset();
        }
    }

    /**
     * Both backends return the same FileInfo list type, so callers get the same result shape on
     * either path.
     */
    public static ArrayList<FileInfo> scanDirs(String paltform, boolean flag) {
        return FileScannerJni.isLoadJNISuccess() ? FileScannerJni.scanDirs(
                paltform, flag) : com.tencent.qqmusic.filescanner.business.ScannerWrapper.scanDirs(paltform, flag);
    }

    public static ArrayList<FileInfo> scanFiles(String paltform) {
        return FileScannerJni.isLoadJNISuccess() ? FileScannerJni
                .scanFiles(paltform) : com.tencent.qqmusic.filescanner.business.ScannerWrapper.scanFiles(paltform);
    }

    /**
     * The native method is spelled getScanedCount, unlike the Java fallback's getScannedCount.
     */
    public static int getScannedCount() {
        return FileScannerJni.isLoadJNISuccess() ? FileScannerJni
                .getScanedCount() : com.tencent.qqmusic.filescanner.business.ScannerWrapper.getScannedCount();
    }
}
