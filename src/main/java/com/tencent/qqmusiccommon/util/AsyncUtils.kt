package com.tencent.qqmusiccommon.util

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private val globalScopeExceptionHandler = CoroutineExceptionHandler { _, exception ->
    MLog.e("AsyncUtils", "[launchInGlobalScope] exception ", exception)
}

/**
 * Starts block on Dispatchers.IO in GlobalScope: the work belongs to no caller's lifecycle and is
 * not cancelled with it. A failure is logged, not thrown.
 */
fun launchInGlobalScope(block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launch(Dispatchers.IO + globalScopeExceptionHandler, block = block)

/** Runs block on the main thread: at once when called there, else posted to it. */
fun runOnUiThread(block: () -> Unit) {
    runOnMainThread(block)
}

/** Runs block on a background thread of JobDispatcher. */
fun runOnSubThread(block: () -> Unit) {
    runInJobDispatcher(block)
}

/** Same as [runOnSubThread]. */
fun runAsync(block: () -> Unit) {
    runInJobDispatcher(block)
}
