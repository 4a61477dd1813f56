package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.WeatherInfoData

/**
 *天气查询API
 */
interface IWeatherInfoAPI {

    /**
     * 请求天气信息
     */
    fun fetchWeatherInfo(
        callback: ((OpenApiResponse<WeatherInfoData>) -> Unit)?
    )
}
