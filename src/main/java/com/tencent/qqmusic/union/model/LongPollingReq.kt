/*
 * Gson-mapped request body for a long-polling call. Every field has a default, with clientTag
 * preset to "management.qrcode_login", so callers set only what differs.
 */
package com.tencent.qqmusic.union.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LongPollingReq(
    @SerializedName("clientTag")
    val clientTag: String = "management.qrcode_login",
    @SerializedName("hashTag")
    val hashTag: String = "",
    @SerializedName("lastMsgID")
    val lastMsgID: String = "",
    @SerializedName("topicFilter")
    val topicFilter: String = "",
    @SerializedName("userID")
    val userID: String = ""
) {

    /**
     * Builds a new request that keeps every other field and replaces only lastMsgID with msgID,
     * leaving this instance unchanged.
     */
    fun copyFrom(msgID: String): LongPollingReq {
        return LongPollingReq(
            clientTag = this.clientTag,
            hashTag = this.hashTag,
            lastMsgID = msgID,
            topicFilter = this.topicFilter,
            userID = this.userID,
        )
    }
}
