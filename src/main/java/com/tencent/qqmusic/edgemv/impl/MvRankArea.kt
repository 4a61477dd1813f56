package com.tencent.qqmusic.edgemv.impl

/**
 * Codes 0 to 5 follow declaration order, and they differ from the AreaID codes for the same
 * regions.
 */
enum class MvRankArea(val value: Int) {
    TOTAL(0), // 综合
    MAINLAND(1), // 内地
    HKANDTW(2), // 港台
    WESTERN(3), // 欧美
    KOREA(4), // 韩国
    JAPAN(5); // 日本
}
