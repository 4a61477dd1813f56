/*
 * Gson-mapped push payload pairing a ret code with its list of message entries.
 */
package com.tencent.qqmusic.openapisdk.business_common.wns.data

import com.google.gson.annotations.SerializedName

data class SocketPushData(
    @SerializedName("ret")
    val ret: Int,
    @SerializedName("msgs")
    val items:  List<SocketMsgItem>
)
