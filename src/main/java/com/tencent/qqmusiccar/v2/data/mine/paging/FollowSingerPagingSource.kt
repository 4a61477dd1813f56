/*
 * Pages the logged-in user's followed-singer list from the repository, 100 entries per request.
 * Each successful response becomes the next key, and its lastPos is read back as the cursor for
 * the following request. A private page counter is sent alongside that cursor. Paging only runs
 * forward, and refresh starts again from page 0 with no cursor.
 */
package com.tencent.qqmusiccar.v2.data.mine.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.mine.IMineRepository
import com.tencent.qqmusiccar.v2.model.mine.RelationResp
import com.tencent.qqmusiccar.v2.model.mine.UserGson

class FollowSingerPagingSource(
    private val repository: IMineRepository,
) : PagingSource<RelationResp, UserGson>() {
    private var pageIndex = 0

    override suspend fun load(params: LoadParams<RelationResp>): LoadResult<RelationResp, UserGson> {
        MLog.i(TAG, "load params.key = ${params.key}")

        try {
            // With no previous response there is no cursor, so the empty string is passed to
            // fetchRelation.
            val key = params.key?.lastPos ?: ""
            // A null key means a first load or refresh, so the counter restarts at 0. Any non-null
            // key advances it by one once the load succeeds, which assumes appends arrive in order
            // on this instance: keys r1, r2 give pages 0, 1, 2.
            val index = if (params.key != null) {
                pageIndex + 1
            } else {
                0
            }

            val result = repository.fetchRelation(UserHelper.uinLong.toString(), index, 100, key)
            if (result.isSuccess()) {
                // The counter moves only after a success, so a failed append retries the same
                // index on the next attempt.
                pageIndex = index
                MLog.i(TAG, "load success size = ${result.userGsonList.size}")
                // When hasMore is false, nextKey is null and no further appends are requested.
                return LoadResult.Page(
                    data = result.userGsonList,
                    prevKey = null,
                    nextKey = if (result.hasMore) {
                        result
                    } else {
                        null
                    },
                )
            } else {
                MLog.i(TAG, "load fail")
                return LoadResult.Error(Throwable(result.customErrorMsg))
            }
        } catch (e: Exception) {
            return LoadResult.Error(Throwable(e))
        }
    }

    override fun getRefreshKey(state: PagingState<RelationResp, UserGson>): RelationResp? {
        // A null refresh key makes load run with a null key, which resets the index to 0 and drops
        // the cursor.
        return null
    }

    companion object {
        private const val TAG = "FollowSingerPagingSource"
    }
}
