/*
 * One history entry: a Long time plus two Int fields.
 */
package com.tencent.qqmusiccar.v3.heal

import androidx.annotation.Keep

@Keep
data class HealPlayHistoryItem constructor(
    val time: Long,
    val info: Int,
    val item: Int
)
