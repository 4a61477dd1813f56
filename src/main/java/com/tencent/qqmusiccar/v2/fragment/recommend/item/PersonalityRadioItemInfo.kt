package com.tencent.qqmusiccar.v2.fragment.recommend.item

import com.google.gson.JsonElement
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * Defaults let a card be shown before any radio data arrives; lastRadioSong and reportInfo stay
 * null until supplied.
 */
data class PersonalityRadioItemInfo(
    private val title: String = "猜你喜欢",
    private val tip: String = "Hi",
    private val extra: String = "有兴趣来点音乐吗？",
    private val lastRadioSong: SongInfo? = null,
    private val reportInfo: JsonElement? = null
) {
    fun getTitle(): String {
        return title
    }
    fun getTip(): String {
        return tip
    }
    fun getExtra(): String {
        return extra
    }
    fun getLastRadioSong(): SongInfo? {
        return lastRadioSong
    }
    fun getReportInfo(): JsonElement? {
        return reportInfo
    }
}
