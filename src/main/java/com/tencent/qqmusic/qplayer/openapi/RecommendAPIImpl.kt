/*
 * Implements the recommendation API: fetching personal song recommendations, submitting profile
 * adjustments and fetching recommendation requirements. Each method runs on a background coroutine
 * through NetworkClient.launchOnBg and performs a synchronous RPC inside
 * suspendCancellableCoroutine. An Exception from that call is replaced by a blank response marked
 * -1, and each outcome reaches the caller through NetworkClient.onReturn. The song fetch adds
 * deduplication: calls that arrive within 500 ms of the last real fetch send no request of their
 * own and poll the shared songList for that fetch's result.
 */
package com.tencent.qqmusic.qplayer.openapi

import android.os.SystemClock
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.IRecommendAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendProfileAdjustment
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementResp
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.recommend.GetPersonalRecommendApiReq
import com.tencent.qqmusic.qplayer.openapi.network.recommend.GetPersonalRecommendApiResp
import com.tencent.qqmusic.qplayer.openapi.network.recommend.GetPersonalRecommendRequirementApiReq
import com.tencent.qqmusic.qplayer.openapi.network.recommend.GetPersonalRecommendRequirementApiResp
import com.tencent.qqmusic.qplayer.openapi.network.recommend.SubmitProfileAdjustmentTrackerApiReq
import com.tencent.qqmusic.qplayer.openapi.network.recommend.SubmitProfileAdjustmentTrackerApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

class RecommendAPIImpl : IRecommendAPI {
    companion object {
        /**
         * Minimum gap in milliseconds between real recommendation fetches; a call at 1300 after a
         * fetch at 1000 (300 ≤ 500) waits for that fetch instead of sending its own.
         */
        private const val INTERVAL_FETCH_RECOMMEND_DATA = 500L

        /**
         * Poll budget for waiting calls: 100 sleeps of WHILE_INTERVAL, roughly 5 seconds, before a
         * waiter gives up.
         */
        private const val MAX_COUNT = 100

        private const val WHILE_INTERVAL = 50L
    }

    /**
     * Uptime of the last real fetch. It is written only under the instance lock; volatile makes
     * the value visible to other threads.
     */
    @Volatile
    var lastFetchTime = 0L

    /**
     * Result of the latest real fetch. It is null while that fetch is in flight or if it failed,
     * and it is read without the lock by polling callers.
     */
    @Volatile
    var songList: List<SongInfo>? = null

