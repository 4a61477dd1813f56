/*
 * Holds one weather report that Gson reads from JSON, with each field bound through
 * @SerializedName to its wire key, so names like airPressure map to keys like air_pressure.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

/**
 * Every field except rpcTime is a String, so numeric readings stay as text for callers to parse;
 * rpcTime alone is read as an Int.
 */
data class WeatherInfoData(
    @SerializedName("air_pressure")
    val airPressure: String,
    @SerializedName("humidity")
    val humidity: String,
    @SerializedName("phenomena")
    val phenomena: String,
    @SerializedName("rainFall")
    val rainFall: String,
    @SerializedName("area_name")
    val areaName: String,
    @SerializedName("rpc_time")
    val rpcTime: Int,
    @SerializedName("sunrise_time")
    val sunriseTime: String,
    @SerializedName("sunset_time")
    val sunsetTime: String,
    @SerializedName("temperature")
    val temperature: String,
    @SerializedName("time")
    val time: String,
    @SerializedName("wind_direction")
    val windDirection: String,
    @SerializedName("wind_power")
    val windPower: String
)
