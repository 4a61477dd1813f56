/*
 * Reads the local songs from LocalSongManager and converts each one with DataTransport.toSong. It
 * then resumes the waiting continuation with the list serialized by the shared gson.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class LocalSongListFetcher(
    private val continuation: CancellableContinuation<String>
) {
    suspend fun fetch() {
        val localSongs = LocalSongManager.getInstance().scanAndDownloadSongs
        val songInfoList = BridgeSongInfoList().apply {
            // Code 0 and "success" are set unconditionally, so an empty scan still reports success
            // with an empty list.
            this.code = 0
            this.message = "success"
            this.songInfoList.addAll(localSongs.map { DataTransport.toSong(it) })
        }
        continuation.resume(ThirdApiDataSourceBridge.gson.toJson(songInfoList))
    }

}
