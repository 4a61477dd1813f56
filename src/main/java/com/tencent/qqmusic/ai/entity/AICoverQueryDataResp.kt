/*
 * Query response whose sing_task_list object maps string keys to AI cover work details.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class AICoverQueryDataResp : BaseResponse() {
    @SerializedName("sing_task_list")
    var taskInfoMap: Map<String, AICoverDataInfo>? = null
        private set
}
