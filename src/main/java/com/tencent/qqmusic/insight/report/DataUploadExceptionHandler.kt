/*
 * Coroutine exception handler that logs uncaught coroutine failures under the DataUploadHandler
 * tag. The key is given to AbstractCoroutineContextElement and must be
 * CoroutineExceptionHandler.Key for the coroutine machinery to find this element.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DataUploadExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable): Unit {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[446].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(context, exception),
                this,
                59571
            ).isSupported
        ) {
            return
        }
        // The exception is only logged; nothing is retried or rethrown.
        MLog.e("DataUploadHandler", "launchIO failed", exception)
    }
}
