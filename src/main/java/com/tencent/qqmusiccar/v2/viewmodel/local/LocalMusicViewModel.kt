/*
 * Keeps two views of the local music library: the full song list of the selected local type in
 * songState, and a per-type summary (count and head song for download, scan and cache, plus their
 * total) in simpleState. Changes arrive from the song and cache state registries, the user-id
 * flow, login callbacks and a local broadcast. Each one becomes either an in-place edit
 * (operationLocalSong, notifyDeleteLocalSongs, the ±1 summary update) or a full re-read from
 * LocalSongManager. loadLocalSong sets state 0 first, and while state stays 0, song edits from
 * listeners and permission refreshes are skipped. Album, singer, folder and filtered song lists
 * are derived on demand from a snapshot of songState.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.config.BroadcastAction
import java.io.Closeable
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusic.qplayer.core.cache.SongCacheFileManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.userdata.songcontrol.LocalSongRefreshHelper
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.v2.activity.BaseActivity
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.icon.ILocalSongStateInterface
import com.tencent.qqmusiccar.v2.business.icon.LocalCacheStateRegistry
import com.tencent.qqmusiccar.v2.business.icon.LocalSongStateRegistry
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.common.folder.QQMusicCarFolderData
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccar.v3.home.mine.viewholder.canReadLocalFile
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import com.tencent.qqmusiccar.v2.viewmodel.local.removeSongs as deleteLocalSongs

/**
 * In its init blocks it registers with LoginCallbackHolder and both state registries, and
 * onCleared removes it from all three, so its lifetime bounds those listener registrations.
 */
