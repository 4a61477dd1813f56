package com.tencent.qqmusicpad.business.userdata;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.base.BroadcastActions;
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager;
import com.tencent.qqmusiccar.business.userdata.MyFavManager;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter;
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayListHelper;
import com.tencent.qqmusiccar.v2.data.song.SdkSongInfoConverterKt;
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.common.db.LocalDatabase;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import localsong.LocalSongStore;

/**
 * The pad's special song lists, kept in slot 39 of the AppContainer (where the songs on the device
 * are read as a LocalSongStore too): the local songs (the app's scanned and downloaded songs, as
 * LocalSongManager lists them), the downloaded songs, the imported ones and the recently played
 * songs (RecentPlayListHelper). Song kinds of the by-key calls: 1 singer, 2 album, 3 folder (the
 * directory holding the files).
 */
public class SpecialFolderManager extends LocalSongStore {
    public static final int SLOT = 39;
    private static final String TAG = "SpecialFolderManager";

    public static final int KEY_SINGER = 1;
    public static final int KEY_ALBUM = 2;
    public static final int KEY_FOLDER = 3;

    /** The special folders' owners and ids, as the car's own special folders are stored. */
    private static final long LOCAL_FOLDER_ID = 0L;
    private static final long DOWNLOAD_FOLDER_ID = 1L;
    private static final long IMPORT_FOLDER_ID = 2L;
    private static final long RECENT_FOLDER_ID = -6L;
    /** RecentPlayListHelper keeps the newest 500 songs played. */
    private static final int RECENT_MAX_COUNT = 500;

    private final Context context;
    /** The scanned local songs' store, as player songs. */
    private final LocalDatabase localDatabase = new LocalDatabase();
    /** The local songs as last read, or null until read. */
    private ArrayList<SongInfo> localSongs;
    private FolderInfo importFolder;

    protected SpecialFolderManager(Context context) {
        super(context);
        this.context = context;
    }

    public LocalDatabase getLocalDatabase() {
        return localDatabase;
    }

    public static void programStart(Context context) {
        AppContainer.setInstance(new SpecialFolderManager(context.getApplicationContext() != null ? context.getApplicationContext() : context), SLOT);
    }

    private static SpecialFolderManager instance() {
        return (SpecialFolderManager) AppContainer.getInstance(SLOT);
    }

    // ---- the special folders ----

    private static FolderInfo createFolder(long uin, long id, String name) {
        FolderInfo folder = new FolderInfo();
        folder.setUin(uin);
        folder.setId(id);
        folder.setName(name);
        folder.setDirType(FolderInfo.DIR_TYPE_LOCAL);
        folder.setType(FolderInfo.TYPE_CONSTANT);
        return folder;
    }

    /** A folder standing for the local songs. */
    public static FolderInfo createLocalFolder() {
        return createFolder(0L, LOCAL_FOLDER_ID, "本地歌曲");
    }

    public static long getDownloadFolderId() {
        return DOWNLOAD_FOLDER_ID;
    }

    public static FolderInfo getDownloadFolder() {
        FolderInfo folder = createFolder(1L, DOWNLOAD_FOLDER_ID, "我的下载");
        SpecialFolderManager manager = instance();
        if (manager != null) {
            folder.setCount(manager.getDownloadSongs().size());
        }
        return folder;
    }

    /** The folder of the songs imported into the app's own import directory. */
    public static FolderInfo getImportFolder() {
        SpecialFolderManager manager = instance();
        if (manager == null) {
            return createFolder(0L, IMPORT_FOLDER_ID, "导入歌曲");
        }
        if (manager.importFolder == null) {
            manager.reloadImportFolder();
        }
        return manager.importFolder;
    }

    /** Reads the import folder's song count again. */
    public void reloadImportFolder() {
        FolderInfo folder = createFolder(0L, IMPORT_FOLDER_ID, "导入歌曲");
        List<com.tencent.qqmusic.business.song.SongKey> keys = new UserDBAdapter().queryFolderSongKeys(String.valueOf(0), IMPORT_FOLDER_ID);
        folder.setCount(keys == null ? 0 : keys.size());
        importFolder = folder;
    }

