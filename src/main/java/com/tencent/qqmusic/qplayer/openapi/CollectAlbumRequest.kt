/*
 * Adds albums to favorites or removes them in one RPC call, then hands the outcome to a callback.
 * The id list is checked against a limit of 30, wrapped in an OperAlbumApiReq with an operation
 * code, and sent to the RPC URL picked from the global environment and domain. Any exception is
 * turned into a BaseResponse with ret and subRet of -1 instead of propagating. The response then
 * decides which FavoriteReport is sent and whether the callback gets success(true) or an error
 * built from the server reply.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.internal.FavType
import com.tencent.qqmusic.qplayer.openapi.internal.FavoriteReport
import com.tencent.qqmusic.qplayer.openapi.internal.FavoriteResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.album.OperAlbumApiReq
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun collectAlbumRequest(albumIds: List<String>, callback: (OpenApiResponse<Boolean>) -> Unit, collect: Boolean) {
    // A list of 31 ids is rejected here with an error response, and no request or report is made;
    // exactly 30 still goes through.
    if (albumIds.size > 30) {
        // 该接口一次最多只支持请求30个专辑
        NetworkClient.onReturn(callback, OpenApiResponse.error("该接口一次最多只支持请求30个专辑"))
        return
    }
    // 1: collect, 2: cancel collect
    val request = OperAlbumApiReq(albumIds, if (collect) 1 else 2)
    val url = UrlConfig.selectRpcUrl(Global.rpcUrlEnv(), Global.rpcUrlDomain())
    // The block runs on the calling thread, so the network call blocks it until it returns. Resume
    // is called once, with either the parsed or the fallback response.
    val response = suspendCancellableCoroutine<BaseResponse> { continuation ->
        val resp = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, request, false, true, 0, "collectAlbum"),
                BaseResponse::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/AlbumAPIImpl\$collectAlbum\$1", "invokeSuspend")
            // Logging is skipped when the collectAlbum tag is muted, but the fallback response is
            // built either way.
            if (!LogUtil.isLogMuted("collectAlbum")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: collectAlbum, cmd: " + request.requestCmd + ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            // Empty response carrying the failure reason
            GsonHelper.fromJsonString("{}", BaseResponse::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: " + e.message
                    is SocketTimeoutException -> "接口请求超时: " + e.message
                    else -> "请求失败: " + e.message
                }
            }
        }
        continuation.resume(resp!!)
    }

    val result: OpenApiResponse<Boolean> = if (response.isSuccess) {
        // Both branches report the comma-joined ids, so ids a and b become "a,b", and the result
        // type depends on collect.
        FavoriteReport(albumIds.joinToString(","), FavType.FavAlum, if (collect) FavoriteResult.FavSuccess else FavoriteResult.UnFavSuccess).report()
        OpenApiResponse.success(true)
    } else {
        FavoriteReport(albumIds.joinToString(","), FavType.FavAlum, if (collect) FavoriteResult.FavFailure else FavoriteResult.UnFavFailure).report()
        NetworkClient.createFromServerResp(response)
    }
    NetworkClient.onReturn(callback, result)
}
