/*
 * Configures LeakCanary from MemoryManager's config. init hands the work to the main thread.
 * There, initLeakcanary either turns heap dumping off, or sets the retained-object threshold, a
 * LeakAnalysisListener as heap dumper and one more LeakEventListener.
 */
package com.lordaren.fireeye.memory

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.util.thread.ThreadUtil
import com.lordaren.fireeye.memory.util.MLog
import leakcanary.LeakCanary

object LeakcanaryHelper {

    fun init() {
        val switches7 = SwordSwitches.switches7
        // Each method opens with a guard of this shape: when the switch bit is set and SwordProxy
        // reports the call supported, the method returns without doing its own work.
        if (switches7 != null && ((switches7[196].toInt() shr 3) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 68772).isSupported) {
            return
        }
        ThreadUtil.runOnMainThread {
            initLeakcanary()
        }
    }

    private fun initLeakcanary() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[202].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, null, 68817).isSupported) {
            return
        }
        try {
            if (!MemoryManager.getConfig().enableLeakcanary) {
                MLog.info("LeakcanaryHelper", "[start] disable leakcanary")
                // Only dumpHeap changes here; copy keeps every other current setting.
                LeakCanary.config = LeakCanary.config.copy(dumpHeap = false)
                return
            }

            val eventListener = LeakEventListener()
            val leakAnalysis = LeakAnalysisListener()
            //在桌面隐藏图标
            LeakCanary.showLeakDisplayActivityLauncherIcon(false)
            //leakcanary配置
            val config = LeakCanary.config
            // copy leaves unlisted settings as they are, and adding to config.eventListeners keeps
            // the listeners already installed rather than replacing them.
            LeakCanary.config = config.copy(
                retainedVisibleThreshold = MemoryManager.getConfig().leakcanaryObjectThreshold,
                computeRetainedHeapSize = false,
                heapDumper = leakAnalysis,
                eventListeners = config.eventListeners + eventListener
            )
            MLog.info("LeakcanaryHelper", "init leakcanary success")
        } catch (e: Throwable) {
            MLog.errorWithTrace("LeakcanaryHelper", "init leakcanary error", e)
        }

    }
}
