/*
 * Post-processes song lists returned by the open API and fetches songs in batches. Both fetch
 * functions run on a background coroutine through NetworkClient.launchOnBg. Each turns any
 * exception during the JSON call into a response with ret and subRet of -1. Each discards a
 * successful result when the logged-in openId no longer matches the one captured with the request.
 * Only the batch fetch runs processSongInfoList, which mutates the SongInfo objects in place and
 * returns the same list instance.
 */
package com.tencent.qqmusic.qplayer.openapi.utils

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.business_common.utils.ReportUtils
import com.tencent.qqmusic.openapisdk.business_common.utils.querySongId
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongInfoBatchApiReq
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongInfoBatchApiResp
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs four steps in a fixed order on the receiver and returns the receiver itself, not a copy.
 * The .m4a check comes first so it sees the server's urls before replaceTempUrls rewrites them.
 */
fun List<SongInfo>.processSongInfoList(
    req: BaseOpiRequest,
    resp: BaseResponse,
    replaceUrls: Boolean = true
): List<SongInfo> {
    checkNeedReportM4a(this, req)
    if (replaceUrls) {
        replaceTempUrls()
    }
    applySongTypeEffects()
    attachSongMarks(req, resp)
    return this
}

/**
 * Reports at most once per list. The first song with an .m4a url triggers one launch on the IO
 * scope, and the return stops the scan.
 */
private fun checkNeedReportM4a(list: List<SongInfo>, request: BaseOpiRequest) {
    for (song in list) {
        if (song.isM4aSong()) {
            AppScope.launchIO {
                ReportUtils.reportIllegalUrl(
                    method = request.opiCmd,
                    url = request.requestUrl
                )
            }
            return
        }
    }
}

/**
 * Only the standard and HQ urls are checked, and a null url counts as false. The match is on the
 * exact suffix, so "a.m4a" matches but "a.m4a?x=1" does not.
 */
fun SongInfo.isM4aSong(): Boolean {
    return songPlayUrlStandard?.endsWith(".m4a") == true || songPlayUrlHq?.endsWith(".m4a") == true
}

/**
 * 将各播放地址和eKey替换为临时地址
 */
fun List<SongInfo>.replaceTempUrls(): List<SongInfo> {
    // Every play url and eKey field is overwritten with the value getTempUrl returns for it, one
    // song at a time.
    forEach { song ->
        song.songPlayUrl = song.getTempUrl(song.songPlayUrl)
        song.songPlayUrlStandard = song.getTempUrl(song.songPlayUrlStandard)
        song.try30sUrl = song.getTempUrl(song.try30sUrl)
        song.songPlayUrlHq = song.getTempUrl(song.songPlayUrlHq)
        song.songPlayUrlSq = song.getTempUrl(song.songPlayUrlSq)
        song.songH5Url = song.getTempUrl(song.songH5Url)
        song.songPlayUrlDolby = song.getTempUrl(song.songPlayUrlDolby)
        song.songPlayUrlHiRes = song.getTempUrl(song.songPlayUrlHiRes)
        song.songPlayUrlGalaxy = song.getTempUrl(song.songPlayUrlGalaxy)
        song.songPlayUrlAccom = song.getTempUrl(song.songPlayUrlAccom)
        // 处理eKey字段
        song.songEKeyLQ = song.getTempUrl(song.songEKeyLQ)
        song.songEKeyStandard = song.getTempUrl(song.songEKeyStandard)
        song.songEKeyHq = song.getTempUrl(song.songEKeyHq)
        song.songEKeySq = song.getTempUrl(song.songEKeySq)
        song.songEKeyDolby = song.getTempUrl(song.songEKeyDolby)
        song.songEKeyHiRes = song.getTempUrl(song.songEKeyHiRes)
        song.songEKeyGalaxy = song.getTempUrl(song.songEKeyGalaxy)
        song.songEKeyAccom = song.getTempUrl(song.songEKeyAccom)
        // qualityList
        song.qualityList?.forEach {
            // 视频类型不需要替换
            var TEMPURL_TYPE_VIDEO = 27
            // Entries whose quality equals 27 keep their original eKey and url; every other
            // quality value is rewritten.
            if (it.quality != TEMPURL_TYPE_VIDEO) {
                it.eKey = song.getTempUrl(it.eKey)
                it.url = song.getTempUrl(it.url)
            }
        }
    }
    return this
}

/**
 * 根据第一首歌设置杜比和星云配置
 */
fun List<SongInfo>.applySongTypeEffects(): List<SongInfo> {
    // Only the first song drives the player-wide Dolby and Galaxy settings. An empty list changes
    // nothing.
    getOrNull(0)?.run {
        applyDolbyFormat()
        applyGalaxyType()
    }
    return this
}

