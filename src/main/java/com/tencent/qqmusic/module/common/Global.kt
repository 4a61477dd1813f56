/*
 * Holds one process-wide application Context and runs Runnables off the caller's thread on the
 * Default coroutine dispatcher, either at once or after a delay. Each entry point first checks its
 * own bit in the same flag byte. When that bit is set and the Sword proxy reports the call as
 * handled, the entry point returns early.
 */
package com.tencent.qqmusic.module.common

import android.annotation.SuppressLint
import android.content.Context
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object Global {
    private var appContext: Context? = null

    @JvmStatic
    fun runInBackground(runnable: Runnable) {
        // When the Sword switch is on, the proxy may handle the call instead
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[946].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(runnable, null, 74774).isSupported) {
            return
        }
        // Launched in GlobalScope, so the work is not cancelled with any caller, and an exception
        // from the runnable is not caught here.
        GlobalScope.launch(Dispatchers.Default) {
            runnable.run()
        }
    }

    @JvmStatic
    fun getAppContext(): Context? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[946].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, null, 74772)
            if (result.isSupported) {
                return result.result as Context?
            }
        }
        // Null until setAppContext has been called with a non-null context.
        return this.appContext
    }

    @JvmStatic
    fun setAppContext(context: Context?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[946].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(context, null, 74773).isSupported) {
            return
        }
        appContext = context
    }

    fun runDelayed(runnable: Runnable, delayMillis: Long) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[946].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(runnable, delayMillis), this, 74775).isSupported) {
            return
        }
        GlobalScope.launch(Dispatchers.Default) {
            // Suspends without blocking a worker thread. A zero or negative delay resumes at once.
            delay(delayMillis)
            runnable.run()
        }
    }
}
