/*
 * Resumes only while the continuation is active, so late or repeated resumes are ignored.
 */
package com.tencent.qqmusic.openapisdk.playerui.loader

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal fun <T> CancellableContinuation<T>.resumeSafely(value: T) {
    if (isActive) {
        resume(value)
    }
}
