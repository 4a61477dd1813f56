package com.tencent.qqmusiccar.v2.business.icon

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * Listener for songs added to or removed from local storage, and for a full reset of that state.
 */
interface ILocalSongStateInterface {
    fun onSongAdded(songInfo: SongInfo)
    fun onSongRemoved(songInfo: SongInfo)
    fun onStateReset()
}
