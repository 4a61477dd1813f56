/*
 * Holds one page of song styles, read from the JSON keys style_list, pic_song_style_tags,
 * next_passback and has_more, on top of BaseResponse. Each getter and componentN function checks
 * its own bit in SwordSwitches.switches4. When the bit is set and SwordProxy reports isSupported,
 * it returns the proxy's result; otherwise it returns the private backing field. copy builds a
 * fresh instance from the four values. equals, hashCode and toString read the backing fields
 * directly, so a patched getter leaves them untouched. Unlike the hot-works response, the has_more
 * flag is kept as a String rather than a Boolean.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class GetSongStyleResp(
    @SerializedName("style_list") private val styleListField: List<SongStyle>?,
    @SerializedName("pic_song_style_tags") private val picSongStylesField: List<PicSongStyle>?,
    @SerializedName("next_passback") private val nextPassbackField: String?,
    @SerializedName("has_more") private val has_moreField: String?,
) : BaseResponse() {

    val styleList: List<SongStyle>?
        get() {
            // Each member lets a Sword patch supply the result when its switch bit is set.
            val switches4 = SwordSwitches.switches4
            // This tests bit 3 of element 1063. A byte value of 8 gives (8 shr 3) and 1 = 1, so
            // the proxy is consulted; a value of 7 gives 0, and styleListField is returned.
            if (switches4 != null && ((switches4[1063].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42108)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<SongStyle>?
                }
            }
            return styleListField
        }

    /**
     * The JSON key pic_song_style_tags comes from SerializedName, so the Kotlin name can change
     * freely, but the annotation must keep matching the key.
     */
    val picSongStyles: List<PicSongStyle>?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[1063].toInt() shr 4) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42109)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<PicSongStyle>?
                }
            }
            return picSongStylesField
        }

    val nextPassback: String?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[1063].toInt() shr 5) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42110)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return nextPassbackField
        }

    /**
     * has_more is nullable text, and this class does no conversion of it; callers decide how to
     * read its content.
     */
    val has_more: String?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && ((switches4[1063].toInt() shr 6) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42111)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return has_moreField
        }

    operator fun component1(): List<SongStyle>? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1063].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42112)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<SongStyle>?
            }
        }
        return styleListField
    }

    /**
     * This guard tests bit 0 of element 1064 with no shift, so byte values 1 or 3 enable it and 2
     * does not.
     */
    operator fun component2(): List<PicSongStyle>? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1064].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42113)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<PicSongStyle>?
            }
        }
        return picSongStylesField
    }

    operator fun component3(): String? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1064].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42114)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return nextPassbackField
    }

    operator fun component4(): String? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1064].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42115)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return has_moreField
    }

    /**
     * Because the defaults are the backing fields, copy(nextPassback = x) keeps the other three
     * values as stored. The guard passes all four arguments as one array to proxyMoreArgs.
     */
    fun copy(
        styleList: List<SongStyle>? = styleListField,
        picSongStyles: List<PicSongStyle>? = picSongStylesField,
        nextPassback: String? = nextPassbackField,
        has_more: String? = has_moreField,
    ): GetSongStyleResp {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1064].toInt() shr 3) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(styleList, picSongStyles, nextPassback, has_more), this, 42116
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as GetSongStyleResp
            }
        }
        return GetSongStyleResp(styleList, picSongStyles, nextPassback, has_more)
    }

    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1065].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 42127)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is GetSongStyleResp) return false

        // All four fields must match. Lists compare element by element through List.equals, and a
        // null list equals only null.
        if (styleListField != other.styleListField) return false
        if (picSongStylesField != other.picSongStylesField) return false
        if (nextPassbackField != other.nextPassbackField) return false
        if (has_moreField != other.has_moreField) return false

        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1065].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42124)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // With all four fields null the result is 0. If only has_more holds a string s, the result
        // is s.hashCode(), since the earlier zeros stay zero after each multiply by 31.
        var result = styleListField?.hashCode() ?: 0
        result = 31 * result + (picSongStylesField?.hashCode() ?: 0)
        result = 31 * result + (nextPassbackField?.hashCode() ?: 0)
        result = 31 * result + (has_moreField?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1064].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42117)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // This prints the backing fields, so the output can differ from what the getters return
        // while a getter patch is active.
        return "GetSongStyleResp(styleList=$styleListField, picSongStyles=$picSongStylesField, nextPassback=$nextPassbackField, has_more=$has_moreField)"
    }
}
