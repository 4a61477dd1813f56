/*
 * Lists the batch, cache, flush, retry and Sender settings a statistics manager reads.
 */
package com.tencent.qqmusic.innovation.report

interface IStatisticsManagerConfig {
    val minBatchSize: Int
    val batchSize: Int
    val maxCacheSize: Int
    val flushIntervalMillis: Int
    val retryLimit: Int
    val sender: Sender
}
