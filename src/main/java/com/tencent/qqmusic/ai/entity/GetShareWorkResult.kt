/*
 * Carries the share_url value of a share-work response on top of BaseResponse. equals, hashCode
 * and toString each run the Sword switch guard first, then work on shareUrl alone.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * shareUrl is a private var, so only code inside this class can read or change it.
 */
class GetShareWorkResult(@SerializedName("share_url") private var shareUrl: String = "") : BaseResponse() {
    override fun equals(other: Any?): Boolean {
        // Each member lets a Sword patch supply the result when its switch bit is set.
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1060].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 42088)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is GetShareWorkResult) return false

        // Equality rests on shareUrl only, compared by string content, with BaseResponse state
        // ignored. hashCode uses the same single field, so equal objects hash alike.
        if (shareUrl != other.shareUrl) return false

        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1060].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42087)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return shareUrl.hashCode()
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1060].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42085)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "GetShareWorkResult(shareUrl=$shareUrl)"
    }
}
