/*
 * Guide config response that @Keep keeps from shrinking so Gson reflection still finds it, and
 * whose items may be null.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.openapisdk.model.vip.VipGuideConfigItem

@Keep
data class GetVipGuideConfResp(
    @SerializedName("items")
    val items: List<VipGuideConfigItem>?,
) : BaseResponse()
