/*
 * Exposes the user's favourite song folders as a state flow and lets the home asset card play them
 * or report whether they are playing. updateData stores the caller's coroutine scope, registers a
 * folder listener on the folder manager, and loads the folders on the IO dispatcher into _folders.
 * Each later listener callback reloads them through that same stored scope. Playback starts from
 * the first folder, and isPlaying matches the current play list against every loaded folder.
 */
package com.tencent.qqmusiccar.v3.home.recommend.asset

import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.listener.FolderLoadListener
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PlayFavSongListViewModel : BaseAssetViewModel {

    /**
     * Null until updateData runs, so listener callbacks arriving before then load nothing.
     */
    private var lifecycleScope: CoroutineScope? = null

    private var logTag = "PlayFavSongsUseCase"

    private val _folders = MutableStateFlow<List<FolderInfo>>(emptyList())

    private val playerStateViewModel: PlayerStateViewModel = ViewModelProvider(
        MusicApplication.getInstance()
    )[PlayerStateViewModel::class.java]

    override val songs: StateFlow<List<Any>> = _folders.asStateFlow()

    override val title: String
        get() = "收藏歌单"

    // Reloads the favourite folders whenever the folder manager reports a load
    private val folderLoadListener: FolderLoadListener = FolderLoadListener {
        updateFavList(lifecycleScope)
    }

    /**
     * Must run before the listener can reload anything; each call replaces the stored scope and
     * adds the listener again.
     */
    override fun updateData(lifecycleOwner: CoroutineScope) {
        this.lifecycleScope = lifecycleOwner
        lifecycleOwner.launch(Dispatchers.IO) {
            MyFolderManager.getInstance()
                .addFavFolderListener(getFolderLoadListener())
        }
        updateFavList(lifecycleOwner)
    }

    /**
     * A null scope skips the load entirely, and a null result from the manager becomes an empty
     * list, so songs then emits empty.
     */
    private fun updateFavList(lifecycleScope: CoroutineScope?) {
        lifecycleScope?.launch(Dispatchers.IO) {
            val playFavSongList: ArrayList<FolderInfo> =
                MyFolderManager.getInstance().getFavFolders() ?: arrayListOf()
            _folders.update {
                playFavSongList
            }
        }
    }

    fun getFolderLoadListener(): FolderLoadListener {
        return folderLoadListener
    }

    /**
     * Undoes the registration made in updateData.
     */
    fun unregisterFolderListener() {
        MyFolderManager.getInstance().removeFavFolderListener(folderLoadListener)
    }

    override fun playLocalSongs(uiArgs: UIArgs, extraInfo: ExtraInfo) {
        MLog.d(logTag, "[playSongs]")
        // Only the first folder is played; with no folders loaded this returns without starting
        // playback.
        val favFolder: FolderInfo = _folders.value.firstOrNull() ?: return
        val playSongsViewModel =
            ViewModelProvider(
                MusicApplication.getInstance(),
                PlaySongsViewModel.provideFactory()
            ).get(PlaySongsViewModel::class.java)
        playSongsViewModel.playSongList(
            favFolder.dissId,
            107,
            favFolder.name,
            extraInfo = extraInfo
        )
    }

    /**
     * True only when the play list type equals the 107 that playLocalSongs passes and its listId
     * matches the dissId of any loaded folder, not just the first.
     */
    override fun isPlaying(): Boolean {
        val playList = playerStateViewModel.playListState.value.musicPlayList
        val listId = playList.listId
        return if (playList.type == 107) {
            _folders.value.find { folder ->
                folder.dissId == listId
            } != null
        } else {
            false
        }
    }

}
