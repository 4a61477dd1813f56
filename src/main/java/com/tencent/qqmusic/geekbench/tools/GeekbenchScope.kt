/*
 * Provides fire-and-forget coroutine launchers on the IO and main dispatchers, whose uncaught
 * exceptions are logged through GeekbenchLog.
 */
package com.tencent.qqmusic.geekbench.tools

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext

object GeekbenchScope: CoroutineScope {

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        GeekbenchLog.e("launchIO", throwable)
    }
    /**
     * The plus reads coroutineContext once here, so all launchIO coroutines share one
     * SupervisorJob and a failing child does not cancel the others; uiScope gets its own.
     */
    private val ioScope = this + Dispatchers.IO + exceptionHandler
    private val uiScope = this + Dispatchers.Main.immediate + exceptionHandler

    // 每次取用都会创建新的 SupervisorJob
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + exceptionHandler

    fun launchIO(block: suspend CoroutineScope.() -> Unit): Job = ioScope.launch {
        block()
    }

    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = uiScope.launch {
        block()
    }
}
