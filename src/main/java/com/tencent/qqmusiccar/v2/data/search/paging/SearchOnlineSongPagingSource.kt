/*
 * Loads pages of online song search results for the Paging library, keyed by 1-based page number.
 * Each load asks the repository for one page by keyword and page size, converts the raw entries
 * into SongInfo objects and then passes them through SongControlManager before emitting a page.
 * Page 1 also writes the direct-match data into the shared directDataState flow, so whatever
 * collects that flow sees it change when a new search's first page loads. Keys only move forward,
 * since no previous key is ever given.
 */
package com.tencent.qqmusiccar.v2.data.search.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.business.userdata.songcontrol.SongControlManager
import com.tencent.qqmusiccar.v2.data.search.ISearchRepository
import com.tencent.qqmusiccar.v2.model.search.SearchSongDirectDataList
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper

import kotlin.coroutines.resume

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine

class SearchOnlineSongPagingSource(
    private var searchRepository: ISearchRepository,
    private var keyword: String,
    private var pageSize: Int,
    private var directDataState: MutableStateFlow<SearchSongDirectDataList>
) : PagingSource<Int, SongInfo>() {

    companion object {
        private const val TAG = "SearchOnlineSongPagingSource"
    }

    @Suppress("DuplicatedCode")
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SongInfo> {
        MLog.i(TAG, "load params.key = ${params.key}")
        return try {
            // A null key means the initial load, so it requests page 1.
            val page = params.key ?: 1
            val searchResult = searchRepository.searchSongByCgi(keyword, page, pageSize)
            if (!searchResult.isSuccess()) {
                MLog.i(TAG, "load fail: $searchResult")
                LoadResult.Error(Throwable(searchResult.customErrorMsg))
            } else {
                // Only the first page writes directDataState, so loading later pages leaves the
                // direct-match result from page 1 in place.
                if (page == 1) {
                    directDataState.update { searchResult.body.zhida }
                }
                val orig = ArrayList<SongInfo>()
                searchResult.body.song.list.forEach {
                    // Entries that toSongInfo cannot convert are dropped, so orig can be shorter
                    // than the raw list.
                    val songInfo = SongInfoHelper.toSongInfo(it)
                    if (songInfo != null) {
                        orig.add(songInfo)
                    }
                }
                // Falls back to the unfiltered list when the song control query fails
                val ret = suspendCancellableCoroutine<List<SongInfo>> { cont ->
                    SongControlManager.fetchSongInfos(
                        orig,
                        object : SongInfoQuery.SongInfoQueryArrayListener {
                            override fun onSuccess(songInfoArray: Array<SongInfo>) {
                                // The isActive check stops a late callback from resuming a
                                // cancelled continuation.
                                if (cont.isActive) {
                                    cont.resume(songInfoArray.toList())
                                }
                            }

                            override fun onError() {
                                // Resumes with orig, the converted but unchecked list, so one
                                // failed query does not fail the whole page.
                                if (cont.isActive) {
                                    cont.resume(orig)
                                }
                            }
                        }
                    )
                }
                MLog.i(TAG, "load success size = ${searchResult.body.song.list.size}, orig: ${orig.size}, ret: ${ret.size}")
                LoadResult.Page(
                    ret,
                    null,
                    if (searchResult.body.song.list.size >= pageSize) {
                        // The next key depends on the raw list size, not on ret. With pageSize 20,
                        // a raw page of 20 gives page + 1 even if only 15 songs remain after
                        // filtering. A raw page of 12 gives null, which ends paging.
                        page + 1
                    } else {
                        null
                    }
                )
            }
        } catch (exception: Exception) {
            // Any exception from the request, the conversion or the wait is turned into an error
            // result and is not thrown to the pager.
            LoadResult.Error(Throwable(exception))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, SongInfo>): Int? {
        // With a null refresh key, a refresh reloads through the null-key branch and starts again
        // at page 1.
        return null
    }
}
