/*
 * Holds one song-switch animation entry (type, name, description and config string), filled by
 * Gson from the JSON keys type, name, desc and config. It is read through getters and
 * data-class-style componentN, copy, toString, hashCode and equals members. Each member first
 * reads the shared SwordSwitches.switches6 byte array. When that array is non-null and the
 * member's own bit is set, the call goes to SwordProxy with a fixed id, and a result whose
 * isSupported is true is returned instead of the local code. Otherwise each member reads only the
 * private raw fields, so no member relies on another and no call order is needed.
 */
package com.tencent.qqmusic.openapisdk.model.player

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 切歌动画资源配置
 */
@Keep
class PlayerTransitionItem(
    @SerializedName("type") private val rawType: Int,
    @SerializedName("name") private val rawName: String,
    @SerializedName("desc") private val rawDesc: String,
    @SerializedName("config") private val rawConfig: String,
) {
    /** 动画类型 */
    val type: Int
        get() {
            // Bit 0 of byte 793 gates this getter; toInt() widens the byte, so a byte of 0x05
            // gives 5 and 1 = 1 and the proxy is asked first.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[793].toInt() and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62345)
                if (proxy.isSupported) {
                    return proxy.result as Int
                }
            }
            return rawType
        }

    /** 动画名 */
    val name: String
        get() {
            val switches6 = SwordSwitches.switches6
            // Bit 1 of the same byte: 0x06 gives 6 shr 1 = 3, and 3 and 1 = 1, so this call is
            // proxied while bit 0 is also set.
            if (switches6 != null && ((switches6[793].toInt() shr 1) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62346)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return rawName
        }

    /** 描述 */
    val desc: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[793].toInt() shr 2) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62347)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return rawDesc
        }

    /** 动画资源配置 */
    val config: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[793].toInt() shr 3) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62348)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return rawConfig
        }

    /**
     * Destructuring reads the raw field directly rather than through the type getter, so a proxied
     * getter does not change what val (t, n, d, c) = item yields.
     */
    operator fun component1(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[793].toInt() shr 4) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62349)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return rawType
    }

    operator fun component2(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[793].toInt() shr 5) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62350)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return rawName
    }

    operator fun component3(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[793].toInt() shr 6) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62351)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return rawDesc
    }

    operator fun component4(): String {
        val switches6 = SwordSwitches.switches6
        // Bit 7 is the byte's sign bit; -128 widens to 0xFFFFFF80, and shr 7 then and 1 still
        // gives 1.
        if (switches6 != null && ((switches6[793].toInt() shr 7) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62352)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return rawConfig
    }

    /**
     * Defaults are the raw fields, not the getters, so the local path of copy() with no arguments
     * reproduces the stored values; the proxy receives the already resolved arguments.
     */
    fun copy(
        type: Int = rawType,
        name: String = rawName,
        desc: String = rawDesc,
        config: String = rawConfig,
    ): PlayerTransitionItem {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[794].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, name, desc, config), this, 62353)
            if (proxy.isSupported) {
                return proxy.result as PlayerTransitionItem
            }
        }
        return PlayerTransitionItem(type, name, desc, config)
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[794].toInt() shr 1) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62354)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return "PlayerTransitionItem(type=$rawType, name=$rawName, desc=$rawDesc, config=$rawConfig)"
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[794].toInt() shr 3) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62356)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Mixes the four raw fields with multiplier 31 in the order equals compares them; for
        // rawType 2 and name hash n the second step gives 62 + n, and Int overflow wraps.
        var result = rawType
        result = 31 * result + rawName.hashCode()
        result = 31 * result + rawDesc.hashCode()
        result = 31 * result + rawConfig.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[794].toInt() shr 5) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(other, this, 62358)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // A null or foreign object returns false before any field of other is read.
        if (this === other) return true
        if (other !is PlayerTransitionItem) return false

        // Equal exactly when all four stored values match, the same fields hashCode uses, so equal
        // items hash alike.
        if (rawType != other.rawType) return false
        if (rawName != other.rawName) return false
        if (rawDesc != other.rawDesc) return false
        if (rawConfig != other.rawConfig) return false

        return true
    }
}
