/*
 * Holds one benefit entry read from JSON by Gson, keyed by the serialized names, with an optional
 * nested sound effect description. Every accessor and Object method first reads one bit from a
 * byte of SwordSwitches.switches6. When that bit is set and SwordProxy reports the call as
 * supported, the proxy's result is returned in place of the normal body; otherwise the plain field
 * logic runs. Equality looks at remainTime only by whether it is positive, so two entries that
 * differ just in how much time is left compare equal, and hashCode leaves remainTime out to stay
 * consistent with that. The public getters expose the internal fields, and canTry() combines used
 * with the canTry flag.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class ProfitInfo(
    @SerializedName("type")
    internal val type: Int,
    @SerializedName("status")
    internal val status: Int,
    @SerializedName("remainTime")
    internal val remainTime: Int,
    @SerializedName("used")
    internal val used: Int, // 使用情况，0：未使用，1：已使用
    @SerializedName("canTry")
    internal val canTry: Boolean = true,// 是否可以试用
    @SerializedName("soundEffectType")
    internal val soundEffectType: SoundEffectInfo? = null, // 音效信息
) {

    /**
     * Plain compile-time Int constants; no method in this class reads them.
     */
    companion object {
        // 音质类型
        const val QUALITY_TYPE_EXCELLENT = 1 // 臻品
        const val QUALITY_TYPE_DOLBY = 2 // 杜比
        const val QUALITY_TYPE_GALAXY = 3 // 银河
        const val QUALITY_TYPE_MASTERTAPE = 4 // 臻品母带
        const val QUALITY_TYPE_ACCOM = 5 // 伴奏
        const val MUSIC_THERAPY_TYPE = 7 // 音乐疗法
        const val QUALITY_TYPE_CUSTOM_QUALITY_1 = 14 // 定制音质1
        const val QUALITY_TYPE_DTSX = 15 // dtsx 臻品全景声
        const val MUSIC_VOYAGE = 13 // 心境旅程

        const val SOUND_EFFECT_TYPE = 20 // 音效类型
    }

    /**
     * Nested value held in soundEffectType; its equals takes part in ProfitInfo.equals, which
     * compares this object with !=.
     */
    data class SoundEffectInfo(
        @SerializedName("effectType")
        internal val effectType: Int = 0,// 音效类型
        @SerializedName("effectId")
        internal val effectId: Int = 0 // 音效id
    ) {
        fun getEffectId(): Int {
            val swordProxy = SwordSwitches.switches6
            // Shifting byte 581 right by 3 and masking with 1 tests a single bit; SwordProxy is
            // consulted only when it is set, and only an isSupported result overrides the stored
            // effectId.
            if (swordProxy != null && (swordProxy[581].toInt() shr 3 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 60652)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return effectId
        }

        fun getEffectType(): Int {
            val swordProxy = SwordSwitches.switches6
            if (swordProxy != null && (swordProxy[581].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 60651)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return effectType
        }

        override fun equals(other: Any?): Boolean {
            val swordProxy = SwordSwitches.switches6
            if (swordProxy != null && (swordProxy[582].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(other, this, 60659)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            if (this === other) return true
            if (other !is SoundEffectInfo) return false
            // Both fields must match; checking effectType first is only an early exit.
            if (effectType != other.effectType) return false
            return effectId == other.effectId
        }

        override fun hashCode(): Int {
            val swordProxy = SwordSwitches.switches6
            if (swordProxy != null && (swordProxy[582].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 60658)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            // Combines both fields the same way equals compares them, e.g. effectType 2 and
            // effectId 5 give 2*31+5 = 67.
            return effectType * 31 + effectId
        }

        override fun toString(): String {
            val swordProxy = SwordSwitches.switches6
            if (swordProxy != null && (swordProxy[581].toInt() shr 7 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 60656)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return "SoundEffectInfo(effectType=$effectType, effectId=$effectId)"
        }
    }

    override fun equals(other: Any?): Boolean {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[583].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 60667)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
        }
        // A null or non-ProfitInfo argument fails the safe cast and yields false; there is no
        // identity shortcut, so comparing an object with itself still runs every field check.
        val o = other as? ProfitInfo ?: return false
        if (type != o.type) return false
        // Goes through SoundEffectInfo.equals via !=, which treats two nulls as equal and null
        // against non-null as different.
        if (soundEffectType != o.soundEffectType) return false
        if (status != o.status) return false
        // remainTime only matters when it crosses zero: 30 and 10 compare equal, while 5 and 0 do
        // not.
        if (isReMainStatusChange(remainTime, o.remainTime)) return false
        if (used != o.used) return false
        if (canTry != o.canTry) return false
        return true
    }


    /**
     * Returns true when exactly one of the two values is positive; zero and negative both count as
     * no time left, so -3 against 0 gives false.
     */
    private fun isReMainStatusChange(remainTime: Int, oldRemainTime: Int): Boolean {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[583].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any>(remainTime, oldRemainTime),
                this,
                60668
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return (remainTime > 0 && oldRemainTime <= 0) || (remainTime <= 0 && oldRemainTime > 0)
    }

    /**
     * Public read access to the internal type field, using the same proxy gate as the other
     * accessors, each on its own bit and id.
     */
    fun getType(): Int {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[582].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60660)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return type
    }

    fun getStatus(): Int {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[582].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60661)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return status
    }

    fun getRemainTime(): Int {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[582].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60662)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return remainTime
    }

    fun getUsed(): Int {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[582].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60663)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return used
    }

    fun getCanTry(): Boolean {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[582].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60664)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return canTry
    }

    fun getSoundEffectType(): SoundEffectInfo? {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[583].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60665)
            if (proxyResult.isSupported) {
                return proxyResult.result as SoundEffectInfo?
            }
        }
        return soundEffectType
    }

    // 未使用且允许试用时才可试用
    fun canTry(): Boolean {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[583].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60666)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Unlike getCanTry, which returns the raw flag, this also needs used to be 0: used 1 with
        // canTry true gives false.
        return used == 0 && canTry
    }

    override fun hashCode(): Int {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[583].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60669)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Folds only type, status, used and canTry. remainTime is left out because equals treats
        // different positive values as equal, and leaving soundEffectType out still keeps equal
        // objects on equal hashes. Example: type 1, status 0, used 0, canTry true gives
        // ((1*31+0)*31+0)*31 + 1231 = 31022.
        var result = type
        result = 31 * result + status
        result = 31 * result + used
        result = 31 * result + canTry.hashCode()
        return result
    }

    override fun toString(): String {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[583].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60670)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Omits soundEffectType, so two entries that differ only there print the same.
        return "ProfitInfo(type=$type, status=$status, remainTime=$remainTime, used=$used, canTry=$canTry)"
    }
}
