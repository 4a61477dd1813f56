/*
 * Holds the state for a song-list detail screen, which can show a playlist, a top list or an
 * album, chosen by a list type passed to loadSongs. Each load gets a use case from
 * hn.ServiceLocator and registers a callback, and that callback writes the loaded card, the empty
 * flag and the loading flag into Compose states. The folder-list callback sets the favored flag,
 * and favoriting or deleting reloads through the same callbacks. Selection changes run in
 * viewModelScope under one mutex, so the set of selected indices and the select-all flag are
 * updated together.
 */
package com.tencent.qqmusicpad.fragment

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.qqmusic.entity.folder.FolderInfo
import com.tencent.qqmusic.usecase.mymusic.GetMyCollectFolderList
import com.tencent.qqmusicpad.activity.LoginActivity
import com.tencent.qqmusicpad.usecase.album.GetAlbum
import com.tencent.qqmusicpad.usecase.playlist.CancelPlayList
import com.tencent.qqmusicpad.usecase.playlist.DeleteSongs
import com.tencent.qqmusicpad.usecase.playlist.FavorPlayList
import com.tencent.qqmusicpad.usecase.playlist.GetPlaylistDetail
import com.tencent.qqmusicpad.usecase.toplist.GetTopList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import rf.UseCaseParam
import model.AlbumInfo
import yn.PlaylistCard
import toplist.TopListDetail

class SongListDetailsModel: ViewModel() {

    /**
     * Only the top-list and album use cases are kept in fields, so they are the ones onCleared
     * cancels.
     */
    private var topList: GetTopList? = null
    private var album: GetAlbum? = null
    /**
     * Public lock that serializes invertSelectAll, selectSong and deleteSelectedSongs, each of
     * which reads the selection and then replaces it.
     */
    val mutex: Mutex = Mutex()
    /**
     * Stays -1 until loadSongs stores the values that deleteSongsCallback later reuses to reload
     * the list.
     */
    private var listId: Long = -1
    private var localId: Long = -1
    private var listType: Int = -1

    fun isEmpty2(): Boolean = emptyState.value

    companion object {}
    private val emptyState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Placeholder card until a load callback replaces it through setPlaylist.
     */
    private val playlist: MutableState<PlaylistCard> = mutableStateOf(PlaylistCard(0L, "", "", "", ""))
    private val selectedIndex: MutableState<Int> = mutableStateOf(-1)
    private val selectableFlag: MutableState<Boolean> = mutableStateOf(false)
    private val editFlag: MutableState<Boolean> = mutableStateOf(false)
    private val selectAllFlag: MutableState<Boolean> = mutableStateOf(false)
    private val favorableFlag: MutableState<Boolean> = mutableStateOf(false)

    private val folderList: MutableState<List<FolderInfo>> = mutableStateOf(emptyList())
    /**
     * A StateFlow, so every change assigns a new set rather than mutating the old one, and
     * collectors see a new value.
     */
    private val selectedIndices = MutableStateFlow<Set<Int>>(emptySet())

    private val loadingFlag: MutableState<Boolean> = mutableStateOf(false)
    private val favoredFlag: MutableState<Boolean> = mutableStateOf(false)

    private val deleteSongsCallback: DeleteSongs.Callback = object : DeleteSongs.Callback {
        override fun onSuccess() {
            // Reloads with the last type and ids that loadSongs stored, so the list shown matches
            // the list after deletion.
            loadSongs(listType, listId, localId)
        }

        override fun onError(e: Throwable) {
            Log.i("SongListDetailsModel", "", e)
        }
    }

    fun isFavored(): Boolean = favoredFlag.value

    /**
     * Stores the arguments first, because deleting and the folder callback read these fields
     * later.
     */
    fun loadSongs(type: Int, listId: Long, localId: Long) {
        this.listType = type
        this.listId = listId
        this.localId = localId
        Log.i("SongListDetailsModel", "localId:$localId" + "type:$type")
        // list types: 0 playlist, 1 top list, 2 album, 4 playlist with loading indicator
        when (type) {
            2 -> loadAlbum(listId)
            1 -> loadTopList(listId)
            // Only type 0 also refreshes the folders, so the favored flag is computed against this
            // listId. A type not listed here stores the ids and loads nothing.
            0 -> {
                loadPlaylist(listId)
                refreshFolders()
            }
            4 -> {
                // Cleared again by playlistDetailCallback on both success and error.
                setLoading(true)
                loadPlaylist(listId)
            }
        }
    }

    private fun loadPlaylist(id: Long) {
        val usecase = hn.ServiceLocator.playlistDetail()
        usecase.setCallback(playlistDetailCallback)
        usecase.execute(
            GetPlaylistDetail.Param(id)
        )
    }

