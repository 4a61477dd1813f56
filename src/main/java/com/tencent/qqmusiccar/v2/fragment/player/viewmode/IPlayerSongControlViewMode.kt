package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface IPlayerSongControlViewMode {
    fun getFavorState(): LiveData<FavorState>
    fun isFavorite(): MutableLiveData<Boolean>
    /**
     * The from string names the caller that asks for playback to change.
     */
    fun playFrom(from: String)
    fun pauseFrom(from: String)
    fun stopFrom(from: String)
}
