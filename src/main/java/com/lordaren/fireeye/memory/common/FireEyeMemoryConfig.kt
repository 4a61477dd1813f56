/*
 * Turns a parsed JSON config into on/off switches and thresholds, written into the shared object
 * returned by MemoryManager.getConfig(). updateConfig normally parses the full
 * MemoryDynamicConfig. When onlyParseMemoryLevel is set, it hands off to
 * parseConfigOnlyOpenMemoryLevel, which touches only the memory level, level report and OOM dump
 * flags. Each ratio goes through isSampled, and the resulting flag is written straight away. Call
 * setMemoryLevelSwitch before updateConfig for the switch to take effect. The force flags are
 * applied after sampling so they override it, and the fork-dump blacklists run last so they
 * override the analysis flags.
 */
package com.lordaren.fireeye.memory.common

import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import com.lordaren.fireeye.lib.base.FireEye
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.plugin.IDynamicConfig
import com.lordaren.fireeye.lib.base.util.Utils
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.util.MLog
import org.json.JSONObject
import java.util.Locale

/**
 * Applies a remote memory-monitoring JSON config onto the shared MemoryManager.getConfig(). Each
 * feature is enabled by sampling its ratio, except when the local switch is on in a debug build,
 * which forces it on.
 */
class FireEyeMemoryConfig : IDynamicConfig {
    /**
     * When true and the FireEye instance reports a debug build, sampled features are forced on
     * instead of rolled. It is read on each updateConfig call and is never stored into the config
     * itself.
     */
    private var memoryLevelSwitch = false
    fun setMemoryLevelSwitch(memoryLevelSwitch: Boolean) {
        this.memoryLevelSwitch = memoryLevelSwitch
    }

    /**
     * Writes straight into MemoryManager.getConfig(), so a later updateConfig call does not undo it;
     * none of the flags set there touch the leakcanary settings.
     */
    fun enableLeakcanary(leakcanaryObjectThreshold: Int) {
        MemoryManager.getConfig().run {
            setEnableLeakcanary(true)
            setLeakcanaryObjectThreshold(leakcanaryObjectThreshold)
        }
    }

    /**
     * When true, memory level reporting is turned on whenever memory level monitoring ended up
     * enabled, regardless of how the report ratio sampled.
     */
    private var forceMemoryLevelReport = false

