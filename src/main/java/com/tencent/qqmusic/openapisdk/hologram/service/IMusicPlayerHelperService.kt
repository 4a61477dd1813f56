/*
 * Exposes read-only player state: UI playing and paused flags, the current time and song, and
 * quality-change details.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

import com.tencent.qqmusic.openapisdk.model.SongInfo

interface IMusicPlayerHelperService: IService {
    fun isPausedForUI(): Boolean
    fun isPlayingForUI(): Boolean
    fun qualityChangedPlaytime(): Long
    fun qualityChangedSong(): SongInfo?
    fun qualityManageCurrentSongQuality(): Int?
    fun getCurrentPlayTime(): Long
    fun getCurrentSongInfo(): SongInfo?
}
