package com.tencent.qqmusic.edgemv.impl

/**
 * Codes start at 7 rather than 0 and increase by one per entry.
 */
enum class CategoryType(val value: Int) {
    ALL(7), // 全部
    MV(8), // MV
    LIVE(9), // 现场
    COVER(10), // 翻唱
    DANCE(11), // 舞蹈
    MOVIE(12), // 影视
    VARIETY(13), // 综艺
    KIDS(14); // 少儿
}
