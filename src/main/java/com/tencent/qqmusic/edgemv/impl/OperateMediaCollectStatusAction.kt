/*
 * Adds or removes the favourite state of up to 20 media items and reports a Boolean result to the
 * callback. invokeSuspend rejects lists longer than 20, filters the items and joins their vids
 * with commas, and rejects an empty result. Otherwise it sends the string with the operate value
 * as a blocking JSON GET. A successful reply triggers a MediaFavUpload report and a true result,
 * while a failed or thrown request becomes an error response. Every outcome except the early proxy
 * return goes through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.edgemv.data.MediaSwitchBlockReason
import com.tencent.qqmusic.edgemv.statistic.MediaFavUpload
import com.tencent.qqmusic.edgemv.util.MediaResDetailHelper
import com.tencent.qqmusic.innovation.common.logging.MLog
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

/**
 * mediaNet supplies only the log tag and the two codes for rejected input. The request itself is
 * sent through NetworkClient.
 */
internal class OperateMediaCollectStatusAction(
    private val mediaIds: List<MediaResDetail>,
    private val mediaNet: EdgeMediaNetImpl,
    private val callback: (OpenApiResponse<Boolean>) -> Unit,
    private val operate: OperateMediaCollectCmd
) {
    suspend fun invokeSuspend() {
        // When bit 1 of switches5[8] is set and the proxy is supported, the method ends before any
        // check, request or callback.
        val switches5 = SwordSwitches.switches5
        if (
            switches5 != null && (switches5[8].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                Unit,
                this,
                44866
            ).isSupported
        ) {
            return
        }
        // The limit is inclusive: 20 items pass, while 21 are rejected without a network call. The
        // ret of the exception-built response is replaced with parameterNumOutOfLimit.
        if (mediaIds.size > 20) {
            MLog.d(mediaNet.TAG, "[operateMediaCollectStatus] mediaIds is ${mediaIds.size}")
            NetworkClient.onReturn(
                callback,
                NetworkClient.createResponseFromException<Boolean>(
                    Exception("The number of requests exceeds 20, please control the number")
                ).also {
                    it.ret = mediaNet.parameterNumOutOfLimit
                }
            )
            return
        }
        // Only the items that may be favourited are sent, as a comma separated vid list
        val canFavList = mediaIds.filter {
            MediaResDetailHelper.isSwitchBlocked(MediaSwitchBlockReason.FAVORITE, it)
        }.joinToString(",") {
            // Each kept item is mapped on its own. When bit 7 of switches5[7] is set and the proxy
            // is supported, the proxy's CharSequence replaces that item's vid. For example, kept
            // items with vids 11 and 12 give "11,12".
            val itemSwitches = SwordSwitches.switches5
            if (itemSwitches != null && (itemSwitches[7].toInt() shr 7 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(
                    it,
                    this,
                    44864
                )
                if (proxyResult.isSupported) {
                    return@joinToString proxyResult.result as CharSequence
                }
            }
            it.vid.toString()
        }
        // An empty string means no item survived the filter, which includes an empty mediaIds
        // list, so no request is sent and ret becomes allMvCanNotFav.
        if (canFavList.isEmpty()) {
            MLog.d(mediaNet.TAG, "[operateMediaCollectStatus] all can not fav $mediaIds")
            NetworkClient.onReturn(
                callback,
                NetworkClient.createResponseFromException<Boolean>(
                    Exception("all can not fav")
                ).also {
                    it.ret = mediaNet.allMvCanNotFav
                }
            )
            return
        }
        MLog.d(mediaNet.TAG, "[operateMediaCollectStatus] operate is $operate fav  list is  $mediaIds")
        // Only the filtered vid string is sent, while the debug log above prints the whole input
        // list.
        val request = OperateMediaCollectApiReq(
            canFavList,
            operate.value
        )
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
            // The continuation is resumed once, with the parsed response or with the -1 error
            // response built in the catch. The calling thread stays blocked during the request.
            val response = suspendCancellableCoroutine<OperateMediaCollectApiResp> { continuation ->
                val result = try {
                    GsonHelper.fromJsonElement(
                        NetworkClient.doGetJsonObject(
                            url,
                            request,
                            false,
                            true,
                            0,
                            "operateMediaCollectStatus"
                        ),
                        OperateMediaCollectApiResp::class.java
                    )
                } catch (e: Exception) {
                    MethodCallLogger.logException(
                        e,
                        "com/tencent/qqmusic/edgemv/impl/EdgeMediaNetImpl\$operateMediaCollectStatus\$1",
                        "invokeSuspend"
                    )
                    MethodCallLogger.logException(
                        e,
                        "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient",
                        "fetchResponse\$default"
                    )
                    if (!LogUtil.isMethodLogDisabled("operateMediaCollectStatus")) {
                        QLog.error(
                            "NetworkClient",
                            "[doGetString] fail! method: operateMediaCollectStatus, cmd: " + request.requestCmd +
                                ", sign: " + request.reqSign + ", err: ",
                            e
                        )
                    }
                    // Failed requests are answered with an empty response marked as an error
                    GsonHelper.fromJsonString("{}", OperateMediaCollectApiResp::class.java).apply {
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
            NetworkClient.onReturn(
                callback,
                if (response.isSuccess) {
                    // The statistic report is sent only after a successful response, before the
                    // callback gets true. It carries the filtered vid string, not the original
                    // list.
                    MediaFavUpload(canFavList, operate).report()
                    OpenApiResponse.success(true)
                } else NetworkClient.createFromServerResp(
                    response
                )
            )
    }
}
