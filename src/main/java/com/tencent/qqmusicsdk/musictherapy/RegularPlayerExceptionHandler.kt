/*
 * A coroutine context element that logs an uncaught coroutine exception as an error carrying the
 * player's id. It neither rethrows nor recovers.
 */
package com.tencent.qqmusicsdk.musictherapy

import com.tencent.qqmusicsdk.sdklog.SDKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * [launchPlay]
 */
private class RegularPlayerExceptionHandler(private val player: MusicTherapyRegularPlayer) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    /**
     * Because it is registered under the CoroutineExceptionHandler key, a coroutine whose context
     * holds this element sends its uncaught exceptions here.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        SDKLog.errorWithThrowable(
            "MusicTherapyRegularPlayer",
            "launchPlay failed playerId = ${player.playerId}",
            exception
        )
    }
}
