/*
 * Declares the read-only upload settings: batch and count limits, upload interval, cache size,
 * sampling and expiry.
 */
package com.tencent.qqmusic.insight.report

interface IStatisticsManagerConfig {
    val batchSize: Int
    val maxCount: Int
    val uploadIntervalMillis: Long
    val maxCacheBytes: Long
    val sampleConfig: StatisticsSampleConfig
    val expireMillis: Long
}
