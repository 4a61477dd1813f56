/*
 * Singleton player repository that exposes the current song as LiveData and keeps it up to date
 * from player events. On first access it registers itself as a media event handler and posts the
 * inherited current-song result. After that, each song-changed event reads the song again and
 * posts it, with a missing song posted as a successful null.
 */
package com.tencent.qqmusiccar.v2.fragment.player.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerRepository
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

object PlayerAPKRootRepository : PlayerRepository(), MusicEventHandleInterface {
    /**
     * This starts as null, so observers attached before the first posted value is delivered
     * receive null rather than a Result.
     */
    private val songInfoLiveData: MutableLiveData<Result<SongInfo?>> = MutableLiveData(null)

    init {
        MusicPlayerHelper.getInstance()?.addMediaEventHandler(this)
        songInfoLiveData.postValue(getCurrentSongResult())
    }

    override fun getCurrentSong(): LiveData<Result<SongInfo?>> = songInfoLiveData

    override fun onMusicEvent(event: String?, code: Int, extra: Int) {
        if (event == "API_EVENT_PLAY_SONG_CHANGED") {
            MLog.i("PlayerAPKRootRepository", "updateMusicPlayEvent: $event")
            val songInfo = com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper.getInstance()?.getCurrentSong()
            if (songInfo != null) {
                songInfoLiveData.postValue(Result.success(songInfo))
            } else {
                songInfoLiveData.postValue(Result.success(null))
            }
        }
    }
}
