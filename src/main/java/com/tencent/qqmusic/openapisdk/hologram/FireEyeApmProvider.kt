/*
 * Sets up application performance monitoring after a delayed background start. The provider
 * registers two services with HologramManager; initialize reads the monitor config from Global
 * and, five seconds later, builds a FireEye instance. It adds memory, trace, XPM, FD and
 * page-report plugins, each only when its piece of config is present. The required order is build,
 * initInstance, applying the memory JSON, startPlugins, then the frame-monitor and XPM switches.
 * XPM results return through reportXpmEvent to the monitor config API's putCommonParams.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.velvidex.xpm.util.XpmReportParams
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.monitor.IMonitorConfigApi
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QQMusicSDKConfig
import com.lordaren.fireeye.fd.FDPlugin
import com.lordaren.fireeye.fd.IFireEyeFDEvent
import com.lordaren.fireeye.lib.base.FireEye
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.lifecycle.ProcessUILifecycleOwner
import com.lordaren.fireeye.lib.base.plugin.Plugin
import com.lordaren.fireeye.lib.base.report.IssueFile
import com.lordaren.fireeye.lib.page.PageReportPlugin
import com.lordaren.fireeye.memory.MemoryPlugin
import com.lordaren.fireeye.memory.common.FireEyeMemoryConfig
import com.lordaren.fireeye.trace.TraceConfig
import com.lordaren.fireeye.trace.TracePlugin
import com.lordaren.fireeye.xpm.XpmPlugin
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * isEnabled and isRequired always return true, while updateConfig and destroy do nothing, so later
 * config changes never reach the running plugins.
 */
class FireEyeApmProvider: IProvider {

    /**
     * One lazy instance is both registered as a service and read later to decide whether frame
     * monitoring is on.
     */
    private val fireEyeApmService by lazy { FireEyeApmService() }

    override fun initialize(context: Context, args: Bundle?) {
        initApm()
    }

    /**
     * A new FireEyeXpmService is created on every call, but the APM service is always the same
     * lazy instance.
     */
    override fun registerServices(context: Context, args: Bundle?) {
        HologramManager.addService(fireEyeApmService)
        HologramManager.addService(FireEyeXpmService())
    }

    override fun updateConfig(cfg: JSONObject) {
    }

    override fun destroy() {
    }

    /**
     * Without a monitor config API nothing is scheduled. Otherwise the "initApm end" log appears
     * before the delayed setup has actually run.
     */
    private fun initApm() {
        val monitorConfigApi = Global.getMonitorConfigApi()

        if (monitorConfigApi == null) {
            MLog.e(TAG, "initApm return because monitorConfigApi is null")
            return
        }

        // 延迟5秒初始化
        AppScope.launchIO {
            // For the first 5000 ms after initialize, no FireEye plugins are running, and the
            // setup happens on an IO coroutine rather than the caller's thread.
            delay(5000)
            initFireEyeApm(monitorConfigApi)
        }

        MLog.i(TAG, "initApm end")
    }

