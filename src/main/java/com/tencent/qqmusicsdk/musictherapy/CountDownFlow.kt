/*
 * Emits every value from start down to 0 inclusive, suspending for interval milliseconds after
 * each one.
 */
package com.tencent.qqmusicsdk.musictherapy

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

private suspend fun countDownFlow(
    coroutineCollector: FlowCollector<Long>,
    start: Long,
    interval: Long
) {
    // For example, start 3 emits 3, 2, 1, 0, and a negative start emits nothing.
    for (item in start downTo 0) {
        coroutineCollector.emit(item)
        delay(interval)
    }
}
