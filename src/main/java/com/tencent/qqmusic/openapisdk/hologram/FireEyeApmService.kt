/*
 * Exposes the APM controls of IFireEyeApmService by forwarding each call to a FireEye component:
 * the enabled flag and events go to ProcessUILifecycleOwner, the tag path goes to MemoryUtil, and
 * flush, check and query go to MemoryManager's analysis and dump routines. Every method first
 * tests one bit of SwordSwitches.switches4. When that bit is set and SwordProxy reports the call
 * as supported, the proxy's outcome replaces the method body. The only state kept here is the
 * enabled flag, which setEnabled writes and isEnabled reads.
 */
package com.tencent.qqmusic.openapisdk.hologram

import com.tencent.qqmusic.openapisdk.hologram.service.IFireEyeApmService
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.FireEye
import com.lordaren.fireeye.lib.base.lifecycle.ProcessUILifecycleOwner
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.util.MemoryUtil
import com.lordaren.fireeye.trace.TraceConfig
import com.lordaren.fireeye.trace.TracePlugin

class FireEyeApmService : IFireEyeApmService {

    /**
     * Starts true, so isEnabled reports enabled until setEnabled is called.
     */
    private var enabled: Boolean = true

    fun isEnabled(): Boolean {
        val switches4 = SwordSwitches.switches4
        // The bit test shifts the byte right by the bit position and masks with 1. For example, a
        // byte of 0x40 gives (0x40 shr 6) and 1 = 1, so the proxy is consulted.
        if (switches4 != null && ((switches4[1279].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43839)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return enabled
    }

    override fun setEnabled(enable: Boolean) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1283].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(enable, this, 43870).isSupported
        ) return
        // The local flag is set alongside ProcessUILifecycleOwner so that isEnabled returns the
        // last value passed here.
        enabled = enable
        ProcessUILifecycleOwner.instance.setEnabled(enable)
    }

    override fun setTag(path: String) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1283].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(path, this, 43869).isSupported
        ) return
        MemoryUtil.setPath(path)
    }

    override fun reportEvent(name: String) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1283].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(name, this, 43871).isSupported
        ) return
        ProcessUILifecycleOwner.instance.onEvent(name)
    }

    override fun flush() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1283].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 43865).isSupported
        ) return
        MemoryManager.analysis()
    }

    override fun getSessionId(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1280].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 43842)
            if (proxyResult.isSupported) return proxyResult.result as String
        }

        // The result is an empty string when TracePlugin is not registered or has no config.
        // Otherwise it is a newline followed by a braced summary such as
        // {anrEnable:true,fpsEnable:false,...}, in which fpsTimeSliceMs and lagThresholdMs appear
        // under the labels defaultFpsTimeSliceAMs and defaultEvilMethodThreshold.
        val plugin = FireEye.getInstance().getPlugin(TracePlugin::class.java)
        val config: TraceConfig? = plugin?.config
        return config?.let {
            "\n" + "{anrEnable:${it.anrEnable},fpsEnable:${it.fpsEnable}" +
                    ",fpsReportSampleRate:${it.fpsReportSampleRate},defaultFpsTimeSliceAMs:${it.fpsTimeSliceMs}" +
                    ",defaultEvilMethodThreshold:${it.lagThresholdMs}}"
        } ?: ""
    }

    override fun checkFeature(path: String, callback: (Boolean) -> Unit) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1283].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(path, callback), this, 43866).isSupported
        ) return
        // The boolean outcome reaches the caller only through callback, which MemoryManager.dump
        // receives unchanged. When the proxy takes over, the callback goes to the proxy instead.
        MemoryManager.dump(path, callback)
    }

    override fun queryFeature(path: String, callback: (Boolean) -> Unit) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1283].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(path, callback), this, 43867).isSupported
        ) return
        // Same callback contract as checkFeature, but routed to MemoryManager.stripDump.
        MemoryManager.stripDump(path, callback)
    }
}
