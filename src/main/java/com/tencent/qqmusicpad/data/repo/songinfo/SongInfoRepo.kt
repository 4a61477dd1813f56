package com.tencent.qqmusicpad.data.repo.songinfo

import cgi.CgiDebugHelper
import cgi.CgiFetcher
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusicpad.data.mapper.SongInfoMapper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import trackdto.TrackInfoResponse

class SongInfoRepo(
    private val fetcher: CgiFetcher,
    private val logger: Logger
) {
    companion object

    /**
     * Sends ids and types to track_info GetTrackInfo and maps each returned track to a SongInfo.
     */
    suspend fun load(ids: List<Long>?, songMid: List<String>?, types: List<Int>?): List<SongInfo> {
        val dto = withContext(Dispatchers.IO) {
            // Runs before the try, so a null ids or types throws here and reaches the caller
            // instead of turning into the "NO DATA" path.
            val pairs = arrayOf<Pair<String, Any>>("ids" to ids!!, "types" to types!!)
            // Posts the request to the CGI endpoint and keeps a debug record of request and response
            try {
                val jo = fetcher.request(
                    module = "track_info.UniformRuleCtrlServer",
                    method = "GetTrackInfo",
                    getParam = null,
                    *pairs
                )
                val body = jo.toString()
                val key = CgiDebugHelper.recordRequest(
                    "track_info.UniformRuleCtrlServer",
                    "GetTrackInfo",
                    fetcher.gson.toJson(jo),
                    "\u6b4c\u66f2\u8be6\u60c5"
                )
                val resultJo = JsonParser.parseString(
                    fetcher.httpClient.post("https://music.example/cgi-bin/musicu.fcg", body, "application/json")
                )
                // The key from recordRequest pairs this response with its request record; a null
                // key throws and falls into the generic catch.
                CgiDebugHelper.recordResponse(key!!, fetcher.gson.toJson(resultJo))
                fetcher.gson.fromJson(
                    resultJo.asJsonObject.get("request").asJsonObject.get("data"),
                    TrackInfoResponse::class.java
                )
            } catch (e: IOException) {
                fetcher.logger.error("CGIFetcher", e.toString())
                null
            } catch (e: JsonParseException) {
                fetcher.logger.error("CGIFetcher", e.toString())
                null
            } catch (e: Exception) {
                fetcher.logger.error("CGIFetcher", e.toString())
                null
            }
        }
        // Every failure caught above ends up as this one exception, so callers cannot tell a
        // network error from a malformed reply.
        val result = dto ?: throw Exception("NO DATA")
        val songs = mutableListOf<SongInfo>()
        // A reply without tracks gives an empty list, not an error; the songs keep the order of
        // the tracks.
        result.tracks?.forEach { track ->
            songs.add(SongInfoMapper.toSongInfo(track))
        }
        return songs
    }
}
