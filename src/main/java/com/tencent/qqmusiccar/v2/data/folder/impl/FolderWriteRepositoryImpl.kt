/*
 * Sends song additions or removals to the server by adapting an OpenApiSDK callback call into a
 * suspending one and then into a SonglistResponse. The batch path either passes a short list to
 * the single-request path or sends batches in order on an IO coroutine. It stops after the first
 * batch whose retCode is not 0. The caller's callback runs on that coroutine once per request
 * sent.
 */
package com.tencent.qqmusiccar.v2.data.folder.impl

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.v2.data.folder.IFolderWriteRepository
import com.tencent.qqmusiccar.v2.network.jce.musicasset.SonglistResponse
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans
import com.tencent.qqmusiccommon.util.MLogEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FolderWriteRepositoryImpl : IFolderWriteRepository {

    companion object {}

    override fun syncFolderBatchSongsToServer(
        songList: List<SongInfo>,
        isAdd: Boolean,
        batchSize: Int,
        callback: (List<SongInfo>, SonglistResponse?) -> Unit
    ) {
        // Below batchSize a single request is sent, e.g. 30 songs with batchSize 50. Exactly 50
        // songs take the batch path but still form one batch.
        if (songList.size < batchSize) {
            syncFolderSongsToServerByJava(songList, isAdd, callback)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val batches = splitIntoBatches(songList, batchSize)
                for (batch in batches) {
                    val res = syncFolderSongsToServer(batch, isAdd)
                    // The callback also fires for the failing batch, before the loop stops.
                    callback(batch, res)
                    // A null response counts as failure too, since null != 0.
                    if (res?.retCode != 0) {
                        MLogEx.getFolder().error("FolderWriteRepositoryImpl", "break batch operation.")
                        break
                    }
                }
            }
        }
    }

    override fun syncFolderSongsToServerByJava(
        songList: List<SongInfo>,
        isAdd: Boolean,
        callback: (List<SongInfo>, SonglistResponse?) -> Unit
    ) {
        // The method returns at once, and the callback runs later on this IO coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            val res = syncFolderSongsToServer(songList, isAdd)
            callback(songList, res)
        }
    }

    /**
     * Cuts the list into consecutive subList views backed by songList, with the last view holding
     * the remainder. For example, 120 songs with batchSize 50 give 0-50, 50-100 and 100-120. An
     * empty list gives no batches, so no callback fires.
     */
    fun splitIntoBatches(
        songList: List<SongInfo>,
        batchSize: Int
    ): List<List<SongInfo>> {
        val batches = mutableListOf<List<SongInfo>>()
        var start = 0
        var end = batchSize

        while (end < songList.size) {
            batches.add(songList.subList(start, end))
            start = end
            end += batchSize
        }

        // 添加最后一批数据
        if (start < songList.size) {
            batches.add(songList.subList(start, songList.size))
        }

        return batches
    }

    /**
     * Suspends until the SDK answers, then maps true to code 0 and false to -1. Songs without a
     * mid are dropped only from the mid list, so the two lists can differ in length.
     */
    suspend fun syncFolderSongsToServer(
        songList: List<SongInfo>,
        isAdd: Boolean
    ): SonglistResponse? {
        val res = SonglistResponse()
        val transRes = EdgeUtils
            .callApiSuspend<Boolean, SongListResponseTrans>({ callback ->
                // The implementations take the song ids, mids and types in the places that the
                // interface names disstids, songIds and songMids, so they are passed by position.
                OpenApiSDK.getOpenApi().operSongOfMyLikeSongList(
                    isAdd,
                    songList.map { it.songId },
                    songList.mapNotNull { it.songMid },
                    callback = callback
                )
            }, { ret ->
                val res = SongListResponseTrans()
                if (ret) {
                    res.customCode = 0
                } else {
                    res.customCode = -1
                }
                return@callApiSuspend res
            }, SongListResponseTrans::class.java) as SongListResponseTrans

        // A retCode of 0 is what the batch loop treats as success.
        res.retCode = transRes.customCode
        res.msg = transRes.customErrorMsg
        return res
    }
}
