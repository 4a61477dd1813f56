/*
 * Fetches an album's songs for a bridge folder id and returns them as JSON serialized from a
 * BridgeSongInfoList. The suspend call wraps a GlobalScope coroutine, which parses the id, queries
 * AlbumRepositoryImpl, converts each SongInfo through DataTransport and resumes the caller with
 * the serialized result.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport
import com.tencent.qqmusiccar.v2.data.album.impl.AlbumRepositoryImpl
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun getAlbumSongList(folderIdString: String) :String? {
    return suspendCancellableCoroutine { continuation ->
        GlobalScope.launch {
            MLog.i("ThirdApiDataSourceBridge", "getAlbumSongList folderIdString = $folderIdString")
            val repo = AlbumRepositoryImpl()
            val result = BridgeSongInfoList()
            val folderInfoKey = ThirdApiDataSourceBridge.parseFolderKey(folderIdString)
            // An id that cannot be parsed still resumes the caller, with an empty list and the
            // default code and message.
            if (folderInfoKey == null) {
                MLog.i("ThirdApiDataSourceBridge", "getAlbumSongList folderInfoKey is null")
            } else {
                val realFolderId = folderInfoKey.realFolderId
                val albumSongReturnWrapper = repo.fetchAlbumSongs(realFolderId)
                if (albumSongReturnWrapper.isSuccess()) {
                    val songinfoList =
                        albumSongReturnWrapper.toSongInfoList().map { with(DataTransport) { it.toSong() } }
                    result.songInfoList.addAll(songinfoList)
                }
                // Code and message are copied on failure too, so the JSON carries the repository's
                // error while the list stays empty.
                result.code = albumSongReturnWrapper.customCode
                result.message = albumSongReturnWrapper.customErrorMsg
            }
            continuation.resume(ThirdApiDataSourceBridge.gson.toJson(result))
        }

    }

}
