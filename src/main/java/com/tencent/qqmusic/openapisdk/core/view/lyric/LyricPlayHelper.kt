/*
 * Singleton facade that answers lyric-view questions about playback (time, song, paused or playing
 * flags, quality changes) by forwarding each one to an IMusicPlayerHelperService. The service is
 * looked up lazily from HologramManager and cached, and destroy clears the cache so the next call
 * looks it up again.
 */
package com.tencent.qqmusic.openapisdk.core.view.lyric

import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IMusicPlayerHelperService
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * @Desc: 播放器状态数据提供
 */
internal object LyricPlayHelper {

    /**
     * Null until a lookup succeeds, and null again after destroy.
     */
    private var musicPlayerHelper: IMusicPlayerHelperService? = null

    @JvmStatic
    fun currTime(): Long = getMusicPlayerHelper().getCurrentPlayTime()

    @JvmStatic
    val currentSongInfo: SongInfo?
        get() {
            return getMusicPlayerHelper().getCurrentSongInfo()
        }

    @JvmStatic
    fun getMusicPlayerHelper(): IMusicPlayerHelperService {
        if (musicPlayerHelper == null) {
            musicPlayerHelper = HologramManager.getService(IMusicPlayerHelperService::class.java)
        }
        // If the lookup gave null, a new default instance is returned uncached, so every later
        // call retries the lookup.
        return musicPlayerHelper ?: DefaultMusicPlayerHelperService()
    }

    @JvmStatic
    val isPausedForUI: Boolean
        get() {
            return getMusicPlayerHelper().isPausedForUI()
        }

    @JvmStatic
    val isPlayingForUI: Boolean
        get() {
            return getMusicPlayerHelper().isPlayingForUI()
        }

    @JvmStatic
    fun qualityChangedSong(): SongInfo? {
        return getMusicPlayerHelper().qualityChangedSong()
    }

    fun qualityChangedPlaytime(): Long {
        return getMusicPlayerHelper().qualityChangedPlaytime()
    }

    fun destroy() {
        musicPlayerHelper = null
    }

}
