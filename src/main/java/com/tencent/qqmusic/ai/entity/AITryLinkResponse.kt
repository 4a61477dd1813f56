/*
 * Audition response that reads the same keys as AITimbreSongTryPlayUrlResponse, but both of its
 * fields default to null.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class AITryLinkResponse(
    @SerializedName("audition_status")
    val audioStatus: Int? = null,

    @SerializedName("audition_url")
    val audioLink: String? = null
) : BaseResponse()
