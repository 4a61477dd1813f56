/*
 * Holds one shared, mutable list of sign ids for statistics code.
 */
package com.tencent.qqmusiccommon.statistics.config

import kotlin.jvm.JvmField

object SignStatisticsConfig {
    @JvmField
    val signIds: ArrayList<Int> = ArrayList<Int>()
}
