/*
 * Delivers the result of a song-list load: either the loaded songs or an error code and message.
 */
package com.tencent.qqmusiccar.v3.network

import com.tencent.qqmusic.openapisdk.model.SongInfo

interface CommonSongListCallback {
    fun onSongsLoaded(songs: List<SongInfo>)
    fun onError(errorCode: Int, errorMessage: String)
}
