/*
 * Collector for each combined play list and current song value. When isGuessYouLikePlayList
 * accepts the player's present list, it mirrors that list into PersonRadioNew.playListSongs,
 * records the current song and refreshes the derived state. Values that arrive while any other
 * list is playing have no effect.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CopyOnWriteArrayList

// Collector of observePlayListChange: copies the player's list into the cached songs when it is the radio's list.
internal object PersonRadioNewObservePlayListChange12 : FlowCollector<Pair<MusicPlayListImpl, Pair<SongInfo, String>>> {
    override suspend fun emit(value: Pair<MusicPlayListImpl, Pair<SongInfo, String>>) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[794].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(value), this, 28755)
            if (result.isSupported) return
        }
        // The list is read fresh from MusicPlayerHelper rather than taken from value.first.
        val musicPlayListImpl: MusicPlayListImpl = MusicPlayerHelper.getInstance().playList
        val instance: PersonRadioNew = PersonRadioNew
        if (instance.isGuessYouLikePlayList(musicPlayListImpl)) {
            val copyOnWriteArrayList: CopyOnWriteArrayList<SongInfo> = instance.playListSongs
            // Calling clear and then addAll replaces the cached songs with the player's songs
            // while keeping the same list object for anything else that holds playListSongs.
            copyOnWriteArrayList.clear()
            copyOnWriteArrayList.addAll(musicPlayListImpl.getSongs())
            PersonRadioNew.currentSong = value.second.first
            // Both refreshes run after playListSongs and currentSong are updated, so they work
            // from the new values.
            instance.refreshCurrentSongState()
            instance.refreshSongListOut48H()
            MLog.i(
                "PersonRadioNew",
                "collect playlist change, last play list size: " + instance.playListSongs.size + ", song: " + PersonRadioNew.currentSong
            )
        }
    }
}
