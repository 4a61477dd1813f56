/*
 * Supplies pages of video shelves for one video tag to the Paging library, keyed by an integer
 * page index. A null key fetches the first page through GetVideo, and any other key fetches a
 * further page through GetMoreVideo. Both use cases work by callback and are wrapped as suspend
 * calls. Paging only moves forward, since every page has a null previous key.
 */
package com.tencent.qqmusicpad.data.repo.video

import android.util.Log

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.tencent.qqmusicpad.usecase.video.GetMoreVideo
import com.tencent.qqmusicpad.usecase.video.GetVideo

import model.ShelfData

import fp.VideoPage
import fp.VideoTag

import hn.ServiceLocator

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

class VideoPagingSource(
    val tag: VideoTag,
) : PagingSource<Int, ShelfData>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShelfData> {
        return try {
            // A null key means an initial load or a refresh, because getRefreshKey always returns
            // null.
            val index = params.key
            logMessage("params: ${params.key} ${params.loadSize} ${params.placeholdersEnabled}")
            if (index == null) {
                logMessage("first load")
                val firstPage = loadFirstPage()
                logMessage("${firstPage.shelves.size} shelves loaded")
                // The next key is 1 when the first page reports more data; a null next key stops
                // appending.
                LoadResult.Page(
                    data = firstPage.shelves,
                    prevKey = null,
                    nextKey = if (firstPage.hasMore) 1 else null,
                )
            } else {
                // Only the tag is passed to GetMoreVideo, not the key, so that use case decides
                // which page comes back.
                val nextPage = loadNextPage()
                // An empty further page is reported as an error, not as the end of data.
                if (nextPage.shelves.isEmpty()) {
                    Log.e(TAG, "empty rows")
                    LoadResult.Error(Exception("Empty Data"))
                } else {
                    // Keys count up by one. For example, a page loaded with key 2 that has more
                    // data gives next key 3.
                    LoadResult.Page(
                        data = nextPage.shelves,
                        prevKey = null,
                        nextKey = if (nextPage.hasMore) index + 1 else null,
                    )
                }

            }
        } catch (err: Exception) {
            // An error passed to either callback's onError is rethrown from the suspend call and
            // ends up here.
            logMessage("load error", err)
            LoadResult.Error(err)
        }
    }

    private suspend fun loadFirstPage(): VideoPage =
        suspendCancellableCoroutine { cont ->
            val getVideo: GetVideo = ServiceLocator.getVideo
            // The callback is set before execute runs, so a result delivered during execute still
            // reaches the continuation.
            getVideo.setCallback(object : GetVideo.Callback {
                override fun onError(err: Throwable) {
                    cont.resumeWithException(err)
                }

                override fun onVideoLoaded(v: VideoPage) {
                    cont.resume(v)
                }
            })
            getVideo.execute(GetVideo.Param(tag))
        }

    private suspend fun loadNextPage(): VideoPage = suspendCancellableCoroutine { cont ->
        val getMoreVideo = ServiceLocator.getMoreVideo
        getMoreVideo.setCallback(object : GetMoreVideo.Callback {
            override fun onError(err: Throwable) {
                cont.resumeWithException(err)
            }

            override fun onVideoLoaded(v: VideoPage) {
                cont.resume(v)
            }
        })
        getMoreVideo.execute(GetMoreVideo.Param(tag))
    }

    /**
     * Messages logged with a throwable go out at error level and all others at info level, each
     * prefixed with the tag's description.
     */
    private fun logMessage(msg: Any, err: Throwable? = null): Int {
        return if (err != null) {
            Log.e(TAG, "[${tag.describe()}] $msg", err)
        } else {
            Log.i(TAG, "[${tag.describe()}] $msg")
        }
    }

    /** Every refresh gets a null key, so a refresh goes through loadFirstPage. */
    override fun getRefreshKey(state: PagingState<Int, ShelfData>): Int? = null

    companion object {
        private const val TAG = "VideoPagingSource"
    }
}
