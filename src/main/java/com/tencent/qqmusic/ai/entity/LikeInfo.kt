/*
 * Holds two nullable integers read from the like_count and bliked keys and gives them value
 * equality, hashing and a text form. Every override first consults SwordProxy under its own id
 * when its bit in SwordSwitches.switches4 is set, and otherwise uses the two fields.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class LikeInfo(
    @SerializedName("like_count")
    private val likeCount: Int? = null,
    @SerializedName("bliked")
    private val bliked: Int? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1080].toInt() shr 1 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 42242)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        // An instance of any other class, even one with matching like_count and bliked values,
        // fails this check.
        if (other !is LikeInfo) {
            return false
        }
        if (likeCount != other.likeCount) {
            return false
        }
        if (bliked != other.bliked) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1080].toInt() and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42241)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // likeCount = 3 and bliked = 1 give 31 * 3 + 1 = 94. A null field counts as 0, so two
        // nulls give 0, and likeCount null with bliked 1 gives 1.
        var result = likeCount?.hashCode() ?: 0
        return 31 * result + (bliked?.hashCode() ?: 0)
    }

    override fun toString(): String {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4[1079].toInt() shr 2 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42235)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // Shows null fields literally as null, so an absent key and its value are printed the same
        // way the JSON left them.
        return "LikeInfo(likeCount=$likeCount, bliked=$bliked)"
    }
}
