/*
 * Holds the screen state for a two-tab song list, one tab for local songs and one for downloads,
 * in Compose state holders that the UI reads through getters. Loading gets a use case from
 * ServiceLocator, attaches a callback and executes it. The callback then writes the song list and
 * an emptiness flag. Selection is a set of row indices in a StateFlow; the launched selection and
 * delete coroutines lock a shared Mutex around their read-copy-write of it. Each delete path sends
 * songs to a delete use case whose callback reloads lists after success, and some paths also
 * reload after an error.
 */
package com.tencent.qqmusicpad.fragment

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.usecase.mymusic.DeleteDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.DeleteLocalSong
import com.tencent.qqmusic.usecase.mymusic.DeleteLocalSongList
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongList
import com.tencent.qqmusicpad.AppContainer
import com.tencent.qqmusicpad.ui.shelfcard.NativePageTab
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import hn.ServiceLocator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import usecase.UseCaseParam

/**
 * Indices in selectedIndices are positions in getCurrentSongs(), so they only mean something for
 * the tab and list that were current when they were chosen.
 */
class NativeSongViewModel : ViewModel() {

    private val tag = "NativeSongViewModel"

    // 标签页和状态
    private val currentTab = mutableStateOf(NativePageTab.NATIVE)
    private val isLoadingState = mutableStateOf(false)

    // 本地数据状态
    private val localSongs = mutableStateOf<List<SongInfo>>(emptyList())
    private val downloadSongs = mutableStateOf<List<SongInfo>>(emptyList())
    private val selectedCountState = mutableStateOf(-1)
    private val downloadCount = mutableStateOf(0)

    // UI状态
    private val isVisible = mutableStateOf(false)
    private val isAllSelected = mutableStateOf(false)
    private val isEditing = mutableStateOf(false)
    private val isStopAll = mutableStateOf(false)
    private val isLocalEmpty = mutableStateOf(false)
    private val isDownloadEmpty = mutableStateOf(false)
    /**
     * Serialises the coroutines launched by invertSelectAllSong, onSongItemSelected and deleteSong
     * so that one coroutine's copy-and-replace of selectedIndices cannot overwrite another's.
     */
    private val mutex = Mutex()
    private val selectedIndices = MutableStateFlow<Set<Int>>(emptySet())

    /**
     * Fills the local list but writes the download-empty flag. isDeleteEnabled reads that flag
     * only on the NATIVE tab, so it ends up tracking whether the local list is empty.
     */
    private val localSongCallback = object : GetLocalSongList.Callback {
        override fun onSongsLoaded(data: List<SongInfo>) {
            setLocalSongs(data)
            setDownloadEmpty(data.isEmpty())
        }

        // Errors are only logged, so the list and flags keep their previous values.
        override fun onError(error: Throwable) {
            Log.i(tag, "onError")
        }
    }

    /**
     * Mirror of localSongCallback: the download list sets the local-empty flag, which
     * isDeleteEnabled reads only on the DOWNLOAD tab.
     */
    private val downloadSongCallback = object : GetDownloadSongList.DownloadCallback {
        override fun onSongsLoaded(data: List<SongInfo>) {
            setDownloadSongs(data)
            setLocalEmpty(data.isEmpty())
        }

        override fun onError(error: Throwable) {
            Log.i(tag, "onError")
        }
    }

    fun getDownloadCount(): Int {
        return downloadCount.value
    }

    /**
     * The result arrives in localSongCallback rather than as a return value.
     */
    fun loadLocalSongs() {
        val useCase = ServiceLocator.getLocalSongList()
        useCase.setCallback(localSongCallback)
        useCase.execute(LocalLoadListener())
    }

    fun getLocalSongs(): List<SongInfo> = localSongs.value

    fun isAllSelected(): Boolean = isAllSelected.value

    fun isVisible(): Boolean = isVisible.value

    fun isEditing(): Boolean = isEditing.value

    fun isStopAll(): Boolean = isStopAll.value

    fun isLocalEmpty(): Boolean = isLocalEmpty.value

    fun isDownloadEmpty(): Boolean = isDownloadEmpty.value

