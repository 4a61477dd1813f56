package com.tencent.qqmusicpad.business.userdata;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.qqmusic.business.song.SongKey;
import com.tencent.qqmusic.common.db.table.music.SongTable;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccar.business.userdata.MyFavManager;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter;
import com.tencent.qqmusiccar.v2.data.song.SdkSongInfoConverterKt;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.userdata.listener.IFavorManagerNotify;
import com.tencent.qqmusicpad.common.pojo.FolderDesTags;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's data on the pad, kept in slot 40 of the AppContainer: the user's own song
 * lists (rows of the user database's folder tables, as the car's lists are, with their songs
 * linked there by id and type), the favourite songs (the car's favourites manager) and the list of
 * downloaded songs (a special folder of SpecialFolderManager). Result codes of the add calls: 0
 * done, 1 failed, 2 the user's list limit reached. The lists are kept on the device: the upload
 * flag of the add calls marks a list as changed (its update flag), no server is asked here.
 */
public class UserDataManager implements FavorManager {
    public static final int SLOT = 40;
    private static final String TAG = "UserDataManager";

    /** The folder type of the user's own lists in the folder table. */
    private static final int FOLDER_TYPE_SELF = FolderInfo.DIR_TYPE_CLOUD_USERSELF;

    private final List<IFavorManagerNotify> notifies = new CopyOnWriteArrayList<>();
    /** Each folder's songs once read or changed, by folder id. */
    private final Map<Long, ArrayList<SongInfo>> folderSongs = new HashMap<>();
    /** The folder whose songs were asked for last: the list the user has open. */
    private FolderInfo currentFolder;
    /** The favourite songs' count when first asked, from which the new ones are counted. */
    private int startFavorCount = -1;

    public static void programStart(Context context) {
        AppContainer.setInstance(new UserDataManager(), SLOT);
    }

    private static String uin() {
        return UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();
    }

    // ---- favourites ----

    public boolean isFavor(long songId) {
        return MyFavManager.getInstance().containsSongId(songId);
    }

    public boolean isFavorSong(long songId) {
        return isFavor(songId);
    }

    public boolean isFavorite(long songId) {
        return isFavor(songId);
    }

    /** The number of the user's favourite songs. */
    public int getFavorCount() {
        return MyFavManager.getInstance().getFavSongs().size();
    }

    /** The favourite songs added since the count was first asked. */
    public int getNewFavorCount() {
        int count = getFavorCount();
        if (startFavorCount < 0) {
            startFavorCount = count;
        }
        return count - startFavorCount;
    }

    /** 0 when the song is added to the favourites. */
    public int addFavor(SongInfo song) {
        return song == null ? 1 : MyFavManager.getInstance().addFavSong(MusicPlayUtil.toSdkSongInfo(song));
    }

    public int addFavorSong(SongInfo song) {
        return addFavor(song);
    }

    public int addFavorite(SongInfo song) {
        return addFavor(song);
    }

    public boolean deleteFavor(SongInfo song) {
        return song != null && MyFavManager.getInstance().deleteFavSong(MusicPlayUtil.toSdkSongInfo(song));
    }

    public boolean deleteFavorSong(SongInfo song) {
        return deleteFavor(song);
    }

    public boolean removeFavorite(SongInfo song) {
        return deleteFavor(song);
    }

    // ---- listeners ----

    public void registerNotify(IFavorManagerNotify notify) {
        if (notify != null && !notifies.contains(notify)) {
            notifies.add(notify);
        }
    }

    public void unregisterNotify(IFavorManagerNotify notify) {
        notifies.remove(notify);
    }

    public void addFavorNotify(IFavorManagerNotify notify) {
        registerNotify(notify);
    }

    public void removeFavorNotify(IFavorManagerNotify notify) {
        unregisterNotify(notify);
    }

    public void addFavorManagerNotify(IFavorManagerNotify notify) {
        registerNotify(notify);
    }

    public void removeFavorManagerNotify(IFavorManagerNotify notify) {
        unregisterNotify(notify);
    }

    @Override
    public void addListener(IFavorManagerNotify listener) {
        registerNotify(listener);
    }

    @Override
    public void removeListener(IFavorManagerNotify listener) {
        unregisterNotify(listener);
    }

    private void notifyFolders() {
        for (IFavorManagerNotify notify : notifies) {
            notify.notifyFolders(true);
        }
    }

    private void notifyFolder(long folderId) {
        for (IFavorManagerNotify notify : notifies) {
            notify.notifyFolder(folderId);
        }
    }

    // ---- folders ----

    /** The user's own song lists, in their stored order. */
    public ArrayList<FolderInfo> getFolderList(long uin) {
        ArrayList<FolderInfo> folders = new ArrayList<>();
        List<com.tencent.qqmusic.common.pojo.FolderInfo> rows = UserDBAdapter.queryFolders(String.valueOf(uin), FOLDER_TYPE_SELF);
        if (rows != null) {
            for (com.tencent.qqmusic.common.pojo.FolderInfo row : rows) {
                folders.add(toPad(row, uin));
            }
        }
        return folders;
    }

    public ArrayList<FolderInfo> getUserFolders(long uin) {
        return getFolderList(uin);
    }

    @Override
    public ArrayList<FolderInfo> getFolders(long uin) {
        return getFolderList(uin);
    }

    /** The signed-in user's song list of the id given, or null. */
    public FolderInfo getFolder(long folderId) {
        for (FolderInfo folder : getFolderList(com.tencent.qqmusicpad.business.user.UserManager.parseUin(uin()))) {
            if (folder.getId() == folderId) {
                return folder;
            }
        }
        return null;
    }

    /** Tells the listeners to read the user's lists (from the database, where they are kept). */
    public void loadFolders() {
        notifyFolders();
    }

    public boolean hasFolderNamed(String name) {
        return findFolder(name) != null;
    }

    private FolderInfo findFolder(String name) {
        String uin = uin();
        if (name == null || TextUtils.isEmpty(uin) || !TextUtils.isDigitsOnly(uin)) {
            return null;
        }
        for (FolderInfo folder : getFolderList(Long.parseLong(uin))) {
            if (name.equals(folder.getName())) {
                return folder;
            }
        }
        return null;
    }

    /**
     * Makes a new list named name holding songs (may be null) with the cover picUrl (may be null);
     * 0 when made, 2 when the user has as many lists as allowed, 1 otherwise. With upload set the
     * list is marked as changed (its update flag).
     */
    public int addFolder(String name, ArrayList<SongInfo> songs, boolean upload, String picUrl) {
        String uin = uin();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uin) || !TextUtils.isDigitsOnly(uin)) {
            return 1;
        }
        ArrayList<FolderInfo> folders = getFolderList(Long.parseLong(uin));
        if (folders.size() >= maxFolders()) {
            return 2;
        }
        FolderInfo folder = new FolderInfo();
        folder.setUin(Long.parseLong(uin));
        folder.setId(System.currentTimeMillis());
        folder.setName(name);
        folder.setDirType(FOLDER_TYPE_SELF);
        folder.setPosition(folders.size());
        folder.setTimeTag(System.currentTimeMillis());
        folder.setUpdate(upload ? FolderInfo.FOLDER_FLAG_ADD : FolderInfo.FOLDER_FLAG_NOMAL);
        if (picUrl != null) {
            folder.setPicUrl(picUrl);
        }
        if (!UserDBAdapter.upsertFolder(toCar(folder))) {
            return 1;
        }
        if (songs != null && !songs.isEmpty() && addSongsToFolder(folder, songs, upload) != 0) {
            return 1;
        }
        notifyFolders();
        return 0;
    }

    public int addSongsToNewFolder(String name, ArrayList<SongInfo> songs, boolean upload, String picUrl) {
        return addFolder(name, songs, upload, picUrl);
    }

    /** Adds songs to the list named name, making it first when the user has none of that name. */
    public int addSongsToFolder(String name, ArrayList<SongInfo> songs, boolean upload, String picUrl) {
        FolderInfo folder = findFolder(name);
        if (folder == null) {
            return addFolder(name, songs, upload, picUrl);
        }
        return addSongsToFolder(folder, songs, upload);
    }

    public int addSongToFolder(FolderInfo folder, SongInfo song) {
        ArrayList<SongInfo> songs = new ArrayList<>();
        songs.add(song);
        return addSongsToFolder(folder, songs, false);
    }

    /** Adds the songs the list doesn't hold yet; 2 when the list would go past the song limit. */
    public int addSongsToFolder(FolderInfo folder, ArrayList<SongInfo> songs, boolean upload) {
        if (folder == null || songs == null) {
            return 1;
        }
        ArrayList<SongInfo> held = songsOf(folder, false);
        ArrayList<SongInfo> added = new ArrayList<>();
        for (SongInfo song : songs) {
            if (song != null && !held.contains(song) && !added.contains(song)) {
                added.add(song);
            }
        }
        if (held.size() + added.size() > maxSongs()) {
            return 2;
        }
        for (SongInfo song : added) {
            saveSongRow(song);
        }
        if (!added.isEmpty() && !UserDBAdapter.insertFolderSongs(uinOf(folder), folder.getId(), added)) {
            return 1;
        }
        held.addAll(added);
        folder.setCount(held.size());
        if (upload) {
            folder.setUpdate(FolderInfo.FOLDER_FLAG_ADD);
        }
        UserDBAdapter.upsertFolder(toCar(folder));
        notifyFolder(folder.getId());
        return 0;
    }

    /**
     * Whether songCount songs may go into a list: 2 when the user already has as many lists as
     * allowed (unless they go into an existing list), 3 when they are more than a list may hold
     * (a larger account allows more), 4 when they may.
     */
    public int checkAddResult(int songCount, boolean existingFolder) {
        String uin = uin();
        if (!existingFolder && !TextUtils.isEmpty(uin) && TextUtils.isDigitsOnly(uin)
                && getFolderList(Long.parseLong(uin)).size() >= maxFolders()) {
            return 2;
        }
        if (songCount > maxSongs()) {
            return 3;
        }
        return 4;
    }

    /** The user's limits as the server gave them, else the app's user data limits (UniteConfig). */
    private static int maxFolders() {
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        return user != null && user.getMaxFolderNum() > 0 ? user.getMaxFolderNum()
                : UniteConfig.instance.getUserDataMaxConfig().getMaxSelfFolderNum();
    }

    private static int maxSongs() {
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        return user != null ? user.getMaxSongNum()
                : UniteConfig.instance.getUserDataMaxConfig().getMaxSelfFolderSongNum();
    }

    @Override
    public boolean deleteFolder(FolderInfo folder) {
        if (folder == null) {
            return false;
        }
        boolean deleted = UserDBAdapter.deleteUserFolder(uinOf(folder), folder.getId(), FOLDER_TYPE_SELF);
        synchronized (folderSongs) {
            folderSongs.remove(folder.getId());
        }
        if (currentFolder != null && currentFolder.getId() == folder.getId()) {
            currentFolder = null;
        }
        for (IFavorManagerNotify notify : notifies) {
            notify.notifyDeleteFolder(folder.getId());
        }
        return deleted;
    }

    /**
     * Renames the list (name), sets its cover (picUrl) and its tags where given; with upload set
     * the list is marked as changed (its update flag).
     */
    public void updateFolder(FolderInfo folder, String name, ArrayList<FolderDesTags> tags, String picUrl, boolean upload) {
        if (folder == null) {
            return;
        }
        if (name != null) {
            folder.setName(name);
        }
        if (picUrl != null) {
            folder.setPicUrl(picUrl);
        }
        if (upload) {
            folder.setUpdate(FolderInfo.FOLDER_FLAG_ADD);
        }
        com.tencent.qqmusic.common.pojo.FolderInfo row = toCar(folder);
        if (tags != null) {
            StringBuilder text = new StringBuilder();
            for (FolderDesTags tag : tags) {
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(tag.getTagName());
            }
            row.setTags(text.toString());
        }
        UserDBAdapter.upsertFolder(row);
        notifyFolder(folder.getId());
    }

    public FolderInfo getCurrentFolder() {
        return currentFolder;
    }

    // ---- folder songs ----

    /**
     * The list's songs in the order they were added; reload reads them from the database again.
     * The list becomes the current one.
     */
    public ArrayList<SongInfo> getFolderSongs(FolderInfo folder, boolean reload) {
        if (folder == null) {
            return new ArrayList<>();
        }
        currentFolder = folder;
        return songsOf(folder, reload);
    }

    private ArrayList<SongInfo> songsOf(FolderInfo folder, boolean reload) {
        synchronized (folderSongs) {
            ArrayList<SongInfo> songs = folderSongs.get(folder.getId());
            if (songs == null || reload) {
                songs = readFolderSongs(uinOf(folder), folder.getId());
                folderSongs.put(folder.getId(), songs);
            }
            return songs;
        }
    }

    /**
     * Keeps the song's row in the song table (the columns the local scan writes), so that the
     * folder's songs, which the folder song table only links by id and type, read back.
     */
    static void saveSongRow(SongInfo song) {
        ContentValues values = new ContentValues();
        values.put("id", song.getId());
        values.put("type", song.getType());
        values.put("name", song.getName());
        values.put("singername", song.getSinger());
        values.put("albumname", song.getAlbum());
        values.put("file", song.getFilePath());
        SongTable.insertOrUpdate(values, song.getId(), song.getType());
    }

    private static ArrayList<SongInfo> readFolderSongs(String uin, long folderId) {
        List<SongKey> keys = new UserDBAdapter().queryFolderSongKeys(uin, folderId);
        if (keys == null || keys.isEmpty()) {
            return new ArrayList<>();
        }
        List<Pair<Long, Integer>> ids = new ArrayList<>();
        for (SongKey key : keys) {
            ids.add(new Pair<>(key.songId, key.songType));
        }
        ArrayList<SongInfo> songs = new ArrayList<>();
        List<com.tencent.qqmusic.openapisdk.model.SongInfo> rows = SongTable.getSongInfos(ids);
        if (rows != null) {
            for (com.tencent.qqmusic.openapisdk.model.SongInfo row : rows) {
                songs.add(SdkSongInfoConverterKt.toPlayerSongInfo(row));
            }
        }
        return songs;
    }

    public boolean isSongInFolder(long folderId, long songId) {
        synchronized (folderSongs) {
            ArrayList<SongInfo> songs = folderSongs.get(folderId);
            if (songs == null) {
                songs = readFolderSongs(uin(), folderId);
                folderSongs.put(folderId, songs);
            }
            for (SongInfo song : songs) {
                if (song.getId() == songId) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean removeSongFromFolder(FolderInfo folder, SongInfo song) {
        if (folder == null || song == null) {
            return false;
        }
        boolean removed = UserDBAdapter.deleteFolderSong(uinOf(folder), folder.getId(), song.getId(), song.getType());
        ArrayList<SongInfo> songs = songsOf(folder, false);
        songs.remove(song);
        folder.setCount(songs.size());
        UserDBAdapter.upsertFolder(toCar(folder));
        notifyFolder(folder.getId());
        return removed;
    }

    public boolean deleteFolderSong(FolderInfo folder, SongInfo song) {
        return removeSongFromFolder(folder, song);
    }

    public boolean deleteFolderSongs(FolderInfo folder, List<SongInfo> songs) {
        if (folder == null || songs == null || songs.isEmpty()) {
            return false;
        }
        List<SongKey> keys = new ArrayList<>();
        for (SongInfo song : songs) {
            keys.add(new SongKey(song.getId(), song.getType()));
        }
        boolean removed = new UserDBAdapter().deleteFolderSongs(uinOf(folder), folder.getId(), keys);
        ArrayList<SongInfo> held = songsOf(folder, false);
        held.removeAll(songs);
        folder.setCount(held.size());
        UserDBAdapter.upsertFolder(toCar(folder));
        notifyFolder(folder.getId());
        return removed;
    }

    // ---- downloads ----

    /** The downloaded songs, in the download folder of SpecialFolderManager. */
    public ArrayList<SongInfo> getDownloadSongs() {
        return new ArrayList<>(songsOf(SpecialFolderManager.getDownloadFolder(), false));
    }

    /** Keeps a downloaded song in the download folder; with notify set the listeners hear of it. */
    public void saveDownloadSong(SongInfo song, boolean notify) {
        FolderInfo folder = SpecialFolderManager.getDownloadFolder();
        ArrayList<SongInfo> songs = songsOf(folder, false);
        if (song == null || songs.contains(song)) {
            return;
        }
        List<SongInfo> one = new ArrayList<>();
        one.add(song);
        saveSongRow(song);
        if (UserDBAdapter.insertFolderSongs(uinOf(folder), folder.getId(), one)) {
            songs.add(song);
            if (notify) {
                notifyFolder(folder.getId());
            }
        }
    }

    // ---- counts of the special folders ----

    /** The number of local songs (SpecialFolderManager's); scannedOnly leaves the downloaded ones out. */
    public int getLocalSongCount(boolean scannedOnly) {
        return ((SpecialFolderManager) AppContainer.getInstance(SpecialFolderManager.SLOT)).getLocalSongCount(scannedOnly);
    }

    public int getRecentPlayCount() {
        return ((SpecialFolderManager) AppContainer.getInstance(SpecialFolderManager.SLOT)).getRecentSongs(false).size();
    }

    // ---- edit pages ----

    /** Drops the kept song lists, so an edit page reads each list from the database. */
    public void resetEditState() {
        synchronized (folderSongs) {
            folderSongs.clear();
        }
    }

    /** Writes the current list's state (count, cover, marks) to the database before it is edited. */
    public void saveUserData() {
        FolderInfo folder = currentFolder;
        if (folder != null && folder.getDirType() == FOLDER_TYPE_SELF) {
            UserDBAdapter.upsertFolder(toCar(folder));
        }
    }

    // ---- the pad's FolderInfo in the folder table ----

    /** The folder's owner key: its uin, also for the special (constant) folders, owners 0, 1 and -6; else the user's. */
    private static String uinOf(FolderInfo folder) {
        return folder.getUin() > 0 || folder.getType() == FolderInfo.TYPE_CONSTANT
                ? String.valueOf(folder.getUin()) : uin();
    }

    private static com.tencent.qqmusic.common.pojo.FolderInfo toCar(FolderInfo folder) {
        com.tencent.qqmusic.common.pojo.FolderInfo row = new com.tencent.qqmusic.common.pojo.FolderInfo();
        row.setOwnerKey(uinOf(folder));
        row.setId(folder.getId());
        row.setName(folder.getName());
        row.setTitleName(folder.getName());
        row.setFolderType(folder.getDirType());
        row.setDirType(folder.getDirType());
        row.setCount(folder.getCount());
        row.setDissId(folder.getDisstId());
        row.setPosition((int) folder.getPosition());
        row.setModifyTime(folder.getTimeTag());
        row.setPicUrl(folder.getPicUrl());
        row.setNickName(folder.getNickName());
        return row;
    }

    private static FolderInfo toPad(com.tencent.qqmusic.common.pojo.FolderInfo row, long uin) {
        FolderInfo folder = new FolderInfo();
        folder.setUin(uin);
        folder.setId(row.getId());
        folder.setName(row.getName());
        folder.setDirType(row.getDirType());
        folder.setCount(row.getCount());
        folder.setDisstId(row.getDissId());
        folder.setPosition(row.getPosition());
        folder.setTimeTag(row.getModifyTime());
        folder.setPicUrl(row.getPicUrl());
        folder.setNickName(row.getNickName());
        return folder;
    }
}
