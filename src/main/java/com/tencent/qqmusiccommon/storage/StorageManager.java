/*
 * Keeps the list of mounted storage volumes and derives the app's folder paths from it.
 * refreshStorage scans the volumes under mLock, takes the first sorted volume as the default root
 * and another as the alternate, loads the user's saved choice from preferences or storage.cfg,
 * clears the lazy caches, then may broadcast and tells the mount callback. The getters build on
 * that state: getCarPath appends qqmusiccar to the default root, getMappedStoragePath swaps in the
 * selected root, and getFilePath adds a FilePathConfig relative path with fallbacks when the
 * folder cannot be written. Before refreshStorage runs, mStoragePath is empty and these getters
 * return null.
 */
package com.tencent.qqmusiccommon.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.config.BroadcastAction;
import com.tencent.config.FilePathConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.storage.StorageUtils;
import com.tencent.qqmusic.innovation.common.storage.StorageVolume;
import com.tencent.qqmusic.innovation.common.util.FileUtils;
import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadUtils;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.ConfigPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance per Context, but sContext is static, so a second instance replaces the Context that
 * every instance uses.
 */
@Deprecated
public class StorageManager {

    /**
     * Boolean extra on the sdcard-state broadcast, holding the remove flag that was passed to
     * updateStorageVolumes.
     */
    public static String removeExtraKey = "isRemove";
    private String mStoragePath = "";//默认存储目录 通常情况下是第一个目录如/mnt/sdcard/
    private String mSelectedPath = "";//当前用户配置的存储路径
    private String mDefaultStoragePath;//除默认存储目录外的另一个存储卷路径
    /**
     * Filled lazily by getMappedStoragePath and set back to null only by applyStoragePath, so a
     * rescan alone keeps the old mapped path.
     */
    private String mMappedPathCache;
    private String mCarPathCache;
    /**
     * The whole list is replaced on each scan rather than edited in place, so code iterating it
     * under mLock sees one consistent scan.
     */
    private ArrayList<StorageVolume> mVolumes = new ArrayList<>();
    private ArrayList<StorageVolume> mVolumesBackup = new ArrayList<>();
    /**
     * Guards the volume list, mStoragePath and the lazy caches; updateStorageVolumes holds it for
     * the whole rescan, so getters wait until a rescan finishes.
     */
    private final Object mLock = new Object();
    private final Object mFileLock = new Object();
    private static Context sContext;
    /**
     * One slot per FilePathConfig.relativePaths entry; clearFilePathCache sets every slot to null.
     */
    private final String[] mFilePathCache = new String[FilePathConfig.relativePaths.length];
    private final String mMountedAction = "android.intent.action.MEDIA_MOUNTED_COAGENT";
    private ArrayList<String> mVolumePathListCache;
    /**
     * Built by getStorageVolumePaths and handed to callers as the same object; resetCachedPaths
     * drops it so the next call rebuilds from the new scan.
     */
    private ArrayList<String> mVolumePathList;
    private ArrayList<StorageVolume> mVolumeCache;
    private String mStoragePathCache;

    /**
     * Called at the end of each successful scan, including the first one from refreshStorage.
     */
    private StorageMountCallback mMountCallback = null;

    private String mLastPath = "";

    private final Object mVolumeLock = new Object();

    /**
     * 表示在热插拔事件发生时是否需要发送广播
     */
    private boolean mNotifyBroadcast;


    /**
     * Does not scan: refreshStorage must run before any path exists. notifyBroadcast also decides
     * whether the saved path is written back when it is first loaded.
     */
    public StorageManager(Context context, boolean notifyBroadcast) {
        sContext = context;
        mNotifyBroadcast = notifyBroadcast;
    }

