/*
 * Response model for one page of vocalists, plus a passback string and a has-more flag that
 * default to null and false.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class AITimbreDataResponse(
    @SerializedName("vocalist")
    val vocalist: List<VocalItem>? = emptyList(),
    @SerializedName("next_passback")
    val nextPassback: String? = null,
    @SerializedName("has_more")
    val hasMore: Boolean = false
) : BaseResponse()
