/*
 * Holds the state of a song-list page with two tabs, one for lists the user created and one for
 * lists the user collected, as Compose state and a selection StateFlow that the UI reads. Loads
 * run through use cases from ServiceLocator: each load registers a callback and executes, and the
 * callback later stores the result. Create, delete and cancel callbacks show a toast and reload
 * the matching list. selectedIds holds positions into the list of the current tab, so deletion
 * depends on the tab and the list not changing between selecting and deleting. One Mutex
 * serialises selection toggles, creation and deletion.
 */
package com.tencent.qqmusicpad.fragment

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.qqmusic.entity.folder.FolderInfo
import com.tencent.qqmusic.usecase.mymusic.GetMyCollectFolderList
import com.tencent.qqmusic.usecase.mymusic.GetMyselfCreateSongList
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicpad.activity.LoginActivity
import com.tencent.qqmusicpad.ui.shelfcard.SongListPageTab
import com.tencent.qqmusicpad.usecase.playlist.CancelPlayList
import com.tencent.qqmusicpad.usecase.playlist.CreatePlaylist
import com.tencent.qqmusicpad.usecase.playlist.DeletePlaylist
import com.tencent.qqmusicpad.usecase.playlist.GetPlaylistDetail
import toast.ToastUtil
import hn.ServiceLocator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import usecase.UseCaseParam
import playlist.PlaylistCard

class SongListViewModel : ViewModel() {
    private val tag = "SongListViewModel"

    fun getTag(): String {
        return tag
    }

    fun getMutex(): Mutex {
        return mutex
    }

    /**
     * Shared by selectSong, createSongList and deleteSelectedFolders, so their coroutines run
     * their locked sections one at a time.
     */
    private val mutex = Mutex()
    fun getSelectedIds(): MutableStateFlow<Set<Int>> {
        return selectedIds
    }

    /**
     * Positions in getDisplayedSongLists rather than folder ids, because deleteSelectedFolders
     * indexes the displayed list with them.
     */
    private val selectedIds = MutableStateFlow<Set<Int>>(emptySet())
    private val isCollectedLoading = mutableStateOf(false)
    private val isCreatedLoading = mutableStateOf(false)

    private fun setMyTabLoaded(value: Boolean) {
        myTabLoaded.value = value
    }

    fun isMyTabLoaded(): Boolean {
        return myTabLoaded.value
    }

    private val myTabLoaded = mutableStateOf(false)

    private val collectionTabLoaded = mutableStateOf(false)
    private fun setCollectionTabLoaded(value: Boolean) {
        collectionTabLoaded.value = value
    }

    fun isCollectionTabLoaded(): Boolean {
        return collectionTabLoaded.value
    }

    private val createdSongLists = mutableStateOf(listOf<FolderInfo>())
    fun getCollectedSongLists(): List<FolderInfo> {
        return collectedSongLists.value
    }

    private fun setCollectedSongLists(value: List<FolderInfo>) {
        collectedSongLists.value = value
    }

    private val collectedSongLists = mutableStateOf(listOf<FolderInfo>())

    private val currentTab = mutableStateOf(SongListPageTab.MY)

    fun setCurrentTab(tab: SongListPageTab) {
        currentTab.value = tab
    }

    private fun setPageVisible(visibility: Boolean) {
        pageVisible.value = visibility
    }

    fun getCurrentTab(): SongListPageTab {
        return currentTab.value
    }

    fun isPageVisible(): Boolean {
        return pageVisible.value
    }

    fun isEditMode(): Boolean {
        return editMode.value
    }

    private fun setEditMode(value: Boolean) {
        editMode.value = value
    }

    fun isCreateViewVisible(): Boolean {
        return createViewVisible.value
    }

    private fun setCreateViewVisible(value: Boolean) {
        createViewVisible.value = value
    }

    private val pageVisible = mutableStateOf(false)
    private val editMode = mutableStateOf(false)

    private val createViewVisible = mutableStateOf(false)

    private fun setCreatedSongLists(value: List<FolderInfo>) {
        createdSongLists.value = value
    }

    fun getCreatedSongLists(): List<FolderInfo> {
        return createdSongLists.value
    }

    class CreatedSongListParam : UseCaseParam

    /**
     * True only when the flag that belongs to the current tab is set; the other tab's flag is
     * ignored.
     */
    fun isCurrentTabLoaded(): Boolean {
        return (isMyTabLoaded() && currentTab.value == SongListPageTab.MY) || (isCollectionTabLoaded() && currentTab.value == SongListPageTab.COLLECTION)
    }

