/*
 * Fetches guessed-you-like long audio albums and delivers the outcome to onResult through
 * NetworkClient.onReturn. A parameterless GuessYouLikeApiReq is sent to the RPC URL chosen from
 * the global RPC environment and host. Inside suspendCancellableCoroutine the call yields either
 * the parsed GuessYouLikeApiResp or a synthesized error response, so request and parse failures
 * reach the caller as a response rather than an exception. A successful response becomes a success
 * carrying its album list; any other response is converted by NetworkClient.createFromServerResp.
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
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GuessYouLikeApiReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GuessYouLikeApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun fetchGuessLikeLongAudio(
	onResult: (OpenApiResponse<List<Album>>) -> Unit
) {
	val req = GuessYouLikeApiReq()
	val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
	// The request runs synchronously inside the block, and every caught Exception still produces a
	// value, so the continuation is resumed once on that path too.
	val response = suspendCancellableCoroutine<GuessYouLikeApiResp> { continuation ->
		val resp = try {
			GsonHelper.fromJsonElement(
				NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchGuessLikeLongAudio"),
				GuessYouLikeApiResp::class.java
			)
		} catch (e: Exception) {
			MethodCallLogger.logException(
				e,
				"com/tencent/qqmusic/qplayer/openapi/RecommendAPIImpl\$fetchGuessLikeLongAudio\$1",
				"invokeSuspend"
			)
			if (!LogUtil.shouldIgnoreLog("fetchGuessLikeLongAudio")) {
				QLog.e(
					"NetworkClient",
					"[doGetString] fail! method: fetchGuessLikeLongAudio, cmd: " + req.requestCmd +
						", sign: " + req.reqSign + ", err: ",
					e
				)
			}
			// A failed request becomes an empty response with ret/subRet -1 and the error text
			val errorResp = GsonHelper.fromJson("{}", GuessYouLikeApiResp::class.java).apply {
				ret = -1
				subRet = -1
			}
			// The error text is a fixed prefix chosen by exception type followed by e.message,
			// which appears as "null" if absent.
			when (e) {
				is JsonSyntaxException -> errorResp.errorMsg = "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
				is SocketTimeoutException -> errorResp.errorMsg = "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
				else -> errorResp.errorMsg = "\u8bf7\u6c42\u5931\u8d25: " + e.message
			}
			errorResp
		}
		continuation.resume(resp)
	}
	val apiResponse = if (response.isSuccess) {
		// The album list is passed to success unchanged, with no empty-list substitution and no
		// per-item processing.
		OpenApiResponse.success(response.albumList)
	} else {
		NetworkClient.createFromServerResp(response)
	}
	NetworkClient.onReturn(onResult, apiResponse)
}
