/*
 * Two tags, WIFI_SETTING and OVERLAY_SETTING, carrying no data.
 */
package com.tencent.qqmusiccar.third

enum class ThirdAppTag {
    WIFI_SETTING,
    OVERLAY_SETTING,
}
