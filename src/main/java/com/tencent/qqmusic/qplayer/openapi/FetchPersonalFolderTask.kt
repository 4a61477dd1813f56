/*
 * Fetches the user's own folder list with a GetMySongListApiReq request and delivers the outcome
 * to onResult as an OpenApiResponse. The RPC URL is chosen from Global's environment and host. The
 * NetworkClient call and the Gson parsing run inside suspendCancellableCoroutine. If fetching or
 * parsing throws, the error is logged unless logging is suppressed for this method name. It is
 * then replaced by a response whose ret and subRet are -1 and whose errorMsg describes the
 * exception. A response that passes isSuccess becomes OpenApiResponse.success of its list; any
 * other is converted by createFromServerResp.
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
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetMySongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetMySongListApiResp
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FetchPersonalFolderTask(
    private val onResult: (OpenApiResponse<List<Folder>>) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The request is typed as BaseEdgeRequest, which is enough for the requestCmd and reqSign
        // read in the error log below.
        val req: BaseEdgeRequest = GetMySongListApiReq()
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The block does its work synchronously and then resumes the continuation once, with the
        // parsed reply or the substitute built in the catch branch.
        val response = suspendCancellableCoroutine<GetMySongListApiResp> { continuation ->
            val result = try {
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchPersonalFolder"),
                    GetMySongListApiResp::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.isLogSuppressed("fetchPersonalFolder")) {
                    QLog.error(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchPersonalFolder, cmd: " + req.requestCmd +
                            ", sign: " + req.reqSign + ", err: ",
                        e
                    )
                }
                // Empty response carrying the failure
                GsonHelper.fromJsonString("{}", GetMySongListApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    // The message prefix depends on the exception type. Parse errors, socket
                    // timeouts and every other exception each get their own fixed prefix, followed
                    // by e.message.
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                        is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                        else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                    }
                }
            }
            continuation.resume(result)
        }

        val openApiResp = if (response.isSuccess()) {
            OpenApiResponse.success(response.list)
        } else {
            NetworkClient.createFromServerResp(response)
        }
        // Success and error outcomes both reach the callback through NetworkClient.onReturn.
        NetworkClient.onReturn(onResult, openApiResp)
    }
}
