/*
 * Holds one banner entry that Gson reads from the JSON keys named in the annotations, plus three
 * mutable fields that are set after parsing.
 */
package com.tencent.qqmusiccar.v2.model.config

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class BannerInfo(
    @SerializedName("catogary") val catogary: Int = 0,
    @SerializedName("delayTimes") val delayTimes: Int = 0,
    @SerializedName("itemId") val itemId: String = "",
    @SerializedName("jumpUrl") val jumpUrl: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("pageID") val pageID: Int = 0,
    @SerializedName("pic") val pic: String = "",
    @SerializedName("tagName") val tagName: String = ""
) {

    /**
     * Declared in the body, so this field and the two below are left out of copy, toString and the
     * generated hashCode.
     */
    var reportInfo: JsonElement? = null

    var dialogControlConfig: DialogControlConfig? = null

    var uniqueKey: String? = null


    /**
     * Compares only the eight constructor fields, so banners differing only in body fields are
     * equal, consistent with the generated hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerInfo) return false

        if (catogary != other.catogary) return false
        if (delayTimes != other.delayTimes) return false
        if (itemId != other.itemId) return false
        if (jumpUrl != other.jumpUrl) return false
        if (name != other.name) return false
        if (pageID != other.pageID) return false
        if (pic != other.pic) return false
        if (tagName != other.tagName) return false

        return true
    }
}
