package com.tencent.qqmusic.clean

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import usecase.UseCaseCallback
import usecase.UseCaseParam

/**
 * Base of the use cases that run their work in coroutines: work is started on the main thread
 * with [launch] (or its synonyms), moved to a background dispatcher with [runInBackground] and
 * its synonyms, and results are handed back on the main thread with [runOnMain] and its synonyms.
 *
 * A use case is started with [execute] (some use cases name it [run] or [search]); the callback
 * that hears its results is kept by [UseCase] (callback, or listener).
 */
abstract class CoroutineSupportUseCase<P : UseCaseParam, C : UseCaseCallback> : UseCase<P, C>() {

    /** A failure of the launched work is handed to the callback's onError. */
    protected val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main +
            CoroutineExceptionHandler { _, error -> getCallback()?.onError(error) })

    /** Starts the use case with the given input. */
    open fun execute(param: P) {}

    /** Starts the use case with the given input. */
    open fun run(param: P) {
        execute(param)
    }

    /** Starts the use case with the given input. */
    open fun search(param: P) {
        execute(param)
    }

    /** Cancels the work started by this use case and not yet finished. */
    open fun cancel(reason: String) {
        scope.coroutineContext.cancelChildren()
    }

    protected fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    protected fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

    protected fun launchJob(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

    protected suspend fun <T> runInBackground(block: suspend CoroutineScope.() -> T): T =
        withContext(Dispatchers.Default, block)

    protected suspend fun <T> withBackgroundContext(block: suspend CoroutineScope.() -> T): T =
        runInBackground(block)

    protected suspend fun <T> runWork(block: suspend CoroutineScope.() -> T): T = runInBackground(block)

    protected suspend fun <T> runTask(block: suspend CoroutineScope.() -> T): T = runInBackground(block)

    protected suspend fun <T> runOnIo(block: suspend CoroutineScope.() -> T): T =
        withContext(Dispatchers.IO, block)

    protected suspend fun <T> runOnMain(block: suspend CoroutineScope.() -> T): T =
        withContext(Dispatchers.Main, block)

    protected suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T = runOnMain(block)


    protected suspend fun <T> deliverResult(block: suspend CoroutineScope.() -> T): T = runOnMain(block)

    protected suspend fun <T> postResult(block: suspend CoroutineScope.() -> T): T = runOnMain(block)
}
