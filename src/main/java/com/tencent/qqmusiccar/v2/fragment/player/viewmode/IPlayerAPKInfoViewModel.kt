package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.LiveData
import com.tencent.qqmusic.openapisdk.model.SongInfo

interface IPlayerAPKInfoViewModel : IPlayerVipTipsViewModel {
    val statusCode: LiveData<Int>
    val songList: LiveData<List<SongInfo>>
    /**
     * This is read directly, not observed, and is null when there is no current song.
     */
    val currentSong3: SongInfo?
    val progress: LiveData<Pair<Long, Float>>
    val songInfo: LiveData<SongInfo>
}