    private fun loadTopList(id: Long) {
        val th = hn.ServiceLocator.topList()
        th.setCallback(object: GetTopList.Callback {
            override fun onTopListLoaded(toplist: TopListDetail) {
                // listenCount becomes the playCount string, and the card id is the top list's id
                // converted to Long.
                setPlaylist(
                    PlaylistCard(
                        id = toplist.id.toLong(),
                        playCount = toplist.listenCount.toString(),
                        title = toplist.title,
                        subtitle = toplist.intro,
                        coverUrl = toplist.coverUrl,
                        songs = toplist.songs
                    )
                )
                setEmpty(toplist.songs.isEmpty())
            }

            override fun onError(error: Throwable) {
                Log.e("SongListDetailsModel", "error", error)
            }
        })
        th.execute(GetTopList.Param(id))
        topList = th
    }

    private fun loadAlbum(id: Long) {
        val al = hn.ServiceLocator.album()
        al.setCallback(object : GetAlbum.AlbumCallback {
            override fun onAlbumLoaded(album: AlbumInfo) {
                setPlaylist(
                    PlaylistCard(
                        id = album.albumId,
                        playCount = "",
                        title = album.title,
                        subtitle = album.singer,
                        coverUrl = album.cover,
                        songs = album.songs
                    )
                )
                // Uses a null-safe check, whereas the top list uses isEmpty on its songs.
                setEmpty(album.songs.isNullOrEmpty())
            }

            override fun onError(error: Throwable) {
                Log.e("SongListDetailsModel", "error", error)
            }
        })
        al.execute(GetAlbum.AlbumParam(id))
        album = al
    }

    /**
     * Parameter with no fields, passed to the folder-list use case, which needs a UseCaseParam but
     * no data.
     */
    class NoOpCallback : UseCaseParam

    fun refreshFolders() {
        val useCase = hn.ServiceLocator.myCollectFolderList()
        useCase.setCallback(folderListCallback)
        useCase.execute(NoOpCallback())
    }

    private val folderListCallback = object: GetMyCollectFolderList.Callback {
        // Favored is true when any folder's dissId equals the listId stored at the time the
        // callback runs. For example, folders with dissIds 5 and 9 and listId 9 give true.
        override fun onFoldersLoaded(folderList: List<FolderInfo>) {
            updateFolders(folderList)
            setFavored(
                folderList.map {
                    it.dissId
                }.contains(listId)
            )
        }

        override fun onError(error: Throwable) {
            Log.i("SongListDetailsModel", "onError")
        }
    }

    private val playlistDetailCallback = object : GetPlaylistDetail.Callback {
        override fun onPlaylistLoaded(playlist: PlaylistCard) {
            setPlaylist(playlist)
            setEmpty(playlist.songs.isNullOrEmpty())
            setLoading(false)
        }

        override fun onError(error: Throwable) {
            Log.i("SongListDetailsModel", "", error)
            setLoading(false)
        }
    }

    fun setPlaylist(playlist: PlaylistCard) {
        this.playlist.value = playlist
    }

    /**
     * Cancels with the reason "UI". The playlist, folder and favor use cases aren't stored, so
     * they aren't cancelled here.
     */
    override fun onCleared() {
        super.onCleared()
        topList?.cancel("UI")
        album?.cancel("UI")
    }

    fun clearSelection() {
        // Assigns a new empty set. When the set is already empty, StateFlow's equality check means
        // no new value is emitted.
        selectedIndices.value = selectedIndices.value.toMutableSet().apply { clear() }
        updateSelectAll(false)
    }

    private fun setEditFlag(editMode: Boolean) {
        this.editFlag.value = editMode
    }

    private fun setFavorableFlag(favorable: Boolean) {
        this.favorableFlag.value = favorable
    }

    fun setLoading(loading: Boolean) {
        this.loadingFlag.value = loading
    }

    fun setFavored(favored: Boolean) {
        this.favoredFlag.value = favored
    }

    fun setEmpty(empty: Boolean) {
        this.emptyState.value = empty
    }

    fun setFavorable(favorable: Boolean) {
        this.setFavorableFlag(favorable)
    }

    /**
     * Clears the selection first, so indices chosen in one mode don't carry into the other.
     */
    fun setEditMode(editMode: Boolean) {
        clearSelection()
        setEditFlag(editMode)
    }

    fun isLoading(): Boolean = loadingFlag.value

    fun getPlaylist() = playlist.value

    val isSelectAll: Boolean
        get() = selectAllFlag.value

    private fun updateSelectAll(selectAll: Boolean) {
        selectAllFlag.value = selectAll
    }

    val isEditMode: Boolean
        get() = editFlag.value

    val isFavorable: Boolean
        get() = favorableFlag.value

    fun getSelectedIndices(): MutableStateFlow<Set<Int>> {
        return selectedIndices
    }

    fun getListType(): Int {
        return listType
    }

    fun getListId(): Long {
        return listId
    }

