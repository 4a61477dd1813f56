package com.tencent.qqmusiccar.v2.fragment.musichall

import com.tencent.qqmusiccar.v2.model.musichall.TagTypeEnum

/**
 * All defaults give a categories entry with an empty title and zero ids.
 */
data class MusicHallTabData(
    val musicHallTabType: MusicHallTabViewType = MusicHallTabViewType.CATEGORIES,
    val title: String = "",
    val id : Int = 0,
    val type : Int = TagTypeEnum.CategoryTag.type,
    val subId : Int = 0
)
