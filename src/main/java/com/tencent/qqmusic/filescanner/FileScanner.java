/*
 * Scans mounted storage for directories and supported files, reconciles what it finds with a
 * database of earlier results, and reports progress and outcome through a listener. The public
 * start methods post messages to a handler on a dedicated background thread. handleScanTask
 * dispatches each message to a full, update, directory, unmount or mount scan. Each of these calls
 * prepareScan first and ends through notifyScanResult or finishScanAndNext, which frees the status
 * and polls ScanMessageQueue for the next requested type. Callers and the scan thread share the
 * static volatile status, stop and pause flags; long loops check isCanceled and waitIfPaused
 * between steps. The listener has to be set before any scan starts, because every scan path calls
 * it without a null check.
 */
package com.tencent.qqmusic.filescanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqmusicpad.business.local.filescanner.FileInfo;
import com.tencent.qqmusic.business.local.filescanner.FilterUtil;
import com.tencent.qqmusic.filescanner.business.ScannerWrapper;
import com.tencent.qqmusic.filescanner.database.DBHelper;
import com.tencent.qqmusic.filescanner.performance.PerformanceProfileManager;
import com.tencent.qqmusic.filescanner.storage.StorageCallbackHelp;
import com.tencent.qqmusic.filescanner.utils.Util4File;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件扫描器
 * 
 * @param <T>
 *            实体类型
 */
public class FileScanner<T> {

    /** 未扫描，空闲状态 */
    private static final int SCAN_STATUS_IDLE = 0;
    /** 扫描中 */
    private static final int SCAN_STATUS_BUSY = 1;
	/** 正在扫描，等待状态 */
    private static final int SCAN_STATUS_PENDING = 2;

    /** 扫描线程的消息类型 */
    private static final int FILE_SCAN_ALL_SCAN = 0;
    /**
     * These what codes travel only through the handler and are switched on in handleScanTask. They
     * are numbered separately from the ScanMessageQueue.SCAN_TYPE_* values that startScanTask,
     * doScan and the queue use.
     */
    private static final int FILE_SCAN_UPDATE = 1;
    private static final int FILE_SCAN_DIR = 2;
    /**
     * startDeleteScan posts UNMOUNT with no payload. startMountedScan posts MOUNTED with the list
     * of roots that were not in lastScanRootPaths.
     */
    private static final int FILE_SCAN_UNMOUNT = 3;
    private static final int FILE_SCAN_MOUNTED = 4;

    /** 扫描进度 */
    private static final int AUTO_SCAN_PROGRESS_UNIT_2 = 20;
    /**
     * All of these are absolute progress values except this one, which is an increment spread over
     * the directories in preHandleNewDirs. A full scan reports 20 after enumeration, then adds
     * 40/size per directory, then is set to 60, then 65 after the database comparison, then 100.
     * With 3 directories each adds 40/3 = 13, giving 59, and the next step lifts it to 60.
     */
    private static final int AUTO_SCAN_PROGRESS_UNIT_8 = 40;
    private static final int AUTO_SCAN_PROGRESS_UNIT_3 = 60;
    private static final int AUTO_SCAN_PROGRESS_UNIT_4 = 65;
    private static final int AUTO_SCAN_PROGRESS_UNIT_5 = 100;

    /**
     * Key for the shared profiler. handleScanTask calls begin on it, and each stage marks a
     * checkpoint with stopWithSuffix and a label.
     */
    private static final String PERFORMANCE_TAG = "扫描性能监测";

    /** 上一次扫描类型 */
    private int lastScanType = -1;
    /** 上一次扫描时间 */
    private long lastScanTime = -1;
    /** 新添加的文件夹列表 */
    private ArrayList<FileInfo> newDirs = new ArrayList<FileInfo>();
    /** 按目录存储的新增文件 */
    private HashMap<String, ArrayList<FileInfo>> dirFilesMap = new HashMap<String, ArrayList<FileInfo>>();

    /** 需要加缓存的 */
    private ArrayList<FileInfo> cachedDirs = new ArrayList<FileInfo>();

    /** 有变化的文件 */
    private ArrayList<FileInfo> modifiedFiles = new ArrayList<FileInfo>();
    /** 已删除的文件 */
    private ArrayList<FileInfo> deletedDirs = new ArrayList<FileInfo>();

    /** DB操作 */
    private DBHelper dbHelper;

    /** 文件监听器 */
    private FileScanListener scanListener;
    /** 扫描过滤器 */
    private BaseFileScanFilter scanFilter;
    /** 是否能自动扫描 */
    private boolean autoScan = true;

    /** 扫描线程handler */
    private Handler handler;
    /** 消息队列，用于添加扫描任务 */
    private ScanMessageQueue scanQueue = new ScanMessageQueue();
    /** 扫描进度 */
    private int progress;
    /** 当前正在处理的目录 */
    private String currentPath;

    /** 扫描的设置参数 */
    private SharedPreferences sharedPreferences;

    /**
     * Used once, in initScanner, to open the database helper and the preferences.
     */
    private Context context;
    /**
     * Static, so every FileScanner instance shares it. Caller threads write it in markScanPending
     * and cancelScan, and the scan thread writes it in prepareScan, notifyScanResult and
     * finishScanAndNext. PENDING counts as neither idle nor scanning.
     */
    private static volatile int scanStatus;
    /**
     * Set by cancelScan and cleared only by prepareScan. isCanceled reads it at each step of a
     * scan.
     */
    private static volatile boolean scanStopped;
    /**
     * waitIfPaused loops on wait() while this is true. Whoever clears it has to notify on the same
     * FileScanner monitor, or the scan thread stays blocked.
     */
    private volatile static boolean scanPaused;
    /**
     * totalDirs is set just before onInsertDirs. processedDirs grows by one per directory in
     * preHandleNewDirs. resetScanState zeroes both.
     */
    private int totalDirs = 0, processedDirs = 0;

    /**
     * Each instance starts its own HandlerThread in initScanner, so constructing one spawns a
     * background thread.
     */
    public FileScanner(Context context) {
        this.context = context;
        FileScannerApplication.init(context);
        initScanner();
    }

    /**
     * A database that needsRebuild gets a full scan; otherwise an incremental one. Both start
     * methods return silently while status is BUSY. doScan first marks PENDING so that this call
     * can proceed.
     */
    private void preUpdateScan() {
        SLog.info("FileScanner", "preUpdateScan");
		if (isFirstScan())
            startAllScan();
        else
            startUpdateScan();
    }

    /**
     * Called from prepareScan, so each scan starts counting progress and directories from zero.
     */
    private void resetScanState() {
        totalDirs = 0;
        processedDirs = 0;
        currentPath = "";
        progress = 0;
    }

