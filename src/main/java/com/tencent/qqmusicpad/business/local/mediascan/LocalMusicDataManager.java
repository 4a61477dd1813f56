/*
 * Finds audio files on the device and keeps the local song database in step with them. A call to
 * scanSongs arms a three-minute timeout, loads the filter settings, and queues a job on a private
 * HandlerThread. That job seeds mScannedSongs from the media store and starts a FileScanner
 * configured with this class's file and directory filters. When the scanner ends, the timeout
 * fires or the job throws, processSongsWhenScanFinish merges both result sets and stores new
 * songs. It also drops short songs and songs whose files are gone, then posts cleanup to the main
 * thread. The volatile flags mScaning, mAutoScan and mFinishingScan are shared by the calling
 * thread, the scanner thread and the main thread.
 */
package com.tencent.qqmusicpad.business.local.mediascan;

import localdb.LocalSongDb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.blackkey.backend.frameworks.login.UserManager;
import com.tencent.qqmusicpad.business.local.filescanner.FilterUtil;
import com.tencent.qqmusic.data.db.FilterPathDao;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.importfolder.ImportFolderManager;
import com.tencent.qqmusicpad.business.local.MediaInfo;
import com.tencent.qqmusicpad.business.local.MediaScannerManager;
import com.tencent.qqmusicpad.business.local.MediaScannerPreferences;
import com.tencent.qqmusicpad.business.local.ScaningListener;
import com.tencent.qqmusicpad.business.local.filescanner.Config;
import com.tencent.qqmusicpad.business.local.filescanner.FileScanner;
import com.tencent.qqmusicpad.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusicpad.business.local.filescanner.ScannerUtils;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import scanrecord.ScanRecord;
import localsong.Composer;
import localsong.LocalSongChecker;
import services.ServiceLocator;
import localsong.LocalSongStore;
import logging.Logger;
import config.PathConfig;

/**
 * Process-wide singleton obtained through getInstance(); it reports scan progress to
 * ScaningListener callers through getScanPercent, getScanState, getScanFile and isScanning.
 */
