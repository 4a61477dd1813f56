/*
 * Caches the main looper's handler and thread once, so callers can post work to the main thread or
 * check whether they are on it.
 */
package com.tencent.qqmusic.utils

import android.os.Handler
import android.os.Looper

internal object ContextHelper {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val mainThread: Thread = Looper.getMainLooper().thread

    fun getMainHandler(): Handler = mainHandler

    fun getMainThread(): Thread = mainThread
}
