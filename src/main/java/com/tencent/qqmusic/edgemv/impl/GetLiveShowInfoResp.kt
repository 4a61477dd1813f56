/*
 * Data-class response that holds the live show entries parsed from the JSON "showInfos" array.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.edgemv.data.LiveInfoBean
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetLiveShowInfoResp(
    @SerializedName("showInfos")
    val showInfos: List<LiveInfoBean>
) : BaseResponse()
