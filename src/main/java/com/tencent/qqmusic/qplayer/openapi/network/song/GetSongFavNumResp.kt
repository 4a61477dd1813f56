/*
 * Favourite-count response with two maps keyed by Long, numbers holding counts and show holding
 * strings; @Keep shields it from code shrinking.
 */
package com.tencent.qqmusic.qplayer.openapi.network.song

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

@Keep
data class GetSongFavNumResp(
    @SerializedName("numbers") val numbers: Map<Long, Long>?,
    @SerializedName("show") val show: Map<Long, String>?
) : BaseResponse()
