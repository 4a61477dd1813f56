/*
 * Runs suspend blocks on the IO dispatcher inside viewModelScope, so they end with the view model,
 * and sends any uncaught exception to a log entry and an optional callback. Each method first
 * checks a bit in SwordSwitches.switches3. When that bit is set and SwordProxy reports the call as
 * supported, the proxy's outcome replaces the method's own body.
 */
package com.tencent.qqmusiccar.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

open class BaseViewModel : ViewModel() {
    private val supervisorJob = SupervisorJob()

    fun launchIO(
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ): Job {
        // Bit 4 of entry 111 gates the proxy; when it is supported, its result is returned as the
        // Job and no coroutine is launched here.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[111].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(block, onError), this, 23293)
            if (result.isSupported) {
                return result.result as Job
            }
        }

        // The handler applies to this launch only and sees just exceptions that escape block.
        // onError is called from the handler, with no switch to the main thread.
        return viewModelScope.launch(Dispatchers.IO + object : AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                val handlerSwitches = SwordSwitches.switches3
                if (handlerSwitches != null && (handlerSwitches[112].toInt() shr 2 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, exception), this, 23299).isSupported
                ) {
                    return
                }
                MLog.e("BaseViewModel", "[launch] exception: ", exception)
                onError?.invoke(exception)
            }
        }) { block() }
    }

    public override fun onCleared() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[111].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 23291).isSupported
        ) {
            return
        }
        // Unless the proxy takes over, the base class is cleared before supervisorJob is
        // cancelled.
        super.onCleared()
        supervisorJob.cancel()
    }

    companion object
}
