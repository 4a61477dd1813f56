/*
 * Fetches one page of a singer's songs over the RPC endpoint and delivers the list with paging
 * data to a callback. Invoking the class as a suspending function builds the request from the
 * page, size and order fields and runs the call inside suspendCancellableCoroutine. Any exception
 * is replaced with a failure response carrying -1 codes. A successful reply is post-processed by
 * processSongInfoList together with the request and response; any other reply is converted by
 * NetworkClient. Either result goes to NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetSingerSongsApiReq
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetSingerSongsApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 内部实现请求的协程体
 */
internal class FetchSongOfSingerCoroutine(
    private val singerId: Int?,
    private val singerMid: String?,
    private val page: Int,
    private val pageSize: Int,
    private val order: Int,
    private val callback: (OpenApiResponse<List<SongInfo>>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null id and mid fall back to 0 and an empty string. Page, pageSize and order are
        // passed on unchanged, with no range check here.
        val realReq = GetSingerSongsApiReq(singerId ?: 0, singerMid ?: "", page, pageSize, order, 0, 0)
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp: GetSingerSongsApiResp = suspendCancellableCoroutine { continuation ->
            val response: GetSingerSongsApiResp? = try {
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, realReq, false, true, 0, "fetchSongOfSinger"),
                    GetSingerSongsApiResp::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.shouldSkipLog("fetchSongOfSinger")) {
                    QLog.error(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchSongOfSinger, cmd: " + realReq.requestCmd +
                            ", sign: " + realReq.reqSign + ", err: ",
                        e
                    )
                }
                // 请求失败时构造一个错误响应
                val failResp = GsonHelper.fromJson("{}", GetSingerSongsApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                }
                // Only the message prefix depends on the exception type: timeouts and JSON parse
                // errors are told apart from all other failures.
                when (e) {
                    is JsonSyntaxException -> failResp.errorMsg = "Json数据解析失败: " + e.message
                    is SocketTimeoutException -> failResp.errorMsg = "接口请求超时: " + e.message
                    else -> failResp.errorMsg = "请求失败: " + e.message
                }
                failResp
            }
            continuation.resume(response!!)
        }
        val openAPIResponse: OpenApiResponse<List<SongInfo>> = if (resp.isSuccess) {
            // A null song list becomes empty, so a success with no songs yields an empty list
            // rather than null.
            val songlist = resp.songlist ?: listOf()
            OpenApiResponse.success(songlist.processSongInfoList(realReq, resp)).also {
                // The page reported back is the requested one, not a value read from the reply.
                it.page = page
                // hasMore is true only for a positive server value: 1 gives true, while 0 or -1
                // gives false. A null song count gives a total of 0.
                it.hasMore = resp.hasMore > 0
                it.totalCount = resp.songSum ?: 0
            }
        } else {
            NetworkClient.createFromServerResp(resp)
        }

        NetworkClient.onReturn(callback, openAPIResponse)
    }
}
