/*
 * Connects AbsDataUploadHandler to this SDK: it supplies the common report parameters from
 * InsightCommPacker, the active upload config, and per-process cache file names in a private
 * insight directory. Its init block fills the parameter map and registers uin and uid listeners
 * that keep the map current. On a network change, network_type is refreshed after the base
 * handling runs. updateStaticConfig replaces the config and notifies the base class through
 * onConfigChanged.
 */
package com.tencent.qqmusic.insight.report

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import androidx.annotation.RestrictTo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.insight.SDKInsight
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object InsightDataUploadHandler : AbsDataUploadHandler() {
    /**
     * Computed once, when the object is created. Hashing the process name gives each process its
     * own cache file name, so processes with different names normally use different files.
     */
    private val processHash: Int = processName.hashCode()

    /**
     * Looks up the running process whose pid matches this one. Returns an empty string if no
     * process matches or if the lookup throws.
     */
    private val processName: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[483].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59868);
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return try {
                val am = UtilContext.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val procInfo =
                    am.runningAppProcesses.firstOrNull { it.pid == Process.myPid() }
                procInfo?.processName ?: ""
            } catch (_: Exception) {
                ""
            }
        }

    /**
     * Runs once, when the object is first used. It fills the common parameters, then registers
     * listeners so that later uin and uid changes update the map without a full refill.
     */
    init {
        InsightCommPacker.fillParams()
        with(SDKInsight) {
            componentInterface.registerUinChangeListener {
                InsightCommPacker.updateUin()
            }
            componentInterface.registerUidChangeListener { uid ->
                InsightCommPacker.updateParam("uid", uid)
            }
        }
    }

    /**
     * Starts with the default values and is replaced only through updateStaticConfig.
     */
    private var config: IStatisticsManagerConfig = InsightDataUploadConfig()

    override fun getCommonParams(): Map<String, String> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[483].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59866);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Map<String, String>
            }
        }
        return InsightCommPacker.getParams()
    }

    override fun getStatisticsConfig(): IStatisticsManagerConfig {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[483].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59865);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as IStatisticsManagerConfig
            }
        }
        return config
    }

    override fun getFileName(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[481].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59855);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // For example, a process-name hash of 12345 gives 12345_insight_file, and getTmpFileName
        // appends _tmp to give 12345_insight_file_tmp.
        return "${processHash}_insight_file"
    }

    override fun getTmpFileName(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[482].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59857);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "${getFileName()}_tmp"
    }

    override fun onNetworkChanged() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[483].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59867);
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // The base handling runs first, then network_type in the common parameters is refreshed.
        super.onNetworkChanged()
        InsightCommPacker.updateNetworkType()
    }

    fun updateStaticConfig(config: IStatisticsManagerConfig) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[483].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(config, this, 59869);
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Assigned before onConfigChanged, so anything that reads getStatisticsConfig during that
        // call gets the new config.
        this.config = config
        MLog.i(TAG, "updateStaticConfig:$config")
        onConfigChanged()
    }

    override fun getFileDir(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[481].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59854);
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        // getDir creates the app-private insight directory if it does not exist yet. Together with
        // getFileName, it fixes where the cache file lives.
        return UtilContext.getContext().getDir("insight", Context.MODE_PRIVATE).absolutePath
    }

    private const val TAG: String = "DataUploadHandler"
}