    /**
     * Runs on the scan thread. It enumerates every directory under each root recursively,
     * pre-handles them all to collect files, then reconciles with the database using isInsertFile
     * true. A cancel makes it return before any database write, and the caller then reports
     * onScanFinished.
     */
    private void scanAllDirs(ArrayList<String> allStorageLocations) {
        SLog.info("FileScanner", "localMeiaScan scanAllDirs dirs " + allStorageLocations);
        scanListener.onScanBegin();

        progress = 0;
        ArrayList<FileInfo> dirInfos = new ArrayList<FileInfo>();
        for (String storagePath : allStorageLocations) {
            SLog.debug("FileScanner", "dir:--- " + storagePath);

            ArrayList<FileInfo> dirInfo = null;
            try {
                dirInfo = ScannerWrapper.scanDirs(storagePath, true);//表示是首次更新，那么要遍历扫描所有目录
            } catch (Exception e) {
                SLog.error("FileScanner", "scanAllDirs scanDirs error " + e.getMessage());
            }
            // A root that throws or yields nothing is skipped, and progress is not advanced for
            // it.
            if (dirInfo == null || dirInfo.size() == 0) {
                SLog.debug("FileScanner", "Scan dir----->is null");
                continue;
            }
            SLog.debug("FileScanner", "Scan dir----->" + storagePath + " size:" + dirInfo.size());
            dirInfos.addAll(dirInfo);
            // This cancel check comes after the root's directories are appended, but returning
            // drops the local list, so nothing collected so far is kept.
            if (isCanceled()) {
                SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
                return;
            }
            waitIfPaused();
            // The divisor is the running total of directories, not the number of roots. If the
            // first root yields 5 directories, 20/5 adds 4; if the second adds 30 more, 20/35 adds
            // 0. The value is overwritten with 20 below in any case.
            progress += (AUTO_SCAN_PROGRESS_UNIT_2 / dirInfos.size());
            scanListener.onScanProgress(Util4File.addTrailingSeparator(storagePath), progress);
        }
        if (isCanceled()) {
            SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
            return;
        }
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                .stopWithSuffix("扫描所有目录:" + dirInfos.size());

        SLog.info("FileScanner", "localMeiaScan insert Dir: " + dirInfos.size());
        totalDirs = dirInfos.size();
        scanListener.onInsertDirs();

        // Forces the checkpoint to exactly 20, whatever the per-root increments summed to.
        progress = AUTO_SCAN_PROGRESS_UNIT_2;
        scanListener.onScanProgress(null, progress);

        // Pre-handling also fills dirFilesMap, keyed by directory path, which
        // compareFileDataAndUpdateDB walks next. Here it adds up to 40 to progress.
        newDirs.addAll(preHandleNewDirs(dirInfos, true));

        if (isCanceled()) {
            SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
            return;
        }
        waitIfPaused();

        progress = AUTO_SCAN_PROGRESS_UNIT_3;
        scanListener.onScanProgress(null, progress);

        // With isInsertFile true the comparison reports 65 before this method reports 100.
        compareFileDataAndUpdateDB(true);
        progress = AUTO_SCAN_PROGRESS_UNIT_5;
        scanListener.onScanProgress(null, progress);
    }

    /**
     * Incremental scan driven by the database. Every known directory whose current modification
     * time differs from the stored one, or whose stored time is 0, is queued as changed. Roots the
     * database does not know are added as new roots. Unknown children of changed directories are
     * scanned recursively. All of these are then pre-handled and reconciled with isInsertFile
     * false, so there are no progress callbacks.
     */
    private void scanChangedDirs(ArrayList<String> allStorageLocations) {
        scanListener.onScanBegin();
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG).stopWithSuffix("扫描变化目录开始");
        ArrayList<FileInfo> changeDirList = new ArrayList<FileInfo>();
        ArrayList<FileInfo> newDirList = new ArrayList<FileInfo>();
        HashMap<String, FileInfo> allDirMap = dbHelper.getDirMap();
        SLog.info("FileScanner", "localMeiaScan scanChangedDir: " + allStorageLocations + ", size:" + allStorageLocations.size()
                + ", allDirMapSize:" + allDirMap.size());

        for (Map.Entry<String, FileInfo> dirItem : allDirMap.entrySet()) {
            FileInfo dbDirInfo = dirItem.getValue();
            // This removes roots that already exist as database directories from the caller's
            // list, which copyPathList made as a private copy. What remains are roots the database
            // has never seen.
            if (allStorageLocations.contains(dbDirInfo.getFilePath())) {
                allStorageLocations.remove(dbDirInfo.getFilePath());
            }
            // A result of -1 is excluded from this first check.
            long modTime = ScannerWrapper.getLastModified(dbDirInfo.getFilePath());
            if (modTime != -1 && modTime != dbDirInfo.getLastModTime()) {
                dbDirInfo.setModTime(modTime);
                SLog.error("FileScanner", "dir change!!! " + dbDirInfo);
                changeDirList.add(dbDirInfo);
            }
            // A stored time of 0 queues the directory regardless of the current value, and it
            // takes the fresh time, even -1.
            if (0 == dbDirInfo.getLastModTime()) {
                dbDirInfo.setModTime(modTime);
                SLog.error("FileScanner", "dir change!!! 2 " + dbDirInfo);
                changeDirList.add(dbDirInfo);
            }   
            if (isCanceled()) {
                SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
                return;
            }
            waitIfPaused();
        }
        if (isCanceled()) {
            SLog.debug("FileScanner", "scanAllDirs scanDirs end canceled");
            return;
        }
        SLog.info("FileScanner", "localMeiaScan after fillter rootPath: " + allStorageLocations
                + ", size:" + allStorageLocations.size()+", changed dirs:"+changeDirList.size());

		// 剩下的就是需要扫描的根目录
        ArrayList<FileInfo> newRootDirList = collectRootDirs(allStorageLocations);
        // Each unknown root becomes a single FileInfo through collectRootDirs and is handled
        // exactly like a changed directory below.
        changeDirList.addAll(newRootDirList);
        SLog.info("FileScanner", "localMeiaScan newRootDirList from rootpath size:" + newRootDirList.size());
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                .stopWithSuffix("扫描变化目录:" + newRootDirList.size());

        // Each changed directory is listed one level deep. Children already in the database are
        // skipped, since the loop above checks their own modification times. Unknown children are
        // scanned recursively.
        for (FileInfo newFile : changeDirList) {
            String rootPath = newFile.getFilePath();
            SLog.info("FileScanner", "localMeiaScan changed dir:" + rootPath);
            if (isCanceled()) {
                SLog.debug("FileScanner", "scanChangedDirs canceled");
                return;
            }
            waitIfPaused();
            ArrayList<FileInfo> scanDirs = ScannerWrapper.scanDirs(rootPath, false);
            if (scanDirs == null || scanDirs.size() <= 0) {
                continue;
            }
            for (FileInfo info : scanDirs) {
                String dirPath = info.getFilePath();
                if (allDirMap.containsKey(dirPath)) {
                    continue;
                }
                if (isCanceled()) {
                    SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
                    return;
                }
                waitIfPaused();
                // Same recursive mode as the full scan, so a newly created subtree is collected in
                // one call.
                ArrayList<FileInfo> allSubDirs = ScannerWrapper.scanDirs(dirPath, true);
                if (allSubDirs != null && allSubDirs.size() > 0) {
                    newDirList.addAll(allSubDirs);
                }
                if (isCanceled()) {
                    SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
                    return;
                }
                waitIfPaused();
            }
        }
        // The changed directories themselves are appended so that preHandleNewDirs re-reads their
        // files, and new files inside them are picked up.
        newDirList.addAll(changeDirList);
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                .stopWithSuffix("扫描变化目录子目录" + newDirList.size());

