/*
 * Fetches one song's info by id and token through a login-free request, running it on a background
 * coroutine through NetworkClient and answering through the caller's callback. The request goes to
 * an RPC URL chosen from the global environment and host, and its JSON reply is mapped to a
 * GetFreeSongInfoApiResp. A request or parse exception is turned into a failed response instead of
 * being thrown. A successful response hands back the song, while any other response goes through
 * createFromServerResp.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.IFreeLoginAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.song.GetFreeSongInfoApiReq
import com.tencent.qqmusic.qplayer.openapi.network.song.GetFreeSongInfoApiResp
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class FreeLoginAPIImpl : IFreeLoginAPI {
    override fun fetchFreeSongInfo(
        songId: Long,
        songToken: String,
        callback: (OpenApiResponse<SongInfo>) -> Unit
    ) {
        // Both the block and the onError handler end in onReturn with the caller's callback;
        // onError converts any exception that launchOnBg reports into an error response.
        NetworkClient.launchOnBg(
            block = {
                val req = GetFreeSongInfoApiReq(songId, songToken)
                val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
                val res = suspendCancellableCoroutine<GetFreeSongInfoApiResp> { cont ->
                    val parsed = try {
                        // The request runs synchronously inside the suspend block, so the
                        // coroutine resumes as soon as the call returns or throws.
                        NetworkClient.doGetJsonObject(
                            url, req, false, true, 0, "fetchFreeSongInfo"
                        ).let {
                            GsonHelper.fromJsonElement(it, GetFreeSongInfoApiResp::class.java)
                        }
                    } catch (e: Exception) {
                        // Request or parse failures become a failed response instead of throwing
                        if (!LogUtil.isLogFiltered("fetchFreeSongInfo")) {
                            QLog.e(
                                "NetworkClient",
                                "[doGetString] fail! method: fetchFreeSongInfo, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                                e
                            )
                        }
                        // Parsing an empty JSON object gives a default response, and its status
                        // fields are then set to -1 to mark the failure.
                        val failed = GsonHelper.fromJson("{}", GetFreeSongInfoApiResp::class.java).apply {
                            ret = -1
                            subRet = -1
                        }
                        // The message prefix depends on the exception type, with separate ones for
                        // JSON syntax errors, socket timeouts and all other exceptions.
                        failed.errorMsg = when (e) {
                            is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                            is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                            else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                        }
                        failed
                    }
                    cont.resume(parsed!!)
                }

                val apiResponse = if (res.isSuccess()) {
                    // The song is taken only when isSuccess passes; otherwise the server's reply
                    // is converted into an error response.
                    OpenApiResponse.success(res.song)
                } else {
                    NetworkClient.createFromServerResp(res)
                }
                NetworkClient.onReturn(callback, apiResponse)
            },
            onError = { e ->
                NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
            },
        )
    }
}
