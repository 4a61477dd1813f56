/*
 * Sends Runnables and suspend blocks onto coroutine scopes. Background work goes to a scope on
 * Dispatchers.IO. Player work goes to a scope built on the executor passed to setPlaySongExecutor,
 * and falls back to the IO scope until one is set. Delayed background posts skip coroutines and go
 * to a named handler thread, while failures in launched coroutines are logged through the shared
 * handler.
 */
package com.tencent.qqmusicsdk.threadcache

import com.tencent.qqmusic.innovation.common.logging.MLog
import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PlayerScope : CoroutineScope {

    // A fresh supervisor job is created on every access.
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob().plus(exceptionHandler)


    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MLog.e("PlayerScope", "CoroutineExceptionHandler failed", exception)
        }

    }

    private var playSongScope: CoroutineScope? = null

    private val ioScope = CoroutineScope(CoroutineScope(this.coroutineContext + Dispatchers.IO).coroutineContext + exceptionHandler)
    private val mainScope = CoroutineScope(CoroutineScope(this.coroutineContext + Dispatchers.Main.immediate).coroutineContext + exceptionHandler)
    private var playSongExecutor: Executor? = null

    fun setPlaySongExecutor(executor: Executor?) {
        if (executor != null){
            // The executor is only wrapped as a dispatcher and is not shut down or closed here.
            playSongScope = CoroutineScope(this.coroutineContext + executor.asCoroutineDispatcher())
            MLog.i("PlayerScope", "playSongExecutor set done")
        }
        // Passing null clears only this field and keeps the earlier playSongScope, so player work
        // still runs on the previous executor.
        playSongExecutor = executor
    }

    @JvmStatic
    fun doOnBackground(run: Runnable?) {
        launchIO {
            run?.run()
        }
    }

    @JvmStatic
    fun postOnBackgroundDelayed(runnable: Runnable?, delay: Long) {
        // This uses a handler thread's queue, not a coroutine scope, so it is not ordered with
        // work started by launchIO.
        HandlerThreadFactory.getOrStartThread("BackGround_HandlerThread").postDelayed(runnable, delay)
    }

    @JvmStatic
    fun doOnPlaySupport(run: Runnable?) {
        launchPlaySupport {
            run?.run()
        }
    }

    /** Runs [run] on the play-support (player) thread. */
    @JvmStatic
    fun execute(run: Runnable?) {
        doOnPlaySupport(run)
    }

    /** Posts [run] to the play-support (player) thread. */
    @JvmStatic
    fun post(run: Runnable?) {
        doOnPlaySupport(run)
    }

    /** Posts [run] to the play-support (player) thread after [delayMs] milliseconds. */
    @JvmStatic
    fun postDelayed(run: Runnable?, delayMs: Long) {
        // The returned Job is dropped, so callers cannot cancel the pending run.
        launchPlaySupport {
            delay(delayMs)
            run?.run()
        }
    }

    fun launchIO(block: suspend CoroutineScope.() -> Unit): Job {
        return ioScope.launch(block = block)
    }

    fun launchPlaySupport(block: suspend CoroutineScope.() -> Unit): Job {
        // The warning is logged on every call made before an executor is set.
        return playSongScope?.launch(block = block) ?: launchIO(block).also {
            MLog.w("PlayerScope", "launchPlaySupport use io scope")
        }
    }
}
