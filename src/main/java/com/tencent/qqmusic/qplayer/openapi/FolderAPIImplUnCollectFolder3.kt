/*
 * Removes several folder ids from the user's collection in one request, joining them with commas.
 * It reports the result under the same joined string and hands an OpenApiResponse<Boolean> to the
 * callback. Exceptions thrown during the request or parsing are caught and turned into a synthetic
 * response with ret and subRet of -1, so they pass through the same isSuccess check as a real
 * reply. A success yields true and an UnFavSuccess report; anything else yields an UnFavFailure
 * report and the response from NetworkClient.createFromServerResp.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.internal.FavType
import com.tencent.qqmusic.qplayer.openapi.internal.FavoriteReport
import com.tencent.qqmusic.qplayer.openapi.internal.FavoriteResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListSquareApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListSquareApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CoroutineScope
import java.net.SocketTimeoutException

/**
 * 取消收藏多个歌单，歌单 id 以逗号拼接后一次请求。
 */
internal class FolderAPIImplUnCollectFolder3(
    private val folderIds: List<String>,
    private val callback: (OpenApiResponse<Boolean>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val switches5 = SwordSwitches.switches5
        // When bit 2 of switches5[177] is set, a supported proxy result returns at once, skipping
        // the request, the report and the callback.
        if (switches5 != null && (switches5[177].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, this, 46219)
            if (result.isSupported) {
                return
            }
        }
        // Code 2 removes from the personal collection. The ids become one comma-separated string,
        // e.g. ["101", "202"] is sent as "101,202", so the server handles the whole batch in a
        // single call.
        val request: BaseEdgeRequest = OperSongListSquareApiReq(
            2,// 从个人收藏中删除
            folderIds.joinToString(",")
        )
        // The URL comes from the global RPC environment and host, read on every call.
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

        val serverResp: BaseResponse = try {
            // The JSON reply is parsed into OperSongListSquareApiResp inside the try block, so
            // parse errors and network errors share the catch path.
            NetworkClient.doGetJsonObject(
                url,
                request,
                false,
                true,
                0,
                "unCollectFolder"
            ).let { GsonHelper.fromJsonElement(it, OperSongListSquareApiResp::class.java) }
        } catch (ex: Exception) {
            MethodCallLogger.logException(ex, "com/tencent/qqmusic/qplayer/openapi/FolderAPIImpl\$unCollectFolder\$3", "invokeSuspend")
            // The log line for the unCollectFolder tag can be disabled, but the fallback response
            // is built either way.
            if (!LogUtil.isLogDisabled("unCollectFolder")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: unCollectFolder, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    ex
                )
            }
            // An empty JSON object gives a blank response of the expected type, which is then
            // given failure codes and a message.
            GsonHelper.fromJsonString("{}", OperSongListSquareApiResp::class.java).apply {
                ret = -1
                subRet = -1
                // The message prefix depends on the exception type: JSON parse errors and socket
                // timeouts get their own prefixes, and all other exceptions get a generic one,
                // each followed by the exception's message.
                errorMsg = when (ex) {
                    is JsonSyntaxException -> "Json数据解析失败: ${ex.message}"
                    is SocketTimeoutException -> "接口请求超时: ${ex.message}"
                    else -> "请求失败: ${ex.message}"
                }
            }
        }

        val response = when {
            serverResp.isSuccess() -> {
                // The report key is rebuilt with the same joinToString(","), so it matches the
                // folder string sent in the request.
                FavoriteReport(folderIds.joinToString(","),
                    FavType.FavPlayList,
                    FavoriteResult.UnFavSuccess).report()
                OpenApiResponse.success(true) }
            else -> {
                FavoriteReport(folderIds.joinToString(","),
                    FavType.FavPlayList,
                    FavoriteResult.UnFavFailure).report()
                // createFromServerResp receives either the server's own error fields or the -1
                // values set in the catch block.
                NetworkClient.createFromServerResp(serverResp) }
        }
        // The callback is handed a response only here in this method, after the report has been
        // sent.
        NetworkClient.onReturn(callback, response)
    }
}
