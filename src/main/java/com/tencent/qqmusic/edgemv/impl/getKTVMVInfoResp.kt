package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.edgemv.data.KTVMvInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**getKTVMVInfoResp*/
data class getKTVMVInfoResp(
    @SerializedName("mvList")
    val mvList: List<KTVMvInfo>,
) : BaseResponse()