    override fun fetchPersonalRecommendSong(num: Int?, callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?) {
        NetworkClient.launchOnBg({
            // The check and the update of lastFetchTime happen under one lock, so of several calls
            // that fall within 500 ms of each other only the first one fetches.
            val shouldFetch = synchronized(this@RecommendAPIImpl) {
                val now = SystemClock.uptimeMillis()
                if (now - lastFetchTime > INTERVAL_FETCH_RECOMMEND_DATA) {
                    lastFetchTime = now
                    // Clearing the cached list keeps waiters from returning the previous batch
                    // while the new fetch is running.
                    songList = null
                    true
                } else {
                    false
                }
            }
            if (shouldFetch) {
                // A null num is sent as 0. Waiting calls receive the list fetched with the first
                // caller's num, whatever num they passed themselves.
                val request = GetPersonalRecommendApiReq(num ?: 0)
                val base = UrlConfig.selectRpcUrl(Global.rpcUrlEnv(), Global.rpcUrlMode())

                val serverResp = suspendCancellableCoroutine<GetPersonalRecommendApiResp> { continuation ->
                    val resp = try {
                        GsonHelper.fromJsonObject(
                            NetworkClient.doGetJsonObject(base, request, false, true, 0, "fetchPersonalRecommendSong"),
                            GetPersonalRecommendApiResp::class.java
                        )
                    } catch (e: Exception) {
                        if (!LogUtil.shouldSkipLog("fetchPersonalRecommendSong")) {
                            QLog.e(
                                "NetworkClient",
                                "[doGetString] fail! method: fetchPersonalRecommendSong, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                                e
                            )
                        }
                        // Parsing "{}" yields an empty response that is then marked -1, so a
                        // thrown failure takes the same non-success branch as an error reply from
                        // the server.
                        GsonHelper.fromJsonString("{}", GetPersonalRecommendApiResp::class.java).apply {
                            this.ret = -1
                            this.subRet = -1
                            this.errorMsg = when (e) {
                                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                                else -> "请求失败: ${e.message}"
                            }
                        }
                    }
                    continuation.resume(resp!!)
                }
                // 服务端返回的结果不是成功状态，需要进行封装
                val data = if (serverResp.isSuccess()) {
                    (serverResp.songlist ?: emptyList()).processSongInfoList(
                        request,
                        serverResp,
                    ).also {
                        // The list is stored before onReturn, so waiting calls can pick it up as
                        // soon as it exists.
                        songList = it
                    }.let {
                        OpenApiResponse.success(it)
                    }
                } else {
                    NetworkClient.createFromServerResp(serverResp)
                }

                NetworkClient.onReturn(callback, data)
            } else {
                // 短时间内重复请求时，轮询等待上一次请求的结果
                repeat(MAX_COUNT + 1) {
                    // songList is read once into a local, so the list that is returned is the one
                    // that was checked.
                    val cached = songList
                    if (cached != null) {
                        // songList is read once into a local, so the returned list is the one
                        // that was checked.
                        NetworkClient.onReturn(callback, OpenApiResponse.success(cached))
                        return@launchOnBg
                    } else if (it < MAX_COUNT) {
                        delay(WHILE_INTERVAL)
                    } else {
                        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(Exception("fetchPersonalRecommendSong can't get network data")))
                        return@launchOnBg
                    }
                }
            }
        }, {
            // The second lambda receives a Throwable from the background work and reports it to
            // the caller as a failure response.
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
        })
    }

    /**
     * Sends the adjustment list to the server. A successful reply maps to true and a failed reply
     * goes through createFromServerResp. This path does not log request failures.
     */
    override fun submitProfileAdjustment(list: List<RecommendProfileAdjustment>, function: ((OpenApiResponse<Boolean>) -> Unit)?) {
        NetworkClient.launchOnBg({
            val request = SubmitProfileAdjustmentTrackerApiReq(list)
            val base = UrlConfig.selectRpcUrl(Global.rpcUrlEnv(), Global.rpcUrlMode())

            val serverResp = suspendCancellableCoroutine<SubmitProfileAdjustmentTrackerApiResp> { continuation ->
                val resp = try {
                    GsonHelper.fromJsonObject(
                        NetworkClient.doGetJsonObject(base, request, false, true, 0, "submitProfileAdjustment"),
                        SubmitProfileAdjustmentTrackerApiResp::class.java
                    )
                } catch (e: Exception) {
                    // Same fallback as the song fetch: an empty response with -1 codes and an
                    // errorMsg chosen by the exception type.
                    GsonHelper.fromJsonString("{}", SubmitProfileAdjustmentTrackerApiResp::class.java).apply {
                        this.ret = -1
                        this.subRet = -1
                        this.errorMsg = when (e) {
                            is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                            is SocketTimeoutException -> "接口请求超时: ${e.message}"
                            else -> "请求失败: ${e.message}"
                        }
                    }
                }
                continuation.resume(resp!!)
            }
            // 服务端返回的结果不是成功状态，需要进行封装
            val data = if (serverResp.isSuccess()) {
                OpenApiResponse.success(true)
            } else {
                NetworkClient.createFromServerResp(serverResp)
            }

            NetworkClient.onReturn(callback = function, response = data)
        }, {
            NetworkClient.onReturn(function, NetworkClient.createResponseFromException(it))
        })
    }

    /**
     * Fetches the profiles and update time that recommendations require; it is not throttled and
     * does not cache results.
     */
    override fun fetchRecommendRequirement(function: ((OpenApiResponse<RecommendRequirementResp>) -> Unit)?) {
        NetworkClient.launchOnBg({
            val request = GetPersonalRecommendRequirementApiReq()
            val base = UrlConfig.selectRpcUrl(Global.rpcUrlEnv(), Global.rpcUrlMode())

            val serverResp = suspendCancellableCoroutine<GetPersonalRecommendRequirementApiResp> { continuation ->
                val resp = try {
                    GsonHelper.fromJsonObject(
                        NetworkClient.doGetJsonObject(base, request, false, true, 0, "fetchRecommendRequirement"),
                        GetPersonalRecommendRequirementApiResp::class.java
                    )
                } catch (e: Exception) {
                    GsonHelper.fromJsonString("{}", GetPersonalRecommendRequirementApiResp::class.java).apply {
                        this.ret = -1
                        this.subRet = -1
                        this.errorMsg = when (e) {
                            is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                            is SocketTimeoutException -> "接口请求超时: ${e.message}"
                            else -> "请求失败: ${e.message}"
                        }
                    }
                }
                continuation.resume(resp!!)
            }
            // 服务端返回的结果不是成功状态，需要进行封装
            val data = if (serverResp.isSuccess()) {
                // Only profiles and updateTime are copied from a successful reply into the public
                // response type.
                OpenApiResponse.success(
                    RecommendRequirementResp(
                        serverResp.profiles,
                        serverResp.updateTime
                    )
                )
            } else {
                NetworkClient.createFromServerResp(serverResp)
            }

            NetworkClient.onReturn(callback = function, response = data)
        }, {
            NetworkClient.onReturn(function, NetworkClient.createResponseFromException(it))
        })
    }
}
