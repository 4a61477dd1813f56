/*
 * Parses a task query reply, adding an integer state to the fields BaseResponse declares.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * The state is zero when the key is absent.
 */
@Keep
internal data class QueryAITaskResp(
    @SerializedName("state")
    val state: Int = 0,
) : BaseResponse()
