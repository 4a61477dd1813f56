/*
 * Adds or removes songs in a folder by cutting the song list into batches and sending one request
 * per batch through sendBatchWriteFolderSong, then reducing the collected responses to one Boolean
 * result for the callback. Mids take precedence, and ids are used only when the mid list is null
 * or empty. Batches are sent one after another, each awaited before the next, and all of them are
 * sent even if an earlier one fails. Each path that returns normally hands the callback one result
 * through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * 批量操作歌单内的歌曲(优先使用songMids)
 * @param api API实例
 * @param songMids 歌曲mid列表(非必填)
 * @param songTypes 歌曲type列表(非必填)
 * @param callback 批量回调
 * @param isAdd 是否添加操作
 * @param dirId 歌单ID
 * @param ownerId 请求的method名
 * @param dirName 歌单名称
 * @param songIds 歌曲id列表(非必填)
 */
public suspend fun addOrDelSongFromFolderBatches(
    api: FolderAPIImpl,
    songMids: List<String>?,
    songTypes: List<String>?,
    callback: (OpenApiResponse<Boolean>) -> Unit,
    isAdd: Boolean,
    dirId: String,
    ownerId: String,
    dirName: String,
    songIds: List<Long>? = null,
) {
    val respList = mutableListOf<BaseResponse>()

    // The batch size comes from the player module: a list shorter than it goes out in one request,
    // and a list of that size or longer is cut into chunks.
    val batchSize = Global.getPlayerModuleApi().batchFavSongSize()
    if (songMids == null || songMids.isEmpty()) {
        // No mids and no ids: falls through to an empty result
        if (songIds != null && songIds.isNotEmpty()) {
            // A non-empty songTypes list must pair one-to-one with the ids. On a mismatch the
            // callback gets a failure and no request is sent. Null or empty types skip this check.
            if (!songTypes.isNullOrEmpty() && songTypes.size != songIds.size) {
                NetworkClient.onReturn(
                    callback,
                    OpenApiResponse.failure<Boolean>("songTypes大小必须和歌曲id列表大小相等")
                )
                return
            }
            if (songIds.size < batchSize) {
                val tempResp = sendBatchWriteFolderSong(
                    isAdd = isAdd,
                    dirId = dirId,
                    songIdsList = songIds,
                    songMids = null,
                    songTypes = songTypes,
                    ownerId = ownerId,
                    dirName = dirName,
                )
                respList.add(tempResp)
            } else {
                // Ceiling division gives the number of chunks, and the last range ends at the list
                // size. Example: 250 ids with batch size 100 give 2 + 1 = 3 ranges, 0 until 100,
                // 100 until 200 and 200 until 250.
                val startEndPair =
                    (0 until (songIds.size / batchSize + if (songIds.size % batchSize == 0) 0 else 1)).map {
                        it * batchSize until minOf(((it + 1) * batchSize), songIds.size)
                    }
                startEndPair.forEach { range ->
                    val tempIds = songIds.slice(range)
                    // Types are sliced with the same range as the ids so the pairs stay aligned.
                    // An empty list is passed through as it is, and null stays null.
                    val tempTypes = songTypes?.let { if (it.isEmpty()) it else it.slice(range) }
                    val tempResp = sendBatchWriteFolderSong(
                        isAdd = isAdd,
                        dirId = dirId,
                        songIdsList = tempIds,
                        songMids = null,
                        songTypes = tempTypes,
                        ownerId = ownerId,
                        dirName = dirName,
                    )
                    respList.add(tempResp)
                }
            }
        }
    } else {
        // This is the same length check as on the id path, now against the mids.
        if (!songTypes.isNullOrEmpty() && songTypes.size != songMids.size) {
            NetworkClient.onReturn(
                callback,
                OpenApiResponse.failure<Boolean>("songTypes大小必须和歌曲id列表大小相等")
            )
            return
        }
        if (songMids.size < batchSize) {
            val tempResp = sendBatchWriteFolderSong(
                isAdd = isAdd,
                dirId = dirId,
                songIdsList = null,
                songMids = songMids,
                songTypes = songTypes,
                ownerId = ownerId,
                dirName = dirName,
            )
            respList.add(tempResp)
        } else {
            // Chunking works as on the id path, so exactly 100 mids with batch size 100 give the
            // single range 0 until 100.
            val startEndPair =
                (0 until (songMids.size / batchSize + if (songMids.size % batchSize == 0) 0 else 1)).map {
                    it * batchSize until minOf(((it + 1) * batchSize), songMids.size)
                }
            startEndPair.forEach { range ->
                val tempIds = songMids.slice(range)
                val tempTypes = songTypes?.let { if (it.isEmpty()) it else it.slice(range) }
                val tempResp = sendBatchWriteFolderSong(
                    isAdd = isAdd,
                    dirId = dirId,
                    songIdsList = null,
                    songMids = tempIds,
                    songTypes = tempTypes,
                    ownerId = ownerId,
                    dirName = dirName,
                )
                respList.add(tempResp)
            }
        }
    }
    val resp = when {
        // Nothing was sent because both lists were null or empty, so the result is a success whose
        // data is false.
        respList.isEmpty() -> {
            OpenApiResponse.createSuccess(false)
        }

        // A single response is copied as it is: its codes, its message, and isSuccess as the
        // Boolean data.
        respList.size == 1 -> {
            val mainRespBody = respList[0]
            OpenApiResponse.createWithData<Boolean>(
                mainRespBody.ret,
                mainRespBody.subRet,
                mainRespBody.errorMsg,
                mainRespBody.isSuccess
            )
        }

        else -> {
            // With several batches, the first failed response decides the outcome. It is turned
            // into a response with data false and returned at once, so later failures are not
            // reported. True is returned only when every batch succeeded.
            val ioE = respList.firstOrNull { !it.isSuccess }
            if (ioE == null) {
                OpenApiResponse.createSuccess(true)
            } else {
                val response = NetworkClient.createFromServerResp(ioE) { false }
                NetworkClient.onReturn(callback, response)
                return
            }
        }
    }
    NetworkClient.onReturn(callback, resp)
}
