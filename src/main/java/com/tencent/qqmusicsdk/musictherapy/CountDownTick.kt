/*
 * Handles one countdown value by firing fade-out at stopFadeOutTime, passing every value to tick,
 * and calling stop at 0.
 */
package com.tencent.qqmusicsdk.musictherapy

private fun countDownTick(
    it: Long,
    stopFadeOutTime: Long,
    fadeOutTrigger: (() -> Unit)?,
    tick: ((currentDuration: Long) -> Unit)?,
    stop: (() -> Unit)?
) {
    // If stopFadeOutTime is 0, fade-out fires before tick and stop for that same value.
    if (it == stopFadeOutTime) {
        fadeOutTrigger?.invoke()
    }
    tick?.invoke(it)
    if (it == 0L) {
        stop?.invoke()
    }
}
