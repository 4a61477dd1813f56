/*
 * Integer codes 0 to 3 for user membership levels, kept as compile-time constants.
 */
package com.tencent.qqmusic.openapisdk.model

object VipLevel {
    /**
     * 普通用户
     */
    const val NormalUser = 0

    /**
     * 绿钻
     */
    const val GreenVip = 1

    /**
     * 超级
     */
    const val SuperVip = 2

    /**
     * IOT
     */
    const val IotVip = 3
}
