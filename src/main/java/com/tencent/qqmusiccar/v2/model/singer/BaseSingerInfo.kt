package com.tencent.qqmusiccar.v2.model.singer

import com.google.gson.annotations.SerializedName

/**
 * 基础歌手信息
 *
 * @property singerId 歌手ID
 * @property singerMid 歌手MID
 * @property singerName 歌手姓名
 * @property identity 身份标识
 * @property headerUrl 歌手头像URL
 * @property desc 歌手简介
 * @property wiki 歌手百科简介
 */
data class BaseSingerInfo(
    @SerializedName("id")
    val singerId: Long,
    @SerializedName("mid")
    val singerMid: String?,
    @SerializedName("name")
    val singerName: String?,
    @SerializedName("identity")
    val identity: Int,
    @SerializedName("head_url")
    val headerUrl: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("wiki")
    val wiki: String?
)
