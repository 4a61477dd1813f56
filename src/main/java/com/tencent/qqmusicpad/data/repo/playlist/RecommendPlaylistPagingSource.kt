/*
 * Loads recommended playlist cards for Paging by wrapping two callback-based use cases in
 * suspending calls, then groups the cards into rows of five. The first load has a null key and
 * fetches the initial recommendation; later loads pass a card offset to fetch more. The key counts
 * cards, not rows, so each page's next key is the previous offset plus the cards requested.
 * Refresh restarts from the initial load.
 */
package com.tencent.qqmusicpad.data.repo.playlist

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import ap.PlaylistPage
import com.tencent.qqmusicpad.usecase.playlist.GetMoreRecommendPlaylist
import com.tencent.qqmusicpad.usecase.playlist.GetRecommendPlaylist
import hn.ServiceLocator
import kotlinx.coroutines.suspendCancellableCoroutine
import yn.PlaylistCard
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RecommendPlaylistPagingSource :
    PagingSource<Int, List<PlaylistCard>>() {

    companion object {
        private const val TAG = "RecommendPlaylist"
        /**
         * Paging counts each row as one item, so params.loadSize is multiplied by this to get the
         * number of cards requested.
         */
        private const val PLAYLIST_PER_PAGE = 5
    }

    /**
     * Each callback resumes its single continuation, delivering either the page or the error to
     * the suspended load.
     */
    class PlaylistLoadCallback(private val continuation: Continuation<PlaylistPage>) :
        GetRecommendPlaylist.PlaylistCallback {
        override fun onError(error: Throwable) {
            continuation.resumeWithException(error)
        }

        override fun onPlaylistLoaded(data: PlaylistPage) {
            continuation.resume(data)
        }
    }

    class MorePlaylistLoadCallback(private val continuation: Continuation<PlaylistPage>) :
        GetMoreRecommendPlaylist.Callback {
        override fun onError(error: Throwable) {
            continuation.resumeWithException(error)
        }

        override fun onResult(data: PlaylistPage) {
            continuation.resume(data)
        }
    }

    private suspend fun loadRecommendPlaylist(size: Int): PlaylistPage {
        // The coroutine stays suspended until the use case calls back; the callback is attached
        // before execute so the result reaches this continuation.
        return suspendCancellableCoroutine { continuation ->
            val usecase = ServiceLocator.getRecommendPlaylist()
            usecase.callback = PlaylistLoadCallback(continuation)
            val request = GetRecommendPlaylist.PlaylistRequest(size)
            usecase.execute(request)
        }
    }


    private suspend fun loadMorePlaylist(from: Int, size: Int): PlaylistPage {
        return suspendCancellableCoroutine { continuation ->
            val usecase = ServiceLocator.getMoreRecommendPlaylist()
            usecase.callback = MorePlaylistLoadCallback(continuation)
            val param = GetMoreRecommendPlaylist.Param(from, size)
            usecase.execute(param)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, List<PlaylistCard>> {
        val from = params.key
        Log.i(TAG, "${params.key}, ${params.loadSize}")
        // Example: loadSize 3 requests 15 cards, so the first nextKey is 15; a later load with key
        // 15 fetches the next 15 cards and returns nextKey 30.
        val (data, nextKey) = if (from != null) {
            val loadSize = params.loadSize * PLAYLIST_PER_PAGE
            loadMorePlaylist(from, loadSize) to from + loadSize
        } else {
            val loadSize = params.loadSize * PLAYLIST_PER_PAGE
            loadRecommendPlaylist(loadSize) to loadSize
        }
        Log.i(TAG, "hasMore: ${data.hasMore()}")
        val wrappedList = mutableListOf<List<PlaylistCard>>()
        var wrappedListItem = mutableListOf<PlaylistCard>()
        // Chunks cards into rows, e.g. 12 cards become rows of 5, 5 and 2; a null items() yields
        // no rows.
        data.items()?.forEach {
            wrappedListItem.add(it)
            if (wrappedListItem.size == 5) {
                wrappedList.add(wrappedListItem)
                wrappedListItem = mutableListOf()
            }
        }
        if (wrappedListItem.isNotEmpty()) {
            wrappedList.add(wrappedListItem)
        }
        // An empty result becomes an error rather than an empty page; prevKey is null so nothing
        // prepends, and a null nextKey when hasMore is false stops appending.
        return if (wrappedList.isNotEmpty()) {
            LoadResult.Page(
                data = wrappedList,
                prevKey = null,
                nextKey = if (data.hasMore()) nextKey else null
            )
        } else {
            LoadResult.Error(Exception("NO DATA"))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, List<PlaylistCard>>): Int? {
        // Refresh always uses a null key, which takes the loadRecommendPlaylist branch
        // in load.
        return null
    }
}
