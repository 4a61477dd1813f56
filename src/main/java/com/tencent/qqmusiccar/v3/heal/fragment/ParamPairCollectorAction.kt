/*
 * Filters the paramPair flow so the fragment redraws only when the therapy param changes; the Long
 * in each pair never triggers a refresh.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyParam
import kotlinx.coroutines.flow.FlowCollector

class ParamPairCollectorAction(
    private val fragment: HealDetailFragment
) : FlowCollector<Pair<MusicTherapyParam?, Long>> {
    private var pendingPair: Pair<MusicTherapyParam?, Long>? = null
    /**
     * Starts null for each instance, so a first pair whose param is null causes no refresh.
     */
    private var lastParam: MusicTherapyParam? = null

    // Refreshes the view only when the therapy param itself changes
    override suspend fun emit(value: Pair<MusicTherapyParam?, Long>) {
        pendingPair = value
        val next = pendingPair!!
        if (lastParam != next.first) {
            lastParam = next.first
            fragment.refreshView()
        }
    }
}
