/*
 * Holds the like_count number of a reply as a BaseResponse, with value equality, hashing and a
 * text form over that one nullable field. Each of the three overrides first lets SwordProxy answer
 * under its own id when its bit in SwordSwitches.switches4 is set, and otherwise works from the
 * field.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class LikeAIWorkResponse(
    @SerializedName("like_count")
    private val likeCont: Int? = null,
) : BaseResponse() {
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1078].toInt() shr 4 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 42229)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        // Any other class fails here, even another BaseResponse carrying the same like_count.
        if (other !is LikeAIWorkResponse) {
            return false
        }
        if (likeCont != other.likeCont) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1078].toInt() shr 2 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42227)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // A missing count hashes to 0 and a present Int hashes to itself. So like_count 0 and an
        // absent like_count give the same hash, although equals tells them apart.
        return likeCont?.hashCode() ?: 0
    }

    override fun toString(): String {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1077].toInt() shr 7 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42224)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "LikeAIWorkResponse(likeCont=$likeCont)"
    }
}
