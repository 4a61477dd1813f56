/*
 * Holds the recently played data for the "mine" section and exposes it to the UI as read-only
 * StateFlows, one pair per category (overview, all, songs, albums, folders, long audio, podcasts,
 * MVs). Each load method sets its category's state flow to a loading value, cancels the category's
 * previous job, fetches from a lazily created IRecentPlayDataRepository, then writes the result to
 * both the state flow and a plain list flow. The init block ties the overview load to user
 * changes, and loadData decides whether to trigger a cloud sync from local emptiness and the
 * stored sync time. The song list flow also feeds playback, so loadSongs must have filled it
 * before playSong or playAll can start anything but an empty queue.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.business.userdata.sp.RecentPlayPreference
import com.tencent.qqmusiccar.v2.data.recentplay.IRecentPlayDataRepository
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlayDataRepositoryImpl
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayUtil
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.home.mine.MinePageUIUtil
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecentlyPlayedViewModel : ViewModel() {
    companion object {
        /**
         * The returned factory ignores modelClass and always builds a RecentlyPlayedViewModel, so
         * the unchecked cast only holds when it is asked for this class.
         */
        fun provideFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return RecentlyPlayedViewModel() as T
                }
            }
        }
    }


    /**
     * Each job field keeps the coroutine of the last request for its category; the load methods
     * cancel it before launching a new one, so a slow earlier fetch cannot overwrite a newer
     * result.
     */
    private var loadDataJob: Job? = null

    private var playAllJob: Job? = null

    private var songsJob: Job? = null

    private var albumsJob: Job? = null

    private var foldersJob: Job? = null

    private var longAudiosJob: Job? = null

    private var podcastsJob: Job? = null

    private var mvsJob: Job? = null

    //最近播放
    private val recentPlayUiStateMutable =
        MutableStateFlow<RecentlyPlayedUIState>(RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null))
    /**
     * Every stateIn below uses SharingStarted.Eagerly on a MutableStateFlow, so each exposed flow
     * is a read-only mirror that starts immediately and holds the latest written value even with
     * no collectors.
     */
    private val recentPlayUiStateFlow = recentPlayUiStateMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = recentPlayUiStateMutable.value
    )


    // 全部
    private val playAllStateMutable =
        MutableStateFlow<RecentlyPlayedUIState>(RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null))
    private val playAllStateFlow = playAllStateMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = playAllStateMutable.value
    )

    /**
     * Written together with playAllStateMutable in loadPlayAll, and holds the same list without
     * the UI state wrapper.
     */
    private val playAllListMutable = MutableStateFlow<List<FolderInfo>>(emptyList())
    private val playAllListFlow = playAllListMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = playAllListMutable.value
    )


    // 歌曲
    private val songsStateMutable =
        MutableStateFlow(CommonUiState<List<SongInfo>>(isLoading = true))
    private val songsStateFlow = songsStateMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = songsStateMutable.value
    )

    /**
     * Besides feeding the UI, this list is the queue that playSongInternal hands to the player,
     * and its order defines the play index.
     */
    private val songListMutable =
        MutableStateFlow<List<SongInfo>>(emptyList())
    private val songListFlow = songListMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = songListMutable.value
    )


    // 专辑
    private val albumsStateMutable =
        MutableStateFlow<RecentlyPlayedUIState>(RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null))
    private val albumsStateFlow = albumsStateMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = albumsStateMutable.value
    )
    private val albumsListMutable = MutableStateFlow<List<FolderInfo>>(emptyList())
    private val albumsListFlow = albumsListMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = albumsListMutable.value
    )


    // 歌单
    private val foldersStateMutable =
        MutableStateFlow<RecentlyPlayedUIState>(RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null))
    private val foldersStateFlow = foldersStateMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = albumsStateMutable.value
    )
    private val foldersListMutable = MutableStateFlow<List<FolderInfo>>(emptyList())
    private val foldersListFlow = foldersListMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = albumsListMutable.value
    )


    // 长音频
    private val longAudiosStateMutable =
        MutableStateFlow<RecentlyPlayedUIState>(RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null))
    private val longAudiosStateFlow = longAudiosStateMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = longAudiosStateMutable.value
    )

    /**
     * The Long is a timestamp taken at load time; since StateFlow drops values equal to the
     * current one, a fresh timestamp makes every load emit even when the list itself did not
     * change.
     */
    private val longAudiosPairMutable =
        MutableStateFlow(Pair<List<FolderInfo>, Long>(emptyList(), 0))
    private val longAudiosPairFlow = longAudiosPairMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = longAudiosPairMutable.value
    )


    // 播客

    private val podcastsStateMutable =
        MutableStateFlow<RecentlyPlayedUIState>(RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null))
    private val podcastsStateFlow = podcastsStateMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = longAudiosStateMutable.value
    )

    private val podcastsPairMutable =
        MutableStateFlow(Pair<List<FolderInfo>, Long>(emptyList(), 0))
    private val podcastsPairFlow = podcastsPairMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = podcastsPairMutable.value
    )


    // MV

    private val mvsStateMutable =
        MutableStateFlow<RecentlyPlayedUIState>(RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null))
    private val mvsStateFlow = mvsStateMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = mvsStateMutable.value
    )

    /**
     * Filled from the repository's folder results by converting each entry with
     * RecentPlayUtil.toMediaResDetail, so it can be shorter than the raw list.
     */
    private val mvsListMutable =
        MutableStateFlow<List<MediaResDetail>>(emptyList())
    private val mvsListFlow = mvsListMutable.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = mvsListMutable.value
    )

    /**
     * The UserViewModel comes from the application-level ViewModelStore, so this instance shares
     * the same user state as every other screen that uses it.
     */
    init {
        // Reload the recent-play data whenever the user changes
        val userViewModel = ViewModelProvider(
            MusicApplication.getInstance(),
            UserViewModel.provideFactory()
        )[UserViewModel::class.java]
        viewModelScope.launch {
            // A StateFlow delivers its current value on collect, so loadData runs once right after
            // construction and again for every new distinct user id.
            userViewModel.userIdStateFlow.collect {
                loadData()
            }
        }
    }

    /**
     * These getters hand out only the read-only flows; all writes go through the private mutable
     * flows in the load methods below.
     */
    fun getRecentPlayUiStateFlowPublic(): StateFlow<RecentlyPlayedUIState> {
        return recentPlayUiStateFlow
    }

    fun getPlayAllStateFlowPublic(): StateFlow<RecentlyPlayedUIState> {
        return playAllStateFlow
    }

    fun getPlayAllListStateFlow(): StateFlow<List<FolderInfo>> {
        return playAllListFlow
    }

    fun getSongListStateFlow(): StateFlow<List<SongInfo>> {
        return songListFlow
    }

    fun getSongsUiStateFlow(): StateFlow<CommonUiState<List<SongInfo>>> {
        return songsStateFlow
    }

    fun getAlbumsListStateFlow(): StateFlow<List<FolderInfo>> {
        return albumsListFlow
    }

    fun getFoldersStateFlowPublic(): StateFlow<RecentlyPlayedUIState> {
        return foldersStateFlow
    }

    fun getFoldersListPublic(): StateFlow<List<FolderInfo>> {
        return foldersListFlow
    }

    fun getLongAudiosStateFlowPublic(): StateFlow<RecentlyPlayedUIState> {
        return longAudiosStateFlow
    }

    fun getLongAudiosPairStateFlow(): StateFlow<Pair<List<FolderInfo>, Long>> {
        return longAudiosPairFlow
    }

    fun getPodcastsStateFlowMain(): StateFlow<RecentlyPlayedUIState> {
        return podcastsStateFlow
    }

    fun getAlbumsStateFlowPublic(): StateFlow<RecentlyPlayedUIState> {
        return albumsStateFlow
    }

    fun getMvsStateFlowPublic(): StateFlow<RecentlyPlayedUIState> {
        return mvsStateFlow
    }

    fun getPodcastsPairStateFlow(): StateFlow<Pair<List<FolderInfo>, Long>> {
        return podcastsPairFlow
    }

    fun getMvsListStateFlow(): StateFlow<List<MediaResDetail>> {
      return mvsListFlow
    }

    /**
     * Runs in its own viewModelScope job rather than as a child of loadDataJob, so cancelling a
     * later loadData does not stop a sync already started.
     */
    private fun syncCloudData() {
        viewModelScope.launch(Dispatchers.IO) {
            recentPlayDataRepo.value.syncRecentPlayFolders()
        }
    }


    /**
     * Every load and remove method reaches the repository through this accessor, which creates it
     * on first use.
     */
    internal fun getRecentPlayDataRepository(): IRecentPlayDataRepository {
       return recentPlayDataRepo.value
    }

    /**
     * The lazy delegate builds one RecentPlayDataRepositoryImpl on first access and reuses it for
     * the life of this ViewModel.
     */
    private val recentPlayDataRepo: Lazy<IRecentPlayDataRepository> = lazy {
        RecentPlayDataRepositoryImpl()
    }

    /**
     * Acts as a toggle for the recent-play queue and otherwise starts it. A null info means "play
     * all"; a non-null info targets one song.
     */
    private fun playSongInternal(info: SongInfo?) {
        val listData = songListFlow.value
        val defaultFolderId = RecentPlayUtil.toPlayListType(1006)
        val uin = UserHelper.getUin()
        // A missing or non-numeric uin falls back to 0L, so the list id is always a number; for
        // example a uin of "12345" gives 12345L.
        val recentListId = uin?.toLongOrNull() ?: 0L
        val isPlayingRecentList = MusicPlayerHelper.getInstance().isCurrentPlayList(defaultFolderId, recentListId)
        val currentPlaySong = MusicPlayerHelper.getInstance().getPlaySong()
        // Toggling only applies when the player's current list is this recent list and either no
        // song was named or the named song is the one playing; otherwise playback restarts below.
        if (isPlayingRecentList && (info == null || currentPlaySong == info)) {
            when {
                // Playing pauses, paused resumes, and in both cases the method returns without
                // rebuilding the queue; any other player state falls through to a full restart.
                MusicPlayerHelper.getInstance().isPlaying3() -> {
                    MusicPlayerHelper.getInstance().pause3()
                    return
                }

                MusicPlayerHelper.getInstance().isPaused() -> {
                    MusicPlayerHelper.getInstance().play2()
                    return
                }

                else -> {}
            }
        }
        val playerStateViewModel =
            ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]
        // Both a null info and a song not found in the list give -1; for example info at position
        // 2 of the song list gives index 2.
        val index = info?.let {
            listData.indexOf(it)
        } ?: -1
        // The list is copied into a new ArrayList, so the player gets a snapshot of the songs as
        // loaded at this moment.
        playerStateViewModel.playSongs(index, ArrayList(listData), defaultFolderId,
            recentListId, extraInfo = ExtraInfo().setFromPath(PlayFromHelper.getFromString()))
    }

    /**
     * Resets the overview to its initial (true, null, null) state first, so the UI shows the
     * initial state until loadData's first update arrives.
     */
    fun resetRecentPlay() {
        recentPlayUiStateMutable.update {
            RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null)
        }
        loadData()
    }

    /**
     * A null result from the repository becomes an empty list, which loadData treats as "no local
     * data".
     */
    private suspend fun loadDataFromLocal(): List<FolderInfo> {
        return withContext(Dispatchers.IO) {
            recentPlayDataRepo.value.getRecentPlayFolders() ?: emptyList()
        }
    }

    fun loadData() {
        MLog.d("RecentlyPlayedViewModel", "loadData")
        loadDataJob?.cancel()
        // The first update shows MinePageUIUtil.getMineFolders() right away, before any local
        // read, so the overview is never blank during loading.
        loadDataJob = viewModelScope.launch(Dispatchers.IO) {
            recentPlayUiStateMutable.update {
                RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(false, null, MinePageUIUtil.getMineFolders())
            }
            val recentPlayFoldersFromLocal = loadDataFromLocal()
            recentPlayUiStateMutable.update {
                // If the local list is empty, the overview keeps showing the getMineFolders()
                // result instead of an empty list.
                RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(false, null, recentPlayFoldersFromLocal.ifEmpty { MinePageUIUtil.getMineFolders() })
            }
            // With no local data a cloud sync always starts and the method stops there, without
            // checking the stored sync time.
            if (recentPlayFoldersFromLocal.isEmpty()) {
                MLog.i("RecentlyPlayedViewModel", "syncCloudData because of local data is empty.")
                syncCloudData()
                return@launch
            } else {
                // A missing stored time reads as 0L, which makes the age computed below very large
                // and forces a sync.
                val cloudSyncTime = RecentPlayPreference.getLong(
                    "KEY_RECENT_PLAY_SYNC_TIME",
                    0L
                )
                val currentTime = System.currentTimeMillis()
                // Integer division floors to whole minutes: a sync 45 minutes ago gives 45 and
                // triggers a new sync, while 30 minutes 59 seconds gives 30, which is not above
                // 30, so no sync.
                val minutesAgo = (currentTime - cloudSyncTime)/(60*1000)
                if (minutesAgo > 30) {
                    MLog.i("RecentlyPlayedViewModel", "syncCloudData because of updateTime expired, updateTime: $cloudSyncTime")
                    syncCloudData()
                }
            }
        }
    }

    /**
     * The loading state is published before the old job is cancelled and the new one launched, so
     * the UI sees the loading value immediately.
     */
    fun loadPlayAll() {
        playAllStateMutable.update {
            RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null)
        }
        playAllJob?.cancel()
        playAllJob = viewModelScope.launch {
            // A null result becomes an empty list, so after loading both flows hold a non-null
            // list.
            val playAllList = getRecentPlayDataRepository().getRecentPlayAll() ?: emptyList()
            playAllStateMutable.update {
                RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(
                    false,
                    null,
                    playAllList
                )
            }
            playAllListMutable.update {
                playAllList
            }
        }
    }

    fun loadSongs() {
        songsStateMutable.update {
            CommonUiState(
                isLoading = true
            )
        }
        songsJob?.cancel()
        songsJob = viewModelScope.launch {
            // The state flow keeps songList as returned, possibly null, while songListMutable
            // below replaces null with an empty list for playback.
            val songList = getRecentPlayDataRepository().getRecentPlaySongs()
            songsStateMutable.update {
                CommonUiState(
                    isLoading = false,
                    data = songList
                )
            }
            songListMutable.update {
                songList ?: emptyList()
            }
        }
    }

    fun loadAlbums() {
       albumsStateMutable.update {
            RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(
                true,
                null,
                null
            )
        }
        albumsJob?.cancel()
        albumsJob = viewModelScope.launch {
            val albums = getRecentPlayDataRepository().getRecentPlayAlbums() ?: emptyList()
            albumsStateMutable.update {
                RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(
                    false,
                    null,
                    albums
                )

            }
            albumsListMutable.update {
               albums
            }
        }
    }

    fun loadFolders() {
        foldersStateMutable.update {
            RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null)
        }
        foldersJob?.cancel()
        foldersJob = viewModelScope.launch {
            val folders = getRecentPlayDataRepository().getRecentPlayFolders() ?: emptyList()
            foldersStateMutable.update {
                RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(false, null, folders)
            }
            foldersListMutable.update {
                folders
            }
        }
    }

    fun loadLongAudios() {
        longAudiosStateMutable.update {
            RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null)
        }
        longAudiosJob?.cancel()
        longAudiosJob = viewModelScope.launch {
            // Same pattern as the other loaders; the pair is written last, so collectors of the
            // pair see the new list only after the state flow has it.
            val longAudios = getRecentPlayDataRepository().getRecentPlayLongAudios() ?: emptyList()
            longAudiosStateMutable.update {
                RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(false, null, longAudios)
            }
            longAudiosPairMutable.update {
                Pair(longAudios, System.currentTimeMillis())
            }
        }
    }

    fun loadPodcasts() {
        podcastsStateMutable.update {
            RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null)
        }
        podcastsJob?.cancel()
        podcastsJob = viewModelScope.launch {
            val podcasts = getRecentPlayDataRepository().getRecentPlayPodcasts() ?: emptyList()
            podcastsStateMutable.update {
                RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(false, null, podcasts)
            }
            podcastsPairMutable.update {
                Pair(podcasts, System.currentTimeMillis())
            }
        }
    }

    fun loadMvs() {
        mvsStateMutable.update {
            RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(true, null, null)
        }
        mvsJob?.cancel()
        mvsJob = viewModelScope.launch {
            val mvs = getRecentPlayDataRepository().getRecentPlayMvs() ?: emptyList()
            mvsStateMutable.update {
                RecentlyPlayedUIState.InvalidRecentlyPlayedUIState(false, null, mvs)
            }
            mvsListMutable.update {
                // mapNotNull drops every folder whose conversion returns null, so the state flow
                // and this list can differ in size.
                mvs.mapNotNull { folder -> RecentPlayUtil.toMediaResDetail(folder) }
            }
        }
    }


    /**
     * 播放全部Song
     */
    fun playAll() {
        // playSongInternal is not a suspend function, so this launch only moves the call onto
        // viewModelScope's main dispatcher.
        viewModelScope.launch {
            playSongInternal(null)
        }
    }

    /**
     * 播放歌曲
     */
    fun playSong(songInfo: SongInfo) {
        viewModelScope.launch {
            playSongInternal(songInfo)
        }
    }

    /**
     * Hands the given list to the repository's saveRecentFolders on the IO dispatcher; the boolean
     * it returns only selects which toast text is shown.
     */
    fun removeRecentPlayFolders(folders: List<FolderInfo>) {
        viewModelScope.launch(Dispatchers.IO) {
            val success = getRecentPlayDataRepository().saveRecentFolders(folders)
            MLog.d("RecentlyPlayedViewModel", "removeRecentPlayFolders: $success")
            // Toast must be shown on the main thread, hence the switch from IO to Main before
            // making it.
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    MusicApplication.getInstance(),
                    if (success) R.string.removed_from_playlist else R.string.remove_failed,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    fun removeRecentPlayMvs(mvList: List<MediaResDetail>) {
        viewModelScope.launch(Dispatchers.IO) {
            getRecentPlayDataRepository().removeRecentPlayMvs(mvList)
            // Reloads MVs after the removal call so both MV flows reflect the repository's state;
            // the state updates are safe to make from the IO dispatcher because
            // MutableStateFlow.update is atomic.
            loadMvs()
        }

    }

    /**
     * Adds nothing to the base behavior; the coroutines launched here stop because the framework
     * cancels viewModelScope when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
