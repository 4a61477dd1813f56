/*
 * Pairs an inclusive age range with the tip text meant for that range.
 */
package com.tencent.qqmusicpad.youngmode

import kotlin.ranges.IntRange

data class YoungInfoTip(
    val ageRange: IntRange, // 年龄范围
    val tip: String // 弹窗内容
)
