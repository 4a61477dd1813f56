/*
 * Defines a coroutine exception handler that logs the failure of the IoT key request and releases
 * a waiting thread by counting down its latch.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager

import com.tencent.qqmusic.innovation.common.logging.MLog
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

private class BatchRequestFileIotEkeysExceptionHandler protected constructor() : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    /**
     * This must be assigned before any exception reaches the handler; otherwise accessing it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var latch: CountDownLatch
    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        MLog.e("AudioStreamEKeyManager", "[batchRequestFileIotEkeysInternal] internal exception.", throwable)
        latch.countDown()
    }
}
