/*
 * Fetches one radio's track list through the CGI fetcher on the IO dispatcher and maps each
 * returned track to a SongInfo, keeping the response order.
 */
package com.tencent.qqmusicpad.data.repo.musicradio

import aj.CgiFetcher
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.data.mapper.SongInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mn.TrackListResponse

class MusicRadioDetailRepo(
    private val fetcher: CgiFetcher
) {
    companion object {
        private const val TAG = "MusicRadioDetailRepo"
    }

    suspend fun getRadioDetail(id: Long): List<SongInfo> = withContext(Dispatchers.IO) {
        // Sends the id with num set to 20; a null response becomes Exception("NO DATA"), so
        // callers see a failure rather than an empty list.
        val response = fetcher.request<TrackListResponse>(
            "mb_track_radio_svr", "get_radio_track",
            TAG,
            "id" to id,
            "num" to 20
        ) ?: throw Exception("NO DATA")
        val list = mutableListOf<SongInfo>()
        // A null tracks field yields an empty list, not an error.
        response.tracks?.forEach { track ->
            list.add(SongInfoMapper.map(track))
        }
        list
    }
}
