/*
 * Queries the server for the result of a picture-processing task and reports it once through a
 * callback. fetch builds a signed QueryPictureProcessResult RPC from type and businessTaskId and
 * picks the endpoint from Global's RPC environment and host. It then runs the call synchronously
 * inside suspendCancellableCoroutine. Any Exception from the call or from parsing becomes a
 * MaskDiagramRsp with -1 codes and an errorMsg, so both paths meet at one isSuccess check. That
 * check sends either MaskDiagramData or a server-style error to onResult via
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.MaskDiagramData
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.playerstyle.MaskDiagramRsp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 创建查询图片处理结果（蒙版图）请求
 */
internal class FetchMaskDiagramRequest(
    private val type: Int,
    private val businessTaskId: String,
    private val onResult: (OpenApiResponse<MaskDiagramData>) -> Unit
) {
    /**
     * 执行请求
     */
    suspend fun fetch() {
        // 构建请求
        val rpcRequest = BaseOPIPostRequestBuilder()
            .setCmd("QueryPictureProcessResult")
            .setKV("type", type)
            .setKV("businessTaskId", businessTaskId)
            .build()
        // 选择接口地址
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // 获取返回值
        val rsp = suspendCancellableCoroutine<MaskDiagramRsp> { continuation ->
            val response = try {
                // doGetJsonObject returns its result directly, so this runs on the calling thread
                // inside the coroutine block and holds it until the server replies or an exception
                // is thrown.
                val respObj = NetworkClient.doGetJsonObject(
                    url,
                    rpcRequest,
                    multiReq = false,
                    addSign = true,
                    retryTimes = 0,
                    method = "fetchMaskDiagram"
                )
                // If this conversion throws, the catch below turns the exception into a failure
                // response instead of letting it leave fetch.
                GsonHelper.fromJsonElement(respObj, MaskDiagramRsp::class.java)
            } catch (e: Exception) {
                if (!LogUtil.isLogSuppressed("fetchMaskDiagram")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchMaskDiagram, cmd: " + rpcRequest.requestCmd +
                            ", sign: " + rpcRequest.reqSign + ", err: ",
                        e
                    )
                }
                // 请求或解析失败时返回带错误信息的空响应
                val failResp = GsonHelper.fromJson("{}", MaskDiagramRsp::class.java).apply {
                    ret = -1
                    subRet = -1
                }
                // Example: a SocketTimeoutException with message "Read timed out" gives "接口请求超时:
                // Read timed out", and a null message is printed as "null".
                failResp.errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
                failResp
            }
            // Every Exception is mapped to a value above, so this resumes exactly once and fetch
            // does not hang, while a non-Exception Throwable escapes fetch instead.
            continuation.resume(response)
        }
        if (rsp.isSuccess) {
            NetworkClient.onReturn(
                onResult,
                OpenApiResponse.success(
                    MaskDiagramData(
                        rsp.safeStatus,
                        rsp.mattStatus,
                        rsp.oriPicture,
                        rsp.mattPicture
                    )
                )
            )
        } else {
            // rsp may have come from the server or been built in the catch, and either kind goes
            // to createFromServerResp to form the error response.
            NetworkClient.onReturn(onResult, NetworkClient.createFromServerResp(rsp))
        }
    }


}
