/*
 * Holds three optional integer renewal flags; each stays null when the reply lacks its key.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Keep
data class CheckNeedRenewalResp(
    @SerializedName("isGreenVipNeedNotice")
    val isGreenVipNeedNotice: Int? = null,
    @SerializedName("isHugeVipNeedNotice")
    val isSuperVipNeedNotice: Int? = null,
    @SerializedName("renewNoticeType")
    val renewalNoticeType: Int? = null,
) : BaseResponse()
