package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.ILongAudioAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.CollectLongAudioSongApiReq
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.CollectLongAudioSongApiResp
import com.tencent.qqmusic.qplayer.openapi.network.longaudio.OperSongOfLongAudioListCMD

/**
 * 长音频（有声书、播客）的"喜欢"列表接口实现
 */
class LongAudioAPIImpl : ILongAudioAPI {

    /**
     * Callers pass the favourite list's type (1 = long radio, 2 = podcast) first and the page
     * number (from 0, 20 songs a page) second.
     */
    override fun fetchLongAudioList(
        pageIndex: Int,
        pageSize: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        val listCallback: (OpenApiResponse<List<SongInfo>?>) -> Unit = { response ->
            @Suppress("UNCHECKED_CAST")
            NetworkClient.onReturn(callback, response as OpenApiResponse<List<SongInfo>>)
        }
        NetworkClient.launchOnBg(
            { fetchCollectedLongAudioSongList(pageSize, pageIndex, listCallback) },
            LongAudioAPIImplFetchCollectedLongAudioSongList2(listCallback)
        )
    }

    /**
     * Adds the songs to (favorite = true) or removes them from the long-audio favourite list in
     * one request; the callback gets true when the server accepted it.
     */
    override fun updateLongAudioFavorite(
        favorite: Boolean,
        ids: List<Long>,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        NetworkClient.launchOnBg({
            val cmd = if (favorite) OperSongOfLongAudioListCMD.ADD else OperSongOfLongAudioListCMD.DEL
            val req = CollectLongAudioSongApiReq(type = 1, operCMD = cmd, songIdList = ids)
            val resp = NetworkClient.doGet<CollectLongAudioSongApiResp>(req, "updateLongAudioFavorite")
            NetworkClient.onReturn(callback, NetworkClient.createFromServerResp(resp) { resp.isSuccess() })
        }, {
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
        })
    }
}
