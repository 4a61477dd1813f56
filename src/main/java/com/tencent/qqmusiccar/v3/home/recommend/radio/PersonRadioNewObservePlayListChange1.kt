/*
 * Coroutine body that watches the player. It combines the play list state flow with the current
 * song flow, pairs them through PersonRadioNewObservePlayListChange11 and hands each pair to the
 * PersonRadioNewObservePlayListChange12 collector. The proxy gated by bit 5 of switches3[800] can
 * skip the whole observation.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.map
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.flow.combine

// Coroutine block of observePlayListChange: combines the play list and current song flows and collects them.
internal class PersonRadioNewObservePlayListChange1 {

    suspend fun observePlayListChange() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[800].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, this, 28806)
            if (result.isSupported) return
        }
        val pairing = PersonRadioNewObservePlayListChange11()
        // combine emits once both flows have produced a value, and again whenever either flow
        // emits. Because mapNotNull drops entries whose current song is null, no pair is emitted
        // while there is no current song.
        combine(
            PersonRadioNew.getPlayerStateViewModel().getPlayListStateFlow().map { it.musicPlayList },
            PersonRadioNew.getPlayerStateViewModel().currentSongFlow()
                .mapNotNull { (_, current) -> current?.let { song -> song to song.songName } }
        ) { playList, songPair -> pairing.pairPlayListWithSong(playList, songPair) }
            .collect(PersonRadioNewObservePlayListChange12)
    }
}
