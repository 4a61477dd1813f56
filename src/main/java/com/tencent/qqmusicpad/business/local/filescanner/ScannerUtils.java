/*
 * Provides static helpers for a local media file scanner. They find the mounted storage roots,
 * start full, per-directory and update scans, and read cached directory and file paths back from a
 * database. The storage list comes from hidden StorageManager methods looked up by reflection when
 * the class loads, and falls back to parsing mount tables and then to the primary external
 * directory. Scanning and caching are handed to the LocalFileCacheManager singleton, and scan
 * progress is read through ScannerWrapper.
 */
package com.tencent.qqmusicpad.business.local.filescanner;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.business.local.filescanner.FilterUtil;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import logging.Logger;

/**
 * 文件扫描的工具类
 */
public class ScannerUtils {
    /**
     * Read once at class load, so it reflects the primary external storage path at that moment and
     * is compared by string equality later.
     */
    public static final String EXTERNAL_DIR =
            Environment.getExternalStorageDirectory().getPath();

    public static final String TAG = "ScannerUtils";

    private static final String PREFERENCES_NAME = "scanner_preferences";
    private static final String KEY_LAST_SCAN_TIME = "LAST_SCAN_TIME";
    /**
     * Stays null when the platform lacks the method, and getExternalStorage then skips reflection
     * entirely.
     */
    private static Method volumePathMethod = null;
    /**
     * When only this lookup fails, every volume path is accepted without a mounted check.
     */
    private static Method volumeStateMethod = null;
    private boolean forceScanAll = false;

    static {
        // Both lookups are in one try, so if getVolumePaths is missing, getVolumeState is never
        // looked up; any failure is silently ignored.
        try {
            volumePathMethod = StorageManager.class.getMethod("getVolumePaths");
            volumeStateMethod = StorageManager.class.getMethod("getVolumeState", String.class);
        } catch (Throwable e) {
        }

    }

    public static void clearAllData(Context context) {
        Log.d(TAG, "clearAllData");
        LocalFileCacheManager.getInstance(context).clearAll();
    }

