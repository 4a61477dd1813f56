package com.tencent.qqmusic.edgemv.data

/**
 * 视频禁播码
 */
enum class BlockReason(var code:Int) {
    /**
     * 默认值
     */
    OTHER(-1),
    /**
     * 未禁播
     */
    SUCCESS(0),
    /**
     * 地区无版权
     */
    NO_COPYRIGHT(100),
    /**
     * 必须付费购买
     */
    VIDEO_PURCHASE_BLOCK(109),
    /**
     * 仅大会员可以观看
     */
    HUGE_VIP_MEMBER_BLOCK(123),


    /**
     * 仅SVIP会员可以观看
     */
    SUPER_GREEN_VIP_MEMBER_BLOCK(124),

    /**
     * 未知
     */
    UNKNOWN_BLOCK(199)
}
