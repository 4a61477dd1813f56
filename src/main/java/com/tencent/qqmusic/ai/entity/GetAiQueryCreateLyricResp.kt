/*
 * Wraps the lyric returned for a lyric-creation query, which Gson parses from the lyrics key into
 * an AILyricInfo that is null when the key is absent. As in the other responses here, equals,
 * hashCode and toString may be answered by SwordProxy when a given switches4 bit is set. Otherwise
 * they consider only lyric and ignore anything inherited from BaseResponse.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class GetAiQueryCreateLyricResp(
    @SerializedName("lyrics")
    val lyric: AILyricInfo? = null,
) : BaseResponse() {
    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1055].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(other, this, 42048)
            if (swordProxy.isSupported) return swordProxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetAiQueryCreateLyricResp) return false
        // Equality relies on AILyricInfo's own equals; two null lyrics are equal.
        if (lyric != other.lyric) return false
        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1055].toInt() shr 6 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 42047)
            if (swordProxy.isSupported) return swordProxy.result as Int
        }
        // The hash comes straight from AILyricInfo.hashCode, or 0 when lyric is null.
        return lyric?.hashCode() ?: 0
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1054].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 42036)
            // A proxy result that is not a String makes the !! throw.
            if (swordProxy.isSupported) return (swordProxy.result as? String)!!
        }
        return "GetAiQueryCreateLyricResp(lyric=$lyric)"
    }
}
