/*
 * A coroutine exception handler that logs an uncaught exception under the launchIOSupervised tag,
 * then passes it to onError if one was assigned.
 */
package com.tencent.qqmusiccar.ui.viewmodel

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LaunchIOSupervisedExceptionHandler :
    CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    /**
     * Set this before the coroutine can fail; while it is null the exception is only logged.
     */
    var onError: ((Throwable) -> Unit)? = null

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val switches3 = SwordSwitches.switches3
        // When bit 5 of entry 113 is set and the proxy reports support, both logging and onError
        // are skipped.
        if (switches3 != null && (switches3[113].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, exception), this, 23310).isSupported) {
            return
        }
        MLog.e("BaseViewModel", "[launchIOSupervised] exception: ", exception)
        onError?.invoke(exception)
    }
}
