package com.tencent.qqmusiccar.v3.desk

/**
 * 左侧歌词区
 */
data class LyricFontData(
    val highLightFontSize: Float,
    val fontSize: Float,
    val transFontSize: Float,
    val titleFontSize: Float
)
