/*
 * Appends songs to the player's queue for a request described by PlayArgs, but only while the
 * player still holds the same playlist type and id. Action 1 passes position 0 and action 2 passes
 * -1 to MusicPlayerHelper.appendSongs; any other value only logs. An empty list, a stale playlist
 * or an exception is logged and swallowed, so the caller gets no failure signal.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.module

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

/**
 * 播放列表处理
 */
class PlayListModule {

    companion object

    /**
     * Checks run in order: proxy, then playlist identity, then emptiness. A changed playlist is
     * therefore logged as an error even when songList is empty.
     */
    fun addToPlayList(playArgs: PlayArgs, songList: List<SongInfo>, action: Int) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[690].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(playArgs, songList, action), this, 16726).isSupported) {
            return
        }

        // 播放列表已变化时不再添加
        if (!MusicPlayerHelper.getInstance().isSameSong(playArgs.playListType, playArgs.playListId)) {
            MLogEx.getOptimizePlaylist().error(
                "PlayListModule",
                "[addToPlayList] playListChanged(${playArgs.playListType}, ${playArgs.playListId}), return."
            )
            return
        }

        if (songList.isEmpty()) {
            MLogEx.getOptimizePlaylist().info(
                "PlayListModule",
                "[addToPlayList] resp is failed or songlist is empty, return."
            )
            return
        }
        try {
            when (action) {
                1 -> {
                    // 插入到位置0
                    MusicPlayerHelper.getInstance().appendSongs(
                        ArrayList(songList),
                        0,
                        0
                    )
                }

                2 -> {
                    // 位置为-1
                    MusicPlayerHelper.getInstance().appendSongs(
                        ArrayList(songList),
                        -1,
                        0
                    )
                }

                else -> {
                    // 不是以上的类型，不改变
                    MLog.e("PlayListModule", "not add to playlist.")
                }
            }
        } catch (e: Exception) {
            MLogEx.getOptimizePlaylist().errorWithMessage(
                "PlayListModule",
                "[addToPlayList] exception.",
                e
            )
        }
    }
}
