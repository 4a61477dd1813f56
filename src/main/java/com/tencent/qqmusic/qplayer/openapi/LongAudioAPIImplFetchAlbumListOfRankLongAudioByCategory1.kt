/*
 * Fetches the album list of a long-audio ranking and passes an OpenApiResponse to the callback.
 * The request is sent on a background launch, and exceptions are routed to a separate error
 * handler. No paging fields are set on success.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetRankListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.GetRankListApiResp

/**
 * 获取听书排行榜的专辑列表
 * @param rankTypes 第一项为排行榜id，第二项为筛选id，可缺省
 * @param callback 结果回调
 */
public fun LongAudioAPIImpl.fetchAlbumListOfRankLongAudioByCategory(
    rankTypes: List<Int>,
    callback: Function1<OpenApiResponse<List<Album>>, Unit>,
) {
    NetworkClient.launchOnBg({
        // Absent entries are sent as null rather than -1, so a one-item list leaves the filter id
        // unset.
        val req =
            GetRankListApiReq(
                rankTypes.getOrNull(0),
                rankTypes.getOrNull(1)
            )

        val resp = NetworkClient.fetchResponse(req, GetRankListApiResp::class.java, "fetchAlbumListOfRankLongAudioByCategory")

        val response: OpenApiResponse<List<Album>> =
            if (resp.isSuccess) {
                // A null album list becomes an empty list, so a successful response never carries
                // null.
                OpenApiResponse.Companion.success(resp.albumLists ?: emptyList())
            } else {
                NetworkClient.createFromServerResp<List<Album>>(resp)
            }
        NetworkClient.onReturn(callback, response)
    }) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<List<Album>>(it))
    }
}
