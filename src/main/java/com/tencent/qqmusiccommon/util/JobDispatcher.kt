/*
 * Runs Runnables on a background or main coroutine dispatcher, optionally after a delay. Each one
 * is launched in GlobalScope with the shared exception handler, and the Job is discarded, so
 * callers cannot cancel it. Each public method checks a switch bit and lets SwordProxy take over
 * the call when it reports support. Each coroutine body does the same check again, and a takeover
 * at either point means the runnable never runs.
 */
package com.tencent.qqmusiccommon.util

import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic

object JobDispatcher {
    private const val TAG = "JobDispatcher"

    // Logs coroutine failures; rethrows them when the config check is on
    private val exceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                val switches1 = SwordSwitches.switches1
                // When this switch bit is set and the proxy handles the exception, nothing is
                // logged or rethrown.
                if (switches1 != null && (switches1[99].toInt() shr 7 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, exception), this, 800).isSupported
                ) return
                MLog.e(TAG, "[doOnBackground] exception ", exception)
                // When this check is false, the failure is only logged here.
                if (QQMusicConfig.isQQMusicAvailable()) {
                    throw exception
                }
            }
        }

    @JvmStatic
    fun doOnBackground(runnable: Runnable) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[100].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(runnable, null, 803).isSupported
        ) return
        // Dispatchers.Default runs the body on a shared worker thread pool, never on the caller's
        // thread.
        GlobalScope.launch(Dispatchers.Default + exceptionHandler) {
            val switches = SwordSwitches.switches1
            // A second switch check inside the coroutine can still skip the runnable after the
            // launch has gone ahead.
            if (switches != null && (switches[98].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit, this, 788).isSupported
            ) return@launch
            runnable.run()
        }
    }

    @JvmStatic
    fun doOnBackgroundDelay(runnable: Runnable, timeMillis: Long) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[100].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(runnable, timeMillis), null, 804).isSupported
        ) return
        GlobalScope.launch(Dispatchers.Default + exceptionHandler) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[98].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit, this, 791).isSupported
            ) return@launch
            // delay suspends without blocking a worker thread, and a zero or negative value
            // resumes at once. For example, timeMillis = -5 runs the runnable without waiting.
            delay(timeMillis)
            runnable.run()
        }
    }

    @JvmStatic
    fun doOnMain(runnable: Runnable) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[100].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(runnable, null, 801).isSupported
        ) return
        // Dispatchers.Main posts to the Android main thread, so the runnable runs later even when
        // doOnMain is itself called on the main thread.
        GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[99].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit, this, 794).isSupported
            ) return@launch
            runnable.run()
        }
    }

    @JvmStatic
    fun doOnMainDelay(runnable: Runnable, delay: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[100].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(runnable, delay), null, 802).isSupported
        ) return
        GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[99].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit, this, 797).isSupported
            ) return@launch
            // The Int is widened to Long milliseconds; for example, 300 waits 300 ms while the
            // main thread stays free.
            delay(delay.toLong())
            runnable.run()
        }
    }
}
