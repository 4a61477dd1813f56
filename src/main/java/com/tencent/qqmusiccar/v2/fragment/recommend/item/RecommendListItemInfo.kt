/*
 * Holds one recommend list card: name, covers, category, item id, optional song and report info.
 * Subtitle and icon URL are kept outside the constructor.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import com.google.gson.JsonElement
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.model.home.Detail
import kotlin.jvm.JvmStatic

data class RecommendListItemInfo(
    var name: String = "加载中...",
    var pic: String = "",
    var cPic: String = "",
    var category: Int = -1,
    var itemId: String = "0",
    var songInfo: SongInfo? = null,
    val reportInfo: JsonElement? = null
) {

    // 副标题; 不参与hashCode计算
    var subtitle: String? = null

    // Icon shown over the cover's corner tag; none when null. Not part of hashCode either.
    var iconUrl: String? = null

    companion object {
        @JvmStatic
        fun fromDetail(detail: Detail): RecommendListItemInfo {
            // The song is always null here, and subtitle and iconUrl stay null. As body
            // properties, they are also dropped by copy() and ignored by equals().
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
