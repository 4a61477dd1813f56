/*
 * Requests one page of long-audio songs for listId. A successful reply becomes a success response
 * carrying the processed songs plus paging data, and a failed one becomes an error response. The
 * outcome reaches the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetMyLongAudioSongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetMyLongAudioSongListApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList

/**
 * 拉取收藏的长音频歌曲列表
 * @param pageIndex 页码 从0开始
 * @param listId 列表id
 * @param callback 回调 OpenApiResponse<List<SongInfo>?>
 */
suspend fun fetchCollectedLongAudioSongList(
        pageIndex: Int,
        listId: Int,
        callback: (OpenApiResponse<List<SongInfo>?>) -> Unit) {
    val size = 20
    // Pages are fixed at 20 items, so the second argument is pageIndex times 20; for example,
    // pageIndex 2 gives 40.
    val req = GetMyLongAudioSongListApiReq(listId, pageIndex * size, size)
    NetworkClient.onReturn(
        callback,
        NetworkClient.doGet<GetMyLongAudioSongListApiResp>(
            req,
            "fetchCollectedLongAudioSongList",
        ).run {
            if (isSuccess()) {
                // A null list becomes an empty one, so success always carries a list.
                val songInfoList = this.list ?: emptyList()
                OpenApiResponse.success<List<SongInfo>?>(songInfoList.processSongInfoList(req, this)).apply {
                    page = pageIndex
                    // Inside apply, this is the new response, so this@run is needed to read
                    // hasMore and total from the server reply.
                    hasMore = (this@run).hasMore
                    totalCount = (this@run).total
                }
            } else {
                NetworkClient.createFromServerResp(this)
            }
        },
    )
}
