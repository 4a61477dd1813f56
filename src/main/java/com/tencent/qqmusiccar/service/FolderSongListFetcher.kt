/*
 * Turns a folder id string into a JSON song list and hands it back through the continuation it was
 * given. The string is first parsed into a folder key. If parsing fails, the list stays empty and
 * code and message keep their BridgeSongInfoList defaults. Otherwise the repository's
 * folder-detail response supplies code and message, and the converted songs are added only when
 * that response succeeded.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport
import com.tencent.qqmusiccar.v2.data.folder.impl.FolderRepository
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 歌单歌曲列表数据获取
 */

internal class FolderSongListFetcher(
    private val folderIdString: String,
    private val continuation: CancellableContinuation<String>
) {
    suspend fun fetch() {
        MLog.i(
            "ThirdApiDataSourceBridge",
            "getFolderSongList folderIdString = $folderIdString"
        )
        val foldersRequest = FolderRepository()
        val songInfoList = BridgeSongInfoList()
        val folderInfoKey = ThirdApiDataSourceBridge.parseFolderKey(folderIdString)
        if (folderInfoKey == null) {
            MLog.i("ThirdApiDataSourceBridge", "getFolderSongList folderInfoKey is null")
        } else {
            val resp = foldersRequest.fetchFolderDetail(folderInfoKey.realFolderId)
            if (resp.isSuccess()) {
                songInfoList.songInfoList.addAll(resp.songInfoList.map { DataTransport.toSong(it) })
            }
            // Copied even on failure, so an empty list still carries the response's code and error
            // text.
            songInfoList.code = resp.customCode
            songInfoList.message = resp.customErrorMsg
        }

        // Both branches reach this call, so load() is resumed whether or not the key parsed.
        continuation.resume(
            ThirdApiDataSourceBridge.gson.toJson(songInfoList)
        )
    }
}
