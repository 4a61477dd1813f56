/*
 * Parses a JSON string with Gson into FDParseResult and, if the sample gate on its
 * enableSampleRatio passes, copies each parsed value into the fields inherited from IFDConfig.
 * Keys absent from the JSON keep the initializers declared in FDParseResult, so a partial string
 * such as {"d":false} still yields a full set with hackMode 5 and stackSize 16. updateConfigInner
 * reads values only through the FDParseResult getters. Each getter, like updateConfigInner and
 * toString, first consults a bit of SwordSwitches.switches6 and may return the SwordProxy result
 * in place of the stored field.
 */
package com.lordaren.fireeye.fd.config

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fd_core.IFDEvent
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.util.Utils
import java.util.Arrays

internal class FDOverrideConfig(event: IFDEvent? = null) : IFDConfig<String>(event) {
    private val logTag = "FDOnlineConfig"
    private val gson = Gson()

    override fun updateConfigInner(config: String?): Boolean {
        if (SwordSwitches.switches6 != null && SwordSwitches.switches6[536].toInt() shr 1 and 1 > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(config, this, 60290)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (config == null) {
            return false
        }
        val result = try {
            // Malformed JSON throws here and returns false without touching any field; Gson
            // returns null for empty input, in which case the first property read below throws and
            // the catch returns false.
            gson.fromJson(config, FDParseResult::class.java)
        } catch (e: Throwable) {
            FireEyeLog.debug(logTag, "updateConfigInner failed, bad config json format. ${e.stackTraceToString()}")
            return false
        }
        return try {
            // enableSampleRatio defaults to 1.0 here, unlike the 0.0 fallback in FDFireeyeConfig,
            // so a string without enable_s_r is gated on 1.0.
            if (!Utils.isHitRate(result.enableSampleRatio)) {
                FireEyeLog.debug(logTag, "parse result, not enable start plugin.")
                return false
            }
            // Each read goes through a getter below, so any proxy override applies here; if a cast
            // of a proxy result throws part way, earlier fields stay updated and false is
            // returned.
            enabled = result.debug
            minDuration = result.method
            maxDuration = result.stack
            checkInterval = result.hackMode
            stackDepth = result.stackSize
            threadTimeout = result.stackSolution
            dumpDelay = result.javaStackMode
            includeLibs = result.ignoredThread
            excludeLibs = result.ignoredFile
            maxStacks = result.fdCheckTimeConstraint
            maxFrames = result.potentialLeakTraceTimeConstraint
            dumpToFile = result.enableDump
            maxEvents = result.timeFactor
            dumpTimeout = result.collectDelayTime
            maxCount = result.pageSampleRate
            true
        } catch (e: Exception) {
            FireEyeLog.error(logTag, "updateConfigInner failed, e=${e.stackTraceToString()}")
            false
        }
    }

    internal class FDParseResult {
        /**
         * Key d, default true, copied into enabled.
         */
        @SerializedName("d")
        var debug: Boolean = true
            get() {
                // When this bit is set and the proxy reports support, the proxy result replaces
                // the stored field; the other getters follow the same pattern with their own bits.
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[530].toInt() shr 2 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60243)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Boolean
                    }
                }
                return field
            }

        /**
         * Key m, copied into minDuration.
         */
        @SerializedName("m")
        var method: Long = 4294967295L
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[530].toInt() shr 4 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60245)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Long
                    }
                }
                return field
            }

        /**
         * Key s, copied into maxDuration.
         */
        @SerializedName("s")
        var stack: Long = 4294967295L
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[530].toInt() shr 6 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60247)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Long
                    }
                }
                return field
            }

        /**
         * Key h_m, default 5, copied into checkInterval.
         */
        @SerializedName("h_m")
        var hackMode: Long = 5L
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[531].toInt() and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60249)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Long
                    }
                }
                return field
            }

        /**
         * Key s_size, default 16, copied into stackDepth; the proxy result is cast to Int, so a
         * proxy returning another type throws inside updateConfigInner and the update fails.
         */
        @SerializedName("s_size")
        var stackSize = 16
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[531].toInt() shr 2 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60251)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Int
                    }
                }
                return field
            }

        /**
         * Key s_solu, default 1, copied into threadTimeout.
         */
        @SerializedName("s_solu")
        var stackSolution: Long = 1L
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[531].toInt() shr 4 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60253)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Long
                    }
                }
                return field
            }

        /**
         * Key j_s_m, default 1, copied into dumpDelay.
         */
        @SerializedName("j_s_m")
        var javaStackMode: Long = 1L
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[531].toInt() shr 6 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60255)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Long
                    }
                }
                return field
            }

        /**
         * Key i_arr, a JSON string array defaulting to empty, copied into includeLibs; unlike
         * FDFireeyeConfig, which expects a comma-separated string, a plain string value here makes
         * Gson throw, so the update fails.
         */
        @SerializedName("i_arr")
        var ignoredThread: Array<String> = arrayOf()
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[532].toInt() and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60257)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Array<String>
                    }
                }
                return field
            }

        /**
         * Key i_file, a JSON string array defaulting to empty, copied into excludeLibs.
         */
        @SerializedName("i_file")
        var ignoredFile: Array<String> = arrayOf()
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[532].toInt() shr 2 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60259)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Array<String>
                    }
                }
                return field
            }

        /**
         * Key f_c_t, default 5, copied into maxStacks.
         */
        @SerializedName("f_c_t")
        var fdCheckTimeConstraint: Int = 5
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[532].toInt() shr 4 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60261)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Int
                    }
                }
                return field
            }

        /**
         * Key p_l_c, default 10, copied into maxFrames.
         */
        @SerializedName("p_l_c")
        var potentialLeakTraceTimeConstraint: Int = 10
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[532].toInt() shr 6 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60263)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Int
                    }
                }
                return field
            }

        /**
         * Key tf, default 1000, copied into maxEvents.
         */
        @SerializedName("tf")
        var timeFactor = 1000
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[533].toInt() shr 2 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60267)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Int
                    }
                }
                return field
            }

        /**
         * Key c_d_time, default 2000, copied into dumpTimeout.
         */
        @SerializedName("c_d_time")
        var collectDelayTime: Long = 2000
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[533].toInt() shr 4 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60269)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Long
                    }
                }
                return field
            }

        /**
         * Key p_s_r, default 10, copied into maxCount.
         */
        @SerializedName("p_s_r")
        var pageSampleRate = 10
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[533].toInt() shr 6 and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60271)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Int
                    }
                }
                return field
            }

        /**
         * Key dump, default false, copied into dumpToFile.
         */
        @SerializedName("dump")
        var enableDump: Boolean = false
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[533].toInt() and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60265)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Boolean
                    }
                }
                return field
            }

        /**
         * Key enable_s_r, default 1.0; read only by the sampling gate in updateConfigInner.
         */
        @SerializedName("enable_s_r")
        var enableSampleRatio = 1.0
            get() {
                if (SwordSwitches.switches6 != null && SwordSwitches.switches6[530].toInt() and 1 > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60241)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as Double
                    }
                }
                return field
            }

        /**
         * Arrays.toString prints array contents rather than identities; the text leaves out debug
         * and enableSampleRatio.
         */
        override fun toString(): String {
            if (SwordSwitches.switches6 != null && SwordSwitches.switches6[534].toInt() and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 60273)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return "FDParseResult(method=$method, stack=$stack, hackMode=$hackMode, stackSize=$stackSize, " +
                    "stackSolution=$stackSolution, javaStackMode=$javaStackMode, " +
                    "fdCheckTimeConstraint=$fdCheckTimeConstraint," +
                    " potentialLeakTraceTimeConstraint=$potentialLeakTraceTimeConstraint," +
                    " enableDump=$enableDump, timeFactor=$timeFactor, ignoredThread=${Arrays.toString(ignoredThread)}, " +
                    "ignoredFile=${Arrays.toString(ignoredFile)})"
        }
    }
}
