/*
 * Loads chart data from the music CGI on the IO dispatcher and turns its nullable reply objects
 * into non-null models. loadDetail fetches one chart and maps its songs through SongInfoMapper,
 * while loadGroups fetches every chart group and maps it with the companion extensions mapGroup
 * and then mapTopList. Missing fields become empty strings or zeros, but a null reply from the
 * fetcher becomes a "NO DATA" exception in both loaders.
 */
package com.tencent.qqmusicpad.data.repo.toplist

import cgi.CgiFetcher
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusicpad.data.mapper.SongInfoMapper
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
     * Asks for at most 100 songs starting at offset 0, so this call never pages past the first 100
     * tracks.
     */
    suspend fun loadDetail(topId: Long): TopListDetail = withContext(Dispatchers.IO) {
        val desc = "\u6392\u884c\u699c($topId)"
        // Posts the request to the music CGI; a failed request gives null
        val dto = fetcher.request<TopListDetailResponse>(
            module = "musicToplist.ToplistInfoServer",
            method = "GetDetail",
            debugTitle = desc,
            "topId" to topId,
            "offset" to 0,
            "num" to 100
        )
        // Failed requests were logged and gave null above, so all of them surface here as one
        // "NO DATA" exception.
        val response = dto ?: throw Exception("NO DATA")

        val songs = mutableListOf<SongInfo>()
        response.songs?.forEach { song ->
            songs.add(SongInfoMapper.map(song))
        }

        // Every header field falls back to an empty string or 0L, so a reply with songs but no
        // header still yields a detail.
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
     * Sends only module and method, with no extra parameters, so the reply covers all groups at
     * once.
     */
    suspend fun loadGroups(): List<TopListGroup> = withContext(Dispatchers.IO) {
        val dto = fetcher.request<TopListGroupsResponse>(
            module = "musicToplist.ToplistInfoServer",
            method = "GetAll",
            debugTitle = "\u6392\u884c\u699c(\u6240\u6709)"
        )
        val response = dto ?: throw Exception("NO DATA")

        // A null groups list gives an empty result, unlike a null reply, which throws above.
        response.groups?.map { group ->
            group.mapGroup()
        }.orEmpty()
    }

    companion object {
        fun TopListGroupsResponse.TopListGroupDto.mapGroup(): TopListGroup {
            // Drops items whose title starts with "MV". An item with a null title is kept, because
            // null == true is false.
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

        fun TopListGroupsResponse.TopListGroupDto.TopListItemDto.mapTopList(): TopListGroup.TopListItem {
            // A null songs list maps to an empty list. Each missing song field defaults to 0 or an
            // empty string, so a song with only a name becomes id 0 and duration 0.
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
