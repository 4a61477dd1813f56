/*
 * Holds four non-null strings under the nick_name, user_icon, user_id and phone_number keys,
 * mapped by Gson, and compares, hashes and prints them as a value. Each override consults a bit in
 * SwordSwitches.switches4 first and returns SwordProxy's result when that bit is set and the proxy
 * supports the call. Otherwise it falls through to the field-by-field code.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every field defaults to an empty string, so a no-argument constructor exists and keys missing
 * from the JSON stay empty rather than null.
 */
class UserInfo(
    @SerializedName("nick_name")
    private val nickName: String = "",
    @SerializedName("user_icon")
    private val userIcon: String = "",
    @SerializedName("user_id")
    private val userId: String = "",
    @SerializedName("phone_number")
    private val phoneNumber: String = ""
){
    override fun equals(o: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1159].toInt() shr 1 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(o, this, 42874)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === o) return true
        if (o !is UserInfo) return false

        if (nickName != o.nickName) return false
        if (userIcon != o.userIcon) return false
        if (userId != o.userId) return false
        if (phoneNumber != o.phoneNumber) return false

        return true
    }
    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1159].toInt() and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 42873)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }

        // The strings are combined in declaration order with multiplier 31. A default instance
        // hashes to 0 because an empty string's hash is 0.
        var result = nickName.hashCode()
        result = 31 * result + userIcon.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + phoneNumber.hashCode()
        return result
    }
    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1157].toInt() shr 7 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 42864)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "UserInfo(nickName=$nickName, userIcon=$userIcon, userId=$userId, phoneNumber=$phoneNumber)"
    }
}
