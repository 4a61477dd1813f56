/*
 * Connects the trace tracers to the plugin lifecycle. register builds the ANR, FPS and evil-method
 * tracers from the TraceConfig and may start main-thread stack tracing. enable starts the tracers
 * that the config switches on, always on the main thread, posting there when called from another
 * thread. Foreground changes are forwarded to the built tracers, and applyConfig reparses JSON
 * into the same config object the tracers were given. Those tracers stay null until register runs,
 * so an earlier enable can start only the idle-handler tracer.
 */
package com.lordaren.fireeye.trace

import android.app.Application
import android.os.Build
import android.os.Looper
import com.tencent.tmachine.trace.provider.stacktrace.StackTraceConfig
import com.tencent.tmachine.trace.provider.stacktrace.StackTraceMonitor
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.plugin.Plugin
import com.lordaren.fireeye.lib.base.util.thread.ThreadUtil
import com.lordaren.fireeye.trace.constants.IPageChangedListener
import com.lordaren.fireeye.trace.tracer.EvilMethodTracer
import com.lordaren.fireeye.trace.tracer.FPSTracer
import com.lordaren.fireeye.trace.tracer.IdleHandlerLagTracer
import com.lordaren.fireeye.trace.tracer.LooperAnrTracer
import org.json.JSONObject

class TracePlugin(config: TraceConfig? = TraceConfig()) :
    Plugin() {
    /**
     * A null constructor argument falls back to a default TraceConfig.
     */
    internal var config: TraceConfig = config ?: TraceConfig()
    private var looperAnrTracer: LooperAnrTracer? = null
    var fpsTracer: FPSTracer? = null
        private set
    private var evilMethodTracer: EvilMethodTracer? = null
    private var idleHandlerLagTracer: IdleHandlerLagTracer? = null

    override val pluginName: String
        get() = "TracePlugin"

    override fun register(application: Application) {
        super.register(application)

        FireEyeLog.info(
            "TracePlugin",
            "trace plugin init, isAnrTraceEnable " + config.isAnrEnable
        )

        looperAnrTracer = LooperAnrTracer(config)

        fpsTracer = FPSTracer(config)

        evilMethodTracer = EvilMethodTracer(config)

        // This check uses the flags as they stand at registration, so a config applied later does
        // not start stack tracing here.
        if (config.isAnrEnable || config.isLagEnable || config.isDefaultEnable) {
            val stackTraceMonitor = StackTraceMonitor
            // When stack tracing is already initialized the method simply ends, because the
            // tracers above are already built.
            if (stackTraceMonitor.isInitialized()) {
                return
            }
            // Inside this block, this local config is a StackTraceConfig and shadows the plugin's
            // TraceConfig.
            val config = StackTraceConfig()
                .setEnableFullStackCollect(true)

            stackTraceMonitor.init(config)
            stackTraceMonitor.startStackTracing(Looper.getMainLooper().thread)
        }
    }

    fun getConfig(): TraceConfig {
        return config
    }

    override fun enable(): List<String>? {
        FireEyeLog.info("TracePlugin", "enable!")
        val runnable = Runnable { startTracers(this) }
        // tracers are started on the main thread
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            runnable.run()
        } else {
            FireEyeLog.warn(
                "TracePlugin",
                "enable TracePlugin in Thread[" + Thread.currentThread().id + "],post runOnUIThread"
            )
            ThreadUtil.runOnMainThread(runnable)
        }

        // The result is null when no feature is enabled and otherwise the single tag "14".
        var tags: List<String>? = null
        if (config.isAnrEnable || config.isFpsEnable || config.isScrollFpsEnable || config.isLagEnable
            || config.isIdleHandlerEnable || config.isSuspendEnable
        ) {
            tags = arrayListOf("14")
        }

        return tags
    }

    override fun onForegroundChanged(isForeground: Boolean) {
        super.onForegroundChanged(isForeground)
        looperAnrTracer?.setForeground(isForeground)
        fpsTracer?.setForeground(isForeground)
        evilMethodTracer?.setForeground(isForeground)
    }

    // not supported on Samsung devices running Android 14 (API 34)
    override val isReportable: Boolean
        get() {
            // This is true only on API level 34 with manufacturer "samsung" in any letter case,
            // and it is recomputed and logged on every read.
            val isAndroid14Samsung = Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE && Build.MANUFACTURER.equals(
                "samsung",
                ignoreCase = true
            )
            FireEyeLog.info("TracePlugin", "[isSupport] isAndroid14Samsung=$isAndroid14Samsung")
            return !isAndroid14Samsung
        }

    override fun applyConfig(traceJson: JSONObject?) {
        FireEyeLog.info("TracePlugin", "updateConfig $traceJson")
        config.parseJson(traceJson)
    }

    /**
     * Because this is a HashSet, each listener is held once.
     */
    private val pageChangedListeners = HashSet<IPageChangedListener>()
    fun addPageChangedListener(onIPageChangedListener: IPageChangedListener) {
        if (!pageChangedListeners.contains(onIPageChangedListener)) {
            pageChangedListeners.add(onIPageChangedListener)
        }
    }

    companion object {
        private fun startTracers(pluginInstance: TracePlugin) {
            if (pluginInstance.config.isAnrEnable) {
                pluginInstance.looperAnrTracer?.start()
            }
            if (pluginInstance.config.isFpsEnable) {
                pluginInstance.fpsTracer?.start()
            }
            // FPS, suspend and scroll FPS share the one fpsTracer, so start may be called up to
            // three times in a single pass.
            if (pluginInstance.config.isSuspendEnable) {
                pluginInstance.fpsTracer?.start()
            }
            if (pluginInstance.config.isScrollFpsEnable) {
                pluginInstance.fpsTracer?.start()
            }
            if (pluginInstance.config.isLagEnable) {
                pluginInstance.evilMethodTracer?.start()
            }
            // This tracer is created here rather than in register, and onForegroundChanged does
            // not forward to it.
            if (pluginInstance.config.isIdleHandlerEnable) {
                pluginInstance.idleHandlerLagTracer = IdleHandlerLagTracer(pluginInstance.config)
                pluginInstance.idleHandlerLagTracer!!.start()
            }
        }
    }
}
