/*
 * Wraps a user info reply: an error message, the nested UserInfo and the PendantInfo, each null
 * when its key is absent. Gson builds the nested objects from the info and pendantInfo keys, and
 * equality defers to their own equals, so two beans match only when both nested objects match
 * field by field.
 */
package com.tencent.qqmusic.network.data

import com.google.gson.annotations.SerializedName

class UserInfoBean {
    @SerializedName("errMsg")
    var errMsg: String? = null
        private set

    @SerializedName("info")
    var info: UserInfo? = null
        private set

    @SerializedName("pendantInfo")
    var pendantInfo: PendantInfo? = null
        private set


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfoBean) return false

        if (this.errMsg != other.errMsg) return false
        // Uses UserInfo.equals rather than reference identity; null on both sides counts as equal.
        if (this.info != other.info) return false
        if (this.pendantInfo != other.pendantInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = (errMsg?.hashCode() ?: 0)
        result = 31 * result + (info?.hashCode() ?: 0)
        result = 31 * result + (pendantInfo?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return "UserInfoBean(errMsg=$errMsg, info=$info, pendantInfo=$pendantInfo)"
    }
}
