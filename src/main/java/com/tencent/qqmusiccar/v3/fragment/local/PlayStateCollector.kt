/*
 * Forwards each emitted playing flag straight to the fragment's refreshPlayState, so the
 * fragment's play state follows the collected flow.
 */
package com.tencent.qqmusiccar.v3.fragment.local

import kotlinx.coroutines.flow.FlowCollector

class PlayStateCollector(
    private val fragment: LocalMusicV3Fragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handlePlayState(value)
    }

    private fun handlePlayState(isPlaying: Boolean) {
        fragment.refreshPlayState(isPlaying)
    }
}
