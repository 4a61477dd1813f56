/*
 * Loads purchased albums in pages keyed by an integer token, starting from 0. Each response's
 * nextPageToken becomes the key for the next load. A non-zero ret is turned into an error whose
 * message is that code, and thrown exceptions are wrapped the same way.
 */
package com.tencent.qqmusiccar.v2.data.mine.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.data.mine.IMineRepository
import com.tencent.qqmusiccar.v2.model.mine.AlbumDetail

class MinePurchaseAlbumPagingSource(
    private val repository: IMineRepository,
) : PagingSource<Int, AlbumDetail>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AlbumDetail> {
        MLog.i(TAG, "load params.key = ${params.key}")

        try {
            val key = params.key ?: 0
            val result = repository.fetchPurchaseAlbum(key)
            MLog.i(TAG, "lastToken: $key, result=$result")
            if (result.ret != 0) {
                MLog.i(TAG, "load fail")
                return LoadResult.Error(Throwable(result.ret.toString()))
            }

            // For example, 20 albums with nextPageToken 20 give nextKey 20, while a null or empty
            // list, or a token of -1, ends paging.
            val noMore = result.albumlist.isNullOrEmpty() || result.nextPageToken < 0

            return LoadResult.Page(
                data = result.albumlist?.toList() ?: emptyList(),
                prevKey = null,
                nextKey = if (noMore) { null } else { result.nextPageToken },
            )
        } catch (e: Exception) {
            return LoadResult.Error(Throwable(e))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, AlbumDetail>): Int? {
        // Refresh always restarts from token 0, not from the position currently shown.
        return null
    }

    companion object {
        private const val TAG = "MinePurchaseAlbumPagingSource"
    }
}
