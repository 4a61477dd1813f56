/*
 * Keeps the user's favourite songs, minus long-audio and invalid entries, in a state flow and
 * plays them as one queue. updateData starts a first load and registers a listener with
 * MyFavManager. After that, every add, delete, load or failed-operation callback reloads the whole
 * list on a background coroutine instead of applying the single change. playLocalSongs plays a
 * snapshot of whatever was last loaded, which may still be empty, and isPlaying checks the same
 * list type and id pair that playLocalSongs passes to the player.
 */
package com.tencent.qqmusiccar.v3.home.recommend.asset

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.listener.FavSongListListener
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.v2.ext.isInvalidSong
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PlayFavSongsViewModel : BaseAssetViewModel {
    private var tag: String = "PlayFavSongsUseCase"

    /**
     * Taken from the application-wide ViewModelProvider, so this class reads and drives the same
     * player state as other screens using that provider.
     */
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    private val favSongsFlow: MutableStateFlow<List<SongInfo>> = MutableStateFlow(emptyList())
    override val songs: StateFlow<List<SongInfo>> = favSongsFlow

    /**
     * Each callback ignores its arguments and rebuilds from the manager's sorted list, so the flow
     * follows the manager even after a failed operation.
     */
    private val listener = object : FavSongListListener {
        override fun onAddFavSongSuc(info: SongInfo?) {
            updateFavList()
        }

        override fun onDeleteFavSongSuc(info: SongInfo?) {
            updateFavList()
        }

        override fun onLoadFavSongSuc(info: ArrayList<SongInfo>?) {
            updateFavList()
        }

        override fun onFavSongOperationFail(retCode: Int, songInfo: SongInfo) {
            updateFavList()
        }
    }

    override val title: String
        get() = "收藏歌曲"

    private fun updateFavList() {
        // Launched on AppScope rather than a screen scope, so a reload started by a callback still
        // completes after the caller's scope ends.
        AppScope.launch(Dispatchers.Default) {
            // Long audio and invalid songs are left out of the playable list
            favSongsFlow.value = try {
                val tmpList = arrayListOf<SongInfo>()
                tmpList.addAll(MyFavManager.getInstance().sortedFavSongs)
                tmpList.filterNot { it.isLongAudioSong || it.isInvalidSong }
            } catch (e: Exception) {
                MLog.e(tag, "[updateData] exception.", e)
                arrayListOf()
            }
        }
    }


    override fun updateData(owner: CoroutineScope) {
        updateFavList()
        // Registration runs in the caller's scope on a background dispatcher, while the first load
        // started above runs independently on AppScope.
        owner.launch(Dispatchers.Default) {
            MyFavManager.getInstance().addListener(listener)
        }
    }

    override fun playLocalSongs(uiArgs: UIArgs, extraInfo: ExtraInfo) {
        MLog.d(tag, "[playSongs]")
        // Copies the current value, so later flow updates cannot alter the list handed to the
        // player.
        val songs = ArrayList(favSongsFlow.value)
        val extra = extraInfo.setAbt(uiArgs.abt)
            .setTjReport(uiArgs.tjReport)
            .setTrace(uiArgs.trace)
            .appendArgsStack(uiArgs.extArgs)
        // The list type and id passed here must stay equal to the pair checked in isPlaying, or
        // isPlaying will not report this queue.
        playerStateViewModel.playSongs(
            -1,
            songs,
            101,
            1001L,
            "喜欢歌曲",
            extra
        )
    }

    override fun isPlaying(): Boolean {
        return playerStateViewModel.isSongListPlaying(101, 1001L)
    }
}
