package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.delay

/**
 * Waits briefly, then notifies and clears the registered init callbacks.
 */
suspend fun notifyInitEnd() {
    // Suspends for 500 ms before the callbacks run.
    delay(500)
    // Callbacks run in registration order; an exception from one stops the rest and skips the
    // clear.
    OpenApiSDK.mInitCallbacks.forEach {
        MLog.i("OpenApiSDK", "notify initCallback[${it}]")
        it.onInitEnd()
    }

    // Clearing afterwards makes each callback fire at most once per notification.
    OpenApiSDK.mInitCallbacks.clear()
}
