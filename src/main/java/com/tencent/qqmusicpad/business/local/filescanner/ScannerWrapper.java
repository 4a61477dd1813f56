package com.tencent.qqmusicpad.business.local.filescanner;

import com.tencent.qqmusic.business.local.filescanner.FileInfo;
import com.tencent.qqmusic.business.local.filescanner.FileScannerJni;

import java.util.ArrayList;

/**
 * Java wrapper for {@link com.tencent.qqmusic.business.local.filescanner.FileScannerJni},
 * falling back to {@link FileScannerJava} when the native library is not loaded.
 */
public class ScannerWrapper {

    /**
     * Every call checks isLoadJNISuccess again, so native and Java paths must not be mixed within
     * one scan: init, scan and counts are kept on whichever side is chosen.
     */
    public static String getCurrentScanDir() {
        return FileScannerJni.isLoadJNISuccess() ? FileScannerJni
                .getCurrentScanDir() : FileScannerJava.getCurrentScanDir();
    }

    public static long getFileInode(String path) {
        return FileScannerJni.isLoadJNISuccess() ? FileScannerJni
                .getFileInode(path) : FileScannerJava.getFileInode(path);
    }

    public static long getFileLastModifiedTime(String path) {
        return FileScannerJni.isLoadJNISuccess() ? FileScannerJni
                .getFileLastModifiedTime(path) : FileScannerJava
                .getFileLastModifiedTime(path);
    }

    /**
     * Call before scanning so the chosen implementation starts with fresh state.
     */
    public static void init() {
        if (FileScannerJni.isLoadJNISuccess()) {
            FileScannerJni.init();
        } else {
            FileScannerJava.init();
        }
    }

    public static void reset() {
        if (FileScannerJni.isLoadJNISuccess()) {
            FileScannerJni.reset();
        } else {
            FileScannerJava.reset();
        }
    }

    /**
     * The flag is forwarded unchanged to whichever implementation is active.
     */
    public static ArrayList<FileInfo> scanDirs(String paltform, boolean flag) {
        return FileScannerJni.isLoadJNISuccess() ? FileScannerJni.scanDirs(
                paltform, flag) : FileScannerJava.scanDirs(paltform, flag);
    }

    public static ArrayList<FileInfo> scanFiles(String paltform) {
        return FileScannerJni.isLoadJNISuccess() ? FileScannerJni
                .scanFiles(paltform) : FileScannerJava.scanFiles(paltform);
    }

    /**
     * The native method name is spelled getScanedCount while the Java one is getScannedCount.
     */
    public static int getScannedCount() {
        return FileScannerJni.isLoadJNISuccess() ? FileScannerJni
                .getScanedCount() : FileScannerJava.getScannedCount();
    }
}
