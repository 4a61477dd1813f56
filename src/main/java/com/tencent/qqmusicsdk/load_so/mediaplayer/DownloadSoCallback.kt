/*
 * Wraps an optional ISoLoadCallback so that each load result is passed on to it and then logged
 * with the milliseconds elapsed since startTime. startTime has to be a SystemClock.elapsedRealtime
 * reading, because both handlers subtract it from that clock.
 */
package com.tencent.qqmusicsdk.load_so.mediaplayer

import android.os.SystemClock
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.load_so.ISoLoadCallback

class DownloadSoCallback(
    private val callback: ISoLoadCallback?,
    private val startTime: Long
) : ISoLoadCallback {

    override fun onLoadSuccess(soName: String?, code: Int) {
        // When the switch bit is set and the proxy reports the call as supported, the proxy
        // handles the call and nothing is forwarded or logged.
        if (SwordSwitches.switches6?.get(400)?.toInt()?.shr(6)?.and(1).let { it != null && it > 0 }) {
            if (SwordProxy.proxyMoreArgs(arrayOf(soName, code), this, 59207).isSupported) {
                return
            }
        }
        callback?.onLoadSuccess(soName, code)
        // This is measured after the wrapped callback returns, so that callback's own run time is
        // part of spend.
        val spend = SystemClock.elapsedRealtime() - startTime
        val errorMsg = "[downloadSo] $soName: success(code=$code, time=$spend)"
        SoLoaderConfigImpl.log(errorMsg)
    }

    override fun onLoadFailure(soName: String?, failure: Int, msg: String?) {
        if (SwordSwitches.switches6?.get(403)?.toInt()?.shr(1)?.and(1).let { it != null && it > 0 }) {
            if (SwordProxy.proxyMoreArgs(arrayOf(soName, failure, msg), this, 59226).isSupported) {
                return
            }
        }
        callback?.onLoadFailure(soName, failure, msg)
        val spend = SystemClock.elapsedRealtime() - startTime
        val errorMsg = "[downloadSo] $soName: failure(code=$failure, msg=$msg, time=$spend)"
        SoLoaderConfigImpl.log(errorMsg)
    }
}
