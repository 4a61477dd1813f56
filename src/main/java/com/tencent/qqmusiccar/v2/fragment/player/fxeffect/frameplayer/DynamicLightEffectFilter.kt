/*
 * Runs a breathing light effect on its own display-priority HandlerThread. Each message moves
 * scale and alpha one step in opposite directions and publishes them with magicColor through
 * setParameterDic. It then schedules the next message after frameInterval, but only while running
 * is set. start must be called first: it registers the spectrum strategy and creates the thread
 * and handler. stop unregisters the strategy and quits the thread.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import com.tencent.qqmusic.openapisdk.core.player.visualizer.AudioFeature
import com.tencent.qqmusic.openapisdk.soundfix.AudioFeatureManager
import com.tencent.qqmusic.openapisdk.soundfix.IAudioFeatureListener
import com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy.RealEffectSpectrumStrategy
import java.lang.ref.WeakReference
import java.util.ArrayDeque

class DynamicLightEffectFilter(private val type: Int = 1) : LightEffectFilter(type), IAudioFeatureListener, com.tencent.qqmusic.openapisdk.core.player.visualizer.IAudioFeatureListener {
    companion object {
        private val FLOOR_LEVEL: Float = 0.8f
        private val BASE_DURATION: Float = 240f
        private val MIN_ALPHA: Float = 0.25f
        private val MAX_LEVEL: Float = 1f
        private val MAX_ALPHA: Float = 1f
        /**
         * Types 1, 4 and 5 scale from the center; types 2 and 3, and any type not listed, do not.
         */
        private val typeSupportMap = hashMapOf<Int, Boolean>(
            1 to true,
            2 to false,
            3 to false,
            4 to true,
            5 to true
        )
    }

    private var level: Float = 1f
    private var alpha2: Float = 0.25f
    private var running: Boolean = false
    private var thread: HandlerThread? = null
    private var started: Boolean = false
    private var handler: DynamicLightEffectFilter.Updatehandler? = null
    private var rising: Boolean = false
    private val levelHistory: ArrayDeque<Float> = ArrayDeque()
    private val alphaHistory: ArrayDeque<Float> = ArrayDeque()
    private var floorLevel: Float = FLOOR_LEVEL
    /**
     * Gives the level step per frame over half of BASE_DURATION. With a 20 ms frameInterval, 120 /
     * 20 = 6 frames, so the step is 0.2 / 6 ≈ 0.033. It is computed once at construction, so a
     * later floorLevel change does not alter it.
     */
    private var levelStep: Float = (((MAX_LEVEL - floorLevel) / (BASE_DURATION / 2f / frameInterval)).toFloat())
    private var maxAlpha: Float = MAX_ALPHA
    /**
     * Uses the same frame count for alpha: (1 - 0.25) / 6 = 0.125 per frame at a 20 ms interval.
     */
    private var alphaStep: Float = (((maxAlpha - alpha2) / (BASE_DURATION / 2f / frameInterval)).toFloat())
    private var blend: Float = 1f
    private var spectrumStrategy: RealEffectSpectrumStrategy = RealEffectSpectrumStrategy(this)

    inner class Updatehandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            stepAnimation()
        }
    }

    // Advances the breathing animation by one frame and reschedules itself while running.
    private fun stepAnimation() {
        if (rising) {
            setLevel((getScale() + levelStep).toFloat())
            setAlpha(getAlpha() - alphaStep)
            // Reaching either limit ends the rise. Both values snap to the peak, and clearing
            // running makes this the last frame scheduled.
            if (getScale() >= MAX_LEVEL || getAlpha() <= MIN_ALPHA) {
                setLevel(MAX_LEVEL)
                setAlpha(MIN_ALPHA)
                blend = 1f
                rising = false
                running = false
            }
        } else {
            setLevel((getScale() - levelStep).toFloat())
            setAlpha(getAlpha() + alphaStep)
            // With blend 1 the trough is level 0.8 and alpha 1. A smaller blend keeps the trough
            // nearer the peak; for example, 0.5 gives level 0.9 and alpha 0.625.
            val targetLow = MAX_LEVEL - (MAX_LEVEL - floorLevel) * blend
            val targetHigh = MIN_ALPHA + (maxAlpha - MIN_ALPHA) * blend
            if (getScale() <= targetLow || getAlpha() >= targetHigh) {
                setLevel(targetLow)
                setAlpha(targetHigh)
                blend = 1f
                rising = true
            }
        }
        // The frame is published and the next message queued only while running is set, so
        // clearing running ends the loop.
        if (running) {
            val params = buildParams(getScale(), getAlpha(), magicColor)
            setParameterDic(params)
            handler?.sendEmptyMessageDelayed(1, frameInterval.toLong())
        }
    }

    fun start() {
        if (!started) {
            started = true
            // The strategy is registered through a WeakReference, and stop unregisters the same
            // instance.
            AudioFeatureManager.getInstance().registerStrategy(WeakReference(spectrumStrategy))
            thread = HandlerThread("DynamicLightEffectFilter", Process.THREAD_PRIORITY_DISPLAY)
            running = false
            thread?.start()
            // The looper is read only after start, because a HandlerThread has no looper before it
            // runs.
            handler = Updatehandler(thread!!.looper)
        }
    }

    fun stop() {
        if (started) {
            AudioFeatureManager.getInstance().unregisterStrategy(spectrumStrategy)
            started = false
            // Quitting the looper drops any queued frames; a later start builds a new thread and
            // handler.
            thread?.quit()
        }
    }

    override fun onAudioFeature(
        feature: AudioFeature?
    ) {
    }

    override fun isApplyTexAlpha(): Boolean {
        return false
    }

    override fun getAlpha(): Float {
        return this.alpha2
    }

    fun setAlpha(value: Float) {
        this.alpha2 = value
    }

    override fun getScale(): Float {
        return this.level
    }

    fun setLevel(value: Float) {
        this.level = value
    }

    override fun isScaleFromCenter(): Boolean {
        return typeSupportMap[type] ?: false
    }

    override fun applyMagicColor(magicColorPair: Pair<Int, Int>) {
        // Keeps the first color, fixes the second at -1, and publishes at once so the change
        // appears without waiting for an animation frame.
        this.magicColor = Pair(magicColorPair.first, -1)
        setParameterDic(buildParams(getScale(), getAlpha(), magicColor))
    }

}