/**
 * 处理杜比配置
 */
fun SongInfo?.applyDolbyFormat() {
    // Returns early once the player module reports the Dolby format as already checked, so later
    // lists cannot override it here.
    if (this == null || Global.getPlayerModuleApi().hasCheckDolbyFormat()) {
        return
    }

    if (!songTypeDolby.isNullOrEmpty()) {
        // Exact, case-sensitive match. "ac4" gives true, while any other non-empty value, such as
        // "AC4", passes false.
        val useAc4 = songTypeDolby == "ac4"
        MLog.d("SongInfoExt", "useAc4DolbyFormat:useAc4:$useAc4")
        Global.getPlayerModuleApi().useAc4DolbyFormat(useAc4)
    }
}

/**
 * 处理星云配置
 */
fun SongInfo?.applyGalaxyType() {
    if (this == null || Global.getPlayerModuleApi().hasCheckGalaxyType()) {
        return
    }

    // A null or empty songTypeGalaxy leaves the player untouched. The orEmpty below only satisfies
    // the non-null parameter.
    if (!songTypeGalaxy.isNullOrEmpty()) {
        val isGalaxyEffectType = isGalaxyEffectType()
        MLog.d("SongInfoExt", "checkGalaxyType:$isGalaxyEffectType")
        Global.getPlayerModuleApi().useGalaxySoundEffect(isGalaxyEffectType, songTypeGalaxy.orEmpty())
    }
}

/**
 * 为每首歌添加会员状态快照
 */
fun List<SongInfo>.attachSongMarks(
    req: BaseOpiRequest,
    resp: BaseResponse
) {
    // Login and VIP state are read separately. A missing VIP info object yields false for both
    // isVip and isSvip.
    val isLogin: Boolean? = Global.getLoginModuleApi().isLogin()
    var isVip: Boolean? = Global.getLoginModuleApi().getVipInfo()?.isVip() ?: false
    var isSvip: Boolean? = Global.getLoginModuleApi().getVipInfo()?.isSuperVip() ?: false

    // 收敛登录计算逻辑
    val currentUserOpenId = Global.getLoginModuleApi().getOpenIdInfo()?.openId ?: ""
    val reqOpenId = req.requestOpenId
    var finalIsLogin: Boolean? = isLogin
    // Compares the current openId, or "" when absent, with the openId the request carried. On a
    // mismatch all three flags become null, marking them as unknown rather than false.
    if (currentUserOpenId != reqOpenId) {
        MLog.e(
            "SongInfoExt",
            "handleUrl, user changed request method:${req.from}"
        )
        isVip = null
        isSvip = null
        finalIsLogin = null
    }

    // Each song gets its own new SongMark, which replaces any earlier one. timeCache falls back to
    // 0 when the response has no timestamp.
    for (info in this) {
        info.songMark = SongInfo.SongMark(
            isLogin = finalIsLogin,
            isVip = isVip,
            isSvip = isSvip,
            timeCache = resp.timestamp ?: 0L,
            requestFrom = req.from
        )
    }
}

/**
 * 批量查询歌曲信息
 *
 * @param songIds 查询的歌曲ID列表
 * @param songTokens 查询的歌曲Token列表
 * @param extras 扩展字段
 * @param skipTempUrl 是否跳过将播放Url替换为临时播放地址
 * @param playerStatus 播放器状态
 * @param callback 回调函数，返回歌曲信息列表
 */
