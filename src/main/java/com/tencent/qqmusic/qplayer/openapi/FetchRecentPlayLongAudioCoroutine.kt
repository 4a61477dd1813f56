/*
 * Fetches the user's recent long-audio album list in one suspending call. It builds a
 * GetRadioForRecentApiReq and sends it to the RPC URL chosen from the global environment and host.
 * The JSON reply is parsed into GetRadioForRecentApiResp. A network or parse exception is turned
 * into a synthetic failed response, so it reaches the same success check instead of escaping. The
 * outcome is handed to the constructor's callback through NetworkClient.onReturn.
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
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetRadioForRecentApiReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetRadioForRecentApiResp
import java.net.SocketTimeoutException

/**
 * 获取最近播放长音频列表协程实现
 */
class FetchRecentPlayLongAudioCoroutine(private val callback: (OpenApiResponse<List<Album>>) -> Unit) {
    /**
     * Declared suspend, so it must be called from a coroutine; as an operator, an instance can be
     * called like a function.
     */
    suspend operator fun invoke() {
        val request = GetRadioForRecentApiReq()
        // The URL is resolved on every call, so changes to the global RPC environment or host
        // apply to the next fetch.
        val baseServerUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

        val resp = try {
            val jsonObject = NetworkClient.doGetJsonObject(
                baseServerUrl,
                request,
                false,
                true,
                0,
                "fetchRecentPlayLongAudio",
            )
            GsonHelper.fromJsonElement(jsonObject, GetRadioForRecentApiResp::class.java)
        } catch (e: Exception) {
            if (!LogUtil.shouldSkipLog("fetchRecentPlayLongAudio")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchRecentPlayLongAudio, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            val error = GsonHelper.fromJsonString("{}", GetRadioForRecentApiResp::class.java)
            error.ret = -1
            error.subRet = -1
            error.errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
            error
        }

        // On success, recentlyLists is passed through unchanged; any other reply, including the
        // synthetic -1 one, goes to NetworkClient.createFromServerResp.
        val result = if (resp.isSuccess) {
            OpenApiResponse.createSuccess(resp.recentlyLists)
        } else {
            NetworkClient.createFromServerResp(resp)
        }
        NetworkClient.onReturn(callback, result)
    }
}
