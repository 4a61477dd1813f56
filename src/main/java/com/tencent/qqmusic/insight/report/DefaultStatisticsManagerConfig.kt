/*
 * Supplies default upload settings for IStatisticsManagerConfig. Each property has a fixed backing
 * value, and its getter first tests one SwordSwitches bit. If that bit is set and the SwordProxy
 * call reports support, the getter returns the proxy's value in place of the backing value.
 * Subclasses can inherit every default or override single properties, since the overrides are not
 * final.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

abstract class DefaultStatisticsManagerConfig : IStatisticsManagerConfig {
    private val retryCount: Int = 1

    /**
     * The default is 256. Every getter in this class has the same switch-then-proxy shape and
     * differs only in the bit it tests and the result type it casts to.
     */
    override val batchSize: Int = 256
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[474].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59800);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }

    override val maxCount: Int = 100
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[474].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59799);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }

    /**
     * 15 * 60 * 1000 = 900,000 ms, which is fifteen minutes. The product becomes Long at the last
     * factor, 1000L.
     */
    override val uploadIntervalMillis: Long = 15 * 60 * 1000L
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[475].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59801);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Long
                }
            }
            return field
        }

    /**
     * 512 * 1024 * 1024 = 536,870,912 bytes, or 512 MiB. It is computed as Long because the last
     * factor is 1024L.
     */
    override val maxCacheBytes: Long = 512 * 1024 * 1024L
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[475].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59803);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Long
                }
            }
            return field
        }

    /**
     * Both constructor arguments are 100. The getter returns the same instance on every call
     * unless the proxy supplies another object.
     */
    override val sampleConfig: StatisticsSampleConfig = StatisticsSampleConfig(100, 100)
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[475].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59805);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as StatisticsSampleConfig
                }
            }
            return field
        }

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
     */
    override val expireMillis: Long = 60 * 60 * 1000L
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[475].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59802);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Long
                }
            }
            return field
        }
}
