/*
 * Keeps the app's local-song records in step with the audio files found by a scan. A caller sets
 * an IDataFilter and a FileScannerDataAccessor, collects candidate paths with getAllLocalFileSet,
 * then hands them and the songs already stored to processSongDataAndSaveToDB. That method sorts
 * songs into delete, update and insert lists, drops entries with bad paths or durations, and
 * writes the lists through deleteSongs, updateSongs and insertSongs. Those writes reach both
 * LocalSongDBHelper and LocalMediaManager's adapter, and deletion can also remove files, media
 * store rows, ekeys, cache entries and lyrics. Static helpers query and delete media store rows
 * and check the ekeys of encrypted files.
 */
package com.tencent.qqmusiccar.business.localmediascan;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.component.xdb.sql.args.where.Condition;
import com.tencent.config.NewFilePathConfig;
import com.tencent.qqmusicpad.business.local.filescanner.FileInfo;
import com.tencent.qqmusic.business.local.mediascan.SongInfoFactory;
import com.tencent.qqmusic.business.lyricnew.load.manager.BatchLyricLoadManager;
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper;
import com.tencent.qqmusic.common.id3.ID3ParserUtil;
import com.tencent.qqmusic.common.id3.SongIdTag;
import com.tencent.qqmusic.filescanner.SLog;
import com.tencent.qqmusic.filescanner.performance.PerformanceProfileManager;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.download.DownloadManager;
import com.tencent.qqmusic.qplayer.core.player.proxy.ParseSongSelector;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.userdata.LocalMediaManager;
import com.tencent.qqmusiccar.business.userdata.SpecialFolderManager;
import com.tencent.qqmusiccar.config.FileConfig;
import com.tencent.qqmusiccar.utils.FunctionCompat;
import com.tencent.qqmusiccar.utils.Util4Car;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.SpecialDBAdapter;
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.MLogProxy;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicplayerprocess.audio.playermanager.AudioStreamEKeyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalMediaScanDataManager {

    private static final String TAG = "LocalMediaScanDataManager";

    /**
     * Source of the media map, cached songs and every path, directory and duration check; it must
     * be set before getAllLocalFileSet, processSongDataAndSaveToDB or the path and duration checks
     * run, since they call it without a null check.
     */
    private IDataFilter dataFilter;

    /**
     * Supplies directory and file listings. processSongDataAndSaveToDB returns false while it is
     * null, but getAllLocalFileSet calls it without a check.
     */
    private FileScannerDataAccessor dataAccessor;

    /**
     * Receives scan progress from processSongDataAndSaveToDB. It is called without a null check,
     * so it must be set whenever that method runs with isScannerDir true.
     */
    public FileProgressListener progressListener = null;

    /**
     * Filter state owned by the caller. processSongDataAndSaveToDB mutates the map returned by
     * getMediaMap, removing and adding entries, and it reads getCachedSongMap as a path-to-song
     * lookup.
     */
    public interface IDataFilter {
        HashMap<String, SongInfo> getMediaMap();

        boolean isDirValid(String dirPath);

        boolean isSongPathValid(String filePath, boolean isUpdateSong);

        boolean isValidDuration(long duration);

        boolean isFastScanEnabled();

        HashMap<String, SongInfo> getCachedSongMap();
    }

    /**
     * Listing source for a scan: the directory list, the files in one directory, and a flat file
     * list that processSongDataAndSaveToDB uses to pick songs for re-parsing.
     */
    public interface FileScannerDataAccessor {
        ArrayList<FileInfo> getFileListByDirPath(String dirPath);

        ArrayList<FileInfo> getAllLocalDirs();

        ArrayList<FileInfo> getFileInfos();
    }

    /**
     * Progress values run from 10 to 100, as reported by processSongDataAndSaveToDB.
     */
    public interface FileProgressListener {
        void onProgress(int progress);
    }

    // Columns read by index: 1 artist, 2 album, 3 title, 4 duration, 5 id
    private static String[] mediaProjection = {"_data", "artist", "album", "title", "duration", "_id"};

    public LocalMediaScanDataManager() {

    }

    public void setDataFilter(IDataFilter dataFilter) {
        // This guard opens almost every method. When the SwordSwitches bit is set and SwordProxy
        // reports the call as supported, the proxy's result is used and the body below is skipped.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[845] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(dataFilter, this, 40362).isSupported) {
            return;
        }
        this.dataFilter = dataFilter;
    }

    public void setDataAccessor(FileScannerDataAccessor dataAccessor) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[845] & 1) > 0 && SwordProxy.proxyOneArg(dataAccessor, this, 40361).isSupported) {
            return;
        }
        this.dataAccessor = dataAccessor;
    }

    /**
     * Rewrites existing rows. The LocalSongDBHelper result is what gets returned, but the
     * LocalMediaManager adapter is updated in either case once the helper call has not thrown.
     */
    public boolean updateSongs(ArrayList<SongInfo> song_list, HashMap<String, String> tagDict) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[846] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{song_list, tagDict}, this, 40369);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An empty or null list counts as a failure, not as a no-op success.
        if (song_list == null || song_list.isEmpty()) {
            return false;
        }
        boolean ret_local;
        try {
            // The default special folder must exist before any row is written; without it the
            // method returns false and neither store is touched.
            if (SpecialFolderManager.getInstance().getDefaultFolder() == null) {
                MLog.e(TAG, "[updateSongs] localFolder is null.");
                return false;
            }
            ret_local = LocalSongDBHelper.updateSongs(song_list);
        } catch (Exception e) {
            MLog.e(TAG, "[updateSongs] exception.", e);
            return false;
        }
        LocalMediaManager.getInstance().getDbAdapter().updateLocalSongs(song_list);
        return ret_local;
    }

    /**
     * Counts Song_table rows whose file column equals the path. Any database exception is logged
     * and read as absent.
     */
    public boolean hasSongInDb(String filePath) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[848] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filePath, this, 40387);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            Condition condition = Condition.equalTo("file", filePath);
            return MusicDatabase.getInstance().count("Song_table", null, condition) > 0;
        } catch (Exception e) {
            MLog.e(TAG, "[updateUserDBAfterDelete] exception.", e);
            return false;
        }
    }

    /**
     * Reloads the songs the LocalMediaManager adapter holds for this mount point and root, and
     * puts them back into the local song table only. Passing false skips the adapter, which
     * already holds them. The method returns true whatever the insert result is.
     */
    public boolean addMountedSongs(String mountpoint, String root) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[848] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{mountpoint, root}, this, 40388);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        ArrayList<SongInfo> addList = LocalMediaManager.getInstance().getDbAdapter().getLocalSongs(mountpoint, root);
        SLog.i(TAG, " addMountedSongToAdd " + mountpoint + ", flag : " + root + ", size: " + addList.size());
        insertSongs(addList, null, false);
        return true;
    }

    /**
     * Drops the local-song rows under an unmounted path; the files themselves are not touched.
     */
    public boolean removePath(String removedPath) {
        // Matching is by plain string prefix. For example, "/mnt/usb" also matches
        // "/mnt/usb2/a.mp3". The result is true if at least one delete succeeded.
        if (TextUtils.isEmpty(removedPath)) {
            return false;
        }
        boolean removed = false;
        for (SongInfo song : LocalSongDBHelper.getLocalSongList()) {
            String filePath = song.getFilePath();
            if (filePath != null && filePath.startsWith(removedPath)) {
                removed |= LocalSongDBHelper.deleteSong(song, true);
            }
        }
        SLog.i(TAG, " removePath " + removedPath + ", removed: " + removed);
        return removed;
    }

    /**
     * Deletes one song and, on success, clears it from the cache, the player and recent play. The
     * passed SongInfo is changed in place: its file path is set to null.
     */
    public boolean deleteSong(SongInfo song, boolean removeFile) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[845] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{song, removeFile}, this, 40364);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (song == null || TextUtils.isEmpty(song.getFilePath())) {
            return false;
        }
        MLog.i(TAG, "deleteSongButNotNotify:" + removeFile + " " + song.getSongId() + " " + song.getSongName() + " " + song.getSongTypeInner());
        // When the file is already gone, the request is widened to a file removal, so the
        // missing-file branches of the delete helpers also clear media store rows and ekeys.
        if (!removeFile && !TextUtils.isEmpty(song.getFilePath()) && !new QFile(song.getFilePath()).exists()) {
            MLog.i(TAG, "[deleteSongButNotNotify] set to remove file");
            removeFile = true;
        }
        // Local file songs and other songs take different cleanup paths. Both return true only
        // when the record removal counts as done.
        boolean result = SongInfoExtKt.isLocalFileSong(song) ? deleteLocalSong(song, removeFile) : deleteNonLocalSong(song, removeFile);
        if (result) {
            LocalSongManager.getInstance().getMusicCacheHelper().removeSong(song);
            // The path is cleared before the player and recent-play calls, so those see the song
            // without a file.
            song.setFilePath(null);
            MusicPlayerHelper.getInstance().deleteSong2(song);
            SimpleRecentPlayListManager.getInstance().insertSongToRecentPlay(song);
        }
        return result;
    }

    /**
     * Deletes each song in turn and returns the ones that succeeded. Null or empty input returns
     * an empty list.
     */
    public ArrayList<SongInfo> deleteSongs(List<SongInfo> song_list, boolean removeFile) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[845] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{song_list, removeFile}, this, 40363);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<SongInfo> deleteList = new ArrayList<>();
        if (song_list == null || song_list.isEmpty()) {
            MLog.i(TAG, "[deleteSongs] list is null or empty.");
            return deleteList;
        }
        for (SongInfo song : song_list) {
            MLog.i(TAG, "[deleteSongs] delete song: " + song.toString());
            // Each successful deleteSong has already set the song's file path to null. The adapter
            // below therefore receives songs without paths.
            if (deleteSong(song, removeFile)) {
                deleteList.add(song);
            }
        }
        LocalMediaManager.getInstance().getDbAdapter().deleteLocalSongs(deleteList);
        return deleteList;
    }

    /**
     * Builds the set of file paths to store by walking every directory from the accessor that the
     * filter accepts. It returns a new set, which processSongDataAndSaveToDB later mutates.
     */
    public Set<String> getAllLocalFileSet(ArrayList<SongInfo> existSongList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[847] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(existSongList, this, 40378);
            if (result.isSupported) {
                return (Set) result.result;
            }
        }
        List<FileInfo> dirList = dataAccessor.getAllLocalDirs();
        SLog.i(TAG, "getAllLocalFileSet  :" + dirList.size());
        for (int i = 0; i <= dirList.size() - 1; i++) {
            SLog.i(TAG, "getAllLocalFileSet path :" + dirList.get(i).getFilePath() + " : count : " + dirList.get(i).getFileCount());
        }
        SLog.i(TAG, "localMeiaScan processSongDataAndSaveToDB dirs :" + dirList.size());
        Set<String> finalList = new HashSet<>();
        // Paths of songs already stored. In full-scan mode these skip the path check, so known
        // songs stay in the set even when isSongPathValid would reject them.
        HashSet<String> currentFileList = collectFilePaths(existSongList);
        for (FileInfo fileInfo : dirList) {
            if (dataFilter.isDirValid(fileInfo.getFilePath())) {
                ArrayList<FileInfo> fileInfoList = dataAccessor.getFileListByDirPath(fileInfo.getFilePath());
                if (fileInfoList != null && fileInfoList.size() != 0) {
                    SLog.d(TAG, " processSongDataAndSaveToDB getFileListByDirPath :" + fileInfo.getFilePath() + " , size : " + fileInfoList.size());
                    // In fast-scan mode every file must pass isSongPathValid, including ones
                    // already stored.
                    if (dataFilter.isFastScanEnabled()) {
                        for (FileInfo info : fileInfoList) {
                            if (dataFilter.isSongPathValid(info.getFilePath(), false)) {
                                finalList.add(info.getFilePath());
                            }
                        }
                    } else {
                        for (FileInfo info2 : fileInfoList) {
                            if (currentFileList.contains(info2.getFilePath())) {
                                finalList.add(info2.getFilePath());
                            } else if (dataFilter.isSongPathValid(info2.getFilePath(), false)) {
                                finalList.add(info2.getFilePath());
                            }
                        }
                    }
                }
            }
        }
        return finalList;
    }

    /**
     * Reads one media store row by exact _data path into a MediaInfo. It returns null when no row
     * matches or the query throws, and the cursor is always closed in finally.
     */
    public MediaInfo getMediaInfo(Context context, String path) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[846] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, path}, this, 40376);
            if (result.isSupported) {
                return (MediaInfo) result.result;
            }
        }
        Cursor cursor = null;
        try {
            // Column indexes below follow mediaProjection: 1 artist, 2 album, 3 title, 4 duration,
            // 5 id.
            cursor = queryMediaStore(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaProjection, "_data=?", new String[]{path}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            MediaInfo info = new MediaInfo();
            info.setArtist(cursor.getString(1));
            info.setAlbum(cursor.getString(2));
            info.setTitle(cursor.getString(3));
            info.setDuration(cursor.getLong(4));
            info.setId(cursor.getInt(5));
            info.setFilePath(path);
            return info;
        } catch (Exception e) {
            MLog.e(TAG, e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Resolves a path to a song in three steps: the app's own song table, then the media store
     * row, then a song built from the path alone. Null is returned for an empty path, or when the
     * last step also fails.
     */
    @Nullable
    public SongInfo getSongInfoWithFilePath(Context context, String filePath) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[846] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, filePath}, this, 40375);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // A stored song wins over the media store, so tags edited in the app are kept.
        SongInfo songInfo2 = LocalSongDBHelper.getSongByFilePath(filePath);
        if (songInfo2 != null) {
            MLog.i(TAG, "getSongInfoWithFilePath success from self db and song is : " + songInfo2);
            return songInfo2;
        }
        Cursor cursor = null;
        try {
            // A media store row gives the duration at creation time and overrides artist, album
            // and title with the store's values.
            cursor = queryMediaStore(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaProjection, "_data=?", new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                songInfo2 = SongInfoFactory.createSongInfo(filePath, cursor.getLong(4), null);
                if (songInfo2 != null) {
                    songInfo2.setSingerName(cursor.getString(1));
                    songInfo2.setAlbumName(cursor.getString(2));
                    songInfo2.setSongName(cursor.getString(3));
                    MLog.i(TAG, "getSongInfoWithFilePath success from media db and song is : " + songInfo2);
                    return songInfo2;
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Not in the media store either: build it from the path, using the file name as title
        SongInfo info = SongInfoFactory.createSongInfoFromPath(filePath);
        if (info != null) {
            // The title is the text between the last slash and the last dot. For example,
            // "/sdcard/Music/a.b.mp3" gives "a.b".
            info.setSongName(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf(".")));
        }
        return info;
    }

    /**
     * Inserts into the local song table and, when isInsertSongToUseBDb is true, into the
     * LocalMediaManager adapter with the tag dictionary. The return value reflects only the local
     * table insert; empty input returns false.
     */
    public boolean insertSongs(ArrayList<SongInfo> song_list, HashMap<String, String> tagDict, boolean isInsertSongToUseBDb) {
        boolean ret_local = false;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[846] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{song_list, tagDict, isInsertSongToUseBDb}, this, 40370);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (song_list != null && !song_list.isEmpty()) {
            if (SpecialFolderManager.getInstance().getDefaultFolder() == null) {
                MLog.e(TAG, "[insertSongs] local folder is null.");
                return false;
            }
            ret_local = LocalSongDBHelper.insertSongs(song_list);
            // Adapter insertion does not depend on the local insert's result.
            if (isInsertSongToUseBDb) {
                LocalMediaManager.getInstance().getDbAdapter().insertLocalSongs(song_list, tagDict);
            }
        }
        return ret_local;
    }

    /**
     * Merges a scan into the stores. existSongList holds the stored songs and finalList the paths
     * found on disk; finalList and the filter's media map are both mutated here. On a first scan
     * every stored song is queued for update. Otherwise stored songs missing from disk are
     * deleted. Remaining found paths become new songs, which are filtered by path and duration and
     * then written in the order delete, update, insert.
     */
    public boolean processSongDataAndSaveToDB(ArrayList<String> symbolicExscludeDirs, ArrayList<SongInfo> existSongList, Set<String> finalList, boolean isFirstScan, HashMap<String, String> tagDict, boolean isScannerDir) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[847] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{symbolicExscludeDirs, existSongList, finalList, isFirstScan, tagDict, isScannerDir}, this, 40380);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The accessor is checked here, but dataFilter is used below without a check, so both
        // setters must have been called.
        if (this.dataAccessor == null) {
            SLog.i(TAG, "localMeiaScan processSongDataAndSaveToDB mAccessor is null return");
            return false;
        }
        SLog.i(TAG, "localMeiaScan processSongDataAndSaveToDB ");
        PerformanceProfileManager.getInstance().getProfiler("扫描性能监测").mark("开始歌曲入库");
        SLog.i(TAG, "localMeiaScan processSongDataAndSaveToDB getAllLocalSongs  :" + existSongList.size());
        if (finalList == null) {
            SLog.i(TAG, "localMeiaScan processSongDataAndSaveToDB finalList is null return");
            return false;
        }
        PerformanceProfileManager.getInstance().getProfiler("扫描性能监测").mark("第一次过滤歌曲");
        ArrayList<SongInfo> toDeletedSongList = new ArrayList<>();
        ArrayList<SongInfo> toInsertSongList = new ArrayList<>();
        ArrayList<SongInfo> toUpdateSongList = new ArrayList<>();
        // mediaMap works as the candidate set. Stored songs found in it are removed, new paths are
        // added, and whatever it still holds at the end and is not in the table gets inserted.
        HashMap<String, SongInfo> mediaMap = dataFilter.getMediaMap();
        HashMap<String, SongInfo> cachedSongMap = dataFilter.getCachedSongMap();
        // Symbolic-link matching is tried only when the filter supplied a non-empty media map.
        boolean hasMedia = mediaMap != null && mediaMap.size() > 0;
        SLog.i(TAG, "localMeiaScan processSongDataAndSaveToDB  existSongList  :" + existSongList.size() + " finalList:" + finalList.size() + ", media size: " + mediaMap.size());
        ArrayList<FileInfo> tempList = new ArrayList<>();
        ArrayList<SongInfo> firtScanSongList = new ArrayList<>();
        // A copy of the accessor's file list. Its paths are later re-parsed if they are still in
        // mediaMap.
        tempList.addAll(this.dataAccessor.getFileInfos());
        // Song creation runs inside a SongInfoFactory batch that is closed with endBatch before
        // the database writes begin.
        SongInfoFactory.beginBatch();
        for (SongInfo song : existSongList) {
            // First scan: no stored song is deleted. Each one is queued for update and its path is
            // taken out of finalList, so it is not also inserted.
            if (isFirstScan) {
                firtScanSongList.add(song);
                if (finalList.contains(song.getFilePath())) {
                    finalList.remove(song.getFilePath());
                }
            } else {
                boolean find = false;
                // A stored song present in the media map is marked found and removed from the map,
                // which keeps it from being re-inserted.
                if (mediaMap.get(song.getFilePath()) != null) {
                    mediaMap.remove(song.getFilePath());
                    find = true;
                }
                // SymbolicFlieHelp.removeSymbolicDuplicate gets the media map, the song's path and
                // the excluded directories, only when the path had no direct entry and the map was
                // not empty.
                if (!find && hasMedia) {
                    SymbolicFlieHelp.removeSymbolicDuplicate(mediaMap, song.getFilePath(), symbolicExscludeDirs);
                }
                // Removing the path from finalList marks it as already stored, so only new paths
                // remain in finalList afterwards.
                if (finalList.contains(song.getFilePath())) {
                    finalList.remove(song.getFilePath());
                    find = true;
                }
                // Songs inside the app's download directories are never deleted for being absent
                // from the scan; they are dropped only when their file is actually gone, as in the
                // next branch.
                if (!find && !isInAppDirectory(song)) {
                    toDeletedSongList.add(song);
                    MLog.i(TAG, "not find path, delete: " + song + ", path: " + song.getFilePath());
                } else if (isInAppDirectory(song) && !Util4File.isFileExists(song.getFilePath())) {
                    MLog.i(TAG, "file in download song dir, file not exist." + song);
                    toDeletedSongList.add(song);
                }
            }
        }
        if (isFirstScan) {
            SLog.i(TAG, "localMeiaScan processSongDataAndSaveToDB  firtScanSongList: " + firtScanSongList.size());
            toUpdateSongList.addAll(firtScanSongList);
            PerformanceProfileManager.getInstance().getProfiler("扫描性能监测").mark("过滤首次扫描歌曲" + firtScanSongList.size());
        }
        if (isScannerDir) {
            progressListener.onProgress(10);
        }
        PerformanceProfileManager.getInstance().getProfiler("扫描性能监测").mark("第二次过滤歌曲");
        SLog.i(TAG, "localMeiaScan processSongDataAndSaveToDB  after filter existSongList, toInsertSongList: " + toInsertSongList.size() + ", toUpdateSongList :size:" + toUpdateSongList.size() + " toDeletedSongList :" + toDeletedSongList.size() + " finalList:" + finalList.size() + ", media size: " + mediaMap.size());
        // Parsing through ParseSongSelector is enabled for larger batches: more than 50 new paths
        // or more than 50 listed files.
        if (finalList.size() > 50 || tempList.size() > 50) {
            ParseSongSelector.getInstance().setEnabled(true);
        } else {
            ParseSongSelector.getInstance().setEnabled(false);
        }
        int count = 0;
        // Each remaining new path gets a song unless the media map already has it or a symbolic
        // relink supplies one. The cached song map is preferred over creating a song from the
        // file.
        for (String filePath : finalList) {
            // With an empty media map the relink is skipped, and every path not in the map gets a
            // song from the cache or the factory.
            if (mediaMap.get(filePath) == null && (!hasMedia || !SymbolicFlieHelp.relinkSymbolicSong(mediaMap, filePath, symbolicExscludeDirs))) {
                SongInfo info = cachedSongMap.get(filePath);
                if (info != null) {
                    mediaMap.put(filePath, info);
                } else {
                    SongInfo newInfo = SongInfoFactory.createSongInfo(filePath, 0L, null);
                    count++;
                    mediaMap.put(filePath, newInfo);
                }
            }
        }
        PerformanceProfileManager.getInstance().getProfiler("扫描性能监测").mark("第一次创建歌曲信息:" + count);
        // Anything left in the map that LocalSongDBHelper does not already know becomes an insert.
        for (SongInfo info : mediaMap.values()) {
            if (!LocalSongDBHelper.isSongExist(info)) {
                toInsertSongList.add(info);
            }
        }
        SLog.i(TAG, "localMeiaScan processSongDataAndSaveToDB  after filter finalList, toInsertSongList: " + toInsertSongList.size() + ", toUpdateSongList :size:" + toUpdateSongList.size() + " toDeletedSongList :" + toDeletedSongList.size() + " finalList:" + finalList.size());
        int progress = 10;
        int count2 = 0;
        // Files from the accessor whose path is still in mediaMap are parsed again. A parse that
        // succeeds becomes an update, and one that returns null queues the map's song for
        // deletion.
        for (FileInfo fileInfo : tempList) {
            if (mediaMap.get(fileInfo.getFilePath()) != null) {
                SongInfo info2 = SongInfoFactory.createSongInfo(fileInfo.getFilePath(), 0L, null);
                count2++;
                if (info2 != null) {
                    toUpdateSongList.add(info2);
                } else {
                    toDeletedSongList.add(mediaMap.get(fileInfo.getFilePath()));
                }
            }
            // Progress spreads 70 points over the listed files with integer division. For example,
            // 7 files add 10 each and reach 80. With more than 70 files each step adds 0, so the
            // value stays at 10 until the later fixed reports.
            progress += 70 / tempList.size();
            if (isScannerDir) {
                progressListener.onProgress(progress);
            }
        }
        ArrayList<SongInfo> invalidSongs = new ArrayList<>();
        // The first filter pass collects songs that are null or fail the path check from both
        // lists into one shared list.
        filterSongs(toInsertSongList, invalidSongs, song2 -> isPathValid(song2));
        filterSongs(toUpdateSongList, invalidSongs, song2 -> isPathValidForUpdate(song2));
        // The shared invalid list is removed from both lists and moved to deletion, then cleared
        // so the duration pass starts empty.
        toUpdateSongList.removeAll(invalidSongs);
        toInsertSongList.removeAll(invalidSongs);
        toDeletedSongList.addAll(invalidSongs);
        MLog.i(TAG, "filter by invalid file? size: " + invalidSongs.size());
        invalidSongs.clear();
        // Durations are filled in before the duration filter runs, so songs whose length was only
        // known after parsing can still pass.
        updateSongDurations(toInsertSongList);
        updateSongDurations(toUpdateSongList);
        // The second filter pass does the same for duration. Songs in the app's download
        // directories pass regardless.
        filterSongs(toInsertSongList, invalidSongs, song2 -> isDurationValid(song2));
        filterSongs(toUpdateSongList, invalidSongs, song2 -> isDurationValidForUpdate(song2));
        toUpdateSongList.removeAll(invalidSongs);
        toInsertSongList.removeAll(invalidSongs);
        toDeletedSongList.addAll(invalidSongs);
        MLog.i(TAG, "filter by invalid duration? size: " + invalidSongs.size());
        invalidSongs.clear();
        // Missing titles are filled from ID3 tags only for songs that survived both filters.
        fillMissingSongNames(toInsertSongList);
        if (isScannerDir) {
            progressListener.onProgress(88);
        }
        fillMissingSongNames(toUpdateSongList);
        if (isScannerDir) {
            progressListener.onProgress(96);
        }
        PerformanceProfileManager.getInstance().getProfiler("扫描性能监测").mark("第二次创建歌曲信息:" + count2);
        SLog.i(TAG, "localMeiaScan processSongDataAndSaveToDB  after filter updateFileList, toInsertSongList: " + toInsertSongList.size() + ", toUpdateSongList :size:" + toUpdateSongList.size() + " toDeletedSongList :" + toDeletedSongList.size() + " finalList:" + finalList.size());
        // The batch is closed before the database writes.
        SongInfoFactory.endBatch();
        // Deletes run before updates and inserts, with removeFile false, so a missing file is the
        // only case where deleteSong removes file data.
        deleteSongs(toDeletedSongList, false);
        PerformanceProfileManager.getInstance().getProfiler("扫描性能监测").mark("删除歌曲数据库记录:" + toDeletedSongList.size());
        updateSongs(toUpdateSongList, tagDict);
        PerformanceProfileManager.getInstance().getProfiler("扫描性能监测").mark("更新歌曲数据库记录:" + toUpdateSongList.size());
        insertSongs(toInsertSongList, tagDict, true);
        PerformanceProfileManager.getInstance().getProfiler("扫描性能监测").mark("添加歌曲数据库记录:" + toInsertSongList.size());
        SLog.i(TAG, "localMeiaScan processSongDataAndSaveToDB  end , toInsertSongList: " + toInsertSongList.size() + ", toUpdateSongList :size:" + toUpdateSongList.size() + " toDeletedSongList :" + toDeletedSongList.size() + " finalList:" + finalList.size());
        if (isScannerDir) {
            progressListener.onProgress(100);
        }
        return true;
    }

    /**
     * Inserts a song built from each path, skipping paths the factory rejects. No path or duration
     * filter is applied here, and the method returns true whatever the insert result is.
     */
    public boolean processSongPathDataAndSaveToDB(Set<String> finalList, HashMap<String, String> tagDict) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[847] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{finalList, tagDict}, this, 40384);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SLog.i(TAG, "localMeiaScan processSongPathDataAndSaveToDB ");
        PerformanceProfileManager.getInstance().getProfiler("扫描性能监测").mark("开始进行歌曲路径入库:" + finalList.size());
        ArrayList<SongInfo> addSongList = new ArrayList<>();
        SLog.i(TAG, "localMeiaScan processSongPathDataAndSaveToDB : " + finalList.size());
        for (String filePath : finalList) {
            SongInfo song = SongInfoFactory.createSongInfoFromPath(filePath);
            if (song != null) {
                addSongList.add(song);
            }
        }
        insertSongs(addSongList, tagDict, true);
        PerformanceProfileManager.getInstance().getProfiler("扫描性能监测").mark("结束进行歌曲路径入库:" + finalList.size());
        return true;
    }

    /**
     * Logs the song and drops its path from the music cache. Exceptions are logged and swallowed,
     * and a null song is ignored.
     */
    public void resetSongFilePath(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[845] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(song, this, 40368).isSupported) {
            return;
        }
        if (song != null) {
            try {
                MLog.i(TAG, "[resetSongFilePath] song:" + song.getSongId() + " " + song.getSongTypeInner() + " name:" + song.getSongName() + " path:" + song.getFilePath());
                ContentValues values = new ContentValues();
                values.put("file", "");
                values.put("parentPath", "");
                values.put("interval", Integer.valueOf(-1));
                LocalSongManager.getInstance().getMusicCacheHelper().removeByFilePath(song.getFilePath());
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * Thin wrapper over ContentResolver.query. It returns null when the resolver is null or the
     * provider throws UnsupportedOperationException; other exceptions reach the caller, which is
     * why the callers above catch Exception.
     */
    public static Cursor queryMediaStore(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[847] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, uri, projection, selection, selectionArgs, sortOrder}, null, 40377);
            if (result.isSupported) {
                return (Cursor) result.result;
            }
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return null;
            }
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    /**
     * Removes media store rows whose _data equals the path, logging the count. A null resolver or
     * UnsupportedOperationException ends the call quietly.
     */
    public static void deleteMediaStoreRow(Context context, String path) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[845] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, path}, null, 40367).isSupported) {
            return;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return;
            }
            int rowsDeleted = resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
            MLog.d(TAG, "deleted " + rowsDeleted + " rows.");
        } catch (UnsupportedOperationException e) {
        }
    }

    /**
     * songMid -> file path of the encrypted (ekey) files among the songs whose file tag names a
     * song mid.
     */
    public static Map<String, String> getSongFileMap(ArrayList<SongInfo> song_list) {
        // A null list gives an empty map. When two files carry the same song mid, the later song
        // in the list overwrites the earlier one.
        Map<String, String> songFileMap = new HashMap<>();
        if (song_list == null) {
            return songFileMap;
        }
        for (SongInfo song : song_list) {
            String filePath = song.getFilePath();
            // Only encrypted media files are read for a SongIdTag; plain files and files without a
            // mid are left out.
            if (FileConfig.isEncryptedMediaFile(filePath)) {
                SongIdTag tag = AudioStreamEKeyManager.INSTANCE.getSongIdTag(filePath);
                if (tag != null && !TextUtils.isEmpty(tag.songMid)) {
                    songFileMap.put(tag.songMid, filePath);
                }
            }
        }
        return songFileMap;
    }

    /**
     * Checks the ekeys of encrypted files and removes songs whose ekey is missing from the list.
     */
    public static Map<String, String> filterInvalidEkeyFiles(ArrayList<SongInfo> song_list) {
        // Builds a songMid-to-path map of the tagged encrypted files and asks
        // AudioStreamEKeyManager.checkEKeys about them. Songs whose path is not a key of the check
        // result are removed from the passed list in place, and that result is returned.
        byte[] switches4 = SwordSwitches.switches4;
        Map<String, String> checkReuslt = null;
        if (switches4 != null && (switches4[848] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song_list, null, 40385);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        Map<String, String> songInfoMap = new HashMap<>();
        for (SongInfo song : song_list) {
            String filePath = song.getFilePath();
            if (FileConfig.isEncryptedMediaFile(filePath)) {
                SongIdTag tag = AudioStreamEKeyManager.INSTANCE.getSongIdTag(filePath);
                if (tag != null && !TextUtils.isEmpty(tag.songMid)) {
                    songInfoMap.put(tag.songMid, filePath);
                }
            }
        }
        // Without any tagged encrypted file, checkEKeys is not called, the list is left as is and
        // an empty map is returned.
        if (!songInfoMap.isEmpty()) {
            checkReuslt = AudioStreamEKeyManager.INSTANCE.checkEKeys(songInfoMap);
            Iterator<SongInfo> it = song_list.iterator();
            List<SongInfo> removeList = new ArrayList<>();
            while (it.hasNext()) {
                SongInfo next = it.next();
                String path = next.getFilePath();
                // A song is dropped only if its path was submitted for checking and the check
                // result has no key for that path; unencrypted songs are never removed.
                if (!TextUtils.isEmpty(path) && songInfoMap.containsValue(path) && !checkReuslt.containsKey(path)) {
                    MLog.i(TAG, "[filterInvalidEkeyFile] remove filePath: " + path);
                    removeList.add(next);
                }
            }
            if (!removeList.isEmpty()) {
                song_list.removeAll(removeList);
            }
        }
        // Callers always get a non-null map.
        return checkReuslt == null ? new HashMap<>() : checkReuslt;
    }

    /**
     * Deletes a local file song. With removeFile, the file counts as deleted when it is already
     * missing or deleteFile succeeds, and only then are its ekey and folder entry removed. Without
     * removeFile, only the local song row is dropped and success is assumed. Lyrics are deleted
     * whenever the result is true.
     */
    private boolean deleteLocalSong(SongInfo song, boolean removeFile) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[845] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{song, removeFile}, this, 40366);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean deleteDBRecord = false;
        if (song == null || !SongInfoExtKt.isLocalFileSong(song) || TextUtils.isEmpty(song.getFilePath())) {
            return false;
        }
        MLogProxy.info(TAG, "[deleteLocalSong] song=%s, remove=%b", song.getSongName(), removeFile);
        if (removeFile) {
            try {
                QFile file = new QFile(song.getFilePath());
                boolean fileExited = file.exists();
                MLogProxy.info(TAG, "[deleteLocalSong], fileExists: " + fileExited + ", filePath: " + song.getFilePath());
                // A missing file is treated as already deleted, so stale records can still be
                // cleared.
                boolean deleteFile = !fileExited || file.deleteFile();
                // The media store row is removed even if deleting the file failed.
                deleteMediaStoreRow(MusicApplication.getContext(), song.getFilePath());
                deleteDBRecord = deleteFile;
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            if (deleteDBRecord) {
                AudioStreamEKeyManager.INSTANCE.removeFileEKey(song.getFilePath(), AudioStreamEKeyManager.FileType.TYPE_DOWNLOAD_SONG);
                SpecialDBAdapter.deleteLocalFolderSong(song);
            }
        } else {
            // The helper's return value is ignored here; this branch always reports success.
            LocalSongDBHelper.deleteSong(song, true);
            deleteDBRecord = true;
        }
        if (deleteDBRecord) {
            BatchLyricLoadManager.getInstance().deleteLyric(song);
        }
        MLog.i(TAG, "[deleteLocalSong] songId:" + song.getSongId() + " name:" + song.getSongName() + ", filePath: " + song.getFilePath() + " type:" + song.getSongTypeInner() + " removeFile:" + removeFile + " ret:" + deleteDBRecord);
        return deleteDBRecord;
    }

    /**
     * Same pattern as deleteLocalSong for songs that are not local files. After a file removal
     * succeeds, it also clears the ekey, calls resetSongFilePath and removes the local song row.
     * It touches no lyrics or folder rows.
     */
    private boolean deleteNonLocalSong(SongInfo song, boolean removeFile) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[845] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{song, removeFile}, this, 40365);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean deleteDBRecord = false;
        // With an empty path, the file branch is skipped even when removeFile is true, and only
        // the row is removed.
        if (removeFile && !TextUtils.isEmpty(song.getFilePath())) {
            try {
                QFile file = new QFile(song.getFilePath());
                boolean deleteFile = !file.exists() || file.deleteFile();
                deleteMediaStoreRow(MusicApplication.getContext(), song.getFilePath());
                deleteDBRecord = deleteFile;
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            if (deleteDBRecord) {
                AudioStreamEKeyManager.INSTANCE.removeFileEKey(song.getFilePath(), AudioStreamEKeyManager.FileType.TYPE_DOWNLOAD_SONG);
                resetSongFilePath(song);
                LocalSongDBHelper.deleteSong(song, true);
            }
        } else {
            LocalSongDBHelper.deleteSong(song, true);
            deleteDBRecord = true;
        }
        return deleteDBRecord;
    }

    /**
     * Both path checks pass true as isUpdateSong to the filter.
     */
    private Boolean isPathValid(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[848] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, this, 40392);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return dataFilter.isSongPathValid(song.getFilePath(), true);
    }

    private Boolean isPathValidForUpdate(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[848] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, this, 40391);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return dataFilter.isSongPathValid(song.getFilePath(), true);
    }

    /**
     * Songs in the app's download directories are accepted whatever their duration.
     */
    private Boolean isDurationValid(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[848] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, this, 40390);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return dataFilter.isValidDuration(song.durationMs()) || isInAppDirectory(song);
    }

    private Boolean isDurationValidForUpdate(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[848] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, this, 40389);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return dataFilter.isValidDuration(song.durationMs()) || isInAppDirectory(song);
    }

    /**
     * Adds every song of {@code source} that is null or rejected by {@code function} to {@code removeList}.
     */
    private void filterSongs(List<SongInfo> source, List<SongInfo> removeList, FunctionCompat<SongInfo, Boolean> function) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[847] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{source, removeList, function}, this, 40383).isSupported) {
            return;
        }
        // The source list is only read, never changed, so callers remove the collected songs
        // afterwards. A null or empty source, or a null removeList, adds nothing.
        if (source != null && !source.isEmpty() && removeList != null) {
            for (SongInfo info : source) {
                if (info == null || !function.apply(info).booleanValue()) {
                    removeList.add(info);
                }
            }
        }
    }

    /**
     * Fills only songs with an empty name, using ID3 tags parsed from the file. Songs that already
     * have a name are left as they are.
     */
    private void fillMissingSongNames(List<SongInfo> songs) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[847] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(songs, this, 40381).isSupported) {
            return;
        }
        if (songs != null && !songs.isEmpty()) {
            for (SongInfo song : songs) {
                if (song != null && TextUtils.isEmpty(song.getSongName())) {
                    SongInfoExtKt.applyId3Info(song, ID3ParserUtil.getId3FromPath(song.getFilePath()));
                }
            }
        }
    }

    /**
     * Fills missing durations by parsing files. This runs only when one of the three Util4Car
     * checks below is true; otherwise the list is left unchanged.
     */
    private void updateSongDurations(List<SongInfo> songs) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[847] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(songs, this, 40382).isSupported) {
            return;
        }
        if (songs != null && !songs.isEmpty()) {
            if (Util4Car.isChannel10049409() || Util4Car.isNezhaEp37() || Util4Car.isNezhaEp37Custom()) {
                for (SongInfo song : songs) {
                    boolean isEncryptedFile;
                    if (song != null) {
                        long duration = song.durationMs();
                        // A song is parsed only when its duration is zero or negative and the
                        // filter still accepts that duration.
                        if (dataFilter.isValidDuration(duration) && duration <= 0) {
                            isEncryptedFile = LocalMediaFilterUtils.isSupportedType(song.getFilePath());
                            duration = ParseSongSelector.getInstance().parseDuration(song.getFilePath(), isEncryptedFile);
                            MLog.i(TAG, "[updateSongListDuration] song: " + song.getFilePath() + " duration: " + duration);
                            // A failed parse, giving zero or less, leaves the old duration in
                            // place.
                            if (duration > 0) {
                                SongInfoExtKt.setDurationMs(song, duration);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Flattens the stored songs into a path set; a null list gives an empty set.
     */
    private HashSet<String> collectFilePaths(ArrayList<SongInfo> existSongList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[848] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(existSongList, this, 40386);
            if (result.isSupported) {
                return (HashSet) result.result;
            }
        }
        HashSet<String> paths = new HashSet<>();
        if (existSongList != null) {
            for (SongInfo info : existSongList) {
                paths.add(info.getFilePath());
            }
        }
        return paths;
    }

    /**
     * Whether the song lies in the app's own download directories.
     */
    private boolean isInAppDirectory(SongInfo song) {
        // Checks by substring against the download song path from NewFilePathConfig and, when set,
        // FileConfig.getSongPath, and also asks DownloadManager. A null song or path counts as
        // outside.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[847] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, this, 40379);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (song == null || song.getFilePath() == null) {
            return false;
        }
        String configDirectory = FileConfig.getSongPath();
        // Without a configured song path, only the download path and DownloadManager are
        // consulted.
        if (configDirectory == null) {
            return song.getFilePath().contains(NewFilePathConfig.INSTANCE.getDownloadSongPath().getPath()) || DownloadManager.INSTANCE.isDownloadPath(song.getFilePath());
        }
        return song.getFilePath().contains(NewFilePathConfig.INSTANCE.getDownloadSongPath().getPath()) || song.getFilePath().contains(configDirectory) || DownloadManager.INSTANCE.isDownloadPath(song.getFilePath());
    }

}
