/*
 * Moves plain blocks onto an IO coroutine or onto the main thread.
 */
package com.tencent.qqmusic.utils

import kotlinx.coroutines.delay

fun launchBackground(block: () -> Unit) {
    MediaScope.launchIO {
        block()
    }
}

fun runOnMainThread(block: () -> Unit) {
    // Runs the block inline when already on the main thread; otherwise the block is queued to run
    // later.
    if (ContextHelper.getMainThread() === Thread.currentThread()) {
        block()
    } else {
        ContextHelper.getMainHandler().post(
            Runnable { block() }
        )
    }
}

private suspend fun runAfterDelay(
    delayMillis: Long,
    block: () -> Unit
) {
    delay(delayMillis)
    block()
}
