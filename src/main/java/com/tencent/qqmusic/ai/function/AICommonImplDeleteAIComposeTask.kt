/*
 * Deletes AI compose tasks by id within a scene through an RPC call and reports the outcome as an
 * OpenApiResponse<Unit>. Request building, URL selection and exception handling follow the same
 * steps as the voucher call: any caught Exception becomes a BaseResponse with ret and subRet set
 * to -1 and a message chosen by exception type. That BaseResponse is then turned into the
 * callback's result type, and the result always goes out through NetworkClient.onReturn. The
 * failure factory does the same for a Throwable raised outside this function, via
 * createResponseFromException.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException

internal suspend fun deleteAIComposeTask(
    sceneId: String,
    taskIds: List<String>,
    callback: (response: OpenApiResponse<Unit>) -> Unit,
) {
    val req = BaseOPIPostRequestBuilder()
        .setCmd("fcg_remove_ai_song_work_list.fcg")
        .setKV("scene", sceneId)
        .setObject("task_id_list", taskIds)
        .build()

    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    val response: BaseResponse = try {
        val responseBody = NetworkClient.doGetJsonObject(url, req, false, true, 0, "deleteAITask")
        val resp: BaseResponse = GsonHelper.fromJsonElement(responseBody, BaseResponse::class.java)
        resp
    } catch (e: Exception) {
        if (!LogUtil.isLogIgnored("deleteAITask")) {
            QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: ${"deleteAITask"}, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ", e)
        }
        val resp = GsonHelper.fromJsonString("{}", BaseResponse::class.java).apply {
            this.ret = -1
            this.subRet = -1
            this.errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
        }
        resp
    }

    // Success returns only Unit, since no payload is read; any response that isSuccess rejects is
    // converted by createFromServerResp, which keeps the server's error fields.
    val openApiResponse: OpenApiResponse<Unit> = when {
        response.isSuccess ->
            OpenApiResponse.createSuccess(Unit)

        else ->
            NetworkClient.createFromServerResp(response)
    }

    // Unlike collectVoucher, the callback here is required and is not invoked directly.
    NetworkClient.onReturn(callback, openApiResponse)
}

internal fun deleteAIComposeTaskFailure(
    callback: (response: OpenApiResponse<Unit>) -> Unit,
): (Throwable) -> Unit = { e -> NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e)) }
