/*
 * Transform used inside observePlayListChange's combine. It packs the latest play list and the
 * current song pair into one Pair, unless the proxy gated by bit 1 of switches3[800] supplies its
 * own result.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

// Combine transform of observePlayListChange: pairs the play list with the current song.
internal class PersonRadioNewObservePlayListChange11 {
    suspend fun pairPlayListWithSong(playList: MusicPlayListImpl, songPair: Pair<SongInfo, String>): Pair<MusicPlayListImpl, Pair<SongInfo, String>> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[800].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, this, 28802)
            if (result.isSupported) return result.result as Pair<MusicPlayListImpl, Pair<SongInfo, String>>
        }
        // Both inputs are passed through unchanged. The collector later uses only the song pair
        // and reads the list from MusicPlayerHelper instead.
        return Pair(playList, songPair)
    }
}
