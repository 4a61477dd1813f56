/*
 * Serialises the personal radio's remaining songs as a BridgeSongInfoList JSON. The songs are
 * fetched on IO, converted with DataTransport, and logged before being returned.
 */
package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport
import com.tencent.qqmusiccar.v3.home.recommend.radio.PersonRadioNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取私人电台当前页歌曲列表
 *
 * 协程方式实现，在 IO 线程中获取歌曲
 * @return BridgeSongInfoList 的 JSON 字符串
 */
internal suspend fun getRadioCurPageSongListJson(): String {
    val bridgeSongInfoList = BridgeSongInfoList()
    val songInfoList = withContext(Dispatchers.IO) {
        getRadioRemainingSongs()
    }
    val songList = songInfoList.map {
        // with(DataTransport) puts its toSong extension in scope for each SongInfo.
        with(DataTransport) { it.toSong() }
    }
    bridgeSongInfoList.songInfoList.addAll(songList)
    // The code field carries PersonRadioNew.pageIndex and message carries PersonRadioNew.result,
    // both read after the fetch finishes.
    bridgeSongInfoList.code = PersonRadioNew.pageIndex
    bridgeSongInfoList.message = PersonRadioNew.result
    val json = ThirdApiDataSourceBridge.gson.toJson(bridgeSongInfoList)
    MLog.i("ThirdApiDataSourceBridge", "getRadioSongList json = $json")
    return json
}
