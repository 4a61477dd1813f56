/*
 * Implements IOperAreaAPI with four methods that each fetch one Area over RPC and report it
 * through the optional completion. Each method first tests a SwordProxy switch bit and may return
 * early. Otherwise it hands two lambdas to NetworkClient.launchOnBg: a suspend block that builds a
 * GetAreaApiReq, fetches JSON and maps it to an OpenApiResponse<Area>, and a handler that maps a
 * Throwable to a response. The methods differ in the first GetAreaApiReq argument, the flag and
 * tag given to doGetJsonObject, and the handling of a parse failure: two return an error response,
 * two throw InvalidJsonException.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.IOperAreaAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Area
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.internal.InvalidJsonException
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.area.GetAreaApiReq
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * Holds no fields. Each call builds its own request, URL and result, so calls share no state
 * through this class.
 */
class OperAreaAPIImpl : IOperAreaAPI {
    /**
     * Sends the fixed first argument 660 with the caller's shelfTypes. A parse failure is logged
     * and reported through completion as an error response rather than thrown.
     */
    override fun fetchAreaByIds(
        shelfTypes: List<Int>?,
        completion: ((OpenApiResponse<Area>) -> Unit)?
    ) {
        // Hot-patch hook: a patched implementation may take over the call
        val switches5 = SwordSwitches.switches5
        // Tests bit 7 of switches5[926]. SwordProxy is consulted only when that bit is 1, and it
        // receives both parameters packed in an array.
        if (switches5 != null && (switches5[926].toInt() shr 7 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(shelfTypes, completion), this, 52216
            ).isSupported
        ) {
            return
        }
        // launchOnBg receives the work block first and the Throwable handler second. Both end in
        // NetworkClient.onReturn with the same completion.
        NetworkClient.launchOnBg(
            {
                val request: BaseEdgeRequest = GetAreaApiReq(660, shelfTypes)
                val url = UrlConfig.selectRpcUrl(Global.isQuicEnabled(), Global.rpcHost())
                // Resumes exactly once: the try yields either the fetched JsonResponse or, for any
                // Exception, the fallback built in the catch.
                val response = suspendCancellableCoroutine<JsonResponse> { continuation ->
                    val jsonResponse = try {
                        // The third argument is true here, as in fetchAreaByCodes and
                        // fetchAreaNames. It is false in fetchAreaByLevel and
                        // FetchShelfContentAction. The last argument is the same name used in this
                        // block's log messages.
                        JsonResponse(
                            NetworkClient.doGetJsonObject(
                                url, request, true, true, 0, "fetchGalaxySectionByShelfTypes"
                            )
                        )
                    } catch (e: Exception) {
                        MethodCallLogger.logException(
                            e,
                            "com/tencent/qqmusic/qplayer/openapi/OperAreaAPIImpl\$fetchGalaxySectionByShelfTypes\$1",
                            "invokeSuspend"
                        )
                        QLog.e(
                            "NetworkClient",
                            "[fetchJsonResponse] fail! method: fetchGalaxySectionByShelfTypes, cmd: " +
                                "${request.requestCmd}, sign: ${request.reqSign}, err: ",
                            e
                        )
                        // Parses an empty JSON object into a blank JsonResponse, then sets ret and
                        // subRet to -1 and picks errorMsg by exception type. Later code therefore
                        // sees a failed reply object instead of an exception.
                        GsonHelper.fromJson("{}", JsonResponse::class.java).apply {
                            ret = -1
                            subRet = -1
                            errorMsg = when (e) {
                                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                                else -> "请求失败: ${e.message}"
                            }
                        }
                    }
                    continuation.resume(jsonResponse)
                }
                val result: OpenApiResponse<Area> = if (response.isSuccess()) {
                    val area = try {
                        // The blank Area is only the receiver for parseFromJsonObj. A null result
                        // and an IllegalStateException both end as the same error response on the
                        // next lines.
                        Area(emptyList(), "", "", "").parseFromJsonObj(response.jsonObj)
                    } catch (e: IllegalStateException) {
                        MethodCallLogger.logException(
                            e,
                            "com/tencent/qqmusic/qplayer/openapi/OperAreaAPIImpl\$fetchGalaxySectionByShelfTypes\$1",
                            "invokeSuspend"
                        )
                        MLog.i("NetworkClient", "[fetchGalaxySectionByShelfTypes] error", e)
                        // Yielding null keeps the parse failure inside the normal result path, so
                        // completion still gets OpenApiResponse.error from this block.
                        null
                    }
                    if (area != null) OpenApiResponse.success(area) else OpenApiResponse.error("服务端数据异常")
                } else {
                    // Replies that isSuccess rejects are turned into a response by NetworkClient
                    // from the reply itself, without parsing an Area.
                    NetworkClient.createFromServerResp(response)
                }
                NetworkClient.onReturn(completion, result)
            },
            {
                // Throwable handler: maps the exception through createResponseFromException and
                // reports it with the same completion as the work block.
                NetworkClient.onReturn(completion, NetworkClient.createResponseFromException(it))
            }
        )
    }

    
    /**
     * Follows the same flow as fetchAreaByIds, with the fixed first argument 635 and its own
     * switch bit and log name. A parse failure is thrown as InvalidJsonException instead of
     * becoming an error response.
     */
    override fun fetchAreaByCodes(
        shelfTypes: List<Int>?,
        completion: ((OpenApiResponse<Area>) -> Unit)?
    ) {
        val switches5 = SwordSwitches.switches5
        // Tests bit 4 of switches5[926], a different bit of the same entry that fetchAreaByIds
        // tests. It passes its own proxy index.
        if (switches5 != null && (switches5[926].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(shelfTypes, completion), this, 52213
            ).isSupported
        ) {
            return
        }
        NetworkClient.launchOnBg(
            {
                val request: BaseEdgeRequest = GetAreaApiReq(635, shelfTypes)
                val url = UrlConfig.selectRpcUrl(Global.isQuicEnabled(), Global.rpcHost())
                val response = suspendCancellableCoroutine<JsonResponse> { continuation ->
                    val jsonResponse = try {
                        JsonResponse(
                            NetworkClient.doGetJsonObject(
                                url, request, true, true, 0, "fetchDolbySectionByShelfTypes"
                            )
                        )
                    } catch (e: Exception) {
                        MethodCallLogger.logException(
                            e,
                            "com/tencent/qqmusic/qplayer/openapi/OperAreaAPIImpl\$fetchDolbySectionByShelfTypes\$1",
                            "invokeSuspend"
                        )
                        QLog.e(
                            "NetworkClient",
                            "[fetchJsonResponse] fail! method: fetchDolbySectionByShelfTypes, cmd: " +
                                "${request.requestCmd}, sign: ${request.reqSign}, err: ",
                            e
                        )
                        GsonHelper.fromJson("{}", JsonResponse::class.java).apply {
                            ret = -1
                            subRet = -1
                            errorMsg = when (e) {
                                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                                else -> "请求失败: ${e.message}"
                            }
                        }
                    }
                    continuation.resume(jsonResponse)
                }
                val result: OpenApiResponse<Area> = if (response.isSuccess()) {
                    val area = try {
                        Area(emptyList(), "", "", "").parseFromJsonObj(response.jsonObj)
                    } catch (e: IllegalStateException) {
                        MethodCallLogger.logException(
                            e,
                            "com/tencent/qqmusic/qplayer/openapi/OperAreaAPIImpl\$fetchDolbySectionByShelfTypes\$1",
                            "invokeSuspend"
                        )
                        MLog.i("NetworkClient", "[fetchDolbySectionByShelfTypes] error", e)
                        // Throwing skips the onReturn call at the end of this block. The exception
                        // leaves the work block instead of becoming an error result, and the
                        // caught IllegalStateException is not attached to it.
                        throw InvalidJsonException("服务端数据异常")
                    }
                    // area can still be null when parsing returns null without throwing, which
                    // gives the error response.
                    if (area != null) OpenApiResponse.success(area) else OpenApiResponse.error("服务端数据异常")
                } else {
                    NetworkClient.createFromServerResp(response)
                }
                NetworkClient.onReturn(completion, result)
            },
            {
                // Throwable handler: maps the exception through createResponseFromException and
                // reports it with the same completion.
                NetworkClient.onReturn(completion, NetworkClient.createResponseFromException(it))
            }
        )
    }

    
    /**
     * Follows the same flow with the fixed first argument 565. Like fetchAreaByCodes, it throws
     * InvalidJsonException on a parse failure.
     */
    override fun fetchAreaNames(
        shelfTypes: List<Int>?,
        completion: ((OpenApiResponse<Area>) -> Unit)?
    ) {
        val switches5 = SwordSwitches.switches5
        // Tests bit 7 of switches5[925] before consulting SwordProxy with both parameters.
        if (switches5 != null && (switches5[925].toInt() shr 7 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(shelfTypes, completion), this, 52208
            ).isSupported
        ) {
            return
        }
        NetworkClient.launchOnBg(
            {
                val request: BaseEdgeRequest = GetAreaApiReq(565, shelfTypes)
                val url = UrlConfig.selectRpcUrl(Global.isQuicEnabled(), Global.rpcHost())
                val response = suspendCancellableCoroutine<JsonResponse> { continuation ->
                    val jsonResponse = try {
                        JsonResponse(
                            NetworkClient.doGetJsonObject(
                                url, request, true, true, 0, "fetchHiresSectionByShelfTypes"
                            )
                        )
                    } catch (e: Exception) {
                        MethodCallLogger.logException(
                            e,
                            "com/tencent/qqmusic/qplayer/openapi/OperAreaAPIImpl\$fetchHiresSectionByShelfTypes\$1",
                            "invokeSuspend"
                        )
                        QLog.e(
                            "NetworkClient",
                            "[fetchJsonResponse] fail! method: fetchHiresSectionByShelfTypes, cmd: " +
                                "${request.requestCmd}, sign: ${request.reqSign}, err: ",
                            e
                        )
                        GsonHelper.fromJson("{}", JsonResponse::class.java).apply {
                            ret = -1
                            subRet = -1
                            errorMsg = when (e) {
                                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                                else -> "请求失败: ${e.message}"
                            }
                        }
                    }
                    continuation.resume(jsonResponse)
                }
                val result: OpenApiResponse<Area> = if (response.isSuccess()) {
                    val area = try {
                        Area(emptyList(), "", "", "").parseFromJsonObj(response.jsonObj)
                    } catch (e: IllegalStateException) {
                        MethodCallLogger.logException(
                            e,
                            "com/tencent/qqmusic/qplayer/openapi/OperAreaAPIImpl\$fetchHiresSectionByShelfTypes\$1",
                            "invokeSuspend"
                        )
                        // Unlike the other methods, no MLog entry is written before this throw.
                        // MethodCallLogger is the only record of the IllegalStateException, since
                        // it is not passed to InvalidJsonException.
                        throw InvalidJsonException("服务端数据异常")
                    }
                    if (area != null) OpenApiResponse.success(area) else OpenApiResponse.error("服务端数据异常")
                } else {
                    NetworkClient.createFromServerResp(response)
                }
                NetworkClient.onReturn(completion, result)
            },
            {
                NetworkClient.onReturn(completion, NetworkClient.createResponseFromException(it))
            }
        )
    }

    
    /**
     * Here the first GetAreaApiReq argument comes from the caller's areaCode rather than a fixed
     * value, and the proxy receives all three parameters. Parse failures become an error response,
     * as in fetchAreaByIds.
     */
    override fun fetchAreaByLevel(
        areaCode: Int,
        shelfTypes: List<Int>?,
        completion: ((OpenApiResponse<Area>) -> Unit)?
    ) {
        val switches5 = SwordSwitches.switches5
        // Tests bit 2 of switches5[927].
        if (switches5 != null && (switches5[927].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(areaCode, shelfTypes, completion), this, 52219
            ).isSupported
        ) {
            return
        }
        NetworkClient.launchOnBg(
            {
                val request: BaseEdgeRequest = GetAreaApiReq(areaCode, shelfTypes)
                val url = UrlConfig.selectRpcUrl(Global.isQuicEnabled(), Global.rpcHost())
                val response = suspendCancellableCoroutine<JsonResponse> { continuation ->
                    val jsonResponse = try {
                        // Passes false as the third argument, unlike the other three methods in
                        // this class.
                        JsonResponse(
                            NetworkClient.doGetJsonObject(
                                url, request, false, true, 0, "fetchAreaSectionByShelfTypes"
                            )
                        )
                    } catch (e: Exception) {
                        MethodCallLogger.logException(
                            e,
                            "com/tencent/qqmusic/qplayer/openapi/OperAreaAPIImpl\$fetchAreaSectionByShelfTypes\$1",
                            "invokeSuspend"
                        )
                        QLog.e(
                            "NetworkClient",
                            "[fetchJsonResponse] fail! method: fetchAreaSectionByShelfTypes, cmd: " +
                                "${request.requestCmd}, sign: ${request.reqSign}, err: ",
                            e
                        )
                        GsonHelper.fromJson("{}", JsonResponse::class.java).apply {
                            ret = -1
                            subRet = -1
                            // A JsonSyntaxException gets the JSON-parse message, a
                            // SocketTimeoutException the timeout message, and anything else the
                            // generic failure message. Each is followed by e.message, which may
                            // print as null.
                            errorMsg = when (e) {
                                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                                else -> "请求失败: ${e.message}"
                            }
                        }
                    }
                    continuation.resume(jsonResponse)
                }
                val result: OpenApiResponse<Area> = if (response.isSuccess()) {
                    val area = try {
                        Area(emptyList(), "", "", "").parseFromJsonObj(response.jsonObj)
                    } catch (e: IllegalStateException) {
                        MethodCallLogger.logException(
                            e,
                            "com/tencent/qqmusic/qplayer/openapi/OperAreaAPIImpl\$fetchAreaSectionByShelfTypes\$1",
                            "invokeSuspend"
                        )
                        MLog.i("NetworkClient", "[fetchAreaSectionByShelfTypes] error", e)
                        // As in fetchAreaByIds, null routes the parse failure to
                        // OpenApiResponse.error instead of throwing.
                        null
                    }
                    if (area != null) OpenApiResponse.success(area) else OpenApiResponse.error("服务端数据异常")
                } else {
                    NetworkClient.createFromServerResp(response)
                }
                // Every path through this block that does not throw ends here with exactly one
                // result for completion.
                NetworkClient.onReturn(completion, result)
            },
            {
                // Throwable handler: maps the exception through createResponseFromException and
                // reports it with the same completion.
                NetworkClient.onReturn(completion, NetworkClient.createResponseFromException(it))
            }
        )
    }
}