    /**
     * Writes land in MemoryManager.getConfig() one at a time, and any Throwable is only logged. If
     * something throws, the flags set before the failure stay and the rest keep their earlier
     * values.
     */
    fun updateConfig(value: JSONObject?) {
        if (onlyParseMemoryLevel) {
            parseConfigOnlyOpenMemoryLevel(value)
            return
        }
        try {
            // A null payload changes nothing unless the debug switch is on, in which case the
            // seven flags below are forced true. Invisible-view monitoring, analysis flags and
            // thresholds are left as they were.
            if (value == null) {
                if (memoryLevelSwitch && FireEye.getInstance().isDebug) {
                    MemoryManager.getConfig().run {
                        setEnableMemoryLevel(true)
                        setEnableMemoryLevelReport(true)
                        setEnableOOMDump(true)
                        setEnableThresholdDump(true)
                        setEnableExceedAndInvisibleBitmapMonitor(true)
                        setEnableFixActivityLeak(true)
                        setMemoryTopReportRate(true)
                    }
                }
                return
            }
            // Keys missing from the JSON keep the class's initializers, so every ratio defaults to
            // 0.0 and the nested threshold and analysis objects start as fresh default instances.
            val fireEyeMemoryConfig = Gson().fromJson<MemoryDynamicConfig>(
                value.toString(),
                MemoryDynamicConfig::class.java
            )
            if (fireEyeMemoryConfig == null) {
                MLog.info(TAG, "[updateConfig] fireEyeMemoryConfig is null")
                return
            }
            val memoryConfig = MemoryManager.getConfig()
            memoryConfig.setMemoryTopReportRate(
                isSampled(
                    fireEyeMemoryConfig.memoryTopReportRate,
                    memoryLevelSwitch
                )
            )
            memoryConfig.setEnableMemoryLevel(
                isSampled(
                    fireEyeMemoryConfig.memoryLevelRate, memoryLevelSwitch
                )
            )
            memoryConfig.setEnableMemoryLevelReport(
                isSampled(
                    fireEyeMemoryConfig.memoryLevelReportRate, memoryLevelSwitch
                )
            )
            // Runs after the report flag was sampled and reads the enableMemoryLevel value just
            // written. Moving it above either setter would let sampling overwrite the forced
            // value.
            if (forceMemoryLevelReport && memoryConfig.enableMemoryLevel) {
                MLog.info(TAG, "[updateConfig] forceOpenMemoryLevelReport")
                memoryConfig.setEnableMemoryLevelReport(true)
            }
            memoryConfig.setEnableOOMDump(
                isSampled(
                    fireEyeMemoryConfig.oomDumpRate, memoryLevelSwitch
                )
            )
            memoryConfig.setEnableThresholdDump(
                isSampled(
                    fireEyeMemoryConfig.thresholdDumpRate, memoryLevelSwitch
                )
            )
            // Placed before the enableThresholdDump check below, so a forced dump also pulls in
            // the thresholds, analysis flags and blacklists.
            if (forceThresholdDumpRate) {
                MLog.info(TAG, "[updateConfig] forceOpenThresholdDumpRate")
                memoryConfig.setEnableThresholdDump(true)
            }
            memoryConfig.setEnableExceedAndInvisibleBitmapMonitor(
                isSampled(
                    fireEyeMemoryConfig.exceedAndInvisibleBitmapRatio, memoryLevelSwitch
                )
            )
            // Passes false instead of memoryLevelSwitch, so the debug switch never forces this
            // flag and it is decided by Utils.isHitRate alone.
            memoryConfig.setEnableInvisibleViewMonitor(
                isSampled(
                    fireEyeMemoryConfig.invisibleViewsRatio, false
                )
            )

            memoryConfig.setEnableFixActivityLeak(
                isSampled(
                    fireEyeMemoryConfig.fixActivityLeakRatio, memoryLevelSwitch
                )
            )
            MLog.info(
                TAG, "[updateConfig] enableMemoryLevel:" + memoryConfig.enableMemoryLevel
                        + ", enableMemoryLevelReport:" + memoryConfig.enableMemoryLevelReport
                        + ", enableThresholdDump:" + memoryConfig.enableThresholdDump
                        + ", enableOOMDump:" + memoryConfig.enableOOMDump
            )

            // Thresholds, analysis flags and blacklists are applied only when threshold dumps are
            // on; otherwise earlier values stay in MemoryManager.getConfig().
            if (memoryConfig.enableThresholdDump) {
                val threshold = fireEyeMemoryConfig.memoryThreshold
                // Gson can write a JSON null into this non-null-typed field, so the check guards
                // an explicit "threshold": null. When the key is absent, the values of a
                // default-constructed MemoryThresholdConfig are copied instead.
                if (threshold != null) {
                    memoryConfig.dalvikThreshold = threshold.dalvik
                    memoryConfig.nativeThreshold = threshold.native
                    memoryConfig.vmThreshold = threshold.vm32
                    memoryConfig.fdThreshold = threshold.fd
                    memoryConfig.threadThreshold = threshold.thread
                    memoryConfig.pssThreshold = threshold.pss
                    memoryConfig.bigBitmapThreshold = threshold.bigBitmap
                    memoryConfig.exceedBitmapThresholdFactor = threshold.exceedBitmap
                    memoryConfig.exceedInvisibleBitmapSizeThreshold =
                        threshold.exceedInvisibleBitmapSize
                    memoryConfig.invisibleViewThreshold = threshold.invisibleView
                    memoryConfig.bigObjectSize = threshold.bigObject
                    memoryConfig.bigObjectPathSize = threshold.bigObjectPath
                    MLog.info(
                        TAG, "[updateConfig] dalvikThreshold:" + memoryConfig.dalvikThreshold
                                + ", nativeThreshold:" + memoryConfig.nativeThreshold
                                + ", vmThreshold:" + memoryConfig.vmThreshold
                                + ", fdThreshold:" + memoryConfig.fdThreshold
                                + ", threadThreshold:" + memoryConfig.threadThreshold
                                + ", pssThreshold:" + memoryConfig.pssThreshold
                                + ", bitBitmapThreshold:" + memoryConfig.bigBitmapThreshold
                    )
                    MLog.info(
                        TAG, "[updateConfig] exceedBitmapThresholdFactor:"
                                + memoryConfig.exceedBitmapThresholdFactor
                                + ", exceedInvisibleBitmapSizeThreshold:"
                                + memoryConfig.exceedInvisibleBitmapSizeThreshold
                                + ", invisibleViewThreshold:" + memoryConfig.invisibleViewThreshold
                    )
                    MLog.info(
                        TAG, "[updateConfig] bigObjectSize:" + memoryConfig.bigObjectSize
                                + ", bigObjectPathSize:" + memoryConfig.bigObjectPathSize
                    )
                }
                val analysisConfig = fireEyeMemoryConfig.analysisConfig
                // Same null guard as above. With no analysis_config key, the MemoryAnalysisConfig
                // defaults apply, for example enableDalvik true and enableNative false.
                if (analysisConfig != null) {
                    memoryConfig.setEnableDalvikAnalysis(analysisConfig.enableDalvik)
                    memoryConfig.setEnableFdAnalysis(analysisConfig.enableFd)
                    memoryConfig.setEnableThreadAnalysis(analysisConfig.enableThread)
                    memoryConfig.setEnableVssAnalysis(analysisConfig.enableVss)
                    memoryConfig.setEnableNativeAnalysis(analysisConfig.enableNative)
                    memoryConfig.setEnablePssAnalysis(analysisConfig.enablePss)
                    // The debug switch is ignored here too, so hprof analysis is decided only by
                    // hprofAnalysisRatio, whose default is 1.0.
                    memoryConfig.setAnalysisHprof(
                        isSampled(
                            analysisConfig.hprofAnalysisRatio, false
                        )
                    )
                    memoryConfig.setRemoveHprof(analysisConfig.removeHprof)
                    MLog.info(
                        TAG, "[updateConfig] enableDalvikAnalysis:"
                                + memoryConfig.enableDalvikAnalysis + ", enableFdAnalysis:"
                                + memoryConfig.enableFdAnalysis + ", enableThreadAnalysis:"
                                + memoryConfig.enableThreadAnalysis + ", enableVssAnalysis:"
                                + memoryConfig.enableVssAnalysis + ", enableNativeAnalysis:"
                                + memoryConfig.enableNativeAnalysis + ", enablePssAnalysis:"
                                + memoryConfig.enablePssAnalysis + ", analysisHprof:"
                                + memoryConfig.analysisHprof + ", removeHprof:"
                                + memoryConfig.removeHprof
                    )
                }
                // The blacklists run after the analysis flags so they can turn dalvik analysis
                // back off. Model matching ignores case and skips blank entries: an entry "Pixel
                // 6" against model "PIXEL 6" compares "pixel 6" with "pixel 6" and disables
                // analysis. A null model never matches a non-empty entry.
                val forkDumpBL = fireEyeMemoryConfig.forkDumpBlackList
                if (forkDumpBL != null) {
                    for (fork in forkDumpBL) {
                        if (!TextUtils.isEmpty(fork) && TextUtils.equals(
                                fork.lowercase(Locale.ROOT),
                                Global.comInfo.model?.lowercase(Locale.ROOT)
                            )
                        ) {
                            MLog.info(TAG, "[updateConfig] fork dump model disable.")
                            MemoryManager.getConfig().setEnableDalvikAnalysis(false)
                        }
                    }
                }
                val forkDumpVerBL = fireEyeMemoryConfig.forkDumpVersionBlackList
                if (forkDumpVerBL != null) {
                    for (fork in forkDumpVerBL) {
                        // Version entries must equal Build.VERSION.RELEASE exactly, so "13"
                        // matches release "13" but not "13.0".
                        if (TextUtils.equals(fork, Build.VERSION.RELEASE)) {
                            MLog.info(TAG, "[updateConfig]  fork dump version disable.")
                            MemoryManager.getConfig().setEnableDalvikAnalysis(false)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            MLog.errorWithTrace(TAG, "[updateConfig] error.", e)
        }
    }

    /**
     * Returns true without sampling when isSwitchOpen is set in a debug build. Otherwise it defers
     * to Utils.isHitRate with the given ratio, so callers pass false to keep a flag out of
     * forcing.
     */
    private fun isSampled(hitRate: Double, isSwitchOpen: Boolean): Boolean {
        return if (isSwitchOpen && FireEye.getInstance().isDebug) {
            true
        } else {
            Utils.isHitRate(hitRate)
        }
    }

    companion object {
        private const val TAG = "MemoryDynamicConfig"
    }

    /**
     * When true, threshold dumps are enabled whatever the sampled thresholdDumpRate gave.
     */
    private var forceThresholdDumpRate = false
    /**
     * When true, updateConfig skips the full config and only sets the three memory-level flags
     * through parseConfigOnlyOpenMemoryLevel.
     */
    private var onlyParseMemoryLevel = false
    /**
     * Reduced parse that writes only the memory level, level report and OOM dump flags. Threshold
     * dumps, the bitmap and view monitors, the activity-leak fix, thresholds and analysis flags
     * are left untouched. Null handling and debug forcing match updateConfig, limited to these
     * three flags.
     */
    private fun parseConfigOnlyOpenMemoryLevel(value: JSONObject?) {
        try {
            MLog.info(TAG, "[parseConfigOnlyOpenMemoryLevel] begin.")
            if (value == null) {
                if (memoryLevelSwitch && FireEye.getInstance().isDebug) {
                    MemoryManager.getConfig().run {
                        setEnableMemoryLevel(true)
                        setEnableMemoryLevelReport(true)
                        setEnableOOMDump(true)
                    }
                }
                return
            }
            val fireEyeMemoryConfig = Gson().fromJson<MemoryDynamicConfigForOnlyMemoryLevel>(
                value.toString(),
                MemoryDynamicConfigForOnlyMemoryLevel::class.java
            )
            // Unlike updateConfig, a null parse result returns silently without a log line.
            if (fireEyeMemoryConfig == null) {
                return
            }
            MemoryManager.getConfig().run {
                setEnableMemoryLevel(
                    isSampled(
                        fireEyeMemoryConfig.memoryLevelRate, memoryLevelSwitch
                    )
                )
                setEnableMemoryLevelReport(
                    isSampled(
                        fireEyeMemoryConfig.memoryLevelReportRate, memoryLevelSwitch
                    )
                )
                setEnableOOMDump(
                    isSampled(
                        fireEyeMemoryConfig.oomDumpRate, memoryLevelSwitch
                    )
                )
                // Checked after all three setters so the forced report overrides the sampled one,
                // as in updateConfig.
                if (forceMemoryLevelReport && this.enableMemoryLevel) {
                    MLog.info(
                        TAG, "[parseConfigOnlyOpenMemoryLevel] forceOpenMemoryLevelReport"
                    )
                    setEnableMemoryLevelReport(true)
                }
            }
        } catch (e: Throwable) {
            MLog.errorWithTrace(TAG, "[parseConfigOnlyOpenMemoryLevel] error.", e)
        }
    }
}
