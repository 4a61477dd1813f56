/*
 * Runs a keyword search against the RPC endpoint and delivers the outcome to a callback as an
 * OpenApiResponse of SearchResult. runSearch records the search and builds a SearchApiReq with a
 * clamped page size and a one-based offset. It performs the request synchronously inside
 * suspendCancellableCoroutine and turns any thrown exception into a JsonResponse with ret and
 * subRet of -1. A successful response is decoded into shortcut entries plus one typed list chosen
 * by searchType, a specific no-more-data code becomes an empty success, and other failures go
 * through NetworkClient.createFromServerResp. Behaviour and history reports run before the
 * callback is invoked through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.SDKException
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.SearchMVInfo
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.ZhiDa
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.qplayer.openapi.network.search.SearchApiReq
import com.tencent.qqmusic.qplayer.openapi.report.SearchBehaviourHelper
import com.tencent.qqmusic.qplayer.openapi.report.SearchReport
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun runSearch(
    keyword: String,
    searchType: Int,
    pageSize: Int?,
    page: Int,
    sort: Int?,
    callback: ((OpenApiResponse<SearchResult>) -> Unit),
){
    SearchBehaviourHelper.onSearch(keyword, searchType)
    // A null pageSize or anything above 50 becomes 50, so 80 requests 50 and 20 requests 20;
    // values at or below 50, including zero or negatives, pass through unchanged.
    val realPageSize = pageSize?.takeIf { it <= 50 } ?: 50
    // The server offset is one more than the caller's page, so page 0 is sent as 1, while the
    // response carries the unchanged page.
    val offset = page + 1
    val request = SearchApiReq(keyword, offset, searchType, realPageSize, sort ?: 0)

    val result: OpenApiResponse<SearchResult> = run {
        // Captured before the request so the song branch can detect a login change that happened
        // while the search was in flight.
        val searchOpenId = request.openId ?: ""
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The network call runs synchronously inside the block and the continuation is always
        // resumed with a value, so failures arrive as an error response rather than as an
        // exception.
        val response = suspendCancellableCoroutine<JsonResponse> { continuation ->
            val jsonResponse = try {
                JsonResponse(NetworkClient.doGetJsonObject(url, request, false, true, 0, "search"))
            } catch (e: Exception) {
                QLog.e(
                    "NetworkClient",
                    "[fetchJsonResponse] fail! method: search, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
                // Failed requests are turned into an error response instead of throwing
                GsonHelper.fromJsonString("{}", JsonResponse::class.java).apply {
                    ret = -1
                    subRet = -1
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                        is SocketTimeoutException -> "接口请求超时: ${e.message}"
                        else -> "请求失败: ${e.message}"
                    }
                }
            }
            continuation.resume(jsonResponse)
        }
        // A missing total_num is reported as a totalCount of -1.
        val totalNum = response.jsonObj?.get("total_num")?.asInt ?: -1
        if (response.isSuccess()) {
            // 数据处理
            val listJson = response.jsonObj?.get("list")?.toString()
            if (listJson.isNullOrEmpty()) {
                NetworkClient.onReturn(callback, OpenApiResponse.error("服务端数据异常"))
                // This return leaves runSearch itself, so the behaviour and history reports below
                // are skipped for this error.
                return
            }
            val zhidaJson = response.jsonObj?.get("zhida")?.toString()
            val otherZhidaListJson = response.jsonObj?.get("other_zhida_list")?.toString()
            val myZhida = if (!zhidaJson.isNullOrEmpty()) {
                GsonHelper.fromJsonString(zhidaJson, ZhiDa::class.java)
            } else {
                null
            }
            val otherZhidaListType = TypeToken.getParameterized(MutableList::class.java, ZhiDa::class.java).type
            val otherZhidaList = response.jsonObj?.get("other_zhida_list")?.toString()?.let {

                if (!otherZhidaListJson.isNullOrEmpty()) {
                    GsonHelper.fromJsonType(otherZhidaListJson, otherZhidaListType) as List<ZhiDa>?
                } else {
                    null
                }
            }
            val hasMore = GsonHelper.getBoolean(response.jsonObj, "has_more", false)

            val searchResult = SearchResult(keyword)
            searchResult.zhida = myZhida
            // zhiDaList is set only when at least one shortcut exists, with the main one first and
            // the others after it in server order.
            if (myZhida != null || otherZhidaList != null) {
                val zhidaList = mutableListOf<ZhiDa>()
                myZhida?.let {
                    zhidaList.add(it)
                }
                otherZhidaList?.let {
                    zhidaList.addAll(it)
                }
                searchResult.zhiDaList = zhidaList
            }
            // Only the list matching the search type is decoded from the shared list JSON; any
            // other type throws SDKException out of runSearch.
            when (searchType) {
                0, 18 -> {
                    val openId = Global.openId ?: ""
                    // A mismatch with the openId captured at request time returns a -1000 error
                    // and, like the empty-list case, skips the reports.
                    if (openId != searchOpenId) {
                        NetworkClient.onReturn(callback, OpenApiResponse.error(-1000, -1000, "登录用户发生变化"))
                        return
                    }

                    val songInfoListType = TypeToken.getParameterized(MutableList::class.java, SongInfo::class.java).type
                    val responseInfoList = GsonHelper.fromJsonType(listJson, songInfoListType) as? List<SongInfo>
                    // Decoded songs are post-processed together with the request and the raw
                    // response before being stored.
                    searchResult.songList = responseInfoList?.let { it.processSongInfoList(request, response, false) }
                }

                8, 15 -> {
                    val type = TypeToken.getParameterized(MutableList::class.java, Album::class.java).type
                    searchResult.albumList = GsonHelper.fromJsonType(listJson, type) as? List<Album>
                }

                12 -> {
                    val type = TypeToken.getParameterized(MutableList::class.java, SearchMVInfo::class.java).type
                    searchResult.mvList = GsonHelper.fromJsonType(listJson, type) as? List<SearchMVInfo>
                }

                3 -> {
                    val type = TypeToken.getParameterized(MutableList::class.java, Folder::class.java).type
                    searchResult.folderList = GsonHelper.fromJsonType(listJson, type) as? List<Folder>
                }

                else -> {
                    throw SDKException("搜索类型不支持: $searchType")
                }
            }

            // This becomes the value of the run block and is therefore the result passed to
            // reporting and to the callback.
            OpenApiResponse.success(searchResult).apply {
                this.page = page
                this.totalCount = totalNum
                this.hasMore = hasMore
            }
        } else if (response.ret == 100500 && response.subRet == -8) {
            //没有更多了
            val result = SearchResult(keyword)
            result.songList = emptyList()
            result.albumList = emptyList()
            result.folderList = emptyList()
            result.lyricInfoList = emptyList()
            // The empty lists and a false hasMore let a paging caller stop cleanly; mvList is left
            // as SearchResult creates it.
            OpenApiResponse.success(result).apply {
                this.page = page
                this.totalCount = 0
                this.hasMore = false
            }
        } else {
            NetworkClient.createFromServerResp(response)
        }
    }
    SearchBehaviourHelper.onSearchResult(result.data)
    SearchReport.createHistory(keyword).report()
    NetworkClient.onReturn(callback, result)
}
