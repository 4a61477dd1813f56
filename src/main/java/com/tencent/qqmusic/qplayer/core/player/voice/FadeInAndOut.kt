/*
 * Ramps a media player's volume up from silence to a target, or down from a given level to
 * silence, one step every 100 ms inside a coroutine launched through PlayScope. Each step's value
 * is clamped to [0, 1] and rounded to one decimal place before it is applied to both channels.
 * Starting either fade cancels both stored jobs, so only the newest fade keeps changing the
 * volume. A listener is called once a loop ends normally. Every method first checks a
 * SwordSwitches bit, and when SwordProxy reports the call as supported it returns the proxy's
 * result instead of running the body.
 */
package com.tencent.qqmusic.qplayer.core.player.voice

import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.playermanager.PlayScope
import com.tencent.qqmusicsdk.sdklog.SDKLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class FadeInAndOut(private val player: BaseMediaPlayer) {

    /**
     * Holds the running fade-in coroutine. Each startFadeIn replaces it, and cancel() or
     * startFadeOut stops it.
     */
    private var fadeInJob: Job? = null

    private var fadeOutJob: Job? = null

    /**
     * Bounds the volume to [0, 1], so 1.2 becomes 1 and -0.1 becomes 0. This is what absorbs the
     * overshoot on the last step of either fade.
     */
    private fun clampVolume(volume: Float): Float {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[601].toInt() and 1) > 0) {
            val proxyOneArg =
                SwordProxy.proxyOneArg(volume, this, 60809)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Float
            }
        }
        return if (volume < 0f) {
            0f
        } else if (volume > 1f) {
            1f
        } else {
            volume
        }
    }

    // Clamps to [0, 1] and rounds to one decimal place; falls back to the clamped value if the formatted text can't be parsed.
    private fun roundVolume(volume: Float): Float {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[601].toInt() shr 1 and 1) > 0) {
            val proxyOneArg =
                SwordProxy.proxyOneArg(volume, this, 60810)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Float
            }
        }
        val clamped = clampVolume(volume)
        // The format uses the default locale. Where the decimal separator is a comma, the text
        // "0,3" fails to parse, so the clamped value is returned without rounding. In other
        // locales 0.3000001 becomes "0.3" and then 0.3.
        return "%.1f".format(clamped).toFloatOrNull()
            ?: clamped
    }

    /**
     * Stops both fades where they are without calling either listener, so the volume stays at its
     * last stepped value.
     */
    fun cancel() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[608].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60866)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        fadeInJob?.cancel()
        fadeOutJob?.cancel()
    }

    fun startFadeIn(volumeStep: Float, target: Float, listener: OnFadeInListener?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[598].toInt() shr 1 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf(
                    volumeStep,
                    target,
                    listener
                ), this, 60786
            )
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        fadeOutJob?.cancel()
        fadeInJob?.cancel()
        // The fade always starts from silence, whatever the player's volume was, because 0 is
        // applied before the coroutine starts.
        var volume = 0f
        player.setVolume(volume, volume)
        fadeInJob = PlayScope.launchPlay {
            // The loop tests the unrounded sum. With a step of 0.3 and a target of 1, the sum runs
            // 0.3, 0.6, 0.9, 1.2, and the applied volumes are 0.3, 0.6, 0.9, 1.0, taking about 400
            // ms.
            while (volume < target) {
                volume += volumeStep
                delay(100L)
                val roundVolume = roundVolume(volume)
                SDKLog.info("FadeInAndOut-VoicePlayer", "startFadeIn volume = $roundVolume")
                player.setVolume(roundVolume, roundVolume)
            }
            // This is reached only when the loop completes. A job cancelled during its delay never
            // calls the listener.
            listener?.onFadeIn()
        }
    }

    fun startFadeOut(volume: Float, stepVolume: Float, listener: OnFadeOutListener?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[605].toInt() shr 7 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf(
                    volume,
                    stepVolume,
                    listener
                ), this, 60848
            )
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        fadeInJob?.cancel()
        fadeOutJob?.cancel()
        fadeOutJob = PlayScope.launchPlay {
            // This shadows the parameter so the loop can decrement a local copy. The starting
            // level is applied only when the coroutine runs.
            var volume = volume
            player.setVolume(volume, volume)
            // With a volume of 1 and a step of 0.3, the volumes applied are 0.7, 0.4, 0.1, then 0,
            // because -0.2 is clamped to 0.
            while (volume > 0) {
                volume -= stepVolume
                delay(100L)
                val roundVolume = roundVolume(volume)
                SDKLog.info(
                    "FadeInAndOut-VoicePlayer",
                    "startFadeOut volume = $roundVolume stepVolume = " +
                            "$stepVolume"
                )
                player.setVolume(roundVolume, roundVolume)
            }
            listener?.onFadeOut()
        }
    }

    companion object
}
