/*
 * Chooses connect and read timeouts for each request and adapts them to recent failures. format
 * tries four sources in order and takes the first one whose two values are both at least
 * MIN_TIMEOUT: the request's own args, a per-URL timeout from Cyclone's controller, a
 * per-network-type timeout, and then a 10000/10000 ms default. onRequestFinish feeds results back.
 * Fast successes call decrease, while timeouts and very slow successes call increase. A nonzero
 * count shortens the connect timeout of network-type and default timeouts. In this object, count
 * and continuousFail are written only inside the synchronized increase and decrease.
 */
package com.tencent.qqmusicplayerprocess.network.business

import com.tencent.qqmusic.module.common.http.HttpTimeout
import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.util.NetworkCodeHelper
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog

import kotlin.jvm.JvmStatic

/**
 * 根据网络请求情况调整超时时间
 */
object NetworkTimeoutStrategy {
    private const val TAG = "NetworkTimeoutStrategy"

    /**
     * increase starts raising count only from the fourth failure in a row.
     */
    private const val CONTINUOUS_FAIL_COUNT = 3
    /**
     * Upper bound for count. With DECREASE_TIME this caps the total cut at 40000 ms before the
     * floor applies.
     */
    private const val MAX_COUNT = 8
    private const val DECREASE_TIME = 5 * 1000
    /**
     * Lowest value, in ms, that invalid accepts for either timeout.
     */
    private const val MIN_TIMEOUT = 1 * 1000
    /**
     * Floor for a shortened connect timeout. A lower result is raised to it: 10000 − 2×5000 = 0
     * becomes 5000, and a 3000 ms connect timeout with count 1 also becomes 5000.
     */
    private const val DECREASE_MIN_TIMEOUT = 5 * 1000

    /**
     * Failures since the last decrease. Any fast, successful response resets it to 0.
     */
    @Volatile
    var continuousFail = 0

    /**
     * Current decrease level, from 0 to MAX_COUNT. Each step takes DECREASE_TIME off the connect
     * timeout in decreaseConnectTimeout.
     */
    @Volatile
    var count: Int = 0

    /**
     * Shared default that format returns unchanged while count is 0.
     */
    private val DEFAULT_TIMEOUT: HttpTimeout = defTimeout()

    private fun defTimeout(): HttpTimeout {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[272].toInt() and 0x10 > 0) {
val proxyResult = SwordProxy.proxyOneArg(null, this, 58181)
if (proxyResult.isSupported) {
return proxyResult.result as HttpTimeout
}
}

        return timeout(10000, 10000)
    }

    /**
     * 根据网络请求情况处理超时时间
     */
    @JvmStatic
    fun format(request: Request): HttpTimeout {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[271].toInt() and 0x10 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, null, 58173)
