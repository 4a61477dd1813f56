/*
 * Logs any uncaught exception from a coroutine whose context holds this handler, under the
 * download log tag.
 */
package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

private const val TAG = "DownloadManager"

class DownloadExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * It only logs, so the failed coroutine still ends and is not retried.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        MLog.e(TAG, "launch error! $exception")
    }

}
