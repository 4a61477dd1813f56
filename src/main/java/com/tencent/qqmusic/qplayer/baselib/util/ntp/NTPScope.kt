/*
 * Provides a coroutine scope for NTP work whose uncaught failures are logged rather than rethrown.
 * Each read of coroutineContext builds a fresh SupervisorJob.
 */
package com.tencent.qqmusic.qplayer.baselib.util.ntp

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

internal object NTPScope: CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + exceptionHandler

    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MLog.e("NTPTimeManager", "launchIO failed", exception)
        }
    }

    /**
     * Evaluated once at init, so every launch on scope shares one supervisor job, the IO
     * dispatcher and the logging handler.
     */
    val scope = this + Dispatchers.IO + exceptionHandler
}
