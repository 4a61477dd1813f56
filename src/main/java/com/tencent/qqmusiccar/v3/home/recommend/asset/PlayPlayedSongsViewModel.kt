/*
 * Shows the recently played songs and plays them as one queue, reloading whenever the recent-play
 * table reports a change. updateData stores the caller's scope, registers this object as a change
 * callback and triggers a first load. Each change then reloads the full list from
 * RecentPlayListHelper in that scope, whatever folder id is reported. onDetach unregisters the
 * callback and clears both the scope and the list. After that, stray callbacks start nothing.
 */
package com.tencent.qqmusiccar.v3.home.recommend.asset

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.RecentPlayFolderTable
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayListHelper
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PlayPlayedSongsViewModel : BaseAssetViewModel, RecentPlayFolderTable.RecentDataChangeCallback {
    /**
     * Set by updateData and cleared by onDetach; while it is null, onDataChanged launches no load.
     */
    private var lifecycleScope: CoroutineScope? = null
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    private val recentPlayHelper = RecentPlayListHelper.getInstance()
    private val songsFlow: MutableStateFlow<List<SongInfo>> = MutableStateFlow(emptyList())
    override val songs: StateFlow<List<Any>> = songsFlow

    override val title: String
        get() = "已播歌曲"

    override fun updateData(lifecycleOwner: CoroutineScope) {
        lifecycleScope = lifecycleOwner
        RecentPlayFolderTable.addRecentDataChangeCallback(this)
        // The folder id is not used by onDataChanged, so passing 1 only triggers the initial load.
        onDataChanged(1)
    }

    override fun onDataChanged(folderId: Int) {
        lifecycleScope?.launch(Dispatchers.Default) {
            // Replaces the whole list with the helper's current result each time, instead of
            // merging changes.
            songsFlow.value = recentPlayHelper.getRecentPlayingList(true)
        }
    }

    override fun playLocalSongs(uiArgs: UIArgs, extraInfo: ExtraInfo) {
        val songs = ArrayList(songsFlow.value)
        // The list id is the current user's uin, read again in isPlaying. After a user switch the
        // two values differ, so the queue started here no longer reports as playing.
        val uin = UserHelper.uinLong
        val extra = extraInfo.setAbt(uiArgs.abt)
            .setTjReport(uiArgs.tjReport)
            .setTrace(uiArgs.trace)
            .appendArgsStack(uiArgs.extArgs)
        playerStateViewModel.playSongs(
            -1,
            songs,
            17,
            uin,
            "已播歌曲",
            extra
        )
    }

    override fun isPlaying(): Boolean {
        return playerStateViewModel.isSongListPlaying(17, UserHelper.uinLong)
    }

    /**
     * Clears the scope before emptying the list, so a change callback arriving during detach
     * cannot launch a reload that refills it.
     */
    fun onDetach() {
        prepare()
        lifecycleScope = null
        songsFlow.value = emptyList()
        RecentPlayFolderTable.removeRecentDataChangeCallback(this)
    }
}
