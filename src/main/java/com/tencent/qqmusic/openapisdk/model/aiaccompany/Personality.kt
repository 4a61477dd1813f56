/*
 * Holds a persona profile that Gson reads from JSON: introduction text, an opening-remark voice
 * prompt, an mbti string, setting tags and music tags. These are exposed through data-class style
 * members. Each member checks its own bit in bytes 762 to 764 of SwordSwitches.switches6. If that
 * bit is set and SwordProxy reports the call as supported, the proxy answers under the member's
 * own id. Otherwise the member works on the five private backing fields. The properties are
 * declared in a different order from the constructor, but componentN, copy, equals, hashCode and
 * toString all follow constructor order.
 */
package com.tencent.qqmusic.openapisdk.model.aiaccompany

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class Personality(

    @SerializedName("introduction")
    private var introductionValue: String?,

    @SerializedName("opening_remark")
    private var openingRemarkValue: VoicePrompts?,

    @SerializedName("mbti")
    private var mbtiValue: String?,

    @SerializedName("setting_tags")
    private var personTagsValue: List<String>?,

    @SerializedName("music_tags")
    private var musicTagsValue: List<String>?
) {
    /**
     * Get and set use bits 0 and 1 of byte 762. Across the five properties, the proxy ids 62097 to
     * 62106 come in getter-then-setter pairs, in constructor order.
     */
    var introduction: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[762].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 62097)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return introductionValue
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            // Short-circuit && means the proxy is asked only when bit 1 is set; a supported answer
            // skips the assignment to introductionValue.
            if (switches6 != null && (switches6[762].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 62098).isSupported) {
                return
            }
            introductionValue = value
        }

    /**
     * mbti uses bits 4 and 5 of byte 762, between openingRemark (bits 2 and 3) and personTags
     * (bits 6 and 7), in constructor order.
     */
    var mbti: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[762].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 62101)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return mbtiValue
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[762].toInt() shr 5 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 62102).isSupported) {
                return
            }
            mbtiValue = value
        }

    /**
     * musicTags moves to bits 0 and 1 of byte 763, because the other four properties use all eight
     * bits of byte 762.
     */
    var musicTags: List<String>?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[763].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 62105)
                if (result.isSupported) {
                    return result.result as List<String>?
                }
            }
            return musicTagsValue
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[763].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 62106).isSupported) {
                return
            }
            musicTagsValue = value
        }

    var openingRemark: VoicePrompts?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[762].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 62099)
                if (result.isSupported) {
                    return result.result as VoicePrompts?
                }
            }
            return openingRemarkValue
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[762].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 62100).isSupported) {
                return
            }
            openingRemarkValue = value
        }

    /**
     * This property is filled from the JSON key "setting_tags", not a key matching its name, so
     * incoming JSON must use that key.
     */
    var personTags: List<String>?
        get() {
            val switches6 = SwordSwitches.switches6
            // For a byte of 0x40 (64), 64 shr 6 gives 1, so the proxy with id 62103 is consulted.
            if (switches6 != null && (switches6[762].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 62103)
                if (result.isSupported) {
                    return result.result as List<String>?
                }
            }
            return personTagsValue
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            // For a byte with its top bit set, such as -128, toInt gives -128, shr 7 gives -1 and
            // and 1 gives 1, so bit 7 reads correctly despite sign extension.
            if (switches6 != null && (switches6[762].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 62104).isSupported) {
                return
            }
            personTagsValue = value
        }

    /**
     * The componentN functions follow constructor order, so val (intro, remark, m, setting, music)
     * = p binds in that order; they read the backing fields and use bits 2 to 6 of byte 763.
     */
    operator fun component1(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[763].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62107)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return introductionValue
    }

    operator fun component2(): VoicePrompts? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[763].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62108)
            if (result.isSupported) {
                return result.result as VoicePrompts?
            }
        }
        return openingRemarkValue
    }

    operator fun component3(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[763].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62109)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return mbtiValue
    }

    /**
     * component4 returns the setting tags and component5 the music tags; both are List<String>?,
     * so swapping names in a destructuring declaration would mix them up without a compile error.
     */
    operator fun component4(): List<String>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[763].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62110)
            if (result.isSupported) {
                return result.result as List<String>?
            }
        }
        return personTagsValue
    }

    operator fun component5(): List<String>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[763].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62111)
            if (result.isSupported) {
                return result.result as List<String>?
            }
        }
        return musicTagsValue
    }

    /**
     * The defaults come from the backing fields, not the getters; the five arguments go to the
     * proxy as one array in constructor order.
     */
    fun copy(
        introduction: String? = this.introductionValue,
        openingRemark: VoicePrompts? = this.openingRemarkValue,
        mbti: String? = this.mbtiValue,
        personTags: List<String>? = this.personTagsValue,
        musicTags: List<String>? = this.musicTagsValue
    ): Personality {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[764].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(introduction, openingRemark, mbti, personTags, musicTags), this, 62113
            )
            if (result.isSupported) {
                return result.result as Personality
            }
        }
        // The lists and the VoicePrompts are passed by reference, so the copy shares them with the
        // original unless new values are given.
        return Personality(introduction, openingRemark, mbti, personTags, musicTags)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[764].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 62118)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // Compares the five backing fields in constructor order and returns at the first mismatch;
        // proxied getters play no part.
        if (this === other) return true
        if (other !is Personality) return false
        if (introductionValue != other.introductionValue) return false
        if (openingRemarkValue != other.openingRemarkValue) return false
        if (mbtiValue != other.mbtiValue) return false
        if (personTagsValue != other.personTagsValue) return false
        if (musicTagsValue != other.musicTagsValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[764].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62117)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        // The hash is ((((a*31+b)*31+c)*31+d)*31+e), with a null field counting as 0. If
        // introduction hashes to 1 and the rest are null, the result is 31^4 = 923521. Int
        // overflow wraps around without error.
        var result = introductionValue?.hashCode() ?: 0
        result = 31 * result + (openingRemarkValue?.hashCode() ?: 0)
        result = 31 * result + (mbtiValue?.hashCode() ?: 0)
        result = 31 * result + (personTagsValue?.hashCode() ?: 0)
        result = 31 * result + (musicTagsValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[764].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62114)
            if (result.isSupported) {
                return result.result as String
            }
        }

        // Prints the stored fields in constructor order, not the proxied getter values.
        return "Personality(introduction=$introductionValue, openingRemark=$openingRemarkValue, mbti=$mbtiValue, personTags=$personTagsValue, musicTags=$musicTagsValue)"
    }
}
