/*
 * Connects a callback to the bandwidth meter of the shared PlayerConfig instance. configure() sets
 * the sample interval and installs an event listener that forwards interval samples to the
 * callback and ignores transfer-end samples. startSampling() starts interval sampling on that same
 * instance.
 */
package com.tencent.qqmusictv.player.video.player

import com.tencent.qqmusic.PlayerConfig
import com.tencent.qqmusic.datasource.BandwidthMeter

class BandWidthSampler(
    private val sampleIntervalMs: Long,
    val listener: ((averageImmediateBitRate: Int, immediatelyBitRate: Long) -> Unit)?
) {

    fun configure() {
        PlayerConfig.getInstance().apply {
            // The interval is in milliseconds and comes from the constructor; BandWidthHelper
            // passes 1000.
            sampleTransferIntervalMS = sampleIntervalMs
        }
        PlayerConfig.getInstance().apply {
            eventListener = object : BandwidthMeter.EventListener {
                override fun onBandwidthSampleInterval(
                    averageImmediateBitRate: Int,
                    immediatelyBitRate: Long
                ) {
                    listener?.invoke(averageImmediateBitRate, immediatelyBitRate)
                }

                override fun onBandwidthSampleOnTransferEnd(
                    elapsedMs: Int,
                    bytesTransferred: Long,
                    bitRate: Long
                ) {

                }
            }
        }
    }

    fun startSampling() {
        PlayerConfig.getInstance().startSampleInterval()
    }
}
