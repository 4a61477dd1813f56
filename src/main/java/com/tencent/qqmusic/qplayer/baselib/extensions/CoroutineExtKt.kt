/*
 * Runs suspending blocks on the IO or Default dispatcher, or in the caller's context, with
 * variants that turn a thrown failure into null, plus a guard for resuming a continuation.
 */
package com.tencent.qqmusic.qplayer.baselib.extensions

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

public fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    // Skips the resume once the continuation is no longer active, such as after cancellation or
    // completion.
    if (isActive) {
        resumeWith(Result.success(value))
    }
}

public suspend fun <T> withIO(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.IO, block)
}

public suspend fun <T> withDefault(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Default, block)
}

public suspend inline fun <T> asyncIO(crossinline block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.IO) { block() }
}

// Runs the block on the IO dispatcher and returns null if it throws an Exception.
public suspend inline fun <T> asyncIONullable(crossinline block: suspend CoroutineScope.() -> T): T? {
    return withContext(Dispatchers.IO) {
        try {
            block()
        } catch (e: Exception) {
            null
        }
    }
}

// Returns null if the block throws anything.
public suspend inline fun <T> asyncOrNull(crossinline block: suspend CoroutineScope.() -> T): T? {
    // Unlike the IO variants, coroutineScope keeps the caller's dispatcher.
    return coroutineScope {
        try {
            block()
        } catch (e: Throwable) {
            null
        }
    }
}

private suspend fun <T> withIONullable(block: suspend CoroutineScope.() -> T): T? {
    // Same as asyncIONullable, but it catches Throwable, so Errors also become null.
    return withIO {
        try {
            block()
        } catch (e: Throwable) {
            null
        }
    }
}
