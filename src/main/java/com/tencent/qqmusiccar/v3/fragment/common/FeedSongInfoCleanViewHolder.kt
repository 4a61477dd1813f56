/*
 * Starts playback from a feed list at the tapped song. It finds that song's position in the
 * adapter's SongInfo data, then passes the whole list to PlaySongsViewModel along with the
 * playlist type, the playlist id, the target quality and per-song extra info keyed by song id.
 */
package com.tencent.qqmusiccar.v3.fragment.common

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.common.song.SongInfoV3ViewHolder
import com.tencent.qqmusiccar.v3.viewmodel.common.FeedSongViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo

class FeedSongInfoCleanViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : SongInfoV3ViewHolder(itemView, cleanAdapter) {

    override fun playSong(info: SongInfo?, integer: Int?) {
        // With no SongInfo data in the adapter there is nothing to queue, so the tap is ignored.
        val list = cleanAdapter.getData(SongInfo::class.java) ?: return
        // The provider is keyed on the application, so it returns one shared PlaySongsViewModel
        // rather than one per screen.
        val composeViewModel = ViewModelProvider(MusicApplication.getInstance()).get(PlaySongsViewModel::class.java)
        val index = list.indexOf<SongInfo?>(info)
        // A null or missing song gives -1 here, so nothing plays.
        if (index < 0) return
        val playlistType = getPlayListType()
        val parentId = getPlayListId()
        val playParams = PlayQualityParam(targetQuality())
        composeViewModel.playSongInfoList(
            songInfoList = list,
            startPosition = index,
            songType = playlistType,
            songListName = parentId,
            qualityParam = playParams,
            extraInfoMap = extraInfoMap(list)
        )
    }

    // Uses the view model's extra info when present, otherwise a fresh one per song; all get the current play path.
    private fun extraInfoMap(list: List<SongInfo>): Map<Long, ExtraInfo> {
        val fromPath = this.playFromPath()
        val songViewModel = getViewModel(FeedSongViewModel::class.java)
        val songExportInfo = songViewModel?.getSongExtraInfoMap()?.takeIf { it.isNotEmpty() }
        // Songs that share a songId collapse into one map entry, and the last one in the list
        // wins.
        return (songExportInfo ?: list.fold(mutableMapOf<Long, ExtraInfo>()) { input, songInfo ->
            input[songInfo.songId] = ExtraInfo()
            input
        }).apply {
            forEach {
                it.value.setFromPath(fromPath)
            }
        }
    }
}
