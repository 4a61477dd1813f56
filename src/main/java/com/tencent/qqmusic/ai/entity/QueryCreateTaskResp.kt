/*
 * Models a task-query reply; the JSON task_info_list becomes a string-keyed map of task info.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Keep
data class QueryCreateTaskResp(

    @SerializedName("task_info_list")
    val taskInfoMap:Map<String,AICreateTaskInfo>? = null
): BaseResponse()
