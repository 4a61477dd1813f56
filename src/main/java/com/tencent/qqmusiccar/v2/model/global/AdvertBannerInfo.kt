/*
 * Carries one advertising banner decoded by Gson, each property bound to the JSON key in its
 * @SerializedName, so category reads the catogary key. Every property has a default, so the class
 * gets a no-argument constructor: absent strings stay empty and category stays 0. The overridden
 * toString, hashCode and equals all cover the same six properties.
 */
package com.tencent.qqmusiccar.v2.model.global

import com.google.gson.annotations.SerializedName

data class AdvertBannerInfo(
    @SerializedName("pic")
    val pic: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("buttonText")
    val buttonText: String = "",
    @SerializedName("jumpUrl")
    val jumpUrl: String = "",
    // The server spells this key "catogary"
    @SerializedName("catogary")
    val category: Int = 0,
    @SerializedName("itemId")
    val itemId: String = ""
) {

    override fun toString(): String {
        return "AdvertBannerInfo(pic=$pic, content=$content, buttonText=$buttonText, jumpUrl=$jumpUrl, category=$category, itemId=$itemId)"
    }

    /**
     * Folds the six properties with multiplier 31 in declaration order, adding category as its raw
     * Int. It covers the same fields as equals, so equal banners hash alike.
     */
    override fun hashCode(): Int {
        var result = pic.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + buttonText.hashCode()
        result = 31 * result + jumpUrl.hashCode()
        result = 31 * result + category
        result = 31 * result + itemId.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdvertBannerInfo) return false

        if (this.pic != other.pic) return false
        if (this.content != other.content) return false
        if (this.buttonText != other.buttonText) return false
        if (this.jumpUrl != other.jumpUrl) return false
        if (this.category != other.category) return false
        if (this.itemId != other.itemId) return false

        return true
    }
}
