/*
 * Supplies the host values and callbacks for the insight component, with fixed fallbacks: getters
 * return an empty string, -1 or false, and callback methods do nothing. The one exception is when
 * a bit in SwordSwitches.switches6 is set and SwordProxy reports the call as supported; then the
 * proxy's result is returned instead. Every member but requestJson tests its own bit in bytes 419
 * to 422, so a non-null array must hold at least 423 entries. Each of those members passes this
 * instance and its own numeric id to SwordProxy. The class keeps no state, so no call order
 * matters.
 */
package com.tencent.qqmusic.insight.component

import com.google.gson.JsonObject
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Default implement of [IInsightComponentInterface]
 */
public class DefaultInsightComponentIntfImpl : IInsightComponentInterface {
    /**
     * Gated by bit 2 of switches6[420]; without a supported proxy answer it returns the empty
     * string below.
     */
    override fun getProcessName(): String {
        val switches6 = SwordSwitches.switches6
        // Example: switches6[420] = 0x14 (binary 0001 0100) shifted right by 2 gives 0000 0101,
        // and "and 1" leaves 1, so the proxy is asked. A null array or a clear bit goes straight
        // to the fallback.
        if (switches6 != null && (switches6[420].toInt() shr 2 and 1) > 0) {
            // The argument is null because the method takes none; the id passed here differs from
            // that of every other member of this class.
            val result = SwordProxy.proxyOneArg(null, this, 59363)
            if (result.isSupported) {
                // Throws if the supported result is null or not a String, so the proxy must return
                // a String for this id.
                return result.result as String
            }
        }
        // Reached when the array is null, the bit is clear or the proxy declines.
        return ""
    }

    override fun getChannel(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[420].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59365)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return ""
    }

    override fun getDeviceId(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[420].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59364)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return ""
    }

    override fun getBuildType(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[420].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59367)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return ""
    }

    override fun getAppVersion(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[420].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59366)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return ""
    }
    /**
     * Unlike the getters, this folds the proxy call into the condition. When that fails, the
     * method simply returns and callback is never invoked, so a caller waiting for a user id gets
     * no answer from this class.
     */
    override fun fetchUserId(callback: (String) -> Unit) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[422].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(callback, this, 59379).isSupported
        ) {
            return
        }
    }
    override fun isDebugMode(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[419].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59358)
            if (result.isSupported) {
                // Same cast rule as the String getters, with Boolean; the result must not be null.
                return result.result as Boolean
            }
        }
        return false
    }

    override fun onConnectionChecked(callback: (Boolean) -> Unit) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[421].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(callback, this, 59373).isSupported
        ) {
            return
        }
    }

    /**
     * Does nothing unless bit 0 of switches6[422] is set and the proxy takes the call; the class
     * holds nothing that could be flushed.
     */
    override fun flush() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[422].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 59377).isSupported
        ) {
            return
        }
    }

    override fun getCpuLevel(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[420].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59362)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return -1
    }

    override fun getLastUpdateTime(): Long {
        val switches6 = SwordSwitches.switches6
        // No shift here: "and 1" reads bit 0 of switches6[420]. Bits 1 to 7 of the same byte gate
        // seven other getters.
        if (switches6 != null && (switches6[420].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59361)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // The literal -1 is typed as Long by the declared return type.
        return -1
    }

    /**
     * The interface's isReportEnabled delegates here, so reporting counts as disabled unless the
     * proxy answers true.
     */
    override fun isEnabled(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[419].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59357)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return false
    }

    override fun getSessionId(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[419].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59359)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return ""
    }

    /**
     * The session id is the proxy's argument. If the proxy declines, the id is dropped, and
     * getSessionId still returns its own fallback because nothing is stored.
     */
    override fun setSessionId(sessionId: String?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[421].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(sessionId, this, 59376).isSupported
        ) {
            return
        }
    }

    override fun getMemoryLevel(): Int {
        val switches6 = SwordSwitches.switches6
        // Bit 7 works despite sign extension. For example, switches6[420] = -128 (0x80) gives
        // toInt -128; shr 7 makes that -1, and "and 1" gives 1.
        if (switches6 != null && (switches6[420].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59368)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return -1
    }

    override fun getBatteryLevel(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[419].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59360)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return -1
    }

    /**
     * Fails at once, with no SwordProxy check and no request. The interface's postData calls
     * requestJson, so with this class postData yields false unless a host overrides it.
     */
    override suspend fun requestJson(key: String, absoluteUrl: String): Result<JsonObject> {
        return Result.failure(RuntimeException())
    }


    override fun getLogLevel(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[421].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59369)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return -1
    }
    override fun getBrand(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[421].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59371)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return ""
    }
    override fun getModel(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[422].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59378)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return ""
    }
    /**
     * The interface's getNetworkType maps the false fallback to 0.
     */
    override fun isNetworkAvailable(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[421].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59370)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return false
    }
    /**
     * Overrides the interface default that runs callback at once; here callback reaches only the
     * proxy and is otherwise never run.
     */
    override fun whenInitialized(callback: () -> Unit) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[421].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(callback, this, 59372).isSupported
        ) {
            return
        }
    }
}
