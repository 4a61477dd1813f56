/*
 * Fetches one page of long-audio albums for a category and sort order, then hands the result to
 * the callback. The request is built and sent inside NetworkClient.launchOnBg. A successful reply
 * is turned into an OpenApiResponse with paging fields, and a server error is converted by
 * NetworkClient. Anything thrown along the way goes to the second lambda, so the callback receives
 * exactly one response on every path.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetCategoryAlbumListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetCategoryAlbumListApiResp
import kotlin.math.min

/**
 * 获取专辑分类的专辑列表
 *
 * @param categoryType 分类类型
 * @param categoryIds 专辑分类：第一项为一级分类，第二项为二级分类，缺省时传-1
 * @param sortParams 排序规则：第一项为第一套排序规则，第二项为第二套排序规则，缺省时传-1
 * @param pageIndex 当前页
 * @param pageSize 每页大小，最大60
 * @param callback 结果回调
 */
public fun LongAudioAPIImpl.fetchAlbumListOfLongAudioByCategory(
    categoryType: Int,
    categoryIds: List<Int>,
    sortParams: List<Int>,
    pageIndex: Int,
    pageSize: Int,
    callback: Function1<OpenApiResponse<List<Album>>, Unit>,
) {
    NetworkClient.launchOnBg({
        // The size is capped before the offset is computed, so pageIndex 2 with pageSize 100 gives
        // offset 120 and size 60.
        val pageSize = min(pageSize, 60)
        // Missing list entries become -1, so an empty categoryIds sends -1 for both category
        // levels.
        val req =
            GetCategoryAlbumListApiReq(
                categoryType,
                categoryIds.getOrNull(0) ?: -1,
                categoryIds.getOrNull(1) ?: -1,
                pageIndex * pageSize,
                pageSize,
                sortParams.getOrNull(0) ?: -1,
                sortParams.getOrNull(1) ?: -1,
            )

        val resp = NetworkClient.fetchResponse(req, GetCategoryAlbumListApiResp::class.java, "fetchAlbumListOfLongAudioByCategory")

        val response: OpenApiResponse<List<Album>> =
            if (resp.isSuccess) {
                OpenApiResponse.Companion.success(resp.albumLists).also {
                    it.page = pageIndex // OpenApiSDK 分页从0开始
                    it.totalCount = resp.total
                    // The server reports hasMore as a number, and any value above zero means
                    // further pages exist.
                    it.hasMore = resp.hasMore > 0
                }
            } else {
                NetworkClient.createFromServerResp<List<Album>>(resp)
            }
        NetworkClient.onReturn(callback, response)
    }) {
        // An exception is converted into an error response, so the callback is still invoked.
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<List<Album>>(it))
    }
}
