/*
 * Turns a Boolean completion callback into resuming a waiting coroutine with Unit; the isActive
 * check makes any call after it has resumed or been cancelled do nothing.
 */
package com.tencent.qqmusic.qplayer.core.download

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SaveWhenPlayResumeCallback(val continuation: CancellableContinuation<Unit>) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        resumeIfActive(isSuccess)
    }

    private fun resumeIfActive(@Suppress("UNUSED_PARAMETER") isSuccess: Boolean) {
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
