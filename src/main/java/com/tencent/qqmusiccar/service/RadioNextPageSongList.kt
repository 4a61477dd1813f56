/*
 * Fetches the next page of personal-radio songs and turns it into a JSON string for a bridge
 * reply. A coroutine on the default dispatcher runs the repository fetch on IO. It converts each
 * song through DataTransport and fills a BridgeSongInfoList with the songs plus a code and
 * message. It then resumes the suspended caller with the JSON. When the timeout wrapper yields
 * null, the null-data song-list response is returned instead.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport
import com.tencent.qqmusiccar.v2.ext.suspendCoroutineWithTimeout
import com.tencent.qqmusiccar.v3.home.recommend.radio.impl.PersonalRadioRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

suspend fun getRadioNextPageSongList(): String {
    return suspendCoroutineWithTimeout<String>(15000L) { continuation ->
        CoroutineScope(Dispatchers.Default).launch {
            val repository = PersonalRadioRepositoryImpl()
            val bridgeSongInfoList = BridgeSongInfoList()
            // Only the network or storage fetch is moved to the IO dispatcher; the conversion and
            // serialization after it stay on the default dispatcher.
            val songList = withContext(Dispatchers.IO) { repository.fetchSongList() }
            // Songs are added only on success; on failure the list stays empty, but a JSON reply
            // is still built and sent.
            if (songList != null && songList.isSuccess()) {
                MLog.i("ThirdApiDataSourceBridge", "getRadioSongList songs = ${songList.songList.size}")
                // with(DataTransport) brings its toSong extension into scope, so each repository
                // song is mapped in its original order.
                val songInfoList = songList.songList.map { with(DataTransport) { it.toSong() } }
                bridgeSongInfoList.songInfoList.addAll(songInfoList)
            }
            // set error code and message
            bridgeSongInfoList.code = songList?.customCode ?: -1
            bridgeSongInfoList.message = songList?.customErrorMsg ?: ""
            val reply = ThirdApiDataSourceBridge.gson.toJson(bridgeSongInfoList)
            MLog.i("ThirdApiDataSourceBridge", "getRadioSongList json = $reply")
            continuation.resume(reply)
        }
    } ?: ThirdApiDataSourceBridge.nullDataSongInfoListResp()
}
