/*
 * Holds one speak instruction, made of a type number and its text, which Gson fills from the JSON
 * keys "speak_type" and "text". It has hand-written getters, destructuring, copy, equality,
 * hashing and toString. Each member first tests a bit of SwordSwitches.switches6, and when that
 * bit is set and SwordProxy reports isSupported, it returns the proxy's result instead of the
 * plain value.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * speakType is private, so code outside the class reads it only through getSpeakType or
 * component1. text is internal, so code outside the module reads it through getText or component2.
 */
class SpeakCommand(
        @SerializedName("speak_type")
        private val speakType: Int,
        @SerializedName("text")
        internal val text: String
) {
    fun getSpeakType(): Int {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![700].toInt() shr 7 and 0x1) > 0) {
            val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 61608)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        // Reads the private property directly; there is no fallback value and no range check on
        // the type number.
        return this.speakType
    }

    fun getText(): String {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![701].toInt() and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61609)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        return this.text
    }

    operator fun component1(): Int {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![701].toInt() shr 1 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61610)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        return this.speakType
    }

    operator fun component2(): String {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![701].toInt() shr 2 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61611)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        return this.text
    }

    /**
     * Omitted arguments keep the current values; for example, copy(text = "b") keeps speakType and
     * returns a new command. The proxy receives both arguments, in constructor order.
     */
    fun copy(speakType: Int = this.speakType, text: String = this.text): SpeakCommand {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![701].toInt() shr 3 and 0x1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(speakType, text), this, 61612)
            if (proxyMoreArgs.isSupported) {
                return (proxyMoreArgs.result as SpeakCommand)
            }
        }
        return SpeakCommand(speakType, text)
    }

    /**
     * This member uses byte 702, while hashCode uses byte 701 bit 7, so the two hooks are switched
     * independently.
     */
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![702].toInt() and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(
                    other,
                    this,
                    61617
            )
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        if (this === other) return true

        // null or any type other than SpeakCommand gives false; after this check `other` is
        // smart-cast.
        if (other !is SpeakCommand) return false

        // speakType is compared by value and text by content.
        if (speakType != other.speakType) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![701].toInt() shr 7 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61616)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        // For example, speakType 2 with text "a" (whose hash is 97) gives 31 * 2 + 97 = 159.
        // equals compares these same two fields, so equal commands always get the same value.
        var result = this.speakType
        result = 31 * result + this.text.hashCode()
        return result
    }
    override fun toString(): String {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![701].toInt() shr 4 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61613)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        // The text is printed as-is, with no quoting or escaping.
        return "SpeakCommand(speakType=$speakType, text=$text)"
    }
}
