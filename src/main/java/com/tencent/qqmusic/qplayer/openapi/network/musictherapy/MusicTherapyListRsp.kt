package com.tencent.qqmusic.qplayer.openapi.network.musictherapy

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyInfo
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyMainRes
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 *  Response for musical therapy playlist acquisition (MusicTherapyListReq response)
 */
class MusicTherapyListRsp(
    @SerializedName("list")
    var therapyInfoList: List<TherapyInfo> = emptyList(),
    @SerializedName("enter_page_file")
    val therapyMainRes: TherapyMainRes? = null
) : BaseResponse()
