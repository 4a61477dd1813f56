/*
 * Tracks request failures and decides when requests should be held back ("frozen"), using a freeze
 * window that grows each time a freeze runs out. onResponse sorts each response into success,
 * failure or forced failure and passes it to recordResult, which updates failCount and calls
 * setFrozen. isFrozen compares elapsed time with currentMaxMillis and ends an expired freeze
 * itself. The fields are volatile, but only recordResult is synchronized. Each method first checks
 * a bit in SwordSwitches.switches6; when it is set and SwordProxy reports the call supported, the
 * method skips or replaces its own logic.
 */
package com.lordaren.cyclone.manager

import com.tencent.qqmusic.module.common.flow.ConditionUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.builder.config.FrozenConfig
import kotlin.math.max
import kotlin.math.min

class FrozenRequestManager(config: FrozenConfig) {
    companion object {
        private const val TAG = "FrozenRequestManager"
    }

    @Volatile
    private var frozenSinceMillis: Long = 0
    @Volatile
    private var frozen: Boolean = false
    @Volatile
    private var failCount: Int = 0
    /**
     * Config times are in seconds and are converted to milliseconds here.
     */
    private val maxFrozenMillis = config.maxTime * 1000
    private val minFrozenMillis = config.minTime * 1000
    private val stepMillis = config.step * 1000
    private val failThreshold = config.failCount
    private val passive = config.canPassiveFreeze
    private val retCodes = config.frozenCodes

    @Volatile
    private var currentMaxMillis = minFrozenMillis

    init {
        val sb = StringBuilder()
        retCodes.forEach {
            sb.append(it).append(",")
        }
        // Drops the trailing comma; with no codes the builder stays empty and the log shows [].
        if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)
        CycloneLog.instance.info(
            TAG,
            "[init] max:$maxFrozenMillis min:$minFrozenMillis step:$stepMillis " +
                    "count:$failThreshold " +
                    "passive:$passive codes:[$sb]"
        )
    }

    private fun setFrozen(value: Boolean) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[422].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(value, this, 59384).isSupported
        ) {
            return
        }
        // Setting the same value again does nothing, so repeated failures while frozen never move
        // frozenSinceMillis forward.
        if (value == frozen) {
            return
        }
        val newSince: Long
        if (value) {
            CycloneLog.instance.info(TAG, "[updateFrozen] true")
            newSince = System.currentTimeMillis()
        } else {
            CycloneLog.instance.info(TAG, "[updateFrozen] false")
            newSince = 0L
        }
        frozenSinceMillis = newSince
        frozen = value
    }

    val isFrozen: Boolean
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[422].toInt() shr 3 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 59380)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // When not frozen, frozenSinceMillis is 0, so the elapsed value is the full wall-clock
            // time and this is false for any realistic window.
            val isFrozen = System.currentTimeMillis() - frozenSinceMillis <= currentMaxMillis
            // 冻结时间已过：解除冻结，并延长下次冻结的最大时长
            if (!isFrozen && frozen) {
                setFrozen(false)
                val lastMax = currentMaxMillis
                // Example: min 10 s, step 5 s, max 30 s gives windows of 10, 15, 20, 25, 30, 30 s
                // over successive freezes while failures continue.
                currentMaxMillis = min(lastMax + stepMillis, maxFrozenMillis)
                CycloneLog.instance.info(TAG, "[frozen] increase max $lastMax to $currentMaxMillis")
            }
            return isFrozen
        }

    fun onResponse(response: CommonResponse) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[423].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(response, this, 59385).isSupported
        ) {
            return
        }
        // A listed retCode forces a freeze only when passive freezing is enabled; otherwise such
        // responses fall through to the error-code check.
        if (passive && ConditionUtils.containsIterable(response.retCode, retCodes)) {
            recordResult(false, true)
        } else if (response.errorCode == 1100016) {
            recordResult(false)
        } else {
            recordResult(true)
        }
    }

    @Synchronized
    fun recordResult(success: Boolean, force: Boolean = false) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[422].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(success, force), this, 59383).isSupported
        ) {
            return
        }
        // A non-positive threshold turns freezing off entirely.
        if (failThreshold <= 0) {
            return
        }
        val newFailCount = if (success) {
            0
        } else if (force) {
            // 强制熔断
            max(failThreshold + 1, failCount + 1)
        } else {
            failCount + 1
        }
        failCount = newFailCount
        // failCount is not cleared when a freeze expires, so after expiry the next single failure
        // freezes again with the longer window; only a success resets the count to 0.
        val satisfy = failCount >= failThreshold
        setFrozen(satisfy)
        if (!satisfy) {
            // The grown window is kept only while the count stays at or above the threshold.
            currentMaxMillis = minFrozenMillis
        }
    }
}
