/*
 * Wraps a callback-style suspension in a time limit, returning null instead of throwing when the
 * limit passes.
 */
package com.tencent.qqmusiccar.v2.ext

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.coroutines.Continuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * 协程超时扩展function，超时时返回 null
 */
suspend inline fun <T> suspendCoroutineWithTimeout(timeMillis: Long, crossinline block: (Continuation<T?>) -> Unit): T? {

    // Only the timeout is caught; other exceptions propagate, and a null resumed by block looks
    // identical to a timeout.
    return try {
        withTimeout(timeMillis) {
            suspendCancellableCoroutine(block)
        }
    } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
        MLog.e("CoroutineExt", "suspendCoroutineWithTimeout timeout. " + android.util.Log.getStackTraceString(e))
        null // 超时返回 null
    }
}
