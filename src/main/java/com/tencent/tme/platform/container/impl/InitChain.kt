/*
 * Runs start-up work in phases keyed by lifecycle event. Links are registered with addLink;
 * init(event) picks the links whose trigger matches that event, turns each into a Step, chains the
 * steps one after another into a bootstrap, and runs it on the calling thread until it finishes. A
 * phase that completes is remembered, so calling init again for it only logs and returns. Links
 * added after a phase has completed are not run for that phase. Creating the object also installs
 * a process-wide RxJava error handler.
 */
package com.tencent.tme.platform.container.impl

import bootstrap.BootstrapBuilder
import io.reactivex.plugins.RxJavaPlugins as RxPlugins
import com.tencent.blackkey.bootstrap.Step
import com.tencent.blackkey.common.frameworks.crash.CrashHandler
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.component.logger.L
import com.tencent.tme.platform.container.contracts.IInitChainLink
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import lifecycle.LifecycleEvent
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketException

class InitChain(private val mContext: AppContext) {

    /**
     * Events whose bootstrap completed; an event is added only on completion, so a phase that
     * errored can be run again.
     */
    private val initiatedPhases = ArrayList<LifecycleEvent>()
    private val mLinks = ArrayList<IInitChainLink>()

    init {
        initRxJava()
    }

    private fun createBootstrap(lifecycleEvent: LifecycleEvent): BootstrapBuilder {
        val builder = BootstrapBuilder()

        // 每个 step 依赖于前一个 step
        var first: Step? = null
        mLinks
            .asSequence()
            .filter { it.triggerLifecycleEvent == lifecycleEvent }
            .map { it.createStep(mContext) }
            .toList()
            .forEach {
                // The first matching step is added unchanged. Each later step is added as a
                // Combine step that keeps its own block but depends on the previous step. For
                // links A, B, C this adds A, then Combine-A-B, then Combine-B-C. `first` always
                // holds the previous link's own step, not the Combine wrapper.
                if (first == null) {
                    first = it
                    builder.add(it)
                } else {
                    val combine = Step("Combine-${first?.id}-${it.id}", it.block, first!!)
                    first = it
                    builder.add(combine)
                }
            }

        return builder
    }

    private fun initRxJava() {
        // Replaces the global RxJava handler. The outcome depends on the unwrapped cause:
        // interrupts are dropped, IO errors are logged and reported, and programming errors go to
        // the thread's uncaught handler. Anything else is logged as an error and reported.
        RxPlugins.setErrorHandler { e ->
            var throwable: Throwable? = e
            if (throwable is UndeliverableException) {
                // Undeliverable errors are judged by the exception they wrap.
                throwable = throwable.cause
            }
            // 中断类异常直接忽略
            if (throwable is InterruptedException || throwable is InterruptedIOException) {
                return@setErrorHandler
            }
            // 可疑异常：记录并上报
            if (throwable is IOException || throwable is SocketException) {
                L.warn("RxJava", "suspicious exception occurred", throwable)
                // The report carries the original `e`, while the log line gets the unwrapped
                // cause.
                CrashHandler.reportCatchedException(Thread.currentThread(), e, "rxjava")
                return@setErrorHandler
            }
            // fatal exceptions
            if (throwable is NullPointerException
                    || throwable is IllegalArgumentException
                    || throwable is OnErrorNotImplementedException
                    || throwable is Error
                    || throwable is IllegalStateException) {
                // Hands the error to the current thread's uncaught-exception handler instead of
                // swallowing it.
                Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable)
                return@setErrorHandler
            }
            L.error("RxJava", throwable, "Undeliverable exception received, not sure what to do")
            CrashHandler.reportCatchedException(Thread.currentThread(), e, "rxjava")
        }
    }

    fun init(lifecycleEvent: LifecycleEvent) {

        val simpleName = lifecycleEvent.javaClass.simpleName

        // Checked against the events recorded after earlier successful runs, compared with equals.
        if (initiatedPhases.contains(lifecycleEvent)) {
            L.info(TAG, "[${simpleName}] initiated before on process: ${android.os.Process.myPid()}.")
            return
        }

        L.info(TAG, "[${simpleName}] createBootstrap on process: ${android.os.Process.myPid()}.")
        val startAt = System.currentTimeMillis()
        // blockingGet keeps the caller waiting until every step has emitted; if a step errors, the
        // error is thrown from here after being logged.
        val steps = createBootstrap(lifecycleEvent)
            .build()
            .doOnError { L.error(TAG, it, "[${simpleName}] onError") }
            .doOnNext { L.info(TAG, "[${simpleName}] onNext: $it") }
            .doOnSubscribe { L.info(TAG, "[${simpleName}] started") }
            .doOnComplete { initiatedPhases.add(lifecycleEvent) }
            .doFinally { L.info(TAG, "[${simpleName}] finished. cost: ${System.currentTimeMillis() - startAt}ms") }
            .toList()
            .blockingGet()

        L.info(TAG, "[${simpleName}] all done. steps: $steps")

    }

    /**
     * Within one event, steps run in the order their links were added.
     */
    fun addLink(link: IInitChainLink) {
        mLinks.add(link)
    }

    companion object {
        private const val TAG = "InitChain"
    }
}
