/*
 * Loads music-hall singers from the repository as a single page for the Paging library. Hot
 * singers come first, then normal ones. A failed response or a thrown exception becomes an error
 * result.
 */
package com.tencent.qqmusiccar.v2.data.musichall.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.data.musichall.IMusicHallRepository
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallSingerGson

class MusicHallSingerPagingSource(
    private var repository: IMusicHallRepository,
    private var page: Int
) : PagingSource<Int, MusicHallSingerGson>() {

    companion object {
        private const val TAG = "SearchSingerPagingSource"
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MusicHallSingerGson> {
        MLog.i(TAG, "load params.key = ${params.key}")
        try {
            // params.key is only logged; the fetch always uses the page given at construction, so
            // every load returns the same page.
            val res = repository.fetchMusicHallSingerList(page)
            if (res?.isSuccess() == true) {
                val list = ArrayList<MusicHallSingerGson>()
                list.addAll(res.hotSingerList)
                list.addAll(res.normalSingerList)
                // Both keys are null, so paging ends after this one page.
                return LoadResult.Page(
                    data = list,
                    prevKey = null,
                    nextKey = null
                )
            } else {
                // A null response also lands here and gives an error with a null message.
                return LoadResult.Error(Throwable(res?.errMsg))
            }
        } catch (e: Exception) {
            return LoadResult.Error(Throwable(e))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, MusicHallSingerGson>): Int? {
        return null
    }
}
