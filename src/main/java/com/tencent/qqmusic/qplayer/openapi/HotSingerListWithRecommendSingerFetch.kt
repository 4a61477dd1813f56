/*
 * Fetches one page of hot singers plus recommended singers and passes the result to a callback
 * instead of returning it. The request goes to the RPC URL chosen from Global's environment and
 * host, and its JSON is parsed with Gson inside suspendCancellableCoroutine. Any exception from
 * the request or the parsing is logged and replaced by a fallback error response. The parsed
 * response then becomes a success or error OpenApiResponse, which NetworkClient.onReturn hands to
 * onResult.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.HotSingerWithRecommend
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetHotSingerListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetHotSingerListWithRecommendApiResp
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun fetchHotSingerListWithRecommendSinger(
    page: Int,
    size: Int,
    sexType: Int,
    indexType: Int,
    onResult: (OpenApiResponse<HotSingerWithRecommend>) -> Unit
) {
    // The list type is fixed to "hot" here, while page, size, sexType and indexType pass through
    // unchanged.
    val req: BaseEdgeRequest = GetHotSingerListApiReq(page, size, sexType, "hot", indexType)
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // A failed request resolves to an error response (ret = -1) instead of throwing
    val resp = suspendCancellableCoroutine<GetHotSingerListWithRecommendApiResp> { continuation ->
        val response: GetHotSingerListWithRecommendApiResp = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchHotSingerListWithRecommendSinger"),
                GetHotSingerListWithRecommendApiResp::class.java
            )
        } catch (e: Exception) {
            if (!LogUtil.shouldIgnoreLog("fetchHotSingerListWithRecommendSinger")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchHotSingerListWithRecommendSinger, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                    e
                )
            }
            // The fallback is parsed from an empty JSON object, so it carries no singer data. Both
            // codes are set to -1, and the message is picked by exception type: JSON parse error,
            // timeout, or any other failure.
            GsonHelper.fromJsonString("{}", GetHotSingerListWithRecommendApiResp::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: ${e.message}"
                    is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: ${e.message}"
                    else -> "\u8bf7\u6c42\u5931\u8d25: ${e.message}"
                }
            }
        }
        // The coroutine resumes exactly once on both paths because the catch also yields a value.
        // Only throwables that are not Exceptions escape the block.
        continuation.resume(response)
    }
    val result: OpenApiResponse<HotSingerWithRecommend> = if (resp.isSuccess()) {
        OpenApiResponse.success(HotSingerWithRecommend(resp.hotSingerList, resp.singerList))
    } else {
        // Responses that fail isSuccess are passed whole to createFromServerResp, so the server's
        // codes and message shape the error result.
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(onResult, result)
}
