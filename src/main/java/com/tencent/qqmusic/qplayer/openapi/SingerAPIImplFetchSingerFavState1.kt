/*
 * Asks the singer endpoint only for the favourite state of one singer and returns it as an Int
 * through a callback. It reuses the singer-songs request with one-item paging and only the
 * favourite-state flag set. Exceptions are turned into a response with ret and subRet of -1 and a
 * message, so one isSuccess check covers both network and server failures.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetSingerSongsApiReq
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetSingerSongsApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException

@Suppress("UNCHECKED_CAST")
internal suspend fun fetchSingerFavState(
    singerId: Int?,
    singerMid: String?,
    callback: (OpenApiResponse<Int>) -> Unit
) {
    // Page 0 with size 1, no sort and no wiki keep the reply small, because only favState is read
    // from it.
    val params = GetSingerSongsApiReq(
        singerId = singerId ?: 0,
        singerMid = singerMid ?: "",
        page = 0,
        size = 1,
        sortType = 0,
        needWiki = 0,
        needFavState = 1
    )

    var resp: GetSingerSongsApiResp
    // The URL is chosen from the QUIC flag and the RPC host each time the method runs.
    val url = UrlConfig.selectRpcUrl(Global.isQuicEnabled(), Global.getRpcHost())
    try {
        val respJsonObject =
            NetworkClient.doGetJsonObject(url, params, false, true, 0, "fetchSingerFavState")
        resp = GsonHelper.fromJsonElement(respJsonObject, GetSingerSongsApiResp::class.java)
    } catch (e: Exception) {
        MethodCallLogger.logException(
            e,
            "com/tencent/qqmusic/qplayer/openapi/SingerAPIImpl\$fetchSingerFavState\$1",
            "invokeSuspend"
        )
        // The log line is skipped for a blacklisted method name, but the error response is still
        // built.
        if (!LogUtil.isBlackListMsg("fetchSingerFavState")) {
            QLog.errorWithCause(
                "NetworkClient",
                "[doGetString] fail! method: fetchSingerFavState, cmd: ${params.requestCmd}, " +
                        "sign: ${params.reqSign}, err: ", e
            )
        }
        // APP端请求异常时，默认返回ret和subRet的字段值均为-1
        resp = GsonHelper.fromJsonString("{}", GetSingerSongsApiResp::class.java)
        // These codes and the message are written onto a default object parsed from "{}".
        resp.ret = -1
        resp.subRet = -1

        // 根据异常类型设置详细的错误信息
        val errorMessage = when (e) {
            is JsonSyntaxException -> {
                // Json数据解析异常
                "Json数据解析失败: ${e.message}"
            }

            is SocketTimeoutException -> {
                // 超时异常
                "接口请求超时: ${e.message}"
            }

            else -> {
                // 其他未知异常
                "请求失败: ${e.message}"
            }
        }

        // 设置详细的错误信息
        resp.errorMsg = errorMessage
    }

    // Only favState is taken from a successful reply; the singer fields and songs are ignored.
    val openApiResponse: OpenApiResponse<Int> = if (resp.isSuccess) {
        OpenApiResponse.success(resp.favState)
    } else {
        NetworkClient.createFromServerResp<Int>(resp)
    }
    // Success and error responses both reach the callback through onReturn.
    NetworkClient.onReturn(callback, openApiResponse)

}