    /**
     * Registers createdSongListCallback before executing, so the result is handled by that
     * callback rather than returned here.
     */
    fun loadCreatedSongLists() {
        val createdSongListUseCase = ServiceLocator.myselfCreateSongList()
        val createdSongListParam = CreatedSongListParam()
        createdSongListUseCase.setListener(createdSongListCallback)
        createdSongListUseCase.execute(createdSongListParam)
    }

    /**
     * Cards collect here through playlistDetailCallback until there is one per created list.
     */
    private var playlists: MutableList<PlaylistCard> = mutableListOf()
    /**
     * The result arrives in collectedSongListCallback.
     */
    fun loadCollectedSongLists() {
        val getMyCollectFolderList = ServiceLocator.myCollectFolderList()
        getMyCollectFolderList.setListener(collectedSongListCallback)
        val collectFolderListParam = CollectFolderListParam()
        getMyCollectFolderList.execute(collectFolderListParam)
    }

    fun refresh() {
        loadCreatedSongLists()
        loadCollectedSongLists()
    }

    class CollectFolderListParam() : UseCaseParam

    /**
     * The selection is cleared first, so positions picked before the page was hidden are not
     * reused after it is shown again.
     */
    fun showPage(visibility: Boolean) {
        clearSelection()
        setPageVisible(visibility)
    }

    fun getSelectedIdsFlow(): StateFlow<Set<Int>> {
        return selectedIds
    }

    /**
     * Assigns a new empty set, and the flow emits only if the old set was not already empty.
     */
    fun clearSelection() {
        val newSet = selectedIds.value.toMutableSet()
        newSet.clear()
        selectedIds.value = newSet
    }

    fun openCreateView() {
        setCreateViewVisible(true)
    }

    fun setEditModeEnabled(editModeEnable: Boolean) {
        setEditMode(editModeEnable)
    }

    /**
     * Runs the read, copy and write under the mutex so it cannot interleave with a deletion that
     * reads the same set. The set is copied rather than changed in place so that the flow sees a
     * new value.
     */
    fun selectSong(songId: Int) {
        mutex.let {
            this.viewModelScope.launch {
                it.lock()
                try {
                    val newSet = selectedIds.value.toMutableSet()
                    newSet.toggleElement(songId)
                    selectedIds.value = newSet
                } finally {
                    it.unlock()
                }
            }
        }
    }

    /**
     * The create view is hidden at once. The list is only reloaded once createPlaylistCallback
     * reports success, using the name and isOpen flag given here.
     */
    fun createSongList(songList: FolderInfo) {
        mutex.let {
            this.viewModelScope.launch {
                it.lock()
                try {
                    setCreateViewVisible(false)
                    val createPlaylistParam = CreatePlaylist.Params(
                        songList.name,
                        isPublic = songList.isOpen
                    )
                    hn.AppInjector.INSTANCE.createPlaylist().also {
                        it.setCallback(createPlaylistCallback)
                        it.execute(createPlaylistParam)
                    }
                } finally {
                    it.unlock()
                }
            }
        }
    }

    /**
     * Any tab other than MY shows the collected lists.
     */
    fun getDisplayedSongLists(): List<FolderInfo> {
        return if (getCurrentTab() == SongListPageTab.MY) {
            getCreatedSongLists()
        } else {
            getCollectedSongLists()
        }
    }

    fun selectTab(tab: SongListPageTab) {
        setCurrentTab(tab)
        when (tab) {
            SongListPageTab.MY -> {
                ExposureStatistics.create(12260).report()
            }

            SongListPageTab.COLLECTION -> {
                ExposureStatistics.create(12260).report()
            }
        }
    }

    private val playlistDetailCallback: GetPlaylistDetail.Callback =
        object : GetPlaylistDetail.Callback {
            // With 3 created lists, the third card to arrive makes the size check match, and the
            // counts are synced once.
            override fun onPlaylistLoaded(playlist: PlaylistCard) {
                playlists.add(playlist)
                if (playlists.size == this@SongListViewModel.getCreatedSongLists().size) {
                    syncPlaylistCounts(playlists)
                }
            }

            override fun onError(error: Throwable) {
                Log.i(tag, "", error)
            }
        }

    private val cancelPlayListCallback = object : CancelPlayList.Callback {
        // Reloads the collected lists so that the cancelled ones drop out, then shows a success
        // toast.
        override fun onSuccess() {
            loadCollectedSongLists()
            ToastUtil.show(UtilContext.getApp(), 0, "取消收藏成功")
        }

        override fun onError(error: Throwable) {
            ToastUtil.show(UtilContext.getApp(), 2, "取消收藏失败")
            Log.i(tag, "CancelPlayList onError")
        }
    }

