/*
 * Runs fire-and-forget coroutines on an IO or main-thread dispatcher, and logs uncaught failures
 * instead of rethrowing them. Both private scopes are built from this object's own context during
 * initialization. Each therefore holds its own supervisor job, so one failed launch does not
 * cancel the others.
 */
package com.tencent.qqmusic.utils

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext

object MediaScope : CoroutineScope {
    private val exceptionHandler = CoroutineExceptionHandler { context, exception ->
        MLog.e("MediaScope", "launchIO failed", exception)
    }

    private val ioScope: CoroutineScope = MediaScope + Dispatchers.IO + exceptionHandler

    private val uiScope: CoroutineScope = MediaScope + Dispatchers.Main.immediate + exceptionHandler

    /**
     * Every read of this getter creates a new SupervisorJob.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + exceptionHandler

    fun launchIO(block: suspend CoroutineScope.() -> Unit): Job =
        ioScope.launch(block = block)

    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job =
        uiScope.launch(block = block)
}
