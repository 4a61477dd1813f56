package com.tencent.qqmusic.edgemv.data

/**
 * Entries are declared from the highest id to the lowest, with ids running 4 down to 1.
 */
enum class UserIdentity(val id: Int) {
    /**
     * 付费用户
     */
    PAY_FOR_MEDIA(4),

    /**
     * 超级VIP用户
     */
    SUPER_VIP(3),

    /**
     * IOT VIP用户 (between VIP and super VIP in rank; its id comes after the original four)
     */
    IOT_VIP(5),

    /**
     * VIP用户
     */
    VIP(2),

    /**
     * 普通用户
     */
    NORMAL(1)
}