class LocalMusicViewModel() : ViewModel(), LoginCallbackHolder.UserManagerListener {
    companion object {
        private const val TAG = "LocalMusicViewModel"

        /**
         * Ignores modelClass and always builds a new LocalMusicViewModel, so the unchecked cast
         * holds only when the provider asks for this class.
         */
        fun provideFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val viewModel = LocalMusicViewModel()
                return viewModel as T
            }
        }
    }

    /**
     * Both helpers come from the application's ViewModel store, so every LocalMusicViewModel
     * shares the same player and user instances rather than owning its own.
     */
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(
            MusicApplication.getInstance()
        ).get(PlayerStateViewModel::class.java)
    private val userViewModel: UserViewModel =
        ViewModelProvider(
            MusicApplication.getInstance(),
            UserViewModel.provideFactory()
        ).get(UserViewModel::class.java)

    /**
     * Serializes the read-filter-write steps in notifyDeleteLocalSongs and operationLocalSong, so
     * two edits cannot both start from the same old list and lose each other's change.
     */
    internal val listMutex: Mutex = Mutex()

    /**
     * Serializes the summary rebuilds (full recount, ±1 update, refresh after a load), each of
     * which reads simpleStateFlow.value and then writes a new value.
     */
    private val simpleMutex: Mutex = Mutex()
    private val simpleStateFlow: MutableStateFlow<LocalSongSimpleState> =
        MutableStateFlow<LocalSongSimpleState>(LocalSongSimpleState())
    /**
     * Mirrors simpleStateFlow through stateIn with SharingStarted.Eagerly: collection starts at
     * once in viewModelScope and runs until the ViewModel is cleared, seeded with the flow's
     * current value.
     */
    internal val simpleState: StateFlow<LocalSongSimpleState> = simpleStateFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = simpleStateFlow.value
    )

    internal val songStateFlow: MutableStateFlow<LocalSongState> =
        MutableStateFlow<LocalSongState>(
            LocalSongState()
        )
    /**
     * Read-only mirror of songStateFlow, built the same way; writers go through songStateFlow and
     * readers may use either.
     */
    internal val songState: StateFlow<LocalSongState> = songStateFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = songStateFlow.value
    )

    private val localMediaStateFlow: MutableStateFlow<LocalMediaState> =
        MutableStateFlow(LocalMediaState())

    /**
     * Local media refreshes (scanned or cached songs changed): each refresh publishes a new state
     * with needRefresh set, for pages that redraw their rows then.
     */
    val localMediaState: StateFlow<LocalMediaState> = localMediaStateFlow

    private val localSongMatchStateFlow = MutableStateFlow(LocalSongMatchState())

    /**
     * State of the batch lyric match/download run (BatchLyricLoadManager): re-read when a run
     * ends (its local batchLyricMatchFinish broadcast) and on refreshLocalSongMatchState().
     */
    fun localSongMatchState(): StateFlow<LocalSongMatchState> = localSongMatchStateFlow

    /** Re-reads the batch lyric run's state, e.g. right after a run was started. */
    fun refreshLocalSongMatchState(message: String = "") {
        // Builds a fresh LocalSongMatchState carrying only the given message, so every other field
        // returns to its constructor default rather than keeping the previous value.
        localSongMatchStateFlow.value = LocalSongMatchState(currentStateMessage = message)
    }

    /**
     * Ignores the context and the intent's contents; any broadcast matching the filter leads to
     * the same reset with an empty message.
     */
    private val batchLyricFinishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshLocalSongMatchState()
        }
    }

    init {
        // Registration is tied to the ViewModel's life: the Closeable passed to addCloseable
        // unregisters the receiver when the ViewModel is cleared, so no onCleared code is needed
        // for it.
        val broadcastManager = LocalBroadcastManager.getInstance(MusicApplication.getContext())
        broadcastManager.registerReceiver(
            batchLyricFinishReceiver,
            IntentFilter(BroadcastAction.batchLyricMatchFinish)
        )
        addCloseable(Closeable { broadcastManager.unregisterReceiver(batchLyricFinishReceiver) })
    }

    /**
     * Local type whose songs songState holds; loadLocalSong sets it, and the listeners and
     * shouldUpdateLocalState read it to decide whether an event touches the shown list.
     */
    internal var currentType: Int = LocalItemType.TYPE_ALL

    /**
     * Both listeners are kept in fields because onCleared must pass the same instances back to the
     * registries in order to remove them.
     */
    private val scanAndDownloadListener: ILocalSongStateInterface
    private val cacheSongListener: ILocalSongStateInterface

    init {
        // Listener for LocalSongStateRegistry: its song add and delete events are booked as
        // TYPE_DOWNLOAD, both in the song list (when that list is shown) and in the summary.
        scanAndDownloadListener = object : ILocalSongStateInterface {
            override fun onLocalSongDelete(songInfo: SongInfo) {
                changeLocalState(LocalItemType.TYPE_DOWNLOAD, songInfo, false)
                refreshLocalSongSimplyState(LocalItemType.TYPE_DOWNLOAD, songInfo, false)
            }

            override fun onLocalSongDownload(songInfo: SongInfo) {
                changeLocalState(LocalItemType.TYPE_DOWNLOAD, songInfo, true)
                refreshLocalSongSimplyState(LocalItemType.TYPE_DOWNLOAD, songInfo, true)
            }

            override fun onLocalMediaRefresh() {
                // loadLocalSongIfNeed may start a reload as a side effect. The scan summary
                // recount is left out only when a reload did start and the current type is
                // TYPE_SCAN; with TYPE_ALL shown, both the reload and the recount run.
                if (!loadLocalSongIfNeed("local song", currentType) || currentType != LocalItemType.TYPE_SCAN) {
                    refreshLocalSongSimplyState(LocalItemType.TYPE_SCAN, null, true)
                }
                // Published after the list and summary work has been started, whatever the branch
                // above chose.
                localMediaStateFlow.value = LocalMediaState(needRefresh = true)
            }
        }
        // Same pattern as the listener above, but for LocalCacheStateRegistry and booked as
        // TYPE_CACHE.
        cacheSongListener = object : ILocalSongStateInterface {
            override fun onLocalSongDelete(songInfo: SongInfo) {
                changeLocalState(LocalItemType.TYPE_CACHE, songInfo, false)
                refreshLocalSongSimplyState(LocalItemType.TYPE_CACHE, songInfo, false)
            }

            override fun onLocalSongDownload(songInfo: SongInfo) {
                changeLocalState(LocalItemType.TYPE_CACHE, songInfo, true)
                refreshLocalSongSimplyState(LocalItemType.TYPE_CACHE, songInfo, true)
            }

            override fun onLocalMediaRefresh() {
                if (!loadLocalSongIfNeed("cache refresh", currentType) || currentType != LocalItemType.TYPE_CACHE) {
                    refreshLocalSongSimplyState(LocalItemType.TYPE_CACHE, null, true)
                }
                localMediaStateFlow.value = LocalMediaState(needRefresh = true)
            }
        }
    }

    /**
     * Handle of the latest list load; loadLocalSong and removeSongs cancel it before starting
     * another, so a slower old load cannot publish over a newer one.
     */
    private var loadSongJob: Job? = null

    private var permissionJob: Job? = null

    /**
     * Debounce handle for onRefreshUserinfo: each call cancels the pending run before scheduling a
     * new one.
     */
    private var userInfoJob: Job? = null

    /**
     * Latest incremental summary update; the full recount cancels it so a stale ±1 change cannot
     * land after the fresh counts.
     */
    private var refreshSimplyStateJob: Job? = null

    /**
     * Property initializers and init blocks run in declaration order, so both listener fields are
     * already assigned and userViewModel already exists when this block registers and observes.
     */
    init {
        observeUserUin()
        LoginCallbackHolder.addUserListener(this)

        LocalSongStateRegistry.addListener(scanAndDownloadListener)
        LocalCacheStateRegistry.addListener(cacheSongListener)
    }

    internal var songId = -1L

    /**
     * Forces a new songState emission with state 5 while keeping the data; raising forceRefresh
     * makes the value differ from the current one, which StateFlow needs in order to emit.
     */
    fun bumpSongStateVersion() {
        songStateFlow.update { current ->
            current.copy(state = 5, forceRefresh = current.forceRefresh + 1)
        }
    }

    /**
     * Picks the songs of the given album ids from the current list snapshot and hands them to the
     * package-level delete; album ids are compared as Long, so the song's albumId is widened
     * first.
     */
    fun removeAlbums(albumIdList: List<Long>) {
        viewModelScope.launch(Dispatchers.Default) {
            val deleteList: List<SongInfo> = songState.value.data.orEmpty()
                .filter {
                    albumIdList.contains(it.albumId.toLong())
                }
            // deleteLocalSongs is the package-level removeSongs, imported under another name so it
            // does not clash with this class's own removeSongs.
            deleteLocalSongs(deleteList)
        }
    }

    /**
     * Drops the songs from the shown list at once (state 2), then reloads the current type in a
     * child coroutine, replacing any load already running.
     */
    fun removeSongs(list: List<SongInfo>) {
        viewModelScope.launch(Dispatchers.Default) {
            // Passes a copy, so later changes to the caller's list cannot affect the delete once
            // it has started.
            notifyDeleteLocalSongs(ArrayList(list))
            loadSongJob?.cancel()
            loadSongJob = launch(Dispatchers.Default) {
                loadJob(currentType)
            }
        }
    }

    /**
     * Deletes the local songs of the selected albums (album rows wrapped as FolderInfo, id = album
     * id); [deleteFile] is the delete dialog's choice, kept as the 'also delete the file' setting.
     */
    fun deleteLocalFolders(folders: List<FolderInfo>, deleteFile: Boolean) {
        // The dialog choice is stored in preferences before the removal starts. Entries with a
        // negative id are dropped, so a list holding only such entries leads to an empty delete.
        setLocalScanEnabled(deleteFile)
        removeAlbums(folders.filter { it.id >= 0L }.map { it.id })
    }

    /** Set from the delete dialog: songs deleted next are also taken out of my favourites. */
    var deleteDeleteFromMyFav: Boolean = false

    /**
     * Deletes cached songs: their cache files go, then (when [deleteDeleteFromMyFav] is set)
     * their favourite entries, then the list drops them.
     */
    fun deleteDeleteCacheSong(songs: List<SongInfo>) {
        // Runs on IO in this order: cache files first, then favourites if the flag is set, then
        // the list update. removeSongs starts its own coroutine, so this one ends without waiting
        // for the reload.
        viewModelScope.launch(Dispatchers.IO) {
            SongCacheFileManager.deleteCacheSongs(songs)
            if (deleteDeleteFromMyFav) {
                songs.forEach { MyFavManager.getInstance().deleteFavSong(it) }
            }
            removeSongs(songs)
        }
    }

    /** Tag of the page that uses this view model, kept for its logs. */
    var boundTag: String = ""
        private set

    fun bindTag(tag: String) {
        // Logs the old and new tag so that later log lines can be matched to the page using this
        // instance.
        MLog.i(TAG, "bindTag $tag (was $boundTag)")
        boundTag = tag
    }

    fun setLocalScanEnabled(enabled: Boolean) {
        // Only stores the flag through MusicPreferences.setDeleteLocalFile; nothing in this class
        // reads it back.
        MusicPreferences.getInstance().setDeleteLocalFile(enabled)
    }

    /**
     * collectLatest cancels a block still running when a new user id arrives; the block itself
     * launches the recount and returns, so every emitted id leads to a full summary recount.
     */
    private fun observeUserUin() {
        viewModelScope.launch {
            userViewModel.getUserIdStateFlow().collectLatest {
                refreshLocalSongSimplyState()
            }
        }
    }

    fun resetLocalSongState() {
        // Replaces the whole state with defaults, so data and state are reset. The new
        // forceRefresh is one above the old value, so the reset still emits when the state already
        // held defaults.
        songStateFlow.update { LocalSongState(forceRefresh = songStateFlow.value.forceRefresh + 1) }
    }

    /**
     * Public read-only accessors over the internal type and flows.
     */
    val type: Int
        get() = currentType
    val simpleStateFlow2: StateFlow<LocalSongSimpleState>
        get() = simpleState
    val songStateFlow2: StateFlow<LocalSongState>
        get() = songState

    /**
     * Filters the current list snapshot by singer id; the song list is not reloaded.
     */
    internal suspend fun loadLocalSingerSong(args: Bundle): List<SongInfo> {
        return withContext(Dispatchers.Default) {
            val songList = songStateFlow.value.data.orEmpty()
            // The id is read as a Long and narrowed to Int; a missing key gives -1, which becomes
            // null, and a null id matches no song, so the result is empty.
            val specialId: Int? = args.getLong(BaseActivity.ARGU.SPECIAL_ID, -1L).toInt().takeIf { it != -1 }
            MLog.i(TAG, "loadLocalSingerSong singerId = $specialId")
            var ret = emptyList<SongInfo>()
            songList.filter {
                (it.singerId == specialId)
            }.let {
                MLog.i(TAG, "loadLocalSingerSong ${it.size}")
                ret = it
            }
            ret
        }
    }

    /**
     * Queries the song database by folder path. A missing KEY_DIRPATH or a null query result gives
     * an empty list, and the log line is written only when a path is present.
     */
    suspend fun loadLocalFolderSong(args: Bundle): List<SongInfo> {
        return withContext(Dispatchers.Default) {
            var ret = emptyList<SongInfo>()
            args.getString(BaseActivity.ARGU.KEY_DIRPATH, null)?.let { dirPath ->
                LocalSongDBHelper.getSongsByFolderPath(dirPath)?.let { songs ->
                    ret = songs
                }
                MLog.i(TAG, "loadLocalFolderSong path = ${dirPath} count = ${ret.size}")
            }
            ret
        }
    }

    /**
     * Uses the raw key "data_album_id": a missing key reads as -1, which is skipped and returns an
     * empty list; otherwise the result holds the snapshot songs with the matching albumId.
     */
    suspend fun loadLocalAlbumSong(args: Bundle): List<SongInfo> {
        return withContext(Dispatchers.Default) {
            var ret = emptyList<SongInfo>()
            args.getLong("data_album_id", -1L).takeIf {
                it != -1L
            }?.let { albumId ->
                ret = songStateFlow.value.data.orEmpty().filter {
                    it.albumId.toLong() == albumId
                }
            }
            MLog.i(TAG, "loadLocalAlbumSong filteredSong = ${ret.size}")
            ret
        }
    }

    /**
     * Returns the given list unchanged, only after switching to Dispatchers.Default.
     */
    suspend fun loadSongList(songList: List<SongInfo>): List<SongInfo> {
        return withContext(Dispatchers.Default) {
            songList
        }
    }

    /**
     * Each map entry's key is used as both folder name and path, and its value as the song count.
     */
    suspend fun convertLocalDirToFolder(): List<QQMusicCarFolderData> {
        return withContext(Dispatchers.Default) {
            LocalSongDBHelper.queryAllFolder().entries.map {
                QQMusicCarFolderData(
                    folderName = it.key,
                    folderPath = it.key,
                    songCount = it.value
                )
            }
        }
    }

    /**
     * Copies the current list on the calling thread, then builds the albums on Default. Any
     * Throwable is logged and turned into an empty list.
     */
    suspend fun fetchLocalAlbumList(): List<QQMusicCarAlbumData> {
        try {
            val fetchJob = ArrayList<SongInfo>().apply {
                addAll(songStateFlow.value.data.orEmpty())
            }
            return withContext(Dispatchers.Default) {
                buildAlbumList(fetchJob)
            }
        } catch (e: Throwable) {
            MLog.e(TAG, "fetchLocalAlbumList exception.", e)
        }
        return emptyList()
    }

    /**
     * Only long-audio songs are grouped here; fetchSongList returns the complement. The log text
     * in the catch block is shared with fetchLocalAlbumList.
     */
    suspend fun fetchLongAudioSongList(): List<QQMusicCarAlbumData> {
        try {
            val fetchJob = songStateFlow.value.data.orEmpty().filter {
                it.isLongAudioSong()
            }
            return withContext(Dispatchers.Default) {
                buildLongAudioAlbumList(fetchJob)
            }
        } catch (e: Throwable) {
            MLog.e(TAG, "fetchLocalAlbumList exception.", e)
        }
        return emptyList()
    }

    /**
     * Same snapshot-then-build pattern as the album list, feeding buildSingerList; a failure is
     * logged and yields an empty list.
     */
    suspend fun fetchSingerList(): List<QQMusicCarSingerData> {
        try {
            val fetchJob = ArrayList<SongInfo>().apply {
                addAll(songStateFlow.value.data.orEmpty())
            }
            return withContext(Dispatchers.Default) {
                buildSingerList(fetchJob)
            }
        } catch (e: Throwable) {
            MLog.e(TAG, "fetchLocalSinger exception.", e)
        }
        return emptyList()
    }

    /**
     * Returns the current list without long-audio songs, with no grouping.
     */
    suspend fun fetchSongList(): List<SongInfo> =
        withContext(Dispatchers.Default) {
            songStateFlow.value.data.orEmpty().filter { !it.isLongAudioSong() }
        }

    /**
     * The first key found wins, in this order: singer, album, folder. A bundle holding both
     * SPECIAL_ID and data_album_id therefore filters by singer. With none of the keys, the given
     * list comes back untouched; type only goes to the log.
     */
    suspend fun filter(
        type: Int,
        bundle: Bundle,
        list: List<SongInfo>
    ): List<SongInfo> {
        val ret = withContext(Dispatchers.Default) {
            when {
                bundle.containsKey(BaseActivity.ARGU.SPECIAL_ID) -> loadLocalSingerSong(bundle)
                bundle.containsKey("data_album_id") -> loadLocalAlbumSong(bundle)
                bundle.containsKey(BaseActivity.ARGU.KEY_DIRPATH) -> loadLocalFolderSong(bundle)
                else -> list
            }
        }
        MLog.d(TAG, "filter type: $type, bundle: $bundle, ret.size: ${ret.size}")
        return ret
    }

    /**
     * Full recount: reads the download, scan and cache lists from LocalSongManager under
     * simpleMutex and replaces the whole summary, ignoring the previous value.
     */
    fun refreshLocalSongSimplyState() {
        // Cancelling the pending incremental update stops it at its mutex wait or its yield, so it
        // cannot write over the counts built here.
        refreshSimplyStateJob?.cancel()
        viewModelScope.launch(Dispatchers.Default) {
            simpleMutex.withLock {
                MLog.d(TAG, "refreshLocalSongSimplyState")
                val downloadList = LocalSongManager.getInstance()
                    .getLocalSongsByType(LocalItemType.TYPE_DOWNLOAD)
                val downloadState = LocalSongSimpleTypeState(
                    type = LocalItemType.TYPE_DOWNLOAD,
                    count = downloadList.size,
                    songInfo = downloadList.firstOrNull()
                )
                val scanList = LocalSongManager.getInstance()
                    .getLocalSongsByType(LocalItemType.TYPE_SCAN)
                val scanState = LocalSongSimpleTypeState(
                    type = LocalItemType.TYPE_SCAN,
                    count = scanList.size,
                    songInfo = scanList.firstOrNull()
                )
                val cacheList = LocalSongManager.getInstance()
                    .getLocalSongsByType(LocalItemType.TYPE_CACHE)
                val cacheState = LocalSongSimpleTypeState(
                    type = LocalItemType.TYPE_CACHE,
                    count = cacheList.size,
                    songInfo = cacheList.firstOrNull()
                )
                // The most recently positioned song among the three types
                val maxSongInfo = listOfNotNull(
                    downloadState.songInfo,
                    cacheState.songInfo,
                    scanState.songInfo,
                ).maxByOrNull { it.position }
                simpleStateFlow.update {
                    LocalSongSimpleState(
                        allInfo = LocalSongSimpleTypeState(
                            type = LocalItemType.TYPE_ALL,
                            count = downloadState.count + cacheState.count + scanState.count,
                            songInfo = maxSongInfo
                        ),
                        downloadInfo = downloadState,
                        scanInfo = scanState,
                        cacheInfo = cacheState
                    )
                }
            }
        }
    }

    /**
     * Incremental summary update for one type (TYPE_ALL touches all three). Download and cache
     * counts move by one, while the scan entry is always re-read in full.
     */
    private fun refreshLocalSongSimplyState(type: Int, songInfo: SongInfo?, isAdd: Boolean) {
        refreshSimplyStateJob = viewModelScope.launch(Dispatchers.Default) {
            simpleMutex.withLock {
                var newInfo = songInfo
                MLog.d(
                    TAG,
                    "refreshLocalSongSimplyState, type:${type}, isAdd:${isAdd}, songName=${newInfo?.songName}"
                )
                val downloadState = if ((type == LocalItemType.TYPE_DOWNLOAD)
                    || type == LocalItemType.TYPE_ALL
                ) {
                    val newDownloadInfo: SongInfo?
                    if (newInfo == null || newInfo == simpleStateFlow.value.downloadInfo.songInfo) {
                        newDownloadInfo =
                            LocalSongManager.getInstance()
                                .getLocalSongsByType(LocalItemType.TYPE_DOWNLOAD)
                                .firstOrNull()
                    } else {
                        if (isAdd) {
                            newDownloadInfo = newInfo
                        } else {
                            newDownloadInfo = simpleStateFlow.value.downloadInfo.songInfo
                        }
                    }
                    // The count moves by one and is clamped at zero: a delete on a count of 0
                    // gives -1, which becomes 0.
                    LocalSongSimpleTypeState(
                        type = LocalItemType.TYPE_DOWNLOAD,
                        count = (simpleStateFlow.value.downloadInfo.count + if (isAdd) 1 else -1).coerceAtLeast(0),
                        songInfo = newDownloadInfo
                    )
                } else {
                    simpleStateFlow.value.downloadInfo
                }
                val scanState = if (type == LocalItemType.TYPE_SCAN
                    || type == LocalItemType.TYPE_ALL
                ) {
                    // The scan entry is rebuilt from the full scan list rather than adjusted, so
                    // its count is exact.
                    LocalSongManager.getInstance().getLocalSongsByType(LocalItemType.TYPE_SCAN).run {
                        LocalSongSimpleTypeState(
                            type = LocalItemType.TYPE_SCAN,
                            count = this.size,
                            songInfo = this.firstOrNull()
                        )
                    }
                } else {
                    simpleStateFlow.value.scanInfo
                }
                val cacheState = if (type == LocalItemType.TYPE_CACHE
                    || type == LocalItemType.TYPE_ALL
                ) {
                    // With no song given, the cache entry is rebuilt in full from
                    // LocalSongManager. With a song, it follows the same head and ±1 rules as the
                    // download entry.
                    if (newInfo == null) {
                        LocalSongManager.getInstance()
                            .getLocalSongsByType(LocalItemType.TYPE_CACHE).run {
                                LocalSongSimpleTypeState(
                                    type = LocalItemType.TYPE_CACHE,
                                    count = this.size,
                                    songInfo = this.firstOrNull()
                                )
                            }
                    } else {
                        val newCacheInfo: SongInfo?
                        if (newInfo == simpleStateFlow.value.cacheInfo.songInfo) {
                            newCacheInfo = LocalSongManager.getInstance()
                                .getLocalSongsByType(LocalItemType.TYPE_CACHE)
                                .firstOrNull()
                        } else {
                            if (isAdd) {
                                newCacheInfo = newInfo
                            } else {
                                newCacheInfo = simpleStateFlow.value.cacheInfo.songInfo
                            }
                        }
                        LocalSongSimpleTypeState(
                            type = LocalItemType.TYPE_CACHE,
                            count = (simpleStateFlow.value.cacheInfo.count + if (isAdd) 1 else -1).coerceAtLeast(0),
                            songInfo = newCacheInfo
                        )
                    }
                } else {
                    simpleStateFlow.value.cacheInfo
                }
                // maxByOrNull keeps the first of equal maxima, so on a position tie the head is
                // taken in the order download, cache, scan.
                val maxSongInfo = listOfNotNull(
                    downloadState.songInfo,
                    cacheState.songInfo,
                    scanState.songInfo,
                ).maxByOrNull { it.position }
                // yield throws if this job was cancelled (for example by the full recount), so a
                // superseded update stops before writing.
                yield()
                simpleStateFlow.update {
                    LocalSongSimpleState(
                        allInfo = LocalSongSimpleTypeState(
                            type = LocalItemType.TYPE_ALL,
                            count = downloadState.count + cacheState.count + scanState.count,
                            songInfo = maxSongInfo
                        ),
                        downloadInfo = downloadState,
                        scanInfo = scanState,
                        cacheInfo = cacheState
                    )
                }
            }
        }
    }

    /**
     * Only touches the song list when the event's type is shown; an add becomes code 3 and a
     * delete code 2 for operationLocalSong.
     */
    private fun changeLocalState(type: Int, songInfo: SongInfo, isAdd: Boolean) {
        if (shouldUpdateLocalState(type)) {
            viewModelScope.launch(Dispatchers.Default) {
                operationLocalSong(songInfo, if (isAdd) 3 else 2)
            }
        }
    }

    private fun shouldUpdateLocalState(type: Int): Boolean {
        MLog.i(
            TAG,
            "checkNeedUpdate type=${type} current=${currentType} state=${songState.value.state}"
        )
        // Holds when the event's type is shown (or TYPE_ALL is shown) and the list is not in state
        // 0, the state loadLocalSong sets while a load is pending.
        return (type == currentType || currentType == LocalItemType.TYPE_ALL)
                && songState.value.state != 0
    }

    /**
     * Returns whether a reload was started; the listeners use a false result to run the summary
     * recount themselves.
     */
    fun loadLocalSongIfNeed(from: String, type: Int): Boolean {
        if (shouldUpdateLocalState(type)) {
            loadLocalSong(from, type)
            return true
        }
        return false
    }

    /**
     * currentType changes before the load is launched, so events arriving during the load are
     * already checked against the new type.
     */
    fun loadLocalSong(from: String, type: Int = currentType) {
        currentType = type
        MLog.i(TAG, "loadLocalSong from = $from type=$type")
        // State 0 makes shouldUpdateLocalState and refreshLocalSongInfoPermission skip their work
        // until another state is published.
        songStateFlow.update { current ->
            current.copy(state = 0)
        }
        loadSongJob?.cancel()
        loadSongJob = viewModelScope.launch(Dispatchers.Default) {
            loadLocalSong(type, this@LocalMusicViewModel)
        }
    }

    /**
     * Reload used after deletes: reads the type's songs, updates that type's summary, then
     * publishes the new list with forceRefresh reset to 0. The state code is left as it was.
     */
    private suspend fun loadJob(type: Int) {
        val songList = LocalSongManager.getInstance().getLocalSongsByType(type)
        // Lets a cancelled load stop after the read and before it touches either flow.
        yield()
        refreshSimplyStateWhenLoadSong(type, songList)
        songStateFlow.update { current ->
            current.copy(
                data = songList,
                forceRefresh = 0
            )
        }
    }

    /**
     * Removes the same listener instances added in init. The broadcast receiver is not handled
     * here, since its Closeable runs when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        LoginCallbackHolder.removeUserListener(this)
        LocalSongStateRegistry.removeListener(scanAndDownloadListener)
        LocalCacheStateRegistry.removeListener(cacheSongListener)
    }

    fun playSingerSongs(singerId: Int) {
        // Plays every song of that singer in the current list, starting at index 0, with play-from
        // code 29 and the singer id as play-from id.
        playSong(songStateFlow.value.data.orEmpty().filter {
            it.singerId == singerId
        }, 29, singerId.toLong(), 0, ExtraInfo().setFromPath(PlayFromHelper.getFromString())
        )
    }

    /**
     * Songs whose file cannot be read (canReadLocalFile false) are dropped before the list reaches
     * the player; playIndex is passed on unchanged.
     */
    fun playSong(songList: List<SongInfo>, playFrom: Int, playFromId: Long, playIndex: Int, extraInfo: ExtraInfo) {
        viewModelScope.launch(Dispatchers.Default) {
            playerStateViewModel.playSongList(
                playIndex,
                ArrayList(songList.filter {
                    it.canReadLocalFile
                }),
                playFrom,
                playFromId,
                "本地歌曲",
                extraInfo,
            )
        }
    }

    /**
     * Makes one album entry per song, with fallback labels for a missing or empty album name and a
     * missing singer name, then keeps only the first entry for each album name.
     */
    suspend fun buildAlbumList(
        list: List<SongInfo>
    ): List<QQMusicCarAlbumData> {
        return list.map { data ->
            QQMusicCarAlbumData(
                albumId = data.albumId,
                albumMid = data.albumMid ?: "",
                albumName = data.albumName?.takeIf { it.isNotEmpty() } ?: "未知专辑",
                albumPic = data.albumPic300x300 ?: "",
                singerName = data.singerName ?: "未知歌手",
                type = 28,
            )
        }.let {
            // HashSet.add returns false for a name already seen, so later duplicates are filtered
            // out. Songs from albums A, B, A give two entries; all songs without an album name
            // share one fallback name and collapse into one entry.
            val albumNameSet = hashSetOf<String?>()
            it.filterTo(mutableListOf()) { albumData ->
                albumNameSet.add(albumData.albumName)
            }
        }
    }

    /**
     * Long-audio albums are grouped the same way as ordinary albums.
     */
    suspend fun buildLongAudioAlbumList(
        list: List<SongInfo>
    ): List<QQMusicCarAlbumData> {
        return buildAlbumList(list)
    }

    /**
     * Collects the main singer of each song (when singerName is not null) and every other singer
     * with a non-empty title, then keeps the first entry per singer name.
     */
    suspend fun buildSingerList(
        list: List<SongInfo>
    ): List<QQMusicCarSingerData> {
        return list.run {
            val tTempContainingDulpicatedList = mutableListOf<QQMusicCarSingerData>()
            this.forEach { songInfo ->
                if (songInfo.singerName != null) {
                    tTempContainingDulpicatedList.add(
                        QQMusicCarSingerData(
                            singerID = songInfo.singerId,
                            singerName = songInfo.singerName ?: "",
                            singerMID = songInfo.singerMid ?: "",
                            isLocal = true,
                        )
                    )
                }
                songInfo.otherSingerList?.takeIf { it.isNotEmpty() }?.let {
                    tTempContainingDulpicatedList.addAll(
                        it.mapNotNull { other ->
                            other.title?.takeIf { title -> title.isNotEmpty() }?.let { title ->
                                QQMusicCarSingerData(
                                    singerID = other.id,
                                    singerName = other.title ?: "",
                                    singerMID = other.mid ?: "",
                                    isLocal = true,
                                )
                            }
                        }
                    )
                }
            }
            // Only the name is used to find duplicates, so two singers with the same name but
            // different ids keep whichever came first in song order.
            val singerNameSet = hashSetOf<String?>()
            tTempContainingDulpicatedList.filterTo(mutableListOf()) { singerData ->
                singerNameSet.add(singerData.singerName)
            }
        }
    }

    /**
     * Debounced: each call cancels the pending run, so a burst of callbacks leads to one
     * permission refresh 500 ms after the last one, using the list current at that moment.
     */
    override fun onRefreshUserinfo(code: Int, msg: String) {
        MLog.d(TAG, "onRefreshUserinfo")
        userInfoJob?.cancel()
        userInfoJob = viewModelScope.launch() {
            delay(500)
            refreshLocalSongInfoPermission(songStateFlow.value.data)
        }
    }

    /**
     * Does nothing while a load is pending (state 0). An empty list publishes state 5 at once;
     * otherwise state 5 is published only after the online refresh returns.
     */
    internal fun refreshLocalSongInfoPermission(songInfoList: ArrayList<SongInfo>) {
        if (songState.value.state == 0) {
            return
        }
        if (songInfoList.isEmpty()) {
            MLog.w(TAG, "refreshLocalSongInfoPermission songInfoList is empty")
            songStateFlow.update {
                it.copy(
                    state = 5,
                    data = songInfoList,
                    forceRefresh = it.forceRefresh + 1
                )
            }
            return
        }

        // A newer call cancels an older one, so only the latest refresh publishes.
        permissionJob?.cancel()
        permissionJob = viewModelScope.launch(Dispatchers.Default) {
            refreshOnlineInfo(songInfoList)

            songStateFlow.update {
                it.copy(
                    state = 5,
                    data = songInfoList,
                    forceRefresh = it.forceRefresh + 1
                )
            }
        }
    }

    /**
     * Turns the callback into a suspension: success and error both resume with Unit, so the caller
     * goes on either way and the returned songs are not used here. If neither callback fires, it
     * stays suspended until cancelled.
     */
    private suspend fun refreshOnlineInfo(songInfoList: ArrayList<SongInfo>) {
        suspendCancellableCoroutine { continuation ->
            LocalSongRefreshHelper.refreshSongInfos(
                songInfoList,
                object : SongInfoQuery.SongInfoQueryArrayListener {
                    override fun onSuccess(songs: Array<out SongInfo>) {
                        // After cancellation the continuation is no longer active, and this check
                        // keeps a late callback from resuming it again.
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }

                    override fun onError() {
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }
                }
            )
        }
    }

    /**
     * After a load, replaces one type's summary with the loaded list's size and head, and sets the
     * total to the other two stored counts plus that size; for any other type nothing changes.
     */
    internal suspend fun refreshSimplyStateWhenLoadSong(type: Int, list: List<SongInfo>) {
        simpleMutex.withLock {
            MLog.d(TAG, "refreshSimplyStateWhenLoadSong type:$type, count:${list.size}")
            if (type == LocalItemType.TYPE_CACHE) {
                simpleStateFlow.update {
                    val count =
                        it.downloadInfo.count + list.size + it.scanInfo.count
                    // The overall head is whichever has the greater position, the previous overall
                    // head or the new list's first song. Example: previous head at 40 and new
                    // first song at 55 give the new song.
                    val currentSongInfo = listOfNotNull(
                        it.allInfo.songInfo,
                        list.firstOrNull(),
                    ).maxByOrNull {
                        it.position
                    }
                    it.copy(
                        allInfo = LocalSongSimpleTypeState(
                            type = LocalItemType.TYPE_ALL,
                            count = count,
                            songInfo = currentSongInfo
                        ),
                        cacheInfo = LocalSongSimpleTypeState(
                            type = LocalItemType.TYPE_CACHE,
                            count = list.size,
                            songInfo = list.firstOrNull()
                        ),
                    )
                }
            } else if (type == LocalItemType.TYPE_SCAN) {
                simpleStateFlow.update {
                    val count =
                        it.downloadInfo.count + it.cacheInfo.count + list.size
                    val currentSongInfo = listOfNotNull(
                        it.allInfo.songInfo,
                        list.firstOrNull(),
                    ).maxByOrNull {
                        it.position
                    }
                    it.copy(
                        allInfo = LocalSongSimpleTypeState(
                            type = LocalItemType.TYPE_ALL,
                            count = count,
                            songInfo = currentSongInfo
                        ),
                        scanInfo = LocalSongSimpleTypeState(
                            type = LocalItemType.TYPE_SCAN,
                            count = list.size,
                            songInfo = list.firstOrNull()
                        ),
                    )
                }
            } else if (type == LocalItemType.TYPE_DOWNLOAD) {
                simpleStateFlow.update {
                    val count =
                        it.cacheInfo.count + it.scanInfo.count + list.size
                    val currentSongInfo = listOfNotNull(
                        it.allInfo.songInfo,
                        list.firstOrNull(),
                    ).maxByOrNull {
                        it.position
                    }
                    it.copy(
                        allInfo = LocalSongSimpleTypeState(
                            type = LocalItemType.TYPE_ALL,
                            count = count,
                            songInfo = currentSongInfo
                        ),
                        downloadInfo = LocalSongSimpleTypeState(
                            type = LocalItemType.TYPE_DOWNLOAD,
                            count = list.size,
                            songInfo = list.firstOrNull()
                        )
                    )
                }
            }
        }
    }

    /**
     * Under listMutex, removes every song equal to one in deleteSongInfoList and publishes state 2
     * with the deleted songs in songInfo; an empty request changes nothing.
     */
    internal suspend fun notifyDeleteLocalSongs(deleteSongInfoList: List<SongInfo>) {
        listMutex.withLock {
            MLog.d(TAG, "notifyDeleteLocalSongs deleteSongInfoList.size = ${deleteSongInfoList.size}")
            if (deleteSongInfoList.isEmpty()) {
                return@withLock
            }
            val newList = ArrayList<SongInfo>()
            // Example: list [A, B, C, D, E] with a request for B, D and X publishes [A, C, E]; X
            // was not in the list and is simply ignored.
            newList.addAll(
                songStateFlow.value.data.orEmpty().filter { !deleteSongInfoList.contains(it) }
            )
            songStateFlow.update {
                it.copy(
                    state = 2,
                    songInfo = deleteSongInfoList,
                    data = newList,
                    forceRefresh = it.forceRefresh + 1
                )
            }
        }
    }

    /**
     * Edits the list for a single song under listMutex: code 2 removes it, and codes 3 and 4 move
     * or insert it at the front, with the code changed to 6 when the song was already present.
     */
    internal suspend fun operationLocalSong(songInfo: SongInfo, state: Int) {
        listMutex.withLock {
            MLog.d(TAG, "operationLocalSong songInfo: ${songInfo.songName}, state: $state")
            val newList = ArrayList<SongInfo>()
            var state = state
            when (state) {
                2 -> {
                    newList.addAll(songStateFlow.value.data.orEmpty().filter { it != songInfo })
                }

                3, 4 -> {
                    // Example: list [A, B, C] with B and code 3 gives code 6 and [B, A, C]; D with
                    // code 3 keeps code 3 and gives [D, A, B, C].
                    if (songStateFlow.value.data.orEmpty().indexOf(songInfo) >= 0) {
                        state = 6
                    }
                    newList.addAll(songStateFlow.value.data.orEmpty().filter { it != songInfo })
                    newList.add(0, songInfo)
                }

                else -> {}
            }
            songStateFlow.update {
                it.copy(
                    state = state,
                    songInfo = listOf(songInfo),
                    data = newList
                )
            }
        }
    }

    /**
     * These listener callbacks do nothing; among the login callbacks, only onRefreshUserinfo leads
     * to any work.
     */
    override fun onloginOK(loginResult: Boolean?, from: String) {

    }

    override fun onLogout() {

    }

    override fun onloginFail(code: Int, msg: String, from: String) {

    }

    override fun onUpdate(what: Int, arg: Int) {

    }
}