    fun getLocalId(): Long {
        return localId
    }

    /**
     * If the user isn't logged in, it opens LoginActivity and returns without changing anything.
     * Otherwise it favors or cancels by the loaded card's id, not listId.
     */
    fun favorOrCancelFav(activity: Activity) {
        Log.i("SongListDetailsModel", "favorOrCancelFav " + isFavored())
        val um = services.ServiceLocator.getInstance().get(UserManager::class.java)
        if (!um.isLogin()) {
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            return
        }
        if (isFavored()) {
            val favorUseCase = hn.ServiceLocator.cancelPlayList()
            favorUseCase.setCallback(this.cancelFavorCallback)
            favorUseCase.execute(CancelPlayList.Params(listOf(getPlaylist().id)))
        } else {
            val favorUseCase = hn.ServiceLocator.favorPlayList()
            favorUseCase.setCallback(this.favorCallback)
            favorUseCase.execute(FavorPlayList.Param(listOf(getPlaylist().id)))
        }
    }

    private val cancelFavorCallback = object : CancelPlayList.Callback {
        // Refreshing the folders recomputes the favored flag from the server's folder list instead
        // of flipping it locally.
        override fun onSuccess() {
            refreshFolders()
        }

        override fun onError(e: Throwable) {
            Log.i("SongListDetailsModel", "", e)
        }
    }

    private val favorCallback = object : FavorPlayList.Callback {
        override fun onSuccess() {
            refreshFolders()
        }

        override fun onError(e: Throwable) {
            Log.i("SongListDetailsModel", "", e)
        }
    }

    fun invertSelectAll() {
        viewModelScope.launch {
            mutex.withLock {
                // Flips the flag first, and the loop then reads the new value. Selecting adds
                // every index of the songs, and deselecting clears the set.
                updateSelectAll(!isSelectAll)
                if (playlist.value.songs != null) {
                    val newSet = selectedIndices.value.toMutableSet()
                    getPlaylist().songs?.forEachIndexed { index, it ->
                        if (isSelectAll) {
                            newSet.add(index)
                        } else {
                            newSet.clear()
                        }
                    }
                    selectedIndices.value = newSet
                }
            }
        }
    }

    val selectedIndicesFlow: StateFlow<Set<Int>> get() = selectedIndices

    fun selectSong(index: Int) {
        viewModelScope.launch {
            mutex.withLock {
                // Applies toggleElement to a copy, because the StateFlow value must be replaced
                // rather than changed in place.
                val newSet = selectedIndices.value.toMutableSet().apply { toggleElement(index) }
                selectedIndices.value = newSet

                if (playlist.value.songs != null) {
                    // count the song positions that are currently selected
                    var selectedCount = 0
                    // Counts only the selected positions that exist in the current song list, so
                    // indices outside the list don't count. With 3 songs and {0,2} selected,
                    // selecting 1 gives a count of 3, which equals the size and sets select-all.
                    playlist.value.songs?.forEachIndexed { position, _ ->
                        if (newSet.contains(position)) {
                            selectedCount++
                        }
                    }
                    // An empty song list gives 0 == 0, so select-all becomes true.
                    val allSelected = selectedCount == playlist.value.songs.size
                    if (allSelected) {
                        updateSelectAll(true)
                    } else if (isSelectAll) {
                        updateSelectAll(false)
                    }
                }

                println("MyViewModel nativeSongItemSelected$index")
            }
        }
    }

    fun deleteSelectedSongs() {
        viewModelScope.launch {
            mutex.withLock {
                // Each selected index is looked up in the current songs, so all indices must be in
                // range. The ids and types lists line up by order.
                val airCase = hn.ServiceLocator.deleteSongs()
                airCase.setCallback(deleteSongsCallback)
                airCase.execute(
                    DeleteSongs.Params(
                        id = localId.toString(),
                        songID = selectedIndices.value.map { playlist.value.songs[it].id.toString() },
                        songType = selectedIndices.value.map { playlist.value.songs[it].type.toString() }
                    )
                )
                // The selection is cleared right after the request is sent, not when it succeeds.
                // The reload on success comes through deleteSongsCallback.
                clearSelection()
            }
        }
    }

    private fun updateFolders(folders: List<FolderInfo>) {
        this.folderList.value = folders
    }

    /**
     * Deletes one song by its position in the loaded card, using localId as the list id. It runs
     * outside the mutex, unlike deleteSelectedSongs.
     */
    fun deleteSong(index: Int) {
        val assistCase = hn.ServiceLocator.deleteSongs()
        assistCase.setCallback(deleteSongsCallback)
        assistCase.execute(
            DeleteSongs.Params(
                id = localId.toString(),
                songID = listOf(getPlaylist().songs[index].id.toString()),
                songType = listOf(getPlaylist().songs[index].type.toString())
            )
        )
        clearSelection()
        clearSelection()
    }
}
