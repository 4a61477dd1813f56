/*
 * Gives music video area identifiers non-sequential codes, such as Korea 9 and Mainland 12, so an
 * entry's ordinal does not match its value.
 */
package com.tencent.qqmusic.edgemv.impl

enum class AreaID(val value: Int) {
    /**
     * 推荐
     */
    Recommend(0),

    /**
     * 内地
     */
    Mainland(12),

    /**
     * 韩国
     */
    Korea(9),

    /**
     * 港台
     */
    HKorTW(13),

    /**
     * 欧美
     */
    Occident(3),

    /**
     * 日本
     */
    Japan(8)
}
