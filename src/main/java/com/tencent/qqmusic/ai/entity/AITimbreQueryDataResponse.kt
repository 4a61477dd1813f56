/*
 * Response model for a task query: its id, an integer status and a toast message, each null when
 * absent.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class AITimbreQueryDataResponse(
    @SerializedName("task_id")
    val taskId: String? = null,
    @SerializedName("task_status")
    val taskStatus: Int? = null,
    @SerializedName("toast")
    val toastMsg: String? = null
) : BaseResponse()
