package com.tencent.qqmusic.qplayer.openapi.network.download

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 上报下载次数API的请求参数
 *
 * @property songId 上报的歌曲MusicId
 * @property songRate 上报的歌曲rateLev
 */
class ReportDownloadQuotaReq(
        @SerializedName("song_id")
        val songId: Long,
        @SerializedName("song_rate")
        val songRate: Int
) : BaseOpiRequest("fcg_music_deduct_song_download_quota.fcg")