    public FolderInfo getRecentFolder() {
        com.tencent.qqmusic.common.pojo.FolderInfo recent = RecentPlayListHelper.getInstance().getRecentFolderInfo();
        FolderInfo folder = createFolder(RECENT_FOLDER_ID, RECENT_FOLDER_ID, recent.getName());
        folder.setCount(getRecentSongs(false).size());
        return folder;
    }

    public int getRecentMaxCount() {
        return RECENT_MAX_COUNT;
    }

    // ---- songs ----

    private static ArrayList<SongInfo> toPlayer(List<com.tencent.qqmusic.openapisdk.model.SongInfo> songs) {
        ArrayList<SongInfo> list = new ArrayList<>();
        if (songs != null) {
            for (com.tencent.qqmusic.openapisdk.model.SongInfo song : songs) {
                list.add(SdkSongInfoConverterKt.toPlayerSongInfo(song));
            }
        }
        return list;
    }

    private synchronized ArrayList<SongInfo> localSongs() {
        if (localSongs == null) {
            localSongs = toPlayer(LocalSongManager.getInstance().getScanAndDownloadSongs());
        }
        return localSongs;
    }

    /** Reads the local songs again (after a scan or a change). */
    public void refreshLocalSongs() {
        ArrayList<SongInfo> songs = toPlayer(LocalSongManager.getInstance().getScanAndDownloadSongs());
        synchronized (this) {
            localSongs = songs;
        }
    }

    public ArrayList<SongInfo> getDownloadSongs() {
        return toPlayer(LocalSongManager.getInstance().getLocalSongsByType(LocalItemType.getTYPE_DOWNLOAD()));
    }

    private static final Comparator<SongInfo> BY_NAME = new Comparator<SongInfo>() {
        @Override
        public int compare(SongInfo a, SongInfo b) {
            return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
        }
    };

    /** The local songs, by name when byName is set, else newest first. */
    public ArrayList<SongInfo> getAllSongs(boolean byName) {
        ArrayList<SongInfo> songs = new ArrayList<>(localSongs());
        if (byName) {
            Collections.sort(songs, BY_NAME);
        }
        return songs;
    }

    /** The local songs by name, ascending or descending. */
    public ArrayList<SongInfo> getLocalSongs(boolean ascending) {
        ArrayList<SongInfo> songs = getAllSongs(true);
        if (!ascending) {
            Collections.reverse(songs);
        }
        return songs;
    }

    /** The local songs; without showMissing, those whose file is gone are left out. */
    public ArrayList<SongInfo> queryAllSongs(boolean showMissing) {
        ArrayList<SongInfo> songs = new ArrayList<>();
        for (SongInfo song : localSongs()) {
            if (showMissing || fileExists(song.getFilePath())) {
                songs.add(song);
            }
        }
        return songs;
    }

    public int queryAllSongCount(boolean showMissing) {
        return queryAllSongs(showMissing).size();
    }

    /** The number of local songs; scannedOnly leaves the downloaded ones out. */
    public int getLocalSongCount(boolean scannedOnly) {
        if (scannedOnly) {
            return LocalSongManager.getInstance().getLocalSongsByType(LocalItemType.getTYPE_SCAN()).size();
        }
        return localSongs().size();
    }

    public int getSongCount(boolean scannedOnly) {
        return getLocalSongCount(scannedOnly);
    }

    private static String keyOf(SongInfo song, int kind) {
        switch (kind) {
            case KEY_SINGER:
                return song.getSinger();
            case KEY_ALBUM:
                return song.getAlbum();
            case KEY_FOLDER:
                return song.getFilePath() == null ? null : new File(song.getFilePath()).getParent();
            default:
                return null;
        }
    }

    /** The local songs of one singer, album or folder (kind 1, 2 or 3). */
    public ArrayList<SongInfo> getSongsByKey(int kind, String key) {
        ArrayList<SongInfo> songs = new ArrayList<>();
        if (key == null) {
            return songs;
        }
        for (SongInfo song : localSongs()) {
            if (key.equals(keyOf(song, kind))) {
                songs.add(song);
            }
        }
        return songs;
    }

    public ArrayList<SongInfo> getSongsByType(int kind, String key) {
        return getSongsByKey(kind, key);
    }

    public ArrayList<SongInfo> querySongs(int kind, String key) {
        return getSongsByKey(kind, key);
    }

    public int querySongCount(int kind, String key) {
        return getSongsByKey(kind, key).size();
    }

