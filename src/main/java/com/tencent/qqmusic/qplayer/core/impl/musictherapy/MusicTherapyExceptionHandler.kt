/*
 * Coroutine exception handler registered under the CoroutineExceptionHandler key, so placing it in
 * a coroutine context catches uncaught failures there.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.tencent.qqmusicsdk.sdklog.SDKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class MusicTherapyExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The throwable is only logged with its stack trace at info level and is not rethrown.
        SDKLog.iWithThrowable("MusicTherapyImpl","launchPlay failed" ,exception)
    }
}
