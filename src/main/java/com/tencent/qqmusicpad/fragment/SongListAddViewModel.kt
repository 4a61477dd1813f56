/*
 * Holds the Compose state behind a dialog that adds a stored list of songs to one of the user's
 * own song lists, or to a newly created one. setSongs must run first, because songIds and
 * songLocalIds are read from the stored songs when a request is built. loadFolders fills folders
 * through a use case listener. addSongs picks a folder by index, applies a size cap and sends the
 * add request. createPlaylist sends a create request, and its callback then adds the songs to the
 * new list. Both add paths report through the shared addSongsCallback.
 */
package com.tencent.qqmusicpad.fragment

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.entity.folder.FolderInfo
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.usecase.mymusic.GetMyselfCreateSongList
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicpad.usecase.playlist.AddSongs
import com.tencent.qqmusicpad.usecase.playlist.CreatePlaylist
import toast.ToastUtil
import hn.AppInjector
import hn.ServiceLocator
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import usecase.UseCaseParam

class SongListAddViewModel : ViewModel() {

    private val logTag: String = "SongListAddViewModel"

    /**
     * Serializes addSongs coroutines, so each tap's selection, cap check and execute call finish
     * before the next tap's begin.
     */
    val addMutex = Mutex(false)

    //全部歌单
    private val _folders = mutableStateOf(emptyList<FolderInfo>())
    val folders: List<FolderInfo>
        get() = _folders.value

    // 弹窗可见性的状态
    private val _createViewVisible =  mutableStateOf(false)
    val createViewVisible: Boolean
        get() = _createViewVisible.value

    // 添加歌曲是否成功
    private val _addSuccess =  mutableStateOf(false)
    val addSuccess: Boolean
        get() = _addSuccess.value

    /**
     * Set after each folder load. It is true when no folders remain once id 201 is filtered out.
     */
    private val _emptyFolders =  mutableStateOf(false)
    val emptyFolders: Boolean
        get() = _emptyFolders.value

    /**
     * A value of -1 means no row is chosen. getSelectedFolder then returns the folder stored by
     * createPlaylist.
     */
    private val _selectedIndex =  mutableStateOf(-1)
    val selectedIndex: Int
        get() = _selectedIndex.value

    private var selectedFolder : FolderInfo? = null

    private var songs: List<SongInfo> = emptyList()

    /**
     * Both lists are rebuilt from songs on every read, in the same order. Cutting both to the same
     * count in addSongs keeps id and type pairs aligned.
     */
    val songIds: List<String>
        get() = songs.map { it.id.toString() }

    val songLocalIds : List<String>
        get() = songs.map { it.type.toString() }


    private fun setAddSuccess(isSuccess: Boolean) {
        _addSuccess.value = isSuccess
    }

    private fun setEmptyFolders(isEmpty: Boolean) {
        _emptyFolders.value = isEmpty
    }

    private fun setCreateViewVisible(visible: Boolean) {
        _createViewVisible.value = visible
    }

    private fun setFolders(folderList: List<FolderInfo>) {
        _folders.value = folderList
    }

    fun setSelectedIndex(index: Int) {
        _selectedIndex.value = index
    }

    fun showCreateSongListView() {
        setCreateViewVisible(true)
        println("MyViewModel onAddSongListClicked")
    }

    fun closeCreateSongListView() {
        setCreateViewVisible(false)
        println("MyViewModel closeCreateSongListView")
    }

    /**
     * Adds every stored song to the list with this local id and does no size check.
     */
    fun addSongsToPlaylist(localId: String) {
        var folderId = localId

        AppInjector.INSTANCE.addSongs().apply {
            setListener(addSongsCallback)
            if (songIds == null || songLocalIds == null) {
                return
            }
            execute(AddSongs.Params(folderId, songIds, songLocalIds))
        }
    }

    /**
     * Clears the row selection so that getSelectedFolder returns this new FolderInfo. Only the
     * name and the isOpen flag are sent with the create request.
     */
    fun createPlaylist(songList: FolderInfo) {
        setCreateViewVisible(false)
        setSelectedIndex(-1)
        selectedFolder = songList

        AppInjector.INSTANCE.createPlaylist().apply {
            setListener(createPlaylistCallback)
            execute(CreatePlaylist.Params(songList.name, null, null, songList.isOpen))
        }
    }

