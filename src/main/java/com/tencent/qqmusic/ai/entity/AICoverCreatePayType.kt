/*
 * Enumerates the ways an AI cover creation is paid for, each with an integer code.
 */
package com.tencent.qqmusic.ai.entity

enum class AICoverCreatePayType(val value: Int) {
    CASH(0),
    REBUILD(1), // 改建
    RIGHT(2), // 权益
    COUPON(3) // 抵扣券
}
