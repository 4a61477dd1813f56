/*
 * Implements IRankAPI with three methods, each querying a rank endpoint on a background job and
 * reporting through an optional callback. Each method first tests one bit of
 * SwordSwitches.switches5. If that bit is set and SwordProxy reports isSupported, the method
 * returns without sending any request. Otherwise NetworkClient.launchOnBg runs a block that builds
 * the request, picks the RPC URL from the global environment and config, fetches and parses the
 * JSON, and maps success to OpenApiResponse.success. Failures inside that block become a response
 * with ret -1. The second lambda converts any exception that escapes the block, so every path ends
 * in NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.IRankAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Rank
import com.tencent.qqmusic.openapisdk.model.RankGroup
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetAllTopListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetTopListApiResp
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetTopListDetailApiReq
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetTopListDetailApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * The class keeps no fields, so every call builds its request and URL afresh.
 */
class RankAPIImpl : IRankAPI {
    /**
     * 获取排行榜分组列表
     */
    override fun fetchRankGroups(callback: ((OpenApiResponse<List<RankGroup>>) -> Unit)?) {
        // The array is read once into a local, so the null check and the indexing see the same
        // array.
        val switches5 = SwordSwitches.switches5
        // This tests bit 1 of element 1142, computed as (value shr 1) and 1. A value of 6 (binary
        // 110) gives 3 and 1 = 1, so the proxy is consulted. A value of 4 gives 2 and 1 = 0, so
        // the request goes ahead. Because && short-circuits, the proxy is called only when the bit
        // is set.
        if (switches5 != null && (switches5[1142].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(callback, this, 53938).isSupported
        ) {
            // On this early return, this method never invokes the callback.
            return
        }

        // The first lambda does the work. The second receives a Throwable that escapes it and
        // turns that into an error response for the same callback.
        NetworkClient.launchOnBg(
            {
                val request = GetAllTopListApiReq()
                // The URL is chosen on each call, so a change to the global environment or config
                // takes effect from the next request.
                val url = UrlConfig.selectRpcUrl(Global.getOpenApiEnv(), Global.getOpenApiConfig())
                // 同步请求并解析，失败时构造带错误信息的响应
                val resp = suspendCancellableCoroutine<GetTopListApiResp> { continuation ->
                    val result = try {
                        // This call blocks the background thread, because the enclosing block
                        // resumes before it returns. Both the request and the log filter are
                        // tagged fetchAllRankGroup rather than with the method's own name.
                        GsonHelper.fromJsonElement(
                            NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchAllRankGroup"),
                            GetTopListApiResp::class.java
                        )
                    } catch (e: Exception) {
                        MethodCallLogger.logException(
                            e,
                            "com/tencent/qqmusic/qplayer/openapi/RankAPIImpl\$fetchAllRankGroup\$1",
                            "invokeSuspend"
                        )
                        if (!LogUtil.isLogIgnored("fetchAllRankGroup")) {
                            QLog.e(
                                "NetworkClient",
                                "[doGetString] fail! method: fetchAllRankGroup, cmd: " + request.requestCmd +
                                    ", sign: " + request.reqSign + ", err: ",
                                e
                            )
                        }
                        // The exception is logged and packed into a response with ret and subRet
                        // of -1. That response then goes through the same isSuccess check below,
                        // instead of reaching the launchOnBg error lambda.
                        GsonHelper.fromJson("{}", GetTopListApiResp::class.java).apply {
                            ret = -1
                            subRet = -1
                            // For example, a JsonSyntaxException from a malformed body gets the
                            // first prefix plus its message. Anything that is neither a parse
                            // error nor a timeout falls to the last branch.
                            errorMsg = if (e is JsonSyntaxException) {
                                "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                            } else if (e is SocketTimeoutException) {
                                "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                            } else {
                                "\u8bf7\u6c42\u5931\u8d25: " + e.message
                            }
                        }
                    }
                    continuation.resume(result)
                }
                // groupList is passed to the callback unchanged.
                val response = if (resp.isSuccess()) {
                    OpenApiResponse.success(resp.groupList)
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                // onReturn is the single delivery point for both the success and the failure
                // branch.
                NetworkClient.onReturn(callback, response)
            },
            { NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it)) }
        )
    }

    /**
     * 获取排行榜歌曲列表
     */
    override fun fetchRankSongList(
        rankId: Int,
        offset: Int,
        count: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        val switches5 = SwordSwitches.switches5
        // This tests bit 2 of element 1139. For example, a value of 4 (binary 100) shifted right
        // by 2 gives 1, so the proxy receives rankId, offset, count and callback packed in one
        // array.
        if (switches5 != null && (switches5[1139].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    rankId,
                    offset,
                    count,
                    callback
                ),
                this,
                53915
            ).isSupported
        ) {
            // On this early return, no request is made and this method never invokes the callback.
            return
        }