@SuppressLint({"NewApi"})
public class LocalMusicDataManager
        extends AppContainer
        implements ScaningListener {
    // Size filter threshold in bytes (100 KiB). A file of exactly 102400 bytes is filtered; only
    // strictly larger files pass.
    private static final int MIN_FILE_SIZE = 102400;
    private static final int MIN_WAV_FILE_SIZE = 307200;
    // Sixty seconds in milliseconds; the duration filters compare against the literal 60000L,
    // which has the same value.
    private static final int SONG_MIN_DURATION = 60000;
    private static final String TAG = "LocalMusicDataManager";
    // Delay in milliseconds (three minutes) between initStatus arming the timeout runnable and
    // that runnable running on the main thread.
    private static final long TIME_OUT = 180000L;
    // Static state is shared by every thread that touches the singleton; the flags are volatile so
    // the scanner thread and main thread see each other's writes.
    private static LocalMusicDataManager instance;
    private static volatile boolean mAutoScan;
    private static Context mContext;
    private static volatile boolean mScaning;
    // Replaced with a new instance by every scan task on the scanner thread; the timeout runnable,
    // processSongsWhenScanFinish and stopScan read whichever instance is current.
    private FileScanner<SongInfo> fileScanner;
    // Built once on the scanner thread by setFileAndDirFilterRules and handed to each new
    // FileScanner.
    FilterUtil.IDirFilter iDirFilter;
    FilterUtil.IFileFilter iFileFilter;
    // Directories from FilterPathDao, reloaded by initFilterCondition at the start of every scan;
    // the directory filter rejects them and countFileInFilteredDir counts their files.
    private List<String> mFilteredDirs;
    // Paths excluded by the size or duration filters or found in filtered directories;
    // addToFilterPath keeps it free of duplicates, and getFilterFileCount reports its size.
    private List<String> mFilteredSongPaths;
    Handler scannerHandler;
    private Runnable timeoutCallback;
    private ArrayList<String> newSongInfoListByScan = new ArrayList();
    // Next id handed to a newly inserted song; reloaded from preferences before inserting and
    // saved back afterwards.
    private long mMinLocalFileID = 0L;
    private FilterPathDao mScanRecordTable = null;
    private List<String> mToNoticeScanPaths = new ArrayList();
    // Path set of songs already in the database, filled by getExistsPaths and cleared by reset, so
    // it is only valid during one finishing pass.
    private HashMap<String, Boolean> existsPaths = new HashMap();
    private HashMap<String, SongInfo> existsSongs = new HashMap();
    // Snapshot of database rows taken by getExistsPaths; removeDeletedSongsInSongTable checks each
    // of these rows for a missing file.
    private ArrayList<SongInfo> existSongList = new ArrayList();
    private boolean mIsFilterSongSize = false;
    private boolean mIsFilterSongDuration = false;
    private ArrayList<String> mSupportTypes = null;
    // Songs found through the media store, keyed by file path; the file filter skips these paths
    // so the disk scan does not yield them a second time.
    private HashMap<String, SongInfo> mScannedSongs = new HashMap();
    // Set to 1 by initStatus and to 3 once results are stored; exposed unchanged through
    // getScanState.
    private int mScanState = 1;
    private volatile int mScanDirCount = 0;
    private volatile int mScanFileCount = 0;
    // Song count read at construction; getLastScanFileCount returns it without refreshing it.
    private volatile int mLastScanFileCount = 0;
    // Total directory count used as the denominator in getScanPercent; only manual scans recompute
    // it in setTotalDir.
    private volatile int mScanAllPath = 0;
    private volatile int mNewAddedFileCount = 0;
    private long mLastScanTime = 0L;
    private long mLastAutoScanTime = 0L;
    // Guards processSongsWhenScanFinish against running twice, from both the scanner end and the
    // timeout; cleared on the main thread after cleanup.
    private volatile boolean mFinishingScan = false;
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private long lastContentChangeTime = 0L;
    private boolean initContentChanged = false;
    // Last computed progress value, returned as-is when no directory total is known.
    private int percent = 0;
    // Business progress: songs linked to the import folder so far, against the number of new
    // candidates in bussinessTaskTotalCount.
    private int bussinessTaskPercent = 0;
    private int bussinessTaskTotalCount = 0;
    // Shared retriever: initMeidaMetadataRetriever creates it before a batch of duration reads and
    // releaseMediaRetriever frees it; while it is null, getAudioDuration returns -1.
    MediaMetadataRetriever mMediaRetriever = null;

    // Accepts only regular files whose name ends with a supported extension.
    private FileFilter fileFilter = new FileFilter() {
        public boolean accept(File paramAnonymousFile) {
            if (paramAnonymousFile.isFile()) {
                String str = paramAnonymousFile.getName();
                return LocalMusicDataManager.this.isSupportType(str);
            }
            return false;
        }
    };

    // Orders by file path ignoring case, so "/a/B.mp3" sorts before "/a/c.mp3".
    private Comparator<MediaInfo> mediaInfoComparator = new Comparator<MediaInfo>() {
        public int compare(MediaInfo first, MediaInfo second) {
            return first.getFilePath().toLowerCase().compareTo(second.getFilePath().toLowerCase());
        }
    };

    private LocalSongDb mLocalDB;


    // Private so that getInstance controls creation. init() starts the scanner thread, so the
    // first getInstance call spawns it.
    private LocalMusicDataManager() {
        mContext = MusicApplication.getContext();
        this.mLocalDB = ((LocalSongStore) getInstance(39)).getDatabase();
        this.mScanRecordTable = new FilterPathDao(mContext);
        this.mLastScanFileCount = getLocalSongCount();
        init();
    }


    // Creates the list lazily and does a linear contains check, so each path is recorded once.
    private void addToFilterPath(String paramString) {
        if (this.mFilteredSongPaths == null) {
            this.mFilteredSongPaths = new ArrayList();
        }
        if (!this.mFilteredSongPaths.contains(paramString)) {
            this.mFilteredSongPaths.add(paramString);
        }
    }


    // listFiles is called only for the side effect of its filter callback, which records each
    // supported file; the returned array is ignored. Only direct children are visited, and
    // mFilteredDirs must already be loaded by initFilterCondition.
    private void countFileInFilteredDir() {
        Iterator localIterator = this.mFilteredDirs.iterator();
        while (localIterator.hasNext()) {
            String str = (String) localIterator.next();
            File localFile = new File(str);
            if (localFile.isDirectory()) {
                localFile.listFiles(new FileFilter() {
                    public boolean accept(File paramAnonymousFile) {
                        String filePath = paramAnonymousFile.getAbsolutePath();
                        boolean isSuport = LocalMusicDataManager.this.isSupportType(filePath);
                        if (isSuport) {
                            LocalMusicDataManager.this.addToFilterPath(filePath);
                        }
                        return isSuport;
                    }
                });
            }
        }
    }


    // Removes every row through a Composer; initFilterCondition uses it when the filter settings
    // change, so the next scan rebuilds the table.
    private void deleteAllLocalSongs() {
        Composer transaction = new Composer();
        transaction.deleteAll();
    }


    // Reads the duration through the shared retriever, so it returns false unless
    // initMeidaMetadataRetriever was called first (-1 never filters).
    private boolean filterDuration(String paramString) {
        return filterDuration(paramString, getAudioDuration(paramString));
    }


    // With size filtering on, a 50 KB file is recorded as filtered and returns true, while a 200
    // KB file returns false. With the setting off, every file returns false.
    private boolean filterSize(File file) {
        if (mIsFilterSongSize) {
            long mLen = file.length();
            if (mLen > MIN_FILE_SIZE) {
                return false;
            }
            addToFilterPath(file.getAbsolutePath());
            return true;
        }
        return false;
    }

    // Integer percentage; for example, 3 of 12 gives 25. A zero total returns 0 instead of
    // dividing by zero.
    private int getBussinessTaskPercent() {
        int ret = 0;
        if (bussinessTaskTotalCount > 0) {
            ret = bussinessTaskPercent * 100 / bussinessTaskTotalCount;
        }
        return ret;
    }


    // Lazily creates the singleton under the class lock, the same as the public getInstance().
    private static synchronized LocalMusicDataManager getInnerInstance() {
        LocalMusicDataManager localFileManager;
        if (instance == null) {
            instance = new LocalMusicDataManager();
        }
        localFileManager = instance;
        return localFileManager;
    }

    // Synchronized lazy creation; the first caller's thread runs the constructor and starts the
    // scanner thread.
    public static synchronized LocalMusicDataManager getInstance() {
        LocalMusicDataManager localFileManager;
        if (instance == null) {
            instance = new LocalMusicDataManager();
        }
        localFileManager = instance;
        return localFileManager;
    }


    private int getLocalSongCount() {
        Composer transaction = new Composer();
        return transaction.getCount();
    }


    // Resets the scan state if a scan has not finished within TIME_OUT.
    private void handleTimeOut() {
        // Runs on the main thread. If finishing is already under way it does nothing; otherwise,
        // while a scan is active, it stops the scanner and processes whatever was collected so
        // far.
        this.timeoutCallback = new Runnable() {
            public void run() {
                if (mFinishingScan) {
                    return;
                }
                try {
                    Logger.warn("LocalMusicDataManager", "scan time out ! reset status!");
                    if (mScaning) {
                        if (LocalMusicDataManager.this.fileScanner != null) {
                            LocalMusicDataManager.this.fileScanner.reset();
                        }
                        LocalMusicDataManager.this.processSongsWhenScanFinish();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs on every path, including the early return, so the
                    // flags are cleared and the callback is unregistered even if processing
                    // throws.
                    reset();
                }

            }
        };
        this.mMainThreadHandler.postDelayed(this.timeoutCallback, TIME_OUT);
    }

    // Filter rules are built by the first task queued on the new looper, so any scan job posted
    // later to the same queue finds iFileFilter and iDirFilter set.
    private void init() {
        Logger.info("LocalMusicDataManager", "init");
        Runnable localRunnable = new Runnable() {
            public void run() {
                LocalMusicDataManager.this.setFileAndDirFilterRules();
            }
        };
        HandlerThread localHandlerThread = new HandlerThread("LocalMusicDataManager");
        localHandlerThread.start();
        this.scannerHandler = new ScanMessageHandler(localHandlerThread.getLooper());
        this.scannerHandler.post(localRunnable);
    }


    // Runs on the scanner thread before each scan: it clears the importing flag, refreshes the
    // special folder's songs and computes the directory total for progress.
    private void initBeforeScan() {
        ((ImportFolderManager) getInstance(9)).setImporting(false);
        getSpecialFolderManager().refreshLocalSongs();
        setTotalDir();
    }


    // Reloaded at the start of every scan so that changed preferences take effect. mSupportTypes
    // must be set here before isSupportType or the filters run.
    private void initFilterCondition() {
        Logger.info("LocalMusicDataManager", "initFilterCondition");
        this.mSupportTypes = MediaScannerManager.getSupportMediaType();
        if (this.mFilteredSongPaths != null) {
            this.mFilteredSongPaths.clear();
        } else {
            mFilteredSongPaths = new ArrayList();
        }
        this.mFilteredDirs = this.mScanRecordTable.getFilteredDirs();
        this.mIsFilterSongSize = getScannerPreferences().isFilterSongSize();
        this.mIsFilterSongDuration = getScannerPreferences().isFilterSongDuration();
        boolean filterConditionChanged = getScannerPreferences().hasChangeFilterCondition();
        Logger.info("LocalMusicDataManager", "filterConditionChanged: " + filterConditionChanged);
        // When the filter settings changed, every stored song is removed and the last-scan time
        // for this mode is zeroed. The media-store query then starts from 0 and all songs are
        // imported again under the new rules.
        if (filterConditionChanged) {
            deleteAllLocalSongs();
            getScannerPreferences().setChangeFilterCondition(false);
            if (mAutoScan) {
                getScannerPreferences().setLastAutoScanMusicTime(0L);
            } else {
                getScannerPreferences().setLastScanMusicTime(0L);
            }
        }
    }


    // Called inside startScan's synchronized block, so only one caller turns mScaning on.
    // mAutoScan is cleared here and then set by startScan right after.
    private void initStatus() {
        Logger.info("LocalMusicDataManager", "initStatus mScaning: " + mScaning + " mAutoScan: " + mAutoScan);
        mScaning = true;
        mAutoScan = false;
        this.mScanState = 1;
        this.mScanFileCount = 0;
        this.percent = 0;
        this.mNewAddedFileCount = 0;
        handleTimeOut();
    }


    // Upper-cases the name and checks the suffix "." + type, so only list entries stored in upper
    // case can match: "song.mp3" becomes "SONG.MP3" and matches "MP3". Null or blank names return
    // false.
    private boolean isSupportType(String paramString) {
        boolean bProperType = false;
        if ((paramString != null) && (paramString.trim().length() > 0)) {
            for (int i = 0; i < this.mSupportTypes.size(); i++) {
                if (paramString.toUpperCase().endsWith("." + this.mSupportTypes.get(i))) {
                    bProperType = true;
                    break;
                }
            }
        }
        return bProperType;
    }


    private ArrayList<SongInfo> loadLocalMusic() {
        return (ArrayList) new Composer().queryAll();
    }

    // Ids are assigned in sequence from the stored minimum. For example, a stored 500 and three
    // new songs give ids 500, 501 and 502, and 503 is saved. Songs the checker reports as existing
    // are skipped without using an id. Any exception ends the transaction unmarked, leaves the id
    // unsaved and is rethrown unchecked.
    private void processNewSongs(List<SongInfo> paramList) {
        Logger.info("LocalMusicDataManager", "processNewSongs: " + paramList.size());
        long localFileID = loadMinLocalFileID();

        Logger.info("LocalMusicDataManager", "fid: " + localFileID);
        try {
            this.mLocalDB.setBatchMode(true);
            this.mLocalDB.beginTransaction();
            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext()) {
                SongInfo localSongInfo = (SongInfo) localIterator.next();
                LocalSongChecker localInspector = new LocalSongChecker();
                if (!localInspector.exists(localSongInfo)) {
                    localSongInfo.setId(localFileID);
                    localFileID += 1L;
                    this.mLocalDB.insertSong(localSongInfo, true);
                    // Songs under the special folder directory are also linked to the import
                    // folder, and each one advances business progress.
                    if (localSongInfo.getFilePath().contains(PathConfig.getSpecialFolderDir())) {
                        FolderInfo localFolderInfo = SpecialFolderManager.getImportFolder();
                        this.bussinessTaskPercent += 1;
                        this.mLocalDB.addSongToFolder(localFolderInfo, localSongInfo);
                    }

                } else {
                    Logger.info("LocalMusicDataManager", "song is exist in DB: " + localSongInfo.getFilePath());
                }
            }
            this.mLocalDB.setTransactionSuccessful();
            saveMinLocalFileID(localFileID);
        } catch (Exception localException) {
            throw new RuntimeException(localException);
        } finally {
            this.mLocalDB.endTransaction();
            this.mLocalDB.setBatchMode(false);
        }
    }


    private void processSongsWhenScanFinish() {
        // Check-and-set under the instance lock, so only the first of the scanner end, the timeout
        // or the exception path goes on.
        synchronized (this) {
            if (mFinishingScan) {
                return;
            }
            mFinishingScan = true;
        }

        Logger.info("LocalMusicDataManager", "processSongsWhenScanFinish");
        try {
            // Union of the media-store results and the scanner's new entities. getNewEntities
            // receives getExistsPaths(), which as a side effect refreshes existsPaths and
            // existSongList for the checks below.
            List<SongInfo> localArrayList = new ArrayList(this.mScannedSongs.values());

            if (this.fileScanner != null) {
                List<SongInfo> localList2 = this.fileScanner.getNewEntities(getExistsPaths());
                localArrayList.addAll(localList2);
            }

            List<SongInfo> localList1 = new ArrayList();
            List<String> notExistFileList = new ArrayList();
            Iterator localIterator = localArrayList.iterator();

            while (localIterator.hasNext()) {
                SongInfo info = (SongInfo) localIterator.next();
                File file = new File(info.getFilePath());
                // Entries whose file is gone are collected so they can be removed from the scan
                // table, and are never inserted.
                if (!file.exists()) {
                    String filePath = info.getFilePath();
                    notExistFileList.add(filePath);
                    continue;

                }
                // A path already in the database is skipped. If no scanner exists, existsPaths is
                // not refreshed above, and only processNewSongs's own existence check prevents
                // duplicates.
                if (this.existsPaths.get(info.getFilePath()) == null) {
                    localList1.add(info);
                }
            }


            // Candidate count before duration filtering; getBussinessTaskPercent divides by it.
            bussinessTaskTotalCount = localList1.size();

            Logger.warn("LocalMusicDataManager", "--------onScanEnd------: size: " + localArrayList.size());


            List<SongInfo> localList1List = localList1;

            Iterator iterator = localList1List.iterator();

            // The retriever exists only for this loop. Songs between 1 and 59999 ms are removed
            // when duration filtering is on, but each file is still opened when it is off.
            initMeidaMetadataRetriever();
            while (iterator.hasNext()) {

                SongInfo localSongInfo = (SongInfo) iterator.next();
                boolean filterDuration = filterDuration(localSongInfo.getFilePath(), getAudioDuration(localSongInfo.getFilePath()));
                if (filterDuration) iterator.remove();

            }
            releaseMediaRetriever();

            processNewSongs(localList1List);
            removeNotExistSongInScanTable(notExistFileList);

            Logger.info("LocalMusicDataManager", "newAddScanCount: " + localList1List.size() + " notExistFileList size : " + notExistFileList.size());

            // Works from the existSongList snapshot loaded through getExistsPaths above, plus a
            // fresh query.
            removeDeletedSongsInSongTable();

            ProfileManager.getInstance()
                    .getProfiler("扫描性能测试")
                    .end("入库完成");

            countFileInFilteredDir();
            this.mNewAddedFileCount = localList1List.size();
            this.mScanState = 3;
            // Times are recorded only while mScaning is still true, which holds on both the normal
            // and the timeout path because reset runs afterwards. An auto scan stores its new-song
            // count if it is positive, and a manual scan stores the total song count.
            if (mScaning) {
                if (mAutoScan) {
                    getScannerPreferences().setLastAutoScanMusicTime(System.currentTimeMillis());
                    Logger.info("LocalMusicDataManager", "newAddScanCount: " + localList1List.size());
                    int scanCount = localList1List.size();
                    if (scanCount > 0) {
                        getScannerPreferences().setNewAddScanConut(scanCount);
                    }

                } else {
                    getScannerPreferences().setLastScanMusicTime(System.currentTimeMillis());
                    int local = getLocalSongCount();
                    ((MediaScannerPreferences) getInstance(59)).setLastLocalSongCount(local);
                }
            }

            getSpecialFolderManager().notifyLocalSongsChanged();

            ProfileManager.getInstance()
                    .getProfiler("扫描性能测试")
                    .end("更新界面");

            getSpecialFolderManager().refreshLocalSongs();
            // Asks the system media scanner to index each newly stored song, on its own thread.
            noticeMediaScanner(localList1List);

            return;

        } catch (Exception localException) {
            localException.printStackTrace();

        } finally {
            // Runs on success and on failure. On the main thread it clears the re-entry guard,
            // resets the flags, cancels the timeout and queues the duration backfill behind any
            // pending scanner-thread work.
            this.mMainThreadHandler.post(new Runnable() {
                public void run() {
                    LocalMusicDataManager.this.mFinishingScan = false;
                    LocalMusicDataManager.this.reset();
                    if (LocalMusicDataManager.mAutoScan) {
                        LocalMusicDataManager.this.getSpecialFolderManager().onAutoScanFinished();
                    }
                    LocalMusicDataManager.this.startParseDurationTask();
                }
            });
        }

    }


    // Replaces the static context that the constructor set from MusicApplication.
    public static void programStart(Context context) {
        Logger.info("LocalMusicDataManager", "programStart");
        mContext = context;

    }


    // Deletes a song whose file is missing or whose path is shorter than five characters. It
    // checks both the earlier snapshot and a fresh query, and a row may be seen in both passes. On
    // error it logs, reloads the minimum id and ends the transaction without marking it
    // successful.
    private void removeDeletedSongsInSongTable() {
        try {
            this.mLocalDB.beginTransaction();
            Iterator<SongInfo> iterator = this.existSongList.iterator();
            while (iterator.hasNext()) {
                SongInfo song = iterator.next();
                String path = song.getFilePath();
                if (!Util4File.exists(path) || path.length() < 5) {
                    mLocalDB.deleteSong(song);
                }
            }
            List<SongInfo> list = this.mLocalDB.queryAllSongs();
            for (SongInfo song : list) {
                String s = song.getFilePath();
                if (!Util4File.exists(s) || s.length() < 5) {
                    LocalSongChecker localInspector = new LocalSongChecker();
                    localInspector.delete(song);
                }
            }
            this.mLocalDB.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger.e("LocalMusicDataManager", "MediaScanner sync media to db error", ex);
            loadMinLocalFileID();
        } finally {
            this.mLocalDB.endTransaction();
        }
    }


    private void removeNotExistSongInScanTable(List<String> paramList) {
        Logger.info("LocalMusicDataManager", "deleteNotExistSong");
        ScannerUtils.deleteFilesInDB(mContext, paramList);
    }


    // Called on the main thread at the end of both the timeout and the normal finishing path. It
    // also unregisters the pending timeout so it cannot fire for a finished scan.
    private void reset() {
        Logger.info("LocalMusicDataManager", "reset mScaning: " + mScaning + " mAutoScan: " + mAutoScan);
        mScaning = false;
        this.mScanFileCount = 0;
        this.existsPaths.clear();
        if (this.timeoutCallback != null) {
            this.mMainThreadHandler.removeCallbacks(this.timeoutCallback);
            this.timeoutCallback = null;
        }
    }


    // Re-creates the map if it is null, otherwise empties it, so each scan starts with no
    // media-store results.
    private void resetScannedSongs() {
        if (this.mScannedSongs == null) {
            this.mScannedSongs = new HashMap();
            return;
        }
        this.mScannedSongs.clear();
    }

    // Sets both filters once on the scanner thread. The filters read mScannedSongs, mSupportTypes
    // and mFilteredDirs at match time, so those must be loaded before the scanner runs.
    private void setFileAndDirFilterRules() {
        iFileFilter = new FilterUtil.IFileFilter() {

            @Override
            public boolean match(String path) {
                boolean bFilter = false;
                File file = new File(path);
                // Paths already found through the media store are rejected here, so they are not
                // counted twice.
                if (mScannedSongs != null && mScannedSongs.get(path) != null) {
                    return false;
                }
                if (!file.exists()) {
                    return false;
                }
                boolean bSupportType = isSupportType(file.getName());

                if (!bSupportType) {
                    return false;
                }
                // filterSize returns true for a file too small to keep, so the value is negated.
                // For example, with the setting on, an 80 KB file is recorded as filtered and
                // rejected.
                boolean bFilterSize = !filterSize(file);

                if (!bFilterSize) {
                    return false;
                }
                // indexOf == -1 means the path is outside the online file directory; only such
                // files are accepted and counted in mScanFileCount.
                bFilter = file.getAbsolutePath().indexOf((PathConfig.getOnlineFileDir())) == -1;
                boolean bRet = bSupportType && bFilter && bFilterSize;

                if (bRet) {
                    mScanFileCount++;
                }

                return bRet;
            }
        };
        // Rejects empty paths, paths that are missing or not directories, and the ring path. With
        // the flag on, it also rejects MicroMsg sns or emoji folders and any filtered directory.
        iDirFilter = new FilterUtil.IDirFilter() {

            @Override
            public boolean match(String path) {
                if (TextUtils.isEmpty(path)) {
                    return false;
                }
                File file = new File(path);
                if (!file.exists() || !file.isDirectory()) {
                    return false;
                }
                // path.equals(null) is false, so while filterRingPath returns null this step
                // rejects nothing.
                if (path.equals(filterRingPath())) {
                    return false;
                }

                if (FilterUtil.isFilterMicroMsg() && path.contains("tencent/MicroMsg") && (path.contains("sns") || path.contains("emoji"))) {
                    return false;
                }
                for (String s : mFilteredDirs) {
                    // One trailing slash is stripped before comparing, so "/sdcard/x/" matches the
                    // stored "/sdcard/x".
                    if (path.replaceAll("/$", "").equals(s)) {
                        return false;
                    }
                }
                return true;
            }
        };

    }

    // Only manual scans recompute the total; an auto scan keeps the previous value, which
    // getScanPercent then uses.
    private void setTotalDir() {
        if (!mAutoScan) {
            this.mScanAllPath = ScannerUtils.getDirTotalCount(mContext);
            Logger.warn("LocalMusicDataManager", "mScanAllPath: " + this.mScanAllPath);
        }
    }


    // Logs each stored song's path and duration from a fresh database load.
    private void showAllLocalSongs() {
        Logger.info("LocalMusicDataManager", "showAllLocalSongs");
        HashMap localHashMap = getExistsSongs();
        Iterator localIterator = localHashMap.keySet().iterator();
        Logger.info("LocalMusicDataManager", "all local songs size: " + localHashMap.size());
        while (localIterator.hasNext()) {
            SongInfo localSongInfo = (SongInfo) localHashMap.get((String) localIterator.next());
            Logger.info("LocalMusicDataManager", "song item: song " + localSongInfo.getFilePath() + " duration: " + localSongInfo.getDuration());
        }
    }


    // Fills in durations of zero or below for stored songs in one batch transaction. The task is
    // queued on the scanner thread and so runs after work already waiting there. An unreadable
    // file gets -1 and is updated anyway.
    private void startParseDurationTask() {
        Logger.info("LocalMusicDataManager", "startParseDurationTask");
        if (this.scannerHandler == null) {
            return;
        }
        this.scannerHandler.post(new Runnable() {
            public void run() {
                ArrayList localArrayList = LocalMusicDataManager.this.loadLocalMusic();
                try {
                    LocalMusicDataManager.this.mLocalDB.setBatchMode(true);
                    LocalMusicDataManager.this.mLocalDB.beginTransaction();
                    LocalMusicDataManager.this.initMeidaMetadataRetriever();
                    Iterator localIterator = localArrayList.iterator();
                    while (localIterator.hasNext()) {
                        SongInfo localSongInfo = (SongInfo) localIterator.next();
                        if (localSongInfo.getDuration() <= 0L) {
                            localSongInfo.setDuration(LocalMusicDataManager.this.getAudioDuration(localSongInfo.getFilePath()));
                            LocalMusicDataManager.this.mLocalDB.updateSong(localSongInfo);

                        }
                    }
                    LocalMusicDataManager.this.releaseMediaRetriever();
                    LocalMusicDataManager.this.mLocalDB.setTransactionSuccessful();
                } catch (Exception localException) {
                    localException.printStackTrace();
                } finally {
                    LocalMusicDataManager.this.mLocalDB.endTransaction();
                    LocalMusicDataManager.this.mLocalDB.setBatchMode(false);
                }

            }
        });
    }


    // The synchronized check makes a second call during a scan return at once. Status is set
    // inside the lock, while the mode flag and filter conditions are set on the caller's thread
    // before the job is posted.
    private void startScan(boolean isAutoScan) {
        Logger.info("LocalMusicDataManager", "startScanthread id: " + Thread.currentThread().getId());
        synchronized (this) {
            if (mScaning) {
                Logger.warn("LocalMusicDataManager", "Is scaning! return!");
                return;
            }
            initStatus();
        }
        this.mAutoScan = isAutoScan;
        initFilterCondition();

        // Manual scans first restore deleted-song records so they can be picked up again.
        if (!mAutoScan) {
            Logger.info("LocalMusicDataManager", "reset deleted songs");
            resetNoDeleteFileSong();
        }

        this.scannerHandler.post(new Runnable() {
            public void run() {
                try {
                    LocalMusicDataManager.this.initBeforeScan();
                    LocalMusicDataManager.this.resetScannedSongs();
                    LocalMusicDataManager.this.fileScanner = new FileScanner(mContext);

                    LocalMusicDataManager.this.fileScanner.setIsAutoScan(LocalMusicDataManager.mAutoScan);
                    LocalMusicDataManager.this.fileScanner.setMaxDirDepth(10);
                    LocalMusicDataManager.this.fileScanner.setSupportedFileTypes(LocalMusicDataManager.this.mSupportTypes);

                    // A manual scan discards the scanner's stored data; an auto scan keeps it.
                    if (!LocalMusicDataManager.mAutoScan) {
                        LocalMusicDataManager.this.fileScanner.clearAllData();
                    }


                    fileScanner.setWhiteListDir(ScannerUtils.join(Config.DEFAULT_SONG_FILE_DIRS, Config.WHITE_DIR));
                    fileScanner.setFileFilter(iFileFilter);
                    fileScanner.setDirFilter(iDirFilter);
                    // Listener callbacks run off the main thread, so processSongsWhenScanFinish
                    // does its database work on the scanning side.
                    LocalMusicDataManager.this.fileScanner.setCallBackInMainThread(false);
                    LocalMusicDataManager.this.fileScanner.setEntityGenerator(new FileScanner.EntityGenerator<SongInfo>() {
                        @Override
                        public SongInfo generator(String filePath) {
                            return SongInfoFactory.createSongInfoByUri(filePath, false);
                        }
                    });
                    LocalMusicDataManager.this.fileScanner.addScanListener(new LocalFileCacheManager.ScannerListener() {
                        public void onScanBegin(boolean paramAnonymousBoolean) {
                            Logger.info("LocalMusicDataManager", "onScanBegin!!!!!!!!!!!!");

                        }


                        public void onScanEnd(boolean paramAnonymousBoolean) {
                            Logger.info("LocalMusicDataManager", "!!!!!!!!!!!onScanEnd!!!!!!!!!!!!");
                            ProfileManager.getInstance()
                                    .getProfiler("扫描性能测试")
                                    .end("扫描完成");

                            processSongsWhenScanFinish();
                            ProfileManager.getInstance()
                                    .getProfiler("scanner_speed_test")
                                    .end("Scan Songs From Disk Finish.");
                        }
                    });
                    // Picks the last-scan time for this mode. The media store returns songs
                    // changed since then, or all of them once the time has been zeroed.
                    long lastScanTime = isAutoScan ? LocalMusicDataManager.this.getScannerPreferences().getLastAutoScanMusicTime() : LocalMusicDataManager.this.getScannerPreferences().getLastScanMusicTime();
                    ProfileManager.getInstance()
                            .getProfiler("scanner_speed_test")
                            .start();
                    LocalMusicDataManager.this.mScannedSongs.putAll(SongInfoProvider.getInstance().getSongInfoFromMediaStore(mContext, lastScanTime));
                    Logger.info("LocalMusicDataManager", "媒体库扫到文件 size: " + mScannedSongs.size());
                    ProfileManager.getInstance()
                            .getProfiler("scanner_speed_test")
                            .end("Scan Songs From MediaStore Finish.");
                    LocalMusicDataManager.this.fileScanner.start();
                } catch (Exception localException) {
                    // On any setup failure, finishing runs at once so that flags are reset and the
                    // cleanup still runs.
                    localException.printStackTrace();
                    processSongsWhenScanFinish();
                }
            }
        });
    }

    // Returns the duration in milliseconds, or -1 when the retriever is null, the metadata is
    // empty, or reading fails. A NumberFormatException is a RuntimeException and is caught here
    // too.
    public long getAudioDuration(String paramString) {
        long l = -1;
        if (mMediaRetriever != null) {
            try {
                mMediaRetriever.setDataSource(paramString);
                String duration = mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!TextUtils.isEmpty(duration)) {
                    l = Long.parseLong(duration);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e1) {
                e1.printStackTrace();
            }
        }
        return l;
    }


    // Reloads every stored song, replaces existSongList and adds each path to existsPaths. Entries
    // from earlier calls stay until reset clears the map.
    public HashMap<String, Boolean> getExistsPaths() {
        this.existSongList = loadLocalMusic();
        Iterator<SongInfo> iterator = this.existSongList.iterator();
        while (iterator.hasNext()) {
            SongInfo songInfo = iterator.next();
            this.existsPaths.put(songInfo.getFilePath(), true);
        }
        return this.existsPaths;
    }


    // Builds a fresh map keyed by file path; when two rows share a path, the later one wins.
    public HashMap<String, SongInfo> getExistsSongs() {
        ArrayList<SongInfo> songs = loadLocalMusic();
        HashMap<String, SongInfo> ret = new HashMap(songs.size());
        for (SongInfo song : songs) {
            ret.put(song.getFilePath(), song);
        }
        return ret;
    }


    // Weighted progress: directories count for 0.67, files for 0.3 and business work for 0.03. For
    // example, 50 of 100 directories, file percent 40 and business 0 give 33.5 + 12 + 0, which
    // becomes 45. On reaching 100, it returns 100 and clears the counters.
    @Override
    public int getScanPercent() {
        if (this.percent >= 100) {
            getInstance().resetScanProgress();
            return 100;
        }

        if (mScanAllPath > 0) {
            this.percent = (int) (ScannerUtils.getScanedDirCount() * 100 / mScanAllPath * 0.67 + ScannerUtils.getScanedFilePercent(mContext) * 0.3 + getBussinessTaskPercent() * 0.03);
        }
        return this.percent;
    }


    // Releases any previous retriever first, so repeated calls leave only one open.
    public void initMeidaMetadataRetriever() {
        releaseMediaRetriever();
        mMediaRetriever = new MediaMetadataRetriever();
    }


    // Sends one MEDIA_SCANNER_SCAN_FILE broadcast per song on a new thread and logs the elapsed
    // time.
    public void noticeMediaScanner(final List<SongInfo> songs) {
        new Thread(new Runnable() {
            public void run() {
                long scanBeginTime = System.currentTimeMillis();
                for (SongInfo info : songs) {
                    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    localIntent.setData(Uri.fromFile(new File(info.getFilePath())));
                    LocalMusicDataManager.mContext.sendBroadcast(localIntent);
                }

                Logger.warn(TAG, "ACTION_MEDIA_SCANNER_SCAN_FILE end: " + (System.currentTimeMillis() - scanBeginTime) + " mil.");
            }
        }).start();
    }


    public void releaseMediaRetriever() {
        if (mMediaRetriever != null) {
            try {
                mMediaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRetriever = null;
        }
    }


    // An empty uin is treated as 0. The delete state of each deleted record for that user is set
    // back to 0, and the transaction is marked successful only when there were records to update.
    public void resetNoDeleteFileSong() {
        if (this.mLocalDB == null) {
            return;
        }

        String uin = ServiceLocator.getInstance().get(UserManager.class).uin();
        long uinLong = Long.valueOf(uin.isEmpty() ? "0" : uin);
        LocalSongChecker inspector = new LocalSongChecker();
        ArrayList<ScanRecord> l = inspector.queryDeletedRecords(uinLong);
        mLocalDB.beginTransaction();
        try {
            if ((l != null) && (!l.isEmpty())) {
                for (ScanRecord scanRecord : l) {
                    this.mLocalDB.updateDeleteState(scanRecord.getPath(), scanRecord.getId(), scanRecord.getDirId(), 0);
                }
                this.mLocalDB.setTransactionSuccessful();
                l.clear();
                return;
            }
        } catch (Exception localException1) {
            Logger.logException("LocalMusicDataManager", localException1);
        } finally {
            this.mLocalDB.endTransaction();
        }
    }


    // Clears progress counters; getScanPercent calls it once the percentage reaches 100.
    public void resetScanProgress() {
        this.mScanDirCount = 0;
        ScannerUtils.resetScanPercent(mContext);
        this.mNewAddedFileCount = 0;
    }


    // Stores the value in memory and then persists it to preferences.
    public void saveMinLocalFileID(long paramLong) {
        this.mMinLocalFileID = paramLong;
        saveMinLocalFileID();
    }


    // Public entry point: starts the profiler and delegates to startScan, which returns at once if
    // a scan is already running.
    public void scanSongs(boolean isAutoScan) {
        ProfileManager.getInstance().getProfiler("扫描性能测试").start();
        Logger.info("LocalMusicDataManager", "scanSongs isAutoScan: " + isAutoScan);
        startScan(isAutoScan);

    }


    // fileScanner is assigned only inside the scan task, so this expects a scan to have started.
    // Listeners hear of a change before the scanner stops.
    @Override
    public void stopScan() {
        getSpecialFolderManager().notifyLocalSongsChanged();
        this.fileScanner.stop();
    }

    private MediaScannerPreferences getScannerPreferences() {
        return (MediaScannerPreferences) getInstance(59);
    }

    private MediaScannerManager getMediaScannerManager() {
        return (MediaScannerManager) getInstance(11);
    }

    private SpecialFolderManager getSpecialFolderManager() {
        return (SpecialFolderManager) getInstance(39);
    }

    private void updateImport() {
        return;
    }


    // With duration filtering on, only songs shorter than 60000 ms and not zero are recorded and
    // filtered; for example, 45000 is filtered, while 0 (unknown) and 60000 pass.
    private boolean filterDuration(MediaInfo paramMediaInfo) {
        if (this.mIsFilterSongDuration) {
            if (paramMediaInfo.getDuration() >= 60000L) {
                return false;
            }
            if (paramMediaInfo.getDuration() == 0L) {
                return false;
            }
            Logger.info("LocalMusicDataManager", "filterDuration:" + paramMediaInfo.getFilePath());
            addToFilterPath(paramMediaInfo.getFilePath());
            return true;
        }
        return false;
    }


    private void destrory() {
    }


    private String filterRingPath() {
        return null;
    }


    // Persists the in-memory id so the next scan resumes numbering from it.
    public void saveMinLocalFileID() {
        Logger.info("LocalMusicDataManager", "saveMinLocalFileID: " + this.mMinLocalFileID);
        getScannerPreferences().setMinLocalFileId(this.mMinLocalFileID);

    }


    // Same rule as filterSize(File), using a caller-supplied size: 102400 or less is recorded and
    // filtered when the setting is on.
    public boolean filterSize(String path, long size) {
        if (mIsFilterSongSize) {
            if (size > MIN_FILE_SIZE) {
                return false;
            }
            addToFilterPath(path);
            return true;
        }
        return false;
    }


    // With filtering on, 30000 ms is recorded and returns true. Values of 60000 or more, and
    // values of 0 or below such as the -1 from an unreadable file, are kept.
    public boolean filterDuration(String path, long duration) {
        if (mIsFilterSongDuration) {
            if (duration >= 60000L || duration <= 0) {
                return false;
            }
            Logger.info("LocalMusicDataManager", "filterDuration: " + path);
            addToFilterPath(path);
            return true;
        }
        return false;
    }


    // True when the path contains the online file directory anywhere.
    public boolean filterOnlineFile(String path) {
        return path.contains(PathConfig.getOnlineFileDir());
    }


    public String getCurrentScanDir() {
        return ScannerUtils.getCurrentScanDir();
    }


    // mFilteredSongPaths is null until initFilterCondition or addToFilterPath creates it, so this
    // needs a scan to have started.
    public int getFilterFileCount() {
        return this.mFilteredSongPaths.size();
    }


    public int getLastScanFileCount() {
        return this.mLastScanFileCount;
    }


    public int getNewAddSongCount() {
        return this.mNewAddedFileCount;
    }

    @Override
    public int getScanDir() {
        return this.mScanDirCount;
    }


    @Override
    public int getScanFile() {
        return this.mScanFileCount;
    }


    @Override
    public int getScanState() {
        return this.mScanState;
    }


    @Override
    public boolean isScanning() {
        return mScaning;
    }


    // Reloads the id from preferences, which overwrites any unsaved in-memory value.
    public long loadMinLocalFileID() {
        mMinLocalFileID = getScannerPreferences().getMinFileId();
        return mMinLocalFileID;
    }

    // Bound to the scanner thread's looper; posted runnables run there in order. Messages with
    // what 1 are only logged, and all others are ignored.
    private class ScanMessageHandler
            extends Handler {
        ScanMessageHandler(Looper paramLooper) {
            super(paramLooper);
        }

        public void handleMessage(Message paramMessage) {
            switch (paramMessage.what) {
                default:
                    return;
                case 1:

                    Logger.info("LocalMusicDataManager", " msg : " + paramMessage);
                    return;

            }

        }
    }
}
