/*
 * Request model for the individual radio endpoint passed to BaseOpiRequest, carrying one non-null
 * Int field named scene.
 */
package com.tencent.qqmusic.qplayer.openapi.network.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

data class GetPersonalRecommendApiReq(
    @SerializedName("scene")
    val scene: Int,
) : BaseOpiRequest("fcg_music_custom_individual_radio.fcg")
