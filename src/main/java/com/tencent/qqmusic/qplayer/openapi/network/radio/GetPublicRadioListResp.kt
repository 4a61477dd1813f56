package com.tencent.qqmusic.qplayer.openapi.network.radio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 官方/公共电台分组合集接口返回
 */
public data class GetPublicRadioListResp(
    @SerializedName("group_list")
    val groupList: List<PublicRadioGroup>?,
) : BaseResponse()
