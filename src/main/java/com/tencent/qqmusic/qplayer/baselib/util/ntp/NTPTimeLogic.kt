/*
 * Fetches a time pair from an NTP server and hands it to a callback. forceUpdateNtpTime makes up
 * to 100 attempts one second apart and returns early once the network is unavailable.
 * loopUpdateNtpTime repeats it in a caller-supplied scope.
 */
package com.tencent.qqmusic.qplayer.baselib.util.ntp

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.ApnManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class NTPTimeLogic {
    private var callback: ((Pair<Long, Long>) -> Unit)? = null
    private val ntpServer = NTPTimeServer()

    suspend fun forceUpdateNtpTime() {
        var num = 0
        while (num < 100) {
            if (!ApnManager.isNetworkAvailable()) {
                return
            }
            val time = ntpServer.getNTPTimeFromServer()
            // A zero or negative value in either half counts as failure and leads to another
            // attempt.
            if (time.first > 0 && time.second > 0) {
                MLog.d("NTPTimeManager", "[forceUpdateNtpTime] update time is : $time")
                callback?.invoke(time)
                return
            }
            num++
            delay(1000)
        }
    }

    // Refreshes the NTP time once, then again every hour
    fun loopUpdateNtpTime(scope: CoroutineScope) {
        // The loop stops only when the scope is cancelled.
        scope.launch {
            while (true) {
                forceUpdateNtpTime()
                delay(3600000)
            }
        }
    }
}
