/*
 * Runs singer requests on a background coroutine through NetworkClient.launchOnBg and reports each
 * outcome to the caller's callback as an OpenApiResponse. Every public method first tests one bit
 * of SwordSwitches.switches6 and, when SwordProxy reports the call as supported, returns before
 * launching anything. Two requests are built here: listing followed singers, and following or
 * unfollowing singers. Each sends a request object to the RPC URL from UrlConfig with
 * NetworkClient.doGetJsonObject and parses the result with GsonHelper. Any exception becomes a
 * response with ret and subRet of -1. The other methods hand their arguments to package-level
 * functions and pair them with matching error handlers.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.ISingerAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.SingerDetail
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.HotSingerWithFilterByPage
import com.tencent.qqmusic.openapisdk.model.response.HotSingerWithRecommend
import com.tencent.qqmusic.openapisdk.model.response.OftenSingerWithAlbum
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetOrderSingerListReq
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetOrderSingerListResp
import com.tencent.qqmusic.qplayer.openapi.network.singer.OrderSingerListReq
import com.tencent.qqmusic.qplayer.openapi.network.singer.OrderSingerListResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * Holds no state of its own, so its methods can run concurrently; the only shared value is TAG.
 */
class SingerAPIImpl : ISingerAPI {
    
    /**
     * Pages through followed singers; page is a page index, not an item offset.
     */
    override fun fetchSingerList(page: Int, size: Int, callback: ((OpenApiResponse<List<Singer>>) -> Unit)?) {
        val switches6 = SwordSwitches.switches6
        // Tests bit 1 of switches6[102]. SwordProxy is consulted only when that bit is set, and a
        // supported result ends the call here without starting any request.
        if (switches6 != null && (switches6[102].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(page, size, callback), this, 56818).isSupported
        ) return
        NetworkClient.launchOnBg({
            // The page size is clamped to 1..20 and the offset is page times that size. Page 2
            // with size 50 gives pageSize 20 and offset 40; size 0 gives pageSize 1, so the offset
            // equals page.
            val pageSize = size.coerceIn(1, 20)
            val req = GetOrderSingerListReq(page * pageSize, pageSize)
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
            // The blocking network call runs inside this block itself. Both the parsed result and
            // the synthesized error response resume the continuation exactly once, so a thrown
            // exception cannot leave the coroutine suspended.
            val resp = suspendCancellableCoroutine<GetOrderSingerListResp> { continuation ->
                val response = try {
                    // The "fetchCollectedSinger" label passed here is the same key checked with
                    // LogUtil.isLogIgnored in the catch block.
                    GsonHelper.fromJsonObject(
                        NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchCollectedSinger"),
                        GetOrderSingerListResp::class.java
                    )
                } catch (e: Exception) {
                    // Every exception is recorded here, whether or not the error log below is
                    // suppressed.
                    MethodCallLogger.logException(
                        e,
                        "com/tencent/qqmusic/qplayer/openapi/SingerAPIImpl\$fetchCollectedSinger\$1",
                        "invokeSuspend"
                    )
                    if (!LogUtil.isLogIgnored("fetchCollectedSinger")) {
                        QLog.e(
                            "NetworkClient",
                            "[doGetString] fail! method: fetchCollectedSinger, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                            e
                        )
                    }
                    // Failed requests still deliver a response carrying the error
                    GsonHelper.fromJsonString("{}", GetOrderSingerListResp::class.java).apply {
                        // Marks the response as failed with ret and subRet of -1. errorMsg picks
                        // one of three prefixes by exception type (JSON parse, socket timeout, or
                        // anything else) and appends the exception message, which may be null.
                        ret = -1
                        subRet = -1
                        errorMsg = when (e) {
                            is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: ${e.message}"
                            is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: ${e.message}"
                            else -> "\u8bf7\u6c42\u5931\u8d25: ${e.message}"
                        }
                    }
                }
                continuation.resume(response)
            }
            // On success, a missing singer list becomes an empty list, and hasMore is true only
            // when the server field equals exactly 1; 0, 2 or any other value gives false.
            val openApiResponse: OpenApiResponse<List<Singer>> = if (resp.isSuccess) {
                OpenApiResponse.success(resp.singerList ?: emptyList()).apply {
                    hasMore = resp.hasMore == 1
                }
            } else {
                // Non-success server responses are converted by NetworkClient rather than by this
                // class.
                NetworkClient.createFromServerResp(resp)
            }
            // The original nullable callback is passed on here, while the error handler below
            // receives a no-op lambda when callback is null.
            NetworkClient.onReturn(callback, openApiResponse)
        }, SingerAPIImplFetchCollectedSinger2(callback ?: {}))
    }

