/*
 * Fetches one album's details by id or mid in an RPC call and delivers an OpenApiResponse<Album>
 * to the callback. The raw JSON object from NetworkClient is wrapped in a JsonResponse inside
 * suspendCancellableCoroutine. Any exception becomes a JsonResponse with ret and subRet of -1 and
 * a message chosen by exception type. A successful response is then converted into an Album, and a
 * failed one into an error built from the server reply.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.album.GetAlbumDetailApiReq
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun fetchAlbumDetailRequest(albumID: String?, albumMID: String?, callback: (OpenApiResponse<Album>) -> Unit) {

    // albumID and albumMID are passed on unchanged, even when null.
    val request = GetAlbumDetailApiReq(albumID, albumMID, 0, 1)
    val url = UrlConfig.selectRpcUrl(Global.rpcUrlEnv(), Global.rpcUrlDomain())
    val response = suspendCancellableCoroutine<JsonResponse> { continuation ->
        val resp = try {
            val jsonObject = NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchAlbumDetail")
            JsonResponse(jsonObject)
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/AlbumAPIImpl\$fetchAlbumDetail\$1", "invokeSuspend")
            // Unlike the collect request, this failure is logged without checking whether the tag
            // is muted.
            QLog.error(
                "NetworkClient",
                "[fetchJsonResponse] fail! method: fetchAlbumDetail, cmd: " + request.requestCmd + ", sign: " + request.reqSign + ", err: ",
                e
            )
            // Empty response carrying the failure reason
            GsonHelper.fromJsonString("{}", JsonResponse::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: " + e.message
                    is SocketTimeoutException -> "接口请求超时: " + e.message
                    else -> "请求失败: " + e.message
                }
            }
        }
        continuation.resume(resp)
    }
    val result: OpenApiResponse<Album> = if (response.isSuccess) {
        val data: Album? = GsonHelper.safeJsonConvert(response.jsonObj, Album::class.java)
        // A success status whose body does not convert to an Album still gives the callback an
        // error response, not success.
        if (data != null) {
            OpenApiResponse.success(data)
        } else {
            OpenApiResponse.error("服务端数据异常")
        }

    } else {
        NetworkClient.createFromServerResp(response)
    }
    NetworkClient.onReturn(callback, result)
}
