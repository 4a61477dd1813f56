package com.tencent.qqmusicpad.data.repo.songinfo

import cgi.CgiFetcher
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusicpad.data.mapper.SongInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import trackdto.TrackInfoResponse

class SongInfoRepo(
    private val fetcher: CgiFetcher,
    private val logger: Logger
) {
    companion object {}

    /**
     * Sends ids and types to track_info GetTrackInfo and maps each returned track to a SongInfo.
     */
    suspend fun load(ids: List<Long>?, songMid: List<String>?, types: List<Int>?): List<SongInfo> {
        val dto = withContext(Dispatchers.IO) {
            // Runs before the request, so a null ids or types throws here and reaches the caller
            // instead of turning into the "NO DATA" path.
            val pairs = arrayOf<Pair<String, Any>>("ids" to ids!!, "types" to types!!)
            // Posts the request to the music CGI; a failed request gives null
            fetcher.request<TrackInfoResponse>(
                "track_info.UniformRuleCtrlServer",
                "GetTrackInfo",
                "\u6b4c\u66f2\u8be6\u60c5",
                *pairs
            )
        }
        // Every failed request ends up as this one exception, so callers cannot tell a
        // network error from a malformed reply.
        val result = dto ?: throw Exception("NO DATA")
        val songs = mutableListOf<SongInfo>()
        // A reply without tracks gives an empty list, not an error; the songs keep the order of
        // the tracks.
        result.tracks?.forEach { track ->
            songs.add(SongInfoMapper.map(track))
        }
        return songs
    }
}
