/*
 * Gson-mapped holder for a count read from the JSON key listen_cnt.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

data class ListenInfo(
    @SerializedName("listen_cnt") private val listenCnt : Int? = null,
)
