/*
 * Fetches the filter categories for a pair of long-audio category ids and delivers them to a
 * callback. It is shaped as a suspend function of CoroutineScope that ignores its scope. It builds
 * a GetCategoryAlbumListApiReq from the first two ids, resolves the RPC URL from the global server
 * settings, and performs the blocking JSON fetch inside suspendCancellableCoroutine, where
 * exceptions are logged and replaced by a response with ret and subRet of -1. A successful
 * response yields its filterLists, any other is converted by NetworkClient, and the result goes
 * out through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetCategoryAlbumListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetCategoryAlbumListApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class LongAudioAPIImplFetchCategoryFilterOfLongAudio1(
    private val categoryIds: List<Int>,
    private val callback: (OpenApiResponse<List<Category>>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Missing ids default to -1: [7] gives 7 and -1, and an empty list gives -1 and -1. Ids
        // past the second are ignored.
        val req: BaseEdgeRequest = GetCategoryAlbumListApiReq(
            null,
            categoryIds.getOrElse(0) { -1 },
            categoryIds.getOrElse(1) { -1 }, 1, 1,
            null, null
        )
        val url = UrlConfig.selectRpcUrl(Global.getServerEnv(), Global.getServerType())
        val response = suspendCancellableCoroutine<GetCategoryAlbumListApiResp> { continuation ->
            val parsed: GetCategoryAlbumListApiResp = try {
                // Passes false as the third argument where the recommend fetch passes true. The
                // method tag given last is the same name checked by LogUtil.shouldSkipLog below.
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(
                        url, req, false, true, 0,
                        "fetchCategoryFilterOfLongAudio"
                    ),
                    GetCategoryAlbumListApiResp::class.java
                )
            } catch (e: Exception) {
                MethodCallLogger.logException(
                    e,
                    "com/tencent/qqmusic/qplayer/openapi/LongAudioAPIImpl\$fetchCategoryFilterOfLongAudio\$1",
                    "invokeSuspend"
                )
                if (!LogUtil.shouldSkipLog("fetchCategoryFilterOfLongAudio")) {
                    QLog.error(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchCategoryFilterOfLongAudio, cmd: " +
                            req.requestCmd + ", sign: " + req.reqSign + ", err: ",
                        e
                    )
                }
                // Build an empty failed response carrying the error description
                GsonHelper.fromJsonString("{}", GetCategoryAlbumListApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                        is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                        else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                    }
                }
            }
            // Resuming inside the block lets the coroutine continue immediately with either the
            // parsed response or the synthetic failed one.
            continuation.resume(parsed)
        }
        val result: OpenApiResponse<List<Category>>
        if (response.isSuccess()) {
            // filterLists is passed on as it is, with no null or emptiness check here.
            result = OpenApiResponse.success(response.filterLists)
        } else {
            result = NetworkClient.createFromServerResp(response)
        }
        NetworkClient.onReturn(callback, result)
    }
}
