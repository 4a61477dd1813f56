/*
 * Requests a pay URL over RPC for a bid and qt, then reports the result to a callback. invoke
 * builds a GetPayUrlApiReq that carries the current block ID. It runs the request inside
 * suspendCancellableCoroutine, turning any exception from the fetch or parse into a failed reply.
 * After the reply it clears the block ID. On success it also clears the song URL cache and returns
 * the server's url, while a failure is built from the reply's error fields.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.player.BlockManage
import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.vip.GetPayUrlApiReq
import com.tencent.qqmusic.qplayer.openapi.network.vip.GetPayUrlApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal class VipApiImplGetPayUrl1(
    private val bid: String?,
    private val qt: Int,
    private val callback: (OpenApiResponse<String>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null or empty bid is sent as the literal "empty", so bid = null and bid = "" produce
        // the same request.
        val reqBid = if (bid.isNullOrEmpty()) "empty" else bid
        // qt is sent as its decimal string, so 3 becomes "3", and the block ID read here is
        // cleared once the reply arrives.
        val request: BaseEdgeRequest = GetPayUrlApiReq(reqBid, qt.toString(), BlockManage.getBlockId())
        val url = UrlConfig.selectRpcUrl(Global.quicEnabled(), Global.rpcHost())
        // The request itself is blocking; the result is handed over through a cancellable continuation.
        val server: GetPayUrlApiResp = suspendCancellableCoroutine { cont ->
            val resp: GetPayUrlApiResp? = try {
                // Exceptions from the network call or from mapping the JSON onto GetPayUrlApiResp
                // are caught below.
                GsonHelper.fromJsonElement(NetworkClient.doGetJsonObject(url, request, false, true, 0, "getPayUrl"), GetPayUrlApiResp::class.java)
            } catch (ex: Exception) {
                MethodCallLogger.logException(ex, "com/tencent/qqmusic/qplayer/openapi/VipApiImpl\$getPayUrl\$1", "invokeSuspend")
                if (!LogUtil.isBlackListMsg("getPayUrl")) {
                    QLog.e("NetworkClient", "[doGetString] fail! method: getPayUrl, cmd: " + request.requestCmd + ", sign: " + request.reqSign + ", err: ", ex)
                }
                // Empty response marked as failed, carrying the error description
                val errorResp = GsonHelper.fromJson("{}", GetPayUrlApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                }
                // The prefix depends on exception type, followed by ex.message or the text "null".
                errorResp.errorMsg = when (ex) {
                    is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + ex.message
                    is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + ex.message
                    else -> "\u8bf7\u6c42\u5931\u8d25: " + ex.message
                }
                errorResp
            }
            // The continuation is resumed synchronously inside the block, so no real suspension
            // happens.
            cont.resume(resp!!)
        }
        // The block ID is cleared on both the success and the failure path, before the response is
        // built.
        BlockManage.clearBlockId()
        val openApiResponse: OpenApiResponse<String>
        if (server.isSuccess()) {
            // The song URL cache is cleared only on success, before the callback runs.
            SongUrlManager.clearCache()
            openApiResponse = OpenApiResponse.success(server.url)
        } else {
            openApiResponse = NetworkClient.createFromServerResp(server)
        }
        NetworkClient.onReturn(callback, openApiResponse)
    }
}
