package com.tencent.qqmusiccar.v2.utils.music.engine.module

import android.app.Activity
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper

/**
 * 播放权限处理: checks whether the songs of a play request may be played, and keeps the result of
 * the last check for the chain.
 */
class PlayRightModule {

    private var canPlay = true

    private var maxRetry = -1

    /**
     * Checks the start song (the list's first when there is none) at [preferQuality] (-1 for any).
     * A silent check only asks the song's rights; otherwise the block dialogs are shown over
     * [activity] as playing a song does. [callback] gets whether the song may be played.
     */
    fun requestPlayRight(
        startSong: SongInfo?,
        songList: List<SongInfo>,
        preferQuality: Int,
        activity: Activity?,
        silent: Boolean,
        callback: (Boolean) -> Unit
    ) {
        val song = startSong ?: songList.firstOrNull()
        if (silent) {
            canPlay = if (preferQuality == -1) {
                SongPlayRightHelper.canPlay(song)
            } else {
                SongPlayRightHelper.canPlayQuality(song, SongPlayRightHelper.SongPlayRightCheckParams(preferQuality))
            }
            callback(canPlay)
            return
        }
        SongPlayRightHelper.checkOnPlay(activity, song, preferQuality, { _, _, _ ->
            canPlay = true
            callback(true)
        }, { errCode ->
            MLogEx.getPlayer().info(TAG, "[requestPlayRight] song ${song?.songId} refused: $errCode")
            canPlay = false
            callback(false)
        })
    }

    /**
     * The songs to hand to the player: filter mode 0 keeps every song, any other mode keeps the
     * songs that may be played, at quality [filterOption] unless it is -1. The count kept is the
     * number of songs the player may try in turn.
     */
    fun buildPlaySongList(songs: List<SongInfo>, filterMode: Int, filterOption: Int): List<SongInfo> {
        val playSongs = if (filterMode == 0) {
            ArrayList(songs)
        } else {
            songs.filter {
                if (filterOption == -1) {
                    SongPlayRightHelper.canPlay(it)
                } else {
                    SongPlayRightHelper.canPlayQuality(it, SongPlayRightHelper.SongPlayRightCheckParams(filterOption))
                }
            }
        }
        maxRetry = playSongs.size
        return playSongs
    }

    /**
     * Drops from [songs] those the user may not play.
     */
    fun applyRight(songs: MutableList<SongInfo>) {
        songs.removeAll { !SongPlayRightHelper.canPlay(it) }
    }

    /** Whether the last checked song may be played. */
    fun canPlay(): Boolean = canPlay

    /** How many songs the player may try in turn, -1 before a list was built. */
    fun maxRetry(): Int = maxRetry

    companion object {
        private const val TAG = "PlayRightModule"
    }
}
