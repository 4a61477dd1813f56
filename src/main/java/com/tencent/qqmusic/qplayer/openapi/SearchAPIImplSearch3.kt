/*
 * Fetches one page of singer search results with a suspending GET and hands an OpenApiResponse to
 * the callback; the no-result code still counts as success.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.singer.SearchSingerListReq
import com.tencent.qqmusic.qplayer.openapi.network.singer.SearchSingerListResp
import com.tencent.qqmusic.qplayer.openapi.report.SearchReport
import kotlin.math.min

internal suspend fun searchSingers(
    limit: Int?,
    keyword: String,
    page: Int,
    callback: (OpenApiResponse<SearchResult>) -> Unit
) {
    // A null limit gives 20, and larger values are capped at 20: limit 50 sends 20, limit 5 sends
    // 5.
    val searchLimit = min(limit ?: 20, 20)

    // Caller pages count from 0 and request pages from 1: page 0 requests page 1, while the
    // response keeps page 0.
    val resp = NetworkClient.doGet<SearchSingerListResp>(
        SearchSingerListReq(
            _query = keyword,
            _page = page + 1,
            _size = searchLimit
        ),
        "search"
    )

    val result = if (resp.isSuccess) {
        SearchReport.createHistory(keyword).report()
        val searchResult = SearchResult(keyword)
        searchResult.singerList = resp.singerList
        OpenApiResponse.success(searchResult).apply {
            this.page = page
            // Any positive hasMore value from the server means more pages exist.
            hasMore = (resp.hasMore > 0)
        }
    } else if (resp.ret == 100500 && resp.subRet == -8) {
        // ret=100500 subRet=-8，表示无结果
        val searchResult = SearchResult(keyword)
        searchResult.singerList = emptyList()
        OpenApiResponse.success(searchResult)
    } else {
        SearchReport.createDefault(keyword).report()
        NetworkClient.createFromServerResp(resp)
    }

    NetworkClient.onReturn(callback, result)
}
