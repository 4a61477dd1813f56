/*
 * Three density levels, low to high, each with a Chinese label.
 */
package com.tencent.qqmusic.openapisdk.core.player.musictherapy

enum class AudioDensityEnum(val label: String) {
    LOW("低"),
    MIDDLE("中"),
    HIGH("高"),
}
