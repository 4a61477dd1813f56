/*
 * Fetches the hot AI-created song list. It builds a POST request for the hot work list command,
 * fetches JSON from the RPC URL chosen by the global environment and host, and parses it into
 * GetHotWorkListResp. Any exception while fetching or parsing is logged and replaced by a
 * placeholder response whose message names the kind of failure. That response is then wrapped as a
 * success or as a server error, and it reaches the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.GetHotWorkListResp
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException

/**
 * 获取热门AI创作歌曲列表，结果通过 callback 返回
 *
 * @param passback 分页透传字段,传空字符串时按 "0" 请求
 */
suspend fun getHotAICreateSongList(
    passback: String,
    num: Int,
    callback: (OpenApiResponse<GetHotWorkListResp>) -> Unit
) {
    /**
     * 临时构建一个 GetHotWorkListResp 对象,发生请求网络错误的情况下返回
     */
    val getErrorHotWorkListResp = {
        GsonHelper.fromJsonString(
            "{}",
            GetHotWorkListResp::class.java
        ) as GetHotWorkListResp
    }
    // Scene is fixed to "1". An empty passback is sent as "0", so calling with "" or with "0"
    // produces the same request.
    val req = BaseOPIPostRequestBuilder()
        .setCmd("fcg_cmd_hot_work_list.fcg")
        .setKV("scene", "1")
        .setKV("passback", if (passback == "") "0" else passback)
        .setKV("num", num)
        .build()
    val baseUrl: String = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val result = try {
        val originResp = NetworkClient.doGetJsonObject(baseUrl, req, false, true, 0, "getHotAICreateSongList")
        GsonHelper.fromJsonElement(originResp, GetHotWorkListResp::class.java)
    } catch (ex: Exception) {
        // Logging can be muted per method name. Either way the placeholder below is still built
        // and returned.
        if (!LogUtil.shouldSkipLog("getHotAICreateSongList")) {
            QLog.error(
                "NetworkClient",
                "[doGetString] fail! method: getHotAICreateSongList, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                ex
            )
        }
        // Parsing "{}" gives a response with default fields, so only ret, subRet and errorMsg
        // carry meaning. For example, a SocketTimeoutException yields ret -1, subRet -1 and
        // "接口请求超时: " followed by the exception message.
        getErrorHotWorkListResp().apply {
            ret = -1
            subRet = -1
            errorMsg = when (ex) {
                is JsonSyntaxException -> {
                    "Json数据解析失败: ${ex.message}"
                }

                is SocketTimeoutException -> {
                    "接口请求超时: ${ex.message}"
                }

                else -> {
                    "请求失败: ${ex.message}"
                }
            }
        }
    }

    // Both a parsed server reply and the catch placeholder reach this check. The chosen response
    // is passed on by also, so onReturn runs once per call.
    if (result.isSuccess) {
        OpenApiResponse.success(result)
    } else {
        NetworkClient.createFromServerResp(result)
    }.also {
        NetworkClient.onReturn(callback, it)
    }
}
