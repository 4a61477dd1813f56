package com.tencent.qqmusic.openapisdk.model

/**
 * Codes skip 7 and 9 to 12, so they cannot be used as consecutive indexes.
 */
object SuperQualityType {

    const val QUALITY_TYPE_EXCELLENT = 1 //质臻

    const val QUALITY_TYPE_DOLBY = 2 //极光

    const val QUALITY_TYPE_GALAXY = 3 //银河

    const val QUALITY_TYPE_MASTERTAPE = 4 //母带

    const val QUALITY_TYPE_ACCOM = 5//AI修音

    const val QUALITY_TYPE_WANOS = 6 //超清臻品

    const val QUALITY_TYPE_AI_LYRIC = 8 //AI歌词纠错

    const val QUALITY_TYPE_VOYAGE = 13 //云上行 13

    const val QUALITY_TYPE_CUSTOM_QUALITY_1 = 14 //修复资源外显的定制型

    /**
     * Placeholder only; it is not a quality type of its own.
     */
    const val QUALITY_TYPE_ALL = 888 //仅用作占位
}
