/*
 * Fetches one page of buy records over RPC and hands the result to onResult as an OpenApiResponse
 * of BuyResult. execute may return early on a switch bit without ever calling onResult. Otherwise
 * it runs the request inside suspendCancellableCoroutine, where any exception becomes a response
 * object marked as failed. A successful response is filtered by type and given paging fields. A
 * failed one goes through NetworkClient.createFromServerResp, and both paths end in
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.BuyResult
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.buy.GetBuyRecordReq
import com.tencent.qqmusic.qplayer.openapi.network.buy.GetBuyRecordResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FetchBuyRecordCoroutine(
    private val page: Int,
    private val type: Int,
    private val onResult: (OpenApiResponse<BuyResult>) -> Unit
) {
    suspend fun execute() {
        // If bit 2 of switches4[1334] is set and SwordProxy reports the call as supported, execute
        // stops here and onResult is never invoked; a null array skips this check.
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1334].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(Unit, this, 44275).isSupported
        ) {
            return
        }
        // The request asks for page + 1 while the response reports page unchanged, so a caller
        // passing 0 requests 1 and receives page 0.
        val request = GetBuyRecordReq(2, page + 1)
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The block is not a suspend lambda, so doGetJsonObject blocks the current thread and
        // resume runs before the block returns.
        val resp = suspendCancellableCoroutine<GetBuyRecordResp> { continuation ->
            val response = try {
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchBuyRecord"),
                    GetBuyRecordResp::class.java
                )
            } catch (e: Exception) {
                MethodCallLogger.logException(
                    e,
                    "com/tencent/qqmusic/qplayer/openapi/AlbumAPIImpl\$fetchBuyRecord\$3",
                    "invokeSuspend"
                )
                if (!LogUtil.shouldSkipLog("fetchBuyRecord")) {
                    QLog.error(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchBuyRecord, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                        e
                    )
                }
                // Failed requests still resolve to a response object carrying the error
                GsonHelper.fromJsonString("{}", GetBuyRecordResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    // The message prefix depends on the exception type: JSON parse errors, socket
                    // timeouts and all other exceptions each get their own text, followed by the
                    // exception message.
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
            // Type 2 keeps songs whose version is not 823, type 4 keeps only version 823
            val songList = resp.songList?.filter {
                (type == 2 && it.songVersion != 823) || (type == 4 && it.songVersion == 823)
            }
            // Any type other than 2 or 4 matches nothing and leaves an empty list; a null songList
            // stays null.
            val result = BuyResult(type)
            result.songList = songList
            OpenApiResponse.success(result).also {
                it.page = page
                it.totalCount = resp.totalCount
                // hasMore comes from the page token, not from a server flag: a null or empty
                // nextPageToken marks the last page.
                it.hasMore = !(resp.nextPageToken.isNullOrEmpty())
            }
        } else {
            // This also receives the ret -1 object built in the catch block, so a request
            // exception reaches onResult as an ordinary error response.
            NetworkClient.createFromServerResp(resp)
        }
        NetworkClient.onReturn(onResult, wrappedResp)
    }
}
