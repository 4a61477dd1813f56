/*
 * Gson response model that reads the JSON key moudleLists, the same key
 * RecommendListApiCategoryResp uses, into a nullable list of AlbumGroup. The list is private, so
 * getMoudleLists is its only public getter. Like every other method here, it may return a proxy
 * result when its switch bit in entries 1097–1098 of SwordSwitches.switches6 is set.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class RecommendListApiResp(

    @SerializedName("moudleLists")
    private val moudleLists: List<AlbumGroup>?
) : BaseResponse() {
    fun getMoudleLists(): List<AlbumGroup>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1097].toInt() shr 6 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64783)
            // Because of type erasure, this cast checks only that the proxy result is a List or
            // null, not the type of its elements.
            if (swordProxy.isSupported) return swordProxy.result as List<AlbumGroup>?
        }

        return moudleLists
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1098].toInt() shr 6 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 64791)
            if (swordProxy.isSupported) return swordProxy.result as Boolean
        }

        if (this === other) return true
        if (other !is RecommendListApiResp) return false

        if (moudleLists != other.moudleLists) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1098].toInt() shr 5 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64790)
            if (swordProxy.isSupported) return swordProxy.result as Int
        }

        // A null list gives hash 0, which matches equals treating two null lists as equal.
        return moudleLists.hashCode()
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1098].toInt() shr 2 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64787)
            if (swordProxy.isSupported) return swordProxy.result as String
        }

        return "RecommendListApiResp(moudleLists=$moudleLists)"
    }
}
