/*
 * Coordinates memory monitoring, analysis and reporting through three lazily built modules. init
 * stores the application and a disk path, and start launches the monitor module. A monitor result
 * may start an analysis through monitorResultListener, and a started analysis stops monitoring.
 * Analysis results then go through analysisResultListener to ReportModule.upload. start, analysis,
 * stop, dump and stripDump first check that init has stored the application, and otherwise return.
 */
package com.lordaren.fireeye.memory

import android.app.Application
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.analysis.AnalysisModule
import com.lordaren.fireeye.memory.analysis.AnalysisResult
import com.lordaren.fireeye.memory.analysis.IAnalysisResult
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.IMemoryEvent
import com.lordaren.fireeye.memory.common.MemoryConfig
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.monitor.IMonitor
import com.lordaren.fireeye.memory.monitor.IMonitorResult
import com.lordaren.fireeye.memory.monitor.MonitorModule
import com.lordaren.fireeye.memory.report.ReportModule
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.postToThreadDelayed

object MemoryManager {
    /**
     * internal, so code in the same module can read or assign it directly as well as through
     * getPlugin and setPlugin.
     */
    internal var plugin: MemoryPlugin? = null
    /**
     * getConfig and the other readers return this instance itself, not a copy.
     */
    private var config = MemoryConfig()

