/*
 * Provides one shared player repository that works out the playback quality for the current song
 * and publishes free-listen info to its inherited stream.
 */
package com.tencent.qqmusic.openapisdk.playerui.repository

import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IMusicPlayerHelperService
import com.tencent.qqmusic.openapisdk.model.FreeListenInfo

object DefaultPlayerRepository : PlayerRepository() {
    /**
     * Looked up once on first use and may be null, so it is called through a safe call.
     */
    private val musicPlayer by lazy {
        HologramManager.getService(IMusicPlayerHelperService::class.java)
    }

    //只能试听的歌曲返回 0
    val playbackQuality: Int
        get() = getCurrentSong().value?.getOrNull()?.let {
            if (it.canOnlyPlayTry()) 0 else defaultQuality
        } ?: defaultQuality

    val defaultQuality: Int
        get() = qualityLiveData.value?.getOrNull() ?: musicPlayer?.qualityManageCurrentSongQuality() ?: 4

    fun setFreeListenInfo(freeInfo: FreeListenInfo) {
        // Assigns the LiveData value directly, so it must be called on the main thread.
        getFreeListenMutableLiveData().value = Result.success(freeInfo)
    }
}
