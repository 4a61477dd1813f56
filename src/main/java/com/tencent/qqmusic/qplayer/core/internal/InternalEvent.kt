/*
 * Listens to player media events to track the current song and play state, persist player state
 * and the playlist, and send play reports on background coroutines. A completion seen in a state
 * change is remembered until the next song change, which sends a report only if the previous song
 * finished.
 */
package com.tencent.qqmusic.qplayer.core.internal

import android.os.Bundle
import com.tencent.qqmusic.openapisdk.business_common.player.BlockManage
import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.PlayerManagerImpl
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.datastore.PlayerDataStoreManager
import com.tencent.qqmusic.qplayer.core.report.PlayBusinessReport

/**
 * 监听播放器事件
 */
class InternalEvent(private val player: PlayerManagerImpl) : IMediaEventListener {
    var playState = 0
        private set
    var currentSong: SongInfo? = null
        private set
    private var playCompleted = false

    fun getPlayerManager(): PlayerManagerImpl {
        return player
    }

    override fun onEvent(event: String, arg: Bundle) {
        when (event) {
            "API_EVENT_PLAY_SONG_CHANGED" -> {
                // Captured before the reset so the report below reflects whether the previous song
                // finished.
                val last = playCompleted
                playCompleted = false
                currentSong = arg.getParcelable<SongInfo>("playSong")

                // Runs on an IO coroutine and reads the song again from the same bundle.
                AppScope.launchIO {
                    val song = arg.getParcelable<SongInfo>("playSong")
                    if (song?.canOnlyPlayTry() == true) {
                        BlockManage.markBlockId(1)
                    }
                    // Reported with code 0 and the new song only when the previous song completed;
                    // a song change without a prior state 7 sends nothing.
                    if (last) {
                        PlayBusinessReport(getPlayerManager(), song, 0, "", "API_EVENT_PLAY_SONG_CHANGED").report()
                    }
                }

                PlayerDataStoreManager.setLastPlayerState(PlayerDataStoreManager.buildPlayerState())
                SongUrlManager.onSongChange()
            }

            "API_EVENT_PLAY_LIST_CHANGED" -> {
                PlayerDataStoreManager.storePlayList(MusicPlayerHelper.getInstance().getPlayList())
            }

            "API_EVENT_PLAY_MODE_CHANGED" -> {
                PlayerDataStoreManager.setLastPlayerState(PlayerDataStoreManager.buildPlayerState())
            }

            "API_EVENT_PLAY_STATE_CHANGED" -> {
                // A bundle without playState yields 0.
                playState = arg.getInt("playState")
                // 7: 播放完成
                if (playState == 7) {
                    playCompleted = true
                }
            }

            "API_EVENT_SONG_PLAY_ERROR" -> {
                AppScope.launchIO {
                    val code = arg.getInt("code")
                    val subcode = arg.getInt("subcode")
                    // The song is taken from the player manager when the coroutine runs, not from
                    // the bundle, so it may already differ from the song that failed.
                    val song = getPlayerManager().getCurrentSongInfo()
                    PlayBusinessReport(
                        getPlayerManager(),
                        song,
                        code,
                        "subcode=$subcode",
                        "API_EVENT_SONG_PLAY_ERROR"
                    ).report()
                }
            }
        }
    }
}
