/*
 * Carries a user's display name and icon, which Gson reads from the nick_name and user_icon JSON
 * keys into userName and userIcon. Both stay null when a key is missing. The equals, hashCode and
 * toString overrides may each hand their answer to SwordProxy when a particular switches4 bit is
 * set and the proxy reports isSupported. Otherwise they compare, hash and print both fields in
 * declaration order.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class CreateUserInfo(
    @SerializedName("nick_name")
    val userName: String? = null,
    @SerializedName("user_icon")
    val userIcon: String? = null,
) {
    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        // Masking with 1 without a shift tests the lowest bit of that entry.
        if (switches4 != null && (switches4[1050].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(other, this, 42001)
            if (swordProxy.isSupported) return swordProxy.result as Boolean
        }
        if (this === other) return true
        if (other !is CreateUserInfo) return false
        // String content is compared, not identity, so two separately parsed equal names match.
        if (userName != other.userName) return false
        if (userIcon != other.userIcon) return false
        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1049].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 42000)
            if (swordProxy.isSupported) return swordProxy.result as Int
        }
        // Field order matters: swapping the two values changes the hash, because only the first is
        // multiplied by 31.
        var result = userName?.hashCode() ?: 0
        result = 31 * result + (userIcon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1049].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 41993)
            // A proxy result that is not a String makes the !! throw.
            if (swordProxy.isSupported) return (swordProxy.result as? String)!!
        }
        return "CreateUserInfo(userName=$userName, userIcon=$userIcon)"
    }
}
