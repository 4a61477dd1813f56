package com.tencent.qqmusicpad.data.repo.toplist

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
import toplistdto.TopListDetailResponse
import toplistdto.TopListGroupsResponse
import toplistmodel.SongItem
import toplistmodel.TopListArtist
import toplistmodel.TopListDetail
import toplistmodel.TopListGroup

class TopListRepo(
    private val fetcher: CgiFetcher,
    private val logger: Logger
) {

    /**
     * Fetches at most the first 100 songs of one top list, from offset 0, on the IO dispatcher.
     */
    suspend fun loadDetail(topId: Long): TopListDetail = withContext(Dispatchers.IO) {
        val desc = "\u6392\u884c\u699c($topId)"
        // Posts the request to the CGI endpoint and keeps a debug record of request and response
        val dto = try {
            // The request is built once and its JSON is reused both as the posted body and for the
            // debug record.
            val jo = fetcher.request(
                module = "musicToplist.ToplistInfoServer",
                method = "GetDetail",
                getParam = null,
                "topId" to topId,
                "offset" to 0,
                "num" to 100
            )
            val body = jo.toString()
            val key = CgiDebugHelper.recordRequest(
                "musicToplist.ToplistInfoServer",
                "GetDetail",
                fetcher.gson.toJson(jo),
                desc
            )
            val resultJo = JsonParser.parseString(
                fetcher.httpClient.post("https://music.example/cgi-bin/musicu.fcg", body, "application/json")
            )
            CgiDebugHelper.recordResponse(key!!, fetcher.gson.toJson(resultJo))
            fetcher.gson.fromJson(
                resultJo.asJsonObject.get("request").asJsonObject.get("data"),
                TopListDetailResponse::class.java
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
        // IO, parse and any other failures were logged and replaced by null above, so all of them
        // surface here as one "NO DATA" exception.
        val response = dto ?: throw Exception("NO DATA")

        val songs = mutableListOf<SongInfo>()
        response.songs?.forEach { song ->
            songs.add(SongInfoMapper.toSongInfo(song))
        }

        // The header is optional: missing text fields become empty strings and missing numbers
        // become 0. The id is narrowed with toInt, so a topId beyond the Int range wraps.
        TopListDetail(
            id = topId.toInt(),
            title = response.header?.title.orEmpty(),
            coverUrl = response.header?.coverUrl.orEmpty(),
            intro = response.header?.intro.orEmpty(),
            updateTime = response.header?.updateTime ?: 0L,
            listenCount = response.header?.listenCount ?: 0L,
            songs = songs
        )
    }

    /**
     * Loads every top-list group through GetAll, which takes no parameters beyond module and
     * method.
     */
    suspend fun loadGroups(): List<TopListGroup> = withContext(Dispatchers.IO) {
        val dto = try {
            val jo = fetcher.request(
                module = "musicToplist.ToplistInfoServer",
                method = "GetAll",
                getParam = null
            )
            val body = jo.toString()
            val key = CgiDebugHelper.recordRequest(
                "musicToplist.ToplistInfoServer",
                "GetAll",
                fetcher.gson.toJson(jo),
                "\u6392\u884c\u699c(\u6240\u6709)"
            )
            val resultJo = JsonParser.parseString(
                fetcher.httpClient.post("https://music.example/cgi-bin/musicu.fcg", body, "application/json")
            )
            CgiDebugHelper.recordResponse(key!!, fetcher.gson.toJson(resultJo))
            fetcher.gson.fromJson(
                resultJo.asJsonObject.get("request").asJsonObject.get("data"),
                TopListGroupsResponse::class.java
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
        val response = dto ?: throw Exception("NO DATA")

        // A reply without groups yields an empty list; group order is kept as returned.
        response.groups?.map { group ->
            group.mapGroup()
        }.orEmpty()
    }

    companion object {
        /**
         * Items whose title starts with "MV" are dropped, and items with no title are kept, so a
         * group's topList can be shorter than its items.
         */
        fun TopListGroupsResponse.TopListGroupDto.mapGroup(): TopListGroup {
            val topItems = items
                ?.filterNot { it.title?.startsWith("MV") == true }
                ?.map { it.mapTopList() }
                .orEmpty()

            return TopListGroup(
                name = name.orEmpty(),
                id = id ?: 0,
                topList = topItems
            )
        }

        /**
         * Missing fields get defaults (0, 0L or an empty string), so a SongItem with id 0 means
         * the id was absent.
         */
        fun TopListGroupsResponse.TopListGroupDto.TopListItemDto.mapTopList(): TopListGroup.TopListItem {
            val songItems = songs?.map {
                SongItem(
                    id = it.id ?: 0L,
                    name = it.name.orEmpty(),
                    artist = TopListArtist(
                        name = it.artistName.orEmpty(),
                        mid = it.artistMid.orEmpty()
                    ),
                    duration = it.duration ?: 0
                )
            }.orEmpty()

            // trackTotal comes from trackCount as reported and is not derived from songs, which
            // can hold fewer entries.
            return TopListGroup.TopListItem(
                id = id ?: 0,
                title = title.orEmpty(),
                coverUrl = cover.orEmpty(),
                intro = desc.orEmpty(),
                listenCount = listenCount ?: 0L,
                trackTotal = trackCount ?: 0,
                songs = songItems
            )
        }
    }
}
