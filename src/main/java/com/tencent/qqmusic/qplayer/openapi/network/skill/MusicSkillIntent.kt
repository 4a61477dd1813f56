/*
 * Carries the intent name and its slot list, which MusicSkillApiReq serializes under the intent
 * key. Equality, hashing and the string form follow data-class rules over both fields. Each of
 * these methods can first be handed to SwordProxy when its switch bit is set, and a supported
 * result is returned directly.
 */
package com.tencent.qqmusic.qplayer.openapi.network.skill

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.MusicSkillSlotItem
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal data class MusicSkillIntent(
    @SerializedName("name")
    val name: String,
    @SerializedName("slots")
    val slots: List<MusicSkillSlotItem>
) {
    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1188].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 65508)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is MusicSkillIntent) return false

        if (name != other.name) return false
        // List equality compares elements pairwise in order, so the same slots in a different
        // order make two intents unequal.
        if (slots != other.slots) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1188].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 65507)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        var result = name.hashCode()
        // The list hash also depends on element order; a name hash of 5 and a slots hash of 7 give
        // 31 * 5 + 7 = 162.
        result = 31 * result + slots.hashCode()
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1186].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 65492)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // The slots appear through the list's own toString, so each element prints with whatever
        // its toString returns.
        return "MusicSkillIntent(name=$name, slots=$slots)"
    }
}
