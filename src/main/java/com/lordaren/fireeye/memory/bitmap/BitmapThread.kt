package com.lordaren.fireeye.memory.bitmap

import android.os.Handler
import android.os.HandlerThread

private val sBitmapThread by lazy {
    HandlerThread("bitmap-profile-thread").apply { start() }
}

private val sThreadHandler by lazy {
    Handler(sBitmapThread.looper)
}

/**
 * Every action runs in posting order on one shared background thread, started lazily on first use.
 */
internal fun postDelayedToBitmapThread(action: () -> Unit, delayMs: Long = 0) {
    sThreadHandler.postDelayed({ action() }, delayMs)
}

/**
 * Runs [action] on the shared bitmap thread as soon as it is free.
 */
internal fun runInBitmapThread(action: () -> Unit) {
    postDelayedToBitmapThread(action)
}
