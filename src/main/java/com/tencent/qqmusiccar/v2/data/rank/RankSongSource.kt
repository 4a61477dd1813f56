/*
 * Pages one ranking list's songs for the Paging library. Each key is a 1-based page number counted
 * in units of REQ_LIMIT songs, and it is turned into an offset for the repository fetch. The total
 * reported with each response decides whether a next key exists.
 */
package com.tencent.qqmusiccar.v2.data.rank

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 排行榜歌曲数据源
 */
class RankSongSource(
    private val repository: IRankListRepository,
    private val rankId: Long
) : PagingSource<Int, SongInfo>() {

    private var cachedPage: LoadResult.Page<Int, SongInfo>? = null

    /**
     * Returning null makes a refresh load with a null key, which load treats as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, SongInfo>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SongInfo> {
        val index = params.key ?: 1
        val limit = params.loadSize
        // The offset is counted in REQ_LIMIT steps rather than loadSize, so key 3 always starts at
        // song 100.
        val offset = (index - 1) * REQ_LIMIT
        MLog.i(TAG, "load, page: $index, num: $limit, offset: $offset")

        if (index == 1 && cachedPage != null) {
            return cachedPage!!
        }

        return try {
            val response = repository.fetchRankSongList(rankId.toInt(), limit, offset)
            if (response != null && response.isSuccess()) {
                val rankSongs = response.songInfoList
                val totalNum = response.rankDetail?.totalNum ?: 0
                val prevKey = if (index - 1 > 0) index - 1 else null
                var nextKey: Int? = null
                if (totalNum > 0 && offset + rankSongs.size < totalNum) {
                    // Moves ahead by as many REQ_LIMIT pages as were received, and at least one.
                    // For example, key 1 returning 150 of 300 songs gives nextKey 4, whose offset
                    // is 150. A missing or zero total ends paging.
                    nextKey = index + Math.max(rankSongs.size / REQ_LIMIT, 1)
                }
                MLog.i("RankSongSource", "data size: ${rankSongs.size}, nextKey: $nextKey")
                LoadResult.Page(rankSongs, prevKey, nextKey)
            } else {
                LoadResult.Error(IllegalStateException("load error: ${response?.customErrorMsg}"))
            }
        } catch (e: Exception) {
            MLog.e(TAG, "load exception: ", e)
            LoadResult.Error(e)
        }
    }

    companion object {
        private const val TAG = "RankSongSource"
        const val REQ_LIMIT = 50
    }
}
