/*
 * Fallback player-state provider that reports nothing playing: both UI flags are false, times and
 * quality are 0, and there is no current or quality-changed song. LyricPlayHelper builds one
 * whenever HologramManager supplies no IMusicPlayerHelperService.
 */
package com.tencent.qqmusic.openapisdk.core.view.lyric

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.hologram.service.IMusicPlayerHelperService
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * @Desc: 播放器状态数据提供
 */
internal class DefaultMusicPlayerHelperService : IMusicPlayerHelperService {

    companion object {
        private const val TAG = "DefaultMusicPlayerHelperService"
    }

    /**
     * Logs on every construction, and LyricPlayHelper builds a fresh instance per call while no
     * service is registered.
     */
    init {
        MLog.d(TAG, "init")
    }

    override fun isPlayingForUI(): Boolean {
        return false
    }

    override fun isPausedForUI(): Boolean {
        return false
    }

    override fun getCurrentPlayTime(): Long {
        return 0
    }

    override fun qualityChangedPlaytime(): Long {
        return 0
    }

    /**
     * Returns 0 rather than null, even though the type allows null.
     */
    override fun qualityManageCurrentSongQuality(): Int? {
        return 0
    }

    override fun getCurrentSongInfo(): SongInfo? {
        return null
    }

    override fun qualityChangedSong(): SongInfo? {
        return null
    }

    fun onCreate() {
    }
}
