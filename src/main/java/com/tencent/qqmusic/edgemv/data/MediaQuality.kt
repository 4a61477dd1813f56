/*
 * Lists video quality levels from plain LQ up to Dolby 4K with codes zero through seven; fromValue
 * turns a code back into an entry.
 */
package com.tencent.qqmusic.edgemv.data

enum class MediaQuality(val value: Int) {
    /**
     * 普通画质
     */
    LQ(0),

    /**
     * 普通高清画质
     */
    HQ(1),

    /**
     * 普通超清画质
     */
    SQ(2),

    /**
     * 蓝光1080p
     */
    BR_1080(3),

    /**
     * 普通1080p
     */
    HIGH_1080(4),

    /**
     * 普通高画质 4K
     */
    NORMAL_4K(5),

    /**
     * 普通超高4K
     */
    EXCELLENT(6),

    /**
     * 至尊臻品 – 4K(杜比)
     */
    DOLBY_4K(7);

    companion object {
        /**
         * Returns the first entry whose value matches, or null for any code outside 0..7; for
         * example, 8 gives null.
         */
        fun fromValue(value: Int): MediaQuality? {
            // 遍历所有枚举成员，查找匹配的值
            return MediaQuality.entries.firstOrNull { it.value == value }
        }
    }
}
