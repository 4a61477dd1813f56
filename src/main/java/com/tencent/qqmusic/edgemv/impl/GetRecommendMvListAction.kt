/*
 * Fetches the recommended MV list for one cmd, area and category and passes the outcome to the
 * callback. invokeSuspend builds a request from the three values, runs a blocking JSON GET inside
 * suspendCancellableCoroutine, and parses the reply into GetRecommendMediaListApiResp. Any
 * exception from the request or the parsing becomes an error response instead of escaping. Either
 * the mvList or a server error response is then handed to NetworkClient.onReturn.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.edgemv.data.MediaSimpleRes
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class GetRecommendMvListAction(
    private val cmd: GetMVRecommendCmd,
    private val areaId: AreaID,
    private val categoryType: CategoryType,
    private val callback: (OpenApiResponse<List<MediaSimpleRes>>) -> Unit
) {
    suspend fun invokeSuspend() {
        // When bit 5 of switches5[0] is set and SwordProxy reports the call as supported, the
        // method returns at once, with no request and nothing passed to the callback. For example,
        // a byte of 0x20 gives 0x20 shr 5 = 1, and 1 and 1 = 1, so the proxy is consulted.
        val switches5 = SwordSwitches.switches5
        if (
            switches5 != null && (switches5[0].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                Unit,
                this,
                44806
            ).isSupported
        ) {
            return
        }
        val request = GetRecommendMediaListApiReq(
            cmd.value,
            areaId.value,
            categoryType.value
        )
            // The RPC endpoint is chosen on each call from the current global environment and
            // host, so a change to either applies from the next request.
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
            // The request runs synchronously inside the block, so the calling thread is blocked
            // for its whole length. The continuation is resumed exactly once, with either the
            // parsed response or the synthesized error.
            val response = suspendCancellableCoroutine<GetRecommendMediaListApiResp> { continuation ->
                val result = try {
                    GsonHelper.fromJsonElement(
                        NetworkClient.doGetJsonObject(
                            url,
                            request,
                            false,
                            true,
                            0,
                            "getRecommendMVList"
                        ),
                        GetRecommendMediaListApiResp::class.java
                    )
                } catch (e: Exception) {
                    MethodCallLogger.logException(
                        e,
                        "com/tencent/qqmusic/edgemv/impl/EdgeMediaNetImpl\$getRecommendMVList\$1",
                        "invokeSuspend"
                    )
                    MethodCallLogger.logException(
                        e,
                        "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient",
                        "fetchResponse\$default"
                    )
                    // The detailed error log includes the request cmd and sign, and can be turned
                    // off per method name.
                    if (!LogUtil.isMethodLogDisabled("getRecommendMVList")) {
                        QLog.error(
                            "NetworkClient",
                            "[doGetString] fail! method: getRecommendMVList, cmd: " + request.requestCmd +
                                ", sign: " + request.reqSign + ", err: ",
                            e
                        )
                    }
                    // Failed requests are answered with an empty response marked as an error
                    GsonHelper.fromJsonString("{}", GetRecommendMediaListApiResp::class.java).apply {
                        // Both codes become -1, and errorMsg gets one of three prefixes, for JSON
                        // parse failures, socket timeouts and everything else, followed by the
                        // exception message.
                        ret = -1
                        subRet = -1
                        errorMsg = when (e) {
                            is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                            is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                            else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                        }
                    }
                }
                continuation.resume(result)
            }
            // On success only mvList is forwarded. Otherwise the whole response, including the -1
            // codes set when the request threw, goes to createFromServerResp.
            NetworkClient.onReturn(
                callback,
                if (response.isSuccess) {
                    OpenApiResponse.success(
                        response.mvList
                    )
                } else NetworkClient.createFromServerResp(
                    response
                )
            )
    }
}
