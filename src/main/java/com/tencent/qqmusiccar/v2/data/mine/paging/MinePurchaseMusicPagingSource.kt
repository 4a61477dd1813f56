/*
 * A String-keyed paging source for purchased songs, built on the repository. load logs the
 * requested key and then reports LoadResult.Error, and the catch wraps any exception the same way.
 * getRefreshKey returns null, so a refresh calls load with a null key.
 */
package com.tencent.qqmusiccar.v2.data.mine.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.data.mine.IMineRepository

class MinePurchaseMusicPagingSource(
    private val repository: IMineRepository,
    private val offset: Int = 0
) : PagingSource<String, SongInfo>() {
    private var page = 1

    override suspend fun load(params: LoadParams<String>): LoadResult<String, SongInfo> {
        MLog.i(TAG, "load params.key = ${params.key}")

        try {
            return LoadResult.Error(Throwable(""))
        } catch (e: Exception) {
            return LoadResult.Error(Throwable(e))
        }
    }

    override fun getRefreshKey(state: PagingState<String, SongInfo>): String? {
        return null
    }

    companion object {
        private const val TAG = "MinePurchaseMusicPagingSource"
    }
}
