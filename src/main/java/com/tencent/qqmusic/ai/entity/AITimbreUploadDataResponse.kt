/*
 * Upload response holding a file id and URL; @Keep keeps the class from being removed by code
 * shrinking.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Keep
class AITimbreUploadDataResponse(
    @SerializedName("file_id")
    val fileId: String? = null,
    @SerializedName("url")
    val url: String? = null
) : BaseResponse()
