/*
 * Moves playback progress forward on its own between outside updates. The caller sets a duration,
 * may set a current fraction, and toggles the start flag. While attached, a `Timer` adds
 * `percentStep` to `currentPercent` every 30 ms on its own thread. It then posts the scaled
 * progress, from 0 to 1000, to the UI thread. The shared fields are volatile, and writes to them
 * hold the view's monitor.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import java.util.Timer
import java.util.TimerTask

/**
 * [AppCompatSeekBar] with an internal animator to playback progress.
 */
class PlayerSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(
    context,
    attrs,
    defStyleAttr
) {
    companion object {
        private const val MAX_PROGRESS = 1000
    }

    private var progressAnimStart = false
    @Volatile
    private var duration = 0L
    @Volatile
    private var currentPercent = 0f
    @Volatile
    private var percentStep = 0f

    private var progressTimer: Timer? = null
    private var progressTask: TimerTask? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        progressTimer = Timer()
        progressTask = object : TimerTask() {
            override fun run() {
                if (!progressAnimStart) {
                    return
                }
                if (duration <= 0) {
                    return
                }
                synchronized(this@PlayerSeekBar) {
                    // For example, a 60000 ms duration gives a step of 0.0005 per tick, which is
                    // about half a progress unit.
                    currentPercent += percentStep
                }
                post {
                    // The progress is the fraction scaled and truncated, so 0.25 becomes 250; both
                    // `max` and `progress` are set from zero on each tick.
                    max = 0
                    max = MAX_PROGRESS
                    progress = 0
                    progress = (MAX_PROGRESS * currentPercent).toInt()
                }
            }
        }
        // Runs at once and then every 30 ms; the task itself returns early while stopped or with
        // no duration.
        progressTimer?.schedule(progressTask, 0, 30)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both are dropped so the next attach builds new ones, because a cancelled
        // `java.util.Timer` cannot be scheduled again.
        progressTask?.cancel()
        progressTimer?.cancel()
        progressTask = null
        progressTimer = null
    }

    fun setCurrentPercent(current: Float?) {
        if (current == null) {
            return
        }

        synchronized(this) {
            currentPercent = current
        }
    }

    fun setDuration(playDuration: Long?) {
        // Null or zero is ignored, so the previous duration and position stay.
        if (playDuration == null || playDuration == 0L) {
            return
        }

        synchronized(this) {
            // timer schedule every 30ms
            duration = playDuration
            // The 30 matches the timer period, so the step is the share of the duration covered
            // per tick; the position also resets to the start.
            percentStep = 30f / playDuration
            currentPercent = 0f
        }
    }

    fun setProgressAnimStart(start: Boolean?) {
        if (start == null) {
            return
        }

        progressAnimStart = start
    }
}
