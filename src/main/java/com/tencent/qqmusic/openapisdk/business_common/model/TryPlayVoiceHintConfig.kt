/*
 * Holds a Gson-mapped configuration of four nullable values, read from the keys blockTime,
 * playNum, blockInfo and playTime, and exposes them through getters, componentN operators, copy,
 * equals, hashCode and toString. Each of these members first tests one bit of
 * SwordSwitches.switches5. When that bit is set, the call goes to SwordProxy with a fixed id, and
 * the proxy's result is returned if isSupported; otherwise the raw field is used. equals,
 * hashCode, toString and the defaults of copy read the raw fields directly, so a proxied getter
 * does not change how two instances compare.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The constructor parameters are private, so outside code reaches the values only through the
 * gated members below. Gson fills them by their SerializedName keys, and a key missing from the
 * JSON leaves its field null.
 */
@Keep
class TryPlayVoiceHintConfig(
    @SerializedName("blockTime")
    private val rawInterval: Int? = null,
    @SerializedName("playNum")
    private val rawCountPerDay: Int? = null, // 用户触发最大次数
    @SerializedName("blockInfo")
    private val rawVoiceList: List<TryBlockVoiceInfo>? = null,
    @SerializedName("playTime")
    private val rawStartPlayThresholdCount: Int? = null,
) : Config() {
    /**
     * The proxy is used only when bit 6 of switches5 entry 443 is 1. For example, an entry of 0x40
     * gives (0x40 shr 6) and 1 = 1, so the proxy is used. A null switches5, a null entry (taken as
     * 0) or 0x3F all give 0, and rawInterval is returned unchanged.
     */
    val interval: Int?
        get() = if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(443)?.toInt()
                ?: 0) shr 6 and 0x1) <= 0
        ) {
            rawInterval
        } else {
            val result = SwordProxy.proxyOneArg(null, this, 48351)
            // If the proxy declines, the raw value is still returned, so the caller sees the same
            // result as with the switch off.
            if (result.isSupported) {
                result.result as Int?
            } else {
                rawInterval
            }
        }

    val countPerDay: Int?
        get() = if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(443)?.toInt()
                ?: 0) shr 7 and 0x1) <= 0
        ) {
            rawCountPerDay
        } else {
            val result = SwordProxy.proxyOneArg(null, this, 48352)
            if (result.isSupported) {
                result.result as Int?
            } else {
                rawCountPerDay
            }
        }

    /**
     * Bit 0 of entry 444 gates this getter. The proxy result is an unchecked cast to
     * List<TryBlockVoiceInfo>?, so a list holding other element types fails only later, when an
     * element is read.
     */
    val voiceList: List<TryBlockVoiceInfo>?
        get() = if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(
                444
            )?.toInt() ?: 0) and 0x1) <= 0
        ) {
            rawVoiceList
        } else {
            val result = SwordProxy.proxyOneArg(null, this, 48353)
            if (result.isSupported) {
                result.result as List<TryBlockVoiceInfo>?
            } else {
                rawVoiceList
            }
        }

    val startPlayThresholdCount: Int?
        get() = if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(
                444
            )?.toInt() ?: 0) shr 1 and 0x1) <= 0
        ) {
            rawStartPlayThresholdCount
        } else {
            val result = SwordProxy.proxyOneArg(null, this, 48354)
            if (result.isSupported) {
                result.result as Int?
            } else {
                rawStartPlayThresholdCount
            }
        }

    /**
     * The componentN operators let callers destructure an instance as (interval, countPerDay,
     * voiceList, startPlayThresholdCount), in constructor order. They use their own bits (2 to 5
     * of entry 444), separate from the getters' bits, so a getter and its matching component can
     * return different values when only one of the two bits is set.
     */
    operator fun component1(): Int? {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(444)?.toInt()
                ?: 0) shr 2 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48355)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        return rawInterval
    }

    operator fun component2(): Int? {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(444)?.toInt()
                ?: 0) shr 3 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48356)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        return rawCountPerDay
    }

    operator fun component3(): List<TryBlockVoiceInfo>? {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(444)?.toInt()
                ?: 0) shr 4 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48357)
            if (result.isSupported) {
                return result.result as List<TryBlockVoiceInfo>?
            }
        }
        return rawVoiceList
    }

    operator fun component4(): Int? {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(444)?.toInt()
                ?: 0) shr 5 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48358)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        return rawStartPlayThresholdCount
    }

    /**
     * Defaults come from the raw fields, not the getters, so an argument left out keeps the
     * deserialized value even while its getter is proxied. The result is a new instance unless the
     * proxy supplies one.
     */
    fun copy(
        interval: Int? = rawInterval,
        countPerDay: Int? = rawCountPerDay,
        voiceList: List<TryBlockVoiceInfo>? = rawVoiceList,
        startPlayThresholdCount: Int? = rawStartPlayThresholdCount
    ): TryPlayVoiceHintConfig {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(444)?.toInt()
                ?: 0) shr 6 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(interval, countPerDay, voiceList, startPlayThresholdCount), this, 48359
            )
            if (result.isSupported) {
                return result.result as TryPlayVoiceHintConfig
            }
        }
        return TryPlayVoiceHintConfig(interval, countPerDay, voiceList, startPlayThresholdCount)
    }

    /**
     * Compares the four raw fields in constructor order and returns false at the first mismatch.
     * The voice lists are compared with List equality, so equal elements in the same order match.
     */
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(445)?.toInt()
                ?: 0) shr 6 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(other, this, 48367)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is TryPlayVoiceHintConfig) return false
        if (rawInterval != other.rawInterval) return false
        if (rawCountPerDay != other.rawCountPerDay) return false
        if (rawVoiceList != other.rawVoiceList) return false
        if (rawStartPlayThresholdCount != other.rawStartPlayThresholdCount) return false
        return true
    }

    /**
     * Combines the raw fields with the 31-multiplier scheme, with null counted as 0. For example,
     * interval 5 with every other field null gives ((5*31+0)*31+0)*31+0 = 148955, and an equal
     * instance gives the same value.
     */
    override fun hashCode(): Int {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(445)?.toInt()
                ?: 0) shr 5 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48366)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        var result = rawInterval?.hashCode() ?: 0
        result = 31 * result + (rawCountPerDay?.hashCode() ?: 0)
        result = 31 * result + (rawVoiceList?.hashCode() ?: 0)
        result = 31 * result + (rawStartPlayThresholdCount?.hashCode() ?: 0)
        return result
    }

    /**
     * The gate here is inverted: the method returns early when bit 7 of entry 444 is 0, and it
     * prints the raw fields under their public names.
     */
    override fun toString(): String {
        if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(444)?.toInt()
                ?: 0) shr 7 and 0x1) <= 0
        ) {
            return "TryPlayVoiceHintConfig(interval=$rawInterval, countPerDay=$rawCountPerDay, voiceList=$rawVoiceList, startPlayThresholdCount=$rawStartPlayThresholdCount)"
        }
        val result = SwordProxy.proxyOneArg(null, this, 48360)
        return if (result.isSupported) {
            result.result as String
        } else {
            "TryPlayVoiceHintConfig(interval=$rawInterval, countPerDay=$rawCountPerDay, voiceList=$rawVoiceList, startPlayThresholdCount=$rawStartPlayThresholdCount)"
        }
    }
}
