/*
 * Fetches a rank list for a folder string and resumes the given continuation with its songs as
 * JSON. The string is parsed into a folder key, and up to 500 songs are requested from the
 * repository. Each song is converted with DataTransport.toSong, and the list is serialized with
 * ThirdApiDataSourceBridge.gson.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport
import com.tencent.qqmusiccar.v2.data.rank.impl.RankListRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal suspend fun fillRankSongList(folderIdString: String, continuation: Continuation<String>) {
    val rankListRepository = RankListRepository()

    val bridgeSongList = BridgeSongInfoList()

    // If the string does not parse, the continuation is resumed at once with an empty list's JSON,
    // and no fetch happens.
    val folderKey = ThirdApiDataSourceBridge.parseFolderKey(folderIdString)
        ?: return continuation.resume(ThirdApiDataSourceBridge.gson.toJson(bridgeSongList))
    val result =
        rankListRepository.fetchRankSongList(folderKey.realFolderId.toInt(), 500, 0)
    if (result.isSuccess()) {
        bridgeSongList.songInfoList.addAll(result.songList.map { DataTransport.toSong(it) })
    }
    // Code and message are copied even on failure, so a failed fetch still yields JSON with an
    // empty song list.
    bridgeSongList.code = result.customCode
    bridgeSongList.message = result.customErrorMsg
    continuation.resumeWith(Result.success(ThirdApiDataSourceBridge.gson.toJson(bridgeSongList)))
}
