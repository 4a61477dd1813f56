/*
 * Reads the recent-play songs, converts each with DataTransport.toSong, and resumes the
 * continuation with the list serialized to JSON.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlayDataRepositoryImpl
import kotlin.coroutines.Continuation

internal suspend fun fillRecentPlayedSongList(continuation: Continuation<String>) {
    val repository = RecentPlayDataRepositoryImpl()
    val bridgeSongList = BridgeSongInfoList()
    val recentPlaySongs = repository.getRecentPlaySongs()
    // A null result gives code -100 and an empty list. An empty but non-null list still reports
    // code 0 and "success".
    if (recentPlaySongs == null) {
        bridgeSongList.code = -100
        bridgeSongList.message = "null data"
    } else {
        val recentSongList = recentPlaySongs.map { DataTransport.toSong(it) }
        bridgeSongList.songInfoList.addAll(recentSongList)
        bridgeSongList.code = 0
        bridgeSongList.message = "success"
    }

    continuation.resumeWith(Result.success(ThirdApiDataSourceBridge.gson.toJson(bridgeSongList)))
}
