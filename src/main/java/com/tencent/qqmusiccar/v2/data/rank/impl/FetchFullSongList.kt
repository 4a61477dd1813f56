/*
 * Collects all songs of a rank by requesting pages from the repository at offsets 0, size, 2×size
 * and so on, until a page signals the end or a request fails; each request also moves the
 * repository's own paging window.
 */
package com.tencent.qqmusiccar.v2.data.rank.impl

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlinx.coroutines.delay
import kotlin.math.max

internal suspend fun fetchFullSongList(
    repository: RankListRepository,
    rankId: Int,
): List<SongInfo> {
    val result = mutableListOf<SongInfo>()
    val pageSize = repository.getDefaultPageSize()
    var pageId = 1
    var begin = max(pageId - 1, 0) * pageSize
    var gson = repository.fetchRankSongList(
        rankId = rankId,
        size = pageSize,
        begin = begin
    )

    var hasMore = true

    while (hasMore) {
        // With page size 20 and a total of 45, offsets 0, 20 and 40 are read; at 40, 60 < 45
        // fails, so the loop stops after three pages.
        if (gson.isSuccess()) {
            // more pages remain while this page ends before the total count, or, when no total
            // is given, while this page comes back full
            hasMore = gson.rankDetail?.let { begin + pageSize < it.totalNum }
                ?: (pageSize > 0 && gson.songInfoList.size >= pageSize)
            result += gson.songInfoList
            pageId++
            delay(50L)

        } else {
            // A failed page ends the loop but keeps the songs already gathered, so a partial list
            // comes back.
            hasMore = false
            MLog.e(
                "RankListRepository",
                "fetchFullSongList error code = ${gson.customCode}, " +
                    "message = ${gson.customErrorMsg}"
            )
        }

        if (hasMore) {
            begin = max(pageId - 1, 0) * pageSize
            gson = repository.fetchRankSongList(
                rankId = rankId,
                size = pageSize,
                begin = begin
            )
        }
    }
    return result
}
