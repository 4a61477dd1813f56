/*
 * Holds the text, last radio song, report data, type id, ad id and cover for a personality radio
 * card, each with a default.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import com.google.gson.JsonElement
import com.tencent.qqmusic.openapisdk.model.SongInfo

data class PersonalityRadioItemInfo(
    val title: String = "猜你喜欢",
    val tip: String = "Hi",
    val extra: String = "有兴趣来点音乐吗？",
    val lastRadioSong: SongInfo? = null,
    val reportInfo: JsonElement? = null,
    val typeId: Long = 0L,
    val adId: String = "",
    val cover: String = ""
) {
}
