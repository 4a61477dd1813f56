/*
 * Runs the given suspending block directly in the receiver scope, without starting a new
 * coroutine.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

import kotlinx.coroutines.CoroutineScope

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun CoroutineScope.launchAction(block: suspend CoroutineScope.() -> Unit) {
    block()
}
