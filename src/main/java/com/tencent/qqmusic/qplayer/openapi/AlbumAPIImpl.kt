/*
 * Implements the album operations of IAlbumAPI: album detail, favoriting, new and singer album
 * lists, buy status and the songs of an album. Each request runs on a background coroutine through
 * NetworkClient, and its outcome goes to the caller's optional callback. Every public method first
 * tests one bit of SwordSwitches.switches4 and returns at once when that bit is set and SwordProxy
 * reports the call as supported. Otherwise it hands NetworkClient.launchOnBg a request block and
 * an error handler. fetchAlbumSongList builds its own RPC request in one branch, using the three
 * private helpers to convert sort and order values between client and server numbering; the class
 * holds no state of its own.
 */
package com.tencent.qqmusic.qplayer.openapi

import androidx.annotation.IntRange
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.IAlbumAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.AlbumSongData
import com.tencent.qqmusic.openapisdk.model.BuyResult
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.album.GetAlbumDetailApiReq
import com.tencent.qqmusic.qplayer.openapi.network.album.GetSongOfAlbumApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.SocketTimeoutException

class AlbumAPIImpl : IAlbumAPI {
    
    /**
     * Maps a client sort type to the server value: 1 becomes -3, 2 becomes 3, and any other value,
     * null included, becomes null. For example, sortType 2 is sent as 3.
     */
    private fun toServerSortType(clientSortType: Int?): Int? {
        // When switches4 is non-null and bit 6 of entry 1374 is set, SwordProxy is asked first,
        // and a supported result is returned instead of the table below.
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1374].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(clientSortType, this, 44599)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int?
            }
        }
        return when (clientSortType) {
            1 -> -3
            2 -> 3
            else -> null
        }
    }
    
    /**
     * Maps a client order to the server flag: 0 becomes 2 and every other value becomes null, so
     * order 1 yields null. A supported SwordProxy result replaces this mapping in the same way as
     * in toServerSortType.
     */
    private fun toServerOrderFlag(clientOrder: Int?): Int? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1375].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(clientOrder, this, 44602)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int?
            }
        }
        return when (clientOrder) {
            0 -> 2
            else -> null
        }
    }
    
    /**
     * Reverses toServerSortType for the known values: -3 gives 1 and 3 gives 2, so client 1
     * survives the round trip 1 → -3 → 1. Unknown server values pass through unchanged, so 5 stays
     * 5.
     */
    private fun fromServerSortType(serverSortType: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1375].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(serverSortType, this, 44601)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return when (serverSortType) {
            -3 -> 1
            3 -> 2
            else -> serverSortType
        }
    }
    
    /**
     * Passes id and mid through as given, so either may be null. A null listener becomes an empty
     * lambda for both the request block and the error handler, so the background code can call it
     * without a null check.
     */
    override fun fetchAlbumDetail(
        id: String?,
        mid: String?,
        listener: ((OpenApiResponse<Album>) -> Unit)?
    ) {
        val switches4 = SwordSwitches.switches4
        // The && short-circuits, so SwordProxy is only called when the bit is set. If the proxy
        // does not support the call, the normal network path below runs.
        if (switches4 != null && ((switches4[1373].toInt() shr 2) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, mid, listener), this, 44587).isSupported
        ) {
            return
        }
        NetworkClient.launchOnBg(
            block = { fetchAlbumDetailRequest(id, mid, listener ?: {}) },
            onError = FetchAlbumDetailErrorHandler(listener ?: {}),
        )
    }
    
    /**
     * Sends the collect flag and the whole id list in one collectAlbumRequest call. Failures go to
     * CollectAlbumErrorHandler, which receives the same listener or the empty lambda.
     */
    override fun operAlbumFavorite(
        collect: Boolean,
        albumIdList: List<String>,
        listener: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1372].toInt() shr 5) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                collect,
                albumIdList,
                listener
            ), this, 44582).isSupported
        ) {
            return
        }
        NetworkClient.launchOnBg(
            block = { collectAlbumRequest(albumIdList, listener ?: {}, collect) },
            onError = CollectAlbumErrorHandler(listener ?: {}),
        )
    }
    
    /**
     * Runs FetchCollectedAlbumCoroutine with page, pageSize and type via execute() inside the
     * background block. Errors are routed to FetchCollectedAlbumErrorHandler.
     */
    override fun fetchNewAlbumList(
        page: Int,
        pageSize: Int,
        type: Int,
        listener: ((OpenApiResponse<List<Album>>) -> Unit)?
    ) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1373].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                page,
                pageSize,
                type,
                listener
            ), this, 44585).isSupported
        ) {
            return
        }
        NetworkClient.launchOnBg(
            block = { FetchCollectedAlbumCoroutine(page, pageSize, type, listener ?: {}).execute() },
            onError = FetchCollectedAlbumErrorHandler(listener ?: {}),
        )
    }
    
    /**
     * Accepts either singerId or singerMid, both nullable. sortType is forwarded unconverted,
     * unlike in fetchAlbumSongList.
     */
    override fun fetchAlbumOfSinger(
        singerId: Int?,
        singerMid: String?,
        sortType: Int,
        page: Int,
        pageSize: Int,
        listener: ((OpenApiResponse<List<Album>>) -> Unit)?
    ) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1372].toInt() shr 6) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                singerId,
                singerMid,
                sortType,
                page,
                pageSize,
                listener
            ), this, 44583).isSupported
        ) {
            return
        }
        NetworkClient.launchOnBg(
            block = { com.tencent.qqmusic.qplayer.openapi.fetchAlbumOfSinger(page, singerId, singerMid, sortType, pageSize, listener ?: {}) },
            onError = { handleFetchAlbumOfSingerFailure(it, listener ?: {}) },
        )
    }
    
    /**
     * Delegates to fetchNewAlbumList with type 0. Its own switch check runs first, then
     * fetchNewAlbumList runs its separate check with a different bit and proxy id.
     */
    override fun fetchAlbumList(
        page: Int,
        pageSize: Int,
        listener: ((OpenApiResponse<List<Album>>) -> Unit)?
    ) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1372].toInt() shr 7) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                page,
                pageSize,
                listener
            ), this, 44584).isSupported
        ) {
            return
        }
        fetchNewAlbumList(page, pageSize, 0, listener)
    }
    
    override fun fetchAlbumBuyStatus(
        categoryId: Int,
        resourceId: Int,
        listener: ((OpenApiResponse<BuyResult>) -> Unit)?
    ) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1373].toInt() shr 7) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                categoryId,
                resourceId,
                listener
            ), this, 44592).isSupported
        ) {
            return
        }
        // Categories 1 and 3 use fetchBuyRecord, and 2 and 4 use FetchBuyRecordCoroutine. Any
        // other categoryId launches nothing, so the listener is not invoked.
        when (categoryId) {
            1, 3 -> {
                NetworkClient.launchOnBg(
                    block = { fetchBuyRecord(resourceId, categoryId, listener ?: {}) },
                    onError = { handleFetchBuyRecordFailure(it, listener ?: {}) },
                )
            }
            2, 4 -> {
                NetworkClient.launchOnBg(
                    block = { FetchBuyRecordCoroutine(resourceId, categoryId, listener ?: {}).execute() },
                    onError = FetchBuyRecordErrorHandler(listener ?: {}),
                )
            }
            else -> {}
        }
    }
    
    /**
     * Selects one of two request paths by version. The else branch converts order and sortType
     * with the private helpers and translates the server's sort type back into
     * AlbumSongData.orderBy.
     */
    override fun fetchAlbumSongList(
        albumId: String?,
        albumMid: String?,
        page: Int,
        pageSize: Int,
        @IntRange order: Int,
        @IntRange sortType: Int,
        cgiNeedParam: Int?,
        cgiNeedParamExt: Long?,
        version: Int?,
        callback: ((OpenApiResponse<AlbumSongData>) -> Unit)?
    ) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1374].toInt() shr 2) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(
                albumId,
                albumMid,
                page,
                pageSize,
                order,
                sortType,
                cgiNeedParam,
                cgiNeedParamExt,
                version,
                callback
            ), this, 44595).isSupported
        ) {
            return
        }
        // Because version is Int?, a null version compares unequal to 1 and takes the else branch,
        // just like 0 or 2.
        if (version == 1) {
            NetworkClient.launchOnBg(
                block = {
                    FetchSongOfAlbumCoroutine(
                        albumId,
                        cgiNeedParam,
                        pageSize,
                        albumMid,
                        page,
                        cgiNeedParamExt,
                        callback ?: {}
                    ).fetch()
                },
                onError = FetchSongOfAlbumErrorHandler2(callback ?: {}),
            )
        } else {
            // Builds a GetAlbumDetailApiReq from the converted sort and order values. For example,
            // sortType 1 and order 0 are sent as -3 and 2.
            NetworkClient.launchOnBg(block = {
                val serverSortType = toServerSortType(sortType)
                val serverOrderFlag = toServerOrderFlag(order)
                val jsonRequest = GetAlbumDetailApiReq(
                    albumId,
                    albumMid,
                    page,
                    pageSize,
                    cgiNeedParam,
                    cgiNeedParamExt,
                    serverSortType,
                    serverOrderFlag
                )
                val resp = try {
                    // Sends the request to the RPC URL chosen from the current environment and
                    // host, signed and without retries. The returned JSON object is parsed into
                    // GetSongOfAlbumApiResp.
                    GsonHelper.fromJsonElement<GetSongOfAlbumApiResp>(
                        NetworkClient.doGetJsonObject(
                            UrlConfig.selectRpcUrl(
                                Global.getRpcEnv(),
                                Global.getRpcHost()
                            ),
                            jsonRequest,
                            multiReq = false,
                            addSign = true,
                            retryTimes = 0,
                            method = "fetchSongOfAlbum",
                        ),
                        GetSongOfAlbumApiResp::class.java
                    )
                } catch (e: Exception) {
                    // Both request failures and Gson parse errors land here and are recorded with
                    // MethodCallLogger.
                    MethodCallLogger.logException(
                        e,
                        "com/tencent/qqmusic/qplayer/openapi/AlbumAPIImpl\$fetchSongOfAlbum\$3",
                        "invokeSuspend"
                    )
                    // The detailed error log, which includes the request cmd and sign, is skipped
                    // when LogUtil blacklists the method name.
                    if (!LogUtil.isBlackListMsg("fetchSongOfAlbum")) {
                        QLog.errorWithCause(
                            "NetworkClient",
                            "[doGetString] fail! method: fetchSongOfAlbum, cmd: ${jsonRequest.requestCmd}, sign: ${jsonRequest.reqSign}, err: ",
                            e
                        )
                    }
                    // Replaces the exception with an empty response whose ret and subRet are -1.
                    // Its errorMsg differs for JSON syntax errors, socket timeouts and all other
                    // exceptions, each ending with the exception message. Exceptions caught here
                    // therefore flow into onReturn rather than into FetchSongOfAlbumErrorHandler4.
                    GsonHelper.fromJsonString<GetSongOfAlbumApiResp>(
                        "{}",
                        GetSongOfAlbumApiResp::class.java
                    ).apply {
                        this.ret = -1
                        this.subRet = -1
                        this.errorMsg = when (e) {
                            is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                            is SocketTimeoutException -> "接口请求超时: ${e.message}"
                            else -> "请求失败: ${e.message}"
                        }
                    }
                }
                NetworkClient.onReturn(callback, if (resp.isSuccess()) {
                    // A response the server marks as successful but without a song list is still
                    // reported to the callback as a parse failure.
                    if (resp.songList != null) {
                        OpenApiResponse.success(
                            AlbumSongData(
                                songList = resp.songList.processSongInfoList(
                                    jsonRequest,
                                    resp,
                                    false
                                ),
                                orderBy = fromServerSortType(resp.sortBy)
                            )
                        ).apply {
                            // page echoes the caller's page. hasMore is true only for a positive
                            // server count, so 0 gives false. cursor is null when nextBegin is
                            // null.
                            this.page = page
                            this.hasMore = resp.hasMore > 0
                            this.totalCount = resp.totalNum
                            this.cursor = resp.nextBegin?.toString()
                        }
                    } else {
                        OpenApiResponse.failure("Json数据解析失败")
                    }
                } else {
                    // Non-success responses, including the -1 response built in the catch block,
                    // are converted by createFromServerResp.
                    NetworkClient.createFromServerResp(resp)
                })
            }, onError = FetchSongOfAlbumErrorHandler4(callback ?: {}))
        }
    }
}
