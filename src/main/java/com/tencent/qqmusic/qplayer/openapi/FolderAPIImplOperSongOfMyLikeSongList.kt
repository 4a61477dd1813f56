/*
 * Adds songs to the liked song list or removes them, sending one RPC request per batch of song
 * mids, or of song ids when no mids are given. The local doPost turns any caught exception into a
 * response with ret and subRet of -1, so every batch yields a response object. The batch replies
 * are combined into one Boolean OpenApiResponse for the callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongOfMyLikeSongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongOfMyLikeSongListApiResp
import java.net.SocketTimeoutException

/**
 * 添加或删除我喜欢歌单中的歌曲
 *
 * @param isAdd 是否添加
 * @param songMids 歌曲mid列表
 * @param songIds 歌曲id列表
 * @param extraIds 扩展列表
 * @param callback 回调方法, 返回 true 成功, false 失败
 */
fun operSongOfMyLikeSongList(
    isAdd: Boolean,
    songMids: List<String>,
    songIds: List<Long>,
    extraIds: List<String>,
    callback: (OpenApiResponse<Boolean>) -> Unit,
) {
    // Sends one batch synchronously; caught exceptions become a response instead of propagating.
    fun doPost(req: OperSongOfMyLikeSongListApiReq): OperSongOfMyLikeSongListApiResp {
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        return try {
            val result = NetworkClient.doGetJsonObject(url, req, false, true, 0, "operSongOfMyLikeSongList")
            val response = GsonHelper.fromJsonElement(result, OperSongOfMyLikeSongListApiResp::class.java)
            response
        } catch (e: Exception) {
            if (!LogUtil.isBlackListMsg("operSongOfMyLikeSongList")) {
                QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: operSongOfMyLikeSongList, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ", e)
            }
            val response = GsonHelper.fromJsonString("{}", OperSongOfMyLikeSongListApiResp::class.java)
            response.apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
            }
        }
    }
    // Batch type 1 requests adding and 2 requests removal.
    val batchType: Int = if (isAdd) 1 else 2
    val batchNum: Int = Global.getPlayerModuleApi().batchFavSongSize() // 一次批量操作最大数量

    // Mids take precedence, and songIds are ignored whenever any mid is given. With a batch size
    // of 50, 120 mids become chunks of 50, 50 and 20, and the three requests are sent in order,
    // all of them even if an earlier one fails. The whole extraIds list goes with every batch.
    val apiResps = if (songMids.isEmpty()) {
        if (songIds.isEmpty()) emptyList() else songIds.chunked(batchNum).map {
            val apiReq = OperSongOfMyLikeSongListApiReq(batchType, it, null, extraIds)
            doPost(apiReq)
        }
    } else songMids.chunked(batchNum).map {
        val apiReq = OperSongOfMyLikeSongListApiReq(batchType, null, it, extraIds)
        doPost(apiReq)
    }
    val result = when {
        // If both lists are empty, no request is made, and the result is a success carrying false.
        apiResps.isEmpty() -> OpenApiResponse.success(false)

        apiResps.size == 1 -> apiResps.first().run { OpenApiResponse.createWithData(ret, subRet, errorMsg, isSuccess) }

        else -> apiResps.run {
            // With several batches, the first failed one sets the error result, with false as its
            // data; true is returned only when every batch succeeded.
            firstOrNull { !it.isSuccess }?.run { NetworkClient.createFromServerResp(this) { false } } ?: OpenApiResponse.success(true)
        }
    }

    NetworkClient.onReturn(callback, result)
}
