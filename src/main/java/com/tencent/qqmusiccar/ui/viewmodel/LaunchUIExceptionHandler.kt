/*
 * A coroutine exception handler that logs an uncaught exception under the launch tag and forwards
 * it to an optional callback, like the handler built inside BaseViewModel.launchIO.
 */
package com.tencent.qqmusiccar.ui.viewmodel

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LaunchUIExceptionHandler :
    CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    /**
     * Mutable so the callback can be attached after construction; when null the exception is only
     * logged.
     */
    var onError: ((Throwable) -> Unit)? = null

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val switches3 = SwordSwitches.switches3
        // Bit 1 of entry 111 together with a supported proxy call ends handling here.
        if (switches3 != null && (switches3[111].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, exception), this, 23290).isSupported) {
            return
        }
        MLog.e("BaseViewModel", "[launch] exception: ", exception)
        onError?.invoke(exception)
    }
}
