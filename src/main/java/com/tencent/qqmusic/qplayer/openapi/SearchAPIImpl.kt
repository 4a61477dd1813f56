/*
 * Turns each search request from the SDK interface into a background network call through
 * NetworkClient.launchOnBg, pairing every work block with an error path that answers the same
 * callback. Voice search, search hints, singer search and general search hand their work to helper
 * functions and error-handler classes. search() chooses the path by type: 100 runs a lyric query
 * inline, 101 runs singer search, and any other value runs general search. Hot keys are fetched
 * inline and reshaped by position. Each optional caller callback is wrapped in a non-null lambda
 * before it is passed on.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.ISearchAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.HotKeyGroup
import com.tencent.qqmusic.openapisdk.model.MusicSkillResult
import com.tencent.qqmusic.openapisdk.model.MusicSkillSlotItem
import com.tencent.qqmusic.openapisdk.model.SearchHintItem
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.hot.GetHotKeyListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.hot.GetHotKeyListApiResp
import com.tencent.qqmusic.qplayer.openapi.network.search.SearchLyricApiReq
import com.tencent.qqmusic.qplayer.openapi.network.search.SearchLyricApiResp
import com.tencent.qqmusic.qplayer.openapi.report.SearchBehaviourHelper
import com.tencent.qqmusic.qplayer.openapi.report.SearchReport

/**
 * 搜索相关模块 对外实现接口
 */
class SearchAPIImpl : ISearchAPI {

    /**
     * 语音搜索
     *
     * @param text           用户说的话
     * @param slots          实体槽位列表
     * @param source         语音来源
     * @param sessionId      会话ID
     * @param type           搜索类型
     * @param reportSearchId 上报用的搜索ID
     * @param callback       结果回调
     */
    override fun fetchMusicSkillResult(
        text: String?,
        slots: List<MusicSkillSlotItem>?,
        source: String?,
        sessionId: Long?,
        type: Int,
        reportSearchId: String,
        callback: ((OpenApiResponse<MusicSkillResult>) -> Unit)?
    ) {
        // 调用语音搜索接口
        val skillCallback: (OpenApiResponse<MusicSkillResult>) -> Unit = { callback?.invoke(it) }
        // The work block and VoiceSearchErrorHandler get the same wrapped lambda, so a success and
        // a thrown error both reach the caller's callback.
        NetworkClient.launchOnBg(
            { voiceSearch(slots, source, text, skillCallback, reportSearchId, sessionId, type) },
            VoiceSearchErrorHandler(skillCallback)
        )
    }

    /**
     * 轻量搜索，获取搜索提示
     */
    override fun fetchSearchHints(
        keyword: String,
        callback: ((OpenApiResponse<List<SearchHintItem>>) -> Unit)?
    ) {
        // 轻量搜索接口
        val hintCallback: (OpenApiResponse<List<SearchHintItem>>) -> Unit = { callback?.invoke(it) }
        // searchSmartWithLight and SearchSmartWithLightErrorCallback share hintCallback, so a
        // result or an exception reaches the same caller callback.
        NetworkClient.launchOnBg(
            { searchSmartWithLight(keyword, hintCallback) },
            SearchSmartWithLightErrorCallback(hintCallback)
        )
    }

    /**
     * 搜索
     *
     * @param keyword   搜索关键字
     * @param page      页码，从0开始递增
     * @param pageSize  每页大小
     * @param type      搜索类型，为空时按 0
     * @param callback  回调
     */
    override fun searchSongs(
        keyword: String,
        page: Int,
        pageSize: Int,
        type: Int?,
        callback: ((OpenApiResponse<SearchResult>) -> Unit)?
    ) {
        // A null type becomes 0, which is neither 100 nor 101, so the request reaches the general
        // search branch with extra set to null.
        search(keyword, type ?: 0, page, pageSize, null, callback)
    }

