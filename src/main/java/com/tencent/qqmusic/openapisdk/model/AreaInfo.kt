/*
 * Pairs an integer area id with an optional name, read from the "id" and "name" JSON fields. Each
 * accessor and override first tries SwordProxy when its SwordSwitches.switches6 bit is set.
 * Otherwise it returns the stored value or computes its result from id and name.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * name defaults to an empty string when the caller omits it, but it may still be null when null is
 * passed explicitly.
 */
data class AreaInfo(
    @SerializedName("id")
    private val id: Int,
    @SerializedName("name")
    private val name: String? = ""
) {
    fun getId(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[479].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59836)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return id
    }

    fun getName(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[479].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59837)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return name
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[480].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59842)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "AreaInfo(id=$id, name=$name)"
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[480].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59843)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Starts from id and folds in the name's hash, with a null name counting as 0; for
        // example, id 2 with a null name gives 31 * 2 = 62.
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[480].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 59844)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) return true

        if (other !is AreaInfo) return false

        // Both id and name must match, and a null name equals only another null name.
        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }
}
