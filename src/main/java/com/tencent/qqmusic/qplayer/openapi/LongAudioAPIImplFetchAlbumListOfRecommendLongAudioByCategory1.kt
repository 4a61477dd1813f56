/*
 * Fetches the long-audio recommendation modules over RPC and hands the album list of one module to
 * a callback. It is shaped as a suspend function of CoroutineScope whose scope argument is unused.
 * It builds the request, picks the RPC URL from the global server environment and type, and runs
 * the blocking JSON fetch inside suspendCancellableCoroutine, where any exception is logged and
 * turned into a response with ret and subRet set to -1. A successful response is searched for the
 * module matching the first category id, and any other response is converted by NetworkClient. All
 * three outcomes leave through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.RecommendListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.RecommendListApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds the requested category ids, of which only the first is read, and the callback that
 * receives the result.
 */
internal class LongAudioAPIImplFetchAlbumListOfRecommendLongAudioByCategory1(
    private val categoryIds: List<Int>,
    private val callback: (OpenApiResponse<List<Album>>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val longAudioRecommendListReq: BaseEdgeRequest = RecommendListApiReq()
        val url = UrlConfig.selectRpcUrl(Global.getServerEnv(), Global.getServerType())
        // The fetch runs synchronously inside the block, and the block resumes before it returns,
        // so the coroutine continues at once without parking. The catch branch also yields a
        // response, so the continuation is resumed with a value rather than an exception.
        val response = suspendCancellableCoroutine<RecommendListApiResp> { continuation ->
            val result: RecommendListApiResp = try {
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(
                        url, longAudioRecommendListReq, true, true, 0,
                        "fetchAlbumListOfRecommendLongAudioByCategory"
                    ),
                    RecommendListApiResp::class.java
                )
            } catch (e: Exception) {
                // MethodCallLogger records the exception unconditionally, while the QLog entry
                // below can be suppressed by method name.
                MethodCallLogger.logException(
                    e,
                    "com/tencent/qqmusic/qplayer/openapi/LongAudioAPIImpl\$fetchAlbumListOfRecommendLongAudioByCategory\$1",
                    "invokeSuspend"
                )
                if (!LogUtil.shouldSkipLog("fetchAlbumListOfRecommendLongAudioByCategory")) {
                    QLog.error(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchAlbumListOfRecommendLongAudioByCategory, cmd: " +
                            longAudioRecommendListReq.requestCmd + ", sign: " + longAudioRecommendListReq.reqSign + ", err: ",
                        e
                    )
                }
                // Build an empty failed response carrying the error description
                GsonHelper.fromJsonString("{}", RecommendListApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    // The prefix depends on the exception type: Gson parse failures, socket
                    // timeouts and everything else each get their own prefix before e.message.
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                        is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                        else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                    }
                }
            }
            continuation.resume(result)
        }
        val var3: OpenApiResponse<List<Album>>
        if (response.isSuccess()) {
            // An empty id list yields -1, and any ids after the first are ignored; for example,
            // [65, 3] searches for 65.
            val categoryId = categoryIds.firstOrNull() ?: -1

            // A group matches when the hash of its name equals the category id; the last match wins
            val var9 = (response.getMoudleLists() ?: emptyList()).lastOrNull { it.name.hashCode() == categoryId }
            if (var9 != null) {
                var3 = OpenApiResponse.success(var9.albumLists)
            } else {
                // When no module matched, a failure with a fixed message is returned instead of an
                // empty album list.
                var3 = OpenApiResponse.failure("无效的分类Id")
            }
        } else {
            var3 = NetworkClient.createFromServerResp(response)
        }
        NetworkClient.onReturn(callback, var3)
    }
}