    /**
     * 搜索
     *
     * @param keyword   搜索关键字
     * @param type      搜索类型
     * @param page      页码，从0开始递增
     * @param pageSize  每页大小
     * @param extra     透传参数
     * @param callback  回调
     */
    fun search(
        keyword: String,
        type: Int,
        page: Int,
        pageSize: Int?,
        extra: Int?,
        callback: ((OpenApiResponse<SearchResult>) -> Unit)?
    ) {
        // The wrapper lets helpers invoke the callback without null checks; when the caller passes
        // null, every delivery does nothing.
        val resultCallback: (OpenApiResponse<SearchResult>) -> Unit = { callback?.invoke(it) }
        // 搜索歌词
        if (type == 100) {
            // The caller's page starts at 0 but the lyric request sends page + 1, so page 0 asks
            // for page 1. The page size is capped at 10: null gives 10, 25 gives 10, and 5 stays
            // 5.
            NetworkClient.launchOnBg(
                block = {
                    // 每页最多 10 条
                    val limitedPageSize = minOf(pageSize ?: 10, 10)
                    val path = "search"
                    val req = SearchLyricApiReq(keyword, page + 1, limitedPageSize)
                    val resp = NetworkClient.doGet<SearchLyricApiResp>(req, path)
                    val response = if (resp.isSuccess) {
                        // A history report is sent only when the lyric request succeeds, before
                        // the result is built.
                        SearchReport.createHistory(keyword).report()
                        val searchResult = SearchResult(keyword = keyword)
                        // The server's lyric list is passed through unchanged as the result's
                        // lyric list.
                        searchResult.lyricInfoList = resp.list

                        OpenApiResponse.success(searchResult).let {
                            // The response carries the caller's page number, not the page + 1 that
                            // was sent to the server.
                            it.page = page
                            it.totalCount = resp.totalNum
                            // The server's numeric flag becomes a Boolean: 0 gives false and any
                            // positive value gives true.
                            it.hasMore = resp.hasMore > 0
                            it
                        }
                    } else if (resp.ret == 100500 && resp.subRet == -8) {
                        // 无结果时返回空列表
                        val searchResult = SearchResult(keyword = keyword)
                        // The caller gets a success with an empty, non-null list, so this code is
                        // not handled as an error.
                        searchResult.lyricInfoList = emptyList()

                        OpenApiResponse.success(searchResult).let {
                            it.page = page
                            // The count is set to 0 directly instead of being read from the server
                            // response.
                            it.totalCount = 0
                            it.hasMore = false
                            it
                        }
                    } else {
                        // Any other server error sends the default report, and
                        // createFromServerResp turns the response into the value returned to the
                        // caller.
                        SearchReport.createDefault(keyword).report()
                        NetworkClient.createFromServerResp(resp)
                    }
                    NetworkClient.onReturn(callback, response)
                },
                onError = {
                    SearchReport.createDefault(keyword).report()
                    NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
                }
            )
            // Returning here keeps the lyric request from also falling through to the general
            // search.
            return
        } else if (type == 101) {
            // Type 101 searches singers on their own request, then returns before the general
            // search runs.
            NetworkClient.launchOnBg(
                { searchSingers(pageSize, keyword, page, resultCallback) },
                SearchAPIImplSearch4(keyword, resultCallback)
            )
            return
        }

        // Any type other than 100 or 101 falls through to the general search; extra is sent as its
        // sort value.
        NetworkClient.launchOnBg(
            { runSearch(keyword, type, pageSize, page, extra, resultCallback) },
            SearchAPIImplSearch6(keyword, resultCallback)
        )
    }
    /**
     * 获取热搜词
     * @param type 热搜类型，为空时按 0 请求
     * @param position 热搜位置。0 时返回单个分组
     * @param callback 结果回调
     */
    override fun fetchHotKeys(type: List<Int>, position: Int, callback: (OpenApiResponse<List<HotKeyGroup>>) -> Unit) {
        // 调用热搜词接口
        NetworkClient.launchOnBg(
            block = {
                val path = "fetchHotKeyList"
                val req = GetHotKeyListApiReq(
                    type = type.ifEmpty { listOf(0) },
                    mode = position
                )
                val resp = NetworkClient.doGet<GetHotKeyListApiResp>(req, path)

                val response = if (resp.isSuccess) {
                    // At position 0 the server's flat list is wrapped in one group with an empty
                    // name. At any other position the server's groups are used as they are.
                    val retList = if (position == 0) {
                        if (resp.list.isNullOrEmpty()) {
                            // A null or empty flat list yields null, which becomes the failure at
                            // the retList check instead of a group with no entries.
                            null
                        } else {
                            listOf(
                                HotKeyGroup("", resp.list ?: emptyList())
                            )
                        }
                    } else {
                        resp.groups
                    }
                    // A null groups list at a nonzero position also ends in this failure, but an
                    // empty groups list is not null and succeeds with no groups.
                    retList?.let { OpenApiResponse.success(it) } ?: OpenApiResponse.failure("服务端数据异常")
                } else {
                    // A subRet of -300 is answered as a success with an empty list rather than as
                    // a server error.
                    if (resp.subRet == -300) {
                        OpenApiResponse.success(emptyList())
                    } else {
                        // Every other server error is converted by createFromServerResp, which
                        // gives the same kind of failure response as the lyric and general search
                        // paths.
                        NetworkClient.createFromServerResp(resp)
                    }
                }

                NetworkClient.onReturn(callback, response)
            },
            onError = {
                NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
            }
        )
    }
}
