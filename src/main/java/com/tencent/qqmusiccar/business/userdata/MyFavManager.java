/*
 * Keeps the signed-in user's favourite songs in memory, in a local database through
 * FavSongDBAdapter, and in step with the server. A server fetch starts in loadFavSongsFromServer
 * and returns through FavSongListCallback on a pool thread. It ends in processSongList, which
 * merges pending offline adds and deletes through handleOfflineSongList, swaps songList and
 * songIdSet under dbLock, and notifies listeners. Local adds and deletes go to the database, then
 * to WriteFolderSong, then to the cache, and the write results come back through the
 * IUserDataActionCallback methods, which roll back a failed change. Listen-book, podcast and
 * surround-sound items are handed to their own managers. lastUpdateTime and the loading flag tie
 * the two paths together so that a server list older than a local edit is dropped.
 */
package com.tencent.qqmusiccar.business.userdata;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.app.reciver.BroadcastSenderCenterForThird;
import com.tencent.qqmusiccar.business.listener.FavSongListListener;
import com.tencent.qqmusiccar.business.userdata.listener.IUserDataActionCallback;
import com.tencent.qqmusiccar.business.userdata.sync.SyncItemExtra;
import com.tencent.qqmusiccar.business.userdata.sync.WriteFolderSong;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccar.v2.network.jce.musicasset.SonglistResponse;
import com.tencent.qqmusiccar.v2.utils.ToastBuilder;
import com.tencent.qqmusiccar.v2.view.NoticeDialog;
import com.tencent.qqmusiccar.v2.viewmodel.surround.SurroundSoundCollectSongViewModel;
import com.tencent.qqmusiccar.v3.db.FavSongDBAdapter;
import com.tencent.qqmusiccar.v3.network.CommonSongListCallback;
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper;
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.MLogEx;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.Triple;
import kotlin.Unit;

/**
 * Obtained through getInstance. It is also the IUserDataActionCallback passed to its own
 * WriteFolderSong, so write outcomes arrive at onSongActionDone and onSongActionDoneWithCode.
 */
public class MyFavManager extends BaseUserDataManager implements IUserDataActionCallback {
    private static final String TAG = "MyFavManager";
    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully built
     * object.
     */
    private static volatile MyFavManager instance = null;
    /**
     * Surround-sound favourites live in this view model. checkFavSong asks it first, even before
     * the login check.
     */
    private final SurroundSoundCollectSongViewModel viewModel =
            SurroundSoundCollectSongViewModel.Companion.getInstance();

    /**
     * Holds the last argument given to addFavSong or deleteFavSong, stored before their null
     * checks.
     */
    private SongInfo lastSong = null;
    private WriteFolderSong writeFolderSong = null;
    /**
     * Stays true while a server fetch is in flight, and loadFavSongsFromServer sends nothing while
     * it is set. It is cleared in onError, when a response is discarded, and at the end of
     * processSongList.
     */
    private boolean loading = false;
    /**
     * Wall-clock milliseconds of the last local add or delete or the last applied server list.
     * FavSongListCallback drops any response whose request time is earlier.
     */
    private long lastUpdateTime = 0;
    /**
     * Holds song ids as decimal strings. String.valueOf(id) and id + "" produce the same key, so
     * both forms used below match.
     */
    private HashSet<String> songIdSet;
    /**
     * A lazily built copy for getSortedFavSongs, where null means it must be rebuilt.
     * processSongList, clearSongList(true) and clearFavCache reset it.
     */
    private List<SongInfo> sortedSongList = null;
    /**
     * The cached favourites. Local adds are prepended, so the newest entry is first; most writes
     * happen under dbLock.
     */
    private ArrayList<SongInfo> songList;
    /**
     * 歌曲添加/删除回调
     */
    private ArrayList<FavSongListListener> listeners = new ArrayList();
    private StringBuffer tempBuffer = new StringBuffer();

    /**
     * WriteFolderSong gets this object as its result callback, together with the base class's DB
     * adapter.
     */
    private MyFavManager() {
        writeFolderSong = new WriteFolderSong(this, getDbAdapter());
    }

    private WriteFolderSong getWriteFolderSong() {
        // When this switch bit is set and SwordProxy reports the call supported, the proxied
        // result is returned instead of running the body. Most methods below open with the same
        // guard.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[822] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40183);
            if (result.isSupported) {
                return (WriteFolderSong) result.result;
            }
        }

