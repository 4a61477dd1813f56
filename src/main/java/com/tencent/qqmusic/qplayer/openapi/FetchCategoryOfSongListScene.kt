/*
 * Fetches a list of song-list scene categories over RPC and delivers the outcome to a callback,
 * running as the body of a suspending coroutine. The request and its JSON mapping run inside a
 * suspendCancellableCoroutine block, which resumes at its end. If the request or mapping throws, a
 * substitute response is built with failure codes and an error message. The success check then
 * chooses between a success response carrying the list and a response built from the server
 * fields. NetworkClient.onReturn hands that response to cb.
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
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListSceneCategoryApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListSceneCategoryApiResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal class FetchCategoryOfSongListScene(
    private val cb: (OpenApiResponse<List<Category>>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request: BaseEdgeRequest = GetSongListSceneCategoryApiReq()
        // The URL is read from the current global RPC environment and host on each invocation, not
        // cached in the instance.
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // Both the parsed response and the substitute built in the catch reach the single resume
        // call at the end of the block.
        val resp = suspendCancellableCoroutine<GetSongListSceneCategoryApiResp> { continuation ->
            val response = try {
                // The raw JSON object is mapped onto the response type. Any exception from the
                // network call or the mapping falls through to the catch below.
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchCategoryOfSongListScene"),
                    GetSongListSceneCategoryApiResp::class.java
                )
            } catch (e: Exception) {
                // Logging is skipped when LogUtil.shouldIgnore matches this method name. The
                // substitute response is built either way.
                if (!LogUtil.shouldIgnore("fetchCategoryOfSongListScene")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchCategoryOfSongListScene, cmd: ${request.requestCmd}" +
                            ", sign: ${request.reqSign}, err: ",
                        e
                    )
                }
                // Empty response carrying the failure reason
                GsonHelper.fromJson("{}", GetSongListSceneCategoryApiResp::class.java).apply {
                    // Both ret and subRet are set to -1 on the substitute to mark it as failed.
                    ret = -1
                    subRet = -1
                    // The message prefix depends on the exception type: one for JSON syntax
                    // errors, one for socket timeouts, and a generic one otherwise. e.message is
                    // appended, and a null message becomes the text "null".
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                        is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                        else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                    }
                }
            }
            continuation.resume(response)
        }
        // On success cb gets resp.list. Otherwise createFromServerResp builds the error response
        // from resp, including the -1 substitute.
        val response: OpenApiResponse<List<Category>> = if (resp.isSuccess()) {
            OpenApiResponse.success(resp.list)
        } else {
            NetworkClient.createFromServerResp(resp)
        }
        NetworkClient.onReturn(cb, response)
    }
}
