/*
 * Applies a JSONObject of short-keyed settings to the fields inherited from IFDConfig.
 * updateConfigInner first checks the sample gate on enable_s_r, then reads every key with the
 * throwing JSONObject getters, so a missing or mistyped key aborts the update and returns false.
 * splitList turns the two comma-separated lists into arrays.
 */
package com.lordaren.fireeye.fd.config

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fd_core.IFDEvent
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.util.Utils
import org.json.JSONObject

class FDFireeyeConfig(event: IFDEvent? = null) : IFDConfig<JSONObject>(event) {
    companion object {
        private const val TAG = "FDFireeyeConfig"
    }

    /**
     * An empty string gives an empty array; otherwise the string is split on commas and each item
     * trimmed, so " a, b ,c" gives [a, b, c] and "a,,b" keeps an empty middle item.
     */
    private fun splitList(raw: String): Array<String> {
        if (SwordSwitches.switches6 != null && SwordSwitches.switches6[529].toInt() shr 5 and 1 > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(raw, this, 60238)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Array<String>
            }
        }
        return when {
            raw.isEmpty() -> {
                emptyArray()
            }
            else -> {
                raw.split(",").map {
                    it.trim()
                }.toTypedArray()
            }
        }
    }

    /**
     * Synchronized so two concurrent updates cannot interleave their field writes.
     */
    @Synchronized
    override fun updateConfigInner(config: JSONObject?): Boolean {
        if (SwordSwitches.switches6 != null && SwordSwitches.switches6[529].toInt() shr 3 and 1 > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(config, this, 60236)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        config ?: let {
            FireEyeLog.error(TAG, "updateConfigInner failed, config == null")
            return false
        }
        return try {
            run {
                // When Utils.isHitRate rejects enable_s_r (0.0 if the key is absent), returns
                // false before any field is touched.
                if (!Utils.isHitRate(
                        config.optDouble(
                            "enable_s_r",
                            0.0
                        )
                    )
                ) {
                    FireEyeLog.debug(TAG, "parse result, not enable start plugin.")
                    return@run false
                }

                // getBoolean, getLong, getInt and getString throw on a missing or wrongly typed
                // key; the catch below then returns false, but fields assigned before that key
                // keep their new values.
                enabled = config.getBoolean("d")
                minDuration = config.getLong("m")
                maxDuration = config.getLong("s")
                checkInterval = config.getLong("h_m")
                stackDepth = config.getInt("s_size")
                threadTimeout = config.getLong("s_solu")
                dumpDelay = config.getLong("j_s_m")
                includeLibs = splitList(config.getString("i_arr"))
                excludeLibs = splitList(config.getString("i_file"))
                maxStacks = config.getInt("f_c_t")
                maxFrames = config.getInt("p_l_c")
                dumpToFile = config.getBoolean("dump")
                maxEvents = config.getInt("tf")
                dumpTimeout = config.getLong("c_d_time")
                maxCount = config.getInt("p_s_r")
                // A non-positive p_s_r is replaced by 10, so 0 or -3 both give maxCount 10.
                if (maxCount <= 0) maxCount = 10
                true
            }
        } catch (e: Exception) {
            FireEyeLog.error(TAG, "updateConfigInner failed, e=${e.stackTraceToString()}")
            false
        }
    }
}
