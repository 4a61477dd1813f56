/*
 * Response to the ranking request: Gson fills the last update text and the MvRankInfo list from
 * their keys, and the getters expose them, null and empty until filled.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.edgemv.data.MvRankInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class GetMvRankApiResp : BaseResponse() {

    @SerializedName("last_update")
    private var lastUpdateValue: String? = null

    @SerializedName("list")
    private val listValue: List<MvRankInfo> = emptyList()

    val lastUpdate get() = lastUpdateValue

    val list get() = listValue

}