    private void checkMainPathsOccupation() {

        // When the switch bit is set and SwordProxy reports the call supported, the body is
        // skipped; the other methods that open with this test follow the same rule.
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[924] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 52196).isSupported) {
            return;
        }
        // A plain file named qqmusiccar at a volume root would stop the folder that getCarPath
        // points into from being made, so it is deleted; existing folders are left alone.
        for (StorageVolume volume : mVolumes) {
            QFile file = new QFile(volume.getPath() + "qqmusiccar");
            if (file.exists() && !file.isDirectory()) {
                MLog.i("StorageManager1", "qqmusic exist, but not a dir.");
                boolean isSuccess;
                try {
                    // A failed delete is only logged, and the loop goes on with the next volume.
                    isSuccess = file.deleteFile();
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/StorageManager", "checkMainPathsOccupation");
                    MLog.e("StorageManager1", e);
                    isSuccess = false;
                }
                MLog.i("StorageManager1", "delete " + file.getPath2() + (isSuccess ? " successfully" : " failed"));
            }

        }
    }

    private void resetCachedPaths() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[916] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 52132).isSupported) {
            return;
        }
        // Dropping every lazy cache makes each getter rebuild from the new scan on its next call.
        mVolumeCache = null;
        mVolumePathList = null;
        mVolumePathListCache = null;
        mStoragePathCache = null;
        clearFilePathCache();
        // Both roots go through normalizeDirPath so that later concatenation and string
        // replacement work on one form of the path.
        mStoragePath = FileUtils.normalizeDirPath(mStoragePath);
        mDefaultStoragePath = FileUtils.normalizeDirPath(mDefaultStoragePath);
    }

    private void clearFilePathCache() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[916] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 52133).isSupported) {
            return;
        }
        mCarPathCache = null;
        for (int i = 0; i < mFilePathCache.length; i++) {
            mFilePathCache[i] = null;
        }
    }

    private String getOtherStoragePath() {

        // When the proxy reports the call supported, its result is cast and returned in place of
        // the body.
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[912] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52098);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Returns the first volume whose path differs from the default root, ignoring case; with a
        // single volume, or before a root is set, it returns null. Example: volumes
        // /storage/emulated/0/ and /mnt/usb/ with the first as root give /mnt/usb/.
        if (!Util4Common.isTextEmpty(mStoragePath)) {
            for (StorageVolume volume : mVolumes) {
                String path = volume.getPath();
                if (!path.equalsIgnoreCase(mStoragePath)) {
                    return path;
                }
            }
        }
        return null;
    }

    private String getFirstVolumePath() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[911] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52091);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }

        //第一步尝试从mVolumes找到第一个可用路径
        String path = null;
        // Only the first element is taken, which is the head of the order from
        // StorageUtils.getSortedVolumes.
        for (StorageVolume volume : mVolumes) {
            path = volume.getPath();
            break;
        }

        //第二步尝试从Environment获取一个可用的路径
        if (Util4Common.isTextEmpty(path)) {
            // An empty volume list falls back to Environment's external storage directory.
            path = FileUtils.normalizeDirPath(Environment.getExternalStorageDirectory().getAbsolutePath());
        }

        //实在找不到可用路径
        if (path == null) {
            path = "";
        }

        return path;
    }

    private QFile getStorageSettingFile() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[916] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52130);
            if (proxyOneArg.isSupported) {
                return (QFile) proxyOneArg.result;
            }
        }
        // The setting file sits in the folder that getFilePath(6) resolves to; null here stops
        // both reading and writing storage.cfg. Each getFilePath call also logs a deprecation
        // stack trace.
        if (Util4Common.isTextEmpty(getFilePath(6))) {
            return null;
        }
        return new QFile(getFilePath(6), "storage.cfg");
    }

    private boolean isVolumePath(String path) {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[913] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(path, this, 52106);
            if (proxyOneArg.isSupported) {
                return (boolean) proxyOneArg.result;
            }
        }
        // Needs an exact match, ignoring case, against a scanned volume root, so a subfolder of a
        // volume is false, and so is empty input.
        if (!Util4Common.isTextEmpty(path)) {
            for (StorageVolume volume : mVolumes) {
                if (path.equalsIgnoreCase(volume.getPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    private String loadStoragePreference() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[915] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52125);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // The preference store comes first; storage.cfg is read only when the preference is empty.
        String path = ConfigPreferences.getInstance().getBigDataStoragePath();
        if (Util4Common.isTextEmpty(path)) {
            return readStorageSettingFromFile();
        }

        return path;
    }

    private String readStorageSettingFromFile() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[915] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52126);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        QFile file = getStorageSettingFile();
        if (file == null || !file.exists()) {
            return null;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file.getFile()));
            String line = reader.readLine();
            // Reading stops at end of file or at the first empty line, so a blank line ahead of
            // the path= line hides it. Example: a first line of path=/mnt/usb/ returns /mnt/usb/.
            while (line != null && line.length() > 0) {
                final String pathKey = "path=";
                if (line.startsWith(pathKey)) {
                    // The reader is still closed in the finally block, because finally runs on
                    // this early return.
                    return line.substring(pathKey.length());
                }
                line = reader.readLine();
            }
        } catch (FileNotFoundException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/StorageManager", "readStorageSettingFromFile");
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/StorageManager", "readStorageSettingFromFile");
            MLog.e("StorageManager1", e);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/StorageManager", "readStorageSettingFromFile");
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/StorageManager", "readStorageSettingFromFile");
            MLog.e("StorageManager1", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/StorageManager", "readStorageSettingFromFile");
                    MLog.e("StorageManager1", e);
                }
            }
        }

        return null;
    }


    private void applyStoragePath(String dir, boolean save) {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[916] >> 6) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dir, Boolean.valueOf(save)}, this, 52135).isSupported) {
            return;
        }
        // An empty choice, or one that is not a scanned volume root, falls back to the default
        // root.
        if (Util4Common.isTextEmpty(dir) || !isVolumePath(dir)) {
            mSelectedPath = mStoragePath;
        } else {
            mSelectedPath = dir;
        }
        mSelectedPath = FileUtils.normalizeDirPath(mSelectedPath);
        if (save) {
            // The save runs later on the executor thread and writes whatever mSelectedPath holds
            // when it runs, not the value at scheduling time.
            ThreadUtils.INSTANCE.getExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[908] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 52071).isSupported) {
                        return;
                    }
                    saveStoragePreference();
                }
            });
        }
        // The mapped path is built from mSelectedPath, so the cached one is dropped here.
        mMappedPathCache = null;
    }

    private void updateStorageVolumes(boolean remove, boolean init) {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[909] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(remove), Boolean.valueOf(init)}, this, 52080).isSupported) {
            return;
        }

        try {
            synchronized (mLock) {
                MLog.i("StorageManager1", "localMeiaScan updateStorageVolumes");
                String externalStorage = FileUtils.normalizeDirPath(Environment.getExternalStorageDirectory().getAbsolutePath());
                // Both fields end up pointing at the same sorted list object.
                mVolumesBackup = mVolumes = StorageUtils.getSortedVolumes(StorageUtils.obtainStorageVolumes(sContext), externalStorage);

                // The order matters: the default root comes from the new volumes, the alternate is
                // chosen relative to that root, and the saved choice is checked against the same
                // volumes before the caches are cleared.
                mStoragePath = getFirstVolumePath();
                mDefaultStoragePath = getOtherStoragePath();

                // The saved choice is loaded only on the first scan; later rescans keep
                // mSelectedPath as it was.
                if (init) {
                    applyStoragePath(loadStoragePreference(), mNotifyBroadcast);
                }

                resetCachedPaths();

                MLog.i("StorageManager1", "localMeiaScan sendBroadcast remove:" + remove + ", isInit:" + init);
                // The broadcast goes out only on rescans after init, and only when enabled, while
                // the callback below runs on every scan. It runs on the calling thread with mLock
                // held; the lock is reentrant, so it may call this instance's getters.
                if (!init && mNotifyBroadcast) {
                    MLog.i("StorageManager1", "localMeiaScan sendBroadcast ");
                    Intent intent = new Intent(BroadcastAction.sdcardStateChanged);
                    intent.putExtra(removeExtraKey, remove);
                    LocalBroadcastManager.getInstance(sContext).sendBroadcast(intent);
                }

                if (mMountCallback != null) mMountCallback.onMountChanged(remove);
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/StorageManager", "updateStorageVolumes");
            MLog.i("StorageManager1", " updateStorageVolumes :" + e.getMessage());
        }
    }

    private void saveStoragePreference() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[913] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 52107).isSupported) {
            return;
        }
        // Writes to both places, the preference store and storage.cfg, so that
        // loadStoragePreference can fall back to the file.
        ConfigPreferences.getInstance().setBigDataStoragePath(mSelectedPath);
        writeStorageSettingToFile();
    }

    private void writeStorageSettingToFile() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[913] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 52109).isSupported) {
            return;
        }
        QFile file = getStorageSettingFile();
        if (file == null)
            return;

        RandomAccessFile raf = null;
        try {
            // QFile.createNewFile deletes an existing storage.cfg before creating it, so the file
            // then holds only the current path.
            if (file.createNewFile()) {
                // Nothing is written unless createNewFile reports that it made the file.
                raf = new RandomAccessFile(file.getFile(), "rw");
                // Uses the path=...\n form that readStorageSettingFromFile parses.
                raf.writeBytes(new StringBuffer().append("path=" + mSelectedPath + "\n").toString());
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/StorageManager", "writeStorageSettingToFile");
            MLog.e("StorageManager1", e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/StorageManager", "writeStorageSettingToFile");
                    MLog.e("StorageManager1", e);
                }
            }
        }
    }

    /**
     * 将指定的路径中的存储根路径替换为新的路径
     * 目的是在存储设备被拔出时能够获得存储在当前存储设备上的文件路径
     *
     * @param path     原始路径
     * @param useAsNew true:新的路径被用作默认路径；false：仅仅获取替换后的路径 但不改变当前的存储路径
     * @return 替换之后的路径
     */
    public String getReplacedStoragePath(String path, boolean useAsNew) {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[909] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyMoreArgs(new Object[]{path, Boolean.valueOf(useAsNew)}, this, 52078);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }

        synchronized (mLock) {
            // Returns null when there is no path, no root, or no alternate volume. The root may
            // appear anywhere in the path, because indexOf is used rather than a prefix test.
            if (path == null || Util4Common.isTextEmpty(mStoragePath))
                return null;
            if (path.indexOf(mStoragePath) < 0)
                return null;
            if (!Util4Common.isTextEmpty(mDefaultStoragePath)) {
                // Example: root /storage/emulated/0/, alternate /mnt/usb/, and
                // /storage/emulated/0/qqmusiccar/ give /mnt/usb/qqmusiccar/.
                String newPath = path.replaceAll(mStoragePath, mDefaultStoragePath);
                if (useAsNew) {
                    // After the switch later getters build on the alternate volume, and the
                    // per-type path cache is cleared so they rebuild. mDefaultStoragePath is not
                    // changed, so both fields then hold the same path.
                    mStoragePath = mDefaultStoragePath;
                    clearFilePathCache();
                }
                return newPath;
            } else {
                return null;
            }
        }
    }

    public String getMappedStoragePath() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[920] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52164);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // getCarPath is read before the lock is taken; only the cache fill is synchronized.
        String carPath = getCarPath();
        if (Util4Common.isTextEmpty(carPath))
            return null;

        synchronized (mLock) {
            if (mMappedPathCache == null) {
                // Replaces the first match of the default root with the selected root. Example:
                // root /storage/emulated/0/ and selected /mnt/usb/ give /mnt/usb/qqmusiccar/.
                mMappedPathCache = carPath.replaceFirst(mStoragePath, mSelectedPath);
            }
            return mMappedPathCache;
        }

    }

    /**
     * 此方法已经作废！！
     *
     * @param type see {@link FilePathConfig#relativePaths}
     */
    @Deprecated(since = "3.0.0")
    public String getFilePath(int type) {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[920] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(type, this, 52166);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Every call logs a stack trace, including the internal calls from getStorageSettingFile,
        // getCacheRoot and getDownloadRoot.
        MLog.e("StorageManager1", "[getFilePath] deprecated usage, callstack: " + Log.getStackTraceString(new RuntimeException()));
        if (type < 0 || type >= FilePathConfig.relativePaths.length)
            return null;
        String basePath = null;
        if (FilePathConfig.importantFlags[type]) {// 判断是否是重要文件 自动做文件路径转换
            // Important types follow the user-selected volume; the others stay on the default
            // root.
            basePath = getMappedStoragePath();
        } else {
            basePath = getCarPath();
        }
        if (Util4Common.isTextEmpty(basePath)) {
            return null;
        }
        String relativePath = FilePathConfig.relativePaths[type];
        String result = basePath + relativePath;
        // For these types the folder is created and then checked. If it is still not a writable
        // folder, the same path on the alternate volume is tried, and after that an app-private
        // folder.
        if (FilePathConfig.writeCheckTypes.contains(type)) { // 需要写入权限的文件，需要做SD卡挂了以后的异常判断
            File file = new File(result);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
                // 当前目录不可写
                // 可能SD卡删除了，所以尝试去搜索replace后的SD卡
                String alterPath = getReplacedStoragePath(result, false);
                File dir;
                if (!TextUtils.isEmpty(alterPath)) {
                    File newFile = new File(alterPath);
                    if (newFile.exists()
                            && newFile.isDirectory()
                            && newFile.canWrite())
                        return alterPath;
                    // relativePath must contain a separator, or substring(0, -1) throws.
                    String innerDirName = relativePath.substring(0,
                            relativePath.indexOf(File.separator));//按照FilePathConfig中的约定 关键文件夹名称是第一个名称
                    dir = sContext.getDir(innerDirName, Context.MODE_PRIVATE);

                } else {
                    String innerDirName = relativePath.substring(0,
                            relativePath.indexOf(File.separator));
                    dir = sContext.getDir(innerDirName, Context.MODE_PRIVATE);
                }
                // Context.getDir creates the private folder if needed, and the trailing separator
                // keeps the result in the same form as the other branches.
                result = dir.getAbsolutePath() + File.separator;
            }
        }
        return result;
    }



    public String getCarPath() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[919] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52157);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String storagePath = getStoragePath();
        if (Util4Common.isTextEmpty(storagePath)) {
            return null;
        }
        // Relies on the root already ending with a separator. Example: /storage/emulated/0/ gives
        // /storage/emulated/0/qqmusiccar/.
        String carPath = storagePath + "qqmusiccar";
        return carPath + File.separator;

    }

    public String getStoragePath() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[916] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52136);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Blocks while a rescan holds mLock, and returns an empty string before the first scan.
        synchronized (mLock) {
            MLog.d("StorageManager1", "getStoragePath : " + mStoragePath);
            return mStoragePath;
        }
    }

    /**
     * 获取系统中所有存储设备挂载点
     */
    public ArrayList<String> getStorageVolumePaths() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[917] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 52143);
            if (proxyOneArg.isSupported) {
                return (ArrayList<String>) proxyOneArg.result;
            }
        }
        synchronized (mLock) {
            // Built once per scan from mVolumes; callers all get the same list object until
            // resetCachedPaths drops it.
            if (mVolumePathList == null) {
                mVolumePathList = new ArrayList<>();
                for (StorageVolume volume : mVolumes) {
                    mVolumePathList.add(volume.getPath());
                }
            }
            return mVolumePathList;
        }
    }

    /**
     * App初始化时进行首次SD卡扫描
     */
    public void refreshStorage() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[909] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 52076).isSupported) {
            return;
        }
        // A first scan with init set loads the saved choice and sends no broadcast; the cleanup
        // then runs on the volumes the scan just found.
        updateStorageVolumes(false, true);
        checkMainPathsOccupation();
    }

    public void onStorageReady() {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[909] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 52077).isSupported) {
            return;
        }

    }

    public void setStorageMountCallback(StorageMountCallback callback) {

        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[925] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(callback, this, 52203).isSupported) {
            return;
        }
        mMountCallback = callback;
    }

    public interface StorageMountCallback {
        /**
         * remove carries the flag given to updateStorageVolumes; refreshStorage passes false.
         */
        void onMountChanged(boolean remove);
    }

    // The paths the player service of the pad edition hands its clients.

    public boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external storage root, ending with a separator. */
    public String getExternalStoragePath() {
        return FileUtils.normalizeDirPath(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /** The volume paths this app can write to now. */
    public List<String> getWritableStoragePaths() {
        List<String> paths = new ArrayList<>();
        // Filters the paths from the last scan, so a volume that is listed but unmounted or
        // read-only is left out.
        for (String path : getStorageVolumePaths()) {
            File dir = new File(path);
            if (dir.isDirectory() && dir.canWrite()) {
                paths.add(path);
            }
        }
        return paths;
    }

    /** The volumes found by the last scan, as the service's clients read them. */
    public List<com.tencent.qqmusiccommon.storage.StorageVolume> getStorageVolumes() {
        List<com.tencent.qqmusiccommon.storage.StorageVolume> volumes = new ArrayList<>();
        synchronized (mLock) {
            for (StorageVolume volume : mVolumes) {
                // Copies into new objects so that clients never hold the scan's own volumes; the
                // second argument is the inverse of isRemovable.
                volumes.add(new com.tencent.qqmusiccommon.storage.StorageVolume(volume.getPath(), !volume.isRemovable(), volume.isRemovable(), volume.getState()));
            }
        }
        return volumes;
    }

    /** The folder is there and writable; with create, a missing folder is made first. */
    public boolean checkPath(String path, boolean create) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // The result of mkdirs is ignored, and the checks below decide the answer.
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir.isDirectory() && dir.canWrite();
    }

    /** The app's private files folder, ending with a separator. */
    public String getInternalStoragePath() {
        return FileUtils.normalizeDirPath(sContext.getFilesDir().getAbsolutePath());
    }

    /** The first removable volume (the SD card), null when there is none. */
    public String getSdcardPath() {
        synchronized (mLock) {
            // Scans in sorted order, so the first removable volume wins.
            for (StorageVolume volume : mVolumes) {
                if (volume.isRemovable()) {
                    return volume.getPath();
                }
            }
        }
        return null;
    }

    public String getCacheRoot() {
        // Goes through the deprecated getFilePath, so each call logs a stack trace and gets its
        // mapping and write checks.
        return getFilePath(FilePathConfig.CACHE_SONG_PATH);
    }

    public String getDownloadRoot() {
        return getFilePath(FilePathConfig.DOWNLOAD_SONG_PATH);
    }

    /** The named folder under the car folder, ending with a separator; null without storage. */
    public String getPathForDir(String dir) {
        String carPath = getCarPath();
        if (Util4Common.isTextEmpty(carPath) || dir == null) {
            return null;
        }
        // Example: the dir lyric on root /storage/emulated/0/ gives
        // /storage/emulated/0/qqmusiccar/lyric/.
        return FileUtils.normalizeDirPath(carPath + dir);
    }

    /** Drops the mount callback and the cached paths when the service goes away. */
    public void release() {
        // Only the callback is cleared under the lock. The volume list and roots stay, so the path
        // getters keep answering after release.
        synchronized (mLock) {
            mMountCallback = null;
        }
        resetCachedPaths();
    }
}
