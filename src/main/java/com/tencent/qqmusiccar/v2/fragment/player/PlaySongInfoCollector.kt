/*
 * Flow collector that passes the song from each emitted pair, including null, to the fragment's
 * current-play-info update and ignores the string.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlinx.coroutines.flow.FlowCollector

/** 订阅 Pair(SongInfo, String)，emit 后用其中的 SongInfo 更新当前播放信息。 */
internal class PlaySongInfoCollector(private val fragment: PlayerFragment2) :
    FlowCollector<Pair<SongInfo?, String?>> {
    override suspend fun emit(value: Pair<SongInfo?, String?>) {
        fragment.updateCurrentPlayInfo(value.first)
    }
}
