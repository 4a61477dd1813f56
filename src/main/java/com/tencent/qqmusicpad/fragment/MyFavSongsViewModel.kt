/*
 * Keeps the screen state for a list of songs: the songs and several flags are Compose state, and
 * the chosen row positions sit in a StateFlow. loadFavorSongs starts a list use case, and its
 * listener then fills the songs and the empty flag and refreshes the song cache. Deletes run
 * through a second use case, whose callback sets the done flag and a toast text and reloads the
 * list on success. Selection changes run in viewModelScope coroutines under one mutex, so a toggle
 * and a select-all never interleave.
 */
package com.tencent.qqmusicpad.fragment

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusic.usecase.mymusic.GetMyFavorSongList
import com.tencent.qqmusicpad.usecase.playlist.FavorSongs
import hn.ServiceLocator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import usecase.UseCaseParam

class MyFavSongsViewModel : ViewModel() {
    private val tag = "MyFavSongsViewModel"
    /**
     * Held only by invertSelectAll and songItemSelected; each reads, copies and writes
     * selectedIndices inside it.
     */
    private val mutex = Mutex()
    private val songs = mutableStateOf<List<SongInfo>>(emptyList())
    private val currentIndex = mutableStateOf(-1)
    private val loading = mutableStateOf(false)
    private val visible = mutableStateOf(false)
    private val empty = mutableStateOf(false)
    private val allSelected = mutableStateOf(false)
    private val editMode = mutableStateOf(false)
    private val done = mutableStateOf(false)
    private val toastMessage = mutableStateOf("")

    /**
     * Holds positions in the current songs list, not song ids; a new set is always assigned so the
     * StateFlow sees a changed value.
     */
    private val selectedIndices = MutableStateFlow<Set<Int>>(emptySet())

    private fun setEmpty(v: Boolean) {
        empty.value = v
    }

    private fun setSongs(v: List<SongInfo>) {
        songs.value = v
    }
    private fun setAllSelected(v: Boolean) {
        allSelected.value = v
    }

    private fun setVisible(v: Boolean) {
        visible.value = v
    }

    private fun setEditMode(v: Boolean) {
        editMode.value = v
    }
    private fun setDone(v: Boolean) {
        done.value = v
    }
    private fun setToastMessage(str: String){
        toastMessage.value = str
    }

    fun isDone() = done.value
    fun isEmpty() = empty.value

    /**
     * The index must be valid for getSongs(), or the list lookup throws. The selection is cleared
     * at once, before the delete callback reports back.
     */
    fun deleteSong(index: Int) {
        val deleteFavorSongs = ServiceLocator.getFavorSongs()
        deleteFavorSongs.setCallback(deleteCallback)
        deleteFavorSongs.execute(
            FavorSongs.Param(
                "201".toLong(), arrayListOf(getSongs()[index].id),
                arrayListOf(getSongs()[index].type.toLong()), false
            )
        )
        clearSelection()
    }

    fun updateVisibility(visibility: Boolean) {
        clearSelection()
        setVisible(visibility)
    }
    fun clearSelection() {
        // Assigning a new empty set emits only if the old set was non-empty, since StateFlow skips
        // equal values.
        selectedIndices.value = selectedIndices.value.toMutableSet().apply { clear() }
        setAllSelected(false)
    }

    /**
     * Both lists map the same set in the same order, so the id and type at each position refer to
     * one song.
     */
    fun deleteSelectedSongs(){
        val deleteFavorSongs = ServiceLocator.getFavorSongs()
        deleteFavorSongs.setCallback(deleteCallback)
        deleteFavorSongs.execute(
            FavorSongs.Param(
                "201".toLong(),
                selectedIndices.value.map { getSongs()[it].id },
                selectedIndices.value.map { getSongs()[it].type.toLong() },
                false
            )
        )
        clearSelection()
    }
    private val deleteCallback = object: FavorSongs.Callback {
        override fun onSuccess(){
            setDone(true)
            setToastMessage("删除歌曲成功")
            // The list is reloaded only on success; onError leaves the current songs in place.
            loadFavorSongs()
        }
        override fun onError(errorStack: Throwable){
            setDone(true)
            setToastMessage("删除歌曲失败")
            Log.i(tag, "", errorStack)
        }

    }

    fun getSongs() = songs.value
    /**
     * Nothing is returned here; the result arrives later through loadCallback.
     */
    fun loadFavorSongs(){
        val getFavorSongList = ServiceLocator.getFavorSongList()
        getFavorSongList.setListener(loadCallback)
        getFavorSongList.execute(object : UseCaseParam {})
    }
    private val loadCallback = object: GetMyFavorSongList.FavorSongListListener {
        // The whole list is replaced, so the selected positions now refer to the new order.
        override fun onSongsLoaded(data: List<SongInfo>){
            setSongs(data)
            setEmpty(data.isEmpty())
            ServiceLocator.getSongCache().update(data)
        }
        override fun onError(error: Throwable){
            Log.i(tag, "", error)
            setDone(true)
            setToastMessage("请求歌单失败")
        }


    }

    fun isAllSelected() = allSelected.value
    fun isVisible() = visible.value
    fun isEditMode() = editMode.value
    fun getSelectedIndices() = selectedIndices
    fun invertSelectAll() {
        // The flag is flipped first, and the loop then follows the new value. With 3 songs and the
        // flag false, it becomes true and the set becomes {0, 1, 2}. If the flag was true, the set
        // is cleared. With no songs, the loop does nothing and the old set is written back.
        viewModelScope.launch {
            mutex.withLock {
                setAllSelected(!isAllSelected())
                if (getSongs() != null) {
                    val selected = getSelectedIndices().value.toMutableSet()
                    getSongs()?.forEachIndexed { index, songInfo ->
                        if (isAllSelected()) selected.add(index) else selected.clear()
                    }
                    getSelectedIndices().value = selected
                }
            }
        }
    }
    val selectedIndicesFlow: StateFlow<Set<Int>>
        get() = selectedIndices
    fun reload() {
        loadFavorSongs()
    }
    fun updateDone(done: Boolean) {
        setDone(done)
    }
    fun updateEditMode(editMode: Boolean) {
        setEditMode(editMode)
    }

    /**
     * After the toggle, the code counts how many valid song positions are in the set. With 2
     * songs, toggling 1 into {0} gives {0, 1}, so the count is 2 and equals the size, which sets
     * all-selected. Any other count clears the flag. An empty list counts 0, which equals its
     * size, so the flag is set to true.
     */
    fun songItemSelected(index: Int) {
        viewModelScope.launch {
            mutex.withLock {
                val selected = getSelectedIndices().value.toMutableSet()
                selected.toggleElement(index)
                getSelectedIndices().value = selected

                if (getSongs() != null) {
                    var selectedCount = 0
                    getSongs()?.forEachIndexed { index, songInfo ->
                        if (selected.contains(index)) {
                            selectedCount++
                        }
                    }
                    if (selectedCount == getSongs()?.size) {
                        setAllSelected(true)
                    } else {
                        if (isAllSelected() == true) {
                            setAllSelected(false)
                        }
                    }
                }
                println("MyViewModel nativeSongItemSelected" + index)
            }
        }
    }

}
