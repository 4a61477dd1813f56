/*
 * Runs a polling loop over lyric ranges, which are (start, length) pairs. It waits until the next
 * range starts, measured against the effect's audio timestamp, then turns the dead-zoned second
 * value into an AlignmentType extra. The loop stops once the timestamp reaches the end of the last
 * range, and returns at once when there are no ranges.
 */
package com.tencent.qqmusic.openapisdk.voyage

import DorvaNor.Interface.ITekEffectInterface
import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference

internal suspend fun updateLyricAlignment(effectRef: WeakReference<ITekEffectInterface>) {
    val timeRange = VoyageImpl.lyricTimeRanges.lastOrNull() ?: return
    val endTime = timeRange.first + timeRange.second
    while (true) {
        // If the effect has been collected, -1 is used, so the wait targets the first range that
        // starts after it.
        val currentTimestamp = effectRef.get()?.audioTimestamp ?: -1L
        val currentRange = VoyageImpl.lyricTimeRanges.firstOrNull { currentTimestamp in it.first..(it.first + it.second) }
        // Without a current range, wait for the next one to start; otherwise take the one after it
        val nextRange = if (currentRange == null) {
            VoyageImpl.lyricTimeRanges.firstOrNull { it.first > currentTimestamp }
        } else {
            VoyageImpl.lyricTimeRanges.getOrNull(VoyageImpl.lyricTimeRanges.indexOf(currentRange) + 1)
        }
        // Example: at timestamp 1000 with the next range starting at 1500, the loop waits 500 ms;
        // with no later range it polls every 10 ms.
        val delayTs = if (nextRange != null) {
            nextRange.first - currentTimestamp
        } else {
            10L
        }
        if (currentTimestamp >= endTime) {
            MLog.d("VoyageImpl", "[updateLyricJsonArray] song end")
            break
        }
        delay(delayTs)
        run {
            val alignmentValue = VoyageImpl.applyDeadZone(
                VoyageImpl.values[1],
                VoyageImpl.minDelta
            )
            // A positive value maps to 2, a negative one to 0, and zero (inside the dead zone) to
            // 1.
            val alignmentRaw = when {
                alignmentValue > 0 -> 2f
                alignmentValue < 0 -> 0f
                else -> 1f
            }
            VoyageImpl.extraDataProvider.putExtra("AlignmentType", alignmentRaw)
        }
        delay(50L)
    }
}
