/*
 * Shows an elapsed-time clock that counts itself forward. After attach, a `Timer` fires once per
 * second. While started, it posts to the UI thread, which renders `currentTime` through
 * `formatTime` and then adds 1000 ms. The caller seeds `currentTime` and toggles the start flag,
 * and detaching cancels the timer.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Timer
import java.util.TimerTask

/**
 * Time text based on [AppCompatTextView].
 */
class TimerText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(
    context,
    attrs,
    defStyleAttr
) {
    companion object {
        private const val INVALID_TIME = "00:00"
    }

    private var textTimerStart: Boolean = false
    private var currentTime = 0L
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    /**
     * Turns milliseconds into "MM:SS", or "HH:MM:SS" once an hour is reached. For example, 3725000
     * gives 3725 s, which is second 5, minute 2 and hour 1, so the text is "01:02:05".
     */
    fun formatTime(current: Long?): String {
        if (current == null) {
            return INVALID_TIME
        }

        val timeInSecond = current / 1000
        // Integer division makes anything under 1000 ms, null aside, show "00:00".
        if (timeInSecond == 0L) {
            return INVALID_TIME
        }

        val second: Long = timeInSecond % 60
        val totalMinute = timeInSecond / 60
        val minute = totalMinute % 60
        val hour = totalMinute / 60

        val secondText: String = if (second <= 9) {
            "0$second"
        } else {
            "$second"
        }

        val minuteText: String = if (minute <= 9) {
            "0$minute"
        } else {
            "$minute"
        }

        val hourText: String = if (hour <= 9) {
            "0$hour"
        } else {
            "$hour"
        }

        // Both the minute branch and the last branch give two fields, so 45000 ms gives "00:45";
        // hours above 99 keep all their digits.
        return if (hour > 0) {
            "$hourText:$minuteText:$secondText"
        } else if (minute > 0) {
            "$minuteText:$secondText"
        } else {
            "00:$secondText"
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                if (!textTimerStart) {
                    return
                }

                post {
                    // The value is shown before it is increased, so the first tick after
                    // `setCurrentTime` shows the seeded time.
                    text = formatTime(currentTime)
                    currentTime += 1000
                }
            }
        }
        // Fires at once and then every second, even while stopped.
        timer?.schedule(timerTask, 0, 1000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timerTask?.cancel()
        timer?.cancel()
        timerTask = null
        timer = null
    }

    fun setCurrentTime(current: Long?) {
        if (current == null) {
            return
        }

        // The new time takes effect on the next tick, and counting continues from it.
        currentTime = current
    }

    fun setTextTimerStart(start: Boolean?) {
        if (start == null) {
            return
        }

        textTimerStart = start
    }
}
