/*
 * Holds five optional string lists that Gson reads from the icon-related JSON keys, kept in
 * private fields and exposed through read-only getters. Because every constructor parameter has a
 * default, Kotlin also generates a no-argument constructor that uses those defaults. The green and
 * super VIP lists default to empty, and the three sound-quality lists default to a single
 * "super_vip_icon" entry. Every getter, equals, hashCode and toString first tests one bit of
 * SwordSwitches.switches1 and, when that bit is set and SwordProxy reports the call as supported,
 * returns the proxy's result instead. Otherwise equals, hashCode and toString work directly on the
 * private fields.
 */
package com.tencent.qqmusic.business.user.vipicon

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The fields are nullable, so a config can hold null lists, and callers of the getters must handle
 * null as well as empty.
 */
class CarProfitConfig(
    @SerializedName("green_icon")
    private val greenIconField: List<String>? = emptyList(),
    @SerializedName("super_vip_icon")
    private val superVipIconField: List<String>? = emptyList(),
    @SerializedName("dolby_sound_icon")
    private val dolbyIconTypeField: List<String>? = listOf("super_vip_icon"),
    @SerializedName("hires_sound_icon")
    private val hiresIconTypeField: List<String>? = listOf("super_vip_icon"),
    @SerializedName("sq_sound_icon")
    private val sqIconTypeField: List<String>? = listOf("super_vip_icon"),
) {
    /**
     * Returns greenIconField unchanged unless bit 4 of switches1[183] is set and the proxy
     * supplies a result.
     */
    val greenIcon: List<String>?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[183].toInt() shr 4 and 1) > 0) {
                var swordProxy: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 1469)
                if (swordProxy.isSupported) {
                    return swordProxy.result as List<String>?
                }
            }
            return this.greenIconField
        }

    val superVipIcon: List<String>?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[183].toInt() shr 5 and 1) > 0) {
                var swordProxy: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 1470)
                if (swordProxy.isSupported) {
                    return swordProxy.result as List<String>?
                }
            }
            return this.superVipIconField
        }

    /**
     * The three sound-quality getters use bits 6 and 7 of switches1[183] and bit 0 of
     * switches1[184] for their proxy check.
     */
    val dolbyIconType: List<String>?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[183].toInt() shr 6 and 1) > 0) {
                var swordProxy: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 1471)
                if (swordProxy.isSupported) {
                    return swordProxy.result as List<String>?
                }
            }
            return this.dolbyIconTypeField
        }

    val hiresIconType: List<String>?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[183].toInt() shr 7 and 1) > 0) {
                var swordProxy: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 1472)
                if (swordProxy.isSupported) {
                    return swordProxy.result as List<String>?
                }
            }
            return this.hiresIconTypeField
        }

    val sqIconType: List<String>?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[184].toInt() and 1) > 0) {
                var swordProxy: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 1473)
                if (swordProxy.isSupported) {
                    return swordProxy.result as List<String>?
                }
            }
            return this.sqIconTypeField
        }

    /**
     * Compares the backing fields directly; list equality is by content and order, and two null
     * fields count as equal.
     */
    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[185].toInt() shr 1 and 1) > 0) {
            var swordProxy: SwordProxyResult =
                SwordProxy.proxyOneArg(other, this, 1482)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is CarProfitConfig) {
            return false
        }
        if (this.greenIconField != other.greenIconField) {
            return false
        }
        if (this.superVipIconField != other.superVipIconField) {
            return false
        }
        if (this.dolbyIconTypeField != other.dolbyIconTypeField) {
            return false
        }
        if (this.hiresIconTypeField != other.hiresIconTypeField) {
            return false
        }
        return this.sqIconTypeField == other.sqIconTypeField
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[185].toInt() and 1) > 0) {
            var swordProxy: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 1481)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        var hashCode: Int = this.greenIconField?.hashCode() ?: 0
        // i keeps the green list's hash times 31 before hashCode is overwritten by the super VIP
        // hash, so this line must stay ahead of that reassignment.
        val i: Int = hashCode * 31
        if (this.superVipIconField != null) {
            hashCode = this.superVipIconField.hashCode()
        } else {
            hashCode = 0
        }
        // Each later step multiplies the running value by 31 and adds the next field's hash, with
        // a null list counting as 0. With five empty lists (hash 1 each), the values run 1, 992,
        // 30784 and end at 954305.
        hashCode = (i + hashCode) * 31
        hashCode += if (this.dolbyIconTypeField != null) this.dolbyIconTypeField.hashCode() else 0
        hashCode = hashCode * 31
        hashCode += if (this.hiresIconTypeField != null) this.hiresIconTypeField.hashCode() else 0
        return (hashCode * 31) + (if (this.sqIconTypeField != null) this.sqIconTypeField.hashCode() else 0)
    }

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[184].toInt() shr 7 and 1) > 0) {
            var swordProxy: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 1480)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // Labels each value with the getter name rather than the field name, but reads the fields
        // directly, so no proxy call is made from here.
        return "CarProfitConfig(greenIcon=" + this.greenIconField + ", superVipIcon=" + this.superVipIconField + ", dolbyIconType=" + this.dolbyIconTypeField + ", hiresIconType=" + this.hiresIconTypeField + ", sqIconType=" + this.sqIconTypeField + ")"
    }
}
