/*
 * Describes one picture-song style read by Gson from the keys id, name, title and icon_url, all
 * nullable and null by default. Its equals, hashCode and toString replace the generated data-class
 * versions. Each may return SwordProxy's result when its SwordSwitches.switches4 bit is set and
 * the proxy reports support, and otherwise uses all four properties.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Keep tells the code shrinker to retain this class, so reflective Gson binding still finds it.
 */
@Keep
data class PicSongStyle(

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("icon_url")
    val iconUrl: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![1117].toInt() shr 4 and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 42541)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }

        if (this === other) return true

        // The class is final, so only PicSongStyle instances can pass this check.
        if (other !is PicSongStyle) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (title != other.title) return false
        if (iconUrl != other.iconUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // This reads bit 0 of the same entry whose bit 4 guards equals.
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![1117].toInt() and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42537)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }

        // Each null contributes 0. For example, id 3 with all strings null gives 3, 93, 2883 and
        // then 89373.
        var result = id ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![1115].toInt() shr 6 and 1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42527)
            if (proxyResult.isSupported) return proxyResult.result as String
        }

        // Null properties print as the text null.
        return "PicSongStyle(id=$id, name=$name, title=$title, iconUrl=$iconUrl)"
    }
}
