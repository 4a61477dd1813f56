package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

/**
 * 语音搜索的一个槽位，如 ("singer", "某歌手")；type 为槽位的附加类型，没有时为0
 */
data class MusicSkillSlotItem(
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("type")
    val type: Int = 0,
)
