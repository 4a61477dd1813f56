/*
 * Declares callback-based writes that add or remove songs on the server, either split into batches
 * of batchSize or sent at once. Each callback receives the songs sent and their possibly null
 * response.
 */
package com.tencent.qqmusiccar.v2.data.folder

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.network.jce.musicasset.SonglistResponse

interface IFolderWriteRepository {

    /**
     * 分批次更新歌单
     */
    fun syncFolderBatchSongsToServer(
        songList: List<SongInfo>,
        isAdd: Boolean,
        batchSize: Int,
        callback: (List<SongInfo>, SonglistResponse?) -> Unit
    )

    /**
     * 一次性更新
     */
    fun syncFolderSongsToServerByJava(
        songList: List<SongInfo>,
        isAdd: Boolean,
        callback: (List<SongInfo>, SonglistResponse?) -> Unit
    )
}
