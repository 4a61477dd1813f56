/*
 * Finds the storage volumes that are currently mounted on the device and ranks them.
 * obtainStorageVolumes asks StorageManager for volumes (the public getStorageVolumes on API 24 and
 * up, the reflected getVolumeList below that) and keeps only those whose reflected getVolumeState
 * is "mounted". When /proc/mounts filtered by /system/etc/vold.fstab yields more paths than that,
 * it merges them in. If nothing is left it falls back to the external storage directory, and when
 * several volumes remain it re-decides which one is inner by test-writing a file. getSortedVolumes
 * orders the result with a preferred path first, and other helpers measure free space and read a
 * "path=" setting. Every method except the comparator's constructor first tests a bit in
 * SwordSwitches.switches7; if the bit is set and SwordProxy reports support, the proxy's result is
 * returned, or the method returns early, instead of running the body.
 */
package com.tencent.qqmusic.innovation.common.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.FileUtil;
import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

public class StorageUtils {
    /**
     * Adds a volume to the set only if the reflected StorageManager.getVolumeState call reports
     * exactly "mounted", and then stamps that state onto the volume. A null volume, which
     * coverToLocalVolume returns when it fails, is skipped. Any reflection failure is logged and
     * the volume is left out, so one bad entry never aborts the caller's loop.
     */
    private static void addVolumeFromReflect(HashSet<StorageVolume> volumeList, StorageVolume volume, StorageManager storageManager, Method getVolumeState) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1091] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{volumeList, volume, storageManager, getVolumeState}, null, 75931).isSupported) {
            return;
        }
        if (volume == null) {
            return;
        }
        try {
            // The state is looked up by path without a trailing slash, so "/mnt/sdcard/" is
            // queried as "/mnt/sdcard".
            String state = (String) getVolumeState.invoke(storageManager, trimTrailingSlash(volume.getPath()));
            if (state != null && state.equals("mounted")) {
                volume.setState(state);
                volumeList.add(volume);
                MLog.i("StorageUtils", "StorageVolume From Reflect: " + volume.toString());
            }
        } catch (Exception e2) {
            MethodCallLogger.logException(e2, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "addToVolumeList");
            MLog.i("StorageUtils", "StorageVolume addvolumeList error: " + e2.getMessage());
        }
    }

    /**
     * Decides which volume counts as the inner card. If the non-removable volume can't be written
     * to, the first writable volume in the set's iteration order is marked non-removable and every
     * other volume removable. If no volume is writable, the old inner path is restored as
     * non-removable. If no volume was non-removable to begin with, writable stays true and nothing
     * changes.
     */
    private static void resolveInnerSdCard(HashSet<StorageVolume> volumeList) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1101] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(volumeList, null, 76011).isSupported) {
            return;
        }
        boolean writable = true;
        String innerSdCardPath = "";
        for (StorageVolume v : volumeList) {
            if (!v.isRemovable()) {
                // Each iteration overwrites both values, so with several non-removable volumes the
                // last one in HashSet iteration order decides.
                writable = canCreateFileInDir(v.getPath());
                innerSdCardPath = v.getPath();
            }
        }
        MLog.i("StorageUtils", "innerSdCard writable: " + writable);
        if (!writable) {
            // the first writable volume becomes the inner card, all others are treated as removable
            boolean needReset = true;
            Iterator<StorageVolume> it = volumeList.iterator();
            while (it.hasNext()) {
                StorageVolume v2 = it.next();
                // Once one writable volume has taken the inner role, needReset is false and every
                // later volume is forced removable, even if it is writable.
                if (!needReset || !canCreateFileInDir(v2.getPath())) {
                    v2.setRemovable(true);
                    MLog.i("StorageUtils", "outer path: " + v2.getPath());
                } else {
                    v2.setRemovable(false);
                    MLog.i("StorageUtils", "inner path: " + v2.getPath());
                    needReset = false;
                }
            }
            // No volume passed the write test, so all of them are now removable, and one has to be
            // turned back to non-removable.
            if (needReset) {
                MLog.i("StorageUtils", "need to reset inner sdcard!!");
                if (!"".equals(innerSdCardPath)) {
                    Iterator<StorageVolume> it2 = volumeList.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        StorageVolume v3 = it2.next();
                        if (v3.getPath().equals(innerSdCardPath)) {
                            v3.setRemovable(false);
                            break;
                        }
                    }
                } else {
                    // Reached only when the remembered inner path was the empty string; the first
                    // volume in iteration order then becomes non-removable.
                    Iterator<StorageVolume> it3 = volumeList.iterator();
                    if (it3.hasNext()) {
                        it3.next().setRemovable(false);
                    }
                }
            }
        }
    }

    /**
     * Tests writability by creating rootPath/qqmusic/song/ and then a temp file inside it. It
     * returns true only when that file is newly created; the temp file is deleted in finally, but
     * the song directory is left in place. If the directory already exists and a leftover temp
     * file is present, the result is false and the leftover file is deleted.
     */
    private static boolean canCreateFileInDir(String rootPath) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1101] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rootPath, null, 76014);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean exist = false;
        File file = new File(FileUtil.withTrailingSeparator(rootPath) + "qqmusic/song/");
        File file2 = new File(FileUtil.withTrailingSeparator(rootPath) + "qqmusic/song/writableTest.temp");
        try {
            // This marks success only when the directory is newly made; the temp-file step below
            // then overrides it whenever the directory exists and no temp file is there yet.
            if (!file.exists() && file.mkdirs() && file.exists()) {
                exist = true;
            }
            if (file.exists() && !file2.exists()) {
                if (file2.createNewFile() && file2.exists()) {
                    exist = true;
                } else {
                    exist = false;
                }
            }
            return exist;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "canCreateNewFileInSongDir");
            MLog.e("StorageUtils", " E : ", e);
            return exist;
        } finally {
            if (file2.exists()) {
                file2.delete();
            }
        }
    }

    /**
     * Turns the path list into a map keyed by path. For ["/mnt/sdcard", "/mnt/extsd"] the first
     * becomes a primary, non-removable volume and the second a removable one, both "mounted". A
     * null or empty list gives an empty map, and a path listed twice keeps only its last entry.
     */
    private static HashMap<String, StorageVolume> buildVolumeMap(ArrayList<String> paths) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1094] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(paths, null, 75959);
            if (proxyResult.isSupported) {
                return (HashMap) proxyResult.result;
            }
        }
        HashMap<String, StorageVolume> result = new HashMap<>();
        if (paths != null && !paths.isEmpty()) {
            // the first path is taken as the primary, non-removable volume
            result.put(paths.get(0), new StorageVolume(paths.get(0), true, false, "mounted"));
            for (int i = 1; i < paths.size(); i++) {
                result.put(paths.get(i), new StorageVolume(paths.get(i), false, true, "mounted"));
            }
        }
        return result;
    }

    /**
     * Copies a platform StorageVolume into the local type. The state comes from the public getter;
     * path, isPrimary and isRemovable are read reflectively. Each reflective read falls back on
     * its own to null or false, so the result can carry a null path. The outer catch returns null,
     * for example when getState throws.
     */
    @RequiresApi
    private static StorageVolume coverToLocalVolume(android.os.storage.StorageVolume volume) {
        String path;
        boolean primary;
        boolean removable;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1087] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(volume, null, 75900);
            if (proxyResult.isSupported) {
                return (StorageVolume) proxyResult.result;
            }
        }
        StorageVolume result = null;
        try {
            String state = volume.getState();
            try {
                path = (String) volume.getClass().getMethod("getPath", new Class[0]).invoke(volume, new Object[0]);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "coverToLocalVolume");
                MLog.i("StorageUtils", "StorageVolume coverToLocalVolume error: " + e.getMessage());
                path = null;
            }
            try {
                primary = ((Boolean) volume.getClass().getMethod("isPrimary", new Class[0]).invoke(volume, new Object[0])).booleanValue();
            } catch (Exception e2) {
                MethodCallLogger.logException(e2, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "coverToLocalVolume");
                MLog.i("StorageUtils", "StorageVolume coverToLocalVolume error: " + e2.getMessage());
                primary = false;
            }
            try {
                removable = ((Boolean) volume.getClass().getMethod("isRemovable", new Class[0]).invoke(volume, new Object[0])).booleanValue();
            } catch (Exception e3) {
                MethodCallLogger.logException(e3, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "coverToLocalVolume");
                MLog.i("StorageUtils", "StorageVolume coverToLocalVolume error: " + e3.getMessage());
                removable = false;
            }
            return new StorageVolume(path, primary, removable, state);
        } catch (Exception e4) {
            MethodCallLogger.logException(e4, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "coverToLocalVolume");
            MLog.i("StorageUtils", "StorageVolume coverToLocalVolume 2 error: " + e4.getMessage());
            return result;
        }
    }

    /**
     * Strips at most one trailing slash: "/a//" becomes "/a/". A null or empty string is returned
     * unchanged.
     */
    public static String trimTrailingSlash(String path) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1092] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, null, 75942);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return (TextUtils.isEmpty(path) || !path.endsWith("/")) ? path : path.substring(0, path.length() - 1);
    }

    /**
     * Returns the free bytes usable at dirPath, or -1 when the path is null or empty or when
     * StatFs throws, for example on a missing directory.
     */
    public static long getDirAvailableSpace(String dirPath) {
        long blockSize;
        int availableBlocks;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1093] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(dirPath, null, 75945);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        if (dirPath == null || dirPath.length() == 0) {
            return -1;
        }
        try {
            StatFs statFs = new StatFs(dirPath);
            blockSize = (long) statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
            // The block size is widened to long before multiplying, because 4096 * 1,000,000 =
            // 4,096,000,000 would overflow int.
            return blockSize * ((long) availableBlocks);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "getDirAvailableSpace");
            return -1L;
        }
    }

    /**
     * Reads candidate mount points from /proc/mounts and keeps only those also declared in
     * /system/etc/vold.fstab. Each file is read in its own try, so a failure in one still lets the
     * other be read. If vold.fstab is missing, the filter list is empty and the result is an empty
     * list.
     */
    private static ArrayList<String> getStoragePathsFromSystem() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1093] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 75951);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        ArrayList<String> paths = new ArrayList<>(10);
        ArrayList<String> fstabs = new ArrayList<>(5);
        try {
            File file = new File("/proc/mounts");
            if (file.exists()) {
                Scanner scanner = new Scanner(file);
                try {
                    while (scanner.hasNext()) {
                        String line = scanner.nextLine();
                        if (line.startsWith("/dev/block/vold/")) {
                            // For a line starting with /dev/block/vold/, the second
                            // space-separated field is taken as the mount point. A line with fewer
                            // fields throws, and the rest of the file is skipped through the catch
                            // below.
                            String path = line.split(" ")[1];
                            if (path != null) {
                                paths.add(path);
                            }
                        }
                    }
                } finally {
                    scanner.close();
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "getStoragePathsFromSystemFile");
            MLog.e("StorageUtils", " E : ", e);
        }
        try {
            File file2 = new File("/system/etc/vold.fstab");
            if (file2.exists()) {
                Scanner scanner2 = new Scanner(file2);
                try {
                    while (scanner2.hasNext()) {
                        String line2 = scanner2.nextLine();
                        if (line2.startsWith("dev_mount")) {
                            // For a dev_mount line, the third field is taken, and any text from
                            // the first ':' on is cut off, so "/mnt/sdcard:auto" becomes
                            // "/mnt/sdcard".
                            String path2 = line2.split(" ")[2];
                            if (path2.contains(":")) {
                                path2 = path2.substring(0, path2.indexOf(":"));
                            }
                            fstabs.add(path2);
                        }
                    }
                } finally {
                    scanner2.close();
                }
            }
        } catch (Exception e2) {
            MethodCallLogger.logException(e2, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "getStoragePathsFromSystemFile");
            MLog.e("StorageUtils", " E : ", e2);
        }
        // keep only mount points that are also declared in vold.fstab
        int i = 0;
        while (i < paths.size()) {
            if (!fstabs.contains(paths.get(i))) {
                paths.remove(i);
                // After a removal the later items shift left, so i is stepped back so that the
                // same index is checked again.
                i--;
            }
            i++;
        }
        return paths;
    }

    /**
     * The result combines the API and the system files as described in the overview. The order of
     * steps matters: merge first, then drop unmounted volumes, then the empty-set fallback, then
     * inner-card resolution.
     */
    public static HashSet<StorageVolume> obtainStorageVolumes(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1083] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 75869);
            if (proxyResult.isSupported) {
                return (HashSet) proxyResult.result;
            }
        }
        HashSet<StorageVolume> volumeList = new HashSet<>();
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            StorageManager storageManager = (StorageManager) context.getSystemService("storage");
            if (storageManager != null) {
                // getMethod throws if either hidden method is absent; the catch below then leaves
                // the set empty, so the file-based paths or the external storage fallback still
                // supply volumes.
                Method getStorageVolumeList = storageManager.getClass().getMethod("getVolumeList", new Class[0]);
                Method getVolumeState = storageManager.getClass().getMethod("getVolumeState", String.class);
                MLog.i("StorageUtils", "StorageVolume From Android API SDK_INT : " + sdkVersion);
                if (getVolumeState != null && sdkVersion >= 24) {
                    List<android.os.storage.StorageVolume> storageVolumes = storageManager.getStorageVolumes();
                    for (int i = 0; storageVolumes != null && i < storageVolumes.size(); i++) {
                        StorageVolume localStorageVolume = coverToLocalVolume(storageVolumes.get(i));
                        addVolumeFromReflect(volumeList, localStorageVolume, storageManager, getVolumeState);
                    }
                } else if (!(getStorageVolumeList == null || getVolumeState == null)) {
                    Object[] volumeList2 = (Object[]) getStorageVolumeList.invoke(storageManager, new Object[0]);
                    if (volumeList2 != null) {
                        MLog.i("StorageUtils", "volumeList length: " + volumeList2.length);
                        for (Object votmp : volumeList2) {
                            // Each hidden volume object is wrapped through its toString text in
                            // the single-argument StorageVolume constructor.
                            addVolumeFromReflect(volumeList, new StorageVolume(votmp.toString()), storageManager, getVolumeState);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "obtainStorageVolumes");
            e.printStackTrace();
        } catch (Error e2) {
            MethodCallLogger.logException(e2, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "obtainStorageVolumes");
            e2.printStackTrace();
        }
        MLog.i("StorageUtils", "StorageVolume Size Form Reflect: " + volumeList.size());
        HashMap<String, StorageVolume> result = buildVolumeMap(getStoragePathsFromSystem());
        // File-derived volumes are used only when they outnumber the API ones; paths already known
        // are dropped first. With the API giving "/storage/emulated/0" and the files giving
        // "/mnt/sdcard" and "/mnt/extsd", neither key matches, so both are added for three
        // volumes.
        if (result.size() > volumeList.size()) {
            Iterator<StorageVolume> it = volumeList.iterator();
            while (it.hasNext()) {
                StorageVolume volume = it.next();
                if (result.containsKey(volume.getPath())) {
                    result.remove(volume.getPath());
                }
            }
            Iterator<StorageVolume> it2 = result.values().iterator();
            while (it2.hasNext()) {
                StorageVolume volume2 = it2.next();
                volumeList.add(volume2);
                MLog.i("StorageUtils", "StorageVolume From System File: " + volume2.toString());
            }
        }
        removeUnmountedVolumes(volumeList);
        if (volumeList.isEmpty()) {
            // The fallback uses the external storage directory with whatever state it reports, and
            // it is added after the unmounted filter has run, so it is kept even if that state is
            // not "mounted".
            StorageVolume volume3 = new StorageVolume(Environment.getExternalStorageDirectory().getAbsolutePath(), true, false, Environment.getExternalStorageState());
            volumeList.add(volume3);
            MLog.i("StorageUtils", "StorageVolume From Android API: " + volume3.toString());
        }
        if (volumeList.size() > 1) {
            resolveInnerSdCard(volumeList);
        }
        return volumeList;
    }

    /**
     * Returns the value of the last "path=" line that comes before the first empty line, so
     * "path=/mnt/extsd" yields "/mnt/extsd". If there is no such value, the value is empty, or the
     * file can't be opened or read, it returns the external storage directory instead.
     */
    public static String readStorageSettingFromFile(File settingFile) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1102] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(settingFile, null, 76017);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String path = null;
        RandomAccessFile setingRaf = null;
        try {
            setingRaf = new RandomAccessFile(settingFile, "r");
            // read until the first empty line; the last "path=" entry wins
            for (String line = setingRaf.readLine(); line != null; line = setingRaf.readLine()) {
                if (line.length() <= 0) {
                    break;
                }
                if (line.startsWith("path=")) {
                    // The value is everything after the first '=', so "path=/a=b" gives "/a=b".
                    path = line.substring(line.indexOf("=") + 1);
                }
            }
        } catch (IOException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "readStorageSettingFromFile");
            MLog.e("StorageUtils", " E : ", e);
        } finally {
            if (setingRaf != null) {
                try {
                    setingRaf.close();
                } catch (IOException e5) {
                    MethodCallLogger.logException(e5, "com/tencent/qqmusic/innovation/common/storage/StorageUtils", "readStorageSettingFromFile");
                    MLog.e("StorageUtils", " E : ", e5);
                }
            }
        }
        return (path == null || path.length() <= 0) ? Environment.getExternalStorageDirectory().getAbsolutePath() : path;
    }

    /**
     * Removes volumes whose state is non-null and is not "mounted", compared ignoring case; a null
     * state is kept and a null set is ignored. Removal goes through the iterator so the HashSet is
     * not modified during a for-each.
     */
    private static void removeUnmountedVolumes(HashSet<StorageVolume> volumes) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1092] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(volumes, null, 75943).isSupported) {
            return;
        }
        if (volumes != null) {
            Iterator<StorageVolume> it = volumes.iterator();
            while (it != null && it.hasNext()) {
                StorageVolume v = it.next();
                if (v.getState() != null && !v.getState().equalsIgnoreCase("mounted")) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Copies volumes whose path is not empty, as judged by Util4Common.isEmpty, into a new list
     * and sorts it with the comparator below; the input set itself is not reordered.
     */
    public static ArrayList<StorageVolume> getSortedVolumes(HashSet<StorageVolume> volumes, String preferPath) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1101] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{volumes, preferPath}, null, 76016);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        ArrayList<StorageVolume> sortedVolumes = new ArrayList<>();
        if (volumes != null) {
            for (StorageVolume v : volumes) {
                if (!Util4Common.isEmpty(v.getPath())) {
                    sortedVolumes.add(v);
                }
            }
        }
        Collections.sort(sortedVolumes, new StorageVolumeComparator(preferPath));
        return sortedVolumes;
    }

    /**
     * Puts a volume whose path equals the preferred path, ignoring case, before all others. The
     * remaining volumes go in descending String.hashCode order: "/b" (hash 1555) sorts before "/a"
     * (hash 1554). Two different paths with equal hashes compare as 0, and Collections.sort is
     * stable, so they keep their set iteration order.
     */
    static class StorageVolumeComparator implements Comparator<StorageVolume> {
        private String preferredPath;
        /**
         * False when preferredPath is empty, which skips the preference checks in compare.
         */
        private boolean preferPath;

        public StorageVolumeComparator(String preferredPath) {
            this.preferredPath = preferredPath;
            this.preferPath = !Util4Common.isEmpty(preferredPath);
        }

        @Override
        public int compare(StorageVolume obj1, StorageVolume obj2) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1083] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{obj1, obj2}, this, 75868);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            String obj1Path = obj1.getPath();
            String obj2Path = obj2.getPath();
            // the preferred path always sorts first
            if (this.preferPath) {
                boolean obj1Flag = obj1Path.equalsIgnoreCase(this.preferredPath);
                boolean obj2Flag = obj2Path.equalsIgnoreCase(this.preferredPath);
                if (obj1Flag && obj2Flag) {
                    return 0;
                }
                if (obj1Flag) {
                    return -1;
                }
                if (obj2Flag) {
                    return 1;
                }
            }
            if (obj1Path.hashCode() > obj2Path.hashCode()) {
                return -1;
            }
            if (obj1Path.hashCode() < obj2Path.hashCode()) {
                return 1;
            }
            return 0;
        }
    }
}
