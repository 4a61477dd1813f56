/*
 * Plays a fragment's readable local songs as a new play list when this no-argument callback is
 * invoked.
 */
package com.tencent.qqmusiccar.v3.fragment.local

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.fragment.mine.getLocalItemTypeCode
import com.tencent.qqmusiccar.v3.home.mine.viewholder.canReadLocalFile
import com.tencent.qqmusiccommon.util.music.ExtraInfo

class LocalMusicV3PlaySongAction(
    private val songs: List<SongInfo>?,
    private val fragment: LocalMusicV3Fragment,
    private val fromIds: List<Int>
): () -> Unit {
    override fun invoke() {
        // Songs that fail canReadLocalFile are dropped, and a null songs list gives a null
        // songList.
        val songList = songs?.filter { it.canReadLocalFile }
        MLog.d("LocalMusicV3Fragment", "playSong(), songList.size: ${songList?.size}")
        // Returns without touching the player when songs is null or no song passes the filter. For
        // example, three songs with none readable start nothing.
        if (songList.isNullOrEmpty()) {
            return
        }
        // The filtered list is copied into an ArrayList. The fragment's tabType gives the item
        // type code and, with filterType, builds the label. The play-from path is built from
        // fromIds.
        fragment.playerViewModel.playSongList(
            -1,
            ArrayList(songList),
            getLocalItemTypeCode(fragment.tabType),
            0L,
            "本地-${fragment.tabType}-${fragment.filterType}",
            ExtraInfo().setFromPath(PlayFromHelper.fromListToString(fromIds))
        )
    }
}