    /**
     * Returns the mount points listed in /proc/mounts for vold block devices that also appear in
     * vold.fstab; if either file is missing or unreadable, the result is empty.
     */
    public static ArrayList<String> getAllStorageLocations() {
        ArrayList<String> mMounts = new ArrayList<String>(10);
        ArrayList<String> mVold = new ArrayList<String>(5);
        try {
            File mountFile = new File("/proc/mounts");
            if (mountFile.exists()) {
                Scanner scanner = new Scanner(mountFile);
                try {
                    while (scanner.hasNext()) {
                        String line = scanner.nextLine();
                        if (line.startsWith("/dev/block/vold/")) {
                            String[] lineElements = line.split(" ");
                            // Fields are split on single spaces; the second field is the mount
                            // point.
                            String element = lineElements[1];
                            mMounts.add(element);
                        }
                    }
                } finally {
                    scanner.close();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        try {
            File emulated = new File("/system/etc/vold.fstab");
            if (emulated.exists()) {
                Scanner scanner = new Scanner(emulated);
                try {
                    while (scanner.hasNext()) {
                        String line = scanner.nextLine();
                        if (line.startsWith("dev_mount")) {
                            String[] lineElements = line.split(" ");
                            // The third field is the mount path, e.g. "/mnt/sdcard:auto" becomes
                            // "/mnt/sdcard" after the colon suffix is cut.
                            String element = lineElements[2];

                            if (element.contains(":"))
                                element = element.substring(0, element.indexOf(":"));
                            mVold.add(element);
                        }
                    }
                } finally {
                    scanner.close();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Keeps only mounts confirmed by vold.fstab; i is decremented after each removal so the
        // element shifted into slot i is not skipped.
        for (int i = 0; i < mMounts.size(); i++) {
            String mount = mMounts.get(i);
            if (!mVold.contains(mount)) {
                mMounts.remove(i--);
            }
        }
        return mMounts;
    }

    /**
     * Returns an empty string instead of failing if the scanner throws.
     */
    public static String getCurrentScanDir() {
        String dir = "";
        try {
            dir = ScannerWrapper.getCurrentScanDir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dir;
    }

    /**
     * Uses the cached count when the database exists; otherwise estimates by counting the
     * immediate subdirectories of each storage root and multiplying by the maximum scan depth,
     * e.g. roots with 10 and 5 subdirectories and depth 3 give 45.
     */
    public static int getDirTotalCount(Context context) {
        if (LocalFileCacheManager.getInstance(context).isDBExist()) {
            return (int) LocalFileCacheManager.getInstance(context).getTotalDirCount();
        }
        int count = 0;
        ArrayList<String> dirs = getExternalStorage(context);
        for (String dir : dirs) {
            File file = new File(dir);
            if (file.exists()) {
                File[] files = file.listFiles(new FileFilter() {
                    public boolean accept(File file) {
                        return file.isDirectory();
                    }
                });
                if (files != null) {
                    count += files.length;
                }
            }
        }
        return count * FilterUtil.getMaxDirDepth();
    }

    /**
     * The result is never empty, because each stage falls back to the next: mounted volume paths
     * from StorageManager, then getAllStorageLocations, then EXTERNAL_DIR alone.
     */
    public static ArrayList<String> getExternalStorage(Context context) {
        ArrayList<String> mExternalStoragePathes = new ArrayList<String>();

        if (volumePathMethod != null) {
            try {
                StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                String[] paths = (String[]) volumePathMethod.invoke(storageManager);
                if (paths != null && paths.length > 0) {
                    for (int i = 0; i < paths.length; i++)
                        if (volumeStateMethod != null) {
                            String s = (String) volumeStateMethod.invoke(storageManager, paths[i]);
                            if (s != null && s.equals(Environment.MEDIA_MOUNTED)) {
                                mExternalStoragePathes.add(paths[i]);
                            }
                        } else {
                            mExternalStoragePathes.add(paths[i]);
                        }
                    // Moves the primary external directory to the front of the list so it comes
                    // first.
                    if (mExternalStoragePathes.remove(EXTERNAL_DIR)) {
                        mExternalStoragePathes.add(0, EXTERNAL_DIR);
                    }
                }
            } catch (Throwable e) {
            }
        }

        if (mExternalStoragePathes.size() == 0) {
            mExternalStoragePathes = ScannerUtils.getAllStorageLocations();
            if (mExternalStoragePathes.size() == 0) {
                mExternalStoragePathes.add(EXTERNAL_DIR);
            }
        }

        return mExternalStoragePathes;
    }

    /**
     * Concatenates two arrays in order, e.g. {"a"} and {"b","c"} give {"a","b","c"}; neither
     * argument may be null.
     */
    public static String[] join(String[] first, String[] second) {
        String[] c = new String[first.length + second.length];
        System.arraycopy(first, 0, c, 0, first.length);
        System.arraycopy(second, 0, c, first.length, second.length);
        return c;
    }

    /**
     * Returns null, not an empty list, when the cursor is null or empty or the query throws;
     * values come from the first column only.
     */
    public static List<String> queryAllDirs(Context context) {
        Log.d(TAG, "queryAllDirs");
        Cursor cursor = null;
        List<String> paths = null;
        try {
            cursor = LocalFileCacheManager.getInstance(context).queryAllDirs();
            if (cursor != null && cursor.getCount() > 0) {
                paths = new ArrayList<String>(cursor.getCount());
                String str[] = cursor.getColumnNames();
                if (str.length > 0) {
                    int index = cursor.getColumnIndex(str[0]);
                    while (cursor.moveToNext()) {
                        String substr = cursor.getString(index);
                        paths.add(substr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    /**
     * Same as queryAllFiles but returns the stored strings unchanged, with doubled quotes left in
     * place.
     */
    public static List<String> queryAllEntites(Context context) {
        Log.d(TAG, "queryAllFiles");
        Cursor cursor = null;
        List<String> files = null;
        try {
            cursor = LocalFileCacheManager.getInstance(context).queryAllFiles();
            if (cursor != null && cursor.getCount() > 0) {
                files = new ArrayList<String>(cursor.getCount());
                String str[] = cursor.getColumnNames();
                if (str.length > 0) {
                    int index = cursor.getColumnIndex(str[0]);
                    while (cursor.moveToNext()) {
                        String substr = cursor.getString(index);
                        files.add(substr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    public static List<String> queryAllFiles(Context context) {
        Log.d(TAG, "queryAllFiles");
        Cursor cursor = null;
        List<String> files = null;
        try {
            cursor = LocalFileCacheManager.getInstance(context).queryAllFiles();
            if (cursor != null && cursor.getCount() > 0) {
                files = new ArrayList<String>(cursor.getCount());
                String str[] = cursor.getColumnNames();
                if (str.length > 0) {
                    int index = cursor.getColumnIndex(str[0]);
                    while (cursor.moveToNext()) {
                        String substr = cursor.getString(index);
                        // Stored paths have single quotes doubled; undo that
                        substr = substr.replace("''", "'");
                        files.add(substr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    /**
     * Returns null for a null or empty path without touching the cache manager.
     */
    public static Cursor queryFileCursor(Context context, String path) {
        if (path == null || path.length() <= 0) {
            return null;
        }
        return LocalFileCacheManager.getInstance(context).queryFileCursor(path);
    }

    /**
     * Defaults the minimum size to 20 * 1024 = 20480.
     */
    public static Cursor queryLatestFileCursor(Context context, int limit) {
        return queryLatestFileCursor(context, limit, 20 * 1024);
    }

    /**
     * When no storage root is found, scan end is reported with false so the failure goes through
     * the same notification as a finished scan.
     */
    public static boolean scanAllDirAsync(Context context) {
        ArrayList<String> pathes = getExternalStorage(context);
        if (pathes == null || pathes.size() <= 0) {
            Logger.d(TAG, "getAllStorageLocations ERROR!!!!!");
            LocalFileCacheManager.getInstance(context).notifyScanEnd(false);
            return false;
        }
        LocalFileCacheManager.getInstance(context).startAllScan(pathes);
        return true;
    }

    public static boolean scanDirAsync(Context context, String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            LocalFileCacheManager.getInstance(context).startScanByDir(dirPath);
            return true;
        }
        return false;
    }

    public static boolean scanDirsAsync(Context context, ArrayList<String> dirs) {
        if (null == dirs || dirs.isEmpty()) {
            return false;
        }
        LocalFileCacheManager.getInstance(context).startScanDirs(dirs);
        return true;
    }

    /**
     * Unlike scanAllDirAsync, passes the storage list on without an emptiness check.
     */
    public static void updateAllDirAsync(Context context) {
        ArrayList<String> path = getExternalStorage(context);
        LocalFileCacheManager.getInstance(context).startUpdate(path);
    }

    public static Cursor queryLatestFileCursor(Context context, int limit, int mimimumSize) {
        return LocalFileCacheManager.getInstance(context).queryLastestFileCursor(limit, mimimumSize);
    }

    public static void deleteFilesInDB(Context context, List<String> deleteFiles) {
        LocalFileCacheManager.getInstance(context).deleteFilesInDB(deleteFiles);
    }

    /**
     * Lowercases before hashing so paths differing only in case, such as "/SDCard/Music" and
     * "/sdcard/music", get the same ID; a null path throws NullPointerException.
     */
    public static String getBucketID(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    public static int getScanedDirCount() {
        return ScannerWrapper.getScannedCount();
    }

    public static int getScanedFilePercent(Context context) {
        return LocalFileCacheManager.getInstance(context).getScanedDirPercent();
    }

    public static boolean isNeedToForceScan(Context context) {
        return LocalFileCacheManager.getInstance(context).isNeedToForceScan();
    }

    public static boolean isNeedToScanAll(Context context) {
        return LocalFileCacheManager.getInstance(context).isNeedToScanAll();
    }

    public static void reset(Context context) {
        LocalFileCacheManager.getInstance(context).reset();
    }

    /**
     * Performs the same full cache manager reset as reset.
     */
    public static void resetScanPercent(Context context) {
        LocalFileCacheManager.getInstance(context).reset();
    }

}
