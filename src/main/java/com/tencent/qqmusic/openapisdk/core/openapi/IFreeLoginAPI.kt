package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 免登接口表，请勿更改，如需更改，请咨询服务端
 */
interface IFreeLoginAPI {

    /**
     * 免登播放，获取独立的播放地址
     *
     * @param qq QQ号
     * @param timestamp 时间戳
     */
    fun fetchFreeSongInfo(
        qq: Long,
        timestamp: String,
        callback: (OpenApiResponse<SongInfo>) -> Unit
    )
}
