/*
 * Pushes changed song data out to each place that holds copies of it: the local song database, the
 * local music cache, the player's playlist and the local media database adapter. refreshSong and
 * refreshSongs run these updates in that order, and a failure in the player step is logged without
 * stopping the final adapter update. refreshPlayList rebuilds the player's list from the scanned
 * and downloaded songs, keeping only the ones the player helper says it can play. Two different
 * classes named MusicPlayerHelper are used: the imported one for playability checks and playlist
 * replacement, and a fully qualified one for in-place playlist updates.
 */
package com.tencent.qqmusic.business.userdata.localmatch;

import com.tencent.qqmusic.business.userdata.localsong.LocalMusicCacheHelper;
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.userdata.LocalMediaManager;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SongRefreshHelper {

    private static final String TAG = "SongRefreshHelper";

    /**
     * Removes, in place, every song the helper reports as unplayable; playerHelper must be
     * non-null whenever the list has items.
     */
    private static void removeNotPlayable(List<SongInfo> songs, MusicPlayerHelper playerHelper) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[137] >> 3 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{songs, playerHelper}, null, 34700);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (songs == null || songs.isEmpty()) {
            return;
        }
        Iterator<SongInfo> iterator = songs.iterator();
        List<SongInfo> needDeleteList = new ArrayList<>();
        // Songs are collected first and removed afterwards, so the list is not changed while the
        // iterator walks it.
        while (iterator.hasNext()) {
            SongInfo song = iterator.next();
            if (!playerHelper.canPlay(song)) {
                needDeleteList.add(song);
            }
        }
        if (!needDeleteList.isEmpty()) {
            // removeAll matches by equals, so every copy of a song that equals an unplayable one
            // is removed.
            songs.removeAll(needDeleteList);
        }
    }

    public static void refreshSong(SongInfo songInfo) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[137] & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(songInfo, null, 34697);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (songInfo == null) {
            return;
        }
        MLog.i(TAG, "[update] song: " + songInfo);
        List<SongInfo> songList = new ArrayList<>();
        songList.add(songInfo);
        // The song is wrapped in a one-item list because the database helpers take lists.
        LocalSongDBHelper.updateSongs(songList);
        LocalMusicCacheHelper.getInstance().putSong(songInfo);
        // This try keeps an exception from the player update from skipping the media adapter
        // update that follows.
        try {
            ArrayList<SongInfo> playList = new ArrayList<>();
            playList.add(songInfo);
            com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper.getInstance().updateSongAndInformationInPlayList(playList, 0);
        } catch (Exception e) {
            MLog.i(TAG, "update error : " + e.getMessage());
        }
        LocalMediaManager.getInstance().getDbAdapter().updateLocalSongs(songList);
    }

    /**
     * 数据库更新完成后， 同时去更新data manager中的list, MusicPlayerHelper中的缓存列表
     *
     * @param songList list
     */
    public static void refreshSongs(List<SongInfo> songList) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[137] >> 1 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(songList, null, 34698);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (songList == null || songList.size() == 0) {
            return;
        }
        // A single song goes through refreshSong, which puts that song into the cache instead of
        // clearing the whole cache.
        if (songList.size() == 1) {
            refreshSong(songList.get(0));
            return;
        }
        MLog.i(TAG, "update size: " + songList.size());
        LocalSongDBHelper.updateSongs(songList);
        // For a batch, the whole cache is cleared rather than updated song by song.
        LocalSongManager.clearCache();
        try {
            com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper.getInstance().updateSongAndInformationInPlayList(songList, 0);
        } catch (Exception e) {
            MLog.i(TAG, "update songList error : " + e.getMessage());
        }
        LocalMediaManager.getInstance().getDbAdapter().updateLocalSongs(songList);
    }

    public static void refreshPlayList() {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[137] >> 2 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 34699);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            // The manager's songs are copied into a new list, so removing unplayable songs does
            // not change the manager's own list.
            ArrayList<SongInfo> playList = new ArrayList<>(LocalSongManager.getInstance().getScanAndDownloadSongs());
            removeNotPlayable(playList, MusicPlayerHelper.getInstance());
            // Any exception from loading, filtering or updating is logged, and the playlist is
            // left as it was.
            MusicPlayerHelper.getInstance().updateAndDeleteSongs(playList);
        } catch (Exception e) {
            MLog.i(TAG, "updatePlayList error : " + e.getMessage());
        }
    }
}
