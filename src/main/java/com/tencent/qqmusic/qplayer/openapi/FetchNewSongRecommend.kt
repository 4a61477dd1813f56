/*
 * Requests new-song recommendations for a tag and reports a processed SongInfo list to the
 * receiver callback. It follows the flow of the sibling fetch extensions: launch with
 * FetchNewSongRecommendFailure as the throwable handler, then a blocking doGetJsonObject call
 * inside suspendCancellableCoroutine. Any exception there becomes a synthetic response with ret
 * and subRet -1, and the result goes out through NetworkClient.onReturn. A successful result is
 * discarded when the logged-in openId changed between building the request and receiving the
 * response.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.song.GetNewTrackApiReq
import com.tencent.qqmusic.qplayer.openapi.network.song.GetNewTrackApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * Extension on the result callback that fetches the new-song recommendations of the given tag
 * (the request's one parameter).
 */
fun ((OpenApiResponse<List<SongInfo>>) -> Unit).fetchNewSongRecommend(tag: Int) {
    launch(FetchNewSongRecommendFailure(this)) {
        val req = GetNewTrackApiReq(tag = tag)
        // This snapshot of the request's openId is taken before the network call. Null is stored
        // as "", so it compares equal to a current login that is also absent.
        val beforeLoginUserOpenId = req.openId ?: ""

        val aladinUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp = suspendCancellableCoroutine<GetNewTrackApiResp> { continuation ->
            val result = try {
                GsonHelper.fromJsonElement(
                    NetworkClient.doGetJsonObject(aladinUrl, req, false, true, 0, "fetchNewSongRecommend"),
                    GetNewTrackApiResp::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.isLogSuppressed("fetchNewSongRecommend")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchNewSongRecommend, cmd: " + req.requestCmd +
                            ", sign: " + req.reqSign + ", err: ",
                        e
                    )
                }
                // 请求失败时返回带错误信息的空响应
                GsonHelper.fromJson("{}", GetNewTrackApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: " + e.message
                        is SocketTimeoutException -> "接口请求超时: " + e.message
                        else -> "请求失败: " + e.message
                    }
                }
            }
            continuation.resume(result)
        }
        NetworkClient.onReturn(
            this@fetchNewSongRecommend,
            if (resp.isSuccess) {
                // Elvis binds tighter than !=, so the current openId (or "") is what gets
                // compared. If the request was built with openId A and the user logged out
                // meanwhile, "" != A gives the -1000 response; if both are absent, "" == "" lets
                // the result through.
                if (Global.getLoginManager().getOpenIdInfo()?.openId ?: "" != beforeLoginUserOpenId) {
                    // 请求期间登录用户已切换，结果作废
                    OpenApiResponse.create(-1000, -1000, "登录用户发生变化")
                } else {
                    OpenApiResponse.success(resp.list.processSongInfoList(req, resp))
                }
            } else {
                NetworkClient.createFromServerResp(resp)
            }
        )
    }
}
