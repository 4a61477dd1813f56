/*
 * Response whose taskId comes from the task_id JSON field; code outside the class can read it but
 * not set it.
 */
package com.tencent.qqmusic.ai.network

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class OpiAiCreateMusicTaskRsp:BaseResponse(){
    @SerializedName("task_id")
    var taskId = ""
        private set
}
