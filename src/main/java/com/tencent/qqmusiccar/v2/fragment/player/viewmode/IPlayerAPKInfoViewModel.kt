/*
 * Read contract for the player page: status, queue, progress and song as LiveData, plus inherited
 * VIP tip data.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.LiveData
import com.tencent.qqmusic.openapisdk.model.SongInfo

interface IPlayerAPKInfoViewModel : IPlayerVipTipsViewModel {
    fun getStatusCode(): LiveData<Int>
    fun getSongList(): LiveData<List<SongInfo>>
    /**
     * This is the only synchronous read, and it may return null.
     */
    fun getCurrentSong3(): SongInfo?
    fun getProgress(): LiveData<Pair<Long, Float>>
    fun getSongInfo(): LiveData<SongInfo>
}
