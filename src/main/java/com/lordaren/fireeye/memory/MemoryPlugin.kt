/*
 * MemoryPlugin connects memory monitoring to the host's plugin lifecycle. register checks the CPU
 * ABI, routes MLog output to FireEyeLog, hands this plugin and the event listener to
 * MemoryManager, and subscribes to crashes so OOMHandler can act on them. enable starts
 * MemoryManager, info collection, OOM file upload, the leak helper and the optional monitors, but
 * only after register has finished. It then returns report item codes based on MemoryManager's
 * config. applyConfig passes server JSON into that same config, so register must run before enable
 * for anything to start.
 */
package com.lordaren.fireeye.memory

import android.app.Application
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.brigde.CrashDesc
import com.lordaren.fireeye.lib.base.brigde.CrashObserver
import com.lordaren.fireeye.lib.base.brigde.CrashPublisher
import com.lordaren.fireeye.lib.base.plugin.Plugin
import com.lordaren.fireeye.memory.bitmap.BitmapDetectorManager
import com.lordaren.fireeye.memory.collect.MemoryInfoCollect
import com.lordaren.fireeye.memory.common.FireEyeMemoryConfig
import com.lordaren.fireeye.memory.common.IMemoryEvent
import com.lordaren.fireeye.memory.util.LogProxy
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.viewdetect.RootViewDetect
import com.lordaren.fireeye.memory.viewdetect.ViewVisibleDetectManager
import org.json.JSONObject
import java.util.regex.Matcher
import java.util.regex.Pattern

class MemoryPlugin(
    private var config: FireEyeMemoryConfig? = FireEyeMemoryConfig(),
    private var event: IMemoryEvent? = null
) : Plugin() {
    /**
     * Set only at the end of register, so an unsupported ABI leaves it false and enable starts
     * nothing.
     */
    private var initialized = false

    private var level = 0

    override val pluginName: String get() = "MemoryPlugin"

    override fun register(app: Application) {
        // On a matching ABI nothing is registered: no log proxy, no MemoryManager init and no
        // crash observer.
        if (isUnsupportedArch(Global.comInfo.cpuAbi)) {
            FireEyeLog.info("MemoryPlugin", "memory plugin can not support x86 devices!!")
            return
        }

        MLog.setLogProxy(object : LogProxy {
            override fun i(tag: String, msg: String) {
                FireEyeLog.info(tag, msg)
            }

            override fun e(tag: String, msg: String) {
                FireEyeLog.error(tag, msg)
            }
        })

        val memoryManager = MemoryManager

        // Root view detection is registered only when one of the two monitors that depend on it is
        // turned on in config.
        if (memoryManager.getConfig().enableExceedAndInvisibleBitmapMonitor || memoryManager.getConfig().enableInvisibleViewMonitor) {
            RootViewDetect.register()
        }

        val plugin: MemoryPlugin = this
        memoryManager.setPlugin(plugin)
        memoryManager.init(app, event)
        CrashPublisher.addObserver(object : CrashObserver {
            override fun onCrash(crashDesc: CrashDesc) {

            }

            // Only this callback does work: when OOM dumping is enabled, it passes the exception
            // uuid and message to OOMHandler.
            override fun onCrashJson(crashDesc: CrashDesc) {
                val memoryManagerForCrash = MemoryManager
                MLog.info(
                    "MemoryPlugin",
                    "onJavaCrash enableOOMDump:" + memoryManagerForCrash.getConfig().enableOOMDump
                )
                if (memoryManagerForCrash.getConfig().enableOOMDump) {
                    val oomHandler = OOMHandler
                    oomHandler.onCrashHappen(crashDesc.getExceptionUuid(), crashDesc.getExceptionMsg())
                }
            }

            override fun onCrashFinished(crashDesc: CrashDesc) {

            }
        })
        initialized = true
    }

    private var infoCollect: MemoryInfoCollect? = null

    override fun enable(): MutableList<String> {
        val items = arrayListOf<String>()
        if (initialized) {
            val memoryManager = MemoryManager
            memoryManager.start()
            // The collector is built with this plugin and started at once; the reference is kept
            // in infoCollect.
            infoCollect = MemoryInfoCollect(this).apply {
                start()
            }
            OOMHandler.checkAndroidUploadOOMFile()
            LeakcanaryHelper.init()

            if (memoryManager.getConfig().enableExceedAndInvisibleBitmapMonitor) {
                BitmapDetectorManager.start()
            }
            if (memoryManager.getConfig().enableInvisibleViewMonitor) {
                ViewVisibleDetectManager.startMonitor()
            }
        }
        // These codes are added whether or not initialization succeeded. Their order follows the
        // checks, so with level report and threshold dump both enabled the result is ["01", "02"],
        // and "03" is always added before "02".
        val memoryManager = MemoryManager
        if (memoryManager.getConfig().enableMemoryLevelReport) {
            items += "01"
        }
        if (memoryManager.getConfig().memoryTopReportRate) {
            items += "03"
        }
        if (memoryManager.getConfig().enableThresholdDump) {
            items += "02"
        }
        if (memoryManager.getConfig().enableExceedAndInvisibleBitmapMonitor) {
            items += "18"
        }

        if (memoryManager.getConfig().enableInvisibleViewMonitor) {
            items += "19"
        }
        return items
    }


    override fun applyConfig(json: JSONObject?) {
        FireEyeLog.info("MemoryPlugin", "[updateConfig] config:$json")
        // With a null config the update is dropped; FireEyeMemoryConfig.updateConfig writes the
        // settings straight into MemoryManager.getConfig().
        config?.updateConfig(json)
    }

    /**
     * The regex uses find, so a substring match is enough: "x86_64" and "x86" both return true,
     * "arm64-v8a" returns false, and a null ABI is treated as supported.
     */
    private fun isUnsupportedArch(arch: String?): Boolean {
        if(arch == null) return false
        var matcher: Matcher? = null
        try {
            val pattern = Pattern.compile("i686|mips|x86_64|x86")
            matcher = pattern.matcher(arch)
        } catch (e: Exception) {
        }
        return matcher != null && matcher.find()
    }

    fun getLevel(): Int = level

    companion object
}
