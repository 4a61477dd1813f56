/*
 * Gson-mapped message entry of a socket push; seqId and type are private, so callers read only
 * msgId and msg.
 */
package com.tencent.qqmusic.openapisdk.business_common.wns.data

import com.google.gson.annotations.SerializedName

data class SocketMsgItem(
    @SerializedName("msg_id")
    val msgId: Int,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("seq_id")
    private val seqId: Int,
    @SerializedName("type")
    private val type: Int
)
