/*
 * Turns a stream of spectrum frames into a smoother stream for the listener by limiting how fast
 * values fall and adding two in-between frames after each real one. onFeatureUpdate hands frames
 * to acceptFeature, which keeps the previous and latest frames, smooths them and dispatches the
 * older one. On the handler thread, a cycle sends the latest frame, then the 1/3 frame and the 2/3
 * frame about 33 ms apart. When no ready frame arrives, the held spectrum decays by threshold at
 * each step until every value is at or below 0.005, and the state then becomes silent.
 */
package com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy

import android.os.Handler
import android.os.Message
import com.tencent.qqmusic.openapisdk.core.player.visualizer.AudioFeature
import com.tencent.qqmusic.openapisdk.core.player.visualizer.IAudioFeatureListener
import com.tencent.qqmusic.openapisdk.core.player.visualizer.VisualizerStrategy
import com.tencent.qqmusic.openapisdk.core.player.visualizer.copyAudioFeature
import com.tencent.qqmusic.openapisdk.soundfix.AudioFeatureManager
import com.tencent.qqmusicsdk.threadcache.HandlerThreadFactory
import kotlin.math.max

abstract class SpectrumStrategy(
    private val listener: IAudioFeatureListener
) : VisualizerStrategy() {

    private var enabled = true

    var bandCount: Int = 16

    var minFrequency: Float = 150f

    var maxFrequency: Float = 15000f

    var dbFloor: Int = -90

    private var threshold = 0.05f

    var startIndex: Int = 0

    /**
     * The array is sized from bandCount on first access only, so a later configure call with
     * another band count keeps the old size.
     */
    private val bandIndexesCache = lazy { IntArray(bandCount + 1) }

    val bandIndexes: IntArray get() = bandIndexesCache.value

    /**
     * prevFeature is the frame last sent and latestFeature the newest one; interpFeature and
     * smoothedFeature hold the 1/3 and 2/3 in-between frames until flushPending sends them.
     */
    private var prevFeature: AudioFeature? = null
    private var latestFeature: AudioFeature? = null
    private var interpFeature: AudioFeature? = null
    private var smoothedFeature: AudioFeature? = null

    private var hasFeature = false
    private var frameCount = 0
    private var silent = true
    /**
     * Holds the sample rate of the current stream, with 0 meaning none has been seen yet.
     */
    private var featureId = 0

    // Message 1 re-emits the latest frame and reschedules itself; message 2 emits the pending interpolated frames.
    private val handler = object : Handler(HandlerThreadFactory.getOrStartThread("RealTime_HandlerThread").looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // Dropping both pending messages first keeps a single cycle queued.
                    removeMessages(2)
                    removeMessages(1)
                    emitLatestFrame()
                    if (silent) {
                        reset(true)
                    } else {
                        // frameCount counts the message-2 ticks in this cycle, so only two
                        // in-between frames go out per cycle.
                        frameCount = 0
                        // Trace of one cycle: latest frame at 0 ms, 1/3 frame at 33 ms, 2/3 frame
                        // at 66 ms, next cycle at 100 ms.
                        sendEmptyMessageDelayed(1, 100L)
                        sendEmptyMessageDelayed(2, 33L)
                    }
                }

                2 -> {
                    removeMessages(2)
                    frameCount++
                    if (frameCount == 1) {
                        flushPending()
                        sendEmptyMessageDelayed(2, 33L)
                    } else if (frameCount == 2) {
                        flushPending()
                    }
                }
            }
        }
    }

    abstract fun onFeatureRate(rate: Float)

    abstract fun isReady(feature: AudioFeature?): Boolean

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun reset(clearAll: Boolean) {
        handler.removeMessages(1)
        handler.removeMessages(2)
        // The last frame goes through allocateBuffers and is sent once more before all state is
        // cleared.
        if (clearAll) {
            latestFeature?.also {
                AudioFeatureManager.allocateBuffers(it)
                dispatchFeature(it)
            }
            prevFeature = null
            latestFeature = null
            interpFeature = null
            smoothedFeature = null
            featureId = 0
            silent = true
            hasFeature = false
        } else if (!silent) {
            // When not clearing and not silent, the handler cycle restarts at once so the held
            // frame keeps decaying.
            handler.sendEmptyMessage(1)
        } else {
            // A silent state has nothing to animate, so this falls back to a full clear.
            reset(true)
        }
    }

    override fun onStop() {
        super.onStop()
        reset(true)
    }

    override fun onFeatureUpdate(feature: AudioFeature?) {
        // A null or unready frame makes the held spectrum advance one decay step instead.
        if (feature == null || !acceptFeature(feature)) {
            emitLatestFrame()
        }
    }

    override fun onReset() {
        flushPending()
    }

    /**
     * threshold serves both as the amount subtracted at each held step and as the largest fall
     * allowed between two frames.
     */
    fun configure(bandCount: Int, minFrequency: Float, maxFrequency: Float, startIndex: Int, dbFloor: Int, threshold: Float) {
        this.bandCount = bandCount
        this.minFrequency = minFrequency
        this.maxFrequency = maxFrequency
        this.startIndex = startIndex
        this.dbFloor = dbFloor
        this.threshold = threshold
    }

    private fun acceptFeature(feature: AudioFeature): Boolean {
        // A change of sample rate clears all state and calls onFeatureRate with the first rate.
        // Because featureId starts at 0, a frame whose sampleRate is 0 never runs this setup, and
        // hasFeature stays false.
        if (featureId != feature.sampleRate) {
            reset(true)
            featureId = feature.sampleRate
            onFeatureRate(feature.rates[0])
            hasFeature = true
        }
        if (hasFeature && isReady(feature)) {
            // The first ready frame only seeds both slots and stays silent, since there is no
            // earlier frame to interpolate from.
            if (prevFeature == null) {
                prevFeature = feature
                latestFeature = feature
                silent = true
                return true
            }
            // Frames are stored by reference, so smoothFeatures changes the arrays of the caller's
            // new frame. Sending prevFeature makes the output lag one frame behind the input.
            prevFeature = latestFeature
            latestFeature = feature
            smoothFeatures()
            silent = false
            dispatchFeature(prevFeature)
            return true
        }
        return false
    }

    private fun dispatchFeature(feature: AudioFeature?) {
        listener.onAudioFeature(feature)
    }

    private fun emitLatestFrame() {
        // Latest is copied into prev before applyThreshold changes latest in place, so the frame
        // sent and the next interpolation start keep the undecayed values.
        latestFeature?.takeIf { !silent }?.let { current ->
            prevFeature = copyAudioFeature(current)
            dispatchFeature(prevFeature)
            applyThreshold()
            if (!silent) {
                smoothFeatures()
            }
        }
    }

    private fun isFrameSilent(): Boolean {
        val feature = latestFeature ?: return true
        val count = feature.channelCount
        for (i in 0 until count) {
            // The frame counts as silent only when every bin in both channels is at most 0.005.
            if (feature.leftSpectrumValues[i] > 0.005f || feature.rightSpectrumValue[i] > 0.005f) {
                return false
            }
        }
        return true
    }

    private fun applyThreshold() {
        if (silent) {
            return
        }
        if (isFrameSilent()) {
            silent = true
            return
        }
        val feature = latestFeature ?: return
        val count = feature.channelCount
        for (i in 0 until count) {
            // Example with threshold 0.05: a value of 0.30 becomes 0.25, and 0.04 becomes 0.
            feature.leftSpectrumValues[i] = if (feature.leftSpectrumValues[i] > threshold) {
                feature.leftSpectrumValues[i] - threshold
            } else {
                0f
            }
            feature.rightSpectrumValue[i] = if (feature.rightSpectrumValue[i] > threshold) {
                feature.rightSpectrumValue[i] - threshold
            } else {
                0f
            }
        }
    }

    // Limits how fast values fall, then builds two in-between frames at 1/3 and 2/3 of the step.
    fun smoothFeatures() {
        val current = latestFeature ?: return
        val previous = prevFeature ?: return
        val count = current.channelCount
        for (i in 0 until count) {
            // Example with threshold 0.05: previous 0.80 and current 0.20 give max(0.75, 0.20, 0)
            // = 0.75. Rising values pass through unchanged.
            if (current.leftSpectrumValues[i] < previous.leftSpectrumValues[i]) {
                current.leftSpectrumValues[i] = max(max(previous.leftSpectrumValues[i] - threshold, current.leftSpectrumValues[i]), 0f)
            }
            if (current.rightSpectrumValue[i] < previous.rightSpectrumValue[i]) {
                current.rightSpectrumValue[i] = max(max(previous.rightSpectrumValue[i] - threshold, current.rightSpectrumValue[i]), 0f)
            }
        }
        interpFeature = copyAudioFeature(current)
        smoothedFeature = copyAudioFeature(current)
        val interpolated = interpFeature
        val smoothed = smoothedFeature
        if (interpolated != null && smoothed != null) {
            val interpolatedCount = current.channelCount
        for (i in 0 until interpolatedCount) {
            // Example: previous 0.30 and current 0.90 give k12 = 0.20, so the in-between frames
            // hold 0.50 and 0.70.
            val k12 = (current.leftSpectrumValues[i] - previous.leftSpectrumValues[i]) / 3f
            interpolated.leftSpectrumValues[i] = previous.leftSpectrumValues[i] + k12
            smoothed.leftSpectrumValues[i] = previous.leftSpectrumValues[i] + (k12 * 2f)

            val k23 = (current.rightSpectrumValue[i] - previous.rightSpectrumValue[i]) / 3f
            interpolated.rightSpectrumValue[i] = previous.rightSpectrumValue[i] + k23
            smoothed.rightSpectrumValue[i] = previous.rightSpectrumValue[i] + (k23 * 2f)
        }
        }
    }

    fun flushPending() {
        // The elvis branch runs only when interpFeature is null, so successive calls send the 1/3
        // frame, then the 2/3 frame, then nothing.
        interpFeature?.also {
            dispatchFeature(it)
            interpFeature = null
        } ?: smoothedFeature?.also {
            dispatchFeature(it)
            smoothedFeature = null
        }
    }

    companion object
}
