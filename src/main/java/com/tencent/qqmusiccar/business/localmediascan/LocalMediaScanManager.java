/*
 * Coordinates local music scanning: a FileScanner, created lazily, walks storage on a background
 * job, and its listener callbacks broadcast start, progress and end events inside the app. A
 * LocalMediaScanDataManager merges the scanner's results with songs queried from the MediaStore
 * and with songs already saved in the local song database, then writes them back. Scans enter
 * through updateScanIfPermitted or requestPermissionAndScan, both of which funnel into
 * scheduleScan; scheduleScan posts doStartScan to JobDispatcher, and doStartScan builds the
 * scanner on first use and applies the auto-scan preference before starting. Most methods first
 * test a bit of SwordSwitches.switches4 and, when it is set and SwordProxy reports the call
 * supported, return the proxy's outcome instead of running their own body.
 */
package com.tencent.qqmusiccar.business.localmediascan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusicpad.business.local.filescanner.FileInfo;
import com.tencent.qqmusic.business.lyricnew.load.manager.BatchLyricLoadManager;
import com.tencent.qqmusic.business.userdata.localmatch.MatchManager;
import com.tencent.qqmusic.business.userdata.localmatch.SongRefreshHelper;
import com.tencent.qqmusic.business.userdata.localsong.LocalMusicCacheHelper;
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper;
import com.tencent.qqmusic.filescanner.FileScanner;
import com.tencent.qqmusic.filescanner.SLog;
import com.tencent.qqmusic.filescanner.ScanMessageQueue;
import com.tencent.qqmusic.filescanner.performance.PerformanceProfileManager;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ActivityUtils;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.storage.permission.PermissionCallback;
import com.tencent.qqmusic.storage.permission.PermissionReport;
import com.tencent.qqmusic.storage.permission.PermissionRequest;
import com.tencent.qqmusic.storage.permission.PermissionResult;
import com.tencent.qqmusic.storage.store.StorePermissionHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.app.reciver.BroadcastSenderCenterForThird;
import com.tencent.qqmusiccar.business.local.medialoader.SongLoader;
import com.tencent.qqmusiccar.business.userdata.LocalMediaManager;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.v2.activity.BaseScreenAdapterActivity;
import com.tencent.qqmusiccar.v2.utils.ToastBuilder;
import com.tencent.qqmusiccar.v2.view.NoticeDialog;
import com.tencent.qqmusiccommon.storage.StorageManager;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class LocalMediaScanManager {

    public static String storageRoot = StorageManager.removeExtraKey;
    /**
     * Lazily created singleton, built on the first getInstance call.
     */
    private static LocalMediaScanManager instance;
    private Context context;
    /**
     * Stays null until the first doStartScan. It is volatile so the double-checked creation in
     * doStartScan publishes a fully set-up scanner to other threads. The data accessor and the
     * progress listener built in initDataManager dereference it directly, so they depend on a scan
     * having been started.
     */
    private volatile FileScanner fileScanner = null;
    /**
     * Written from scanner callbacks on the scan thread and read by isScanning from any thread,
     * hence volatile; it is static, so it is shared across the class rather than tied to the
     * instance.
     */
    private static volatile boolean scanning;
    /**
     * Built once in the constructor; it reads scanner data through the accessor set in
     * initDataManager.
     */
    private LocalMediaScanDataManager dataManager;
    private LocalMediaScanFilter scanFilter;
    /**
     * Receives a fresh MediaStore song map at the start of each data-processing pass in
     * onScanDataProcessEnd.
     */
    private LocalMediaDataFilter dataFilter;

    /**
     * Wires the data manager to the scanner: progress reports and data reads are forwarded to
     * fileScanner, and the shared dataFilter is attached. It runs from the constructor, before any
     * scanner exists.
     */
    private void initDataManager() {
        byte[] switches = SwordSwitches.switches4;
        // Guard pattern repeated throughout: when this switch bit is set and the proxy reports the
        // call supported, the method returns without doing its own work.
        if (switches != null && ((switches[851] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40414).isSupported) {
            return;
        }
        MLog.d("LocalMediaScanManager", "enter");
        dataManager = new LocalMediaScanDataManager();
        dataManager.progressListener = new LocalMediaScanDataManager.FileProgressListener() {
            @Override
            public void onProgress(int progress) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[857] >> 3) & 1) > 0
                        && SwordProxy.proxyOneArg(progress, this, 40460).isSupported) {
                    return;
                }
                // Maps the data manager's 0..100 progress into the 70..99 band, after the 70
                // reported once the MediaStore query finishes. For example, 50 gives 50*29/100 =
                // 14 (integer division), plus 70 = 84; 100 gives 99.
                fileScanner.getScanListener().onScanProgress(null,
                        progress * 29 / 100 + 70);
            }
        };
        // Every accessor method delegates to fileScanner, so the data manager must only call them
        // once a scan has created the scanner.
        dataManager.setDataAccessor(new LocalMediaScanDataManager.FileScannerDataAccessor() {
            @Override
            public ArrayList<FileInfo> getFileListByDirPath(String dirPath) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[856] >> 7) & 1) > 0) {
                    // In these getters the proxy is asked only when the bit is set; a result that
                    // is not supported falls through to the scanner call below.
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(dirPath, this, 40456);
                    if (proxyResult.isSupported) {
                        return (ArrayList<FileInfo>) proxyResult.result;
                    }
                }
                return fileScanner.getDirFiles(dirPath, true);
            }

            @Override
            public ArrayList<FileInfo> getAllLocalDirs() {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[856] >> 6) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40455);
                    if (proxyResult.isSupported) {
                        return (ArrayList<FileInfo>) proxyResult.result;
                    }
                }
                return fileScanner.getScannedDirs(true);
            }

            @Override
            public ArrayList<FileInfo> getFileInfos() {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && (switches[857] & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40457);
                    if (proxyResult.isSupported) {
                        return (ArrayList<FileInfo>) proxyResult.result;
                    }
                }
                return fileScanner.getModifiedFiles();
            }
        });

        // Starts with no song map; onScanDataProcessEnd supplies one before any save runs through
        // this filter.
        dataFilter = new LocalMediaDataFilter(null);
        dataManager.setDataFilter(dataFilter);
    }

    /**
     * Takes the application context rather than an Activity, so the long-lived singleton does not
     * keep an Activity alive.
     */
    private LocalMediaScanManager() {
        context = MusicApplication.getContext();
        initDataManager();
    }

    /**
     * After the proxy check, creates the instance on first call, which also builds the data
     * manager through the constructor.
     */
    public static LocalMediaScanManager getInstance() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[851] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 40412);
            if (proxyResult.isSupported) {
                return (LocalMediaScanManager) proxyResult.result;
            }
        }
        if (instance == null) {
            instance = new LocalMediaScanManager();
        }
        return instance;
    }

    /**
     * Called only from doStartScan while holding the instance lock. It sets log output, the scan
     * listener and the scan filter on a new scanner, and assigns the volatile field before
     * configuring it.
     */
    private void initFileScanner() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[851] >> 4) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40413).isSupported) {
            return;
        }
        fileScanner = new FileScanner<>(context);
        // Routes the scanner's own log output to MLog at the matching error, debug and info
        // levels.
        fileScanner.setLogOutput(new SLog.LogOutput() {
            @Override
            public void e(String tag, String message) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && (switches[851] & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, message}, this, 40409).isSupported) {
                    return;
                }
                MLog.e(tag, message);
            }

            @Override
            public void d(String tag, String message) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[851] >> 1) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, message}, this, 40410).isSupported) {
                    return;
                }
                MLog.d(tag, message);
            }

            @Override
            public void i(String tag, String message) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[851] >> 2) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, message}, this, 40411).isSupported) {
                    return;
                }
                MLog.i(tag, message);
            }
        });
        // Listener through which the scanner drives this class: it broadcasts begin, progress and
        // end, runs the data merge, and handles mounted and unmounted paths.
        fileScanner.setScanListener(new FileScanner.FileScanListener() {

            @Override
            public void onScanBegin() {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[857] >> 4) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 40461).isSupported) {
                    return;
                }
                MLog.i("LocalMediaScanManager", "FileScanListener onScanDirsBegin");
                // The flag is set before the start broadcast, so receivers that call isScanning on
                // that broadcast already see true.
                LocalMediaScanManager.scanning = true;
                Intent scanStart = new Intent(BroadcastAction.fileScanStart);
                // LocalBroadcastManager delivers only inside this app's process; it does not reach
                // other apps.
                LocalBroadcastManager.getInstance(context).sendBroadcast(scanStart);
            }

            @Override
            public void onPreHandleEnd() {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[857] >> 6) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 40463).isSupported) {
                    return;
                }
                MLog.i("LocalMediaScanManager", "FileScanListener onScanFilesBegin");
            }

            @Override
            public void onNewDirsHandled() {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && (switches[858] & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 40465).isSupported) {
                    return;
                }
                MLog.d("LocalMediaScanManager", "FileScanListener onScanFilesEnd");
                // Adds a named mark to the shared scan profiler; the profiler calls record timing
                // only and do not affect the scan.
                PerformanceProfileManager.getInstance().getProfiler("扫描性能监测")
                        .mark("文件扫描结束");
            }

            @Override
            public void onInsertDirs() {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[857] >> 5) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 40462).isSupported) {
                    return;
                }
                MLog.i("LocalMediaScanManager", "FileScanListener onScanDirsEnd");
                PerformanceProfileManager.getInstance().getProfiler("扫描性能监测")
                        .mark("目录扫描结束");
            }

            @Override
            public void onCompareStart() {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[858] >> 1) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 40466).isSupported) {
                    return;
                }
                MLog.d("LocalMediaScanManager", "FileScanListener onScanDataProcessBegin");
            }

            // Core merge step: it queries the MediaStore, chooses between the first-scan path and
            // the incremental path, drops paths and songs of unsupported types, then hands
            // everything to the data manager to save. Any exception aborts the remaining steps and
            // is only logged.
            @Override
            public void onScanDataProcessEnd(HashMap<String, String> result, boolean modify) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[858] >> 2) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{result, modify}, this, 40467).isSupported) {
                    return;
                }
                try {
                    MLog.i("LocalMediaScanManager", "FileScanListener onScanDataProcessEnd ");
                    PerformanceProfileManager.getInstance().getProfiler("扫描性能监测")
                            .mark("onScanDataProcessEnd");
                    // 查media数据库
                    HashMap<String, SongInfo> songInfos =
                            SongLoader.getSongInfoFromMediaStoreByLastScanTime(context, 0L, null);
                    if (songInfos == null) {
                        songInfos = new HashMap<>();
                    }
                    // The filter must hold this map before the data manager's save calls below use
                    // it.
                    dataFilter.setSongMap(songInfos);
                    MLog.i("LocalMediaScanManager", " localMeiaScan getSongsFromMedia : " +
                            songInfos.size());
                    PerformanceProfileManager.getInstance().getProfiler("扫描性能监测")
                            .mark("查询媒体库完成");

                    // Two paths follow. On a first scan with an empty MediaStore result, the file
                    // set is built with no saved songs, songs are saved by path, the database is
                    // re-read and the cache is cleared. Otherwise the saved songs are loaded first
                    // and the file set is built from them. Example: first scan with 12 MediaStore
                    // songs takes the second path, yet firstScan stays true and is passed to the
                    // final save.
                    boolean firstScan = TvPreferences.getInstance().isFirstLocalScan();
                    Set<String> needCheckSet = null;
                    ArrayList<SongInfo> savedSongs = new ArrayList<>();
                    if (firstScan
                            && songInfos.size() <= 0) {
                        MLog.i("LocalMediaScanManager", "first scan, "
                                + "mediaScan songs is 0.");
                        // 媒体库没有歌，则按照文件名保存歌曲到数据库
                        needCheckSet = dataManager.getAllLocalFileSet(null);
                        dataManager.processSongPathDataAndSaveToDB(needCheckSet, result);
                        savedSongs.addAll(LocalSongDBHelper.getAllSongs());
                        LocalMusicCacheHelper.getInstance().clearAll();
                        firstScan = true;
                        PerformanceProfileManager.getInstance()
                                .getProfiler("扫描性能监测")
                                .mark("首次扫描文件名完成");
                    } else {
                        MLog.i("LocalMediaScanManager", "mediaScan song size: " + songInfos.size());
                        savedSongs.addAll(LocalSongDBHelper.getAllSongs());
                        needCheckSet = dataManager.getAllLocalFileSet(savedSongs);
                    }
                    // Calls the listener's own onScanProgress directly to broadcast 70; from here
                    // the data manager's progress listener maps further progress into 70..99.
                    onScanProgress(null, 70);

                    // Reports 1 to third parties when the set is non-empty and 0 otherwise. This
                    // runs before unsupported paths are removed, so a set holding only unsupported
                    // files still reports 1. A null set would throw here, and the catch below
                    // would skip the save.
                    BroadcastSenderCenterForThird.getInstance()
                            .notifyLocalSongExist(needCheckSet.size() > 0 ? 1 : 0);
                    //过滤掉不支持的歌曲
                    List<String> unSupportPath = new ArrayList<>();
                    for (String path : needCheckSet) {
                        if (!LocalMediaFilterUtils.isSupportedType(path)) {
                            unSupportPath.add(path);
                            MLog.i("LocalMediaScanManager", "mediaScan unsupport: " + path);
                        }
                    }
                    needCheckSet.removeAll(unSupportPath);
                    List<SongInfo> unSupportSongs = new ArrayList<>();
                    for (SongInfo songInfo : savedSongs) {
                        // A null song is checked with an empty path instead of being dereferenced,
                        // so a null entry cannot throw here.
                        String path = songInfo == null ? "" : songInfo.getFilePath();
                        if (!LocalMediaFilterUtils.isSupportedType(path)) {
                            unSupportSongs.add(songInfo);
                            MLog.i("LocalMediaScanManager", "mediaScan unsupport: " + path);
                        }
                    }
                    savedSongs.removeAll(unSupportSongs);
                    // 保存歌曲到数据库
                    dataManager.processSongDataAndSaveToDB(fileScanner.getLastScanRootPaths(), savedSongs, needCheckSet,
                            firstScan, result, modify);
                    PerformanceProfileManager.getInstance()
                            .getProfiler("扫描性能监测")
                            .mark("保存歌曲数据库结束");
                } catch (Exception e) {
                    MLog.e("LocalMediaScanManager", "onScanDataProcessEnd error: "
                            + e.getMessage());
                }
            }

            @Override
            public void onScanFinished() {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[858] >> 4) & 1) > 0) {
                    SwordProxy.proxyOneArg(null, this, 40469);
                }
            }

            @Override
            public boolean onMountedPathScan(String filePath, String baseDir) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[858] >> 7) & 1) > 0) {
                    SwordProxyResult proxyResult =
                            SwordProxy.proxyMoreArgs(new Object[]{filePath, baseDir}, this, 40472);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                // Returns the data manager's answer for adding a song found under a newly mounted
                // path.
                return dataManager.addMountedSongs(filePath, baseDir);
            }

            @Override
            public boolean onPathUnmounted(String removedPath) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[858] >> 6) & 1) > 0) {
                    SwordProxyResult proxyResult =
                            SwordProxy.proxyOneArg(removedPath, this, 40471);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                // Deletes the database rows for songs under the removed path first, then drops the
                // path from the data manager; the return value comes only from the data manager's
                // removal.
                LocalMediaManager.getInstance().getDbAdapter().deleteLocalPathSongs(removedPath);
                return dataManager.removePath(removedPath);
            }

            @Override
            public void onScanProgress(String s, int progress) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[857] >> 7) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{s, progress}, this, 40464).isSupported) {
                    return;
                }
                // The same string serves as the action and as the extra key, so receivers read the
                // int progress under that action name.
                Intent intent = new Intent("qqmusiccar.intent.action.FILE_SCAN_PROGRESS");
                intent.putExtra("qqmusiccar.intent.action.FILE_SCAN_PROGRESS", progress);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            // End-of-scan handling: it clears the scanning flag and the song cache, broadcasts the
            // end event, refreshes the play list from the newly saved data, possibly starts
            // background matching, and clears the first-scan preference.
            @Override
            public void onScanResult(ArrayList<FileInfo> arrayList,
                    HashMap<String, ArrayList<FileInfo>> hashMap) {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[858] >> 3) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{arrayList, hashMap}, this, 40468)
                        .isSupported) {
                    return;
                }
                MLog.i("LocalMediaScanManager", "FileScanListener onScanFinished");
                scanning = false;
                LocalMusicCacheHelper.getInstance().clearAll();
                //发送本地文件扫描结束通信
                Intent scanStart = new Intent(BroadcastAction.fileScanEnd);
                LocalBroadcastManager.getInstance(context).sendBroadcast(scanStart);
                SongRefreshHelper.refreshPlayList();  // 导入数据库后刷新
                PerformanceProfileManager.getInstance()
                        .getProfiler("扫描性能监测")
                        .mark("扫描结束并刷新");
                //开启后台匹配
                if (!BatchLyricLoadManager.getInstance().isRunning()) {
                    boolean isFully = fileScanner.getLastScanType() == ScanMessageQueue.SCAN_TYPE_FULL;  //是否全量扫描
                    MatchManager.getInstance().startAutoMatchBatch(isFully);
                }
                // Cleared only here, so the next onScanDataProcessEnd reads false and takes the
                // incremental path. If a scan never reaches this callback, the following scan is
                // still treated as the first.
                TvPreferences.getInstance().setFirstLocalScan(false);
            }

        });

        // The filter is attached after the listener and log output, all before the scanner is
        // returned to doStartScan.
        scanFilter = new LocalMediaScanFilter();
        fileScanner.setScanFilter(scanFilter);
    }

    /**
     * Removes a local song from the local media library, and its file too when deleteFile is true.
     */
    public boolean deleteLocalSong(SongInfo songInfo, boolean deleteFile) {
        return dataManager.deleteSong(songInfo, deleteFile);
    }

    public boolean insertSong(SongInfo songInfo, boolean isNewSong) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[852] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxyMoreArgs(new Object[]{songInfo, isNewSong}, this, 40423);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return dataManager.deleteSong(songInfo, isNewSong);
    }

    public ArrayList<SongInfo> filterSongs(List<SongInfo> songInfoList, boolean updateSongInfo) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[852] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxyMoreArgs(new Object[]{songInfoList, updateSongInfo}, this, 40424);
            if (proxyResult.isSupported) {
                return (ArrayList<SongInfo>) proxyResult.result;
            }
        }
        return dataManager.deleteSongs(songInfoList, updateSongInfo);
    }

    /**
     * Uses the caller's context rather than the stored application context and returns the data
     * manager's result unchanged.
     */
    public MediaInfo getMediaInfo(Context context, String filePath) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[853] & 1) > 0) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxyMoreArgs(new Object[]{context, filePath}, this, 40425);
            if (proxyResult.isSupported) {
                return (MediaInfo) proxyResult.result;
            }
        }
        return dataManager.getMediaInfo(context, filePath);
    }

    /**
     * Looks up song data for one file path through the data manager, with the caller's context.
     */
    public SongInfo getSongInfo(Context context, String filePath) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[852] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxyMoreArgs(new Object[]{context, filePath}, this, 40422);
            if (proxyResult.isSupported) {
                return (SongInfo) proxyResult.result;
            }
        }
        return dataManager.getSongInfoWithFilePath(context, filePath);
    }

    /**
     * True from onScanBegin until onScanResult, and false before any scan has started, since a
     * static boolean defaults to false.
     */
    public boolean isScanning() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[852] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxyOneArg(null, this, 40421);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return scanning;
    }

    /*
        若有存储权限，进行更新扫描
     */
    public void updateScanIfPermitted() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[852] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40418).isSupported) {
            return;
        }
        if (StorePermissionHelper.INSTANCE.hasStoragePermission(ActivityUtils.getTopActivity())) {
            scheduleScan(ScanMessageQueue.SCAN_TYPE_UPDATE);
        } else {
            MLog.d("LocalMediaScanManager", "no permission cancel scan update");
        }
    }

    /*
        请求扫描权限（Activity限制）
        @param activity 请求所在的Activity
        @param requestHintDialog 权限申请对话框
        @param scanStartCallback 扫描开始回调
     */
    public void requestPermissionAndScan(Activity activity, boolean requestHintDialog,
            Runnable scanStartCallback) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[851] >> 7) & 1) > 0
                && SwordProxy.proxyMoreArgs(
                new Object[]{activity, requestHintDialog, scanStartCallback},
                this, 40416).isSupported) {
            return;
        }
        if (UniteConfig.INSTANCE.isLocalMusicScanDisabled()) {
            MLog.d("LocalMediaScanManager", "startScan(), cur channel disable local music scan, "
                    + "return.");
            return;
        }
        if (activity instanceof BaseScreenAdapterActivity && requestHintDialog) {
            StorePermissionHelper.INSTANCE.requestStoragePermission(activity,
                    ((BaseScreenAdapterActivity) activity).getMActivityResultHelper().getLauncher(),
                    new PermissionCallback() {

                        // 列出原因权限
                        @Override
                        public void onShowRationale(@NonNull PermissionRequest request) {
                            byte[] switches = SwordSwitches.switches4;
                            if (switches != null && ((switches[856] >> 1) & 1) > 0
                                    && SwordProxy.proxyOneArg(request, this, 40450).isSupported) {
                                return;
                            }
                            String permissionDesc =
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? "所有文件"
                                            + "管理权限" : "存储权限";
                            new NoticeDialog().setTitle("权限申请说明")
                                    .setMsg("请求" + permissionDesc + "用于设备本地歌曲扫描、展示、播放。")
                                    .setButtonText("我知道了")
                                    .setPositiveClickListener(v -> {
                                        proceedWithRequest(request, v);
                                    }).showOrQueue(activity, true, true, 0);
                        }

                        // Resumes the permission request once the user acknowledges the rationale
                        // dialog.
                        private static void proceedWithRequest(PermissionRequest request,
                                                               View v) {
                            byte[] switches = SwordSwitches.switches4;
                            if (switches != null && ((switches[856] >> 5) & 1) > 0
                                    && SwordProxy.proxyMoreArgs(new Object[]{request, v}, null, 40454)
                                    .isSupported) {
                                return;
                            }
                            request.proceed();
                        }

                        @Override
                        public void onDenied(@NonNull String[] deniedPermissions) {
                            byte[] switches = SwordSwitches.switches4;
                            if (switches != null && ((switches[856] >> 3) & 1) > 0) {
                                SwordProxy.proxyOneArg(deniedPermissions, this, 40452);
                            }
                        }

                        // 引导跳转系统设置
                        @Override
                        public void onGoToSettings(@NonNull List<PermissionReport> reports) {
                            byte[] switches = SwordSwitches.switches4;
                            if (switches != null && ((switches[856] >> 2) & 1) > 0
                                    && SwordProxy.proxyOneArg(reports, this, 40451).isSupported) {
                                return;
                            }
                            try {
                                StorePermissionHelper.INSTANCE.openManageAllFilesSettings(
                                        activity, reports);
                            } catch (Exception e) {
                                ToastBuilder.showShortKeyText("REQUEST_READ_PERMISSION_ERROR");
                            }
                        }

                        @Override
                        public void onResult(@NonNull PermissionResult result, boolean allGranted) {
                            byte[] switches = SwordSwitches.switches4;
                            if (switches != null && ((switches[856] >> 4) & 1) > 0
                                    && SwordProxy.proxyMoreArgs(new Object[]{result, allGranted}, this
                                    , 40453).isSupported) {
                                return;
                            }
                            if (StorePermissionHelper.INSTANCE.hasStoragePermission(activity)) {
                                scheduleScan(ScanMessageQueue.SCAN_TYPE_FULL);
                                if (scanStartCallback != null) {
                                    scanStartCallback.run();
                                }
                            }
                        }
                    });
        } else {    // 直接开始扫描
            scheduleScan(ScanMessageQueue.SCAN_TYPE_FULL);
            if (scanStartCallback != null) {
                scanStartCallback.run();
            }
        }
    }

    /*
        参数： type 扫描类型
     */
    private void scheduleScan(int type) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[851] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(type, this, 40415).isSupported) {
            return;
        }
        if (UniteConfig.INSTANCE.isLocalMusicScanDisabled()) {
            MLog.d("LocalMediaScanManager", "startScan(), cur channel disable local "
                    + "music scan, return.");
            return;
        }
        MLog.i("LocalMediaScanManager", "localMeiaScan manager startScanTask , scanType: " + type);
        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[857] >> 2) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 40459).isSupported) {
                    return;
                }
                MLog.i("LocalMediaScanManager", "localMeiaScan manager startScanTask");
                doStartScan(type);
                MLog.i("LocalMediaScanManager", "localMeiaScan manager startScanTask over");
            }
        });
    }

    /**
     * Runs on the background job. Double-checked locking on this, together with the volatile
     * field, creates the scanner exactly once even if two jobs race. applyScanSettings must come
     * after creation because it dereferences fileScanner.
     */
    private void doStartScan(int type) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[852] & 1) > 0
                && SwordProxy.proxyOneArg(type, this, 40417).isSupported) {
            return;
        }
        if (fileScanner == null) {
            synchronized (this) {
                if (fileScanner == null) {
                    initFileScanner();
                }
            }
        }
        // Begin and stop bracket only the settings and startScanTask calls, on a profiler separate
        // from the one used for the listener's marks.
        PerformanceProfileManager.getInstance()
                .getProfiler("扫描性能监测startScan").begin();
        applyScanSettings();
        fileScanner.startScanTask(type);
        PerformanceProfileManager.getInstance()
                .getProfiler("扫描性能监测startScan").stop();
    }

    /**
     * Does nothing when no scan has ever created the scanner.
     */
    public void stopScan() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[852] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40419).isSupported) {
            return;
        }
        if (fileScanner != null) {
            fileScanner.cancelScan();
        }
    }

    /**
     * Public, but it dereferences fileScanner, so it needs a scanner created by an earlier
     * doStartScan; doStartScan calls it before every scan so the current auto-scan preference
     * applies.
     */
    public void applyScanSettings() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[852] >> 3) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40420).isSupported) {
            return;
        }
        boolean autoScanSetting = TvPreferences.getInstance().isAutoScan();
        fileScanner.setAutoScan(autoScanSetting);
    }

}
