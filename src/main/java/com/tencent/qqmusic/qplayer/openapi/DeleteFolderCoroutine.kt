/*
 * Deletes one folder by sending an OperSongListApiReq with the "del" operation to the RPC URL
 * picked from the global environment and host. The reply becomes an OpenApiResponse<Boolean>. Any
 * exception from the request or the JSON conversion is logged and replaced by a synthetic failed
 * OperSongListApiResp. The success path and the exception path both end in one
 * NetworkClient.onReturn call.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiCallback
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger

import java.net.SocketTimeoutException

internal suspend fun deleteFolderCoroutine(folderId: String, callback: OpenApiCallback<Boolean>) {
    val req: BaseEdgeRequest = OperSongListApiReq("del", folderId)
    val cgiUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val resp = try {
        GsonHelper.fromJsonElement(
            NetworkClient.doGetJsonObject(
                cgiUrl,
                req,
                false,
                true,
                0,
                "deleteFolder"
            ),
            OperSongListApiResp::class.java
        )
    } catch (e: Exception) {
        // Logs under a fixed tag, then writes to QLog only when logging for "deleteFolder" is not
        // disabled.
        MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/FolderAPIImpl\$deleteFolder\$1", "invokeSuspend")
        if (!LogUtil.isLogDisabled("deleteFolder")) {
            QLog.e(
                "NetworkClient",
                "[doGetString] fail! method: deleteFolder, cmd: " + req.requestCmd + ", sign: " + req.reqSign + ", err: ",
                e
            )
        }
        // Builds an empty response and sets ret and subRet to -1, so the failure goes through the
        // same isSuccess check below instead of escaping. The message prefix depends on the
        // exception type: JSON syntax error, socket timeout, or anything else.
        GsonHelper.fromJson("{}", OperSongListApiResp::class.java).apply {
            this.ret = -1
            this.subRet = -1
            errorMsg = if (e is JsonSyntaxException) "Json数据解析失败: ${e.message}" else if (e is SocketTimeoutException) "接口请求超时: ${e.message}" else "请求失败: ${e.message}"
        }
    }
    val retV =
        if (resp.isSuccess()) {
            // On success the payload is just true; nothing else from the response body is used.
            OpenApiResponse.success(true)
        } else {
            NetworkClient.createFromServerResp<Boolean>(resp)
        }
    NetworkClient.onReturn(callback, retV)
}