    fun loadFolders() {
        ServiceLocator.myselfCreateSongList().apply {
            setListener(folderListCallback)
            execute(EmptyFolderListCallback())
        }
    }

    /**
     * For example, with selectedIndex 2 and only two folders, getOrNull returns null rather than
     * throwing.
     */
    fun getSelectedFolder(): FolderInfo? {
        return if (selectedIndex != -1) {
            folders.getOrNull(selectedIndex)
        } else {
            selectedFolder
        }
    }

    fun refreshFolders() {
        loadFolders()
    }

    fun setSongs(songList: List<SongInfo>) {
        songs = songList
    }

    /**
     * The index is stored before the lookup, so the chosen row stays marked even when the add is
     * refused.
     */
    fun addSongs(index: Int) {
        viewModelScope.launch {
            addMutex.withLock {
                setSelectedIndex(index)
                val folder = getSelectedFolder() ?: return@launch
                // For a folder with songCount 995, the limit is 1000 and allowCount is 5, so only
                // the first 5 of 8 songs are sent. At 1000 the code shows a toast and sends
                // nothing.
                val limit = if (folder.id == 201L) 10000 else 1000
                if (folder.songCount >= limit) {
                    if (folder.id == 201L) {
                        ToastUtil.show(UtilContext.getApp(), 2, "我喜欢歌单已超过10000首歌啦")
                    } else {
                        ToastUtil.show(UtilContext.getApp(), 2, "该歌单已超过1000首歌啦")
                    }
                    return@launch
                }
                AppInjector.INSTANCE.addSongs().apply {
                    setListener(addSongsCallback)
                    if (songIds == null || songLocalIds == null) {
                        return@launch
                    }
                    val allowCount = limit - folder.songCount
                    val limitedSongIds = if (songIds.size > allowCount) songIds.subList(0, allowCount) else songIds
                    val limitedSongLocalIds =
                        if (songLocalIds.size > allowCount) songLocalIds.subList(0, allowCount) else songLocalIds
                    execute(AddSongs.Params(folder.id.toString(), limitedSongIds, limitedSongLocalIds))
                }
            }
        }
    }


    /**
     * Shared by both add paths. No method in this class sets addSuccess back to false.
     */
    private val addSongsCallback: AddSongs.Callback = object : AddSongs.Callback {
        override fun onSuccess() {
            ToastUtil.show(UtilContext.getApp(), 0, "已添加到歌单")
            setAddSuccess(true)
        }

        override fun onError(error: Throwable) {
            ToastUtil.show(UtilContext.getApp(), 2, "添加歌单失败")
            Log.i(logTag, "", error)
        }
    }

    /**
     * Folder id 201 is left out of the shown list, but the unfiltered list is saved to folderRepo.
     */
    private val folderListCallback : GetMyselfCreateSongList.CreateSongListListener = object : GetMyselfCreateSongList.CreateSongListListener {
        override fun onFoldersLoaded(folderList: List<FolderInfo>) {
            Log.i(logTag, "onSuccess")
            setFolders(folderList.filter { it.id != 201L })
            setEmptyFolders(folders.isNullOrEmpty())
            AppInjector.INSTANCE.folderRepo.save(folderList)
        }

        override fun onError(error: Throwable) {
            ToastUtil.show(UtilContext.getApp(), 2, "添加歌单失败")
            Log.i(logTag, "onError")
        }

    }

    /**
     * An empty parameter object that is passed to execute when folders are loaded.
     */
    class EmptyFolderListCallback internal constructor() : UseCaseParam

    private val createPlaylistCallback = object : CreatePlaylist.Callback {
        override fun onError(error: Throwable) {
            ToastUtil.show(
                UtilContext.getApp(),
                2,
                "操作过于频繁，请休息一会再试"
            )
        }

        // The new list's localID is used as the target, not its id.
        override fun onCreated(id: String, localID: String) {
            addSongsToPlaylist(localID)
        }
    }
}
