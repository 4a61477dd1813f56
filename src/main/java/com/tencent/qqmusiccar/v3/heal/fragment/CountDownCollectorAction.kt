/*
 * Writes each countdown value to the fragment's play-time label, formatted by formatDuration while
 * the view model reports playing.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import com.tencent.qqmusiccar.v3.heal.formatDuration
import kotlinx.coroutines.flow.FlowCollector

class CountDownCollectorAction(
    private val fragment: HealDetailFragment
) : FlowCollector<Long> {
    private var position: Long = 0L
    override suspend fun emit(value: Long) {
        position = value
        val count = position
        if (fragment.viewModel.isPlaying()) {
            fragment.playTimeTv?.text = formatDuration(count)
        } else {
            // Ticks arriving while not playing reset the label instead of leaving the last time
            // shown.
            fragment.playTimeTv?.text = "00:00"
        }
    }
}