fun doFetchSongInfoBatch(
    songIds: List<Long>?,
    songTokens: List<String>?,
    extras: List<String>?,
    skipTempUrl: Boolean,
    playerStatus: Boolean?,
    callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
) {
    // The first lambda does the work. The second receives a throwable from launchOnBg and reports
    // it through the same callback.
    NetworkClient.launchOnBg({
        // A null playerStatus is treated like false and is sent as 0.
        val playerStatusFlag = playerStatus == true
        // songTokens are passed as songMidList, and extras are passed as songTokenList.
        val req = GetSongInfoBatchApiReq(
            songIdList = songIds,
            songMidList = songTokens,
            songTokenList = extras,
            playerStatus = if (playerStatusFlag) 1 else 0
        )
        // Captured before the network call so the login check after the response compares against
        // the requesting user.
        val reqOpenId = req.openId ?: ""
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // 将 JsonElement 转换为 GetSongInfoBatchApiResp 对象，失败时生成错误响应
        val resp = suspendCancellableCoroutine<GetSongInfoBatchApiResp> { cont ->
            val result = try {
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchSongInfoBatch"),
                    GetSongInfoBatchApiResp::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.shouldSkipLog("fetchSongInfoBatch")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchSongInfoBatch, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                        e
                    )
                }
                // Builds an empty response from "{}" and marks it failed with -1/-1. The message
                // depends on the exception type: a parse message for JsonSyntaxException, a
                // timeout message for SocketTimeoutException, and a generic one otherwise.
                GsonHelper.fromJsonString("{}", GetSongInfoBatchApiResp::class.java).apply {
                    setRet(-1)
                    setSubRet(-1)
                    when (e) {
                        is JsonSyntaxException -> setErrorMsg("Json数据解析失败: ${e.message}")
                        is SocketTimeoutException -> setErrorMsg("接口请求超时: ${e.message}")
                        else -> setErrorMsg("请求失败: ${e.message}")
                    }
                }
            }
            cont.resume(result!!)
        }

        // 收敛登录计算逻辑
        val processedResp = if (resp.isSuccess()) {
            val currentUserOpenId = Global.getLoginModuleApi().getOpenIdInfo()?.openId ?: ""
            if (currentUserOpenId != reqOpenId) {
                OpenApiResponse.error(-1000, -1000, "登录用户发生变化")
            } else {
                val processedList: List<SongInfo> =
                    resp.list.processSongInfoList(req, resp, !skipTempUrl)
                OpenApiResponse.success(processedList)
            }
        } else {
            // Server-side failures, including the -1 fallback built above, are converted by
            // createFromServerResp.
            NetworkClient.createFromServerResp(resp)
        }

        NetworkClient.onReturn(callback, processedResp)
    }, {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
    })
}

/**
 * 快速获取歌曲信息（轻量版）
 * @param playerStatus 播放器状态
 * @param callback 回调函数，返回歌曲信息列表
 */
fun doFetchSongInfoLite(
    songList: List<SongInfo>,
    playerStatus: Boolean?,
    callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
) {
    // Ids come from querySongId, and non-positive ones are dropped; for example [5, 0, -1] becomes
    // [5].
    val songIds = songList.map { it.querySongId() }.filter { it > 0 }
    val songTokenList = songList.filter { !it.extraInfo?.songToken.isNullOrEmpty() }
    // Keyed by songId as a string, not by querySongId. Insertion order follows songList, and a
    // repeated songId keeps the last token.
    val songTokens = linkedMapOf<String, String>()
    for (info in songTokenList) {
        songTokens[info.songId.toString()] = info.extraInfo?.songToken ?: run  { "" }
    }
    NetworkClient.launchOnBg({
        val builder = BaseOPIPostRequestBuilder()
            .setCmd("GetTrackInfoForSdkInit")
            .setObject(
                "song_id",
                songIds
            )
            .setKV("player_status", if (playerStatus == true) 1L else 0L)

        // The song_token key is sent only when at least one song has a non-empty token.
        if (songTokens.isNotEmpty()) {
            builder.setKV("song_token", songTokens)
        }

        val req = builder.build()

        // Captured here for the same post-response login comparison as in the batch fetch.
        val reqOpenId = req.requestOpenId ?: ""
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

        // 将 JsonElement 转换为 GetSongInfoBatchApiResp 对象，失败时生成错误响应
        val resp = suspendCancellableCoroutine<GetSongInfoBatchApiResp> { cont ->
            val result = try {
                GsonHelper.fromJsonObject(
                    NetworkClient.doGetJsonObject(url, req, false, true, 0, "doFetchSongInfoLight"),
                    GetSongInfoBatchApiResp::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.shouldSkipLog("doFetchSongInfoLight")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: doFetchSongInfoLight, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                        e
                    )
                }
                GsonHelper.fromJsonString("{}", GetSongInfoBatchApiResp::class.java).apply {
                    setRet(-1)
                    setSubRet(-1)
                    when (e) {
                        is JsonSyntaxException -> setErrorMsg("Json数据解析失败: ${e.message}")
                        is SocketTimeoutException -> setErrorMsg("接口请求超时: ${e.message}")
                        else -> setErrorMsg("请求失败: ${e.message}")
                    }
                }
            }
            cont.resume(result!!)
        }
        // 收敛登录计算逻辑
        val processedResp = if (resp.isSuccess()) {
            val currentUserOpenId = Global.getLoginModuleApi().getOpenIdInfo()?.openId ?: ""
            if (currentUserOpenId != reqOpenId) {
                OpenApiResponse.error(-1000, -1000, "登录用户发生变化")
            } else {
                // The lite result is returned as parsed. No .m4a report, temp-url replacement,
                // effect setup or SongMark is applied.
                OpenApiResponse.success(resp.list)
            }
        } else {
            NetworkClient.createFromServerResp(resp)
        }

        NetworkClient.onReturn(callback, processedResp)
    }, {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
    })
}
