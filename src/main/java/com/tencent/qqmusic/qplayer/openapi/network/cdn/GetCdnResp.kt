/*
 * Gson reads the cdnConfig object of the CDN config reply into CdnJsonData, which is null when the
 * reply has no such key.
 */
package com.tencent.qqmusic.qplayer.openapi.network.cdn

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.business_common.network.entity.CdnJsonData
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class GetCdnResp(
    @SerializedName("cdnConfig")
    val cdnJsonData: CdnJsonData?
) : BaseResponse()
