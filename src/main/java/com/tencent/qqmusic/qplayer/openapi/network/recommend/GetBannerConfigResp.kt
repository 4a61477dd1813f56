/*
 * Banner configuration response whose bannerItems list defaults to empty but is typed nullable, so
 * readers must handle null.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.Banner
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetBannerConfigResp(
    @SerializedName("bannerItems") val bannerItems: List<Banner>? = emptyList()
) : BaseResponse()
