/*
 * Runs on its own thread to bring the local song database in line with the audio files on device
 * storage. startScan resets the counters and starts the thread. run then loads the filter settings
 * and builds the shared directory list in hasMusicPath: for an auto scan, from watched folders
 * changed since the last auto scan; otherwise from the manager's saved scan paths. scanMediaMusic
 * gathers candidates from MediaStore rows changed since the last scan, plus the direct files of
 * each listed directory. It inserts them sorted by path and drops database songs whose files are
 * gone. Progress getters read volatile counters, and stopScan ends the loops through the static
 * mScaning flag.
 */
package com.tencent.qqmusicpad.business.local.mediascan;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Base64Util;
import com.tencent.qqmusiccommon.util.StorageUtil;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.importfolder.ImportFolderManager;
import com.tencent.qqmusicpad.business.local.MediaInfo;
import com.tencent.qqmusicpad.business.local.MediaScannerManager;
import com.tencent.qqmusicpad.business.local.MediaScannerPreferences;
import com.tencent.qqmusicpad.business.local.MediaStoreManager;
import com.tencent.qqmusicpad.business.local.ScaningListener;
import com.tencent.qqmusicpad.business.song.SongInfoFactory;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.business.userdata.config.ConfigSongRecord;
import com.tencent.qqmusicpad.common.db.LocalDatabase;
import com.tencent.qqmusic.data.db.FilterPathDao;
import com.tencent.qqmusicpad.common.id3.Id3Helper;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import config.PathConfig;

/**
 * The scan runs through Thread.start, which may be called only once per Thread object, so each
 * MediaScanner instance can perform at most one scan.
 */
public class MediaScanner extends Thread implements ScaningListener {
    private static final String TAG = "MediaScanner";
    /**
     * Static, so each new instance overwrites the context used by every instance.
     */
    private static Context mContext;
    /**
     * 100 * 1024 = 102,400 bytes; with size filtering on, files at or below this are skipped.
     */
    private static final int MIN_FILE_SIZE = 100 * 1024;
    private static final int MIN_WAV_FILE_SIZE = 300 * 1024;
    /**
     * Compared with the MediaStore duration, which is in milliseconds, so this is 60 seconds.
     */
    private static final int SONG_MIN_DURATION = 60000;
    /**
     * Static and volatile because the scan thread reads it in every loop while stopScan clears it
     * from another thread; clearing it is how a scan is cancelled.
     */
    private static volatile boolean mScaning;
    private static volatile boolean mHasCanceledScan;
    private LocalDatabase mLocalDB;
    private List<String> mFilteredDirs;
    private List<String> mFilteredSongPaths;
    /**
     * Loaded by initListData before any directory is listed; isSupportType matches these entries
     * against an upper-cased file name.
     */
    private static ArrayList<String> mSupportTypes;
    public static final int MSG_SCAN_MUSIC_PATH = 0;
    private static volatile boolean mAutoScan;
    private boolean mIsFilterSongSize = false;
    private boolean mIsFilterSongDuration = false;
    /**
     * Counter for new local song ids, mirrored in the scanner preferences; see incMinLocalFileID
     * and saveMinLocalFileID for when it is persisted.
     */
    private long mMinLocalFileID = 0;
    private volatile String mCurScanDir = null;
    private volatile int mScanDirCount = 0;
    private volatile int mScanFileCount = 0;
    private volatile int mLastScanFileCount = 0;
    private volatile int mFilterFileCount = 0;
    /**
     * Total number of directories to visit, used as the denominator of getScanPercent; it grows as
     * MediaStore reveals new directories.
     */
    private volatile int mScan_all_apth = 0;
    private FilterPathDao mScanRecordTable = null;
    private long mLastScanTime = 0;
    private long mLastAutoScanTime = 0;
    /**
     * Set to 1 when a scan starts and to 3 once scanMediaMusic has finished, whether the scan
     * completed or was cancelled.
     */
    private int mScanState = 1;
    /**
     * Static list of directories for the current scan; free() empties it at the end so the next
     * scan starts from nothing.
     */
    private static List<String> hasMusicPath = new ArrayList<String>();
    /**
     * Relative folders that an auto scan checks under each storage root; each is appended directly
     * to the root string, so the root must supply the trailing separator.
     */
    private static String[] mAutoAssignedPath = {"qqmusicpad" + File.separator + "import",
            "kgmusic" + File.separator + "download",
            "ttpod" + File.separator + "song",
            "Baidu_music" + File.separator + "download",
            "KuwoMusic" + File.separator + "music",
            "DUOMI" + File.separator + "down", "tencent" + File.separator + "QQfile_recv"};
    /**
     * Only files found by the directory walk are collected here; they are passed to
     * noticeMediaScanner once scanning ends.
     */
    private List<String> mToNoticeScanPaths = new ArrayList<String>();
    /**
     * Running total of milliseconds spent in listFiles, used only for logging.
     */
    public long listFileTime = 0;

