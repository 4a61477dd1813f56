/*
 * Membership levels: NONE, then the green and super VIP tiers.
 */
package com.tencent.qqmusic.openapisdk.model

enum class VipType {
    NONE,

    // 绿钻
    GREEN_VIP,

    // 超级会员
    SUPER_VIP
}
