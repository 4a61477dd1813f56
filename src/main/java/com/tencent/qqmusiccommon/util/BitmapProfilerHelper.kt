/*
 * Starts bitmap memory monitoring for an activity. If SwordProxy does not take over the call, and
 * both the config check and debug logging for the "bitmap" tag are on, it initialises
 * BitmapMonitor, starts tracing the activity and shows a float window. It logs either success or
 * the caught failure.
 */
package com.tencent.qqmusiccommon.util

import android.app.Activity
import android.util.Log
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.bitmap.BitmapMonitor
import com.lordaren.fireeye.memory.bitmap.floatwindow.FloatWindow

object BitmapProfilerHelper {
    private const val TAG = "BitmapProfilerHelper"

    /**
     * Read once, when the object is first used, so changing the "bitmap" log level afterwards has
     * no effect in this process.
     */
    private val logEnabled = Log.isLoggable("bitmap", Log.DEBUG)

    fun init(activity: Activity) {
        val switches1 = SwordSwitches.switches1
        // If this switch bit is set and SwordProxy reports the call supported, the proxy takes
        // over and none of the monitor setup runs.
        if (switches1 != null && (switches1[349].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(activity, this, 2795).isSupported
        ) return
        if (QQMusicConfig.isQQMusicAvailable() && logEnabled) {
            // runCatching logs and swallows any exception from these steps, and any step before
            // the failing one stays done.
            kotlin.runCatching {
                BitmapMonitor.init(activity.application, null)
                BitmapMonitor.startTrace(activity)
                MLog.i(TAG, "init bitmapprofiler success")
                FloatWindow.show(activity.application)
            }.onFailure {
                MLog.e(TAG, "init bitmapprofiler error", it)
            }
        }
    }
}