    /**
     * Fetches singer detail by id or mid; every option is forwarded unchanged to the package-level
     * fetchSingerDetail.
     */
    override fun fetchSingerDetail(
        singerId: Int?,
        singerMid: String?,
        getSinger: Int,
        getAlbum: Int,
        wantNum: Int,
        onlySong: Boolean,
        tabDetail: Boolean,
        callback: ((OpenApiResponse<SingerDetail>) -> Unit)?
    ) {
        val switches6 = SwordSwitches.switches6
        // Tests bit 4 of switches6[99] before asking SwordProxy whether to return early.
        if (switches6 != null && (switches6[99].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    singerId,
                    singerMid,
                    getSinger,
                    getAlbum,
                    wantNum,
                    onlySong,
                    tabDetail,
                    callback
                ),
                this,
                56797
            ).isSupported
        ) {
            return
        }
        NetworkClient.launchOnBg(
            {
                // Fully qualified so it resolves to the package-level function, not to this
                // override of the same name. A null callback becomes a no-op lambda.
                com.tencent.qqmusic.qplayer.openapi.fetchSingerDetail(
                    singerId,
                    singerMid,
                    getSinger,
                    getAlbum,
                    wantNum,
                    onlySong,
                    tabDetail,
                    callback ?: {}
                )
            },
            SingerAPIImplFetchSingerDetail2(callback ?: {})
        )
    }

    /**
     * Fetches one slice of a singer's songs, starting at begin and asking for num items in the
     * given sort order.
     */
    override fun fetchSingerSongList(
        singerId: Int?,
        singerMid: String?,
        sort: Int,
        begin: Int,
        num: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        val switches6 = SwordSwitches.switches6
        // Tests bit 2 of switches6[98] before asking SwordProxy whether to return early.
        if (switches6 != null && (switches6[98].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(singerId, singerMid, sort, begin, num, callback), this, 56787).isSupported
        ) return
        NetworkClient.launchOnBg(
            {
                // Builds FetchSongOfSingerCoroutine and invokes it with the lambda's receiver, so
                // its work runs inside the coroutine that launchOnBg starts.
                FetchSongOfSingerCoroutine(
                    singerId,
                    singerMid,
                    sort,
                    begin,
                    num,
                    callback ?: {}
                ).invoke(this)
            },
            FetchSongOfSingerErrorHandler(
                callback ?: {}
            )
        )
    }

    /**
     * Follows singers when isCollect is true and unfollows them otherwise; the callback receives
     * true only on server success.
     */
    override fun followSingers(
        isCollect: Boolean,
        singerIdList: List<Int>,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        val switches6 = SwordSwitches.switches6
        // Tests bit 6 of switches6[101] before asking SwordProxy whether to return early.
        if (switches6 != null && (switches6[101].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(isCollect, singerIdList, callback), this, 56815).isSupported
        ) return
        NetworkClient.launchOnBg({
            // _cmd is 1 for follow and 2 for unfollow. The whole list goes in one request, so an
            // empty or duplicated list is sent unchanged.
            val req = OrderSingerListReq(
                _cmd = if (isCollect) 1 else 2,
                singerIdList = singerIdList
            )
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
            // Uses the same single-resume pattern as fetchSingerList, so parse and network
            // failures come back as a response instead of escaping the coroutine.
            val resp = suspendCancellableCoroutine<OrderSingerListResp> { continuation ->
                val response = try {
                    GsonHelper.fromJsonObject(
                        NetworkClient.doGetJsonObject(url, req, false, true, 0, "collectSinger"),
                        OrderSingerListResp::class.java
                    )
                } catch (e: Exception) {
                    MethodCallLogger.logException(
                        e,
                        "com/tencent/qqmusic/qplayer/openapi/SingerAPIImpl\$collectSinger\$1",
                        "invokeSuspend"
                    )
                    if (!LogUtil.isLogIgnored("collectSinger")) {
                        QLog.e(
                            "NetworkClient",
                            "[doGetString] fail! method: collectSinger, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                            e
                        )
                    }
                    // Failed requests still deliver a response carrying the error
                    GsonHelper.fromJsonString("{}", OrderSingerListResp::class.java).apply {
                        ret = -1
                        subRet = -1
                        errorMsg = when (e) {
                            is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: ${e.message}"
                            is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: ${e.message}"
                            else -> "\u8bf7\u6c42\u5931\u8d25: ${e.message}"
                        }
                    }
                }
                continuation.resume(response)
            }
            // Success is reported as true without reading the response body. On failure, the
            // singer ids the server rejected are logged before the failed response is built.
            val openApiResponse : OpenApiResponse<Boolean> = if (resp.isSuccess) {
                OpenApiResponse.success(true)
            } else {
                MLog.i(TAG, "[collectSinger] isCollet: $isCollect, failureSingerList: ${resp.failureSingerIdList}")
                NetworkClient.createFromServerResp(resp)
            }
            NetworkClient.onReturn(callback, openApiResponse)
        }, {
            // Exceptions that escape the block become a response through
            // createResponseFromException and reach the caller through the same onReturn path as
            // normal results.
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
        })
    }

    /**
     * Fetches hot singers with recommendations; the four numeric arguments pass through unchanged.
     */
    override fun fetchHotSingerListWithRecommendSinger(
        indexBigList: Int,
        infoConfigList: Int,
        singerNum: Int,
        singerAlbumNum: Int,
        callback: ((OpenApiResponse<HotSingerWithRecommend>) -> Unit)?
    ) {
        val switches6 = SwordSwitches.switches6
        // Tests bit 6 of switches6[99] before asking SwordProxy whether to return early.
        if (switches6 != null && (switches6[99].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    indexBigList,
                    infoConfigList,
                    singerNum,
                    singerAlbumNum,
                    callback
                ),
                this,
                56799
            ).isSupported
        ) return
        NetworkClient.launchOnBg(
            {
                com.tencent.qqmusic.qplayer.openapi.fetchHotSingerListWithRecommendSinger(
                    indexBigList,
                    infoConfigList,
                    singerNum,
                    singerAlbumNum,
                    callback ?: {}
                )
            },
            HotSingerListWithRecommendSingerErrorHandler(
                callback ?: {}
            )
        )
    }

    /**
     * Fetches a filtered page of hot singers for the given query.
     */
    override fun fetchHotSingerListWithFilter(
        query: String,
        indexBigList: Int,
        infoConfigList: Int,
        singerNum: Int,
        singerAlbumNum: Int,
        callback: ((OpenApiResponse<HotSingerWithFilterByPage>) -> Unit)?
    ) {
        val switches6 = SwordSwitches.switches6
        // Tests bit 0 of switches6[100] before asking SwordProxy whether to return early.
        if (switches6 != null && (switches6[100].toInt() and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(
                    query,
                    indexBigList,
                    infoConfigList,
                    singerNum,
                    singerAlbumNum,
                    callback
                ),
                this,
                56801
            ).isSupported
        ) return
        NetworkClient.launchOnBg(
            {
                // The delegate takes singerNum and singerAlbumNum before query, so its argument
                // order differs from this method's signature. Keep that order when editing either
                // side.
                fetchHotSingerListWithFilterByPage(
                    singerNum,
                    singerAlbumNum,
                    query,
                    indexBigList,
                    infoConfigList,
                    callback ?: {}
                )
            },
            SingerAPIImplFetchHotSingerListWithFilterByPage2(
                callback ?: {}
            )
        )
    }

    /**
     * Takes only a callback, which is why SwordProxy.proxyOneArg is used instead of proxyMoreArgs.
     */
    override fun fetchOftenSingerWithAlbum(callback: ((OpenApiResponse<OftenSingerWithAlbum>) -> Unit)?) {
        val switches6 = SwordSwitches.switches6
        // Tests bit 2 of switches6[100] before asking SwordProxy whether to return early.
        if (switches6 != null && (switches6[100].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(callback, this, 56803).isSupported
        ) return
        // A null callback becomes a no-op lambda for both fetchOftenSingerList and
        // OftenSingerListErrorHandler.
        NetworkClient.launchOnBg({ fetchOftenSingerList(callback ?: {}) }, OftenSingerListErrorHandler(callback ?: {}))
    }
    
    companion object {
        /**
         * Used only in the follow-failure log line in followSingers.
         */
        private const val TAG = "SingerAPIImpl"
    }
}