    /**
     * Runs on the first getMonitorModule call. The switch guard may supply a MonitorModule from
     * SwordProxy; otherwise one is built with monitorResultListener. That listener is declared
     * further down, but the lambda only runs on first access, after the object's properties are
     * initialised.
     */
    private val monitorLazy = lazy {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[205].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68843)
            if (result.isSupported) {
                return@lazy result.result as MonitorModule
            }
        }
        MonitorModule(monitorResultListener)
    }
    /**
     * Same pattern for AnalysisModule, wired to analysisResultListener so that each finished
     * analysis reaches the report module.
     */
    private val analysisLazy = lazy {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[204].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68838)
            if (result.isSupported) {
                return@lazy result.result as AnalysisModule
            }
        }
        AnalysisModule(analysisResultListener)
    }
    /**
     * ReportModule takes no listener; it is the end of the monitor, analysis and report chain.
     */
    private val reportLazy = lazy {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[205].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68845)
            if (result.isSupported) {
                return@lazy result.result as ReportModule
            }
        }
        ReportModule()
    }
    /**
     * Forwards the directory and result unchanged to ReportModule.upload; a null result is passed
     * on as is.
     */
    private val analysisResultListener: IAnalysisResult = object : IAnalysisResult {
        override fun onResult(dir: String, result: AnalysisResult?) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[205].toInt() shr 1) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(dir, result), this, 68842).isSupported
            ) {
                return
            }
            getReportModule().upload(dir, result)
        }
    }

    private val monitorResultListener: IMonitorResult = object : IMonitorResult {
        override fun onMonitorResult(monitor: IMonitor, level: MemoryLevel, status: MemoryStatus) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[205].toInt() shr 3) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(monitor, level, status), this, 68844).isSupported
            ) {
                return
            }
            // doAnalysis starts true, and each check below can only clear it, when the monitor's
            // type has its enable flag off. For example, an FD monitor with enableFdAnalysis false
            // gets no analysis. A type matched by none of these checks is always analysed.
            var doAnalysis = true
            if (!getConfig().enableDalvikAnalysis && monitor.type() == MemoryType.DALVIK) {
                doAnalysis = false
            }
            if (!getConfig().enableFdAnalysis && monitor.type() == MemoryType.FD) {
                doAnalysis = false
            }
            if (!getConfig().enableThreadAnalysis && monitor.type() == MemoryType.THREAD_COUNT) {
                doAnalysis = false
            }
            if (!getConfig().enableVssAnalysis && monitor.type() == MemoryType.VIRTUAL_MEMORY) {
                doAnalysis = false
            }
            if (!getConfig().enableNativeAnalysis && monitor.type() == MemoryType.NATIVE) {
                doAnalysis = false
            }
            if (!getConfig().enablePssAnalysis && monitor.type() == MemoryType.PSS) {
                doAnalysis = false
            }
            if (doAnalysis) {
                // Passes the monitor's analysis count, the status and the type; the Boolean result
                // says whether an analysis began.
                val suc = getAnalysisModule().startAnalysis(
                    monitor.getAnalysisCount(),
                    status,
                    monitor.type()
                )
                // Only a started analysis stops the monitor; a false return leaves monitoring
                // running.
                if (suc) {
                    MLog.info("MemoryManager", "start analysis success, stop monitor")
                    stop()
                }
            }
        }
    }

    /**
     * Each module getter lets the switch guard supply a module; otherwise it returns the lazy
     * instance, creating it on the first call.
     */
    private fun getAnalysisModule(): AnalysisModule {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[206].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68849)
            if (result.isSupported) {
                return result.result as AnalysisModule
            }
        }
        return analysisLazy.value
    }

    private fun getMonitorModule(): MonitorModule {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[205].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68848)
            if (result.isSupported) {
                return result.result as MonitorModule
            }
        }
        return monitorLazy.value
    }

    private fun getReportModule(): ReportModule {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[206].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68850)
            if (result.isSupported) {
                return result.result as ReportModule
            }
        }
        return reportLazy.value
    }

    /**
     * Readiness means only that init has stored the application in Constants.App.application.
     */
    private fun isEnvironmentReady(): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[206].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68855)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return Constants.App.application != null
    }

    fun init(application: Application, event: IMemoryEvent?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[206].toInt() shr 3) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(application, event), this, 68852).isSupported
        ) {
            return
        }
        // Storing the application first is what makes isEnvironmentReady true for every later
        // call.
        Constants.App.application = application
        // A disk path already set is kept. Otherwise the external files directory is used, falling
        // back to cacheDir when getExternalFilesDir returns null.
        if (Constants.Disk.diskPath.isEmpty()) {
            Constants.Disk.diskPath = application.getExternalFilesDir(null)?.absolutePath
                ?: application.cacheDir.absolutePath
        }
        // event may be null; it is handed to MemoryEvent as the delegate without a check here.
        MemoryEvent.setDelegate(event)
    }

    fun getConfig(): MemoryConfig {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[208].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68869)
            if (result.isSupported) {
                return result.result as MemoryConfig
            }
        }
        return config
    }

    fun isDumpSdkVersionMatch(): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[208].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68870)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Reads the private field, not getConfig(), so a MemoryConfig supplied by getConfig's
        // switch guard is not consulted; dump and stripDump do the same.
        return config.dumpSdkVersionMatch
    }

    fun getPlugin(): MemoryPlugin? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[205].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68846)
            if (result.isSupported) {
                return result.result as MemoryPlugin?
            }
        }
        return plugin
    }

    fun setPlugin(plugin: MemoryPlugin?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[205].toInt() shr 6) and 1) > 0 && SwordProxy.proxyOneArg(plugin, this, 68847).isSupported) {
            return
        }
        // The qualified name is needed because the parameter shadows the property.
        MemoryManager.plugin = plugin
    }

    fun start() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[206].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 68856).isSupported) {
            return
        }
        // Runs before every gate, so pending hprof uploads are checked even when threshold dumping
        // is off or init has not run.
        getReportModule().checkHprofUpload()
        if (!getConfig().enableThresholdDump) {
            MLog.info("MemoryManager", "cannot start, disable.")
            return
        }
        if (!isEnvironmentReady()) {
            MLog.info("MemoryManager", "cannot start: please initEnvironment first!")
            return
        }
        // Creates the monitor module on the first start, if no earlier call has.
        getMonitorModule().start()
    }

    fun analysis() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[208].toInt() shr 1) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 68866).isSupported) {
            return
        }
        if (!isEnvironmentReady()) {
            MLog.info("MemoryManager", "cannot analysis: please initEnvironment first!")
            return
        }
        // The analysis is posted as a task with zero delay instead of running on the caller's
        // thread.
        postToThreadDelayed({
            val lambdaSwitches = SwordSwitches.switches7
            if (lambdaSwitches != null && ((lambdaSwitches[203].toInt() shr 3) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 68828).isSupported) {
                return@postToThreadDelayed
            }
            // 31 is passed as the count. The status comes from the monitor module, which is built
            // here if start never created it.
            getAnalysisModule().startAnalysis(
                31,
                getMonitorModule().getMemoryStatus()
            )
        }, 0L)
    }

    fun stop() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[207].toInt() shr 3) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 68860).isSupported) {
            return
        }
        // Before init, the call returns without building or touching the monitor module.
        if (!isEnvironmentReady()) {
            return
        }
        getMonitorModule().stop()
    }

    fun dump(path: String, callback: (success: Boolean) -> Unit) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[207].toInt() shr 5) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(path, callback), this, 68862).isSupported
        ) {
            return
        }
        // When this check or the readiness check fails, callback is never invoked, so a caller
        // waiting on it gets no answer.
        if (!config.dumpSdkVersionMatch) {
            MLog.info("MemoryManager", "cannot dump: sdk version not match!")
            return
        }
        if (!isEnvironmentReady()) {
            MLog.info("MemoryManager", "cannot dump: please initEnvironment first!")
            return
        }
        getAnalysisModule().dumpHeap(path, callback)
    }

    fun stripDump(path: String, callback: (success: Boolean) -> Unit) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[208].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(path, callback), this, 68865).isSupported
        ) {
            return
        }
        // Unlike dump, a version mismatch here is only logged; stripping still goes ahead if the
        // environment is ready.
        if (!config.dumpSdkVersionMatch) {
            MLog.info("MemoryManager", "cannot strip dump: sdk version not match!")
        }
        // Not ready: returns without invoking callback.
        if (!isEnvironmentReady()) {
            MLog.info("MemoryManager", "cannot strip dump: please initEnvironment first!")
            return
        }
        getAnalysisModule().stripDumpHeap(path, callback)
    }
}