    private val createPlaylistCallback: CreatePlaylist.Callback = object : CreatePlaylist.Callback {
        override fun onCreated(id: String, localID: String) {
            ToastUtil.show(UtilContext.getApp(), 0, "创建歌单成功")
            loadCreatedSongLists()
        }

        // Every error gets the same toast, which tells the user to slow down, whatever the cause.
        override fun onError(error: Throwable) {
            Log.i(tag, "onError" + error.message)
            ToastUtil.show(UtilContext.getApp(), 2, "操作过于频繁，请休息一会再试")
        }
    }

    private val deletePlaylistCallback = object : DeletePlaylist.Callback {
        // Reloads the created lists after each success, and one delete call runs per selected
        // list.
        override fun onSuccess() {
            ToastUtil.show(UtilContext.getApp(), 0, "删除歌单成功")
            loadCreatedSongLists()
        }

        override fun onError(error: Throwable) {
            ToastUtil.show(UtilContext.getApp(), 2, "删除歌单失败")
            Log.i(tag, "", error)
        }
    }

    /**
     * Updates songNum in place on the existing FolderInfo objects. For example, a folder with
     * dissId 5 and songNum 10, matched by a card with id 5 and 12 songs, becomes songNum 12 and
     * marks the list dirty.
     */
    private fun syncPlaylistCounts(playlists: MutableList<PlaylistCard>) {
        val songListSource = this.getCreatedSongLists()
        val mutableSongListSource = mutableListOf<FolderInfo>()
        var dirty = false
        for (item in songListSource) {
            for (playlist in playlists) {
                if (item.dissId == playlist.id && item.songNum != playlist.songs.size) {
                    dirty = true
                    item.songNum = playlist.songs.size
                }
            }
            mutableSongListSource.add(item)
        }

        // The rebuilt list holds the same objects as the current one, so under the default
        // structural equality of mutableStateOf, assigning it directly would count as no change.
        // Setting an empty list first forces readers to recompose.
        if (dirty) {
            setCreatedSongLists(listOf())
            setCreatedSongLists(mutableSongListSource)
        }
    }


    /**
     * A user who is not logged in is sent to LoginActivity and nothing is deleted. Otherwise the
     * work runs under the mutex in viewModelScope.
     */
    fun deleteSelectedFolders(activity: Activity) {
        if (!services.ServiceLocator.getInstance().get(UserManager::class.java).isLogin()) {
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            return
        }
        this.viewModelScope.launch {
            mutex.lock()
            try {
                // On the MY tab, each selected position starts its own delete, all sharing one use
                // case and one callback. With the selection {0, 2}, the lists at positions 0 and 2
                // are deleted separately.
                if (getCurrentTab() == SongListPageTab.MY) {
                    val useCase = ServiceLocator.deletePlaylist().also {
                        it.setCallback(deletePlaylistCallback)
                    }
                    getSelectedIds().value.forEach { id ->
                        val delParam = DeletePlaylist.Params(
                            getDisplayedSongLists()[id].id.toString()
                        )
                        useCase.execute(delParam)
                    }
                } else {
                    // On the collection tab, all selected positions are mapped to dissIds and
                    // cancelled together in one call.
                    val delField = ServiceLocator.cancelPlayList().also {
                        it.setCallback(cancelPlayListCallback)
                    }
                    val del = getSelectedIds().value.map {
                        getDisplayedSongLists()[it].dissId
                    }
                    delField.execute(CancelPlayList.Params(del))
                }
                // The selection is cleared as soon as the calls are issued, without waiting for
                // their callbacks.
                clearSelection()
            } finally {
                mutex.unlock()
            }
        }
    }

    private val createdSongListCallback = object :
        GetMyselfCreateSongList.CreateSongListListener {
        // Filters into a new list rather than changing folderList, then publishes it as the
        // created lists.
        override fun onFoldersLoaded(folderList: List<FolderInfo>) {
            Log.i(tag, "onSuccess")

            // Folders with dirId 201 are left out of the created list
            val newFoldList = mutableListOf<FolderInfo>()
            folderList.forEach {
                if (it.id != 201L) {
                    newFoldList.add(it)
                }
            }
            setCreatedSongLists(newFoldList)

            setMyTabLoaded(getCreatedSongLists().isEmpty())
        }

        override fun onError(error: Throwable) {
            Log.i(tag, "onError")
        }
    }

    private val collectedSongListCallback = object :
        GetMyCollectFolderList.Callback {
        // Stores the collected lists exactly as received, with no filtering.
        override fun onFoldersLoaded(folderList: List<FolderInfo>) {
            setCollectedSongLists(folderList)
            setCollectionTabLoaded(folderList.isEmpty())
        }

        override fun onError(error: Throwable) {
            Log.i(tag, "onError")
        }
    }
    /**
     * Only hides the create view and writes a line to standard output; no state is reset.
     */
    fun closeCreateSongListView() {
        setCreateViewVisible(false)
        println("MyViewModel closeCreateSongListView")

    }
}
