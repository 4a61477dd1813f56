package com.tencent.qqmusic.ai.function

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The coroutine scope the AI requests run in. One failed request does not cancel the others.
 */
internal object CoroutineScopeProvider {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Runs [block] in [context]; an exception thrown by it goes to [onError] instead of the
     * thread's handler.
     */
    fun launchIO(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit,
        onError: (Throwable) -> Unit
    ): Job {
        val handler = CoroutineExceptionHandler { _, throwable -> onError(throwable) }
        return scope.launch(context + handler, block = block)
    }
}
