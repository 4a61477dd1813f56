package com.tencent.qqmusic.filescanner.business;

import com.tencent.qqmusic.business.local.filescanner.FilterUtil;
import com.tencent.qqmusicpad.business.local.filescanner.FileInfo;
import com.tencent.qqmusic.filescanner.SLog;
import com.tencent.qqmusic.filescanner.utils.Util4File;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Walks the file system for the scanner. Directory lists start with the directory asked for,
 * followed by its subdirectories; times are in seconds. Symbolic links are not followed, and a
 * directory met twice (same inode) is listed once.
 */
public class ScannerWrapper {

    private static final String TAG = "ScannerWrapper";

    /** The directory being walked, for the log when a walk is reset mid-way. */
    private static volatile String currentScanDir;

    /** Directories listed since the last reset. */
    private static volatile int scannedCount;

    /** The directory being walked, or null between walks. */
    public static String getCurrentScanDir() {
        return currentScanDir;
    }

    /** How many directories were listed since the last reset. */
    public static int getScannedCount() {
        return scannedCount;
    }

    /** The inode of the path; -1 when it cannot be read. */
    public static long getInode(String path) {
        if (path == null) {
            return -1;
        }
        try {
            Object inode = Files.getAttribute(new File(path).toPath(), "unix:ino", LinkOption.NOFOLLOW_LINKS);
            return inode instanceof Number ? ((Number) inode).longValue() : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The last-modified time of the path in seconds; -1 when it cannot be read. */
    public static long getLastModified(String path) {
        if (path == null) {
            return -1;
        }
        File file = new File(path);
        return file.exists() ? file.lastModified() / 1000 : -1;
    }

    /** Forgets the walk state, before a new scan. */
    public static void reset() {
        if (currentScanDir != null) {
            SLog.d(TAG, "reset at " + currentScanDir + ", dirs scanned: " + scannedCount);
        }
        currentScanDir = null;
        scannedCount = 0;
    }

    /**
     * The directory itself, then its subdirectories: all of them when recursive, else the
     * direct ones; subdirectories the scan filter excludes (FilterUtil.isDirAllowed) are left out
     * with everything below them. Null when the path is not a readable directory.
     */
    public static ArrayList<FileInfo> scanDirs(String path, boolean recursive) {
        File root = new File(path);
        if (!root.isDirectory()) {
            return null;
        }
        ArrayList<FileInfo> result = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        ArrayDeque<File> pending = new ArrayDeque<>();
        ArrayDeque<Integer> depths = new ArrayDeque<>();
        result.add(dirInfo(root, seen));
        pending.add(root);
        depths.add(0);
        while (!pending.isEmpty()) {
            File dir = pending.poll();
            int depth = depths.poll();
            currentScanDir = dir.getPath();
            scannedCount++;
            File[] children = dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (!child.isDirectory() || isSymlink(child)) {
                    continue;
                }
                if (!FilterUtil.isDirAllowed(child.getPath(), depth + 1)) {
                    continue;
                }
                long inode = getInode(child.getPath());
                if (inode != -1 && !seen.add(inode)) {
                    continue;
                }
                result.add(dirInfo(child, null));
                if (recursive) {
                    pending.add(child);
                    depths.add(depth + 1);
                }
            }
        }
        return result;
    }

    /** The regular files directly in the directory; null when it cannot be listed. */
    public static ArrayList<FileInfo> scanFiles(String path) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return null;
        }
        currentScanDir = path;
        ArrayList<FileInfo> result = new ArrayList<>();
        for (File child : children) {
            if (!child.isFile()) {
                continue;
            }
            FileInfo info = new FileInfo();
            info.setFilePath(child.getPath());
            info.setFileSize(child.length());
            info.setModTime(child.lastModified() / 1000);
            result.add(info);
        }
        return result;
    }

    private static FileInfo dirInfo(File dir, Set<Long> seen) {
        String path = dir.getPath();
        if (seen != null) {
            long inode = getInode(path);
            if (inode != -1) {
                seen.add(inode);
            }
        }
        FileInfo info = new FileInfo();
        info.setFilePath(Util4File.addTrailingSeparator(path));
        info.setModTime(dir.lastModified() / 1000);
        // type 1: a directory, whose files the scanner lists
        info.setType(1);
        return info;
    }

    private static boolean isSymlink(File file) {
        return Files.isSymbolicLink(file.toPath());
    }
}
