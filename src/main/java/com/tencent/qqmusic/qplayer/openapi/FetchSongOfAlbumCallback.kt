/*
 * Builds an adapter callback that turns an album-songs response into a plain SongInfo list
 * response. It passes the result to the receiver through NetworkClient.onReturn and carries over
 * hasMore, page, totalCount and cursor.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.AlbumSongData
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

fun ((OpenApiResponse<List<SongInfo>>) -> Unit).fetchSongOfAlbumCallback() = { it: OpenApiResponse<AlbumSongData> ->
    NetworkClient.onReturn(
        this,
        if (it.isSuccess) {
            val songList = it.data?.songList
            // A success with null data or a null songList is reported as a failure, not as an
            // empty list.
            if (songList == null) {
                OpenApiResponse.failure("服务端数据异常")
            } else {
                OpenApiResponse.success(songList).also { resp ->
                    resp.hasMore = it.hasMore
                    resp.page = it.page
                    resp.totalCount = it.totalCount
                    resp.cursor = it.cursor
                }
            }
        } else {
            OpenApiResponse.create(it.ret, it.subRet, it.errorMsg)
        }
    )
}
