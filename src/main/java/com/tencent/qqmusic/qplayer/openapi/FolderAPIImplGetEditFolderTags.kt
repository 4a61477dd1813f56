/*
 * Fetches the playlist tag categories that can be chosen when editing a folder. It posts the
 * GetPlaylistTag command to the RPC URL picked from the global environment and host, then parses
 * the reply into GetFolderTagListResp. If the request or parsing throws, the exception is logged
 * unless the method name is blacklisted, and it becomes a response with ret and subRet of -1 and a
 * message that depends on the exception type. The response is then turned into either the tag list
 * or a server error result and passed to the callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.folder.FolderTagCategory
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetFolderTagListResp
import java.net.SocketTimeoutException

internal fun getEditFolderTags(callback: (OpenApiResponse<List<FolderTagCategory>>) -> Unit) {
    val request = BaseOPIPostRequestBuilder().setCmd("GetPlaylistTag").build()

    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val resp = try {
        val result = NetworkClient.doGetJsonObject(url, request, false, true, 0, "getEditFolderTags")
        GsonHelper.fromJsonElement(result, GetFolderTagListResp::class.java)
    } catch (e: Exception) {
        if (!LogUtil.isBlackListMsg("getEditFolderTags")) {
            QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: getEditFolderTags, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ", e)
        }
        // Building from an empty JSON object and then overwriting the status fields lets the
        // failure path use the same result handling below as a real server reply.
        val response = GsonHelper.fromJsonString("{}", GetFolderTagListResp::class.java)
        response.apply {
            ret = -1
            subRet = -1
            errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
        }
    }
    val result = if (resp.isSuccess) {
        OpenApiResponse.success(resp.tagCategoryList)
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, result)
}
