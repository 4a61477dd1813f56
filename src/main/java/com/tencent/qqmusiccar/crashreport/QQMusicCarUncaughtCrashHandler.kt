/*
 * Logs any uncaught exception to both Logcat and MLog, flushes MLog, then hands the exception to
 * whichever default handler existed when this object was constructed.
 */
package com.tencent.qqmusiccar.crashreport

import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class QQMusicCarUncaughtCrashHandler : Thread.UncaughtExceptionHandler {
    /**
     * Captured once at construction. If no default handler existed then, the exception goes no
     * further after being logged.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, e: Throwable) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[152].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(thread, e), this, 23621).isSupported
        ) {
            return
        }
        Log.e("MusicTinker2", "uncaughtException.", e)
        MLog.e("MusicTinker2", "uncaughtException.", e)
        // Flushing before delegation keeps pending log lines, because the default handler may end
        // the process.
        MLog.flushLog()
        defaultHandler?.uncaughtException(thread, e)
    }
}
