/*
 * Holds the trace plugin's feature switches and thresholds. parseJson fills them from a dynamic
 * JSON config, and the tracers read them through the is*Enable getters and threshold properties.
 * Each feature flag is the result of Utils.isHitRate on a sample ratio. Every getter also returns
 * true when isGlobalEnable does, which by default follows FireEye debug mode. Some keys overwrite
 * their field on every parse, while others only raise it.
 */
package com.lordaren.fireeye.trace

import android.app.Activity
import com.lordaren.fireeye.lib.base.FireEye
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.plugin.IDynamicConfig
import com.lordaren.fireeye.lib.base.util.Utils
import org.json.JSONObject

open class TraceConfig : IDynamicConfig {
    internal var anrEnable = false
    internal var fpsEnable = false
    private var suspendEnable = false
    private var scrollFpsEnable = false
    private var idleHandlerEnable = false
    private var lagEnable = false
    private var defaultEnable = false
    /**
     * Only a configured value above 700 replaces this, so it never drops below 700, and a later
     * smaller value keeps the current one.
     */
    internal var lagThresholdMs = 700L // 动态配置
        private set
    /**
     * This getter always returns null.
     */
    internal val activity: Activity?
        get() = null
    /**
     * Dynamic config overwrites this unconditionally; a missing "fps_time_slice" key sets it to 60 seconds.
     */
    internal var fpsTimeSliceMs = 60 * 1000 // 动态配置
        private set
    internal var anrThresholdMs = 2 * 1000L
        private set
    private var scrollFpsReportSampleRateValue = 1.0

    private var suspendReportSampleRateValue = 1.0
    internal val suspendReportSampleRate: Double
        get() = suspendReportSampleRateValue

    internal val fpsReportSampleRateScroll: Double
        get() = scrollFpsReportSampleRateValue
    internal var traceConsumeThreshold = 300L
        private set
    internal var suspendDurationThresholdMs = 50L
        private set
    internal var minCollectSuspendDurationMs: Long = 1000L
        private set
    internal var fpsReportSampleRate = 1.0
        private set

    internal val isSuspendEnable: Boolean
        get() = suspendEnable || isGlobalEnable

    internal val isAnrEnable: Boolean
        get() = anrEnable || isGlobalEnable

    /**
     * It is open so subclasses can change the global switch, and while it is true every is*Enable
     * getter returns true whatever the sampling gave.
     */
    internal open val isGlobalEnable: Boolean
        get() = FireEye.getInstance().isDebug()

    internal val isLagEnable: Boolean
        get() = lagEnable || isGlobalEnable

    internal val isFpsEnable: Boolean
        get() = fpsEnable || isGlobalEnable

    internal val isDefaultEnable: Boolean
        get() = defaultEnable || isGlobalEnable

    internal val isIdleHandlerEnable: Boolean
        get() = idleHandlerEnable || isGlobalEnable

    internal val isScrollFpsEnable: Boolean
        get() = scrollFpsEnable || isGlobalEnable


    /**
     * A null argument leaves every field as it was.
     */
    open fun parseJson(traceJson: JSONObject?) {
        traceJson?.apply {
            // optDouble without a default yields NaN for a missing key, and isHitRate receives
            // that NaN.
            anrEnable = Utils.isHitRate(optDouble("anr_sample_ratio"))
            fpsEnable = Utils.isHitRate(optDouble("fps_sample_ratio"))
            suspendEnable = Utils.isHitRate(optDouble("suspend_sample_ratio"))
            scrollFpsEnable = Utils.isHitRate(optDouble("scroll_fps_sample_ratio"))
            lagEnable = Utils.isHitRate(optDouble("lag_sample_ratio"))

            val lagThreshold = optLong("lag_threshold", 700L)
            if (lagThreshold > 700L) lagThresholdMs = lagThreshold
            fpsTimeSliceMs = optInt("fps_time_slice", 60 * 1000)
            // A missing key reads as 0, which fails the check below and keeps the current value;
            // for example, 500 replaces it and 200 does not.
            val traceComThreshold = optLong("trace_consume_threshold")
            if (traceComThreshold > 300L) traceConsumeThreshold = traceComThreshold
            // These two fields and the report sample rates below are overwritten on every call,
            // falling back to their defaults when a key is absent.
            suspendDurationThresholdMs = optLong("suspend_duration_threshold_ms", 50L)
            minCollectSuspendDurationMs = optLong("min_collect_suspend_duration_ms", 1000L)

            fpsReportSampleRate = optDouble("fps_report_sample_ratio", 1.0)
            scrollFpsReportSampleRateValue = optDouble("scroll_fps_report_sample_ratio", 1.0)
            suspendReportSampleRateValue = optDouble("suspend_report_sample_ratio", 1.0)
            idleHandlerEnable = Utils.isHitRate(optDouble("idle_handler_sample_ratio"))

            FireEyeLog.info(
                "TracePlugin.TraceConfig",
                "anrEnable:" + anrEnable
                        + ",fpsEnable:" + fpsEnable
                        + ",defaultScrollFpsEnable:" + scrollFpsEnable
                        + ", fpsReportSampleRate:$fpsReportSampleRate"
                        + ",defaultScrollFPSReportSampleRate:$scrollFpsReportSampleRateValue"
                        + ",defaultFpsTimeSliceAMs:$fpsTimeSliceMs"
                        + ",defaultEvilMethodThreshold:$lagThresholdMs")
        }
    }

}