    private fun initFireEyeApm(monitorConfigApi: IMonitorConfigApi) {
        // The pair's first element feeds the memory plugin and its second feeds the trace plugin.
        // Each is used only if it turns out to be a JSONObject.
        val memoryAndTraceConfig = monitorConfigApi.getReportPayloads()

        val xpmConfigStr = monitorConfigApi.jsonConfig // 获取XPM配置
        val pageReport = monitorConfigApi.extra as? PageReportPlugin // 获取页面上报插件

        MLog.e(TAG, "memoryAndTraceConfig memoryAndTraceConfig.first = ${memoryAndTraceConfig?.first}, memoryAndTraceConfig.second = ${memoryAndTraceConfig?.second}")

        MLog.i(TAG, "[initFireEyeApm] xpmConfig = $xpmConfigStr")

        // When all three configs are absent, no FireEye instance is created at all, so the FD and
        // page-report plugins are skipped even if their own config exists.
        if (memoryAndTraceConfig.first == null && memoryAndTraceConfig.second == null && xpmConfigStr == null) {
            return
        }

        // Identity fields are set only the first time. channel becomes the OpenId, and platform
        // serves as both app version and app name.
        if (!FireEye.isInitialized()) {
            // 设置 log 打印代理类
            FireEyeLog.setDelegate(MonitorLogImpl())
            // 设置appChannel为当前手机型号
            FireEye.setAppChannel(Build.MODEL)
            // 设置OpenId
            FireEye.setOpenId(monitorConfigApi.channel)
            // 设置App版本号
            FireEye.setAppVersion(monitorConfigApi.platform)
            // 设置App名称
            FireEye.setAppName(monitorConfigApi.platform)
        }

        // 创建一个FireEyeBuilder
        val fireEye = FireEye.Builder(UtilContext.getApp(), monitorConfigApi.userId ?: "YOUR_FIREEYE_APP_ID")

        // The safe cast turns any non-JSONObject value into null, which skips the memory plugin.
        val memoryConfig = memoryAndTraceConfig.first as? JSONObject
        if (memoryConfig != null) {
            val fireEyeMemoryConfig = FireEyeMemoryConfig()

            // When isQQMusicPresent() is true, the memory level switch is on and
            // enableLeakcanary(20) is called. Otherwise the default FireEyeMemoryConfig is used.
            if(QQMusicSDKConfig.isQQMusicPresent()) {
                fireEyeMemoryConfig.setMemoryLevelSwitch(true)
                fireEyeMemoryConfig.enableLeakcanary(20)
            }
            // 新增内存监控
            val memoryPlugin = MemoryPlugin(fireEyeMemoryConfig, null)
            fireEye.addPlugin(memoryPlugin)
        }

        val traceConfigJson = memoryAndTraceConfig.second as? JSONObject
        if (traceConfigJson != null) {
            // The overridden getter makes isGlobalEnable follow isQQMusicPresent() regardless of
            // what parseJson reads from the JSON.
            val traceConfig = object : TraceConfig() {
                override val isGlobalEnable: Boolean
                    get() = QQMusicSDKConfig.isQQMusicPresent()
            }
            traceConfig.parseJson(traceConfigJson)
            // 新增Trace监控
            val tracePlugin = TracePlugin(traceConfig)
            fireEye.addPlugin(tracePlugin)
        }

        if (xpmConfigStr != null) {
            // The callback is set before parseJson, and each XPM report the plugin emits goes to
            // reportXpmEvent.
            val xpmConfig = FireEyeXpmConfig(xpmConfigStr)
            xpmConfig.setClientServiceProvider {
                reportXpmEvent(it)
            }
            xpmConfig.parseJson(xpmConfigStr)
            val fireEyeXpmPlugin = XpmPlugin(xpmConfig)
            fireEye.addPlugin(fireEyeXpmPlugin)
        }

        // A null result, meaning no headerJson, simply adds no FD plugin.
        buildFdPlugin(monitorConfigApi)?.let {
            fireEye.addPlugin(it)
        }

        // The page-report plugin is supplied ready-made through the config API's extra field and
        // is added only when it has that type.
        if (pageReport != null) {
            MLog.i(TAG, "[initFireEyeApm] pageReport = ${pageReport.hashCode()}")
            fireEye.addPlugin(pageReport)
        }

        // Debug mode mirrors isQQMusicPresent(), the same flag that selects the built-in FD
        // config.
        val config = fireEye.setDebug(QQMusicSDKConfig.isQQMusicPresent()).build()

        FireEye.initInstance(config)

        // This must run after initInstance, because the memory plugin is looked up through the
        // global FireEye.getInstance(), not through the builder.
        if (memoryConfig != null) {
            // 更新内存监控配置
            FireEye.getInstance().getPlugin(MemoryPlugin::class.java)?.applyConfig(memoryConfig)
        }

        // Plugins start only after the memory JSON has been applied, so memory monitoring begins
        // with that config.
        FireEye.getInstance().startPlugins()

        // 是否开启帧率监控
        ProcessUILifecycleOwner.setFrameMonitorEnable(fireEyeApmService.isEnabled())

        // XPM is switched on only after the plugins have started, and only when an XPM config
        // string existed.
        if (xpmConfigStr != null) {
            // 开启 FireEye - XPM
            FireEyeXpmService.setEnabled(true)
        }

        // This only logs diagnostics and changes no monitoring state.
        if (Global.isDebugLogAllowed()) {
            logTraceFragment()
        }

        MLog.i(TAG, "initFireEyeApm end.")
    }

    /**
     * Trace counts as enabled if any of four flags is set. With no trace plugin, which happens
     * when no trace JSON was given, it is false.
     */
    private fun logTraceFragment() {
        val tracePlugin = FireEye.getInstance().getPlugin(TracePlugin::class.java)
        val traceConfig = tracePlugin?.config
        val isTraceEnabled = if (traceConfig == null) false else
            traceConfig.isGlobalEnable || traceConfig.isAnrEnable || traceConfig.isFpsEnable || traceConfig.isLagEnable

        MLog.i(TAG, "[traceFragment] isTraceEnabled = $isTraceEnabled")
    }

