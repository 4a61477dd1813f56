/*
 * Sends one add or delete request for a batch of folder songs and returns the parsed server
 * response, without throwing on request or parse errors. The request is built from ids or mids
 * plus optional types, sent to the RPC URL chosen from the global environment and host, and parsed
 * with Gson. Any exception becomes a synthetic response with error codes. After that, a favorite
 * report records success or failure for the whole batch.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.internal.FavType
import com.tencent.qqmusic.qplayer.openapi.internal.FavoriteReport
import com.tencent.qqmusic.qplayer.openapi.internal.FavoriteResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongOfSongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongOfSongListApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

suspend fun sendBatchWriteFolderSong(
    isAdd: Boolean,
    dirId: String,
    songIdsList: List<Long>?,
    songMids: List<String>?,
    songTypes: List<String>?,
    ownerId: String,
    dirName: String
): OperSongOfSongListApiResp {
    // 1: add, 2: delete
    val optType = if (isAdd) 1 else 2
    val baseReq = OperSongOfSongListApiReq(
        optType, dirId, songIdsList, songMids, songTypes
    )
    // ownerId is passed on as the request method name, which also appears in the logs and in the
    // blacklist check.
    val method = ownerId
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The request runs inside the block, and resume is called before the block returns. The
    // coroutine therefore always continues with a response, either parsed or synthetic.
    val resp = suspendCancellableCoroutine<OperSongOfSongListApiResp> { continuation ->
        val result = try {
            GsonHelper.fromJsonElement(
                NetworkClient.doGetJsonObject(
                    url,
                    baseReq,
                    false,
                    true,
                    0,
                    method
                ),
                OperSongOfSongListApiResp::class.java
            )
        } catch (ex: Exception) {
            MethodCallLogger.logException(ex, "com/tencent/qqmusic/qplayer/openapi/FolderAPIImpl\$batchWriteFolderSong\$2", "invokeSuspend")
            // Logging is skipped for methods that LogUtil blacklists, but MethodCallLogger still
            // records the exception.
            if (!LogUtil.isBlackListMsg(method)) {
                QLog.errorWithCause(
                    "NetworkClient",
                    "[doGetString] fail! method: $method, cmd: ${baseReq.requestCmd}, sign: ${baseReq.reqSign}, err: ",
                    ex
                )
            }
            // An empty JSON object yields a blank response whose ret and subRet are set to -1 and
            // whose message names the kind of failure: parse error, timeout or other.
            GsonHelper.fromJsonString("{}", OperSongOfSongListApiResp::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (ex) {
                    is JsonSyntaxException -> {
                        "Json数据解析失败: ${ex.message}"
                    }

                    is SocketTimeoutException -> {
                        "接口请求超时: ${ex.message}"
                    }

                    else -> {
                        "请求失败: ${ex.message}"
                    }
                }
            }
        }
        continuation.resume(result)
    }
    // Ids take precedence over mids for the report content. Ids [1, 2] give "1,2", and both lists
    // null or empty give an empty string.
    val songInfo = songIdsList?.takeIf { list -> list.isNotEmpty() }?.joinToString(",") ?: songMids?.takeIf { list -> list.isNotEmpty() }?.joinToString(",") ?: ""
    if (resp.isSuccess) {
        FavoriteReport(
            contentId = songInfo,
            type = FavType.FavSong,
            ret = if (isAdd) FavoriteResult.FavSuccess else FavoriteResult.UnFavSuccess,
            sourceId = dirId
        )
            .setDirName(dirName)
            .report()
    } else {
        FavoriteReport(
            contentId = songInfo,
            type = FavType.FavSong,
            ret = if (isAdd) FavoriteResult.FavFailure else FavoriteResult.UnFavFailure,
            sourceId = dirId
        )
            .setDirName(dirName)
            .report()
        // Failures are also logged with the whole response.
        MLog.i(
            "OpenApiImpl",
            "[batchWriteFolderSong] failure resp: $resp"
        )
    }
    return resp
}
