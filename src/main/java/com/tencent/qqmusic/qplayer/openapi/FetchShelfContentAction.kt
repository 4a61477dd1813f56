/*
 * Runs one shelf-content request as a suspend function of a CoroutineScope. It builds a
 * GetShelfContentApiReq from the constructor values, picks the RPC URL, fetches JSON inside
 * suspendCancellableCoroutine, maps the reply to an OpenApiResponse<AreaShelf> and hands it to
 * completion through NetworkClient.onReturn. Exceptions during the fetch are folded into a
 * JsonResponse, so the suspension resumes with a value. A parse failure of an accepted reply is
 * thrown as InvalidJsonException instead, and completion is not called for it.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.AreaShelf
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.internal.InvalidJsonException
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.area.GetShelfContentApiReq
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * Loads the content of one area shelf and hands the result to [completion].
 */
internal class FetchShelfContentAction(val areaId: Int, val shelfId:Int, val lastId: String,val pageSize: Int, val completion :(OpenApiResponse<AreaShelf>) -> Unit) : suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        val switches5 = SwordSwitches.switches5
        // Tests bit 6 of switches5[919]. When that bit is 1 and SwordProxy reports the call as
        // supported, invoke returns at once, with no request and no completion call.
        if(switches5 != null && (switches5[919].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(null,this,52159).isSupported){ return }
        val request: BaseEdgeRequest = GetShelfContentApiReq(areaId, shelfId, lastId, pageSize)
        val url = UrlConfig.selectRpcUrl(Global.isQuicEnabled(), Global.rpcHost())
        // The block calls doGetJsonObject synchronously and resumes right after. The blocking call
        // therefore runs on whatever dispatcher runs this scope.
        val response = suspendCancellableCoroutine<JsonResponse> { continuation ->
            val jsonResponse = try {
                JsonResponse(NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchShelfContent"))
            } catch (e: Exception) {
                MethodCallLogger.logException(
                    e, "com/tencent/qqmusic/qplayer/openapi/OperAreaAPIImpl\$fetchShelfContent\$1", "invokeSuspend"
                )
                QLog.e(
                    "NetworkClient",
                    "[fetchJsonResponse] fail! method: fetchShelfContent, cmd: ${request.requestCmd}" +
                        ", sign: ${request.reqSign}, err: ",
                    e
                )
                // Every Exception becomes a reply with ret and subRet set to -1, and errorMsg is
                // chosen by the exception type. For example, a SocketTimeoutException gets the
                // timeout message followed by its own message.
                GsonHelper.fromJson("{}", JsonResponse::class.java).apply {
                    ret = -1
                    subRet = -1
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                        is SocketTimeoutException -> "接口请求超时: ${e.message}"
                        else -> "请求失败: ${e.message}"
                    }
                }
            }
            continuation.resume(jsonResponse)
        }

        val result: OpenApiResponse<AreaShelf> = if (response.isSuccess()) {
            val data = try {
                // The blank AreaShelf only serves as the receiver for parsing. A null result falls
                // through to the error response below.
                AreaShelf(0, 0, emptyList(), "").parseFromRespJsonObj(response.jsonObj)
            } catch (e: IllegalStateException) {
                MethodCallLogger.logException(
                    e, "com/tencent/qqmusic/qplayer/openapi/OperAreaAPIImpl\$fetchShelfContent\$1", "invokeSuspend"
                )
                MLog.i("NetworkClient", "[fetchShelfContent] error", e)
                // The caught IllegalStateException is not passed on. This throw escapes invoke, so
                // onReturn is never reached for malformed data.
                throw InvalidJsonException("服务端数据异常")
            }

            // An empty shelf means there is nothing more to load
            data?.let {
                OpenApiResponse.success(it).apply {
                    // For example, a page with 0 shelfItems gives hasMore = false.
                    hasMore = it.shelfItems.isNotEmpty()
                }
            } ?: OpenApiResponse.error("服务端数据异常")
        } else {
            // Replies that isSuccess rejects are turned into a response by NetworkClient, without
            // any AreaShelf parsing.
            NetworkClient.createFromServerResp(response)
        }

        NetworkClient.onReturn(completion, result)
    }

}
