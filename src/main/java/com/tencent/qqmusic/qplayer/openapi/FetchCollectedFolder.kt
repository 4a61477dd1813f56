/*
 * Fetches a list of folders over RPC with OperSongListSquareApiReq(3) and delivers the outcome to
 * a callback, running as a suspending coroutine body. The request and JSON mapping run inside a
 * suspendCancellableCoroutine block that resumes at its end. A thrown exception is replaced by a
 * substitute response with failure codes and a message. The success check picks a success response
 * carrying the list or one built from the server fields. NetworkClient.onReturn hands that
 * response to cb.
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
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListSquareApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListSquareApiResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal class FetchCollectedFolder(
    private val cb: (OpenApiResponse<List<Folder>>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request: BaseEdgeRequest = OperSongListSquareApiReq(3)
        // The URL comes from the global RPC environment and host as they stand when invoke runs.
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The parsed response and the catch-built substitute both reach the one resume call at the
        // block's end.
        val resp = suspendCancellableCoroutine<OperSongListSquareApiResp> { continuation ->
            val response = try {
                // Any network or mapping exception skips the mapping result and goes to the catch.
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchCollectedFolder"),
                    OperSongListSquareApiResp::class.java
                )
            } catch (e: Exception) {
                // Logging is suppressed when LogUtil.shouldIgnore matches this method name. The
                // substitute is still built.
                if (!LogUtil.shouldIgnore("fetchCollectedFolder")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchCollectedFolder, cmd: ${request.requestCmd}" +
                            ", sign: ${request.reqSign}, err: ",
                        e
                    )
                }
                // Empty response carrying the failure reason
                GsonHelper.fromJson("{}", OperSongListSquareApiResp::class.java).apply {
                    // Both ret and subRet are set to -1 on the substitute to mark it as failed.
                    ret = -1
                    subRet = -1
                    // The prefix is chosen by exception type: JSON syntax error, socket timeout,
                    // or a generic one. A null e.message is appended as "null".
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                        is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                        else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                    }
                }
            }
            continuation.resume(response)
        }
        // On success cb receives resp.list. Otherwise createFromServerResp derives the error
        // response from resp's fields.
        val response: OpenApiResponse<List<Folder>> = if (resp.isSuccess()) {
            OpenApiResponse.success(resp.list)
        } else {
            NetworkClient.createFromServerResp(resp)
        }
        NetworkClient.onReturn(cb, response)
    }
}