        SLog.info("FileScanner", "localMeiaScan newRootDirList after fillter size:" + newRootDirList.size());
        totalDirs = newDirList.size();
        scanListener.onInsertDirs();
        // No progress updates here. newDirs ends up holding both changed and new directories, and
        // compareFileDataAndUpdateDB inserts all of them.
        newDirs.addAll(preHandleNewDirs(newDirList, false));
        if (isCanceled()) {
            SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
            return;
        }
        waitIfPaused();
        compareFileDataAndUpdateDB(false);
    }

    /**
     * Used when a scan was canceled or storage paths could not be read. The listener gets
     * onScanFinished instead of onScanResult, then the next queued scan type runs on the current
     * thread.
     */
    private void finishScanAndNext() {
        scanStatus = SCAN_STATUS_IDLE;
        scanListener.onScanFinished();
        scanNext();
    }

    /**
     * Entry point from the handler thread. It keeps all message processing on that single looper.
     */
    static void dispatchScanTask(FileScanner scanner, int scanTask, Object arg1) {
        scanner.handleScanTask(scanTask, arg1);
    }

    /**
     * poll yields -1 when nothing is queued. Otherwise the queued type goes through doScan, which
     * chains scans one after another as each finishes.
     */
    private void scanNext() {
        int scanType;
        scanType = scanQueue.poll();
        SLog.info("FileScanner", " scanNext: " + scanType);
        if (scanType != -1) {
            doScan(scanType);
        }
    }

    /**
     * Runs on the scan thread for FILE_SCAN_UPDATE. The order matters: prepareScan resets state,
     * the root list is copied and snapshotted before scanChangedDirs mutates it, and
     * writeMountedFlags fills volumeFlags so that the comparison step can hand them to
     * onScanDataProcessEnd.
     */
    private void performUpdateScan(Object arg1) {
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                .stopWithSuffix("=============更新扫描开始=============");
        prepareScan();
        ArrayList<String> allStorageLocations = copyPathList(arg1);

        // Cloned before scanChangedDirs removes database-known roots from the list, so the
        // snapshot holds the full set of mounted roots that the unmount and mount diffs compare
        // against.
        lastScanRootPaths = (ArrayList<String>) allStorageLocations.clone();
        SLog.info("FileScanner", "localMeiaScan performTask rootPath size : " + allStorageLocations.size());
        writeMountedFlags(allStorageLocations);
        scanChangedDirs(allStorageLocations);
        // Recorded even when the scan was canceled.
        lastScanType = ScanMessageQueue.SCAN_TYPE_UPDATE;
        lastScanTime = System.currentTimeMillis();
        // notify client
        if (isCanceled()) {
            // A canceled scan reports onScanFinished, so partial results in newDirs are never
            // delivered.
            finishScanAndNext();
        } else {
            notifyScanResult();
        }

        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                .stopWithSuffix("=============更新扫描结束=============");

    }

    /**
     * 开始扫描前重置状态
     */
    private void prepareScan() {
        // BUSY is set first, so concurrent start* calls see isScanning and back off. Clearing
        // scanStopped forgets a cancel that arrived before this message began. newDirs and
        // dirFilesMap are the same objects handed to onScanResult, so a listener must finish with
        // them before the next scan clears them.
        scanStatus = SCAN_STATUS_BUSY;
        scanStopped = false;
        newDirs.clear();
        dirFilesMap.clear();
        resetScanState();
        ScannerWrapper.reset();
    }

    /**
     * 扫描结束，通知结果并开始下一个扫描
     */
    private void notifyScanResult() {
        // The status goes back to IDLE before the listener runs, so a start request made from
        // onScanResult proceeds instead of being queued.
        scanStatus = SCAN_STATUS_IDLE;
        scanListener.onScanResult(newDirs, dirFilesMap);
        scanNext();
    }

    /**
     * 已经在扫描中时调用
     */
    private void onScanBusy() {
        // 不做处理
    }

    /**
     * 挂载扫描中的新增路径
     * 
     * @param storageLocations
     *            新增的挂载路径
     */
    public void scanMountedPaths(ArrayList<String> storageLocations) {
        // Files are not scanned here. Each newly mounted root is handed to the listener with its
        // flag from volumeFlags. Entries exist only for roots recorded by an earlier
        // writeMountedFlags; any other path gets null.
        scanListener.onScanBegin();
        for (int i = 0; i < storageLocations.size(); i++) {
            String path = storageLocations.get(i);
            SLog.info("FileScanner", "localMeiaScan scanMounted path: " + path);

            // The boolean the listener returns is not used.
            scanListener.onMountedPathScan(path, volumeFlags.get(path));

        }
    }

    /**
     * 扫描指定的文件夹
     * 
     * @param folderPaths
     *            需要扫描的文件夹
     */
    public void scanDirs(List<String> folderPaths) {
        // onScanBegin fires before the null check, so a null list still produces a begin callback
        // but no result from this method. The roots become one FileInfo each, are pre-handled
        // without progress, and are reconciled with isInsertFile false.
        scanListener.onScanBegin();
        if (folderPaths == null) {
            return;
        }
        if (isCanceled()) {
            SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
            return;
        }
        waitIfPaused();
        ArrayList<FileInfo> newRootDirList = collectRootDirs(folderPaths);
        // collectRootDirs returns null only for a null argument, which was already handled above.
        // An empty list continues with totalDirs 0.
        if (newRootDirList == null) {
            // 根目录为空
            return;
        }
        totalDirs = newRootDirList.size();
        scanListener.onInsertDirs();
        newDirs.addAll(preHandleNewDirs(newRootDirList, false));
        if (isCanceled()) {
            SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
            return;
        }
        waitIfPaused();
        compareFileDataAndUpdateDB(false);
    }

	/**
	 * When autoScan is on and the type is not a full scan, the status is marked PENDING and the
	 * type chooses the path. A full-scan type always starts a full scan. Any other type with
	 * autoScan off is dropped, and the next queued type is tried instead.
	 */
	private void doScan(int scanType) {
        SLog.info("FileScanner", "doScan :" + scanType + " , autoScan : " + autoScan);
        if (autoScan && scanType != ScanMessageQueue.SCAN_TYPE_ALL_SCAN) {
            // PENDING makes isScanning false, so the start methods below proceed. It also makes
            // isIdle false, so startScanTask calls made meanwhile are queued instead of run.
            markScanPending();

            if (scanType == ScanMessageQueue.SCAN_TYPE_UNMOUNT) {
                // 删除扫描
                startDeleteScan();
            } else if (scanType == ScanMessageQueue.SCAN_TYPE_MOUNTED) {
                SLog.error("FileScanner", "doScan lastScanType:" + lastScanType + ", time duration :"
                        + (System.currentTimeMillis() - lastScanTime));
                // 刚刚卸载过，则进行挂载扫描
                if (lastScanType == ScanMessageQueue.SCAN_TYPE_UNMOUNT
                        && System.currentTimeMillis() - lastScanTime < 60 * 1000) {
                    // 60 * 1000 ms is one minute. After an unmount scan at time t, a mount event
                    // at t+30 s triggers this mount scan; at t+90 s it falls through to
                    // preUpdateScan.
                    startMountedScan();
                    return;
                }
                preUpdateScan();
            } else {
                preUpdateScan();
            }
            return;
        }

        // 全盘扫描
        if (scanType == ScanMessageQueue.SCAN_TYPE_ALL_SCAN) {
            startAllScan();
        } else {
            scanNext();
        }
    }

    /**
     * Same flow as the update scan, but no root snapshot is taken and no mount flags are written.
     * The last scan type is still recorded as an update.
     */
    private void performDirScan(Object arg1) {
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                .stopWithSuffix("=============目录扫描开始=============");
        prepareScan();
        ArrayList<String> allStorageLocations = copyPathList(arg1);
        // scan dirs
        scanDirs(allStorageLocations);
        lastScanType = ScanMessageQueue.SCAN_TYPE_UPDATE;
        lastScanTime = System.currentTimeMillis();

        if (isCanceled()) {
            finishScanAndNext();
        } else {
            notifyScanResult();
        }
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                .stopWithSuffix("=============目录扫描结束=============");

    }

    /**
     * Full-scan counterpart of performUpdateScan. The root snapshot and mount flags are taken
     * before scanAllDirs runs.
     */
    private void performAllScan(Object arg1) {
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                .stopWithSuffix("=============全盘扫描开始=============");
        prepareScan();
        ArrayList<String> allStorageLocations = copyPathList(arg1);

        lastScanRootPaths = (ArrayList<String>) allStorageLocations.clone();
        SLog.info("FileScanner", "localMeiaScan performTask all size : " + allStorageLocations.size());
        writeMountedFlags(allStorageLocations);
        // scan dirs
        scanAllDirs(allStorageLocations);
        lastScanType = ScanMessageQueue.SCAN_TYPE_ALL_SCAN;
        lastScanTime = System.currentTimeMillis();
        // notify client
        if (isCanceled()) {
            finishScanAndNext();
        } else {
            notifyScanResult();
        }
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                .stopWithSuffix("=============全盘扫描结束=============");

    }

    /**
     * Finds roots in lastScanRootPaths that are absent from paths. For example, last [A, B] and
     * now [A] gives [B]. Each such root has its database rows removed by prefix, then
     * onPathUnmounted is called. With no previous snapshot, or nothing missing, it returns before
     * onScanBegin.
     */
    public void scanUnmountedPaths(ArrayList<String> paths) {
        final ArrayList<String> unmountVarList = new ArrayList<String>();
        for (int i = 0; lastScanRootPaths != null && i < lastScanRootPaths.size(); ++i) {
            boolean isExist = false;
            for (int j = 0; paths != null && j < paths.size(); ++j) {
                if (lastScanRootPaths.get(i).equals(paths.get(j))) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                unmountVarList.add(lastScanRootPaths.get(i));
            }
        }

        if (unmountVarList.size() == 0) {
            SLog.error("FileScanner", "scanUnmount size 0 ");
            return;
        }
        SLog.info("FileScanner", "localMeiaScan scanUnmount ");
        scanListener.onScanBegin();

        for (int i = 0; i < unmountVarList.size(); i++) {
            String path = unmountVarList.get(i);

            SLog.info("FileScanner", "localMeiaScan scanUnmount path: " + path);
            // 写一个回调给客户端删除不需要的dir和文件
            dbHelper.deleteByPrefix(path);
            scanListener.onPathUnmounted(path);

        }
    }

    /**
     * 是否自动扫描
     * 
     * @param isAuto
     *            true:自动扫描 false:手动扫描
     */
    public void setAutoScan(boolean isAuto) {
        // Consulted only by doScan. When false, only SCAN_TYPE_ALL_SCAN requests made through
        // startScanTask run. The public startAllScan and startUpdateScan ignore it.
        autoScan = isAuto;
    }

    /**
     * 设置扫描过滤器
     * 
     * @param filter
     *            扫描过滤器
     */
    public void setScanFilter(BaseFileScanFilter filter) {

        // Pushes the filter's settings into FilterUtil's static configuration. A null filter is
        // stored and leaves FilterUtil as it was. writeMountedFlags and checkAddPathsValid call
        // scanFilter without a null check, and preHandleNewDirs filters files only when it is set.
        this.scanFilter = filter;
        if (scanFilter != null) {
            applySupportedFileTypes(scanFilter.getSupportedFileTypes());
            applyWhiteList(scanFilter.getWhiteList());
            applyBlackList(scanFilter.getBlackList());
            applyAbsoluteWhiteList(scanFilter.getAbsoluteWhiteList());
            applyMaxDirDepth(scanFilter.getMaxDirDepth());
        }
    }

    private void applySupportedFileTypes(List<String> supportedFileTypes) {
        if (supportedFileTypes != null) {
            FilterUtil.setSupportedFileTypes(supportedFileTypes.toArray(new String[supportedFileTypes.size()]));
        }
    }

    private void applyWhiteList(List<String> whiteList) {
        if (whiteList != null) {
            FilterUtil.addToWhiteList(whiteList.toArray(new String[whiteList.size()]));
        }
    }

    private void applyBlackList(List<String> blackList) {
        if (blackList != null) {
            FilterUtil.addToBlackList(blackList.toArray(new String[blackList.size()]));
        }
    }

    private void applyAbsoluteWhiteList(List<String> absoluteWhiteList) {
        if (absoluteWhiteList != null) {
            FilterUtil.setAbsoluteWhiteList(absoluteWhiteList.toArray(new String[absoluteWhiteList.size()]));
        }
    }

    private void applyMaxDirDepth(int maxDirDepth) {
        FilterUtil.setMaxDirDepth(maxDirDepth);
    }

    /**
     * 设置log输出
     * 
     * @param output
     */
    public void setLogOutput(SLog.LogOutput output) {
        SLog.setLogOutput(output);
    }

    /**
     * 添加监听器
     * 
     * @param scanListener
     *            监听器
     */
    public void setScanListener(FileScanListener scanListener) {
        this.scanListener = scanListener;
    }

    /**
     * 全盘扫描
     */
    public void startAllScan() {
        // Callable from any thread. It only posts the work. If a scan is BUSY it returns without
        // posting or queueing. A null storage list, or any Exception or Error, goes to
        // finishScanAndNext, which frees the status and runs the next queued scan.
        SLog.info("FileScanner", "---------------localMeiaScan startScanTask AllScan --------------: " + Thread.currentThread().getName()
                + " id: " + Thread.currentThread().getId());
        ArrayList<String> allStorageLocations = null;
        try {
            allStorageLocations = StorageCallbackHelp.getInstance().getStoragePaths();
            SLog.error("FileScanner", "全盘扫描--------------------");
            if (allStorageLocations != null) {
                SLog.debug("FileScanner", "startAllScan");
                SLog.error("FileScanner", "startAllScan:" + allStorageLocations.toString());
                // The busy check comes after the storage query, so the storage helper is queried
                // even when the request is then dropped.
                if (isScanning()) {
                    SLog.info("FileScanner", "startScanTask isScanning");
                    onScanBusy();
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = FILE_SCAN_ALL_SCAN;
                message.obj = allStorageLocations;
                handler.sendMessage(message);
            } else {
                SLog.error("FileScanner", "getAllStorageLocations ERROR!!!!!");
                // finishScanAndNext also resets the status that doScan had set to PENDING.
                finishScanAndNext();
            }
        } catch (Exception e) {
            SLog.error("FileScanner", " startAllScan exception :" + e.getMessage());
            finishScanAndNext();
        } catch (Error e) {
            SLog.error("FileScanner", "startAllScan ERROR" + e.getMessage());
            finishScanAndNext();
        }
    }

    /**
     * 挂载扫描
     */
    public void startMountedScan() {

        // Computes the newly mounted roots as current minus lastScanRootPaths. For example, last
        // [A] and now [A, C] gives [C]. If none are found, or their volume flags fail
        // checkAddPathsValid, it falls back to a normal update or full scan.
        if (isScanning()) {
            SLog.info("FileScanner", "startScanTask isScanning");
            onScanBusy();
            return;
        }
        SLog.error("FileScanner", "------挂载扫描--------------------");
        ArrayList<String> allStorageLocations = StorageCallbackHelp.getInstance().getStoragePaths();

        // 获取差集,得到新增挂载的存储空间
        ArrayList<String> mountedVariDirList = new ArrayList<String>();
        for (int i = 0; allStorageLocations != null && i < allStorageLocations.size(); ++i) {
            boolean isExist = false;
            for (int j = 0; lastScanRootPaths != null && j < lastScanRootPaths.size(); ++j) {
                if (lastScanRootPaths.get(j).equals(allStorageLocations.get(i))) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist)
                mountedVariDirList.add(allStorageLocations.get(i));
        }

        if (mountedVariDirList.size() == 0) {
            SLog.error("FileScanner", "scan mounted size 0 ");
            preUpdateScan();
            return;
        }

        // Only roots with a verified volume flag get the lighter mount scan. Any failure routes
        // the request through preUpdateScan instead.
        if (!checkAddPathsValid(mountedVariDirList)) {
            SLog.error("FileScanner", " checkAddPathsVolid involid ,start preUpdateScan");
            preUpdateScan();
            return;
        }

        Message message = handler.obtainMessage();
        message.what = FILE_SCAN_MOUNTED;
        message.obj = mountedVariDirList;
        handler.sendMessage(message);
    }

    /**
     * 删除扫描
     */
    public void startDeleteScan() {
        // No busy check here. The single handler thread runs this message after any scan message
        // already being processed.
        SLog.error("FileScanner", "删除扫描--------------------");
        Message message = null;
        // 删除扫描随时启动
        message = handler.obtainMessage();
        message.what = FILE_SCAN_UNMOUNT;
        handler.sendMessage(message);
    }

    /**
     * 扫描文件
     * 
     * @param scanType
     *            扫描类型
     */
    public void startScanTask(int scanType) {
        // Main public entry. When idle the type runs at once on the caller's thread. Otherwise it
        // is queued and the running scan is canceled. The queued type starts when the canceled
        // scan ends through finishScanAndNext or notifyScanResult.
        SLog.debug("FileScanner", "startScanTask scanType: " + scanType + ", mScanStatus: " + scanStatus + ", isScanStoped: " + scanStopped);

        if (isIdle()) {
            doScan(scanType);
        } else {
            SLog.error("FileScanner", "isScanning and add mesagequeue:" + scanType);
            scanQueue.add(scanType);
            // 此处要先取消，返回时会启动队列的下一个扫描
            cancelScan();
        }
    }

    /**
     * 更新扫描
     */
    public void startUpdateScan() {
        // BUSY means the request is dropped without being queued.
        if (isScanning()) {
            SLog.info("FileScanner", "startScanTask isScanning");
            onScanBusy();
            return;
        }
        SLog.info("FileScanner", "---------------localMeiaScan startUpdateScan --------------: ");

        final ArrayList<String> allStorageLocations = StorageCallbackHelp.getInstance().getStoragePaths();
        Message message = handler.obtainMessage();
        message.what = FILE_SCAN_UPDATE;
        // A null storage list is allowed here; copyPathList turns it into an empty list on the
        // scan thread.
        message.obj = allStorageLocations;
        handler.sendMessage(message);
    }

    /**
     * 取消扫描，扫描线程会逐步停止扫描
     * 
     */
    public void cancelScan() {
        // The status becomes IDLE immediately, while the scan thread keeps working until its next
        // isCanceled check. The stop flag stays set until the next prepareScan.
        scanStopped = true;
        scanStatus = SCAN_STATUS_IDLE;
    }

    /**
     * 根据db扫描过的文件夹
     * 
     * @param includingHidden
     *            是否包括隐藏的文件夹
     * @return 返回文件夹列表
     */
    public ArrayList<FileInfo> getScannedDirs(boolean includingHidden) {
        return dbHelper.getDirs(includingHidden);
    }

    /**
     * 获取文件夹下的文件
     * 
     * @param scanKey
     *            桶名,或搜索的字符串
     * @param isBucket
     *            是否桶名
     * @return 文件列表
     */
    public ArrayList<FileInfo> getDirFiles(String scanKey, boolean isBucket) {
        if (isBucket) {
            // A bucket key is a directory path with a trailing separator, the same form
            // preHandleNewDirs uses for dirFilesMap.
            return dbHelper.getFilesByBucket(scanKey);
        }
        return dbHelper.searchFilesByKeyword(scanKey);
    }

    /**
     * 返回上次扫描的根目录
     * 
     * @return 上次扫描的根目录
     */
    public ArrayList<String> getLastScanRootPaths() {
        // Returns the live field. Scans replace it with a fresh clone instead of modifying it, so
        // a list a caller already holds does not change.
        return lastScanRootPaths;
    }

    /**
     * 上一次扫描的类型
     * 
     * @return 上一次扫描的类型
     */
    public int getLastScanType() {
        return lastScanType;
    }

    /**
     * 获取监听器
     * 
     * @return 返回添加的监听器
     */
    public FileScanListener getScanListener() {
        return scanListener;
    }

    /**
     * 获取修改过的文件
     */
    public ArrayList<FileInfo> getModifiedFiles() {
        // The same list is cleared and refilled by each database comparison, so it reflects only
        // the latest one.
        return modifiedFiles;
    }

    /**
     * 是否首次扫描
     * 
     * @return true:首次扫描 flase:非首次扫描
     */
    public boolean isFirstScan() {
        return dbHelper.needsRebuild();
    }

    /**
     * 是否空闲状态
     * 
     * @return true:空闲状态 false:非空闲状态
     */
    public boolean isIdle() {
        // PENDING and BUSY both count as not idle.
        return scanStatus == SCAN_STATUS_IDLE;
    }

    /**
     * 是否在扫描中
     * 
     * @return true:扫描中 false:不在扫描中
     */
    public boolean isScanning() {
        return scanStatus == SCAN_STATUS_BUSY;
    }

    /**
     * Runs after preHandleNewDirs has filled newDirs and dirFilesMap. First it deletes database
     * directories missing on disk, then inserts the new directories, then deletes database files
     * missing on disk. Finally it reconciles each scanned directory's files against that
     * directory's database rows, and hands volumeFlags to the listener.
     */
    private void compareFileDataAndUpdateDB(boolean isInsertFile) {
        SLog.info("FileScanner", "localMeiaScan startScanTask  compareFileDataAndUpdateDB");
        scanListener.onCompareStart();
        // 1.比较dirs的路径，如果不存在就删除
        SLog.info("FileScanner", "localMeiaScan fileScarntime startScanTask delete files ");
        ArrayList<FileInfo> toDeleteDirList = new ArrayList<FileInfo>();
        // The map is read before insertDirs, so only directories from earlier scans are checked
        // for existence.
        HashMap<String, FileInfo> compareMap = dbHelper.getDirMap();
        SLog.info("FileScanner", "localMeiaScan compareFileDataAndUpdateDB load Dirs from DB :" + compareMap.size());
        for (FileInfo newDir : compareMap.values()) {
            boolean isDirExist = Util4File.exists(newDir.getFilePath());
            if (!isDirExist) {
                SLog.debug("FileScanner", "Deleted Dir:" + newDir.getFilePath());
                toDeleteDirList.add(newDir);
            }
        }
        SLog.info("FileScanner", "localMeiaScan compareFileDataAndUpdateDB compare toDeleteDirList :" + toDeleteDirList.size());

        dbHelper.deleteDirs(toDeleteDirList);
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
        	.stopWithSuffix("第一次删除目录:"+toDeleteDirList.size());

        // 2.插入新的目录
        dbHelper.insertDirs(newDirs);
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
        	.stopWithSuffix("添加目录:"+(newDirs==null?0:newDirs.size()));
        SLog.info("FileScanner", "localMeiaScan compareFileDataAndUpdateDB insertNewDirs  :" + newDirs.size());
        // Cleared after the directory insert but before any file work, so getModifiedFiles never
        // mixes results from two scans.
        modifiedFiles.clear();
        cachedDirs.clear();
        deletedDirs.clear();
        // 3.删除已不存在的文件
        ArrayList<FileInfo> allFileInfos = dbHelper.getAllFiles();
        // Every file row in the database is checked against the disk, not just rows under the
        // scanned roots. The list reuses the deletedDirs field but holds files.
        for (FileInfo fileInfo : allFileInfos) {
            if (!Util4File.exists(fileInfo.getFilePath())) {
                deletedDirs.add(fileInfo);
            }
        }
        dbHelper.deleteFiles(deletedDirs);
        SLog.info("FileScanner", "localMeiaScan compareFileDataAndUpdateDB un exists dirs :" + deletedDirs.size());

        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
        	.stopWithSuffix("第二次删除目录 :" + deletedDirs.size());

        // 4.按目录比较新增、修改和删除的文件
        ArrayList<FileInfo> newFileInfos = new ArrayList<FileInfo>();
        ArrayList<FileInfo> deletedFileInfos = new ArrayList<FileInfo>();

        // Keys carry a trailing separator, added in preHandleNewDirs, which is the bucket form
        // getFilesByBucket expects.
        for (Map.Entry<String, ArrayList<FileInfo>> entry : dirFilesMap.entrySet()) {
            ArrayList<FileInfo> fileInfoOfDb = dbHelper.getFilesByBucket(entry.getKey());

            // fileNewMap indexes the database rows and fileMap indexes the freshly scanned files,
            // both by path.
            HashMap<String, FileInfo> fileNewMap = toPathMap(fileInfoOfDb);
            HashMap<String, FileInfo> fileMap = toPathMap(entry.getValue());
            newFileInfos.clear();
            deletedFileInfos.clear();
            // If the database has a.mp3 (time 5) and b.mp3, and the scan found a.mp3 (time 7) and
            // c.mp3, then a.mp3 is modified and re-inserted, c.mp3 is inserted, and b.mp3 is
            // deleted below.
            for (FileInfo fileInfo : entry.getValue()) {
                if (fileNewMap.get(fileInfo.getFilePath()) != null) {
                    if (fileNewMap.get(fileInfo.getFilePath()).getLastModTime() != fileInfo.getLastModTime()) {
                        modifiedFiles.add(fileInfo);
                        newFileInfos.add(fileInfo);
                    }
                } else {
                    newFileInfos.add(fileInfo);
                }
            }

            if (fileInfoOfDb == null) {
                continue;
            }

            for (FileInfo fileInfo : fileInfoOfDb) {
                if (fileMap.get(fileInfo.getFilePath()) == null) {
                    deletedFileInfos.add(fileInfo);
                }
            }
            dbHelper.deleteFiles(deletedFileInfos);
            dbHelper.insertFiles(newFileInfos, entry.getKey());
        }

        
        // Only the full scan reports this checkpoint.
        if (isInsertFile) {
            progress = AUTO_SCAN_PROGRESS_UNIT_4;
            scanListener.onScanProgress(null, progress);
        }
        scanListener.onScanDataProcessEnd(volumeFlags, isInsertFile);
        SLog.info("FileScanner", "localMeiaScan compareFileDataAndUpdateDB after onScanDataProcessEnd");
    }

    /**
     * Each path is listed one level deep and only the first returned entry is kept as that path's
     * root. Paths that yield nothing are skipped, and null input returns null.
     */
    private ArrayList<FileInfo> collectRootDirs(List<String> folderPaths) {

        if (folderPaths == null) {
            return null;
        }

        ArrayList<FileInfo> allRootDirsList = new ArrayList<FileInfo>();
        for (String dirPath : folderPaths) {
            ArrayList<FileInfo> newRootDirList = ScannerWrapper.scanDirs(dirPath, false);
            if (newRootDirList == null || newRootDirList.size() == 0) {
                continue;
            }
            allRootDirsList.add(newRootDirList.get(0));
        }
        return allRootDirsList;
    }

    /**
     * 以文件路径为key建立Map
     * 
     * @param dirFilesList
     * @return
     */
    private HashMap<String, FileInfo> toPathMap(ArrayList<FileInfo> dirFilesList) {
        // A null list gives an empty map. If two entries share a path, the later one wins.
        HashMap<String, FileInfo> map = new HashMap<String, FileInfo>();
        if (dirFilesList != null) {
            for (FileInfo fileInfo : dirFilesList) {
                map.put(fileInfo.getFilePath(), fileInfo);
            }
        }
        return map;
    }

    /**
     * 预处理新扫描到的目录,并保存目录下的文件,取消扫描,停止
     * 
     * @param scanDirList
     *            扫描到的文件夹
     * @param isUpdateProgress
     *            是否更新进度
     */
    private ArrayList<FileInfo> preHandleNewDirs(ArrayList<FileInfo> scanDirList, boolean isUpdateProgress) {
        // Walks the directories in order, counting each in processedDirs. Entries of type 1 have
        // their files listed and filtered, their count set, and the list stored in dirFilesMap.
        // Every directory that completes is added to the returned list, including those without
        // files. A cancel returns the partial list. An exception is printed and also returns what
        // was collected.
        SLog.debug("FileScanner", "preHandleNewDirs");
        // Fires before any directory is processed, despite what its name suggests.
        scanListener.onNewDirsHandled();
        ArrayList<FileInfo> validDirList = null;

        if (scanDirList == null) {
            SLog.debug("FileScanner", "preHandleNewDirs dirs is null skip....");
            return validDirList;
        }

        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                .stopWithSuffix("逐层扫描子目录：" + scanDirList.size());

        try {
            validDirList = new ArrayList<FileInfo>();
			for (FileInfo dirFileInfo : scanDirList) {
                // This first check breaks out to the normal end, which still calls onPreHandleEnd.
                // The later checks return directly and skip that callback.
                if (isCanceled())
                    break;
                processedDirs++;
                if (isCanceled()) {
                    SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
                    return validDirList;
                }
                waitIfPaused();
                if (isUpdateProgress) {
                    // Integer share of the 40-point budget. With 3 directories each step adds 13,
                    // so the total reaches 59.
                    progress += (AUTO_SCAN_PROGRESS_UNIT_8 / scanDirList.size());
                    scanListener.onScanProgress(Util4File.addTrailingSeparator(dirFileInfo.getFilePath()), progress);
                }

                if (dirFileInfo.getType() == 1) {
                    ArrayList<FileInfo> scanFileList = null;
                    if (isCanceled()) {
                        SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
                        return validDirList;
                    }
                    waitIfPaused();
                    scanFileList = ScannerWrapper.scanFiles(dirFileInfo.getFilePath());
					// Without a scan filter, every file ScannerWrapper returns is kept.
					if (null != scanFileList && null != scanFilter) {
                        ArrayList<FileInfo> invalidFileList = new ArrayList<FileInfo>();
                        for (FileInfo fileInfo : scanFileList) {
                            String filePath = fileInfo.getFilePath();
							boolean isSupport = isSupportedPath(filePath);
                            if (!isSupport) {
                                invalidFileList.add(fileInfo);
                                SLog.debug("FileScanner", "[preHandleNewDirs] filter unsupport path: " + filePath);
                            }
                        }
                        scanFileList.removeAll(invalidFileList);
                    }

                    // The count is taken after filtering, so unsupported files are not included in
                    // it.
                    int dirFileCount = (scanFileList == null) ? 0 : scanFileList.size();
                    dirFileInfo.setFileCount(dirFileCount);
                    if (isCanceled()) {
                        SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
                        return validDirList;
                    }
                    waitIfPaused();
                    // 目录下有文件时保存文件列表
                    if (scanFileList != null && !scanFileList.isEmpty()) {
                        // This loop only checks for cancel and pause between files. A break here
                        // still falls through and stores the list below.
                        for (FileInfo fileInfo : scanFileList) {
                            if (isCanceled()) {
                                SLog.debug("FileScanner", "scanAllDirs scanDirs canceled");
                                break;
                            }
                            waitIfPaused();
                        }
                        // The trailing separator makes this key match the bucket lookup in
                        // compareFileDataAndUpdateDB.
                        dirFilesMap.put(Util4File.addTrailingSeparator(dirFileInfo.getFilePath()), scanFileList);
                    }
                } else if (Config.DEBUG) {
                    SLog.debug("FileScanner", "dir has no files: " + dirFileInfo.getFilePath());
                }
                validDirList.add(dirFileInfo);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        // validDirList is assigned as the first statement in the try, so it is non-null here.
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                .stopWithSuffix("逐层扫描子目录结束：" + validDirList.size());
        scanListener.onPreHandleEnd();
        return validDirList;
    }

    /**
     * 初始化
     */

    private void initScanner() {
        // The preferences are opened in multi-process mode. The handler thread is started before
        // the Handler is built on its looper.
        dbHelper = new DBHelper(context);
        sharedPreferences = context.getSharedPreferences("FileScanner", Context.MODE_MULTI_PROCESS);
        HandlerThread handlerThread = new HandlerThread("FileScanHelper");
        handlerThread.start();
        // A single looper processes messages one at a time, so at most one perform* scan runs per
        // instance.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatchScanTask(FileScanner.this, msg.what, msg.obj);
            }
        };
    }

    /**
     * 是否被中断
     * 
     * @return true:被中断 false:没有中断
     */
    private boolean isCanceled() {
        return scanStopped;
    }

    /**
     * 是否是支持的文件
     * 
     * @param filePath
     *            文件路径
     * @return true:支持 false:不支持
     */
    private boolean isSupportedPath(String filePath) {
        // A null path is reported as unsupported; otherwise FilterUtil decides from the path's
        // type.
        if (filePath == null)
            return false;
        return FilterUtil.isSupportType(filePath);
    }

    /**
     * 等待状态
     */
    private void waitIfPaused() {
        // Blocks on this instance's monitor while scanPaused is true. An interrupt cancels the
        // scan, but the loop keeps waiting until the pause flag is cleared.
        synchronized (this) {
            while (scanPaused) {
                try {
                    SLog.debug("FileScanner", "scanThreadWait");
                    wait();
                } catch (InterruptedException e) {
                    cancelScan();
                    SLog.error("FileScanner", "" + e);
                }
            }
        }
    }

    /**
     * Starts the profiler, then routes each message code to its scan. Every case ends in
     * notifyScanResult or finishScanAndNext, which starts the next queued scan.
     */
    private void handleScanTask(int scanType, Object obj) {
        PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG).begin();
        switch (scanType) {
        case FILE_SCAN_UPDATE:
            performUpdateScan(obj);
            break;

        case FILE_SCAN_ALL_SCAN:
            performAllScan(obj);
            break;
        case FILE_SCAN_DIR:
            performDirScan(obj);
            break;
        // scanUnmountedPaths compares the current roots with the old snapshot, so it must run
        // before lastScanRootPaths is replaced. The result callback always follows, with the empty
        // newDirs that prepareScan left, even if canceled.
        case FILE_SCAN_UNMOUNT:
            PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                    .stopWithSuffix("=============删除扫描开始=============");
            SLog.info("FileScanner", "localMeiaScan TASK_SCAN_UNMOUNT  ");
            prepareScan();
            ArrayList<String> allStorageLocations = StorageCallbackHelp.getInstance().getStoragePaths();
            scanUnmountedPaths(allStorageLocations);

            if (allStorageLocations != null) {
                SLog.info("FileScanner", "localMeiaScan TASK_SCAN_UNMOUNT lastScanRootPaths:  " + lastScanRootPaths + " mountedPaths:"
                        + allStorageLocations);
                lastScanRootPaths = (ArrayList<String>) allStorageLocations.clone();
            }

            lastScanType = ScanMessageQueue.SCAN_TYPE_UNMOUNT;
            lastScanTime = System.currentTimeMillis();

            notifyScanResult();
            PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                    .stopWithSuffix("=============删除扫描结束=============");
            break;
        // The payload is the list of new roots built by startMountedScan. The snapshot then takes
        // the full current storage list.
        case FILE_SCAN_MOUNTED:
            PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                    .stopWithSuffix("=============挂载扫描开始=============");
            SLog.info("FileScanner", "localMeiaScan TASK_SCAN_MOUNTED  ");
            prepareScan();
            allStorageLocations = StorageCallbackHelp.getInstance().getStoragePaths();
            scanMountedPaths(copyPathList(obj));

            if (allStorageLocations != null) {
                SLog.info("FileScanner", "localMeiaScan TASK_SCAN_MOUNTED lastScanRootPaths:  " + lastScanRootPaths);
                lastScanRootPaths = (ArrayList<String>) allStorageLocations.clone();
            }

            lastScanType = ScanMessageQueue.SCAN_TYPE_MOUNTED;
            lastScanTime = System.currentTimeMillis();
            notifyScanResult();
            PerformanceProfileManager.getInstance().getProfiler(PERFORMANCE_TAG)
                    .stopWithSuffix("=============挂载扫描结束=============");
        // The MOUNTED case has no break and runs into this default, which only breaks.
        default:
            break;
        }
    }

    /**
     * The payload is cloned so later edits, such as scanChangedDirs removing roots, do not touch
     * the message object. A null or non-list payload, whose ClassCastException is caught, becomes
     * an empty list.
     */
    private ArrayList<String> copyPathList(Object arg1) {
        ArrayList<String> allStorageLocations;
        if (arg1 == null) {
            allStorageLocations = new ArrayList<String>();
        } else {
            try {
                allStorageLocations = (ArrayList<String>) ((ArrayList<String>) arg1).clone();

            } catch (Exception e) {
                allStorageLocations = new ArrayList<String>();
            }
            if (allStorageLocations == null) {
                allStorageLocations = new ArrayList<String>();
            }
        }
        return allStorageLocations;
    }

    /**
     * 标记为等待扫描状态
     */
    private void markScanPending() {
        // Called by doScan before it dispatches, so the chosen start method does not see BUSY.
        scanStatus = SCAN_STATUS_PENDING;
    }

    /**
     * An empty or null list is invalid. Paths containing the primary external storage path pass
     * without checks. Every other path's volume flag file is read and verified by the filter, and
     * one failure makes the whole result false. The loop still runs over the remaining paths and
     * logs them.
     */
    private boolean checkAddPathsValid(ArrayList<String> arg1) {
        boolean isVolid = true;
        if (arg1 == null || arg1.size() == 0) {
            return false;
        }
        String sdCard = Environment.getExternalStorageDirectory().getPath();
        SLog.info("FileScanner", "checkAddPathsVolid exDir: " + sdCard);

        for (String path : arg1) {
            SLog.info("FileScanner", "checkAddPathsVolid path: " + path);
            // A substring test, so any path that contains the external storage path is treated as
            // primary storage.
            if (!TextUtils.isEmpty(sdCard) && path.contains(sdCard)) {
                continue;
            }
            String volumePath = findStoragePath(path);

            String flagPath = getHideFlagPath(volumePath);
            String volumeFlag = scanFilter.readVolumeFlag(flagPath);

            isVolid &= scanFilter.verifyVolumeFlag(path, volumeFlag);
            SLog.info("FileScanner", "checkAddPathsVolid path: " + path + ", flag:" + volumeFlag + ", volid:" + isVolid);
        }
        return isVolid;
    }

    /**
     * Returns the first external volume path that contains the given path as a substring. If there
     * is none, or the list is null, it returns the path unchanged.
     */
    private String findStoragePath(String path) {
        String result = path;
        ArrayList<String> volumePaths = StorageCallbackHelp.getInstance().getExternalPaths();
        if (volumePaths == null) {
            return result;
        }
        for (String iterator : volumePaths) {
            if (iterator.contains(path)) {
                result = iterator;
                break;
            }
        }
        return result;
    }

    /** 扫描的根目录集合 */
    private ArrayList<String> lastScanRootPaths = null;

    /**
     * 获取隐藏标示文件路径
     * 
     * @param path
     *            存储路径
     * @return 标示文件路径
     */
	private String getHideFlagPath(String path) {
        // Appended with no separator: "/x/y" gives "/x/y.hideFlag.cfg".
        return path + ".hideFlag.cfg";
    }

    /** 用于存放mount标识符的Map */
    private HashMap<String, String> volumeFlags = new HashMap<String, String>();

    /**
     * 给新挂载的目录标记，只标记一次
     * 
     * @param variDirList
     *            需要标记的新目录列表
     */
	private void writeMountedFlags(ArrayList<String> variDirList) {
        // For each external volume, taken with a 1-based index, it finds the first given root
        // contained in the volume's path. It reads that volume's flag file and, if the flag is
        // empty, writes a new one. The flag is then recorded in volumeFlags under the root.
        // Volumes with no matching root are skipped, and the map is never cleared here.
        ArrayList<String> volumePaths = StorageCallbackHelp.getInstance().getExternalPaths();
        if (volumePaths == null || volumePaths.size() <= 0) {
            SLog.error("FileScanner", "volumePaths is null");
            return;
        }
        int index = 0;
        for (String iterator : volumePaths) {
            index++;
            String suffix = "";

            for (String path : variDirList) {
                if (iterator.contains(path)) {
                    suffix = path;
                    break;
                }
            }

            if (TextUtils.isEmpty(suffix)) {
                SLog.info("FileScanner", "writeMountedFlag can't find : " + iterator);
                continue;
            }

            String flagPath = getHideFlagPath(iterator);
            String flag = scanFilter.readVolumeFlag(flagPath);
            // 第一次写入
            if (TextUtils.isEmpty(flag)) {
				// 写入新的flag，通过时间戳 + 第几个存储空间的方式表示
                flag = System.currentTimeMillis() + "" + index;
                SLog.info("FileScanner", "writeMountedFlag write flag to path: " + flagPath + ", flag:" + flag);
                volumeFlags.put(suffix, flag);
                scanFilter.writeVolumeFlag(flagPath, flag);
            } else {
                volumeFlags.put(suffix, flag);
            }
        }
        SLog.info("FileScanner", "writeMountedFlag : " + volumeFlags.size());
    }

    /**
     * For a full scan the calls come in this order: onScanBegin, progress, onInsertDirs,
     * onNewDirsHandled, onPreHandleEnd, onCompareStart, onScanDataProcessEnd, then onScanResult,
     * or onScanFinished if canceled. All of them are called on the scan thread.
     */
    public interface FileScanListener {
        void onCompareStart();

        void onNewDirsHandled();

        void onInsertDirs();

        /**
         * Both arguments are the scanner's own fields, which the next prepareScan clears.
         */
        void onScanResult(ArrayList<FileInfo> newDirs, HashMap<String, ArrayList<FileInfo>> dirFilesMap);

        boolean onPathUnmounted(String path);

        void onScanBegin();

        void onPreHandleEnd();

        void onScanFinished();

        boolean onMountedPathScan(String path, String volumeFlag);

        void onScanDataProcessEnd(HashMap<String, String> volumeFlags, boolean isInsertFile);

        void onScanProgress(String path, int progress);
    }

    public interface EntityConverter<T> {}

    public interface EntityDataBaseAccessor<T> {}

    /**
     * Supplies the FilterUtil settings applied in setScanFilter. It also reads, writes and
     * verifies the volume flag files used by writeMountedFlags and checkAddPathsValid.
     */
    public abstract static class BaseFileScanFilter {
        public abstract boolean verifyVolumeFlag(String path, String volumeFlag);

        public abstract List<String> getAbsoluteWhiteList();

        public abstract List<String> getBlackList();

        public abstract List<String> getWhiteList();

        public abstract int getMaxDirDepth();

        public abstract List<String> getSupportedFileTypes();

        /**
         * writeMountedFlags treats a null or empty result as no flag yet and writes a fresh one.
         */
        public abstract String readVolumeFlag(String flagPath);

        public abstract void writeVolumeFlag(String flagPath, String flag);
    }

}
