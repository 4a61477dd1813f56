/*
 * Response listing AI tag tabs, which stays empty when tab_list is absent.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class AICoverTagDataResponse(@SerializedName("tab_list")
    private val tabList: List<AITagData> = emptyList()) : BaseResponse()
