/*
 * Holds the user's self-built folders as a state flow exposed as this asset's items and reloads
 * them whenever the folder manager reports a change. updateData must be called first: it stores
 * the scope, registers a folder listener and starts the first load on the IO dispatcher. Each load
 * replaces the whole list, and playback and playing-state checks read whatever list was last
 * published. unbind clears the scope and list before removing the listener.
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
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PlaySelfSongsViewModel : BaseAssetViewModel {
    private val logTag = "PlaySelfSongsViewModel"
    private var scope: CoroutineScope? = null
    private var folderListener: FolderLoadListener? = null
    private val folderFlow = MutableStateFlow<List<FolderInfo>>(emptyList())
    private val playerStateViewModel: PlayerStateViewModel = ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]

    /**
     * Reads the scope field at call time, so after reset a listener callback launches nothing.
     */
    private val updateLogic: (Unit) -> Unit = {
        loadFavList(scope)
    }

    override fun updateData(lifecycleOwner: CoroutineScope) {
        scope = lifecycleOwner
        // The listener reaches the reload only through a weak reference; the lambda stays alive as
        // long as this view model holds the field.
        val notifyUpdate = WeakReference(updateLogic)
        // The delivered list is ignored; every notification refetches the folders from the
        // manager.
        folderListener = FolderLoadListener { list: ArrayList<FolderInfo>? ->
            notifyUpdate.get()?.invoke(Unit)
        }

        scope?.launch(Dispatchers.IO) {
            MyFolderManager.getInstance().addSelfFolderListener(folderListener)
        }

        loadFavList(lifecycleOwner)
    }

    private fun loadFavList(scope: CoroutineScope?) {
        scope?.launch(Dispatchers.IO) {
            var folders: ArrayList<FolderInfo>
            // Any failure publishes an empty list, so stale folders from an earlier load are not
            // kept.
            try {
                folders = ArrayList<FolderInfo>()
                folders.addAll(MyFolderManager.getInstance().getSelfFolders())
            } catch (e: Exception) {
                MLog.e(logTag, "[updateData] exception.", e)
                folders = ArrayList<FolderInfo>()
            }
            folderFlow.update {
                folders
            }
        }
    }

    /**
     * The folders themselves are exposed as the items, typed as List<Any>.
     */
    override val songs: StateFlow<List<Any>>
        get() = folderFlow

    override val title: String
        get() = "自建歌单"

    override fun playLocalSongs(uiArgs: UIArgs, extraInfo: ExtraInfo) {
        // Only the first folder is played; with no folders loaded nothing happens.
        val folderins = folderFlow.value.firstOrNull()
        if (folderins != null) {
            val vm = ViewModelProvider(
                MusicApplication.getInstance(),
                PlaySongsViewModel.provideFactory()
            )[PlaySongsViewModel::class.java]
            // 108 is the play list type used for self-built folders
            vm.playSongList(
                folderins.dissId,
                108,
                folderins.name,
                extraInfo = extraInfo
            )
        }
    }

    override fun isPlaying(): Boolean {
        val playList = playerStateViewModel.getPlayListStateFlow().value.musicPlayList
        val id = playList.listId
        // True for any loaded folder, not just the first: a type-108 list whose listId equals the
        // second folder's dissId also counts.
        if (playList.type == 108 &&
            folderFlow.value.firstOrNull { it.dissId == id } != null
        ) {
            return true
        }
        return false
    }

    /** Drops the scope and the loaded folders; updateData starts again from nothing. */
    private fun reset() {
        scope = null
        folderFlow.value = emptyList()
    }

    /** Removes the listener that updateData registered with addSelfFolderListener. */
    fun unbind() {
        reset()
        MyFolderManager.getInstance().removeSelfFolderListener(folderListener)
    }
}
