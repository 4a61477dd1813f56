/*
 * Forwards XPM events to XpmManager after turning the service's event codes into XPM mode bits. A
 * flag held in the companion object gates both send methods. Like the other hologram classes, each
 * method can be taken over through SwordSwitches and SwordProxy before its own body runs.
 */
package com.tencent.qqmusic.openapisdk.hologram

import com.velvidex.xpm.XpmManager
import com.tencent.qqmusic.openapisdk.hologram.service.IFireEyeXpmService
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class FireEyeXpmService : IFireEyeXpmService {
    companion object {
        /**
         * Held in the companion, so one flag covers every instance; it starts false, so nothing is
         * sent until setEnabled(true) is called.
         */
        private var enabled = false

        fun setEnabled(toBeEnabled: Boolean) {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1291].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(toBeEnabled, this, 43930
                ).isSupported) return
            enabled = toBeEnabled
        }
    }

    // Maps the service's event codes to XPM mode bits
    private fun mapXpmEvent(@IFireEyeXpmService.XpmEvent event: Int): Int{
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1291].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(event,this,43932)
            if (result.isSupported) return result.result as Int
        }
        // Codes 1 to 5 become the single bits 4, 1, 2, 8 and 16, the same set FireEyeXpmConfig
        // combines into its mask; for example, event 2 sends mode 1, and any other code sends 0.
        return when(event){
            1 -> 4
            2 -> 1
            3 -> 2
            4 -> 8
            5 -> 16
            else -> 0
        }
    }

    override fun recordEvent(@IFireEyeXpmService.XpmEvent event: Int, location: String, time: Int) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1291].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(event,location,time),this,43935).isSupported) return
        // The proxy guard runs first and can end the call even while enabled is true; only after
        // it does the flag gate the send.
        if (!enabled) return
        XpmManager.sendEvent(mapXpmEvent(event),location,time)
    }

    override fun recordEventMessage(@IFireEyeXpmService.XpmEvent event: Int, location: String) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1291].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(event,location),this,43933).isSupported) return
        if (!enabled) return
        // Follows the same path as recordEvent but passes no time to XpmManager.
        XpmManager.sendEvent(mapXpmEvent(event),location)
    }
}
