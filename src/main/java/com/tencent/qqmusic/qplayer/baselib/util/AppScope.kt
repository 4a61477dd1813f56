/*
 * Gives app-wide launchers for IO, main-thread and CPU coroutines. Each launcher starts its block
 * in a scope that was fixed when the object was first set up, and returns the Job so callers can
 * cancel or join it. Failures that reach a scope go to one shared handler, which logs them instead
 * of letting them crash the app.
 */
package com.tencent.qqmusic.qplayer.baselib.util

import android.util.Log
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

object AppScope : CoroutineScope {

    /**
     * Kotlin callers reach the scope as AppScope.instance.
     */
    val instance: AppScope
        get() = this

    /**
     * Any uncaught failure from these launches ends here and is written to three logs, never
     * rethrown; plain cancellation is not reported.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        QLog.errorWithCause("launchIO", "launchIO failed", e)
        ConsolePrinter.printDebug(msg = Log.getStackTraceString(e))
        ConsolePrinter.log("AppScope", Log.getStackTraceString(e), InsightLevel.E)
    }

    /**
     * This runs once, so this scope keeps the single SupervisorJob it received then, and one
     * failed child does not cancel its siblings.
     */
    private val ioScope : CoroutineScope = AppScope + Dispatchers.IO + exceptionHandler

    private val uiScope : CoroutineScope = AppScope + Dispatchers.Main.immediate + exceptionHandler

    private val bgScope : CoroutineScope = AppScope + Dispatchers.Default + exceptionHandler

    private val mainScope : CoroutineScope = AppScope + Dispatchers.Main + exceptionHandler
    /**
     * Each read builds a new SupervisorJob, so the four scopes above do not share a parent job.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + exceptionHandler

    @JvmStatic
    fun doOnBackground(runnable: Runnable?) {
        launchIO {
            // A null runnable still launches a coroutine that does nothing.
            runnable?.run()
        }
    }

    fun launchIO(block: suspend CoroutineScope.() -> Unit): Job = ioScope.launch {
        block()
    }

    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = uiScope.launch {
        block()
    }

    fun launchBG(block: suspend CoroutineScope.() -> Unit): Job = bgScope.launch {
        block()
    }

    /**
     * Runs on the main thread, like launchUI (callers register LiveData observers in it).
     */
    fun launchDefault(block: suspend CoroutineScope.() -> Unit): Job = uiScope.launch {
        block()
    }

    /**
     * Always posted to the main thread, never run in place.
     */
    fun launchMain(block: suspend CoroutineScope.() -> Unit): Job = mainScope.launch {
        block()
    }

    /**
     * CPU work on Dispatchers.Default.
     */
    fun launchComputation(block: suspend CoroutineScope.() -> Unit): Job = bgScope.launch {
        block()
    }
}