        NetworkClient.launchOnBg(
            {
                // rankId, offset and count go into the request unchanged; this method makes no
                // range check on them.
                val request = GetTopListDetailApiReq(rankId, offset, count)
                val url = UrlConfig.selectRpcUrl(Global.getOpenApiEnv(), Global.getOpenApiConfig())
                // 同步请求并解析，失败时构造带错误信息的响应
                val resp = suspendCancellableCoroutine<GetTopListDetailApiResp> { continuation ->
                    val result = try {
                        // Both the request and the log filter are tagged fetchSongOfRank.
                        GsonHelper.fromJsonElement(
                            NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchSongOfRank"),
                            GetTopListDetailApiResp::class.java
                        )
                    } catch (e: Exception) {
                        MethodCallLogger.logException(
                            e,
                            "com/tencent/qqmusic/qplayer/openapi/RankAPIImpl\$fetchSongOfRank\$1",
                            "invokeSuspend"
                        )
                        if (!LogUtil.isLogIgnored("fetchSongOfRank")) {
                            QLog.e(
                                "NetworkClient",
                                "[doGetString] fail! method: fetchSongOfRank, cmd: " + request.requestCmd +
                                    ", sign: " + request.reqSign + ", err: ",
                                e
                            )
                        }
                        GsonHelper.fromJson("{}", GetTopListDetailApiResp::class.java).apply {
                            ret = -1
                            subRet = -1
                            errorMsg = if (e is JsonSyntaxException) {
                                "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                            } else if (e is SocketTimeoutException) {
                                "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                            } else {
                                "\u8bf7\u6c42\u5931\u8d25: " + e.message
                            }
                        }
                    }
                    continuation.resume(result)
                }
                val response = if (resp.isSuccess()) {
                    // Only songList is taken from the detail response; fetchRankDetail reads the
                    // rank field of the same response type.
                    OpenApiResponse.success(resp.songList)
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                NetworkClient.onReturn(callback, response)
            },
            { NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it)) }
        )
    }

    /**
     * 获取排行榜详情
     */
    override fun fetchRankDetail(
        rankId: Int,
        offset: Int,
        count: Int,
        callback: ((OpenApiResponse<Rank>) -> Unit)?
    ) {
        val switches5 = SwordSwitches.switches5
        // This is bit 5 of the same element 1139 that fetchRankSongList tests at bit 2, so the two
        // methods are switched independently. A value of 32 sets only this bit.
        if (switches5 != null && (switches5[1139].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    rankId,
                    offset,
                    count,
                    callback
                ),
                this,
                53918
            ).isSupported
        ) {
            return
        }

        NetworkClient.launchOnBg(
            {
                // The request type and arguments match fetchRankSongList. The two methods differ
                // only in the switch bit, the log name and the response field they return.
                val request = GetTopListDetailApiReq(rankId, offset, count)
                val url = UrlConfig.selectRpcUrl(Global.getOpenApiEnv(), Global.getOpenApiConfig())
                // 同步请求并解析，失败时构造带错误信息的响应
                val resp = suspendCancellableCoroutine<GetTopListDetailApiResp> { continuation ->
                    val result = try {
                        // Tagged fetchRankDetail, which is also the key checked by
                        // LogUtil.isLogIgnored in the catch below.
                        GsonHelper.fromJsonElement(
                            NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchRankDetail"),
                            GetTopListDetailApiResp::class.java
                        )
                    } catch (e: Exception) {
                        MethodCallLogger.logException(
                            e,
                            "com/tencent/qqmusic/qplayer/openapi/RankAPIImpl\$fetchRankDetail\$1",
                            "invokeSuspend"
                        )
                        if (!LogUtil.isLogIgnored("fetchRankDetail")) {
                            QLog.e(
                                "NetworkClient",
                                "[doGetString] fail! method: fetchRankDetail, cmd: " + request.requestCmd +
                                    ", sign: " + request.reqSign + ", err: ",
                                e
                            )
                        }
                        GsonHelper.fromJson("{}", GetTopListDetailApiResp::class.java).apply {
                            ret = -1
                            subRet = -1
                            errorMsg = if (e is JsonSyntaxException) {
                                "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                            } else if (e is SocketTimeoutException) {
                                "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                            } else {
                                "\u8bf7\u6c42\u5931\u8d25: " + e.message
                            }
                        }
                    }
                    continuation.resume(result)
                }
                val response = if (resp.isSuccess()) {
                    // The whole rank object is returned, not just its songs.
                    OpenApiResponse.success(resp.rank)
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                NetworkClient.onReturn(callback, response)
            },
            { NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it)) }
        )
    }

}
