/*
 * Value holder for six nullable device identifiers, with equality, hashing and text built over all
 * six. The fields are private and start as null, and nothing in this class assigns them. With all
 * six null, any two instances are equal and hashCode returns 0. As elsewhere, each method first
 * offers the call to SwordProxy when its switch bit is set.
 */
package com.lordaren.cyclone.builder

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class DeviceInfo {
    private var model: String? = null
    private var androidid: String? = null
    private var uuid: String? = null
    private var imei: String? = null
    private var mcc: String? = null
    private var mnc: String? = null

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[377].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                other,
                this,
                59022
            )
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        if (this === other) return true
        if (other !is DeviceInfo) return false

        // Kotlin's != on nullable strings treats two nulls as equal, so a field missing on both
        // sides does not make the objects unequal.
        if (model != other.model) return false
        if (androidid != other.androidid) return false
        if (uuid != other.uuid) return false
        if (imei != other.imei) return false
        if (mcc != other.mcc) return false
        if (mnc != other.mnc) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[377].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null, this,
                59018
            )
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        // Null fields contribute 0, and the arithmetic wraps on overflow. For example, model "a"
        // (hash 97) with the rest null gives 97*31^5 = 2777027647, which wraps to -1517939649.
        var result = model?.hashCode() ?: 0
        result = 31 * result + (androidid?.hashCode() ?: 0)
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + (imei?.hashCode() ?: 0)
        result = 31 * result + (mcc?.hashCode() ?: 0)
        result = 31 * result + (mnc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[376].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null, this,
                59016
            )
            if (result.isSupported) {
                return (result.result as String)
            }
        }
        // Prints every identifier, with a null shown as the text null.
        return "DeviceInfo(model=$model, androidid=$androidid, uuid=$uuid, imei=$imei, mcc=$mcc, mnc=$mnc)"
    }
}
