/*
 * Keeps an in-memory list of recently played songs, newest first and capped at 500, backed by
 * RecentDbAdapter, and saves or restores the state of the last playing list in a folder record.
 * Inserts from other threads go through a private HandlerThread: insertSongToRecentPlayingList
 * queues message 10001, whose handler runs insertSongToRecentListSync, which loads the list and
 * queues 10002, whose handler runs topRecentSong to move the song to the front, persist it and
 * notify listeners. Saving and clearing the last playing params also run as handler messages, so
 * they stay in order with inserts. The shared state is recentSongList, used under the instance
 * monitor by topRecentSong, getRecentPlayingList and updateRecentSong, and two folder records,
 * each loaded lazily under its own lock. Most methods first test a bit in SwordSwitches.switches4
 * and, when it is set and SwordProxy reports the call as supported, return the proxy result
 * instead of running their own body.
 */
package com.tencent.qqmusiccar.v2.data.recentplay;

import android.content.ContentValues;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.module.common.exception.IncorrectProcessException;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListImpl;
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.userdata.SpecialFolderManager;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.business.userdata.config.SpecialFolderConfig;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.RecentPlayFolderAdapter;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.RecentPlayFolderSongAdapter;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.RecentPlayFolderTable;
import com.tencent.qqmusiccar.v2.business.userdata.sp.RecentPlayPreference;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccar.v3.db.RecentDbAdapter;
import com.tencent.qqmusiccar.v3.heal.HealViewModel;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.music.ExtraInfo;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Instances come only from getInstance, because the private constructor starts a new handler
 * thread each time it runs.
 */
public class RecentPlayListHelper  {
    /**
     * Counts the songs handled by insertSongToRecentListSync; only the fifth one checks whether
     * the application context is null and logs an error. Only the handler thread writes it.
     */
    private int insertCount = 0;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile RecentPlayListHelper instance;
    /**
     * Cached folder record for the last playing list, loaded by loadLastPlayingFolder under
     * folderLock. saveLastPlayingListParams and clearLastPlayingListParams change this object in
     * place.
     */
    private volatile FolderInfo lastPlayingFolder = null;
    /**
     * Copy of the last playing folder taken before its id changes; its database record is deleted
     * after the new state is written, and clearLastPlayingListParams resets it to null.
     */
    private volatile FolderInfo preLastPlayingFolder = null;
    private final Object folderLock = new Object();
    /**
     * Folder record for the recent play list, loaded once by getRecentFolderInfo under
     * recentFolderLock and not reloaded afterwards.
     */
    private volatile FolderInfo recentFolder = null;
    private final Object recentFolderLock = new Object();
    /**
     * Null until the first load. A CopyOnWriteArrayList lets callers on other threads read or copy
     * it while the handler thread changes it, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<SongInfo> recentSongList = null;

    /**
     * Bound to the looper of the helper's own thread, so every message and posted Runnable runs
     * there one at a time, in the order queued.
     */
    @NotNull
    private final Handler handler;

