package com.tencent.qqmusiccar.v2.fragment.recommend.item

import com.google.gson.JsonElement
import com.tencent.qqmusiccar.v2.model.home.Detail

/**
 * Defaults form a placeholder entry; category is stored but has no getter here.
 */
data class RankingListItemInfo(
    var name: String = "加载中...",
    var pic: String = "",
    var category: Int = -1,
    var itemId: String = "0",
    var tipdata: String = "", // 提示信息
    val reportInfo: JsonElement? = null
) {
    companion object {
        /**
         * Builds a ranking entry from a home-page Detail: its name, pic, category, itemId, tip text
         * and report info.
         */
        @JvmStatic
        fun parse(detail: Detail): RankingListItemInfo {
            return RankingListItemInfo(
                detail.name,
                detail.pic,
                detail.catogary,
                detail.itemId,
                detail.tipdata,
                detail.reportInfo
            )
        }
    }
}
