/*
 * Defines integer codes for download states and two stateless predicates that say whether a
 * download in a given state may be paused or resumed.
 */
package com.tencent.qqmusic.openapisdk.model.download

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first defers to SwordProxy when its bit in SwordSwitches.switches6 is set.
object DownloadStatus {
    const val SUCCESS = 1
    const val FAILED = 2
    const val CANCELED = 3
    const val WAITING = 4
    const val DOWNLOADING = 5
    const val PAUSED = 6

    fun canPause(status: Int): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[775].toInt() shr 2) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(status, this, 62203)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // PAUSED, SUCCESS and CANCELED answer false. FAILED, WAITING, DOWNLOADING and any unlisted
        // code such as 0 answer true.
        return !(status == PAUSED || status == SUCCESS || status == CANCELED)
    }


    fun canResume(status: Int): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[775].toInt() shr 1) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(status, this, 62202)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // SUCCESS, WAITING and DOWNLOADING answer false. FAILED, CANCELED, PAUSED and unlisted
        // codes answer true, so FAILED passes both checks.
        return !(status == SUCCESS || status == WAITING || status == DOWNLOADING)
    }
}
