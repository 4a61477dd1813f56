/*
 * Fetches one page of songs from a ranking list and reports the result through a callback.
 * Invoking the job builds a top-list request and sends it to the RPC URL chosen from the global
 * environment. The JSON reply is parsed and mapped to an OpenApiResponse of SongInfo. Network and
 * parse failures become a failed response object instead of an exception, so once past the proxy
 * check every path reaches the callback.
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
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetTopListInfoApiReq
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetTopListInfoApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CoroutineScope
import java.net.SocketTimeoutException

internal class FetchSongOfRankJob(
    private val topId: Int,
    private val page: Int,
    private val pageSize: Int,
    private val callback: (OpenApiResponse<List<SongInfo>>) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val switches5 = SwordSwitches.switches5
        // When bit 0 of switch entry 1132 is set and the proxy reports support, its result is
        // returned, and no request is sent and no callback is made.
        if (switches5 != null && (switches5[1132].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, this, 53857)
            if (result.isSupported) {
                return result.result
            }
        }

        val extReq = GetTopListInfoApiReq(this.topId, this.page, this.pageSize)

        val reqUrl =
            UrlConfig.selectRpcUrl(Global.getUrlEnv(), Global.getUrlType())
        val response = try {
            val jsonData = NetworkClient.doGetJsonObject(reqUrl, extReq, false, true, 0, "fetchSongOfRank")
            GsonHelper.fromJsonElement(jsonData, GetTopListInfoApiResp::class.java)
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/RankAPIImpl\$fetchSongOfRank\$1",
                "invokeSuspend"
            )
            if (!LogUtil.isLogSuppressed("fetchSongOfRank")) {
                QLog.errorWithCause(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchSongOfRank, cmd: " + extReq.requestCmd + ", sign: " + extReq.reqSign + ", err: ",
                    e
                )
            }

            // Parsing an empty JSON object gives a response of the same type on the failure path.
            // It is then marked with ret and subRet of -1 and an error message.
            val resp = GsonHelper.fromJsonString("""{}""", GetTopListInfoApiResp::class.java)
            resp.ret = -1
            resp.subRet = -1

            // JsonSyntaxException, SocketTimeoutException and any other exception each get their
            // own message prefix, followed by the exception's message.
            when (e) {
                is JsonSyntaxException -> {
                    resp.errorMsg = "Json数据解析失败: " + e.message
                }
                is SocketTimeoutException -> {
                    resp.errorMsg = "接口请求超时: " + e.message
                }
                else -> {
                    resp.errorMsg = "请求失败: " + e.message
                }
            }

            resp
        }

        // On success the raw list is converted by processSongInfoList using the request and the
        // response. The requested page is echoed back. hasMore is true only when the server's
        // hasMore is positive, for example 1 gives true and 0 gives false. totalCount takes the
        // server's totalNum.
        var rsp = if (response.isSuccess) {
            val songInfoList = response.list.processSongInfoList(
                extReq,
                response,
                false,
            )
            OpenApiResponse.success(songInfoList).let {
                it.page = page
                it.hasMore = response.hasMore > 0
                it.totalCount = response.totalNum
                it
            }
        } else {
            // Non-success replies, including the failure responses built above, are converted by
            // createFromServerResp.
            NetworkClient.createFromServerResp(response)
        }

        // This error code is answered with an empty list
        if(rsp.ret == 100305) {
            // The replacement is a bare success with an empty list, so page, hasMore and
            // totalCount are not set on it.
            rsp = OpenApiResponse.success(listOf())
        }
        // Success and failure results are both delivered through onReturn, the same path the error
        // handler uses.
        NetworkClient.onReturn(callback, rsp)
        return Unit
    }
}