    /**
     * Dispatches the message codes this class sends to the matching private method on the handler
     * thread.
     */
    class RecentPlayHandler extends Handler {
        RecentPlayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the switch bit is set and the proxy takes the message, none of the cases below
            // run.
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[373] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 36586).isSupported) {
                return;
            }
            if (msg == null) {
                return;
            }

            int what = msg.what;
            Object o = msg.obj;

            // arg1 carries the isPlaying flag from insertSongToRecentPlayingList as 1 or 0; a
            // message whose obj is not a SongInfo is dropped.
            if (what == 10001) {
                if (o instanceof SongInfo) {
                    boolean isFromGet = msg.arg1 > 0;
                    insertSongToRecentListSync((SongInfo) o, isFromGet);
                }
            } else if (what == 10002) {
                if (o instanceof SongInfo) {
                    topRecentSong((SongInfo) o);
                }
            } else if (what == 10010) {
                clearLastPlayingListParams();
            } else if (what == 10012) {
                saveLastPlayingListParams(true);
            } else if (what == 10011) {
                saveLastPlayingListParams(false);
            }
        }
    }

    private RecentPlayListHelper() {
        // start must run before getLooper, which blocks until the new thread has set up its
        // looper.
        HandlerThread handlerThread = new HandlerThread("RecentPlayListHelper_HandlerThread");
        handlerThread.start();
        handler = new RecentPlayHandler(handlerThread.getLooper());
    }


    /**
     * Runs on the caller's thread and empties only the in-memory list; the rows kept by
     * RecentDbAdapter are left as they are.
     */
    public void onLogout() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[357] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36462).isSupported) {
            return;
        }
        // recentSongList is null if nothing has loaded it yet, in which case there is nothing to
        // clear.
        if (recentSongList != null) {
            MLog.d(TAG, "[onLogout] clear recent playing list");
            recentSongList.clear();
        }

        HealViewModel.Companion.getInstance().clearHistory();
    }

    /**
     * Returns at once; the reload runs later on the handler thread, after any messages already
     * queued.
     */
    public void refreshRecentPlayList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[357] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36463).isSupported) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[357] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 36458).isSupported) {
                    return;
                }
                // loadDefaultRecentSongs returns null when there is no recent folder, and that
                // case becomes an empty list below.
                List<SongInfo> songList = loadDefaultRecentSongs();
                if (recentSongList != null) {
                    // Clearing and refilling keeps the same list object, but a reader on another
                    // thread can see it empty between these two calls.
                    recentSongList.clear();
                    recentSongList.addAll(songList == null ? new CopyOnWriteArrayList<>() : songList);
                } else {
                    recentSongList = songList == null ? new CopyOnWriteArrayList<>() : new CopyOnWriteArrayList<>(songList);
                }

                // Listeners are told the data changed only after the list has been replaced.
                RecentPlayFolderTable.notifyRecentDataChange(3);
                SimpleRecentPlayListManager.getInstance().notifyRecentDataChanged(-2);
            }
        });
    }

    public void handleSaveStateChanged(boolean save) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[361] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(save, this, 36490).isSupported) {
            return;
        }
    }

    /**
     * Returns true as soon as the message is queued; the result of the later topRecentSong call is
     * not reported back.
     */
    public boolean sendTopRecentSongMessage(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[359] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, this, 36480);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        Message msg = handler.obtainMessage(10002);
        msg.obj = song;
        msg.sendToTarget();
        return true;
    }

    /**
     * Synchronized on the instance, the same monitor used by getRecentPlayingList and
     * updateRecentSong; the call to getRecentPlayingList below re-enters it on the same thread.
     * Returns false when the list is null or any step throws.
     */
    public synchronized boolean topRecentSong(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[360] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, this, 36481);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // getRecentPlayingList returns a copy, so remove(i) below shrinks only this copy,
            // while removeSongFromRecentList drops each match from the live recentSongList.
            List<SongInfo> recentPlayingList = getRecentPlayingList(false);
            if (recentPlayingList != null) {
                FolderInfo folderInfo = getRecentFolderInfo();
                if (recentPlayingList.contains(song)) {   //已存在最近播放列表
                    MLog.i(TAG,
                            "[insertSongToRecentPlayingList] already in recent list");
                    int removeSongNumber = 0;
                    int i = 0;
                    // Every entry equal to the song is removed, and i is not increased after a
                    // removal because the next entry has moved into slot i. Example: [A, B, A]
                    // with song A: i=0 removes A giving [B, A], B at i=0 is kept, i=1 removes A
                    // giving [B], so removeSongNumber is 2.
                    while (i < recentPlayingList.size()) {
                        if (song.equals(recentPlayingList.get(i))) {
                            removeSongNumber++;
                            removeSongFromRecentList(recentPlayingList.remove(i));
                            continue;
                        }
                        i++;
                    }
                    MLog.i(TAG, "insertSongToRecentPlayingList = " + song.getSongId() + " "
                            + song.getSongTypeInner() + " " + song.getSongName() + ":"
                            + song.getFilePath() + " removeSongNumber = " + removeSongNumber);
                    // If removals emptied the live list, removeSongFromRecentList has already
                    // reloaded it from the database.
                    if (recentSongList.isEmpty()) {
                        recentSongList.add(song);
                    } else {
                        // A reload may have put the song back in, so its first occurrence is
                        // removed before it is placed at index 0.
                        recentSongList.remove(song);
                        recentSongList.add(0, song);
                    }
                    // Drops entries from the tail until at most 500 remain; with 501 entries only
                    // the oldest one goes. This matches the 500 limit used when loading.
                    while (recentSongList.size() > 500) {
                        recentSongList.remove(recentSongList.size() - 1);
                    }
                    // The database write comes after the memory change, in both branches.
                    RecentDbAdapter.addToRecent(song);
                } else {
                    MLog.i(TAG,
                            "[insertSongToRecentPlayingListAsync]: not in recent list");
                    ExtraInfo extraInfo = PlayExtraInfoManager.INSTANCE.getExtraInfo(song);
                    if (extraInfo != null) {
                        if (extraInfo.isInsertedSong()) {
                            FolderInfo insertedFolder = extraInfo.getFolderInfo();
                            if (insertedFolder != null && insertedFolder.getFolderType() != -1
                                    && insertedFolder.getFolderType() != -3
                                    && insertedFolder.getFolderType() != 1
                                    && insertedFolder.getFolderType() != 2
                                    && insertedFolder.getFolderType() != 3) {
                                insertedFolder.getFolderType();
                            }
                        } else {
                            if (MusicPlayerHelper.getInstance().getPlayListType() != 1
                                    && MusicPlayerHelper.getInstance().getPlayListType() != 2) {
                                MusicPlayerHelper.getInstance().getPlayListType();
                            }
                        }
                    }
                    // New songs go to index 0, so the list stays newest first.
                    if (recentSongList.isEmpty()) {
                        recentSongList.add(song);
                    } else {
                        recentSongList.add(0, song);
                    }
                    while (recentSongList.size() > 500) {
                        recentSongList.remove(recentSongList.size() - 1);
                    }
                    RecentDbAdapter.addToRecent(song);
                }

                List<SongInfo> songInfo = new ArrayList<SongInfo>();
                songInfo.add(song);

                // Listeners are notified before the folder row below is updated.
                RecentPlayFolderTable.notifyRecentDataChange(1);
                MLog.i(TAG,
                        "[topRecentPlayingSong]: MusicProcess.weakMainEnv().notifyRecentPlaySongChange() finish");

                // The folder's song type is set from the size of the copied list and the stored
                // count from the size of the live list, then both are written through
                // updateUserFolder.
                folderInfo.setSongType(recentPlayingList.size());
                ContentValues values = new ContentValues();
                values.put("count", recentSongList.size());
                RecentPlayFolderAdapter.updateUserFolder(folderInfo, values);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            MLog.e(TAG,
                    "topRecentPlayingSongAsync exception.", e);
        }

        return false;
    }

    /**
     * 重新加载最近播放列表
     */
    public void updateAllRecentUin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[357] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36461).isSupported) {
            return;
        }
        // Only a logged-in user has the folder song rows cleared; the reload below is queued in
        // both cases.
        if (UserHelper.isLoggedIn()) {
            int cnt = RecentPlayFolderSongAdapter.clearFolderSong();
            MLog.i(TAG, "[updateAllRecentUin]: updateAllRecentUin，"
                    + " count = " + cnt);
        }
        // 重新加载一次歌单
        refreshRecentPlayList();

    }

    public void saveRecentSongs(List<SongInfo> songs) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[360] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(songs, this, 36488).isSupported) {
            return;
        }
        // A null or empty list causes no database call.
        if (songs == null || songs.isEmpty()) {
            return;
        }
        RecentDbAdapter.updateSongInfo(songs);
    }

    /**
     * 更新最近播放列表数据
     */
    public void updateRecentSong(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[359] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(song, this, 36478).isSupported) {
            return;
        }
        // Guarded by the helper's own lock, which topRecentSong and getRecentPlayingList also hold.
        // indexOf relies on SongInfo.equals, so the replacement must compare equal to the stored
        // entry.
        synchronized (this) {
            if (recentSongList != null) {
                // indexOf returns -1 when no stored entry matches, and then nothing changes; set
                // keeps the list size and position.
                int index = recentSongList.indexOf(song);
                if (index > -1 && index < recentSongList.size()) {
                    recentSongList.set(index, song);
                }
            }
        }
    }

    public void requestRecentListRefresh() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[360] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36485).isSupported) {
            return;
        }
        // Removing pending 10010 messages first leaves at most one queued, so several requests
        // close together clear only once.
        handler.removeMessages(10010);
        handler.sendEmptyMessage(10010);
    }

    /**
     * 清空最近播放列表
     */
    public void clearRecentPlayList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[358] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36472).isSupported) {
            return;
        }
        // Runs on the caller's thread and empties only memory; a later getRecentPlayingList call
        // reloads from the database because the list is empty.
        if (null != recentSongList) {
            MLog.i(TAG, "clearRecentPlayList" + recentSongList.size());
            recentSongList.clear();
        }
    }

    /**
     * 删除最近播放列表中 歌单
     */
    public boolean deleteSongListFromRecentPlay(List<SongInfo> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[358] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songList, this, 36465);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns false only for a null or empty list; otherwise true, even when a step below
        // throws and is logged.
        if (songList == null || songList.size() == 0) {
            return false;
        }
        MLog.i(TAG, "[deleteSongListFromRecentPlay] " + songList.size());
        try {
            // Memory is updated before the database, so an exception in the database call leaves
            // the songs already gone from the in-memory list.
            removeSongsFromRecentList(songList);
            RecentDbAdapter.deleteFromRecent(songList);

        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return true;
    }

    /**
     * 删除指定的歌单中的歌曲
     */
    public boolean deleteSongsFromFolder(FolderInfo folderInfo, List<SongInfo> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[358] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{folderInfo, songList}, this, 36466);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns false if the folder or the list is missing or empty; otherwise true, whatever
        // happens below.
        if (folderInfo == null || songList == null || songList.size() == 0) {
            return false;
        }
        MLog.i(TAG, "[deleteSongListFromRecentPlay] " + songList.size());
        try {
            // For id -3 the whole folder record is deleted and songList is not used; for id -6 the
            // songs are removed from memory and the database; any other id changes nothing.
            if (folderInfo.getId() == -3L) {
                RecentPlayFolderAdapter.deleteRecentPlayFolder(folderInfo);
            } else if (folderInfo.getId() == -6L) {
                int deleteNum = removeSongsFromRecentList(songList);
                MLog.i(TAG, "[deleteSongListFromRecentPlay] deleteNum:" + deleteNum);

                if (UserHelper.isLoggedIn()) {
                    UserHelper.getUin();
                } else {
                    String.valueOf(-6);
                }
                RecentDbAdapter.deleteFromRecent(songList);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return true;
    }

    public FolderInfo getLastPlayingFolder() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[360] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36483);
            if (result.isSupported) {
                return (FolderInfo) result.result;
            }
        }

        // Returns the cached folder record, loading or creating it on first use.
        return loadLastPlayingFolder();
    }

    public List<SongInfo> getFolderSongs(String sortBy) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[360] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(sortBy, this, 36487);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Stays null when loadLastPlayingFolder gives no folder, and callers must handle a null
        // result.
        List<SongInfo> folderSongList = null;
        FolderInfo folderInfo = loadLastPlayingFolder();
        if (folderInfo != null) {
            // A version code of 100 selects the recent play songs for the logged-in uin; any other
            // value reads the folder's own songs under owner key "-3", ordered by sortBy.
            if (folderInfo.getVersionCode() == 100) {
                folderSongList = RecentPlayFolderAdapter.getRecentPlaySongs(UserHelper.getLoginUin());
            } else {
                folderSongList = RecentPlayFolderAdapter.getFolderSongsOrdered(
                        String.valueOf(-3), folderInfo.getId(), sortBy);
            }
        }
        return folderSongList;
    }
    /**
     * 获取上次退出时的播放信息
     */
    public LastPlayingListParams getLastPlayingListParams() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[361] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36492);
            if (result.isSupported) {
                return (LastPlayingListParams) result.result;
            }
        }
        // Starts empty and is filled only when a folder is found, so an early return or a failure
        // still gives an empty list.
        MusicPlayListImpl musicPlayList = new MusicPlayListImpl();
        FolderInfo lastPlayFolder = null;
        List<SongInfo> songList;
        int lastPos = -1;
        try {
            // The stored params are handed out once: after the flag is set below, nothing in this
            // class sets it back to false, and later calls return an empty list with position -1.
            boolean hasUsed = RecentPlayPreference.INSTANCE.getBoolean(KEY_HAS_GET_LAST_PLAYLIST, false);
            if (hasUsed) {
                MLog.i(TAG, "getLastPlayingListParams not use");
                return new LastPlayingListParams(musicPlayList, -1, -1);
            }

            lastPlayFolder = getLastPlayingFolder();
            final long ts = System.currentTimeMillis();
            songList = getFolderSongs("lastPlaylist");
            if (songList == null) {
                songList = new ArrayList<SongInfo>();
            }
            // The start position is looked up by song id first, then by song name, then taken from
            // the folder's song type field, unless ProgramState.skipLastPlayPosition is set.
            lastPos = findLastPlaySongPos(songList, RecentPlayPreference.INSTANCE.getLastPlaySongId());

            if (lastPos == -1) {
                lastPos = findLastPlaySongPosWithName(songList, RecentPlayPreference.INSTANCE.
                        getLastPlaylistSongPlayName());
            }
            if (lastPos == -1 && lastPlayFolder != null && !ProgramState.skipLastPlayPosition) {
                lastPos = lastPlayFolder.getSongType();
            }
            MLog.v(TAG, "getLastPlayingListParams getLastList cost: " + (
                    System.currentTimeMillis() - ts));
            // 判定下位置
            if (lastPos < 0 || lastPos >= songList.size()) {
                // Any position outside the list becomes 0. Example: 10 songs, id and name not
                // found, stored song type 12, so lastPos ends as 0.
                lastPos = 0;
            }
            int lastPlayListSize = songList.size();
            if (lastPlayFolder != null) {
                // After the clamp above this holds only for an empty list, where lastPos is 0 and
                // size is 0, and then seekOnResume is turned off.
                if (lastPos >= songList.size()) {
                    SpecialFolderManager.seekOnResume = false;
                }
                // The folder's version code is used as the list type and its id as the list id,
                // matching what saveLastPlayingListParams stores.
                musicPlayList.reset(lastPlayFolder.getId(),
                        lastPlayFolder.getVersionCode(), songList);
            }
            MLog.w(TAG, "getLastPlayingListParams lastPlayListSize = "
                    + lastPlayListSize + ", lastpos = " + lastPos
                    + "listType = " + musicPlayList.getType() + "listId:" + musicPlayList.getListId());
            // Marked as used before the clear is queued, so a second call sees the flag even if
            // the clear has not run yet.
            RecentPlayPreference.INSTANCE.putBoolean(KEY_HAS_GET_LAST_PLAYLIST, true);


            // Clearing the saved params right after they are read makes them usable once. It runs
            // on the handler thread, in order with any queued saves.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[373] & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 36585).isSupported) {
                        return;
                    }
                    clearLastPlayingListParams();
                }
            });
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        // The third argument is always -1 here and in the early return above.
        return new LastPlayingListParams(musicPlayList, lastPos, -1);
    }

    public FolderInfo getRecentFolderInfo() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[359] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36475);
            if (result.isSupported) {
                return (FolderInfo) result.result;
            }
        }
        // Double-checked locking on a volatile field: the database is read at most once unless the
        // first read returns null, in which case a default folder is created and written.
        if (recentFolder == null) {
            synchronized (recentFolderLock) {
                if (recentFolder == null) {
                    recentFolder = RecentPlayFolderAdapter.getPrePlayFolder();
                    if (recentFolder == null) {
                        // The default record is written through updateUserFolder so that the next
                        // start finds it with getPrePlayFolder.
                        recentFolder = SpecialFolderConfig.createRecentPlayFolderInfo();
                        ContentValues values = RecentPlayFolderAdapter.toContentValues(
                                recentFolder);
                        RecentPlayFolderAdapter.updateUserFolder(recentFolder, values);
                    }
                }
            }
        }

        return recentFolder;
    }

    /**
     * The auto flag only reaches the proxy; the body does not read it.
     */
    public synchronized List<SongInfo> getRecentPlayingList(boolean auto) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[358] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(auto, this, 36468);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // An empty list counts as not loaded, so while the database has no recent songs every call
        // reads it again.
        if (recentSongList == null || recentSongList.size() == 0) {
            List<SongInfo> songList = loadDefaultRecentSongs();
            if (songList != null) {
                // The loaded list is copied into a new CopyOnWriteArrayList, replacing the field,
                // not the old object.
                recentSongList = new CopyOnWriteArrayList<>(songList);
            } else {
                recentSongList = new CopyOnWriteArrayList<>();
            }

            MLog.i(TAG, "[getRecentPlayingList]: " + recentSongList.size());
        }

        if (recentSongList != null) {
            // Callers get a snapshot, so changes they make do not reach recentSongList.
            return new ArrayList<SongInfo>(recentSongList);

        }

        return new ArrayList<SongInfo>();
    }

    /**
     * 尝试插入到最近播放列表（异步）
     *
     */
    public boolean insertSongToRecentPlayingList(SongInfo song, boolean isPlaying) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[359] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(
                    new Object[]{song, isPlaying}, this, 36477);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Only a null song returns false; the skipped kinds below return true, the same as a
        // queued song.
        if (song == null) {
            MLog.i(TAG, "[insertSongToRecentPlayingList]: we do not insert null song to recent play list");
            return false;
        }

        // 有声书和播客不加入最近播放歌曲列表
        if (song.isLongAudioSong()) {
            MLog
                    .i(TAG, "[insertSongToRecentPlayingList]: we do not insert long audio and podcast to recent song list"
                            + song.getSongId());
            return true;
        }

        // Songs that isSurroundSound reports as true are left out of the recent list.
        if (SongInfoExtKt.isSurroundSound(song)) {
            MLog.i(TAG, "[insertSongToRecentPlayingList]: we do not insert surround sound 5.1 to recent play list."
                    + song.getSongId());
            return true;
        }

        // The work moves to the handler thread; this call does not wait for it.
        Message msg = handler.obtainMessage(10001);
        msg.obj = song;
        msg.arg1 = isPlaying ? 1 : 0;
        msg.sendToTarget();
        return true;
    }

    /**
     * 记录下歌曲被插入到最近播放列表中
     */
    private boolean insertSongToRecentListSync(@NonNull SongInfo song, boolean isFromPlaying) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[359] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(
                    new Object[]{song, isFromPlaying}, this, 36479);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A song carrying a trace is replaced by a copy with an empty trace, so the stored entry
        // has no trace and the caller's object is left unchanged.
        if (!TextUtils.isEmpty(song.getTrace())) {
            song = copySong(song);
        }
        // 有声书不加入最近播放歌曲列表
        if (song.isListenBook()) {
            MLog.i(TAG, "[insertSongToRecentPlayingListAsync]: not insert long audio to recent song list");
            return false;
        }

        // The pre-increment makes the check run exactly on the fifth call, not on every call after
        // it.
        if (5 == ++insertCount && MusicApplication.getContext() == null) {
            MLog.e(TAG,
                    "insertSongToRecentPlayingList() ERROR:context is null!");
        }


        // Loading here means the list is in memory before topRecentSong runs; that call happens in
        // a later message on this same thread, after anything already queued.
        List<SongInfo> recentPlayingList = getRecentPlayingList(false);
        if (recentPlayingList != null) {
            sendTopRecentSongMessage(song);
            return true;
        }
        return false;
    }

    public static SongInfo copySong(@NonNull SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[359] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, null, 36476);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }
        // The copy comes from newCopyWithTmpKey and then has its trace cleared, so only the copy
        // is changed.
        SongInfo newSong = song.newCopyWithTmpKey("");
        newSong.setTrace("");
        return newSong;
    }

    /**
     * 从内存中的最近播放列表移除歌曲
     */
    private boolean removeSongFromRecentList(SongInfo songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[359] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songList, this, 36473);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Removes only the first entry equal to the argument and returns whether one was found.
        boolean isDeleted = false;
        if (recentSongList != null && recentSongList.size() > 0) {
            isDeleted = recentSongList.remove(songList);
        }
        // If the list is missing or now empty, getRecentPlayingList reloads it from the database,
        // so the song can come back if it is still stored there.
        if (recentSongList == null || recentSongList.size() == 0) {
            getRecentPlayingList(false);
        }

        return isDeleted;
    }

    private int removeSongsFromRecentList(List<SongInfo> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[359] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songList, this, 36474);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Walks the input from the end and counts each input song still found in the list.
        // Example: input [A, B], list holds only B, so deleteNum is 1. Each remove drops one
        // occurrence, so an input song stored twice loses only one copy.
        int deleteNum = 0;
        if (recentSongList != null && recentSongList.size() > 0) {
            for (int i = songList.size() - 1; i >= 0; --i) {
                SongInfo song = songList.get(i);
                if (recentSongList.contains(song)) {
                    try {
                        recentSongList.remove(song);
                    } catch (Exception e) {
                    }
                    deleteNum++;
                }
            }
        }
        return deleteNum;
    }

    private List<SongInfo> loadDefaultRecentSongs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[358] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36470);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // The 500 limit matches the trim in topRecentSong, so a reload never brings back more than
        // the list keeps.
        return loadRecentSongs(500);     //最多加载500首
    }

    @Nullable
    private List<SongInfo> loadRecentSongs(int limit) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[358] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(limit, this, 36471);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Returns null when there is no recent folder, and null or empty when the database has no
        // rows.
        List<SongInfo> songs = null;
        FolderInfo folderInfo = getRecentFolderInfo();
        if (folderInfo != null) {
            songs = RecentDbAdapter.getAllRecent(limit);
            // No stored songs resets the read timestamp to 0 and requests a cloud sync.
            if (songs == null || songs.isEmpty()) {
                RecentPlayPreference.INSTANCE.setRecentSongReadTimestamp(0L);
                RecentPlaySyncCloudManager.INSTANCE.requestSync();
            }
        }

        return songs;
    }

    /**
     * 生成歌曲与播放附加信息的列表；同一首歌重复出现时，去掉插播的那一份
     */
    private ArrayList<Pair<SongInfo, ExtraInfo>> buildSongExtraInfoPairs(@NonNull List<SongInfo> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[361] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songList, this, 36489);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // Pairs are in the same order as songList, and the extra info for each song is looked up
        // once here.
        ArrayList<Pair<SongInfo, ExtraInfo>> pairs = new ArrayList<>(songList.size());
        HashSet<Pair<Object, Object>> duplicateKeys = new HashSet<>();
        HashSet<Pair<Object, Object>> seenKeys = new HashSet<>(songList.size());
        for (SongInfo song : songList) {
            // Songs count as the same when both song id and internal song type match.
            Pair<Object, Object> key = new Pair<Object, Object>(song.getSongId(), song.getSongTypeInner());
            if (seenKeys.contains(key)) {
                duplicateKeys.add(key);
            } else {
                seenKeys.add(key);
            }
            pairs.add(new Pair<>(song, PlayExtraInfoManager.INSTANCE.getExtraInfo(song)));
        }
        // For each duplicated key, only the first pair whose extra info marks it as inserted is
        // removed, because the key is taken out of duplicateKeys once it is found. Example: [A
        // normal, B, A inserted] gives [A normal, B]; if both A entries are inserted, only the
        // first goes.
        if (!duplicateKeys.isEmpty()) {
            List<Pair<SongInfo, ExtraInfo>> insertedPairs = new ArrayList<>();
            for (Pair<SongInfo, ExtraInfo> pair : pairs) {
                Pair<Object, Object> key = new Pair<Object, Object>(pair.first.getSongId(),
                        pair.first.getSongTypeInner());
                if (duplicateKeys.contains(key)) {
                    ExtraInfo extraInfo = pair.second;
                    if (extraInfo != null && extraInfo.isInsertedSong()) {
                        duplicateKeys.remove(key);
                        insertedPairs.add(pair);
                    }
                }
            }
            if (!insertedPairs.isEmpty()) {
                // removeAll matches by Pair.equals, which compares both members, so any other pair
                // equal to a removed one is dropped too.
                pairs.removeAll(insertedPairs);
            }
        }
        return pairs;
    }

    private int findLastPlaySongPos(List<SongInfo> songList, long lastPlaySongId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[361] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(
                    new Object[]{songList, lastPlaySongId}, this, 36493);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        MLog.i(TAG, "findLastPlaySongPos lastPlaySongID = " + lastPlaySongId);
        // Returns -1 for a null or empty list, and also when no id matches.
        if (songList == null || songList.isEmpty()) {
            MLog.e(TAG, "findLastPlaySongPos songs is null or empty");
            return -1;
        }

        // The first song with a matching id wins, even if the id appears more than once.
        for (int i = 0, size = songList.size(); i < size; i++) {
            long songId = songList.get(i).getSongId();
            if (songId == lastPlaySongId) {
                MLog.i(TAG, "findLastPlaySongPos index = " + i);
                return i;
            }
        }
        MLog.e(TAG, "findLastPlaySongPos not found");
        return -1;
    }

    private int findLastPlaySongPosWithName(List<SongInfo> songList, String lastPlaySongName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[361] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(
                    new Object[]{songList, lastPlaySongName}, this, 36494);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        MLog.i(TAG, "findLastPlaySongPosWithName lastPlaySongID = " + lastPlaySongName);
        if (songList == null || songList.isEmpty()) {
            MLog.e(TAG, "findLastPlaySongPosWithName songs is null or empty");
            return -1;
        }
        // Names are compared exactly with equals, and the first match is returned; -1 when none
        // matches.
        for (int i = 0, size = songList.size(); i < size; i++) {
            String songName = songList.get(i).getSongName();
            if (songName.equals(lastPlaySongName)) {
                MLog.i(TAG, "findLastPlaySongPosWithName index = " + i);
                return i;
            }
        }
        MLog.e(TAG, "findLastPlaySongPosWithName not found");
        return -1;
    }

    private void saveLastPlayingListParams(boolean needSongList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[361] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(needSongList, this, 36491).isSupported) {
            return;
        }
        MLog.i(TAG, "saveLastPlayingListParams... isSaveFolderInfoOnly: " + needSongList);
        final long s = System.currentTimeMillis();
        try {
            // Nothing is saved while the player service is not connected.
            if (!QQMusicServiceProxyHelper.isServiceConnected()) {
                return;
            }

            // When this is the cached lastPlayingFolder, the setters below change the cache
            // directly, even on the path that writes nothing to the database.
            FolderInfo folderInfo = loadLastPlayingFolder();
            if (folderInfo == null) {
                folderInfo = SpecialFolderConfig.createPlayRecordFolderInfo();
            }
            ContentValues values = new ContentValues();

            // The copy keeps the folder's old id so its record can be deleted if the id changes
            // below.
            FolderInfo oldFolderInfo = new FolderInfo();
            oldFolderInfo.updateFrom(folderInfo);

            int listType = MusicPlayerHelper.getInstance().getPlayListType();
            long listId = MusicPlayerHelper.getInstance().getPlayListId();
            int playPos = MusicPlayerHelper.getInstance().getPlayPosition2();
            long lastPlayTime = MusicPlayerHelper.getInstance().getCurrentPlayTime2();
            long lastPlaySongDuration = MusicPlayerHelper.getInstance().getPlayDuration();
            SongInfo playSong = MusicPlayerHelper.getInstance().getPlaySong();

            long lastPlaySongId;
            String lastPlaySongName;
            String singerName;
            if (playSong != null) {
                lastPlaySongId = playSong.getSongId();
                lastPlaySongName = playSong.getSongName();
                singerName = playSong.getSingerName();
            } else {
                lastPlaySongId = -1L;
                lastPlaySongName = null;
                singerName = null;
            }
            QQPlayerPreferences.getInstance().setLastPlaylistSongInfo(lastPlayTime, lastPlaySongDuration);

            // The song name, singer and id of the current song go to preferences, which
            // getLastPlayingListParams reads to find the start position; with no song the id is -1
            // and the names are null.
            RecentPlayPreference.INSTANCE.saveLastPlay(lastPlaySongName, singerName, lastPlaySongId,
                    -1, listId);

            long folderId = folderInfo.getId();
            // The player's list id becomes the folder id only when it is nonzero and the list type
            // is neither 100 nor 1; otherwise the id is 0. Example: type 5 with list id 123 gives
            // 123, type 100 gives 0.
            if (listId != 0 && listType != 100 && listType != 1) {
                folderId = listId;
            } else {
                folderId = 0L;
            }
            folderInfo.setId(folderId);
            folderInfo.setVersionCode(listType);
            // The play position is stored in the song type field, which getLastPlayingListParams
            // reads back as a fallback start position.
            folderInfo.setSongType(playPos);

            // A changed id marks the old record for deletion after the new row is written.
            if (oldFolderInfo.getId() != folderInfo.getId()) {
                preLastPlayingFolder = oldFolderInfo;
            }


            MLog.i(TAG,
                    "saveLastPlayingListParams1 playFocus = " + playPos
                            + ",lastPlayTime = " + lastPlayTime
                            + ",lastPlaySongDuration = " + lastPlaySongDuration + "," +
                            "listType = " + listType + " lastPlaySongID:"+ lastPlaySongId +
                            " lastPlaySongName:" + (playSong != null ? playSong.getSongName() : "null") + " lastPlaySongQuality: " + (-1));

            // The database is written only when needSongList is false: first the songs with their
            // extra info, then the folder row, then the old record is deleted.
            if (!needSongList) {
                List<SongInfo> playList = MusicPlayerHelper.getInstance().getPlayListSongs();
                MLog.i(TAG, "[saveLastPlayingListParams] save lastPlayingSongs: "
                        + (playList == null ? 0 : playList.size()));
                if (playList != null && playList.size() > 0) {
                    // An empty or null play list leaves the stored songs as they were but still
                    // updates the folder row.
                    RecentPlayFolderAdapter.saveSongsToFolder(folderInfo, buildSongExtraInfoPairs(playList));
                }
                MLog.i(TAG, "[saveLastPlayingListParams] update lastPlayingFolder..: " + folderId);
                // The row keeps the play position in count and the list type in foldertype, the
                // same values set on the folder object above.
                values.put("count", playPos);
                values.put("foldertype", listType);
                values.put("exten2", "1");

                if (listType == 5) {
                    MusicPlayerHelper.getInstance().getPlayList();
                }

                values.put("folderid", folderId);

                RecentPlayFolderAdapter.updateUserFolder(folderInfo, values);

                // preLastPlayingFolder is not reset here, so a later save deletes that record
                // again if nothing has changed the field.
                if (preLastPlayingFolder != null) {
                    MLog.i(TAG,
                            "[saveLastPlayingListParams] delete pre lastPlayingFolder..: " + preLastPlayingFolder.getId());
                    RecentPlayFolderAdapter.deleteRecentPlayFolder(preLastPlayingFolder);
                }
            }

            final long e = System.currentTimeMillis();
            final long cost = e - s;
            MLog.i(TAG, "saveLastPlayingListParams FINISH! " + "cost: " + cost);
        } catch (Exception e2) {
            MLog.e(TAG, "saveLastPlayingListParams exception.", e2);
        }
    }

    /**
     * Runs on the handler thread from message 10010 and from the Runnable posted by
     * getLastPlayingListParams.
     */
    private void clearLastPlayingListParams() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[360] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36486).isSupported) {
            return;
        }
        // Empties only the in-memory recent list; the database rows stay.
        this.clearRecentPlayList();

        // Resets the stored last song so neither the id nor the name lookup in
        // getLastPlayingListParams can match.
        RecentPlayPreference.INSTANCE.saveLastPlay(null, null, 0L, -1,
                0L);

        FolderInfo lastFolderInfo = loadLastPlayingFolder();
        // The record as it was before the reset is copied so it can be deleted after the folder is
        // rewritten.
        preLastPlayingFolder = new FolderInfo();
        preLastPlayingFolder.updateFrom(lastFolderInfo);
        lastFolderInfo.setSongType(0);
        // The cached folder is turned back into an empty record: id -3, version code 0, position
        // 0, written with an empty name.
        lastFolderInfo.setId(-3L);
        ContentValues values = new ContentValues();
        values.put("count", 0);
        values.put("foldertype", 0);
        lastFolderInfo.setVersionCode(0);
        values.put("foldername", "");
        values.put("exten2", "0");
        values.put("folderid", -3);
        RecentPlayFolderAdapter.updateUserFolder(lastFolderInfo, values);

        if (preLastPlayingFolder != null) {
            MLog.i(TAG,
                    "[clearLastPlayingListParamsLogic] delete pre lastPlayingFolder..: " + preLastPlayingFolder.getId());
            // After deletion the field is set to null, so the next save does not delete this
            // record again.
            RecentPlayFolderAdapter.deleteRecentPlayFolder(preLastPlayingFolder);
        }
        preLastPlayingFolder = null;
    }

    private FolderInfo loadLastPlayingFolder() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[360] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36482);
            if (result.isSupported) {
                return (FolderInfo) result.result;
            }
        }
        // Double-checked locking on a volatile field: the database is read only while the cache is
        // null, and a missing record is created with version code 0 and written at once.
        if (lastPlayingFolder == null) {
            synchronized (folderLock) {
                if (lastPlayingFolder == null
                        || (lastPlayingFolder.getOwnerKey().equals(String.valueOf(-3)) &&
                        (lastPlayingFolder.getId() == -3L && lastPlayingFolder.getVersionCode() == 0))) {
                    lastPlayingFolder = RecentPlayFolderAdapter.getRecentPlayFolder();

                    if (lastPlayingFolder == null) {
                        lastPlayingFolder = SpecialFolderConfig.createPlayRecordFolderInfo();
                        lastPlayingFolder.setVersionCode(0);
                        RecentPlayFolderAdapter.updateUserFolder(lastPlayingFolder,
                                RecentPlayFolderAdapter.toContentValues(lastPlayingFolder));
                    }
                }
            }
        }
        return lastPlayingFolder;
    }

    /**
     * Preferences key for the flag that makes getLastPlayingListParams hand out the saved params
     * only once.
     */
    private static final String KEY_HAS_GET_LAST_PLAYLIST = "KEY_HAS_GET_LAST_PLAYLIST";

    private static final String TAG = "RecentPlayListHelper";

    /**
     * Throws IncorrectProcessException when called outside the main process; otherwise creates the
     * single instance on first use with double-checked locking.
     */
    public static RecentPlayListHelper getInstance() throws IncorrectProcessException {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[357] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 36460);
            if (result.isSupported) {
                return (RecentPlayListHelper) result.result;
            }
        }
        if (!ProcessUtil.isMainProcess(UtilContext.getContext())) {
            throw new IncorrectProcessException(
                    "RecentPlayListHelper can not be called from process other than playerProcess");
        }
        if (instance == null) {
            synchronized (RecentPlayListHelper.class) {
                if (instance == null) {
                    instance = new RecentPlayListHelper();
                }
            }
        }
        return instance;
    }
}
