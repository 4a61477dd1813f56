/*
 * Carries a raw Gson JsonElement found under the JSON key songMap, kept as an untyped tree rather
 * than a model class and null by default. The field is var, with a setter as well as a getter,
 * destructuring, copy, equality, hashing and text. Each member tests a bit of
 * SwordSwitches.switches6. When the bit is set and SwordProxy.proxyOneArg reports support, the
 * proxy supplies the result; otherwise the member works on songMapValue.
 */
package com.tencent.qqmusic.qplayer.openapi.network.aiaccompany

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AiAccompanySongPlayUrlResp(
    @SerializedName("songMap")
    private var songMapValue: JsonElement? = null
) : BaseResponse() {
    /**
     * Callers must handle null here, since nothing fills the map unless JSON or the setter does.
     */
    fun getSongMap(): JsonElement? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[981].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63852)
            if (result.isSupported) {
                return result.result as JsonElement?
            }
        }
        return songMapValue
    }

    fun setSongMap(songMapValue: JsonElement?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[981].toInt() shr 4) and 1) > 0
            && SwordProxy.proxyOneArg(songMapValue, this, 63853).isSupported
        ) {
            return
        }
        this.songMapValue = songMapValue
    }

    operator fun component1(): JsonElement? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[981].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63854)
            if (result.isSupported) {
                return result.result as JsonElement?
            }
        }
        return songMapValue
    }

    fun copy(songMap: JsonElement? = songMapValue): AiAccompanySongPlayUrlResp {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[981].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(songMap, this, 63855)
            if (result.isSupported) {
                return result.result as AiAccompanySongPlayUrlResp
            }
        }
        // The copy shares the same JsonElement tree, so changing that tree through one response is
        // visible through the other.
        return AiAccompanySongPlayUrlResp(songMap)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[982].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 63862)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is AiAccompanySongPlayUrlResp) return false
        // Gson's JsonElement types compare structurally, so two separately parsed but identical
        // trees are equal, and two null maps are equal as well.
        if (songMapValue != other.songMapValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[982].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63861)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // A null map hashes to 0, which agrees with equals treating two null maps as equal.
        return songMapValue?.hashCode() ?: 0
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[981].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63856)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // A null map prints as songMap=null, because string templates render null as that word.
        return "AiAccompanySongPlayUrlResp(songMap=$songMapValue)"
    }
}
