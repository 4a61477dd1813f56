/*
 * Wraps the callback-based OpenApiSDK search calls in suspend functions, and sends one song search
 * through a CGI request instead. The four typed searches each pass a fixed SDK type code to
 * searchByType. searchByType files a behaviour report first and only then starts the SDK search.
 * Hot keys and hints go straight to the SDK without any report.
 */
package com.tencent.qqmusiccar.v2.data.search.impl

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.HotKeyGroup
import com.tencent.qqmusic.openapisdk.model.SearchHintItem
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusiccar.v2.data.search.ISearchRepository
import com.tencent.qqmusiccar.v2.model.search.SearchResultData
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.report.search.SearchExtra
import com.tencent.qqmusiccar.v2.report.search.SearchModelReport
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 搜索数据
 */
internal class SearchRepository : ISearchRepository {
    
    companion object {
        private const val TAG = "SearchRepository"
    }

    /**
     * Returns the OpenApiResponse from the SDK callback unchanged, errors included. The caller
     * stays suspended until that callback runs.
     */
    override suspend fun searchByType(
        type: Int,
        keyword: String,
        page: Int,
        perpage: Int,
        extra: SearchExtra?
    ): OpenApiResponse<SearchResult> {
        MLog.i(TAG, "searchBySdk type = $type, keyword = $keyword, page = $page, size = $perpage")
        // 上报在发起搜索之前同步完成
        reportSearchBehaviour(keyword, type, page, extra)
        // The SDK call takes keyword, page, perpage and then type, which is not the order this
        // method's own parameters use.
        return suspendCoroutine { continuation ->
            OpenApiSDK.getOpenApi().searchSongs(
                keyword,
                page,
                perpage,
                type
            ) {
                MLog.i(TAG, "searchBySdk over")
                continuation.resume(it)
            }
        }
    }

    /**
     * Group ids and mode go to the SDK as given, and whatever its callback returns comes back
     * here.
     */
    override suspend fun getHotKeyGroups(
        groupIds: List<Int>,
        mode: Int
    ): OpenApiResponse<List<HotKeyGroup>> {
        return suspendCoroutine { continuation ->
            OpenApiSDK.getOpenApi().fetchHotKeys(groupIds, mode) {
                continuation.resume(it)
            }
        }
    }

    /**
     * extra is ignored here, so hint lookups are never reported.
     */
    override suspend fun smartSearch(keyword: String, extra: SearchExtra?): OpenApiResponse<List<SearchHintItem>> {
        return smartSearchBySdk(keyword)
    }

    override suspend fun searchSong(
        keyword: String,
        page: Int,
        perpage: Int,
        extra: SearchExtra?
    ): OpenApiResponse<SearchResult> {
        return searchByType(0, keyword, page, perpage, extra)
    }

    override suspend fun searchSinger(
        keyword: String,
        page: Int,
        perpage: Int,
        extra: SearchExtra?
    ): OpenApiResponse<SearchResult> {
        // The code 101 becomes report type 4 in mapSearchType. For example, an "ipc" singer search
        // reports searchType 4.
        return searchByType(101, keyword, page, perpage, extra)
    }

    override suspend fun searchAlbum(
        keyword: String,
        page: Int,
        perpage: Int,
        extra: SearchExtra?
    ): OpenApiResponse<SearchResult> {
        return searchByType(8, keyword, page, perpage, extra)
    }

    override suspend fun searchSongList(
        keyword: String,
        page: Int,
        perpage: Int,
        extra: SearchExtra?
    ): OpenApiResponse<SearchResult> {
        return searchByType(3, keyword, page, perpage, extra)
    }

    private suspend fun smartSearchBySdk(keyword: String): OpenApiResponse<List<SearchHintItem>> {
        return suspendCoroutine { continuation ->
            MLog.i(TAG, "smartSearchBySdk")
            OpenApiSDK.getOpenApi().fetchSearchHints(keyword) {
                continuation.resume(it)
            }
        }
    }

    // 将 SDK 搜索类型映射为上报使用的搜索类型
    private fun mapSearchType(type: Int): Int {
        // Turns the SDK codes 0, 3, 8 and 101 used by the typed searches, plus 15 and 12, into
        // report codes. Any other code reports as -1.
        return when(type) {
            0 -> 1
            3 -> 2
            8 -> 3
            101 -> 4
            15 -> 6
            12 -> 7
            else -> {
                -1
            }
        }
    }

    private suspend fun reportSearchBehaviour(
        keyword: String,
        type: Int,
        page: Int,
        extra: SearchExtra?
    ) {
        // With the safe call, a null extra or any searchFrom other than "ipc" skips reporting
        // entirely.
        if (extra?.searchFrom == "ipc") {
            // The model is a single shared object, so each report overwrites its fields before a
            // new SearchModelReport sends it. The page number goes out as searchID, so page 2 is
            // sent as searchID 2.
            val model = SearchBehaviourHelper.ipcModel
            model.search(
                keyword = keyword,
                searchID = page,
                searchType = mapSearchType(type),
                from = "ipc",
                extra = extra
            )
            SearchModelReport().reportSearch(model)
        }
    }

    /**
     * The song search over the search CGI, whose answer holds the direct hits and the song list.
     * No file names its module and method, so they are read from settings; the keys are those the
     * answer's meta echoes (query, curpage, perpage).
     */
    override suspend fun searchSongByCgi(keyword: String, page: Int, number: Int): SearchResultData {
        MLog.i(TAG, "searchSongByCgi keyword = $keyword, page = $page, size = $number")
        // Each getProperty falls back to its default when the property is unset, giving module
        // "search" and method "searchSong". The parameters go into the JSON body as query, curpage
        // and perpage.
        return QQMusicCarCGIRequestRepo.request(
            System.getProperty("qqmusiccar.search.module", "search"),
            System.getProperty("qqmusiccar.search.method", "searchSong"),
            JsonRequest().putString("query", keyword).putInt("curpage", page).putInt("perpage", number)
        )
    }
}
