/*
 * Fetches one page of a singer's profile, songs, favourite state and wiki text from an RPC
 * endpoint and hands the result to a callback. A request built from the arguments goes through
 * NetworkClient, and the returned JSON is mapped onto a response object. Any exception is turned
 * into a response of the same type with ret and subRet of -1 and a message, so the network-error
 * path and the server-reply path share one isSuccess check. On success the songs are
 * post-processed and packed into a SingerDetail with paging data; otherwise NetworkClient builds
 * the error response.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SingerDetail
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetSingerSongsApiReq
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetSingerSongsApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.XmlParser
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException

@Suppress("UNCHECKED_CAST")
internal suspend fun fetchSingerDetail(
    singerId: Int?,
    singerMid: String?,
    page: Int,
    pageSize: Int,
    order: Int,
    needSongs: Boolean,
    needAlbums: Boolean,
    callback: (OpenApiResponse<SingerDetail>) -> Unit
) {
    // A null singerId becomes 0 and a null singerMid an empty string, so the request can always be
    // built; the two booleans are sent as 1 or 0.
    val req = GetSingerSongsApiReq(
        singerId = singerId ?: 0,
        singerMid = singerMid ?: "",
        page = page,
        size = pageSize,
        sortType = order,
        needWiki = if (needSongs) 1 else 0,
        needFavState = if (needAlbums) 1 else 0
    )

    // Declared as var because the try block and the catch block each assign it, so it is always
    // set before the isSuccess check below.
    var resp: GetSingerSongsApiResp
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    try {
        // The method name passed here is the same tag that the blacklist check in the catch block
        // tests.
        val respJsonObject =
            NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchSingerDetail")
        resp = GsonHelper.fromJsonElement(respJsonObject, GetSingerSongsApiResp::class.java)
    } catch (e: Exception) {
        // The exception is recorded with a fixed class and method label before any logging or
        // recovery.
        MethodCallLogger.logException(
            e,
            "com/tencent/qqmusic/qplayer/openapi/SingerAPIImpl\$fetchSingerDetail\$1",
            "invokeSuspend"
        )
        // The error log is skipped when LogUtil blacklists this method name, but the -1 response
        // is still built.
        if (!LogUtil.isBlackListMsg("fetchSingerDetail")) {
            QLog.errorWithCause(
                "NetworkClient",
                "[doGetString] fail! method: fetchSingerDetail, cmd: ${req.requestCmd}, " +
                        "sign: ${req.reqSign}, err: ", e
            )
        }
        // APP端请求异常时，默认返回ret和subRet的字段值均为-1
        resp = GsonHelper.fromJsonString("{}", GetSingerSongsApiResp::class.java)
        // Parsing "{}" gives an object with default fields, onto which the -1 codes and the
        // message below are written.
        resp.ret = -1
        resp.subRet = -1

        // 根据异常类型设置详细的错误信息
        val errorMessage = when (e) {
            is JsonSyntaxException -> {
                // Json数据解析异常
                "Json数据解析失败: ${e.message}"
            }

            is SocketTimeoutException -> {
                // 超时异常
                "接口请求超时: ${e.message}"
            }

            else -> {
                // 其他未知异常
                "请求失败: ${e.message}"
            }
        }

        // 设置详细的错误信息
        resp.errorMsg = errorMessage
    }

    // Paging fields are set only on the success response; the error branch carries whatever
    // createFromServerResp fills in.
    val openApiResponse: OpenApiResponse<SingerDetail> = if (resp.isSuccess) {
        // A null song list becomes an empty list, so processing always receives a list.
        val songInfoList = resp.songlist ?: emptyList()
        val songInfoListProcessed = songInfoList.processSongInfoList(req, resp, false)

        // A null songSum becomes 0, and a null wikiInfo is parsed as an empty string rather than
        // skipped.
        val singerDetail = SingerDetail(
            area = resp.area,
            singerId = resp.singerId,
            singerMid = resp.singerMid,
            singerName = resp.singerName,
            singerPic = resp.singerPic,
            singerTranslatorName = resp.singerTranslatorName,
            songSum = resp.songSum ?: 0,
            songlist = songInfoListProcessed,
            favState = resp.favState,
            wikiInfo = XmlParser.parseSingerWiki(resp.wikiInfo ?: "")
        )

        OpenApiResponse.success(singerDetail).apply {
            this.page = page
            // The server sends hasMore as a number: 1 gives true and 0 gives false.
            this.hasMore = (resp.hasMore > 0)
            // totalCount repeats songSum, so a missing count reads as 0.
            this.totalCount = resp.songSum ?: 0
        }
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    // Both branches end here, so the callback is reached through onReturn on success and on
    // failure alike.
    NetworkClient.onReturn(callback, openApiResponse)
}
