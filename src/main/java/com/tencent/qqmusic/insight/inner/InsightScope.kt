/*
 * Provides a process-wide coroutine scope that launches work on the IO or main dispatcher and logs
 * failures instead of propagating them. launchIO and launchUI launch on ioScope and uiScope. Both
 * are built when the object is initialised, from this scope's context plus a dispatcher and the
 * shared exceptionHandler. The handler logs every uncaught exception under the "launchIO" tag,
 * including failures from UI jobs.
 */
package com.tencent.qqmusic.insight.inner

import android.util.Log
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

object InsightScope : CoroutineScope {
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[426].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(context, exception), this, 59416).isSupported
            ) {
                return
            }
            Log.e("launchIO", "launchIO failed", exception)
        }
    }
    override val coroutineContext: CoroutineContext
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[427].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 59417)
                if (result.isSupported) {
                    return result.result as CoroutineContext
                }
            }
            // Builds a new SupervisorJob on every read. ioScope and uiScope each read it once, so
            // each holds its own job, and a failing child does not cancel its siblings.
            return SupervisorJob() + exceptionHandler
        }
    private val ioScope = this + Dispatchers.IO + exceptionHandler
    /**
     * Main.immediate runs the block without redispatching when the caller is already on the main
     * thread.
     */
    private val uiScope = this + Dispatchers.Main.immediate + exceptionHandler

    fun launchIO(block: suspend CoroutineScope.() -> Unit): Job {
        return ioScope.launch {
            block()
        }
    }

    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        return uiScope.launch {
            block()
        }
    }
}