        // The object is recreated on demand only if it was dropped; the constructor already fills
        // it in.
        if (writeFolderSong == null) {
            writeFolderSong = new WriteFolderSong(this, getDbAdapter());
        }
        return writeFolderSong;
    }

    /**
     * Reconciles a freshly fetched server list with rows FavSongDBAdapter still holds as pending.
     * It edits songList in place so that processSongList caches the merged result. An exception is
     * logged, and any edits made before it are kept.
     */
    private void handleOfflineSongList(ArrayList<SongInfo> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[824] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(songList, this, 40198).isSupported) {
            return;
        }
        // A null list means nothing is merged, and the pending rows are left as they are.
        if (songList == null) {
            return;
        }

        try {
            // The code treats the three groups in turn: the second as offline adds to upload, the
            // first as stale rows to prune, and the third as offline deletes.
            Triple<List<SongInfo>, List<SongInfo>, List<SongInfo>> triple =
                    FavSongDBAdapter.getAllILikeByStatus();

            List<SongInfo> syncSongDeleteList;
            List<SongInfo> syncSongAddList = triple.getSecond();
            if (syncSongAddList != null) {
                if (!syncSongAddList.isEmpty()) {
                    MLogEx.obtainFolder()
                            .info(TAG, "handle offline add songlist, size: " +
                                    syncSongAddList.size());
                    List<SongInfo> filterAddedSongList = new ArrayList<>();
                    // The loop walks backwards so that remove(cur) on the same list only shifts
                    // entries that have already been visited.
                    for (int i = syncSongAddList.size() - 1; i >= 0; i--) {
                        SongInfo cur = syncSongAddList.get(i);
                        if (cur == null) {
                            continue;
                        }

                        // Membership uses SongInfo.equals. Example: pending adds are [A, B] and
                        // the server list holds B. Then filterAddedSongList is [A],
                        // syncSongAddList shrinks to [A], and songList becomes [A, server
                        // songs...].
                        if (songList.contains(cur) == false) {
                            filterAddedSongList.add(cur);
                        } else {
                            syncSongAddList.remove(cur);
                        }
                    }

                    if (!filterAddedSongList.isEmpty()) {
                        // The uin is read before the asynchronous write, so writeSongListResult
                        // updates rows for this account when the result arrives.
                        String uin = FavSongDBAdapter.getCurrentUin();
                        getWriteFolderSong().addSongs(null, filterAddedSongList,
                                (list, response) -> onSongListWritten(uin, new ArrayList<>(list), response));
                    }

                    // Only the adds the server lacks are left in syncSongAddList, and they go to
                    // the top of the merged list.
                    songList.addAll(0, syncSongAddList);

                    MLogEx.obtainFolder()
                            .info(TAG, "handle offline add songlist, offline: " +
                                    filterAddedSongList.size() +
                                    " ret song: " + songList.size());
                }
            }

            // Entries from triple.getFirst() (sync status 0) that the server list lacks are
            // deleted from the local favourites. Entries the server still has are only dropped
            // from the working list here.
            syncSongAddList = triple.getFirst();
            if (syncSongAddList != null) {
                if (!syncSongAddList.isEmpty()) {
                    MLogEx.obtainFolder()
                            .info(TAG, "handle offline add songlist, size: " +
                                    syncSongAddList.size());
                    List<SongInfo> filterDeletedSongList = new ArrayList<>();
                    for (int i = syncSongAddList.size() - 1; i >= 0; i--) {
                        SongInfo cur = syncSongAddList.get(i);
                        if (cur == null) {
                            continue;
                        }

                        if (songList.contains(cur) == false) {
                            filterDeletedSongList.add(cur);
                        } else {
                            syncSongAddList.remove(cur);
                        }
                    }

                    if (!filterDeletedSongList.isEmpty()) {
                        // Removes, in one batch, the rows whose songs are absent from the server
                        // list.
                        FavSongDBAdapter.deleteListFromILike(filterDeletedSongList);
                    }

                    MLogEx.obtainFolder()
                            .info(TAG, "handle offline add songlist, offline: " +
                                    filterDeletedSongList.size() +
                                    " ret song: " + songList.size());
                }
            }

            // Offline deletes the server still lists are hidden from the result at once. Every
            // offline delete is sent through removeSong.
            syncSongDeleteList = triple.getThird();
            if (syncSongDeleteList != null) {
                if (!syncSongDeleteList.isEmpty()) {
                    MLogEx.obtainFolder()
                            .info(TAG, "handle offline del songlist, size: " +
                                    syncSongDeleteList.size());
                    List<SongInfo> filterDeletedSongList = new ArrayList<>();
                    for (int i = syncSongDeleteList.size() - 1; i >= 0; i--) {
                        SongInfo cur = syncSongDeleteList.get(i);
                        if (cur == null) {
                            continue;
                        }

                        // remove drops only the first equal entry, so a song listed twice by the
                        // server keeps its other copy.
                        songList.remove(cur);
                        filterDeletedSongList.add(cur);
                    }

                    if (!filterDeletedSongList.isEmpty()) {
                        for (SongInfo info : filterDeletedSongList) {
                            getWriteFolderSong()
                                    .removeSong(FavSongDBAdapter.getCurrentUin(), info);
                        }
                    }

                    MLogEx.obtainFolder()
                            .info(TAG, "handle offline del songlist, offline: " +
                                    filterDeletedSongList.size() +
                                    " ret song: " + songList.size());
                }
            }
        } catch (Exception e) {
            // The error is logged without rethrowing, so processSongList continues with the
            // partially merged list.
            MLogEx.obtainFolder().errorWithMessage(TAG, "handleOfflineSongList exception.", e);
        }
    }

    /**
     * This is the callback target for the offline batch upload. It records the outcome through
     * writeSongListResult and returns null to the Kotlin caller.
     */
    private Unit onSongListWritten(String uin, List<SongInfo> list,
            SonglistResponse response) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[825] >> 6 & 1) > 0) {
            SwordProxyResult result =
                    SwordProxy.proxyMoreArgs(new Object[] {uin, list, response}, this, 40207);
            if (result.isSupported) {
                return (Unit) result.result;
            }
        }
        writeSongListResult(list, response, uin);
        return null;
    }

    /**
     * Tells each non-null listener in registration order. It is reached from addSongToCache while
     * dbLock is held, so listeners run inside that lock.
     */
    private void notifyAddFavSuccess(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[823] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(song, this, 40186).isSupported) {
            return;
        }
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i) != null) {
                    listeners.get(i).onAddFavSongSuc(song);
                }
            }
        }
    }

    /**
     * The delete counterpart of notifyAddFavSuccess, reached from removeSongFromCache while dbLock
     * is held.
     */
    private void notifyDeleteFavSuccess(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[823] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(song, this, 40189).isSupported) {
            return;
        }
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i) != null) {
                    listeners.get(i).onDeleteFavSongSuc(song);
                }
            }
        }
    }

    /**
     * Applies a server list. It merges offline changes, filters out podcast and listen-book items,
     * and replaces the cache and id set. It then persists the result, stamps lastUpdateTime,
     * notifies listeners, re-announces the playing song's state and finally clears loading.
     */
    private void processSongList(List<SongInfo> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[824] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(songList, this, 40196).isSupported) {
            return;
        }

        // Works on a copy, so the in-place merge in handleOfflineSongList never edits the caller's
        // list.
        ArrayList<SongInfo> tempSongList = new ArrayList<>(songList);
        MLog.d(TAG, "[onSuccessRefresh]:begin refresh:" + tempSongList.size());
        // The first three names are logged only when there are four or more songs.
        if (tempSongList.size() > 3) {
            SongInfo first = tempSongList.get(0);
            SongInfo second = tempSongList.get(1);
            SongInfo third = tempSongList.get(2);
            MLogEx.obtainFolder().info(TAG,
                    "[onRefreshIotTrackInfo] first: " + first.getSongName() +
                            " second: " + second.getSongName() + " third: " + third.getSongName());
        }
        MLogEx.obtainFolder()
                .info(TAG, "[onRefreshIotTrackInfo] songlist: " + tempSongList.size());
        // The merge runs before filtering, so merged offline adds also pass through the podcast
        // and listen-book filter below.
        handleOfflineSongList(tempSongList);
        int initSize = tempSongList.size();

        ArrayList<SongInfo> filterSongList = new ArrayList<>(initSize);
        HashSet<String> idSet = new HashSet<>(initSize);
        for (SongInfo current : tempSongList) {
            if (current == null) {
                continue;
            }
            // Podcasts and listen-book items stay out of the cache, the id set and the DB write.
            // isSongFavorite asks PodcastSyncManager and LongRadioSyncManager for those instead.
            if (current.isPodCast()) {
                MLog.i(TAG, "exclude podcast name = " + current.getSongName());
                continue;
            }
            if (current.isListenBook()) {
                MLog.i(TAG, "exclude LongAudioRadio name = " + current.getSongName());
                continue;
            }
            filterSongList.add(current);
            idSet.add(String.valueOf(current.getSongId()));
        }

        // The swap is done under dbLock, and songIdSet gets a new set rather than being cleared.
        // Nulling sortedSongList forces getSortedFavSongs to rebuild from the new contents.
        synchronized (dbLock) {
            if (this.songList == null) {
                this.songList = new ArrayList<>();
            }
            sortedSongList = null;
            this.songList.clear();
            this.songList.addAll(filterSongList);
            songIdSet = new HashSet<>();
            songIdSet.addAll(idSet);
        }
        // The DB write and listener calls happen outside the lock. Listeners receive the filtered
        // list, which holds the same entries as the cache.
        FavSongDBAdapter.addListToILike(filterSongList);
        // Any fetch requested before this moment will now be discarded by FavSongListCallback.
        lastUpdateTime = System.currentTimeMillis();

        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i) != null) {
                    listeners.get(i).onLoadFavSongSuc(filterSongList);
                }
            }
        }
        syncCurrentPlaySongFavState();
        // loading is cleared last, so isLoading stays true until listeners have been told.
        loading = false;
    }

    /**
     * Undoes a local change after the server rejected it, using SyncItemExtra's operation type to
     * choose the reverse action.
     */
    private void rollbackOperationWhenError(SyncItemExtra syncItem) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[823] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(syncItem, this, 40190).isSupported) {
            return;
        }
        // With no song there is nothing to undo, so it only logs.
        if (syncItem.getSongInfo() == null) {
            MLog.e(TAG, "rollbackOperationWhenError data error.");
            return;
        }

        MLog.i(TAG, "rollbackOperationWhenError opType: " + syncItem.getOperationType() +
                " songId: " + syncItem.getSongInfo().getSongId());
        // 同步失败，进行增量回滚
        switch (syncItem.getOperationType()) {
            // onSongActionDoneWithCode builds type 232 for a failed delete. The song is therefore
            // written back for that uin, re-cached, and reported to third parties as a favourite
            // again.
            case 232: {
                FavSongDBAdapter.addToILikeWithUin(syncItem.getSongInfo(), syncItem.getUin(), true);

                addSongToCache(syncItem.getSongInfo());
                syncFavStateToThird(syncItem.getSongInfo(), true);
                break;
            }
            // Type 231 comes from a failed add. The row for that uin is removed, the song leaves
            // the cache, and third parties see it as not favourite.
            case 231: {
                FavSongDBAdapter.deleteFromILikeWithUin(syncItem.getSongInfo(), syncItem.getUin(), true);

                removeSongFromCache(syncItem.getSongInfo());
                syncFavStateToThird(syncItem.getSongInfo(), false);
                break;
            }
        }
    }

    public static void showNoCopyrightDialog(SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[825] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(songInfo, null, 40206).isSupported) {
            return;
        }
        int detailID = R.string.common_pop_menu_subtitle_gososo_no_copyright_music;
        if (SongInfoExtKt.needPayAlbum(songInfo)) {
            detailID = R.string.tv_dialog_pay_album_confirm;
        } else if (SongInfoExtKt.needPayTrack(songInfo)) {
            detailID = R.string.tv_dialog_pay_track_confirm;
        }
        new NoticeDialog()
                .setMsg(Resource.getString(detailID))
                .setButtonText("\u786e\u5b9a").showInActivity();
    }

    /**
     * 将当前播放歌曲的收藏与否状态同步到第三方
     */
    private void syncCurrentPlaySongFavState() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[823] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40187).isSupported) {
            return;
        }
        try {
            // An empty player gives null here. isSongFavorite then returns false, and
            // syncFavStateToThird only logs.
            SongInfo currentSong = MusicPlayerHelper.getInstance().getCurrentSongInfo2();
            if (currentSong != null && SongInfoExtKt.isLocalFile(currentSong)) {
                // Local files are normalized through LocalSongManager before the lookup.
                currentSong = LocalSongManager.getInstance().normalizeSongInfo(currentSong);
            }
            boolean isFav = isSongFavorite(currentSong);
            syncFavStateToThird(currentSong, isFav);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * 将收藏状态同步到第三方
     *
     * @param song 歌曲实体
     * @param isFav 本次操作是否为收藏，true为收藏，false为取消收藏
     */
    private void syncFavStateToThird(SongInfo song, boolean isFav) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[823] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] {song, isFav}, this, 40188).isSupported) {
            return;
        }
        // The log line is written even for a null song; only the two outward calls below are
        // skipped.
        MLogEx.obtainFolder().info(TAG,
                "[syncFavStateToThird] sync cur play song fav state." +
                        (song == null ? "null" : song.getSongName()) + " isFav: " + isFav);
        // Null songs and songs excluded by isExcludedFromThirdSync get neither the broadcast nor
        // the service notification.
        if (song != null && !SongInfoExtKt.isExcludedFromThirdSync(song)) {
            BroadcastSenderCenterForThird.getInstance().updateFavOperation(song);
            QQMusicServiceProxyHelper.onFavouriteStateChange(song, isFav);
        }
    }

    /**
     * Records a batch upload result. retCode 0 marks the rows as favourites for uin, -1 leaves
     * them untouched, and any other code deletes them. Example: retCode 5 removes every song in
     * the batch from the local favourites.
     */
    private void writeSongListResult(List<SongInfo> songs, SonglistResponse response, String uin) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[824] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] {songs, response, uin}, this, 40199).isSupported) {
            return;
        }
        // A null list or null response changes nothing.
        if (songs == null || response == null) {
            return;
        }

        if (response.retCode != 0 && response.retCode != -1) {
            FavSongDBAdapter.deleteListFromILike(songs);
        } else if (response.retCode == 0) {
            FavSongDBAdapter.updateFavSongStateList(uin, songs, true);
        }
    }

    /**
     * A static synchronized method already holds the MyFavManager.class monitor, so the inner
     * block re-acquires that same lock.
     */
    public static synchronized MyFavManager getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[821] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40176);
            if (result.isSupported) {
                return (MyFavManager) result.result;
            }
        }

        if (instance == null) {
            synchronized (MyFavManager.class) {
                if (instance == null) {
                    instance = new MyFavManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the database first, which fills an empty cache at once; loadSongsFromDb returns early
     * if songList already has songs. It then asks the server, unless a fetch is already in flight.
     */
    public void reloadFavSongs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[823] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40191).isSupported) {
            return;
        }
        loadSongsFromDb();
        loadFavSongsFromServer();
    }

    /**
     * Reports whether a server fetch has been sent and not yet applied or discarded.
     */
    public boolean isLoading() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[823] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40192);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return loading;
    }

    /**
     * 判断歌曲是否已经收藏
     */
    public boolean isSongFavorite(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[824] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, this, 40200);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (song == null) {
            return false;
        }
        if (!UserHelper.isLoggedIn()) {
            return false;
        }
        // WeiYun outer songs carry their state in getHot(). Only the value 1 counts as a
        // favourite, and null or any other value means not a favourite.
        if (song.isWeiYunOuterSong()) {
            Integer favorite = song.getHot();
            if (favorite == null) {
                return false;
            } else {
                return favorite == 1;
            }
        }

        // needCheckToplist is false because the two managers are asked directly with the whole
        // SongInfo.
        return checkFavSong(song.getSongId(), false) || LongRadioSyncManager.INSTANCE.isSongFavorite(song) ||
                PodcastSyncManager.INSTANCE.isSongFavorite(song);
    }

    /**
     * Checks by id alone through checkFavSong with the long-radio and podcast id checks switched
     * on.
     */
    public boolean containsSongId(long songId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[825] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songId, this, 40201);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return checkFavSong(songId, true);
    }

    /**
     * 清空歌单
     */
    public void clearSongList(boolean deleteCache) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[824] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(deleteCache, this, 40197).isSupported) {
            return;
        }
        if (deleteCache) {
            songList = new ArrayList<>();
            sortedSongList = null;
        }
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i) != null) {
                    listeners.get(i).onLoadFavSongSuc(null);
                }
            }
        }
    }

    @Override
    public void onSongActionDone(String uin, SongInfo song, boolean isAdd) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[822] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] {uin, song, isAdd}, this, 40184).isSupported) {
            return;
        }
        if (song != null) {
            if (isAdd) {
                /* 添加收藏状态同步到IOT端 */
                syncFavStateToThird(song, true);
            } else {
                syncFavStateToThird(song, false);
            }
            FavSongDBAdapter.updateFavSongState(uin, song, isAdd);
        }
    }

    /**
     * 用户加入歌单失败了需要回调
     *
     * @param uin user id
     * @param song songInfo
     * @param isAdd is add or delete
     * @param code error code
     */
    @Override
    public void onSongActionDoneWithCode(String uin, SongInfo song, boolean isAdd, int code) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[823] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] {uin, song, isAdd, code}, this, 40185).isSupported) {
            return;
        }
        int type = isAdd ? 231 : 232;
        SyncItemExtra extra = new SyncItemExtra(uin, song, type, System.currentTimeMillis());
        rollbackOperationWhenError(extra);
        if (listeners != null && !listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                if (listeners.get(i) != null) {
                    listeners.get(i).onFavSongOperationFail(code, song);
                }
            }
        }

        // Example: code 500 hits the default branch and shows COLLECT_FAIL with "500" as its
        // argument.
        switch (code) {
            /**
             * 收藏数量超上限
             */
            case 80090:
                ToastBuilder.showShortKeyText("COLLECT_EXCEEDED_LIMIT");
                break;
            case 2001:
                ToastBuilder.showShortKeyText("COLLECT_FAVOR_TOO_OFTEN");
                break;
            default:
                ToastBuilder.showShortKeyTextArgs("COLLECT_FAIL", String.valueOf(code));
                break;
        }
    }

    /**
     * contains uses equals, so adding the same listener twice leaves one entry.
     */
    public void addListener(FavSongListListener listener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[824] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 40194).isSupported) {
            return;
        }
        if (listeners.contains(listener) == false) {
            listeners.add(listener);
        }
    }

    /**
     * Returns 1 for null, 7 when the song cannot be favourited, and 0 for surround-sound songs.
     * Otherwise it returns the code of LongRadioSyncManager, PodcastSyncManager or
     * addSongToFolder.
     */
    public int addFavSong(SongInfo addSong) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[822] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(addSong, this, 40180);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        lastSong = addSong;
        if (addSong == null) {
            return 1;
        }

        // This check comes before routing, so it also blocks listen-book and podcast items.
        if (!SongInfoExtKt.canFavorite(addSong)) {
            return 7;
        }
        if (addSong.isListenBook()) {
            return LongRadioSyncManager.INSTANCE.addFavSong(addSong, true);
        } else if (addSong.isPodCast()) {
            return PodcastSyncManager.INSTANCE.addFavSong(addSong, true);
        } else if (SongInfoExtKt.isSurroundSoundSong(addSong)) {
            viewModel.addToFavorites(addSong);
            ToastBuilder.showShortKeyText("COLLECT_SUCCESS");
            return 0;
        } else {
            int ret = addSongToFolder(addSong);
            // Only the limit case gets a toast here. addSongToFolder toasts success itself and
            // returns 6 without a toast when the song is already stored.
            if (ret == 9) {
                ToastBuilder.showShortKeyText("COLLECT_EXCEEDED_LIMIT");
            }

            return ret;
        }
    }

    /**
     * The whole update happens under dbLock. Listeners hear about the add only when the id was not
     * already known.
     */
    private void addSongToCache(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[825] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(song, this, 40204).isSupported) {
            return;
        }
        synchronized (dbLock) {
            // The sorted copy, when it exists, gets the song prepended without the id check used
            // for songList.
            if (sortedSongList != null) {
                sortedSongList.add(0, song);
            }
            if (songList != null) {
                // The duplicate test goes through containsSongId, which uses the same lookup as
                // checkFavSong, with its login check and the long-radio and podcast managers.
                if (!containsSongId(song.getSongId())) {
                    songList.add(0, song);
                    if (songIdSet != null) {
                        songIdSet.add(song.getSongId() + "");
                    }
                    notifyAddFavSuccess(song);
                }
            } else {
                // A null cache, for example after clearFavCache, is replaced by a list and id set
                // holding only this song.
                songList = new ArrayList<>();
                songList.add(0, song);
                songIdSet = new HashSet<>();
                songIdSet.add(song.getSongId() + "");
                notifyAddFavSuccess(song);
            }
        }
    }

    /**
     * 检验歌曲收藏情况
     */
    private boolean checkFavSong(long songId, boolean needCheckToplist) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[825] >> 1 & 1) > 0) {
            SwordProxyResult result =
                    SwordProxy.proxyMoreArgs(new Object[] {songId, needCheckToplist}, this, 40202);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (viewModel.containsSong(songId)) {
            return true;
        }
        if (!UserHelper.isLoggedIn()) {
            return false;
        }
        // songIdSet is null before the first load and after clearFavCache, so every cached-id
        // check then fails.
        if (songIdSet == null) {
            return false;
        }

        if (songIdSet.contains(String.valueOf(songId))) {
            return true;
        } else if (needCheckToplist) {
            if (LongRadioSyncManager.INSTANCE.containsSongId(songId)) {
                return true;
            }
            return PodcastSyncManager.INSTANCE.containsSongId(songId);
        }
        return false;
    }

    /**
     * Matches on song id rather than equals, so a separately built SongInfo still removes the
     * cached entry. Only the first match in each list is removed, and listeners receive the cached
     * object.
     */
    private void removeSongFromCache(SongInfo song) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[825] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(song, this, 40203).isSupported) {
            return;
        }
        synchronized (dbLock) {
            if (sortedSongList != null) {
                List<SongInfo> removeList = new ArrayList<>();
                for (SongInfo cur : sortedSongList) {
                    if (cur.getSongId() == song.getSongId()) {
                        removeList.add(cur);
                        break;
                    }
                }
                if (!removeList.isEmpty()) {
                    sortedSongList.removeAll(removeList);
                }
            }
            if (songList != null) {
                List<SongInfo> removeList = new ArrayList<>();
                for (SongInfo cur : songList) {
                    if (cur.getSongId() == song.getSongId()) {
                        removeList.add(cur);
                        if (songIdSet != null) {
                            songIdSet.remove(song.getSongId() + "");
                        }
                        notifyDeleteFavSuccess(cur);
                        break;
                    }
                }
                if (!removeList.isEmpty()) {
                    songList.removeAll(removeList);
                }
            }
        }
    }

    /**
     * Returns 1 for null, 6 when the database already holds the song, 9 at the local limit, and 0
     * after a successful add.
     */
    private int addSongToFolder(SongInfo addSong) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[822] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(addSong, this, 40181);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (addSong == null) {
            return 1;
        }
        // The stored-row check runs before the size limit, so a duplicate returns 6 even when the
        // list is full.
        if (FavSongDBAdapter.isInILike(addSong)) {
            return 6;
        }

        /* 本地数量限制 */
        if (songList != null &&
                songList.size() + 1 > UniteConfig.instance.getUserDataMaxConfig().getMaxFavSongNum()) {
            // Example: with a limit of 3 and 3 cached songs, 3 + 1 > 3 stops here. The check is
            // skipped while songList is null.
            MLog.d(TAG, "addSongToFolder, reach local limit! ret: 9");
            return 9;
        }

        SongInfo realAddSong = addSong;
        if (SongInfoExtKt.isLocalFile(addSong) || SongInfoExtKt.hasLocalFile(addSong)) {
            // Local files, and songs with a local copy, are normalized so the same SongInfo is
            // stored, uploaded and cached.
            realAddSong = LocalSongManager.getInstance().normalizeSongInfo(addSong);
        }

        MLog.i(TAG, "add from cloud  songName" + realAddSong.getSongName() +
                " songId:" + realAddSong.getSongId() +
                " isLocal: " + SongInfoExtKt.isLocalSong(realAddSong));
        // The row is written first, then the server write is sent and the cache updated, which
        // notifies listeners. lastUpdateTime is then set so an older fetch still in flight cannot
        // overwrite this add.
        FavSongDBAdapter.addToILike(realAddSong);
        getWriteFolderSong().addSong(FavSongDBAdapter.getCurrentUin(), realAddSong);
        addSongToCache(realAddSong);
        lastUpdateTime = System.currentTimeMillis();
        ToastBuilder.showShortKeyText("COLLECT_SUCCESS");
        /* 添加收藏状态同步到IOT端 */
        syncFavStateToThird(realAddSong, true);
        return 0;
    }

    /**
     * Nulls all three caches under dbLock so the next getFavSongs reloads from the database. It
     * then re-announces the playing song's state against the emptied cache.
     */
    public void clearFavCache() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[825] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40205).isSupported) {
            return;
        }
        synchronized (dbLock) {
            if (songList != null) {
                songList.clear();
                songList = null;
            }
            if (songIdSet != null) {
                songIdSet.clear();
                songIdSet = null;
            }
            if (sortedSongList != null) {
                sortedSongList.clear();
                sortedSongList = null;
            }
        }
        syncCurrentPlaySongFavState();
    }

    /**
     * Removal also uses equals; a listener that was never added is ignored.
     */
    public void removeListener(FavSongListListener listener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[824] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 40195).isSupported) {
            return;
        }
        if (listeners.contains(listener) == true) {
            listeners.remove(listener);
        }
    }

    /**
     * Ordinary and surround-sound songs always return true. Listen-book and podcast items return
     * their manager's result.
     */
    public boolean deleteFavSong(SongInfo deleteSong) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[822] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(deleteSong, this, 40182);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean ret;

        lastSong = deleteSong;
        if (deleteSong == null) {
            return false;
        }
        MLogEx.obtainFolder().info(TAG,
                "[deleteFromILike] delete from cloud " + deleteSong.getSongId() + " " +
                        deleteSong.getSongName() + " isLocal: " + SongInfoExtKt.isLocalSong(deleteSong));
        if (deleteSong.isListenBook()) {
            ret = LongRadioSyncManager.INSTANCE.deleteFavSong(deleteSong);
        } else if (deleteSong.isPodCast()) {
            ret = PodcastSyncManager.INSTANCE.deleteFavSong(deleteSong);
        } else if (SongInfoExtKt.isSurroundSoundSong(deleteSong)) {
            viewModel.removeFromFavorites(deleteSong);
            ToastBuilder.showShortKeyText("CANCEL_COLLECT_SUCCESS");
            return true;
        } else {
            // Follows the same order as addSongToFolder: database, server write, cache and
            // listeners, timestamp, toast, then third parties.
            FavSongDBAdapter.deleteFromILike(deleteSong);
            getWriteFolderSong().removeSong(FavSongDBAdapter.getCurrentUin(), deleteSong);
            removeSongFromCache(deleteSong);
            lastUpdateTime = System.currentTimeMillis();
            ToastBuilder.showShortKeyText("CANCEL_COLLECT_SUCCESS");
            syncFavStateToThird(deleteSong, false);
            return true;
        }
        return ret;
    }

    public void loadFavSongsFromServer() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[824] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 40193).isSupported) {
            return;
        }

        MLog.i(TAG, "[getFavSongsFromServer] loading=" + loading + ":" +
                QQMusicUEConfig.callSimpleStack(4));
        // The callback captures the request time and uin now. Both are checked again when the
        // response arrives.
        if (!loading) {
            loading = true;
            /*
             * 从服务器拉取歌曲
             */
            OpenApiSDKHelper.INSTANCE
                    .getMyFavSong(new FavSongListCallback(System.currentTimeMillis(),
                            FavSongDBAdapter.getCurrentUin()));
        }
    }

    /**
     * Loads lazily from the database under dbLock. Example: with an empty database, the first call
     * returns null and starts a fetch if the network is up. Later calls return the empty list that
     * loadSongsFromDb stored.
     */
    public ArrayList<SongInfo> getFavSongs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[822] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40177);
            if (result.isSupported) {
                return (ArrayList<SongInfo>) result.result;
            }
        }

        synchronized (dbLock) {
            if (songList == null) {
                songList = loadSongsFromDb();
                if (songList != null && songList.size() > 0) {
                    // Rebuilds the id set from the returned list, replacing the one
                    // loadSongsFromDb built.
                    songIdSet = new HashSet<>();
                    //如果歌单有数据则用歌单数据初始化songIdSet
                    if (songList != null) {
                        for (SongInfo songInfo : songList) {
                            songIdSet.add(songInfo.getSongId() + "");
                        }
                    }
                    return songList;
                }
                if (ApnManager.isNetworkAvailable()) {
                    MLog.d("devtester in getMyFavSongs", "initdata again");
                    loadFavSongsFromServer();
                }
            } else {
                return songList;
            }
        }

        return null;
    }

    /**
     * Returns the same cached list on each call. Its order is songList's order when the copy was
     * built, plus any prepended adds; no sort is applied here.
     */
    public List<SongInfo> getSortedFavSongs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[822] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40179);
            if (result.isSupported) {
                return (List<SongInfo>) result.result;
            }
        }

        ArrayList<SongInfo> songList = getFavSongs();
        if (songList == null) {
            return null;
        }
        // Built under dbLock from the list fetched just before, so it reflects the cache at that
        // moment.
        synchronized (dbLock) {
            if (sortedSongList == null) {
                try {
                    sortedSongList = new ArrayList<>();
                    sortedSongList.addAll(songList);
                } catch (Exception e) {

                    MLogEx.obtainFolder()
                            .errorWithMessage(TAG, "[getMyFavSortedSongList] exception.", e);
                }
            }
        }
        return sortedSongList;
    }

    /**
     * A non-empty cache is returned as is. Otherwise all rows are read, null rows are dropped, and
     * songList and songIdSet are replaced.
     */
    public ArrayList<SongInfo> loadSongsFromDb() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[822] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40178);
            if (result.isSupported) {
                return (ArrayList<SongInfo>) result.result;
            }
        }

        if (songList != null && songList.size() > 0) {
            return songList;
        }
        List<SongInfo> allSongs = FavSongDBAdapter.getAllILike();
        HashSet<String> tempSongIdSet = new HashSet<>();
        Iterator<SongInfo> iterator = null;
        if (allSongs != null) {
            iterator = allSongs.iterator();
        }

        List<SongInfo> invalidSongList = new ArrayList<>();
        // Null rows are collected during the walk and removed afterwards, so the list is not
        // changed while it is being iterated.
        while (iterator != null && iterator.hasNext()) {
            SongInfo song = iterator.next();
            if (song == null) {
                invalidSongList.add(song);
                continue;
            }
            tempSongIdSet.add(String.valueOf(song.getSongId()));
        }
        if (!invalidSongList.isEmpty()) {
            allSongs.removeAll(invalidSongList);
        }
        songIdSet = tempSongIdSet;
        songList = new ArrayList<>(allSongs);
        MLogEx.obtainFolder()
                .info(TAG, "getSonglistFromDB get song size: " + songList.size());
        return songList;
    }

    /**
     * Carries the request's start time and account, so a late response can be checked against
     * later local edits or a change of user.
     */
    private class FavSongListCallback implements CommonSongListCallback {
        public long timestamp;
        public String uin;

        FavSongListCallback(long timestamp, String uin) {
            this.timestamp = timestamp;
            this.uin = uin;
        }

        @Override
        public void onError(int code, @NonNull String errMsg) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[844] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[] {code, errMsg}, this, 40355).isSupported) {
                return;
            }
            MLog.e(TAG, "onError");
            loading = false;
            clearSongList(false);
        }

        @Override
        public void onSongsLoaded(@NonNull List<SongInfo> songs) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[844] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(songs, this, 40356).isSupported) {
                return;
            }
            // Processing is handed to PriorityThreadPool, so the merge, the database writes and
            // the listener calls run on a pool thread.
            PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Object>() {
                @Override
                public Object run(ThreadPool.JobContext jc) {
                    byte[] innerSwitches = SwordSwitches.switches4;
                    if (innerSwitches != null && (innerSwitches[826] >> 5 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(jc, this, 40214);
                        if (result.isSupported) {
                            return result.result;
                        }
                    }

                    // Example: the request was sent at 1000 and a local add at 1500 set
                    // lastUpdateTime to 1500. The response is older, so it is dropped.
                    if (timestamp < lastUpdateTime) {
                        loading = false;
                        return null;
                    }

                    // The account changed since the request was sent, so the list belongs to
                    // someone else and is ignored.
                    if ((FavSongDBAdapter.getCurrentUin().equals(uin)) == false) {
                        loading = false;
                        MLog.d(TAG, "diff uin so ignore this");
                        return null;
                    }

                    processSongList(songs);
                    return null;
                }
            });
        }
    }
}
