/*
 * Deletes several folders in one request. The ids are joined into one comma-separated string and
 * sent as a single "del" OperSongListApiReq, so the server result covers the whole batch and one
 * Boolean response reaches the callback. Request and error handling match the single-folder
 * delete, and the "deleteFolder" method name is shared for both the call and the log switch.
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

internal suspend fun deleteFolderListCoroutine(
    folderIdList: List<String>,
    callback: OpenApiCallback<Boolean>
) {
    // For ["a", "b", "c"] this gives "a,b,c"; a single id comes through unchanged, and an empty
    // list gives an empty string that is still sent.
    val folderIds = folderIdList.joinToString(",")
    val req: BaseEdgeRequest = OperSongListApiReq("del", folderIds)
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
        MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/FolderAPIImpl\$deleteFolder\$3", "invokeSuspend")
        if (!LogUtil.isLogDisabled("deleteFolder")) {
            QLog.e(
                "NetworkClient",
                "[doGetString] fail! method: deleteFolder, cmd: " + req.requestCmd + ", sign: " + req.reqSign + ", err: ",
                e
            )
        }
        // Request, parse or timeout failures become a synthetic response with ret and subRet set
        // to -1, so the callback still receives exactly one result.
        GsonHelper.fromJson("{}", OperSongListApiResp::class.java).apply {
            this.ret = -1
            this.subRet = -1
            errorMsg = if (e is JsonSyntaxException) "Json数据解析失败: ${e.message}" else if (e is SocketTimeoutException) "接口请求超时: ${e.message}" else "请求失败: ${e.message}"
        }
    }
    val retV =
        if (resp.isSuccess()) {
            OpenApiResponse.success(true)
        } else {
            NetworkClient.createFromServerResp<Boolean>(resp)
        }
    NetworkClient.onReturn(callback, retV)
}
