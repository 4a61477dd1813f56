@file:JvmName("AppStyleDownLoaderKt")

package com.tencent.qqmusic.openapisdk.appui

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Resumes this continuation only if it is still active (otherwise, nothing happens). */
public fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    // Calling resume twice throws, so this guard lets a later callback arrive without harm.
    if (isActive) resume(value)
}
