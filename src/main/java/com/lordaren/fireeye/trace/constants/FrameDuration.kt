/*
 * Names the frame timing phases that Android FrameMetrics reports, and maps each phase to its
 * metric ID through a parallel array.
 */
package com.lordaren.fireeye.trace.constants

import android.annotation.SuppressLint
import android.view.FrameMetrics

/**
 * The order must match durations, because an entry's ordinal indexes its FrameMetrics ID:
 * DRAW_DURATION, at ordinal 4, reads durations[4].
 */
enum class FrameDuration {
    UNKNOWN_DELAY_DURATION,
    INPUT_HANDLING_DURATION,
    ANIMATION_DURATION,
    LAYOUT_MEASURE_DURATION,
    DRAW_DURATION,
    SYNC_DURATION,
    COMMAND_ISSUE_DURATION,
    SWAP_BUFFERS_DURATION,
    TOTAL_DURATION,
    GPU_DURATION;
    companion object {
        /**
         * InlinedApi is suppressed because these FrameMetrics constants are inlined and may be
         * newer than the minimum API level.
         */
        @SuppressLint("InlinedApi")
        val durations =
            intArrayOf(
                FrameMetrics.UNKNOWN_DELAY_DURATION,
                FrameMetrics.INPUT_HANDLING_DURATION,
                FrameMetrics.ANIMATION_DURATION,
                FrameMetrics.LAYOUT_MEASURE_DURATION,
                FrameMetrics.DRAW_DURATION,
                FrameMetrics.SYNC_DURATION,
                FrameMetrics.COMMAND_ISSUE_DURATION,
                FrameMetrics.SWAP_BUFFERS_DURATION,
                FrameMetrics.TOTAL_DURATION,
                FrameMetrics.GPU_DURATION
            )
    }

}
