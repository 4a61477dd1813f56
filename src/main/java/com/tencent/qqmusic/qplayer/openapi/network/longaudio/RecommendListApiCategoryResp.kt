/*
 * Gson response model that reads the JSON key moudleLists into a nullable list of Category. Every
 * method checks one bit of SwordSwitches.switches6, in entries 1096 and 1097 here. When that bit
 * is set and the proxy reports isSupported, the method returns the proxy's result instead of
 * running the code below the check.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class RecommendListApiCategoryResp(

    @SerializedName("moudleLists")
    internal val moudleLists: List<Category>?
) : BaseResponse() {
    fun getMoudleLists(): List<Category>? {
        val switches6 = SwordSwitches.switches6
        // shr 2 and 1 reads bit 2 of entry 1096; for example, a value of 4 (binary 100) gives 1
        // and routes the call through the proxy.
        if (switches6 != null && (switches6[1096].toInt() shr 2 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64771)
            if (swordProxy.isSupported) return swordProxy.result as List<Category>?
        }

        return moudleLists
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1097].toInt() shr 5 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 64782)
            if (swordProxy.isSupported) return swordProxy.result as Boolean
        }

        if (this === other) return true
        if (other !is RecommendListApiCategoryResp) return false

        // Two instances whose lists are both null are equal, because != on nullable references
        // treats null against null as equal.
        if (moudleLists != other.moudleLists) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1097].toInt() shr 3 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64780)
            if (swordProxy.isSupported) return swordProxy.result as Int
        }

        // A null list hashes to 0 through Kotlin's nullable hashCode extension, which keeps it
        // consistent with equals.
        return moudleLists.hashCode()
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1096].toInt() shr 5 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64774)
            if (swordProxy.isSupported) return swordProxy.result as String
        }

        return "RecommendListApiCategoryResp(moudleLists=$moudleLists)"
    }
}