    /**
     * index is a position in the current tab's list; List.get throws if it is out of range. Only a
     * song on the NATIVE tab that reports isLocalSong goes through DeleteLocalSong; every other
     * song goes through the download-list deletion.
     */
    fun deleteSongAt(index: Int) {
        val song = getCurrentSongs()[index]
        if (getCurrentTab() == NativePageTab.NATIVE && song.isLocalSong()) {
            val useCase = ServiceLocator.deleteLocalSong()
            useCase.setCallback(object : DeleteLocalSong.DeleteSongCallback {
                override fun onSuccess(success: Boolean) {
                    Log.i(tag, "deleteLocalSong success $success")
                    if (success) {
                        // 删除成功后刷新列表
                        reloadAll()
                    }
                }

                // Reloads even on failure so the shown lists match storage again.
                override fun onError(error: Throwable) {
                    Log.e(tag, "deleteLocalSong onError", error)
                    reloadAll()
                }
            })
            useCase.execute(DeleteLocalSong.DeleteSongParam(song, true))
        } else {
            deleteDownloadSongs(arrayListOf(song))
        }
    }

    /**
     * The tab is stored before the exposure report is sent, and any tab other than these two
     * reports nothing.
     */
    fun switchTab(tab: NativePageTab) {
        setCurrentTab(tab)
        when(tab) {
            NativePageTab.NATIVE -> {
                ExposureStatistics.obtainByType(10010).report()
            }
            NativePageTab.DOWNLOAD -> {
                ExposureStatistics.obtainByType(12095).report()
            }
            else -> {
            }
        }
    }

    /**
     * Refreshes both tabs regardless of which one is showing, then reads the download manager's
     * task count and pause flag.
     */
    fun reloadAll() {
        loadLocalSongs()
        loadDownloadSongs()
        updateDownloadState()
    }

    /**
     * The cast throws ClassCastException if the container returns a different type for 15. Tasks
     * whose state is not 40 are counted; for example, states [40, 10, 20] give 2.
     */
    private fun updateDownloadState() {
        val downloadManager = AppContainer.getInstance(15) as DownloadManager_Songs
        setDownloadCount(downloadManager.taskList.filter { it.state != 40 }.size)
        val downloadManager1 = AppContainer.getInstance(15) as DownloadManager_Songs
        setStopAll(downloadManager1.isPaused)
    }

    /**
     * Selection is cleared first, so a newly shown list starts with no stale indices.
     */
    fun setVisibleAndClearSelection(visibility: Boolean) {
        clearSelection()
        setVisible(visibility)
    }

    fun setDownloadCount(count: Int) {
        this.downloadCount.value = count
    }

    /**
     * Assigning a new set instead of mutating the old one lets StateFlow see a changed value and
     * emit it.
     */
    fun clearSelection() {
        val newIndices = selectedIndices.value.toMutableSet().apply {
            clear()
        }
        selectedIndices.value = newIndices
        setAllSelected(false)
    }

    fun getCurrentTab(): NativePageTab {
        return currentTab.value
    }

    /**
     * Every tab other than NATIVE reads the download list.
     */
    fun getCurrentSongs(): List<SongInfo> {
        return if (getCurrentTab() == NativePageTab.NATIVE) getLocalSongs() else getDownloadSongs()
    }

    fun getDownloadSongs(): List<SongInfo>  {
        return downloadSongs.value
    }

    fun loadDownloadSongs() {
        val useCase = ServiceLocator.getDownloadSongList()
        useCase.setCallback(downloadSongCallback)
        useCase.execute(DownloadLoadListener())
    }

    private fun isNativeTab(): Boolean = getCurrentTab() == NativePageTab.NATIVE

    /**
     * Only refreshes the list behind the current tab, unlike reloadAll.
     */
    private fun reloadCurrentTab() {
        if (isNativeTab()) {
            loadLocalSongs()
        } else {
            loadDownloadSongs()
        }
    }

    fun getSelectedIndices(): MutableStateFlow<Set<Int>> = selectedIndices

    fun getSelectedIndicesFlow(): StateFlow<Set<Int>> = selectedIndices

    fun setEditingState(editing: Boolean) {
        setEditing(editing)
    }

