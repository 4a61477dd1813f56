/*
 * Fetches the long-audio category list over RPC and reports it to a callback as an
 * OpenApiResponse. invoke builds the request and picks the URL from the global RPC environment and
 * host. It then runs the fetch and turns the decoded response into a success or a server-error
 * result before delivering it through NetworkClient.onReturn. Transport and parse failures are
 * caught and become a response object instead of propagating, so the callback receives them the
 * same way as server errors.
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
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetCategoryInfoApiReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetCategoryInfoApiResp
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FetchCategoryOfLongAudioRequest(
  public final val callback: (OpenApiResponse<List<Category>>) -> Unit,
) {
  public suspend operator fun invoke(scope: CoroutineScope) {
    val request: GetCategoryInfoApiReq = GetCategoryInfoApiReq()
    val url: String = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The block makes the blocking request and resumes before it returns, so the coroutine does
    // not actually suspend and the request runs on whatever thread invoke is called from.
    val resp: GetCategoryInfoApiResp = suspendCancellableCoroutine { continuation ->
      val response: GetCategoryInfoApiResp = try {
          GsonHelper.fromJsonElement(NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchCategoryOfLongAudio"), GetCategoryInfoApiResp::class.java)
      } catch (e: Exception) {
          if (!LogUtil.isLogSuppressed("fetchCategoryOfLongAudio")) {
              QLog.e("NetworkClient", "[doGetString] fail! method: fetchCategoryOfLongAudio, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ", e)
          }
          // Fall back to an empty response that carries the failure reason
          val errResp: GetCategoryInfoApiResp = GsonHelper.fromJsonString("{}", GetCategoryInfoApiResp::class.java).apply {
            setRet(-1)
            setSubRet(-1)
            // The prefix depends on the exception type: JSON syntax errors, socket timeouts and
            // any other exception each get their own prefix, followed by the exception's message,
            // which may be null.
            setErrorMsg(when(e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            })
          }
          errResp
      }
      continuation.resume(response)
    }
    // On success the server's category list is passed on unchanged; otherwise NetworkClient builds
    // the error result from the response's codes and message.
    val result: OpenApiResponse<List<Category>> = if (resp.isSuccess())
        OpenApiResponse.success(resp.categoryLists)
    else
        NetworkClient.createFromServerResp<List<Category>>(resp)
    NetworkClient.onReturn(callback, result)
  }
}
