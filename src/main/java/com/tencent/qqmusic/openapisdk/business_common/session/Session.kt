/*
 * Holds a user session with uid, sid, user IP and device token. It offers a validity check and
 * value equality.
 */
package com.tencent.qqmusic.openapisdk.business_common.session

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class Session(
    @SerializedName("uid")
    val uid: String = "UnknownUserId",
    @SerializedName("sid")
    val sid: String = "",
    @SerializedName("userip")
    private val userIP: String = "",
    @SerializedName("devicetoken")
    val deviceToken: String = ""
) {

    fun getUserId(): String {
        return uid
    }

    /**
     * False for an empty uid, the placeholder "UnknownUserId" or "0", so Session.default is never
     * valid.
     */
    val isValid: Boolean
        get() = !(
            TextUtils.isEmpty(
                uid
            ) || uid == "UnknownUserId" || uid == "0"
        )

    companion object {

        val default: Session = Session()
    }

    /**
     * deviceToken is left out, so sessions that differ only in token compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Session) return false

        if (uid != other.uid) return false
        if (sid != other.sid) return false
        return userIP == other.userIP
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + sid.hashCode()
        result = 31 * result + userIP.hashCode()
        return result
    }

    /**
     * deviceToken is not printed.
     */
    override fun toString(): String {
        return "Session(uid=$uid, sid=$sid, userIP=$userIP)"
    }
}
