package com.tencent.qqmusic.edgemv.data

/**
 * Entries are declared from the highest code to the lowest, so ordinal order is the reverse of
 * code order.
 */
enum class QualityBlockReason(val value: Int) {
    /**
     * 付费购买 MV 用户播放
     */
    NEED_PAY_FOR_MEDIA(6),

    /**
     * 超级 VIP 用户播放
     */
    NEED_SUPER_VIP(5),

    /**
     * IOT VIP 用户播放 MV
     */
    NEED_IOT_VIP(4),

    /**
     * 超级 VIP 用户播放 MV
     */
    NEED_SUPER_GREEN_VIP(3),

    /**
     * VIP 用户播放 MV
     */
    NEED_GREEN_VIP(2),

    /**
     * 正常用户播放 MV
     */
    NORMAL_USER(1),

    /**
     * 用户或者设备没有播放权限
     */
    NO_PERMISSION_FOR_UER_OR_DEVICE(0)
}
