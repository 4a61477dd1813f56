/*
 * Looks up per-song accompany role data for a list of song IDs over RPC and delivers it as a map
 * keyed by song ID. The request is built with the IDs, then sent and parsed inside
 * suspendCancellableCoroutine, and any exception is turned into a failure response. On success the
 * reply's JSON object is walked key by key into the map; otherwise an error response is built from
 * the server reply. Either result reaches the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiGlobalAccompanySongRoleList
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.aiaccompany.AiAccompanySongPlayUrlResp
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun getGlobalAiAccompanySongPlayUrl(
        songIds: List<Long>,
        callback: (OpenApiResponse<Map<Long, AiGlobalAccompanySongRoleList>>) -> Unit,
) {
    // The song IDs are attached as the songIds field of the request body, alongside the command
    // name.
    val request =
            BaseOPIPostRequestBuilder()
                    .setCmd("GetListenList")
                    .setObject("songIds", songIds)
                    .build()

    // The RPC URL is chosen from the global flag and host on each call, so changes to those
    // globals affect the next request.
    val url = UrlConfig.selectRpcUrl(Global.rpcFlag, Global.rpcHost)

    val resp =
            suspendCancellableCoroutine<AiAccompanySongPlayUrlResp> { continuation ->
                val result =
                        try {
                            GsonHelper.fromJsonElement(
                                    NetworkClient.doGetJsonObject(
                                            url,
                                            request,
                                            false,
                                            true,
                                            0,
                                            method = "getGlobalAiAccompanySongPlayUrl"
                                    ),
                                    AiAccompanySongPlayUrlResp::class.java
                            )
                        } catch (e: Exception) {
                            if (!LogUtil.shouldIgnoreLog("getGlobalAiAccompanySongPlayUrl")) {
                                QLog.error(
                                        "NetworkClient",
                                        "[doGetString] fail! method: getGlobalAiAccompanySongPlayUrl, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                                        e
                                )
                            }
                            // Fall back to an empty response carrying the failure
                            GsonHelper.fromJson("{}", AiAccompanySongPlayUrlResp::class.java).apply {
                                // The failure has the same shape as in the role list request: both
                                // codes are -1, and the message prefix is picked by exception
                                // type.
                                ret = -1
                                subRet = -1
                                errorMsg =
                                        when (e) {
                                            is JsonSyntaxException ->
                                                    "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: ${e.message}"
                                            is SocketTimeoutException ->
                                                    "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: ${e.message}"
                                            else -> "\u8bf7\u6c42\u5931\u8d25: ${e.message}"
                                        }
                            }
                        }
                // Resume runs once on either branch, since both the parsed reply and the fallback
                // are assigned to result.
                continuation.resume(result)
            }

    val response =
            if (resp.isSuccess) {
                val songMap = resp.getSongMap()
                val result = HashMap<Long, AiGlobalAccompanySongRoleList>()
                // A missing or non-object songMap yields an empty map that is still reported as
                // success.
                if (songMap != null && songMap.isJsonObject) {
                    val songObject = songMap.asJsonObject
                    songObject?.keySet()?.forEach {
                        // Each JSON key becomes the map key: "12345" maps to 12345L, while a
                        // non-numeric key maps to 0L, so several such keys overwrite one another
                        // and only the last in keySet order survives.
                        result[it.toLongOrNull() ?: 0L] =
                                GsonHelper.fromJsonElement(
                                        songObject.get(it),
                                        AiGlobalAccompanySongRoleList::class.java
                                )
                    }
                }
                OpenApiResponse.success<Map<Long, AiGlobalAccompanySongRoleList>>(result)
            } else {
                NetworkClient.createFromServerResp(resp)
            }

    NetworkClient.onReturn(callback, response)
}
