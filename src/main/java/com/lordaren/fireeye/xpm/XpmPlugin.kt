/*
 * Bridges XpmManager's reports into FireEye issues. register() configures XpmManager on the main
 * thread from XpmConfig and installs a provider. Every report from that provider passes through
 * forwardReport into reportIssue. reportIssue flattens the params into a string map, merges caller
 * extras, emits an Issue and then notifies config.clientServiceProvider. The display refresh rate
 * attached to each report is kept in the companion and refreshed from the configured activity at
 * init and from every activity created afterwards.
 */
package com.lordaren.fireeye.xpm

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.velvidex.xpm.XpmManager
import com.velvidex.xpm.interfaces.IClientServiceProvider
import com.velvidex.xpm.util.XpmReportParams
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.plugin.Plugin
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.util.thread.ThreadUtil
import org.json.JSONObject
import java.util.HashMap

class XpmPlugin(
    private val config: XpmConfig,
) : Plugin(), Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Shared by all instances. It stays 0 until some display reports a positive rate.
         */
        private var refreshRate = 0

        private fun initManager(plugin: XpmPlugin) {
            val switch = plugin.config.switch
            val openOriginMode = plugin.config.openOriginMode
            val openStackMonitor = plugin.config.openStackMonitor
            val openDebugLog = plugin.config.openDebugLog
            XpmManager.apply {
                setSwitch(switch)
                setConfigEnabled(openOriginMode)
                setSwitchEnabled(openStackMonitor)
                setLogEnabled(openDebugLog)
                // Read once here and captured by the provider, so every later report uses this
                // value to decide whether frame times are logged.
                val forwardEnabled = plugin.config.openTimeListLog
                setClientServiceProvider(object : IClientServiceProvider {
                    override fun report(params: XpmReportParams) {
                        forwardReport(plugin, forwardEnabled, params)
                    }
                })
            }
            FireEyeLog.debug("XpmPlugin",
                "XpmPlugin init switch:$switch,openOriginMode:$openOriginMode" +
                        ",openStackMonitor:$openStackMonitor,openDebugLog:$openDebugLog"
            )
            // Seeds the rate before any activity is created, so early reports are not sent with 0
            // if a configured activity is available.
            plugin.checkRefreshRate(plugin.config.activity)
            // With no Global.application, no callbacks are registered and the rate only comes from
            // the configured activity.
            Global.application?.registerActivityLifecycleCallbacks(plugin)
        }

        private fun forwardReport(plugin: XpmPlugin,force: Boolean,reportParams: XpmReportParams){
            plugin.reportIssue(force,reportParams)
        }
    }

    /**
     * force turns on the frame-time log line for this report.
     */
    private fun reportIssue(force :Boolean ,reportParams: XpmReportParams){
        if(force) logTimeList(reportParams)
        val reportIssueExtra = config.reportIssueExtra
        val extraInfo = reportIssueExtra?.getExtraInfo(reportParams)
        val report = HashMap<String, String?>()
        val baseFields = mapOf(
            "type" to reportParams.type.toString(),
            "location" to reportParams.location,
            "score" to reportParams.score.toString(),
            "sysFpsRate" to refreshRate.toString(),
            "fps" to reportParams.frameRateList.toString(),
            "mt" to reportParams.maxTime.toString(),
            "at" to reportParams.avgTime.toString(),
            "stack" to reportParams.stack.toString(),
            "tt" to reportParams.totalTime.toString(),
            "s15" to reportParams.scoreRely15.toString(),
            "s10" to reportParams.scoreRely10.toString(),
            "s5" to reportParams.scoreRely5.toString(),
            "m0" to reportParams.miss0FrameCount.toString(),
            "m1" to reportParams.miss1FrameCount.toString(),
            "m2" to reportParams.miss2FrameCount.toString(),
            "m3" to reportParams.miss3FrameCount.toString(),
            "m4" to reportParams.miss4FrameCount.toString(),
            "m5" to reportParams.missAbove5FrameCount.toString()
        )
        report.putAll(baseFields)

        if (extraInfo != null) {
            // Extras go in after the base fields, so an extra key such as "score" overwrites the
            // base value.
            report.putAll(extraInfo)
        }
        val issue =
            Issue("15", "xpm", JSONObject(report), null)
        // Resolves to the base Plugin's reportIssue(Issue) overload, not to this method.
        reportIssue(issue)

        val clientServiceProvider = config.clientServiceProvider
        clientServiceProvider?.onReport(reportParams)
        // Logs only the base fields; extras are not included.
        FireEyeLog.debug("XpmPlugin", "XpmPlugin reportSmoothScore: $baseFields")
    }


    private fun checkRefreshRate( activity: Activity?) {
        updateRefreshRateFromActivity(activity)
    }

    /**
     * The rate is read only on API 30 and above, where Activity.getDisplay is available. Finishing
     * activities, a missing display and non-positive rates leave the stored value unchanged. A
     * fractional rate is truncated, so 59.94 becomes 59.
     */
    private fun updateRefreshRateFromActivity(activity: Activity?) {
        if (activity != null && !activity.isFinishing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val display = activity.display
                if (display != null) {
                    val rr = display.refreshRate
                    if (rr > 0) {
                        refreshRate = rr.toInt()
                    }
                }
            }
        }
    }

    /**
     * Intentionally a no-op: settings come only from the constructor's XpmConfig.
     */
    override fun applyConfig(jo: JSONObject?) {
    }

    override val pluginName: String
        get() = "XpmPlugin"


    override fun register(app: Application) {
        // The app argument is not used; initManager registers the callbacks through
        // Global.application instead.
        ThreadUtil.runOnMainThread { initManager(this) }
    }


    /**
     * Each newly created activity refreshes the shared rate, so a change of display shows up in
     * reports made afterwards.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        updateRefreshRateFromActivity(activity)
    }

    /**
     * Logs at info level with the tag "XPMTest". The params are followed by "time list is
     * [16,17,]", with a trailing comma after the last value.
     */
    fun logTimeList(params: XpmReportParams){
        val logResultList = StringBuilder()
        logResultList.append("time list is [")
        for (result in params.frameTimes) {
            logResultList.append(result.toString() + ",")
        }
        logResultList.append("]")
        Log.i("XPMTest",""+params+logResultList)
    }

    override fun enable(): List<String>? {
        return null
    }

    /**
     * The remaining lifecycle callbacks are required by the interface and do nothing.
     */
    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
