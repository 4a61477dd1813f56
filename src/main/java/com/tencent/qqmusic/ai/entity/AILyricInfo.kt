package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * AI 歌词信息
 *
 * @property lyricList 歌词内容
 * @property lyricMid 歌词ID
 * @property lyricLinesCount 歌词行数
 */
@Keep
data class AILyricInfo(

    @SerializedName("lines")
    val lyricList: List<AILyricLine>? = null,
    @SerializedName("lyrics_mid")
    val lyricMid: String? = null,
    @SerializedName("num_lines")
    val lyricLinesCount: Int? = null

)
