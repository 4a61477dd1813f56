package com.lordaren.fireeye.xpm

import android.app.Activity
import com.velvidex.xpm.util.XpmReportParams
import org.json.JSONObject

/**
 * Settings of the smoothness (xpm) monitor. Subclasses decide per session whether it is on and
 * which modes are sampled; the derived flags are read once when the plugin starts.
 */
open class XpmConfig {

    /** Bit mask of the monitored modes (1, 2, 4, 8, 16); 0 monitors none. */
    open fun getSampleMask(): Int = 0

    open fun isEnabled(): Boolean = false

    /** Whether the original (open) scoring mode runs in this session. */
    open fun isOpenSampled(): Boolean = false

    /** Whether stacks of slow frames are captured in this session. */
    open fun isStackSampled(): Boolean = false

    /** Modes switched on: the sample mask while enabled, else none. */
    val switch: Int
        get() = if (isEnabled()) getSampleMask() else 0

    val openOriginMode: Boolean
        get() = isOpenSampled()

    val openStackMonitor: Boolean
        get() = isStackSampled()

    /** Verbose logging of the monitor itself. */
    var openDebugLog: Boolean = false

    /** Logs the frame-time list of every report. */
    var openTimeListLog: Boolean = false

    /** Activity the display refresh rate is first read from. */
    var activity: Activity? = null

    /** Adds host-app fields to every report. */
    var reportIssueExtra: IXpmReportIssueExtra? = null

    /** Receives every report as well. */
    var clientServiceProvider: IXpmClientServiceProvider? = null

    /** The config last handed to [parseJson]; null until then. */
    var config: JSONObject? = null
        private set

    /** Sends every report to [provider] as well. */
    fun setClientServiceProvider(provider: (XpmReportParams) -> Unit) {
        clientServiceProvider = object : IXpmClientServiceProvider {
            override fun onReport(params: XpmReportParams) {
                provider(params)
            }
        }
    }

    /** Keeps [config] for the plugin; subclasses read their own keys from it. */
    open fun parseJson(config: JSONObject) {
        this.config = config
    }
}