    /**
     * Flips the all-selected flag and then rebuilds the index set from it. When the flag becomes
     * true, every index 0..size-1 is added, so 3 songs give {0,1,2}. When it becomes false, the
     * set is cleared. With an empty list the loop never runs, so the copied set is written back
     * unchanged.
     */
    fun invertSelectAllSong() {
        viewModelScope.launch {
            mutex.lock()
            try {
                setAllSelected(!isAllSelected())
                if (getCurrentSongs() != null) {
                    val newIndices = selectedIndices.value.toMutableSet()
                    getCurrentSongs()?.forEachIndexed { index, songInfo ->
                        if (isAllSelected()) {
                            newIndices.add(index)
                        } else {
                            newIndices.clear()
                        }
                    }
                    selectedIndices.value = newIndices
                }
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * True when the current tab's list is empty, given how the two load callbacks assign the
     * flags.
     */
    fun isDeleteEnabled(): Boolean = (isLocalEmpty() && getCurrentTab() == NativePageTab.DOWNLOAD)
            || (isDownloadEmpty() && getCurrentTab() == NativePageTab.NATIVE)

    /**
     * Applies toggleElement to a copy of the selection and publishes it. It then counts selected
     * indices that fall inside the current list. If the count equals the list size, the
     * all-selected flag is set; otherwise a set flag is cleared. For example, with 3 songs and
     * {0,1} selected, selecting 2 gives a count of 3 and sets the flag. An empty list gives 0 ==
     * 0, which also sets it.
     */
    fun onSongItemSelected(index: Int) {
        viewModelScope.launch {
            mutex.lock()
            try {
                val newIndices = selectedIndices.value.toMutableSet()
                newIndices.toggleElement(index)
                selectedIndices.value = newIndices
                if (getCurrentSongs() != null) {
                    var selectedCount = 0
                    getCurrentSongs()?.forEachIndexed { songIndex, songInfo ->
                        if (newIndices.contains(songIndex)) {
                            selectedCount++
                        }
                    }
                    if(getCurrentSongs() != null && selectedCount == getCurrentSongs().size){
                        setAllSelected(true)
                    }else if(isAllSelected()){
                        setAllSelected(false)
                    }
                }
                println("MyViewModel nativeSongItemSelected$index")
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * Collects the songs at the selected indices before clearSelection runs, because that call
     * empties the set. Both tabs are sent to the local song-list deletion. The lock covers only
     * starting the use case, not its callback.
     */
    fun deleteSong() {
        viewModelScope.launch {
            mutex.lock()
            try {
                // 获取要删除的歌曲
                val songsToDel = arrayListOf<SongInfo>()
                getCurrentSongs().forEachIndexed { index, songInfo ->
                    if(selectedIndices.value.contains(index)){
                        songsToDel.add(songInfo)
                    }
                }
                clearSelection()
                // 执行删除操作
                val useCase = ServiceLocator.deleteLocalSongList()
                useCase.setCallback(DeleteLocalSongCallback(this@NativeSongViewModel))
                useCase.execute(DeleteLocalSongList.DeleteSongParam(songsToDel, true))
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * A successful deletion reloads only the current tab, and errors are ignored without logging
     * or reloading.
     */
    private fun deleteDownloadSongs(songList: List<SongInfo>) {
        val useCase = ServiceLocator.deleteDownloadSongList()
        useCase.setCallback(object : DeleteDownloadSongList.DeleteSongListCallback{
            override fun onSuccess(success: Boolean) {
                Log.i(tag, "DeleteDownloadSongList success $success")
                if (success) {
                    // 删除成功后刷新列表
                    reloadCurrentTab()
                }
            }

            override fun onError(error: Throwable) {
            }
        })
        useCase.execute(DeleteDownloadSongList.DeleteSongListParam(songList, true))
    }

    private fun setCurrentTab(tab: NativePageTab) {
        currentTab.value = tab
    }

    private fun setDownloadSongs(list: List<SongInfo>) {
        downloadSongs.value = list
    }

    private fun setLocalEmpty(isEmpty: Boolean) {
        isLocalEmpty.value = isEmpty
    }

    private fun setDownloadEmpty(isEmpty: Boolean) {
        isDownloadEmpty.value = isEmpty
    }

    private fun setLocalSongs(list: List<SongInfo>) {
        localSongs.value = list
    }

    private fun setAllSelected(selected: Boolean) {
        isAllSelected.value = selected
    }

    private fun setVisible(visible: Boolean) {
        isVisible.value = visible
    }

    private fun setEditing(editing: Boolean) {
        isEditing.value = editing
    }

    private fun setStopAll(stopAll: Boolean) {
        isStopAll.value = stopAll
    }

    /**
     * Empty parameter objects passed to the two load use cases; they carry no data.
     */
    private class LocalLoadListener: UseCaseParam

    private class DownloadLoadListener: UseCaseParam

    /**
     * Keeps a reference to the view model so it can log under its tag and trigger reloadAll after
     * success or any error.
     */
    private class DeleteLocalSongCallback(
        private val model: NativeSongViewModel
    ) : DeleteLocalSongList.DeleteCallback {

        override fun onSuccess(success: Boolean) {
            Log.i(model.tag, "DeleteLocalSongList success $success")
            if (success) {
                // 删除成功后刷新列表
                model.reloadAll()
            }
        }

        override fun onError(error: Throwable) {
            Log.e(model.tag, "DeleteLocalSongList onError", error)
            model.reloadAll()
        }
    }
}
