package com.tencent.qqmusiccar.v2.fragment.recommend.item

import com.google.gson.JsonElement
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.model.home.Detail
import kotlin.jvm.JvmStatic

/**
 * Because subtitle is declared in the body, equals, hashCode, copy and toString ignore it; two
 * items differing only in subtitle compare equal.
 */
data class RecommendListItemInfo(
    private var name: String = "加载中...",
    private var pic: String = "",
    private var cPic: String = "",
    private var category: Int = -1,
    private var itemId: String = "0",
    private var songInfo: SongInfo? = null,
    private val reportInfo: JsonElement? = null
) {

    // 副标题; 不参与hashCode计算
    private var subtitle: String? = null

    fun getName(): String {
        return name
    }

    fun getCategory(): Int {
        return category
    }

    fun getSubtitle(): String? {
        return subtitle
    }

    fun getItemId(): String {
        return itemId
    }

    companion object {
        @JvmStatic
        fun fromDetail(detail: Detail): RecommendListItemInfo {
            return RecommendListItemInfo(
                detail.name,
                detail.pic,
                detail.cPic,
                detail.catogary,
                detail.itemId,
                null,
                detail.reportInfo
            )
        }
    }
}
