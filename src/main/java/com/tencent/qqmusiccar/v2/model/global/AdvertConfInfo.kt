/*
 * Describes one advert's configuration as decoded by Gson: a name, an open switch that defaults to
 * true, text content, a nested AdvertBannerInfo and a setTime. The setTime default calls
 * AdConfig.getTimeoutMillis() each time the default is used. toString, hashCode and equals cover
 * all five properties, and info is handled through AdvertBannerInfo's own overrides.
 */
package com.tencent.qqmusiccar.v2.model.global

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.ad.ams.AdConfig

data class AdvertConfInfo(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("open")
    val open: Boolean = true,
    @SerializedName("content")
    val content: String = "",
    @SerializedName("info")
    val info: AdvertBannerInfo = AdvertBannerInfo(),
    @SerializedName("setTime")
    val setTime: Long = AdConfig.getTimeoutMillis()

) {

    override fun toString(): String {
        return "AdvertConfInfo(name=$name, open=$open, content=$content, info=$info, setTime=$setTime)"
    }

    /**
     * Uses the same 31-multiplier fold as AdvertBannerInfo and takes the nested banner's own
     * hashCode, so configs with equal banners hash alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + open.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + info.hashCode()
        result = 31 * result + setTime.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdvertConfInfo) return false

        if (this.name != other.name) return false
        if (this.open != other.open) return false
        if (this.content != other.content) return false
        if (this.info != other.info) return false
        if (this.setTime != other.setTime) return false

        return true
    }
}
