/*
 * Ramps an APlayer's volume up or down, one step every 100 ms, on coroutines started through
 * PlayScope.launchPlay. Either ramp cancels both stored jobs before it starts, and cancelFades
 * stops both from outside. A fade-in ends by re-reporting player state 4 when the play state is
 * 601 or 501, and a fade-out ends by calling its listener.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusicsdk.sdklog.SDKLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal class FadeInAndOut(private val aPlayer: APlayer) {

    private var fadeInJob: Job? = null
    private var fadeOutJob: Job? = null

    fun startFadeIn() {
        fadeOutJob?.cancel()
        fadeInJob?.cancel()
        // Volume is set to 0 before the coroutine runs. Steps of 0.2 reach 1.0 in about five
        // ticks, and clamping keeps the last value at 1.0.
        var v = 0.0f
        aPlayer.setVolume(v)
        fadeInJob = PlayScope.launchPlay {
            while (v < 1.0f) {
                v += 0.2f
                delay(100)
                val formatVolume = formatVolume(v)
                SDKLog.info(TAG, "startFadeIn volume = $formatVolume")
                aPlayer.setVolume(formatVolume)
            }
            if (checkPlayState()) {
                SDKLog.info(TAG, "startFadeIn pre in fade out state and playing state")
                aPlayer.onPlayerStateChange(4)
            }
        }
    }

    fun startFadeOut(stepVolume: Float, onFadeOutListener: OnFadeOutListener) {
        fadeInJob?.cancel()
        fadeOutJob?.cancel()
        fadeOutJob = PlayScope.launchPlay {
            var v = 1.0f
            aPlayer.setVolume(v)
            // The step must be positive. With 0.25 the volume goes 0.75, 0.5, 0.25, 0, and then
            // the listener fires.
            while (v > 0) {
                v -= stepVolume
                delay(100)
                val formatVolume = formatVolume(v)
                SDKLog.info(TAG, "startFadeOut volume = $formatVolume stepVolume = $stepVolume")
                aPlayer.setVolume(formatVolume)
            }
            onFadeOutListener.onFadeOut()
        }
    }

    private fun checkPlayState(): Boolean {
        return aPlayer.playState == 601 || aPlayer.playState == 501
    }

    private fun formatVolume(volume: Float): Float {
        val checkVolume = clampVolume(volume)
        // Rounds to one decimal, for example 0.6000001 to 0.6. If the locale writes a comma,
        // parsing fails and the clamped value is used as is.
        return String.format("%.1f", checkVolume).toFloatOrNull() ?: checkVolume
    }

    private fun clampVolume(volume: Float): Float {
        return when {
            volume < 0.0f -> 0.0f
            volume > 1.0f -> 1.0f
            else -> volume
        }
    }

    fun cancelFades() {
        fadeInJob?.cancel()
        fadeOutJob?.cancel()
    }

    companion object {
        private const val TAG = "FadeInAndOut"
    }
}
