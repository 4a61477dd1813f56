/*
 * Fetches one page of an album's songs from the RPC endpoint inside a coroutine and reports the
 * outcome through the callback. fetch builds a Get51AlbumSongInfoFromOPI post request and runs the
 * network call inside suspendCancellableCoroutine. Any exception is turned into a response
 * carrying ret = -1, so both success and failure reach the callback through a single
 * NetworkClient.onReturn call.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.AlbumSongData
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.album.GetAlbumDetailApiReq
import com.tencent.qqmusic.qplayer.openapi.network.album.GetSongOfAlbum51ApiResp
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 专辑下的歌曲详情-协程版本
 */
internal class FetchSongOfAlbumCoroutine(
    private val albumId: String?,
    private val offset: Int?,
    private val num: Int,
    /** 专辑详情的参数，原封不动通过调用者传递回结果里面 */
    private val albumMid: String?,
    /** 专辑详情的参数，原封不动通过调用者传递回结果里面 */
    private val albumType: Int,
    /** 专辑详情的参数，原封不动通过调用者传递回结果里面 */
    private val timestamp: Long?,
    private val callback: (OpenApiResponse<AlbumSongData>) -> Unit
) {

    suspend fun fetch() {
        val switches4 = SwordSwitches.switches4
        // When this switch bit is set and the proxy reports isSupported, fetch returns at once
        // without sending a request or invoking callback.
        if (switches4 != null && ((switches4[1363].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 44508)
            if (result.isSupported) {
                return
            }
        }
        // A null or non-numeric albumId, such as "abc", becomes 0, so the request is still sent
        // with albumID 0 instead of failing.
        val albumIdLong = albumId?.toLongOrNull() ?: 0L
        val req = BaseOPIPostRequestBuilder()
            .setCmd("Get51AlbumSongInfoFromOPI")
            .setKV("albumID", albumIdLong)
            .setKV("offset", offset)
            .setKV("num", num)
            .build()

        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // A failed request or parse yields an error response (ret = -1) instead of throwing
        val resp = suspendCancellableCoroutine<GetSongOfAlbum51ApiResp> { cont ->
            val response = try {
                // doGetJsonObject runs synchronously inside this block, so the network wait
                // happens on whatever thread executes fetch, and the continuation resumes only
                // after it returns.
                GsonHelper.fromJsonElement(
                    NetworkClient.doGetJsonObject(url, req, false, true, 0, "Get51AlbumSongInfoFromOPI"),
                    GetSongOfAlbum51ApiResp::class.java
                )
            } catch (e: Exception) {
                MethodCallLogger.logException(
                    e,
                    "com/tencent/qqmusic/qplayer/openapi/AlbumAPIImpl\$fetchSongOfAlbum\$1",
                    "invokeSuspend"
                )
                // Log output depends on LogUtil for this method name, but the exception has
                // already gone to MethodCallLogger either way.
                if (!LogUtil.shouldSkipLog("Get51AlbumSongInfoFromOPI")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: Get51AlbumSongInfoFromOPI, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                        e
                    )
                }
                // Builds an empty response from "{}" and marks it as an error with ret and subRet
                // set to -1. The message depends on the exception type; for example, a
                // SocketTimeoutException gives the timeout text.
                GsonHelper.fromJson("{}", GetSongOfAlbum51ApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                        is SocketTimeoutException -> "接口请求超时: ${e.message}"
                        else -> "请求失败: ${e.message}"
                    }
                }
            }
            // The non-null assertion throws if the parsed response is null.
            cont.resume(response!!)
        }

        NetworkClient.onReturn(
            callback, when {
                // A missing songList is reported as a parse failure. When a list is present,
                // isSuccess chooses between a success payload and the server error converted by
                // createFromServerResp.
                resp.songList != null -> when {
                    resp.isSuccess -> OpenApiResponse.success(
                        AlbumSongData(
                            resp.songList.processSongInfoList(
                                GetAlbumDetailApiReq(
                                    albumId, albumMid, albumType, num, offset, timestamp
                                ),
                                resp
                            ),
                            0
                        )
                    ).also {
                        // page echoes the requested offset, which is null if none was given, while
                        // hasMore and totalCount come from the server.
                        it.page = offset
                        it.hasMore = resp.hasMore
                        it.totalCount = resp.totalNum
                    }

                    else -> NetworkClient.createFromServerResp(resp)
                }

                else -> OpenApiResponse.failure("Json数据解析失败")
            }
        )
    }
}
