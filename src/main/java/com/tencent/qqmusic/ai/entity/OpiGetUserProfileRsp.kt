/*
 * Response type extending BaseResponse whose user info comes from the JSON key use_info.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class OpiGetUserProfileRsp(
    @SerializedName("use_info") private val userInfo: UserInfo = UserInfo()
) : BaseResponse()
