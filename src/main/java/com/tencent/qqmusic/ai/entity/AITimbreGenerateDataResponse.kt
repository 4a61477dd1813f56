/*
 * Response model carrying only the task id of a generate request, null when absent.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class AITimbreGenerateDataResponse(
    @SerializedName("task_id")
    val taskId: String? = null
) : BaseResponse()
