/*
 * Gives fixed default numbers for the statistics manager's batch, cache, flush and retry settings,
 * and leaves sender abstract, so each subclass must provide it. Every getter first checks its own
 * bit in SwordSwitches.switches7. When SwordProxy supports the call, the getter returns the
 * proxy's Int instead of the constant.
 */
package com.tencent.qqmusic.innovation.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

abstract class DefaultStatisticsManagerConfig : IStatisticsManagerConfig {
    /**
     * Defaults to 100, twice the minBatchSize default of 50. The cast expects the proxy to return
     * an Int and throws if it returns any other type.
     */
    override val batchSize: Int
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[552].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null,
                    this,
                    71622
                )
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return 100
        }

    override val minBatchSize: Int
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[552].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null,
                    this,
                    71623
                )
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return 50
        }

    override val maxCacheSize: Int
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[552].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null,
                    this,
                    71624
                )
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return 256
        }

    override val flushIntervalMillis: Int
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[553].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null,
                    this,
                    71625
                )
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // 10 * 60 * 1000 gives 600,000 milliseconds, which is ten minutes.
            return 10 * 60 * 1000
        }

    override val retryLimit: Int
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[553].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null,
                    this,
                    71626
                )
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return 300
        }
}
