/*
 * Fetches a singer's wiki text over the RPC endpoint and hands the parsed result to a callback.
 * Invoking the class as a suspending function of a CoroutineScope builds a singer-songs request
 * and runs the network call inside suspendCancellableCoroutine. Any thrown exception becomes a
 * failure response. The code then either parses the wiki XML or converts the server error, and
 * finally passes the outcome to NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SingerWiki
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetSingerSongsApiReq
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetSingerSongsApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.XmlParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 内部实现请求的协程体
 */
internal class FetchSingerWikiCoroutine(
    private val singerId: Int?,
    private val singerMid: String?,
    private val callback: (OpenApiResponse<SingerWiki>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null id becomes 0 and a null mid becomes an empty string. The other arguments are
        // fixed values, whereas the song fetch passes page, size and order in the third to fifth
        // positions.
        val realReq: BaseEdgeRequest = GetSingerSongsApiReq(singerId ?: 0, singerMid ?: "", 0, 1, 0, 1, 0)
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp: GetSingerSongsApiResp = suspendCancellableCoroutine { continuation ->
            val response: GetSingerSongsApiResp? = try {
                // The request runs synchronously inside the suspend block, so resume is reached
                // only after the call has returned or thrown.
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, realReq, false, true, 0, "fetchSingerWiki"),
                    GetSingerSongsApiResp::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.shouldSkipLog("fetchSingerWiki")) {
                    QLog.error(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchSingerWiki, cmd: " + realReq.requestCmd +
                            ", sign: " + realReq.reqSign + ", err: ",
                        e
                    )
                }
                // 请求失败时构造一个错误响应
                val failResp = GsonHelper.fromJson("{}", GetSingerSongsApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                }
                // The message prefix names the cause: a JSON parse failure, a request timeout, or
                // any other request failure. The exception's own message follows it.
                when (e) {
                    is JsonSyntaxException -> failResp.errorMsg = "Json数据解析失败: " + e.message
                    is SocketTimeoutException -> failResp.errorMsg = "接口请求超时: " + e.message
                    else -> failResp.errorMsg = "请求失败: " + e.message
                }
                failResp
            }
            continuation.resume(response!!)
        }
        val openAPIResponse: OpenApiResponse<SingerWiki> = if (resp.isSuccess) {
            // A missing wiki field is still handed to the parser, as an empty string, rather than
            // skipped.
            val xml = resp.wikiInfo ?: ""
            val wiki = XmlParser.parseSingerWiki(xml)
            OpenApiResponse.success(wiki)
        } else {
            // Any reply that is not successful is converted by NetworkClient instead of being
            // parsed.
            NetworkClient.createFromServerResp(resp)
        }

        NetworkClient.onReturn(callback, openAPIResponse)
    }
}
