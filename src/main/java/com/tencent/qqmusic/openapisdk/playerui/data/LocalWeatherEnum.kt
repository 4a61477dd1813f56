package com.tencent.qqmusic.openapisdk.playerui.data

/**
 * Weather state shown by the wallpaper; [code] picks the weather animation resource
 * ("weather_<code>"), and code 0 means no weather layer.
 *
 * Only the state the tree names is listed; the weather kinds with their own animation codes are
 * not known here.
 */
enum class LocalWeatherEnum(val code: Int) {
    Unknown(0),
}
