/*
 * Fetches one page of collected albums over RPC and passes it to onResult as an OpenApiResponse of
 * an album list. execute may return early on a switch bit without calling onResult. Otherwise a
 * blocking request runs inside suspendCancellableCoroutine, and exceptions become a response
 * object with ret -1. The result is then either a success response carrying the paging fields or
 * the output of NetworkClient.createFromServerResp, delivered through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.album.GetCollectAlbumListReq
import com.tencent.qqmusic.qplayer.openapi.network.album.GetCollectAlbumListResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FetchCollectedAlbumCoroutine(
    private val page: Int,
    private val pageSize: Int,
    private val sortType: Int,
    private val onResult: (OpenApiResponse<List<Album>>) -> Unit
) {
    suspend fun execute() {
        val switches4 = SwordSwitches.switches4
        // If bit 5 of switches4[1341] is set and SwordProxy reports support, execute returns here
        // and onResult is never invoked.
        if (switches4 != null && (switches4[1341].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(Unit, this, 44334).isSupported
        ) {
            return
        }
        // page, pageSize and sortType go into the request unchanged, with no page offset.
        val request = GetCollectAlbumListReq(page, pageSize, sortType)
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // doGetJsonObject runs synchronously inside the non-suspend block, so resume is called
        // before the block returns.
        val resp = suspendCancellableCoroutine<GetCollectAlbumListResp> { continuation ->
            val response = try {
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchCollectedAlbum"),
                    GetCollectAlbumListResp::class.java
                )
            } catch (e: Exception) {
                MethodCallLogger.logException(
                    e,
                    "com/tencent/qqmusic/qplayer/openapi/AlbumAPIImpl\$fetchCollectedAlbum\$1",
                    "invokeSuspend"
                )
                if (!LogUtil.shouldSkipLog("fetchCollectedAlbum")) {
                    QLog.error(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchCollectedAlbum, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                        e
                    )
                }
                // Failed requests still resolve to a response object carrying the error
                GsonHelper.fromJsonString("{}", GetCollectAlbumListResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    // The prefix is chosen by exception type: JSON parse errors, socket timeouts
                    // and all other exceptions each get their own text, followed by the exception
                    // message.
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: ${e.message}"
                        is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: ${e.message}"
                        else -> "\u8bf7\u6c42\u5931\u8d25: ${e.message}"
                    }
                }
            }
            continuation.resume(response!!)
        }
        val wrappedResp = if (resp.isSuccess) {
            // The album list is passed through without filtering; hasMore and totalCount are
            // copied from the server's hasMore and total fields.
            OpenApiResponse.success(resp.list).also {
                it.hasMore = resp.hasMore
                it.totalCount = resp.total
            }
        } else {
            // The ret -1 object from the catch block also lands here, so a request exception
            // reaches onResult as an ordinary error response.
            NetworkClient.createFromServerResp(resp)
        }
        NetworkClient.onReturn(onResult, wrappedResp)
    }
}