    public int getSongCount(int kind, String key) {
        return getSongsByKey(kind, key).size();
    }

    /** Each singer, album or folder of the local songs with its song count; by name when byName. */
    private Map<String, Integer> countBy(int kind, boolean byName) {
        Map<String, Integer> counts = byName ? new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER)
                : new LinkedHashMap<String, Integer>();
        for (SongInfo song : localSongs()) {
            String key = keyOf(song, kind);
            if (!TextUtils.isEmpty(key)) {
                Integer count = counts.get(key);
                counts.put(key, count == null ? 1 : count + 1);
            }
        }
        return counts;
    }

    public Map<String, Integer> getSingerMap(boolean byName) {
        return countBy(KEY_SINGER, byName);
    }

    public Map<String, Integer> getAlbumMap(boolean byName) {
        return countBy(KEY_ALBUM, byName);
    }

    public Map<String, Integer> getFolderMap() {
        return countBy(KEY_FOLDER, true);
    }

    // ---- one song ----

    public SongInfo findSongInfo(long id, int type) {
        for (SongInfo song : localSongs()) {
            if (song.getId() == id && song.getType() == type) {
                return song;
            }
        }
        return null;
    }

    /**
     * The local song standing for song: the same song, else (with byFile) one of the same file.
     */
    public SongInfo findLocalSong(SongInfo song, boolean byFile) {
        if (song == null) {
            return null;
        }
        for (SongInfo local : localSongs()) {
            if (local.equals(song) || (byFile && song.getFilePath() != null && song.getFilePath().equals(local.getFilePath()))) {
                return local;
            }
        }
        return null;
    }

    public boolean containsLocalSong(SongInfo song) {
        return findLocalSong(song, false) != null;
    }

    public boolean isInFolder(SongInfo song) {
        return containsLocalSong(song);
    }

    private static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The path of the song's file on the device (its own, else its local copy's); existing only when mustExist. */
    public String getLocalFilePath(SongInfo song, boolean mustExist) {
        if (song == null) {
            return null;
        }
        String path = song.getFilePath();
        if (TextUtils.isEmpty(path)) {
            SongInfo local = findLocalSong(song, false);
            path = local != null ? local.getFilePath() : null;
        }
        if (mustExist && !fileExists(path)) {
            return null;
        }
        return path;
    }

    public String getLocalPath(SongInfo song, boolean mustExist) {
        return getLocalFilePath(song, mustExist);
    }

    /** The path of the song's downloaded file; existing only when mustExist. */
    public String getOfflineFilePath(SongInfo song, boolean mustExist) {
        if (song == null) {
            return null;
        }
        for (SongInfo download : getDownloadSongs()) {
            if (download.equals(song)) {
                String path = download.getFilePath();
                return mustExist && !fileExists(path) ? null : path;
            }
        }
        return null;
    }

    public String getOfflinePath(SongInfo song, boolean mustExist) {
        return getOfflineFilePath(song, mustExist);
    }

    /** The name of the song's downloaded file; existing only when mustExist. */
    public String getDownloadFileName(SongInfo song, boolean mustExist) {
        String path = getOfflineFilePath(song, mustExist);
        return path == null ? null : new File(path).getName();
    }

    public boolean hasLocalFile(SongInfo song) {
        return getLocalFilePath(song, true) != null;
    }

    public boolean isLocalSong(SongInfo song) {
        return hasLocalFile(song);
    }

    public boolean isSongAvailable(SongInfo song) {
        return hasLocalFile(song);
    }

    public boolean hasOfflineFile(SongInfo song) {
        return getOfflineFilePath(song, true) != null;
    }

    public boolean isOfflineSong(SongInfo song) {
        return hasOfflineFile(song);
    }

    public boolean isSongDownloaded(SongInfo song) {
        return hasOfflineFile(song);
    }

    public boolean isDownloaded(SongInfo song) {
        return containsDownloadSong(song);
    }

    public boolean containsDownloadSong(SongInfo song) {
        return song != null && getDownloadSongs().contains(song);
    }

    public boolean isFavorite(SongInfo song) {
        return song != null && MyFavManager.getInstance().isSongFavorite(MusicPlayUtil.toSdkSongInfo(song));
    }

    // ---- downloads ----

    /**
     * The song's download started (true) or ended, done or taken off (false); an ended one may
     * have changed the local songs, which are read again.
     */
    public void setDownloadState(SongInfo song, boolean downloadingNow) {
        if (song != null && !downloadingNow) {
            refreshLocalSongs();
        }
    }

    /** A finished download joins the local songs. */
    public void addDownloadSong(SongInfo song) {
        if (song == null) {
            return;
        }
        List<com.tencent.qqmusic.openapisdk.model.SongInfo> songs = new ArrayList<>();
        songs.add(MusicPlayUtil.toSdkSongInfo(song));
        LocalSongDBHelper.insertSongs(songs);
        refreshLocalSongs();
    }

    /** Links the song to the folder of that id (a special folder's songs, such as the downloads). */
    public boolean addSongToFolder(long folderId, SongInfo song) {
        if (song == null) {
            return false;
        }
        List<SongInfo> songs = new ArrayList<>();
        songs.add(song);
        UserDataManager.saveSongRow(song);
        return UserDBAdapter.insertFolderSongs(String.valueOf(folderId == DOWNLOAD_FOLDER_ID ? 1 : 0), folderId, songs);
    }

    public boolean removeDownloadSong(SongInfo song, boolean deleteFile) {
        if (song == null) {
            return false;
        }
        UserDBAdapter.deleteFolderSong(String.valueOf(1), DOWNLOAD_FOLDER_ID, song.getId(), song.getType());
        return removeSong(song, deleteFile);
    }

    // ---- deleting ----

    /** Takes the song off the local songs, and its file off the device when deleteFile is set. */
    public boolean removeSong(SongInfo song, boolean deleteFile) {
        if (song == null) {
            return false;
        }
        SongInfo local = findLocalSong(song, true);
        boolean removed = LocalMediaScanManager.getInstance().deleteLocalSong(
                MusicPlayUtil.toSdkSongInfo(local != null ? local : song), deleteFile);
        refreshLocalSongs();
        return removed;
    }

    /** As removeSong; notify tells the app the local songs changed. */
    public boolean deleteLocalSong(SongInfo song, boolean deleteFile, boolean fromBundle, boolean notify) {
        boolean removed = removeSong(song, deleteFile);
        if (notify) {
            notifyLocalSongsChanged();
        }
        return removed;
    }

    public boolean deleteSong(SongInfo song, boolean deleteFile, boolean fromBundle, boolean notify) {
        return deleteLocalSong(song, deleteFile, fromBundle, notify);
    }

    public void notifyLocalSongsChanged() {
        refreshLocalSongs();
        context.sendBroadcast(new Intent(BroadcastActions.ACTION_LOCAL_MUSIC_CHANGED));
    }

    // ---- the scan ----

    public void onScanStopped() {
        MLog.i(TAG, "scan stopped");
        refreshLocalSongs();
    }

    public void onAutoScanFinished() {
        MLog.i(TAG, "auto scan finished");
        notifyLocalSongsChanged();
    }

    // ---- recently played ----

    /** The songs played lately, newest first; auto lets the list be read from storage when empty. */
    public ArrayList<SongInfo> getRecentSongs(boolean auto) {
        return toPlayer(RecentPlayListHelper.getInstance().getRecentPlayingList(auto));
    }

    public boolean deleteRecentSongs(FolderInfo folder, List<SongInfo> songs) {
        if (songs == null || songs.isEmpty()) {
            return false;
        }
        List<com.tencent.qqmusic.openapisdk.model.SongInfo> list = new ArrayList<>();
        for (SongInfo song : songs) {
            list.add(MusicPlayUtil.toSdkSongInfo(song));
        }
        return RecentPlayListHelper.getInstance().deleteSongListFromRecentPlay(list);
    }

    /** Takes the song out of the recently played songs or, for another folder, out of that list. */
    public boolean removeSongFromFolder(FolderInfo folder, SongInfo song) {
        if (folder == null || song == null) {
            return false;
        }
        if (folder.getId() == RECENT_FOLDER_ID) {
            List<SongInfo> songs = new ArrayList<>();
            songs.add(song);
            return deleteRecentSongs(folder, songs);
        }
        return ((UserDataManager) AppContainer.getInstance(UserDataManager.SLOT)).removeSongFromFolder(folder, song);
    }

    public boolean deleteSongFromFolder(FolderInfo folder, SongInfo song) {
        return removeSongFromFolder(folder, song);
    }
}
