package com.tencent.qqmusic.mediaplayer.audiofx

import com.tencent.qqmusic.mediaplayer.util.Logger

/**
 * Sets up loudness insurers from a song's loudness data, and switches the effect on and off
 * for all of them at once (it is off while a song is only being downloaded).
 */
object LoudnessInsurerManager {

    private const val TAG = "LoudnessInsurerManager"

    /** Setup results. */
    const val RESULT_OK = 0
    const val RESULT_NO_DATA = -1

    @Volatile
    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    /**
     * Whether loudness normalisation can be used now. The processing is done in Java, so it
     * only depends on the effect being switched on.
     */
    fun checkAvailable(): Boolean = enabled

    /**
     * Sets up the insurer from the song's peak and gain (dB). [bitrate] is the play bitrate
     * in kbps, logged with the result. Returns [RESULT_OK], or [RESULT_NO_DATA] when there is
     * no loudness data.
     */
    fun setupInsurer(insurer: LoudnessInsurer, peak: Double, gain: Double, bitrate: Int): Int {
        if (peak == 0.0 && gain == 0.0) {
            Logger.error(TAG, "setupInsurer no loudness data")
            return RESULT_NO_DATA
        }
        val scale = insurer.setGain(gain, peak)
        Logger.info(TAG, "setupInsurer peak = $peak, gain = $gain, bitrate = $bitrate, scale = $scale")
        return RESULT_OK
    }

    /** As [setupInsurer], with the arguments in gain-then-peak order. */
    fun applyLoudness(insurer: LoudnessInsurer, gain: Double, peak: Double, bitrate: Int): Int =
        setupInsurer(insurer, peak, gain, bitrate)
}
