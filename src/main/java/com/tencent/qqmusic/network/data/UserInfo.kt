/*
 * Holds the nick, logo and gender of a user, written only by Gson since every setter is private.
 * Equality and hashing cover all three fields, and gender stays 0 when its key is missing.
 */
package com.tencent.qqmusic.network.data

import com.google.gson.annotations.SerializedName

class UserInfo {
    @SerializedName("nick")
    var nick: String? = null
        private set

    @SerializedName("logo")
    var logo: String? = null
        private set

    @SerializedName("gender")
    var gender: Int = 0
        private set


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfo) return false

        if (this.nick != other.nick) return false
        if (this.logo != other.logo) return false
        if (this.gender != other.gender) return false

        return true
    }

    override fun hashCode(): Int {
        var result = (nick?.hashCode() ?: 0)
        result = 31 * result + (logo?.hashCode() ?: 0)
        // Example: nick and logo both null with gender 1 gives 31 * 0 + 1 = 1.
        result = 31 * result + gender

        return result
    }

    override fun toString(): String {
        return "UserInfo(nick=$nick, logo=$logo, gender=$gender)"
    }
}