    /**
     * Turns one XPM result into a flat string map. If the config API is gone by report time, the
     * event is dropped with only a debug log.
     */
    private fun reportXpmEvent(params: XpmReportParams) {
        val monitorConfigApi = Global.getMonitorConfigApi() ?: run {
            MLog.d(TAG, "[reportXpmEvent] monitorConfigApi is null, return.")
            return
        }

        monitorConfigApi.putCommonParams(mutableMapOf<String, String>(
            "type" to params.type.toString(),
            "location" to params.location,
            "score" to params.score.toString(),
            "maxtime" to params.maxTime.toString(),
            "avgtime" to params.avgTime.toString(),
            "stack" to params.stack.toString(),
            "totalTime" to params.totalTime.toString(),
            "scoreRely15" to params.scoreRely15.toString(),
            "scoreRely10" to params.scoreRely10.toString(),
            "scoreRely5" to params.scoreRely5.toString(),
            "miss0FrameCount" to params.miss0FrameCount.toString(),
            "miss1FrameCount" to params.miss1FrameCount.toString(),
            "miss2FrameCount" to params.miss2FrameCount.toString(),
            "miss3FrameCount" to params.miss3FrameCount.toString(),
            "miss4FrameCount" to params.miss4FrameCount.toString(),
            "missAbove5FrameCount" to params.missAbove5FrameCount.toString(),
        ).apply {
            // Extra entries are added last, so an extra key such as "score" replaces the computed
            // value.
            params.extra?.let {
                putAll(it)
            }
        })
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun isRequired(): Boolean {
        return true
    }


    /**
     * Returns null when headerJson is null. Otherwise it builds an FDPlugin whose callback reports
     * no issue files and no extra params, names pages by simple class name, and enables every
     * activity and fragment.
     */
    private fun buildFdPlugin(monitorConfigApi: IMonitorConfigApi): Plugin? {
        val enableFdLeakMonitor = monitorConfigApi?.headerJson != null
        val isDebug = QQMusicSDKConfig.isQQMusicPresent()
        MLog.i(TAG, "[initFireEye]  enableFdLeakMonitor:${enableFdLeakMonitor}, config:${monitorConfigApi?.headerJson?.toString()}, isDebug:${isDebug}")
        if (enableFdLeakMonitor) {
            val it = monitorConfigApi

            val configFromServer = it.headerJson
            if (isDebug) {
                // When isQQMusicPresent() is true, this fixed config string is used in place of
                // the server's headerJson.
                val config = "{\"enable_s_r\":\"1.0\",\"d\":\"false\",\"m\":\"4294967295\",\"s\":\"4294967295\",\"tf\":\"1000\",\"h_m\":\"5\",\"s_size\":\"16\",\"s_solu\":\"2\",\"j_s_m\":\"2\",\"i_arr\":[\"RenderThread\",\"LeakCanary\",\"HwBinder\",\"Chrome\",\"glide-disk,beacon-thread\",\"SenderManager\",\"LOG-FLUSH\",\"FireEyeThread\",\"FD_CORE_JNIEnvi\",\"writerThread\",\"VideoWriter\",\"AudioWriter\"],\"i_file\":[],\"f_c_t\":\"5\",\"p_l_c\":\"10\",\"dump\":\"false\",\"p_s_r\":\"100\"}"
                return FDPlugin(config, object : IFireEyeFDEvent{
                    override fun getIssueFiles(): ArrayList<IssueFile> {
                        return ArrayList()
                    }

                    override fun getFragmentName(fragment: Fragment): String {
                        return fragment.javaClass.simpleName
                    }

                    override fun getActivityName(activity: Activity): String {
                        return activity.javaClass.simpleName
                    }

                    override fun isActivityEnabled(activity: Activity): Boolean {
                        return true
                    }

                    override fun getExtraParams(): Map<String, String> {
                        return HashMap()
                    }

                    override fun isFragmentEnabled(fragment: Fragment): Boolean {
                        return true
                    }
                })
            } else {
                // The server's headerJson is handed to FDPlugin as its JSON string form.
                return FDPlugin(configFromServer?.toString(), object : IFireEyeFDEvent{
                    override fun getIssueFiles(): ArrayList<IssueFile> {
                        return ArrayList()
                    }

                    override fun getFragmentName(fragment: Fragment): String {
                        return fragment.javaClass.simpleName
                    }

                    override fun getActivityName(activity: Activity): String {
                        return activity.javaClass.simpleName
                    }

                    override fun isActivityEnabled(activity: Activity): Boolean {
                        return true
                    }

                    override fun getExtraParams(): Map<String, String> {
                        return HashMap()
                    }

                    override fun isFragmentEnabled(fragment: Fragment): Boolean {
                        return true
                    }
                })
            }
        }

        return null
    }

    companion object {
        /**
         * Every log line from this provider uses this tag.
         */
        private const val TAG = "Hologram#FireEyeApmProvider"
    }
}
