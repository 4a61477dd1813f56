package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.openapisdk.core.openapi.IRecentPlayAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.OtherPlatListeningList
import com.tencent.qqmusic.openapisdk.model.PlatFrom
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetOtherPlatListeningListReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetOtherPlatListeningListRsp

class RecentPlayAPIImpl : IRecentPlayAPI {

    /**
     * 将上报时的cp转换为MusicOS的PlatForm
     *
     * @param ct 端侧cp
     * @return MusicOS的PlatForm
     */
    @Generated
    private fun toPlatFrom(ct: Int): PlatFrom {
        return when (ct) {
            1 -> PlatFrom.IOS //iphone
            11 -> PlatFrom.ANDROID //安卓
            18 -> PlatFrom.IPAD //平板
            19 -> PlatFrom.PC //win电脑
            6 -> PlatFrom.MAC //苹果电脑
            14 -> PlatFrom.IPAD //平板
            26 -> PlatFrom.CAR //车机版
            else -> PlatFrom.DEFAULT
        }
    }

    /**
     * 上报长音频的播放信息
     *
     * @param resId 资源id
     * @param albumId 专辑id
     * @param callback 请求后的回调
     */
    override fun updateRecentPlay(
        resId: String,
        albumId: String,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        NetworkClient.launchOnBg(
            { reportRecentPlayLongAudio(resId, albumId, callback ?: {}) },
            { callback?.let { function -> NetworkClient.onReturn(function, NetworkClient.createResponseFromException(it)) } }
        )
    }

    /**
     * 上报歌曲信息
     *
     * @param resId 歌曲id
     * @param type 资源类型
     * @param callback 请求后的回调
     */

    override fun deleteRecentPlay(
        resId: String,
        type: Int,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {

        NetworkClient.launchOnBg(
            { reportRecentPlayByIdBlock(resId, type, callback ?: {}) },
            { callback?.let { function -> NetworkClient.onReturn(function, NetworkClient.createResponseFromException(it)) } }
        )
    }

    /**
     * 查询跨平台正在播放的信息
     *
     * @param callback 请求的回调
     */
    override fun fetchOtherPlatListeningList(callback: ((OpenApiResponse<OtherPlatListeningList>) -> Unit)?) {

        NetworkClient.launchOnBg(block = {
            //请求网络
            val openApiShortSongRsp = NetworkClient.fetchResponse(
                GetOtherPlatListeningListReq(),
                GetOtherPlatListeningListRsp::class.java,
                "fetchOtherPlatListeningList"
            ) as GetOtherPlatListeningListRsp
            //返回数据

            val rsp = if (openApiShortSongRsp.isSuccess()) {
                val otherPlatFrom = toPlatFrom(openApiShortSongRsp.ct)
                val openApiSongInfo =
                    openApiShortSongRsp.playList?.firstOrNull { it.songId == openApiShortSongRsp.listeningSongID }
                OpenApiResponse.success(
                    OtherPlatListeningList(
                        otherPlatFrom,
                        openApiShortSongRsp.updateTimestampSec,
                        openApiSongInfo,
                        openApiShortSongRsp.text,
                        openApiShortSongRsp.playList,
                        openApiShortSongRsp.keepSec
                    )
                )
            } else {
                NetworkClient.createFromServerResp(openApiShortSongRsp)
            }
            callback?.let { NetworkClient.onReturn(it, rsp) }
        }, onError = {
            callback?.let { function -> NetworkClient.onReturn(function, NetworkClient.createResponseFromException(it)) }
        })
    }
}
