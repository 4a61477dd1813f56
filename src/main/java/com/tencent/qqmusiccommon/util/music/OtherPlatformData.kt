/*
 * Value holder that pairs a platform type with a string of song keys. equals, hashCode and
 * toString cover both fields, the same way a data class would. Each getter and override first
 * tests a switch bit and, when SwordProxy reports support, returns the proxy's result instead.
 * Because equals, hashCode and toString read the properties through their custom getters, a
 * proxied getter changes what they compare, hash and print.
 */
package com.tencent.qqmusiccommon.util.music

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class OtherPlatformData(platformType: String, songKeyListStr: String) {
    /**
     * The backing field keeps the constructor value unchanged; the getter returns it unless the
     * proxy supplies a value.
     */
    val platformType: String = platformType
        get() {
            if (SwordSwitches.switches1 != null) {
                if (SwordSwitches.switches1!![356].toInt() shr 6 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                        null,
                        this,
                        2855
                    )
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as String
                    }
                }
            }
            return field
        }
    /**
     * The song keys stay one string; nothing here splits or checks its contents.
     */
    val songKeyListStr: String = songKeyListStr
        get() {
            if (SwordSwitches.switches1 != null) {
                if (SwordSwitches.switches1!![356].toInt() shr 7 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                        null,
                        this,
                        2856
                    )
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as String
                    }
                }
            }
            return field
        }

    override operator fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches1 != null) {
            if (SwordSwitches.switches1!![357].toInt() shr 5 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                    other,
                    this,
                    2862
                )
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
        }
        if (this === other) return true
        // Any other type, including null, is unequal.
        if (other !is OtherPlatformData) return false
        // Two instances are equal only when both fields match by String equality; field order
        // matters.
        if (platformType != other.platformType) return false
        if (songKeyListStr != other.songKeyListStr) return false
        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches1 != null) {
            if (SwordSwitches.switches1!![357].toInt() shr 4 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                    null,
                    this,
                    2861
                )
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
        }
        var result = platformType.hashCode()
        // Uses the usual 31-multiplier combine; for example, field hashes 1 and 2 give 31 * 1 + 2
        // = 33. It reads the same two fields as equals, so equal instances hash alike.
        result = 31 * result + songKeyListStr.hashCode()
        return result
    }

    override fun toString(): String {
        if (SwordSwitches.switches1 != null) {
            if (SwordSwitches.switches1!![357].toInt() shr 3 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                    null,
                    this,
                    2860
                )
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
        }
        // Output has the form OtherPlatformData(platformType=…, songKeyListStr=…), built from the
        // getter values.
        return "OtherPlatformData(platformType=" + platformType + ", " +
                "songKeyListStr=" + songKeyListStr + ")"
    }
}
