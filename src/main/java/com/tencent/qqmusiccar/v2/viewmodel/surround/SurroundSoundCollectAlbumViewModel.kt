/*
 * Exposes the collected surround-sound albums to the UI as a StateFlow of
 * SurroundSoundCollectAlbumUIState. On creation it registers as a collect-state listener on
 * SurroundSoundCollectAlbumTable and loads all stored albums, moving loadState from LOADING to
 * SUCCESS. It unregisters in onCleared. The add and delete methods only call the table. The list
 * itself changes in onAlbumCollected and onAlbumUncollected, which set loadState to INSERT or
 * REMOVE and record the affected album in operationData.
 */
package com.tencent.qqmusiccar.v2.viewmodel.surround

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.OnSurroundSoundAlbumCollectStateListener
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.SurroundSoundCollectAlbumTable
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SurroundSoundCollectAlbumViewModel : ViewModel(), OnSurroundSoundAlbumCollectStateListener{

    /**
     * Every update builds a new ArrayList, so a list already emitted in an earlier state is never
     * mutated.
     */
    private val mutableUiState = MutableStateFlow(SurroundSoundCollectAlbumUIState())
    internal val uiState = mutableUiState.stateIn(
        viewModelScope, SharingStarted.Eagerly, mutableUiState.value
    )

    init {
        SurroundSoundCollectAlbumTable.registerCollectState(this)
        fetchCollectSurroundAlbumSong()
    }

    private fun fetchCollectSurroundAlbumSong() {
        viewModelScope.launch {
            mutableUiState.update {
                it.copy(loadState = LoadState.LOADING)
            }
            val albumList = SurroundSoundCollectAlbumTable.fetchAllSurroundSoundCollectAlbums()
            MLog.i(TAG, "fetchCollectSurroundAlbumSong size = ${albumList.size}")
            mutableUiState.update {
                // Replaces data with a copy of the table result, dropping whatever the previous
                // list held.
                it.copy(
                    loadState = LoadState.SUCCESS,
                    data = arrayListOf<QQMusicCarAlbumData>().apply { addAll(albumList) }
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        SurroundSoundCollectAlbumTable.unRegisterCollectState(this)
    }

    /**
     * 将环绕声专辑添加到收藏
     */
    fun addSurroundSoundAlbumToFav(albumData: QQMusicCarAlbumData?) {
        viewModelScope.launch {
            // Does not touch uiState; the shown code changes data only in the listener callbacks
            // below.
            SurroundSoundCollectAlbumTable.insertOrUpdate(albumData)
        }
    }

    /**
     * 将环绕声专辑从收藏夹中删除
     */
    fun delSurroundSoundAlbumFromFav(albumData: QQMusicCarAlbumData?) {
        viewModelScope.launch {
            SurroundSoundCollectAlbumTable.delete(albumData)
        }
    }

    fun getUiState(): StateFlow<SurroundSoundCollectAlbumUIState> = uiState

    /**
     * 判断某张专辑是否已被收藏
     */
    fun isAlbumCollected(albumId: Int, albumMid: String): Boolean {
        // An album counts as collected only when both albumId and albumMid match; the same id with
        // a different mid returns false.
        uiState.value.data.forEach {
            if ((it.albumMid == albumMid) && (it.albumId == albumId)) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val TAG = "SurroundSoundCollectAlbumViewModel"
    }

    override fun onAlbumUncollected(qqMusicCarAlbumData: QQMusicCarAlbumData) {
        mutableUiState.update {
            // Only the first entry matching both albumId and albumMid is removed. If none matches,
            // data is copied unchanged and operationData is null, while loadState is still set to
            // REMOVE.
            val operationData: QQMusicCarAlbumData? = it.data.firstOrNull { albumData ->
                albumData.albumId == qqMusicCarAlbumData.albumId && albumData.albumMid == qqMusicCarAlbumData.albumMid
            }
            MLog.i(TAG, "onUnCollect callback")
            it.copy(
                loadState = LoadState.REMOVE,
                data = arrayListOf<QQMusicCarAlbumData>().apply { addAll(it.data); operationData?.let { d -> remove(d) } },
                operationData = operationData
            )
        }
    }

    override fun onAlbumCollected(qqMusicCarAlbumData: QQMusicCarAlbumData) {
        mutableUiState.update {
            MLog.i(TAG, "onCollected callback")
            it.copy(
                loadState = LoadState.INSERT,
                data = arrayListOf<QQMusicCarAlbumData>().apply {
                    // The new album is put first, ahead of the existing entries.
                    add(qqMusicCarAlbumData)
                    addAll(it.data)
                },
                operationData = qqMusicCarAlbumData
            )
        }
    }
}
