/*
 * Fetches one page of the song list square as a coroutine body and passes the outcome to the
 * stored callback. It builds a GetSongListSquareApiReq from the paging and filter arguments, picks
 * the RPC URL from the global environment and host, runs the request inside
 * suspendCancellableCoroutine and maps the parsed response to an OpenApiResponse. An Exception
 * while requesting or parsing becomes a failed response object rather than propagating.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListSquareApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListSquareApiResp
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListSquareOrderType
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class `FolderAPIImpl$fetchGetSongListSquare$1`(
    private val offset: Int,
    private val size: Int,
    private val tag: String?,
    private val option: Int?,
    private val callback: (OpenApiResponse<List<Folder>>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val switches5 = SwordSwitches.switches5
        // Bit 1 of switches5[115] gates the proxy, as 2 shr 1 and 1 = 1 shows. When the proxy
        // reports isSupported, the method returns before any request and the callback is never
        // called.
        if (switches5 != null && (switches5[115].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 45722)
            if (result.isSupported) {
                return
            }
        }
        // A null tag falls back to the NEW order type; offset, size and a possibly null option are
        // passed unchanged.
        val request: BaseEdgeRequest = GetSongListSquareApiReq(offset, size, tag ?: GetSongListSquareOrderType.GetSongListSquareOrderType_NEW, option)
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The block resumes the continuation before it returns, so the request runs on the current
        // thread and resp is ready right after.
        val resp = suspendCancellableCoroutine<GetSongListSquareApiResp> { continuation ->
            val response: GetSongListSquareApiResp? = try {
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchGetSongListSquare"),
                    GetSongListSquareApiResp::class.java
                )
            } catch (e: Exception) {
                MethodCallLogger.logException(
                    e,
                    "com/tencent/qqmusic/qplayer/openapi/FolderAPIImpl\$fetchGetSongListSquare\$1",
                    "invokeSuspend"
                )
                if (!LogUtil.shouldSkipLog("fetchGetSongListSquare")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchGetSongListSquare, cmd: " + request.requestCmd +
                            ", sign: " + request.reqSign + ", err: ",
                        e
                    )
                }
                // Fall back to an empty failed response that carries the error message
                GsonHelper.fromJson("{}", GetSongListSquareApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    // The error prefix depends on the exception type, with separate text for JSON
                    // parse errors and socket timeouts. A null e.message is appended as the text
                    // null.
                    if (e is JsonSyntaxException) {
                        errorMsg = "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                    } else if (e is SocketTimeoutException) {
                        errorMsg = "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                    } else {
                        errorMsg = "\u8bf7\u6c42\u5931\u8d25: " + e.message
                    }
                }
            }
            // The catch path yields the fallback object through apply. In the try path, a null
            // result from fromJsonObject throws here instead.
            continuation.resume(response!!)
        }
        val response: OpenApiResponse<List<Folder>> = if (resp.isSuccess()) {
            OpenApiResponse.success(resp.list)
        } else {
            NetworkClient.createFromServerResp(resp)
        }
        NetworkClient.onReturn(callback, response)
    }
}
