/*
 * Wraps a single RoleAccess that Gson reads from the JSON key "play", and exposes it through
 * data-class style members. Each member tests one bit of byte 765 of SwordSwitches.switches6. If
 * that bit is set and SwordProxy reports the call as supported, the proxy answers. Otherwise the
 * member uses the private playAccessValue field.
 */
package com.tencent.qqmusic.openapisdk.model.aiaccompany

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PlayAccess(

    @SerializedName("play")
    private var playAccessValue: RoleAccess?
) {
    /**
     * Get uses bit 0 and set uses bit 1 of byte 765; in total this class uses bits 0 to 6 of that
     * one byte.
     */
    var playAccess: RoleAccess?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[765].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 62121)
                if (result.isSupported) {
                    return result.result as RoleAccess?
                }
            }
            return playAccessValue
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            // The proxy is called only when bit 1 is set; a supported answer skips the assignment.
            if (switches6 != null && (switches6[765].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 62122).isSupported) {
                return
            }
            playAccessValue = value
        }

    /**
     * Lets callers write val (access) = p; it reads the backing field and uses its own bit 2.
     */
    operator fun component1(): RoleAccess? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[765].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62123)
            if (result.isSupported) {
                return result.result as RoleAccess?
            }
        }
        return playAccessValue
    }

    /**
     * With one argument, copy passes it straight to proxyOneArg rather than wrapping it in an
     * array, as the multi-field classes do; the default is the stored field.
     */
    fun copy(playAccess: RoleAccess? = this.playAccessValue): PlayAccess {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[765].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(playAccess, this, 62124)
            if (result.isSupported) {
                return result.result as PlayAccess
            }
        }
        return PlayAccess(playAccess)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[765].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 62127)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        if (this === other) return true
        if (other !is PlayAccess) return false
        // Delegates to RoleAccess equality; two instances holding null are equal.
        if (playAccessValue != other.playAccessValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[765].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62126)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        // A null field hashes to 0, so any two instances with null fields agree with equals.
        return playAccessValue?.hashCode() ?: 0
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[765].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62125)
            if (result.isSupported) {
                return result.result as String
            }
        }

        // Prints the stored field, not the proxied getter value.
        return "PlayAccess(playAccess=$playAccessValue)"
    }
}