    /**
     * Sets the delete flag back to 0 on every song record the database returns as no-delete, all
     * in one transaction; the transaction is marked successful only when the list is non-empty,
     * and run calls this only for manual scans.
     */
    public void resetNoDeleteFileSong() {
        if (mLocalDB == null) {
            return;
        }

        ArrayList<ConfigSongRecord> listData = mLocalDB.getNoDeleteFileSongRecords();
        // The transaction is begun before the try, so the endTransaction in the finally block
        // always has a matching begin.
        mLocalDB.beginTransaction();
        try {
            if (listData != null) {
                if (!listData.isEmpty()) {
                    for (ConfigSongRecord record : listData) {
                        mLocalDB.updateDeleteFlag(record.getSongId(), record.getSongType(), record.getFileName(), 0);
                    }
                    mLocalDB.setTransactionSuccessful();
                    listData.clear();
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        } finally {
            mLocalDB.endTransaction();
        }
    }

    /**
     * Reads the id counter from preferences and creates the FilterPathDao that later supplies the
     * user's filtered directories.
     */
    public MediaScanner(Context context) {
        loadMinLocalFileID();
        mContext = context;
        mScanRecordTable = new FilterPathDao(mContext);
    }

    /**
     * Returns without doing anything if any scan is already running, since mScaning is static.
     * Otherwise it resets the progress counters, stores the database and starts the thread, so the
     * scan runs asynchronously in run.
     */
    public void startScan(LocalDatabase localDb, boolean isAutoScan) {
        MLog.e(TAG, "startScan isAutoScan: " + isAutoScan);
        mAutoScan = isAutoScan;
        if (mScaning) {
            return;
        }

        mScaning = true;
        mCurScanDir = null;
        mScanDirCount = 0;
        mScanFileCount = 0;
        mScan_all_apth = 0;
        mFilterFileCount = 0;
        // Baseline song count; after an auto scan the difference from it becomes the stored count
        // of newly added songs.
        mLastScanFileCount = getSpecialFolderManager().getLocalSongCount(false);
        mLocalDB = localDb;
        mScanState = 1;
        this.start();
    }

    @Override
    public void run() {
        try {
            // Loads MediaStore song entities before any scanning begins.
            MediaStoreManager.getInstance().queryAllSongInfosEntities(mContext);
            long start = System.currentTimeMillis();
            MLog.i(TAG, "run start: " + (System.currentTimeMillis() - start) + " mil.");
            // Batch updating stays on for the whole run and is switched off again in the finally
            // block, even when a step throws.
            mLocalDB.setBatchUpdating(true);
            initListData();
            if (!mAutoScan) {
                this.resetNoDeleteFileSong();
            }
            ImportFolderManager mgr = (ImportFolderManager)AppContainer.getInstance(9);
            mgr.setImporting(false);
            initFilterCondition();
            mLastScanTime = getScannerPreferences().getLastScanMusicTime();
            mLastAutoScanTime = getScannerPreferences().getLastAutoScanMusicTime();
            getSpecialFolderManager().refreshLocalSongs();
            // After an earlier auto scan, the file counter starts from the baseline instead of
            // zero, because an auto scan only counts files modified since the last one.
            if (mAutoScan) {
                if (mLastAutoScanTime != 0) {
                    mScanFileCount = mLastScanFileCount;
                }
                autoScanHasMusicPath();
            } else {
                scanHasMusicPath();
            }
            // Runs after the directory list is built, because scanMediaMusic iterates over
            // hasMusicPath.
            scanMediaMusic(mAutoScan);
            MLog.i(TAG, "run  end: " + (System.currentTimeMillis() - start) + " mil.");
        } catch (Exception e) {
            MLog.e(TAG, e);
        } finally {
            mLocalDB.setBatchUpdating(false);
        }
    }

    /**
     * Reads the size and duration filter switches. If the filter settings changed since the last
     * scan, every local song is deleted and the last-scan time for the current mode is reset to 0,
     * so that scan treats every file as new: both the MediaStore query and the modification-time
     * check then pass everything.
     */
    private void initFilterCondition() {
        mIsFilterSongSize = getScannerPreferences().isFilterSongSize();
        mIsFilterSongDuration = getScannerPreferences().isFilterSongDuration();
        if (getScannerPreferences().hasChangeFilterCondition()) {
            deleteAllLocalSongs();
            getScannerPreferences().setChangeFilterCondition(false);
            if (mAutoScan) {
                getScannerPreferences().setLastAutoScanMusicTime(0);
            } else {
                getScannerPreferences().setLastScanMusicTime(0);
            }
        }
    }

    private void deleteAllLocalSongs(){
        MLog.e(TAG, "deleteAllLocalSongs!");
        mLocalDB.deleteAllLocalSongs();
    }

    /**
     * Refreshes the supported extensions, empties the per-scan list of filtered song paths, and
     * reloads the filtered directories, which are later compared by exact string.
     */
    private void initListData() {
        mSupportTypes = MediaScannerManager.getSupportMediaType();
        if (mFilteredSongPaths != null) {
            mFilteredSongPaths.clear();
        } else {
            mFilteredSongPaths = new ArrayList<String>();
        }
        mFilteredDirs = mScanRecordTable.getFilteredDirs();
    }

    /**
     * Removing and then re-adding the changed folders keeps each of them in the list only once.
     * Filtered directories are removed last, so a filtered folder is never scanned even when it
     * has changed.
     */
    private void autoScanHasMusicPath() {
        List<String> assignedPaths = getModifiedAssignedPath();
        if (!assignedPaths.isEmpty()) {
            hasMusicPath.removeAll(assignedPaths);
            hasMusicPath.addAll(assignedPaths);
        }
        if (!mFilteredDirs.isEmpty()) {
            hasMusicPath.removeAll(mFilteredDirs);
        }
    }

    /**
     * Checks the watched folders under every storage root StorageUtil reports, and falls back to
     * the primary external storage directory when it reports null or none.
     */
    private List<String> getModifiedAssignedPath() {
        List<String> result = new ArrayList<String>();
        ArrayList<String> externalPaths = StorageUtil.getStoragePaths();
        if (externalPaths != null && externalPaths.size() != 0) {
            for (int i = 0; i < externalPaths.size(); i++) {
                addModifiedAssignedPath(externalPaths.get(i), result);
            }
        } else {
            addModifiedAssignedPath(Environment.getExternalStorageDirectory()
                    .getPath(), result);
        }
        return result;
    }

    /**
     * Results go into the result argument: a watched folder is added only if it exists and its
     * modification time is later than the last auto scan. With a last-scan time of 0, every
     * existing folder qualifies.
     */
    private List<String> addModifiedAssignedPath(String rootPath, List<String> result) {
        MLog.i(TAG, "mLastAutoScanTime: " + Base64Util.formatTime(mLastAutoScanTime));
        for (int i = 0; i < mAutoAssignedPath.length; i++) {
            String dir = rootPath + mAutoAssignedPath[i];
            File file = new File(dir);
            if (file.exists()) {
                MLog.d(TAG, file + ": " + Base64Util.formatTime(file.lastModified()));
                // A directory's modification time changes when entries are added, removed or
                // renamed directly inside it, so a new download into the folder makes it qualify.
                if ((file.lastModified()) > mLastAutoScanTime) {
                    result.add(dir);
                    MLog.d(TAG, "有变化的竞品目录:" + dir);
                }
            }
        }
        return null;
    }

    /**
     * Builds the directory list for a manual scan from the manager's saved paths, minus filtered
     * directories.
     */
    public void scanHasMusicPath() {
        MLog.d(TAG, "scanHasMusicPath");
        mScaning = true;
        try {
            ArrayList<String> dbFiles = getMediaScannerManager().getScanPath();
            if (dbFiles == null || dbFiles.isEmpty()) {
            } else {
                if (mFilteredDirs != null) {
                    dbFiles.removeAll(mFilteredDirs);
                }
                // The set holds lower-cased paths, so paths differing only in case are listed once
                // under their first spelling; for example "/sdcard/Music" and later
                // "/SDCARD/music" give a single entry.
                Set<String> set = new HashSet<String>();
                Iterator<String> it = dbFiles.iterator();
                while (it.hasNext()) {
                    String ele = it.next();
                    if (set.add(ele.toLowerCase())) {
                        hasMusicPath.add(ele);
                    }
                }
                dbFiles.clear();
            }

            // With fewer than 10 directories, the primary external storage root is added too,
            // unless that exact string is already listed.
            if(hasMusicPath.size() < 10){
                MLog.e(TAG, "hasMusicPath is too few!");
                String sdcard = Environment.getExternalStorageDirectory().getPath();
                if(!hasMusicPath.contains(sdcard)){
                    hasMusicPath.add(sdcard);
                }
            }

            // Sets the progress denominator; getMediaStoreAddedPath raises it further for each new
            // MediaStore directory.
            mScan_all_apth = hasMusicPath.size();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * MediaStore is read first so its lower-cased paths let scanFolder skip files already handled.
     * Each directory is then listed without descending into subfolders, and the loop stops as soon
     * as mScaning is cleared. Candidates are sorted, inserted, and then deleted songs are removed;
     * the removal step runs even after a cancel.
     */
    private void scanMediaMusic(boolean isAutoScan) {
        try {
            // Resets the shared ID3 parse statistics for this scan.
            Id3Helper.parseCount = 0;
            Id3Helper.parseTime = 0;
            List<MediaInfo> scannedSongs = new ArrayList<MediaInfo>();
            List<String> mediaStorePaths = getMediaStoreAddedPath(scannedSongs);
            long start = System.currentTimeMillis();
            for (String path : hasMusicPath) {
                if (mScaning) {
                    MLog.d(TAG, "scanFolder: " + path + " scannedSongs: " + scannedSongs.size()
                            + " mediaStorePaths: " + mediaStorePaths.size());
                    scanFolder(path, scannedSongs, mediaStorePaths);
                } else {
                    break;
                }
            }
            MLog.i(TAG, "scanFolder cost: " + (System.currentTimeMillis() - start) + " mil.");
            MLog.d(TAG, "listFileTime: " + listFileTime + " mil.");
            
            MLog.i(TAG, "scanned songs count " + scannedSongs.size());
            if (!scannedSongs.isEmpty()) {
                // Sorting by lower-cased path makes insertion order, and so the ids given out by
                // incMinLocalFileID, follow path order; for example "/a/B.mp3" comes before
                // "/a/c.mp3".
                Collections.sort(scannedSongs, mediaInfoComparator);
                insertNewSongs(scannedSongs);
            }
            start = System.currentTimeMillis();
            MLog.i(TAG, "romoveDeletedSongs start: " + (System.currentTimeMillis() - start) + " mil.");
            romoveDeletedSongs();
            MLog.i(TAG, "romoveDeletedSongs end: " + (System.currentTimeMillis() - start) + " mil.");
        } catch (Exception e) {
            MLog.e(TAG, "scanMediaMusic Exception", e);
        }

        // Everything from here on runs whether the scan finished or was cancelled, and whether or
        // not an exception was logged above.
        mScanState = 3;
        getSpecialFolderManager().onScanStopped();
        getSpecialFolderManager().refreshLocalSongs();

        //媒体库刷新
        getMediaScannerManager().noticeMediaScanner(mToNoticeScanPaths);

        // mScaning is still true only when stopScan was not called, so a cancelled scan does not
        // advance the last-scan time, and the next scan covers the same window again.
        if (mScaning) {
            if (isAutoScan) {
                getScannerPreferences().setLastAutoScanMusicTime(System.currentTimeMillis());
                getSpecialFolderManager().onAutoScanFinished();
                // For example, a baseline of 120 songs and 127 afterwards stores 7; a result of
                // zero or less stores nothing.
                int newAddSongs = getSpecialFolderManager().getLocalSongCount(false) - mLastScanFileCount;
                if (newAddSongs > 0) {
                    getScannerPreferences().setNewAddScanConut(newAddSongs);
                }
            } else {
                getScannerPreferences().setLastScanMusicTime(System.currentTimeMillis());
            }
        }
        // Clearing both flags, unregistering from the manager and emptying hasMusicPath leave the
        // static state ready for the next scanner instance.
        mScaning = false;
        mHasCanceledScan = false;
        getMediaScannerManager().setMediaScanner(null);
        free();
    }

    /**
     * Returns the lower-cased paths of MediaStore files this scan handled, and adds new,
     * unfiltered files as MediaInfo entries to scannedSongs. Each new parent directory also
     * advances the directory count and the total, so getScanPercent treats it as visited.
     */
    public ArrayList<String> getMediaStoreAddedPath(List<MediaInfo> scannedSongs) {
        Cursor cursor = null;
        ArrayList<String> mediaStorePaths = new ArrayList<String>();
        String path;
        MediaInfo mediaInfo = null;
        try {
            Hashtable<String, String> mediaStoreScanDir = new Hashtable<String, String>();
            long addedLastTime = mAutoScan ? mLastAutoScanTime : mLastScanTime;
            // MediaStore's date_modified is in seconds while the stored time is in milliseconds;
            // for example 12,345,678 ms becomes 12,345.
            addedLastTime /= 1000;
            cursor = MediaScannerManager.query(mContext,
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaScannerManager.cursorCols, "date_modified>" + addedLastTime, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                MLog.d(TAG, "Cursor count:" + cursor.getCount());
                do {
                	
                    // Columns are read by position: 0 is the file path, then singer, album, title
                    // and duration.
                    path = cursor.getString(0);
                    if (path != null) {
                        File file = new File(path);
                        if (file.exists()) {
                            // Requiring lastIndex > 0 skips files directly under the root, such as
                            // "/x.mp3", which have no parent directory to record.
                            int lastIndex = path.lastIndexOf('/');
                            if (lastIndex > 0) {
                                String media_store_dir = path.substring(0, lastIndex);
                                if (!mFilteredDirs.contains(media_store_dir)) {
                                    // Hashtable.put returns null only the first time a directory
                                    // is stored, so each directory is counted once.
                                    String valuetemp = mediaStoreScanDir.put(media_store_dir, media_store_dir);
                                    if(valuetemp == null){
                                        MLog.d(TAG, "[addedMediaStorePath]:" + media_store_dir);
                                        mCurScanDir = media_store_dir;
                                        mScanDirCount++;
                                        mScan_all_apth ++;
                                    }
                                    // Files rejected for size are not added to mediaStorePaths,
                                    // but filterSize records them in mFilteredSongPaths, so
                                    // scanFolder also skips them.
                                    if (!filterSize(file)) {
                                        // Files already in the database skip metadata reading but
                                        // are still listed in mediaStorePaths, so the directory
                                        // walk does not read them again.
                                        if (!SongInfoExist(path.toLowerCase(), 0)) {
                                            mediaInfo = new MediaInfo();
                                            mediaInfo.setSinger(cursor.getString(1));
                                            mediaInfo.setAlbum(cursor.getString(2));
                                            mediaInfo.setName(cursor.getString(3));
                                            mediaInfo.setDuration(cursor.getLong(4));
                                            mediaInfo.setFilePath(path);
                                            // ID3 tags are read only when needReadID3 reports it
                                            // for the MediaStore title.
                                            if (Id3Helper.needReadID3(mediaInfo.getName())) {
                                                mediaInfo.setID3(Id3Helper.readID3(path));
                                            }

                                            // In a do-while loop, continue jumps to the loop
                                            // condition, so the cursor still advances; files
                                            // rejected for duration stay in mFilteredSongPaths.
                                            if (filterDuration(mediaInfo)) {
                                                continue;
                                            }
                                            scannedSongs.add(mediaInfo);
                                            path = path.toLowerCase();
                                            mediaStorePaths.add(path);
                                            ++mScanFileCount;
                                        } else {
                                            path = path.toLowerCase();
                                            mediaStorePaths.add(path);
                                            ++mScanFileCount;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext() && mScaning);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        } finally {
            // The cursor is closed even when a row throws, and the paths gathered so far are still
            // returned.
            if (cursor != null){
                cursor.close();
            }
        }
        return mediaStorePaths;
    }

    /**
     * Empties the shared directory list once scanning is over.
     */
    private void free() {
        if (hasMusicPath != null) {
            hasMusicPath.clear();
        } else {
            hasMusicPath = new ArrayList<String>();
        }
    }

    /**
     * Orders MediaInfo entries by file path, ignoring case.
     */
    private Comparator<MediaInfo> mediaInfoComparator = new Comparator<MediaInfo>() {
        public int compare(MediaInfo a, MediaInfo b) {
            return compareFilePaths(a, b);
        }
        public int compareFilePaths(MediaInfo a, MediaInfo b) {
            return a.getFilePath().toLowerCase().compareTo(b.getFilePath().toLowerCase());
        }
    };

    /**
     * Visits only the direct children of scanDir. A file is skipped if its lower-cased path came
     * from MediaStore or its exact path was filtered. New files get a duration of 0, because no
     * MediaStore duration exists, and are not checked by filterDuration.
     */
    private void scanFolder(String scanDir, List<MediaInfo> lstData, List<String> mediaStorePaths) {
        mCurScanDir = scanDir;
        // mCurScanDir is set before this guard, so progress shows the directory even when it is
        // skipped.
        if (scanDir == null || scanDir.trim().length() == 0 || lstData == null || !mScaning) {
            return;
        }

        ++mScanDirCount;
        File directory = new File(scanDir);
        if (directory.isDirectory() && directory.exists()) {
            long start = System.currentTimeMillis();
            File[] files = directory.listFiles(fileFilter);
            // Only the time spent listing is added here.
            listFileTime += System.currentTimeMillis() - start;
            if (files != null) {
                MediaInfo mediaInfo = null;

                for (int i = 0; i < files.length && mScaning; ++i) {
                    if (!files[i].isDirectory()) {
                        String filePath = files[i].getAbsolutePath();
                        if (mediaStorePaths.contains(filePath.toLowerCase()) || mFilteredSongPaths.contains(filePath)) {
                            continue;
                        } else if (canScan(files[i])) {
                            if (!SongInfoExist(filePath.toLowerCase(),0)) {
                                mediaInfo = new MediaInfo();
                                mediaInfo.setFilePath(filePath);
                                mediaInfo.setDuration(0);
                                mediaInfo.setID3(Id3Helper.readID3(filePath));
                                lstData.add(mediaInfo);
                                ++mScanFileCount;
                                //媒体库刷新记录
                                mToNoticeScanPaths.add(filePath);
                             } else {
                                ++mScanFileCount;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A file can be scanned when it passes the size filter and its path does not contain the
     * special folder directory. In auto mode it must also have been modified after the last auto
     * scan. filterSize is called first, so its side effects happen even when the path check later
     * rejects the file.
     */
    private boolean canScan(File file) {
        boolean isFilterSize = filterSize(file);
        boolean isFilterPadImportDir = file.getAbsolutePath().indexOf(PathConfig.getSpecialFolderDir()) == -1;
        boolean canScan = !isFilterSize && isFilterPadImportDir;
        if (!mAutoScan) {
            return canScan;
        }
        return canScan && file.lastModified() > mLastAutoScanTime;
    }

    /**
     * Returns true when the file is excluded. This happens only when size filtering is on and the
     * length is 102,400 bytes or less: exactly 102,400 is excluded, while 102,401 passes. Each
     * exclusion also increments the filter count and records the path.
     */
    private boolean filterSize(File file) {
        boolean canScanSize = true;
        if (mIsFilterSongSize) {
            long sz = file.length();
            if (sz > MIN_FILE_SIZE) {
                canScanSize = false;
            } else {
                MLog.d(TAG, "filterSize:" + file.getAbsolutePath());
                mFilterFileCount ++;
                mFilteredSongPaths.add(file.getAbsolutePath());
            }
        }
        return !canScanSize;
    }

    /**
     * Returns true when the song is excluded, which happens only when duration filtering is on and
     * the duration is above 0 and below 60,000 ms. For example, 45,000 is excluded, 0 is kept, and
     * 60,000 is kept.
     */
    private boolean filterDuration(MediaInfo info) {
        boolean canScanDuration = true;
        if (mIsFilterSongDuration) {
            long duration = info.getDuration();
            if (duration >= SONG_MIN_DURATION) {
                canScanDuration = false;
            } else if (duration == 0){
            	canScanDuration = false;
            }else{
                MLog.d(TAG, "filterDuration:" + info.getFilePath());
                mFilterFileCount ++;
                mFilteredSongPaths.add(info.getFilePath());
            }
        }
        return !canScanDuration;
    }

    // accepts files with a supported audio extension
    private FileFilter fileFilter = new FileFilter() {
        public boolean accept(File file) {
            if (file.isFile()) {
                String name = file.getName();
                return isSupportType(name);
            }
            return false;
        }
    };

    /**
     * The name is upper-cased before comparison, so only upper-case entries in mSupportTypes can
     * match; for example "song.Mp3" becomes "SONG.MP3" and matches "MP3".
     */
    private boolean isSupportType(String fileName) {
        if (fileName != null && fileName.trim().length() > 0) {
            for (int i = 0; i < mSupportTypes.size(); ++i) {
                if (fileName.toUpperCase().endsWith("." + mSupportTypes.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A song counts as known when the database holds an MD5 for the path; callers pass the
     * lower-cased path. Paths of 10 characters or fewer always count as unknown.
     */
    private boolean SongInfoExist(String filePath, int isLocal){
        if (filePath != null && filePath.length() > 10) {
            String fileMd5 = mLocalDB.queryFileMd5(filePath);
            return fileMd5 != null;
        }
        return false;
    }

    /**
     * 删除数据库中本地文件已不存在(或路径无效)的歌曲
     */
    private void romoveDeletedSongs() {
        try {
            // Saving and then reloading writes the ids used by insertNewSongs to preferences;
            // insertNewSongs only incremented them in memory. This must therefore run after
            // insertNewSongs.
            saveMinLocalFileID();
            loadMinLocalFileID();
            mLocalDB.beginTransaction();
        	List<SongInfo> lstLocalSongInDb = mLocalDB.getLocalSongs();
            for (SongInfo entityInDB : lstLocalSongInDb) {
                String url = entityInDB.getFilePath();
                // A song is deleted when its file no longer exists or its stored path is shorter
                // than 5 characters.
                if (!Util4File.exists(url) || url.length() < 5) {
                    // remove from db
                	mLocalDB.deleteSong(entityInDB);
                }
            }
            saveMinLocalFileID();
            mLocalDB.setTransactionSuccessful();
        } catch (Exception e) {
        	MLog.e(TAG, "MediaScanner sync media to db error", e);
            // After a failure the in-memory counter is restored from preferences.
            loadMinLocalFileID();
        } finally {
        	mLocalDB.endTransaction();
        }
    }

    /**
     * Insert new songs to database.
     */
    private void insertNewSongs(List<MediaInfo> lstData) {
        // Each song gets a fresh id from incMinLocalFileID, which does not persist it; the ids are
        // saved at the start of romoveDeletedSongs, which scanMediaMusic runs next. After an error
        // the counter is reloaded, which discards the ids taken by this batch.
        try {
            loadMinLocalFileID();
            mLocalDB.setBatchUpdating(true);
            mLocalDB.beginTransaction();
            for (MediaInfo mediaInfo : lstData) {
                SongInfo info = ((SongInfoFactory)AppContainer.getInstance(53)).createSongInfo(incMinLocalFileID(), 0);
                info.setID3(mediaInfo.getID3());
                info.setDuration(mediaInfo.getDuration());
                info.setFilePath(mediaInfo.getFilePath());
                mLocalDB.insertSong(info, true);
                // Songs under the special folder directory also join the import folder. canScan
                // rejects those paths during the directory walk, so only MediaStore entries reach
                // this branch.
                if (info.getFilePath().indexOf(PathConfig.getSpecialFolderDir()) >= 0) {
                    FolderInfo folder = SpecialFolderManager.getImportFolder();
                    mLocalDB.addSongToFolder(folder, info);
                }
            }
            mLocalDB.setTransactionSuccessful();
        } catch (Exception e) {
            MLog.e(TAG, "MediaScanner insertNewSongs to db error", e);
            loadMinLocalFileID();
        } finally {
        	mLocalDB.endTransaction();
            mLocalDB.setBatchUpdating(false);
        }
    }

    /**
     * 将mMinLocalFileID加1并存储在sp中.
     */
    public long getMinLocalFileID() {
        // Unlike incMinLocalFileID, this persists the new value at once.
        ++mMinLocalFileID;
        getScannerPreferences().setMinLocalFileId(mMinLocalFileID);
        return mMinLocalFileID;
    }

    /**
     * 仅仅单纯将mMinLocalFileID加一而不存储在sp中
     */
    public long incMinLocalFileID() {
        // Only updates memory; call saveMinLocalFileID afterwards, or the id can be handed out
        // again after a reload.
        return ++mMinLocalFileID;
    }

    public void setMinLocalFileID(long minLocalFileID) {
        this.mMinLocalFileID = minLocalFileID;
    }

    public void loadMinLocalFileID() {
        mMinLocalFileID = getScannerPreferences().getMinFileId();
    }

    public void saveMinLocalFileID() {
        getScannerPreferences().setMinLocalFileId(mMinLocalFileID);
    }

    /**
     * Before this scan has reached any directory, this returns the manager's current directory and
     * keeps it.
     */
    public String getCurScanDir() {
        if (mCurScanDir == null) {
            mCurScanDir = getMediaScannerManager().getCurScanDir();
        }
        return mCurScanDir;
    }

    @Override
    public int getScanDir() {
        return mScanDirCount;
    }

    @Override
    public int getScanFile() {
        return mScanFileCount;
    }

    public int getLastScanFileCount() {
        return mLastScanFileCount;
    }

    public int getFilterFileCount(){
        return mFilterFileCount;
    }

    @Override
    public int getScanState() {
        return mScanState;
    }

    @Override
    public boolean isScanning() {
        return mScaning;
    }

    public boolean hasCanceledScan() {
        return mHasCanceledScan;
    }

    /**
     * The loops check mScaning between items, so the current file or row finishes first.
     * scanMediaMusic then skips saving the last-scan time.
     */
    @Override
    public void stopScan() {
        getSpecialFolderManager().onScanStopped();
        mScaning = false;
        mHasCanceledScan = true;
    }

    @Override
    public int getScanPercent() {
        // Integer division, so 3 of 8 directories gives 37. Before any directory is known, the
        // total is 0 and the result is 0.
        if (mScan_all_apth > 0) {
            return (mScanDirCount * 100 / mScan_all_apth);
        } else {
            return 0;
        }
    }

    /**
     * Each helper fetches its service from AppContainer on every call instead of keeping a
     * reference.
     */
    private MediaScannerManager getMediaScannerManager() {
        return ((MediaScannerManager) AppContainer
                .getInstance(11));
    }

    private SpecialFolderManager getSpecialFolderManager() {
        return ((SpecialFolderManager) AppContainer
                .getInstance(39));
    }

    private MediaScannerPreferences getScannerPreferences() {
        return ((MediaScannerPreferences) AppContainer
                .getInstance(59));
    }

}
