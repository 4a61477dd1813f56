/*
 * Data-class audition response whose status defaults to 0 and whose URL defaults to an empty
 * string when absent.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class AITimbreSongTryPlayUrlResponse(
    @SerializedName("audition_status")
    val auditionStatus: Int = 0,
    @SerializedName("audition_url")
    val auditionUrl: String? = ""
) : BaseResponse()
