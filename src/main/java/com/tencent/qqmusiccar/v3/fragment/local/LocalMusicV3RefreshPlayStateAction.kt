/*
 * Shows a pause image on the play-all icon while playing and a play image otherwise, and does
 * nothing when the icon is null.
 */
package com.tencent.qqmusiccar.v3.fragment.local

import com.tencent.qqmusiccar.R

class LocalMusicV3RefreshPlayStateAction(
    private val isPlaying: Boolean,
    private val fragment: LocalMusicV3Fragment
): () -> Unit {
    override fun invoke() {
        if (isPlaying) {
            fragment.playAllIcon?.setImageResource(R.drawable.skin_pause_header)
        } else {
            fragment.playAllIcon?.setImageResource(R.drawable.skin_play_header)
        }
    }
}
