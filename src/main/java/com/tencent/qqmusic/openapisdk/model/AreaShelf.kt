/*
 * Builds AreaShelf values from Gson JSON. parseFromRespJsonObj unwraps the "shelf" object and
 * passes it to parseFromJsonObj, which reads id, type, title, the optional "more" jump info and
 * each "items" element. Both parsers ignore the receiver's fields, return a new object, and return
 * null for null or empty input.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 区域货架
 */
data class AreaShelf(
    @SerializedName("id") val shelfId: Int,
    @SerializedName("type") val shelfType: Int,
    @SerializedName("items") val shelfItems: List<AreaShelfItem>, // 货架内容
    @SerializedName("title") val shelfTitle: String,
    @SerializedName("more") val jumpInfo: JumpInfo? = null // 跳转信息
) {

    /**
     * 解析JSONObject
     * @param json
     */
    fun parseFromJsonObj(json: JsonObject?): AreaShelf? {
        json ?: return null
        if (json.size() == 0) {
            return null
        }
        val id = safeGet(json, "id").safeAsString().toInt()
        // String values are converted with toInt, so a non-numeric id or type throws
        // NumberFormatException instead of returning null.
        val type = safeGet(json, "type").safeAsString().toInt()
        var shelfItems = safeGet(json, "items").safeAsJsonArray()
        val items = emptyList<AreaShelfItem>().toMutableList()
        shelfItems.forEach {
            val item = AreaShelfItem(null, null, null)
            // The shelf type is passed to each item's parser, and items it rejects with null are
            // dropped, so the list can be shorter than the array.
            val shelfItem = item.parseFromJsonObj(it.safeAsJsonObject(), type)
            if (shelfItem != null) {
                items.add(shelfItem)
            }
        }
        val title = safeGet(json, "title").safeAsString()
        // If "more" is present, its object is turned back into a JSON string for JumpInfo's
        // parser; otherwise jumpInfo stays null.
        val jumpInfo = if (json.has("more")) JumpInfo().parseFromJson(json.get("more").safeAsJsonObject().toString()) else null
        return AreaShelf(id, type, items, title, jumpInfo)
    }

    fun parseFromRespJsonObj(json: JsonObject?): AreaShelf? {
        json ?: return null
        if (json.size() == 0) {
            return null
        }
        var shelfObj = safeGet(json, "shelf").safeAsJsonObject()
        return parseFromJsonObj(shelfObj)
    }
}
