/*
 * Holds a single private user type that starts at 0 and is never assigned in this class.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

class EffectUserInfo {
    private var userType: Int = 0

    /**
     * Two instances are equal only when their user types match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EffectUserInfo) return false
        return userType == other.userType
    }

    override fun hashCode(): Int {
        // Returns the user type itself, so equal instances always hash alike.
        return userType
    }

    override fun toString(): String {
        return "EffectUserInfo(userType=$userType)"
    }


}
