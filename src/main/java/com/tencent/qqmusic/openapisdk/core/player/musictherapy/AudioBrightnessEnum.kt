/*
 * Three brightness choices, each holding a Chinese display string in label.
 */
package com.tencent.qqmusic.openapisdk.core.player.musictherapy

enum class AudioBrightnessEnum(val label: String) {
    HEAVY("厚重"),
    MILDNESS("温和"),
    BRIGHTNESS("明亮"),
}
