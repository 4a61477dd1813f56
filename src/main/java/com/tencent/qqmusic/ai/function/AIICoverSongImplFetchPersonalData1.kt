/*
 * Fetches one page of the user's song list for the given operation type by posting the type, the
 * passback cursor and the count to the user-song command, then parses the reply into
 * AICoverSongListResponse. Any exception from the network call or the Gson parsing is logged
 * unless suppressed for this tag. It is then turned into a response with ret and subRet of -1 and
 * a message that depends on the exception type, so the callback always receives a response object.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AICoverSongListResponse
import com.tencent.qqmusic.ai.function.base.AICoverSongOperaType
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException

fun fetchPersonalData(
    opType: AICoverSongOperaType,
    passback:String,
    count: Int,
    callback:  ((AICoverSongListResponse) -> Unit)?
) {
    // op_type is sent as the enum's numeric value converted to a string, passback is sent
    // unchanged, and num is the raw count.
    val  request=BaseOPIPostRequestBuilder().setCmd("fcg_ai_get_user_property_song.fcg")
        .setKV("op_type",opType.value.toString())
        .setKV("passback",passback)
        .setKV("num",count).build()
    val hostUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())


    val response = try {
        GsonHelper.fromJsonElement<AICoverSongListResponse>(
            NetworkClient.doGetJsonObject(
                hostUrl,
                request,
                false,
                true,
                0,
                "fetchPersonalData"
            ), AICoverSongListResponse::class.java
        )
    } catch (e: Exception) {
        if (!LogUtil.isLogSuppressed("fetchPersonalData")) {
            QLog.errorWithCause(
                "NetworkClient",
                "[doGetString] fail! method: fetchPersonalData, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                e
            )
        }

        // 创建错误响应
        val errorResponse = GsonHelper.fromJsonString("{}", AICoverSongListResponse::class.java)
        // Both codes become -1 on any failure, and the other fields keep the Gson defaults from
        // the empty object.
        errorResponse.setRet(-1) // 设置错误码
        errorResponse.setSubRet(-1)

        // 根据异常类型设置不同的错误信息
        when (e) {
            is JsonSyntaxException -> {
                // A JsonSyntaxException means the reply arrived but did not match the expected
                // shape, which is separate from a timeout or other network error.
                errorResponse.setErrorMsg("Json数据解析失败: ${e.message}")

            }
            is SocketTimeoutException -> {
                errorResponse.setErrorMsg("接口请求超时: ${e.message}")

            }
            else -> {
                errorResponse.setErrorMsg("请求失败: ${e.message}")

            }
        }

        errorResponse
    }

    // When the callback is null, the fetched page is discarded.
    callback?.invoke(response)

}