if (proxyResult.isSupported) {
return proxyResult.result as HttpTimeout
}
}

        val args = request.args
        val logInfo = StringBuilder("[getTimeout] ")
        var retTimeout: HttpTimeout? = null
        // Args win only when both values exceed MIN_TIMEOUT, so exactly 1000 ms falls through to
        // the later sources.
        if (args.connectTimeout > MIN_TIMEOUT && args.readTimeout > MIN_TIMEOUT) {
            logInfo.append("args ")
            retTimeout = timeout(args.connectTimeout, args.readTimeout)
        }
        // The per-URL timeout is used as given and is never shortened.
        if (invalid(retTimeout)) {
            val timeout = Cyclone.controller.timeout.getTimeoutForUrl(request.url)
            timeout?.let {
                logInfo.append("url ")
                retTimeout = it
            }
        }

        // The network-type timeout is shortened according to the current count.
        if (invalid(retTimeout)) {
            val netType = NetworkStatusManager.getInstance().getNetworkType()
            val timeout = Cyclone.controller.timeout.getTimeoutForType(netType)
            timeout?.let {
                logInfo.append("net[").append(netType).append("] ")
                retTimeout = decreaseConnectTimeout(it, logInfo)
            }
        }

        if (invalid(retTimeout)) {
            logInfo.append("def ")
            // When count is nonzero, a fresh object from defTimeout() is shortened, so the shared
            // DEFAULT_TIMEOUT keeps its 10000 ms.
            retTimeout = if (count == 0) {
                DEFAULT_TIMEOUT
            } else {
                decreaseConnectTimeout(defTimeout(), logInfo)
            }
        }

        // Non-null here because the default branch always assigns a value.
        logInfo.append(" con:").append(retTimeout!!.connectTimeout)
            .append(" read:").append(retTimeout!!.readTimeout)

        // Follows the global count, so it is true even when args or the URL supplied an
        // unshortened timeout.
        request.isTimeoutDecrease = count != 0
        request.logInfo(TAG, logInfo.toString())

        return retTimeout as HttpTimeout
    }

    private fun decreaseConnectTimeout(
        timeout: HttpTimeout,
        logInfo: StringBuilder
    ): HttpTimeout {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[271].toInt() and 0x40 > 0) {
val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any>(timeout,logInfo), this, 58175)
if (proxyResult.isSupported) {
return proxyResult.result as HttpTimeout
}
}

        // Reads count once so the check and the arithmetic use the same value while increase or
        // decrease run concurrently.
        val countSnapshot: Int = count

        // Changes the passed object's connectTimeout in place and returns that same object;
        // readTimeout is left alone. Example: 20000 with count 2 gives max(20000 − 10000, 5000) =
        // 10000.
        if (Cyclone.config.timeoutStrategyEnabled && countSnapshot != 0) {
            val t = timeout.connectTimeout
            timeout.connectTimeout = Math.max(
                t - countSnapshot * DECREASE_TIME,
                DECREASE_MIN_TIMEOUT
            )
            logInfo.append("dec[").append(t).append(",").append(countSnapshot).append("] ")
        }
        return timeout
    }

    private fun invalid(timeout: HttpTimeout?): Boolean {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[272].toInt() and 0x40 > 0) {
val proxyResult = SwordProxy.proxyOneArg(timeout, this, 58183)
if (proxyResult.isSupported) {
return proxyResult.result as Boolean
}
}

        // A candidate is unusable if it is null or if either value is under MIN_TIMEOUT.
        return timeout == null || timeout.connectTimeout < MIN_TIMEOUT ||
            timeout.readTimeout < MIN_TIMEOUT
    }

    private fun timeout(connectTimeout: Int, readTimeout: Int): HttpTimeout {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[272].toInt() and 0x20 > 0) {
val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any>(connectTimeout,readTimeout), this, 58182)
if (proxyResult.isSupported) {
return proxyResult.result as HttpTimeout
}
}

        val timeout = HttpTimeout()
        timeout.connectTimeout = connectTimeout
        timeout.readTimeout = readTimeout
        return timeout
    }

    /**
     * 根据请求结果调整超时计数
     */
    @JvmStatic
    fun onRequestFinish(request: Request, response: CommonResponse?) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[271].toInt() and 0x80 > 0) {
val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(request,response), null, 58176)
if (proxyResult.isSupported) {
return
}
}

        // If the strategy is disabled or there is no response, the counters stay unchanged.
        if (!Cyclone.config.timeoutStrategyEnabled || response == null) {
            return
        }

        // A success with errorCode 0 lowers the level. If the total elapsed time exceeds 120000
        // ms, it counts as a failure instead.
        if (Network.requestSuccess(response.statusCode)) {
            if (response.errorCode == 0) {
                if (request.getRequestTotalElapsed() > 120000L) {//超过两分钟
                    increase("req too long:" + request.getRequestElapsed())
                } else {
                    decrease()
                }
            }
        }

        // Checked separately from the branch above, so a timeout error code raises the level
        // whatever the status code.
        if (NetworkCodeHelper.isNetTimeout(response.errorCode)) {
            increase("request timeout")
        }
    }

    @Synchronized
    private fun increase(reason: String) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[272].toInt() and 0x02 > 0) {
val proxyResult = SwordProxy.proxyOneArg(reason, this, 58178)
if (proxyResult.isSupported) {
return
}
}

        // continuousFail is not reset here, so every failure after the third adds one to count
        // until count reaches MAX_COUNT.
        continuousFail++
        if (continuousFail > CONTINUOUS_FAIL_COUNT) {
            if (count < MAX_COUNT) {
                count++
                CycloneLog.strategy.info(TAG, "[increase] to $count by $reason")
            }
        }
    }

    @Synchronized
    private fun decrease() {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[272].toInt() and 0x08 > 0) {
val proxyResult = SwordProxy.proxyOneArg(null, this, 58180)
if (proxyResult.isSupported) {
return
}
}

        // One success clears the failure streak and lowers count by one, never below 0.
        continuousFail = 0
        count--
        if (count < 0) {
            count = 0
        }
    }
}
