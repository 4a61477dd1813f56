/*
 * Turns bandwidth samples into one of four bitrate tiers and reports them to a single listener.
 * init() creates a sampler with a 1000 ms interval. The sampler's callback works out the tier with
 * findBestBitRateFor and passes the average, the immediate rate and the tier to sampleListener.
 * The threshold values are also the tier values that get returned.
 */
package com.tencent.qqmusictv.player.video.player

object BandWidthHelper {

    private val TAG = "BandWidthHelper"
    private val HIGH_THRESHOLD = 344
    private val MID_HIGH_THRESHOLD = 152
    private val MID_THRESHOLD = 79
    private val LOW_THRESHOLD = 44

    /**
     * Null until init() runs, so a setSampleListener call made before then starts no sampling.
     */
    private var sampler: BandWidthSampler? = null

    private var sampleListener: ((averageImmediateBitRate: Int, immediatelyBitRate: Long, bestBitRate: Int) -> Unit)? =
    null

    fun setSampleListener(listener: ((averageImmediateBitRate: Int, immediatelyBitRate: Long, bestBitRate: Int) -> Unit)?) {
        sampleListener = listener
        sampler?.startSampling()
    }

    /**
     * 根据带宽获取当前最佳的码率
     *
     * @param immediateBitRate 当前带宽
     */
    private fun findBestBitRateFor(averageImmediateBitRate: Int, immediateBitRate: Long): Int {
        // Integer division; a sample with a zero average has no rate and picks the lowest tier.
        // Example: 20000 / 100 = 200, which lies in (152, 344] and picks 152.
        val curRate = if (averageImmediateBitRate == 0) 0L else immediateBitRate / averageImmediateBitRate
        QVLog.debug(TAG, "[findBestBitRate]: curRate:$curRate")
        return when {
            HIGH_THRESHOLD < curRate -> HIGH_THRESHOLD
            MID_HIGH_THRESHOLD < curRate && curRate <= HIGH_THRESHOLD -> MID_HIGH_THRESHOLD
            // Rates at or below 79 fall to the lowest tier; for example, 60 returns 44.
            MID_THRESHOLD < curRate && curRate <= MID_HIGH_THRESHOLD -> MID_THRESHOLD
            else -> LOW_THRESHOLD
        }
    }

    /**
     * The sampler keeps running after this call, and its samples are dropped while no listener is
     * set.
     */
    fun clearSampleListener() {
        sampleListener = null
    }

    fun init() {
        sampler = BandWidthSampler(1000) { averageImmediateBitRate, immediatelyBitRate ->
            sampleListener?.invoke(
                averageImmediateBitRate,
                immediatelyBitRate,
                findBestBitRateFor(averageImmediateBitRate, immediatelyBitRate)
            )
        }.also { it.configure() }
    }
}
