/*
 * Sends one request that removes a single folder id from the user's collection, then reports the
 * outcome and hands an OpenApiResponse<Boolean> to the callback. Exceptions thrown while
 * requesting or parsing are caught and replaced by a synthetic response with ret and subRet set to
 * -1, so both paths meet at the same isSuccess check. A success is reported as UnFavSuccess and
 * answered with true. Anything else is reported as UnFavFailure and converted by
 * NetworkClient.createFromServerResp.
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
 * 取消收藏单个歌单，并上报取消收藏的结果
 */
internal class FolderAPIImplUnCollectFolder1(
    private val folderId: String,
    private val callback: (OpenApiResponse<Boolean>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val switches5 = SwordSwitches.switches5
        // When bit 0 of switches5[175] is set, the proxy is asked first; a supported result ends
        // the call with no request, no report and no callback.
        if (switches5 != null && (switches5[175].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, this, 46201)
            if (result.isSupported) {
                return
            }
        }
        // Operation code 2 means removal from the personal collection, and the second argument is
        // the single folder id.
        val request: BaseEdgeRequest = OperSongListSquareApiReq(
            2,// 从个人收藏中删除
            folderId
        )
        // The RPC URL is picked from the current global environment and host each time the block
        // runs.
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

        val serverResp: BaseResponse = try {
            // The returned JSON object is parsed into OperSongListSquareApiResp here, so a parse
            // failure lands in the same catch block as a network failure.
            NetworkClient.doGetJsonObject(
                url,
                request,
                false,
                true,
                0,
                "unCollectFolder"
            ).let { GsonHelper.fromJsonElement(it, OperSongListSquareApiResp::class.java) }
        } catch (ex: Exception) {
            MethodCallLogger.logException(ex, "com/tencent/qqmusic/qplayer/openapi/FolderAPIImpl\$unCollectFolder\$1", "invokeSuspend")
            // Turning off logging for the unCollectFolder tag only suppresses this log line; the
            // failure response below is still built.
            if (!LogUtil.isLogDisabled("unCollectFolder")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: unCollectFolder, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    ex
                )
            }
            // Parsing an empty JSON object gives a blank response of the real reply type, whose
            // error fields are then filled in by hand.
            GsonHelper.fromJsonString("{}", OperSongListSquareApiResp::class.java).apply {
                ret = -1
                subRet = -1
                // The prefix reflects the cause. For example, a SocketTimeoutException with
                // message "Read timed out" gets the timeout prefix followed by that text, and any
                // other exception type gets the generic request-failed prefix.
                errorMsg = when (ex) {
                    is JsonSyntaxException -> "Json数据解析失败: ${ex.message}"
                    is SocketTimeoutException -> "接口请求超时: ${ex.message}"
                    else -> "请求失败: ${ex.message}"
                }
            }
        }

        val response = when {
            serverResp.isSuccess() -> {
                // The report is sent before the response is built and handed to the callback.
                FavoriteReport(folderId,
                    FavType.FavPlayList,
                    FavoriteResult.UnFavSuccess).report()
                OpenApiResponse.success(true) }// 取消收藏成功，data 使用 true 表达操作成功
            else ->{
                FavoriteReport(folderId,
                    FavType.FavPlayList,
                    FavoriteResult.UnFavFailure).report()
                // The server's error fields, or the -1 values set in the catch block, go to
                // createFromServerResp to form the failure response.
                NetworkClient.createFromServerResp(serverResp) }
        }
        // This is the only place in the method where the callback is handed a response.
        NetworkClient.onReturn(callback, response)
    }
}
