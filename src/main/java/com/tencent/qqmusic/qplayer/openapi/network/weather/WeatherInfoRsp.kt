/*
 * Gson-mapped response that adds the weather_info object, nullable and null by default, to the
 * fields BaseResponse declares.
 */
package com.tencent.qqmusic.qplayer.openapi.network.weather

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.WeatherInfoData
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class WeatherInfoRsp(
    @SerializedName("weather_info")
    val weatherInfoData: WeatherInfoData? = null
) : BaseResponse()
