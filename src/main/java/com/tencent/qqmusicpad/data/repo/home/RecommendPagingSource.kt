/*
 * Supplies home-page recommendation shelves to the Paging library, one page per load. Each load
 * first checks the personal-recommend setting. It then sends a null key to the initial recommend
 * use case and a numbered key to the more-recommend use case. Both use cases report through a
 * listener, which is turned into a suspend call. Pages after the initial one are numbered from 1,
 * and every refresh starts again from the initial call.
 */
package com.tencent.qqmusicpad.data.repo.home

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import recommendmodel.RecommendPage
import model.ShelfData
import hn.ServiceLocator
import kotlinx.coroutines.suspendCancellableCoroutine
import settings.PlaybackSettings
import com.tencent.qqmusicpad.usecase.recommend.GetMoreRecommend
import com.tencent.qqmusicpad.usecase.recommend.GetRecommend

class RecommendPagingSource : PagingSource<Int, ShelfData>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShelfData> {
        Log.i("RecommendPagingSource", "load ${params.key}")
        val key = params.key;
        // When personal recommendation is switched off, no use case runs and Paging gets an error
        // instead of data.
        return if (PlaybackSettings.getInstance().isPersonalRecommendEnabled()) {
            loadPage(key)
        } else {
            LoadResult.Error(Exception("个性化权限已关闭"))
        }
    }

    /**
     * Suspends until the use case answers through its listener: a loaded page resumes the
     * coroutine with a value, and an error resumes it by throwing, which loadPage catches.
     */
    private suspend fun loadRecommend(): RecommendPage = suspendCancellableCoroutine { cont ->
        val getRecommend = ServiceLocator.getRecommend()
        getRecommend.setListener(object : GetRecommend.RecommendCallback {
            override fun onRecommendLoaded(data: RecommendPage) {
                cont.resumeWith(Result.success(data))
            }

            override fun onError(t: Throwable) {
                cont.resumeWith(Result.failure(t))
            }
        })
        getRecommend.execute(GetRecommend.RecommendRequest())
    }

    /**
     * Same listener-to-coroutine bridge as loadRecommend, but it asks for a numbered page.
     */
    private suspend fun loadMoreRecommend(page: Int): RecommendPage =
        suspendCancellableCoroutine { cont ->
            val getMoreRecommend = ServiceLocator.getMoreRecommend()
            getMoreRecommend.setListener(object : GetMoreRecommend.MoreRecommendCallback {
                override fun onMoreRecommendLoaded(data: RecommendPage) {
                    cont.resumeWith(Result.success(data))
                }

                override fun onError(t: Throwable) {
                    cont.resumeWith(Result.failure(t))
                }
            })
            getMoreRecommend.execute(GetMoreRecommend.MoreRecommendRequest(page))
        }

    /**
     * A null key (first load and every refresh) goes to the initial recommend call; any other key
     * goes to the paged "more" call with that key as the page number.
     */
    private suspend fun loadPage(key: Int?): LoadResult<Int, ShelfData> {
        return try {
            if (key == null) {
                val recommend = loadRecommend()
                LoadResult.Page(
                    data = recommend.dataList(),
                    prevKey = null,
                    nextKey = if (recommend.hasMore()) 1 else null
                )
            } else {
                val moreRecommend = loadMoreRecommend(key)
                LoadResult.Page(
                    data = moreRecommend.dataList(),
                    prevKey = if (key > 0) key - 1 else null,
                    nextKey = if (moreRecommend.hasMore()) key + 1 else null
                )
            }
        } catch (e: Exception) {
            // Any exception, including a use-case error rethrown by the bridge, becomes a
            // LoadResult.Error so Paging can report it and retry.
            LoadResult.Error(e)
        }
    }

    /**
     * Returning null makes every refresh start over from the initial recommend call rather than
     * from the page in view.
     */
    override fun getRefreshKey(state: PagingState<Int, ShelfData>): Int? = null

    companion object
}
