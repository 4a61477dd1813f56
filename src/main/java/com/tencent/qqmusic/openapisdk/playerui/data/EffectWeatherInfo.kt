/*
 * Carries a weather state, city name, and sunrise and sunset times; the times are mutable.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

/**
 * Changing a time after creation changes equals and hashCode, so a stored key may no longer be
 * found.
 */
data class EffectWeatherInfo(
    val weatherState: LocalWeatherEnum,
    val cityName: String,
    var sunriseTime: Long,
    var sunsetTime: Long
) {

    override fun toString(): String {
        return "EffectWeatherInfo(weatherState=$weatherState, cityName=$cityName, sunriseTime=$sunriseTime, sunsetTime=$sunsetTime)"
    }


}
