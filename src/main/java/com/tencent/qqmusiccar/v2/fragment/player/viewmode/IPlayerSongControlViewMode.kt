package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

interface IPlayerSongControlViewMode {
    fun getFavorState(): LiveData<FavorState>
    fun isFavorite(): MutableLiveData<Boolean>
    /**
     * The from string names the caller that asks for playback to change.
     */
    fun playFrom(from: String)
    fun pauseFrom(from: String)
    fun stopFrom(from: String)

    /** Next track, as the next button does (stopFrom reports and plays the next track). */
    fun playNext(from: String) = stopFrom(from)

    /** Previous track, as the previous button does (playFrom reports and plays the previous one). */
    fun playPrev(from: String) = playFrom(from)

    /** Pauses while playing or buffering, plays otherwise ([from] names the caller). */
    fun togglePlay(from: String) {
        val helper = MusicPlayerHelper.getInstance()
        if (helper.isPlaying3 || helper.isBuffering3) {
            helper.pause3()
        } else {
            helper.play2()
        }
    }
}
