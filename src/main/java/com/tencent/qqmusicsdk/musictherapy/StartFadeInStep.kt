/*
 * A per-tick fade-in step that shares a mutable volume with its caller through a FloatRef. Each
 * call raises the volume, rounds it and applies it to both channels.
 */
package com.tencent.qqmusicsdk.musictherapy

import com.tencent.qqmusicsdk.sdklog.SDKLog
import kotlin.jvm.internal.Ref

private class StartFadeInStep(
    private val volume: Ref.FloatRef,
    private val player: MusicTherapyRegularPlayer
) :
    ((Long) -> Unit) {

    override operator fun invoke(p1: Long) {
        applyFadeStep(p1)
    }

    private fun applyFadeStep(p1: Long) {
        // The value is capped at 1, so 0.95 becomes 1.0 rather than 1.05, and later ticks hold at
        // full volume.
        this.volume.element = (this.volume.element + 0.1.toFloat()).coerceAtMost(1.toFloat())
        // The rounded value is written back so the next step starts from it.
        player.roundVolume(this.volume.element).let {
            this.volume.element = it
        }
        SDKLog.info("MusicTherapyRegularPlayer", "startFadeIn volume = ${this.volume.element}")
        // If commonPlayer is null, this is skipped, but the shared volume has still advanced.
        player.commonPlayer?.setVolume(this.volume.element, this.volume.element)
    }
}
