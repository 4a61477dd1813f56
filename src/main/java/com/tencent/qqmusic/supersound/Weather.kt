/*
 * Holds one weather reading as mutable fields: a condition, a temperature and a relative humidity.
 */
package com.tencent.qqmusic.supersound

/**
 * 天气描述信息
 */
data class Weather(
    var condition: WeatherCondition,    //天气情况
    var temperature: Float,             //温度
    var humidity: Float                 //相对湿度
) {
    override fun toString(): String {
        return "Weather(condition=$condition, temperature=$temperature, humidity=$humidity)"
    }
}
