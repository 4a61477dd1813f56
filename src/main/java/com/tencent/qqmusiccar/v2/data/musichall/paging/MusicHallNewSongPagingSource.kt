/*
 * Loads new songs for one category in a single repository call and gives them to Paging as one
 * page with no neighbours in either direction.
 */
package com.tencent.qqmusiccar.v2.data.musichall.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.data.musichall.IMusicHallRepository
import com.tencent.qqmusiccar.v2.model.musichall.newsong.MusicHallNewSongInfo

/**
 * @Description: 乐馆新歌加载数据
 */

class MusicHallNewSongPagingSource(
    private val repository: IMusicHallRepository,
    private val categoryId: Int
) : PagingSource<Int, MusicHallNewSongInfo>() {

    override fun getRefreshKey(state: PagingState<Int, MusicHallNewSongInfo>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MusicHallNewSongInfo> {
        MLog.i(TAG, "load params.key = " + params.key)

        return try {
            // The key is logged but not used, so every load fetches the same full category list.
            val result = repository.getNewSongData(categoryId)

            if (result.isSuccess()) {
                LoadResult.Page(
                    data = result.musicHallNewSongInfo,
                    prevKey = null,
                    nextKey = null
                )
            } else {
                // A failed result and any thrown exception both become LoadResult.Error, so the
                // Paging UI sees a single error path.
                LoadResult.Error(Throwable("retMsg = ${result.retMsg}, errMsg = ${result.errMsg}"))
            }

        } catch (e: Exception) {
            LoadResult.Error(Throwable(e))
        }
    }

    companion object {
        private const val TAG = "MusicHallNewSongPagingSource"
    }
}
