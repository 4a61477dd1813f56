/*
 * Runs the given suspend block with coroutineScope as its receiver, inside the caller's coroutine.
 */
package com.tencent.qqmusicsdk.musictherapy

import kotlinx.coroutines.CoroutineScope

private suspend fun launchPlay(
    coroutineScope: CoroutineScope,
    start: suspend CoroutineScope.() -> Unit
) {
    coroutineScope.start()
}
