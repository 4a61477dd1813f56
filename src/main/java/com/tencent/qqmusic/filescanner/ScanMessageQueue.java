package com.tencent.qqmusic.filescanner;

import java.util.ArrayDeque;

/**
 * Scans asked for while another scan runs. Each scan type waits at most once; poll gives the
 * types in the order they were asked for, and -1 when none waits.
 */
public class ScanMessageQueue {

    /** Scan of the directories that changed since the last scan. */
    public static final int SCAN_TYPE_UPDATE = 1;
    /** A storage volume was mounted. */
    public static final int SCAN_TYPE_MOUNTED = 2;
    /** A storage volume was removed. */
    public static final int SCAN_TYPE_UNMOUNT = 3;
    /** Scan of every directory of every volume. */
    public static final int SCAN_TYPE_ALL_SCAN = 4;
    /** The full scan, under the name the app uses. */
    public static final int SCAN_TYPE_FULL = SCAN_TYPE_ALL_SCAN;

    /** Kinds of scan request sent by the app: look for local files, or drop removed ones. */
    public static final int FLAG_SCAN_LOCAL_FILE = 1;
    public static final int FLAG_DELETE_LOCAL_FILE = 2;

    private final ArrayDeque<Integer> queue = new ArrayDeque<>();

    public synchronized void add(int scanType) {
        if (!queue.contains(scanType)) {
            queue.add(scanType);
        }
    }

    public synchronized int poll() {
        Integer scanType = queue.poll();
        return scanType == null ? -1 : scanType;
    }

    public synchronized void clear() {
        queue.clear();
    }
}
