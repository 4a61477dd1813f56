/*
 * Loads new albums for one category from the repository as Paging pages that only move forward,
 * keyed by item offset. The offset grows by pageSize while the offset plus the items fetched stays
 * below the reported total.
 */
package com.tencent.qqmusiccar.v2.data.musichall.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.data.musichall.IMusicHallRepository
import com.tencent.qqmusiccar.v2.model.musichall.newalbum.MusicHallNewAlbumInfo

/**
 * @Description: 乐馆新碟分页加载数据
 */

class MusicHallNewAlbumPagingSource(
    private val repository: IMusicHallRepository,
    private val categoryId: Int,
    private val pageSize: Int
) : PagingSource<Int, MusicHallNewAlbumInfo>() {
    /**
     * Returning null makes a refresh start over from offset 0 rather than from the current scroll
     * position.
     */
    override fun getRefreshKey(state: PagingState<Int, MusicHallNewAlbumInfo>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MusicHallNewAlbumInfo> {
        MLog.i(TAG, "load params.key = " + params.key)

        return try {
            val pageIndex = params.key ?: 0

            val result = repository.getNewAlbumData(categoryId, pageIndex, pageSize)

            MLog.i(TAG, "load result.errMsg = " + result.errMsg + ", result.retMsg = " + result.retMsg)

            if (result.isSuccess()) {
                // Example with pageSize 20 and total 50: offsets 0 and 20 each return 20 items,
                // giving next keys 20 and 40. Offset 40 returns 10, and 10 + 40 is not below 50,
                // so paging stops.
                LoadResult.Page(
                    data = result.musicHallNewAlbumInfos,
                    prevKey = null,
                    nextKey = if (result.musicHallNewAlbumInfos.size + pageIndex < result.total) pageIndex + pageSize else null
                )
            } else {
                LoadResult.Error(Throwable("retMsg = ${result.retMsg}, errMsg = ${result.errMsg}"))
            }

        } catch (e: Exception) {
            LoadResult.Error(Throwable(e))
        }
    }

    companion object {
        private const val TAG = "MusicHallNewAlbumPagingSource"
    }
}
