package com.tencent.qqmusic.supersound

/**
 * 天气情况 of a [Weather] description.
 *
 * Only the state the tree names is listed: nothing in the app builds a [Weather] yet, so the
 * weather kinds the sound engine tells apart are not known here.
 */
enum class WeatherCondition {
    UNKNOWN,
}
