package com.tencent.qqmusiccar.v3.viewmodel.common

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter

/**
 * Feed 流歌单数据结构。
 * 使用 @JsonAdapter 自定义序列化，对 cover、title、subtitle、reportInfo 字段做编码。
 */
@Keep
@JsonAdapter(FeedSongListDataAdapter::class)
data class FeedSongListData(
    val dissId: Long,
    val cover: String?,
    val title: String?,
    val subtitle: String?,
    val reportInfo: JsonElement? = null
)
