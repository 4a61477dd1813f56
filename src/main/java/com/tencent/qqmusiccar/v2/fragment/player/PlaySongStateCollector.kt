/*
 * Flow collector for (song, isPlaying) pairs that refreshes the fragment's play/pause icon.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlinx.coroutines.flow.FlowCollector

/** 订阅播放状态；Pair(songInfo, isPlaying)。非 null 时更新播放/暂停图标，否则仅打日志。 */
internal class PlaySongStateCollector(private val fragment: PlayerFragment2) :
    FlowCollector<Pair<SongInfo?, Boolean?>> {
    override suspend fun emit(value: Pair<SongInfo?, Boolean?>) {
        val (songInfo, isPlaying) = value
        // Both parts must be non-null; a pair such as (song, null) is only logged as an error, and
        // the icon is left unchanged.
        if (songInfo != null && isPlaying != null) {
            fragment.updatePlayStateIcon(songInfo, isPlaying)
        } else {
            MLog.e("PlayerActivity", "ignore null state")
        }
    }
}
