/*
 * Fetches the current user's info from the RPC endpoint and delivers an OpenApiResponse<UserInfo>
 * to the callback. invoke builds the request and the URL, then runs the NetworkClient GET inside
 * suspendCancellableCoroutine and resumes with either the parsed JsonResponse or an error
 * JsonResponse built from the exception. A successful response is parsed into UserInfo. In IPC
 * mode the user's encrypted uin is stored in IPCSdkManager before success is reported. The result,
 * success or failure, is handed to the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.UserInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.UserInfoApiReq
import com.tencent.qqmusic.qplayer.openapi.network.UserInfoApiResp
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FetchUserInfoAction(
    private val forceRefresh: Boolean,
    private val callback: (OpenApiResponse<UserInfo>) -> Unit
) {
    suspend operator fun invoke() {
        // ipcApp is 1 when the SDK runs over IPC and null otherwise.
        val ipcApp = if (IPCSdkManager.isUseIpc()) 1 else null
        val req = UserInfoApiReq(ipcApp)
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

        // The catch branch also yields a JsonResponse, so resume is reached with a value whether
        // or not the call threw.
        val jsonObj = suspendCancellableCoroutine<JsonResponse> { continuation ->
            val result = try {
                val content = NetworkClient.doGetJsonObject(
                    url,
                    req,
                    false,
                    forceRefresh,
                    0,
                    "fetchUserInfo"
                )
                JsonResponse(content)
            } catch (e: Exception) {
                QLog.e(
                    "NetworkClient",
                    "[fetchJsonResponse] fail! method: fetchUserInfo, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                    e
                )
                // Build a failed response carrying the error description
                val errResp = GsonHelper.fromJsonString("{}", JsonResponse::class.java)
                errResp.ret = -1
                errResp.subRet = -1
                // Picks the message by exception type: parse failure, timeout, or generic, each
                // followed by e.message.
                errResp.errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
                errResp
            }
            continuation.resume(result)
        }

        // A null parse result and a parsed response without user info both end in the same
        // parse-failure response.
        val apiResp = if (jsonObj.isSuccess) {
            val resp = GsonHelper.safeFromJsonElement(jsonObj.jsonObj, UserInfoApiResp::class.java)
            val userInfo = resp?.getUserInfo()
            if (userInfo == null) {
                OpenApiResponse.failure<UserInfo>("Json数据解析失败")
            } else {
                // In IPC mode, keep the encrypted uin of the fetched user
                if (IPCSdkManager.isUseIpc()) {
                    // A null encUin is stored as an empty string.
                    IPCSdkManager.setSdkUin(userInfo.encUin ?: "")
                }
                OpenApiResponse.success(userInfo)
            }
        } else {
            // Non-success server responses are converted by NetworkClient instead of being parsed
            // here.
            NetworkClient.createFromServerResp<UserInfo>(jsonObj)
        }
        NetworkClient.onReturn(callback, apiResp)
    }
}
