package com.tencent.qqmusiccar.v2.fragment.recommend.item

import com.google.gson.JsonElement

/**
 * Defaults form a placeholder entry; category is stored but has no getter here.
 */
data class RankingListItemInfo(
    private var name: String = "加载中...",
    private var pic: String = "",
    private var category: Int = -1,
    private var itemId: String = "0",
    private var tipdata: String = "", // 提示信息
    private val reportInfo: JsonElement? = null
) {

    fun getName(): String {
        return name
    }

    fun getPic(): String {
        return pic
    }

    fun getItemId(): String {
        return itemId
    }

    fun getTipdata(): String {
        return tipdata
    }

    fun getReportInfo(): JsonElement? {
        return reportInfo
    }

    companion object
}
