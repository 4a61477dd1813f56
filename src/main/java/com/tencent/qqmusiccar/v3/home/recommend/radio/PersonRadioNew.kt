/*
 * Keeps the process-wide state of the personal radio and its guess-you-like playlist, and decides
 * what a play/pause tap does. An integer load state lives in `state`. `updateState` mirrors it
 * into a StateFlow, and `radioLoadStateFlow` and `radioInfoFlow` publish it to the UI.
 * `preloadSongList` fills `defaultSongs` and `extraInfoMap` on an IO coroutine, guarded by
 * `isPreloading`. `playPreload` hands those lists to `PlaySongEngine`, then empties them.
 * `initData` must run first to seed `currentSong` from the player and to start the user and
 * playlist observers.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListImpl
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.business.userdata.songcontrol.SongControlManager
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.fragment.recommend.item.PersonalityRadioItemInfo
import com.tencent.qqmusiccar.v2.report.buildKeyWithLong
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongListPlayListImpl
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans
import com.tencent.qqmusiccommon.appconfig.QQMusicDataConfig
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * A singleton, so every caller reads and writes the same lists, state and observer jobs.
 */
object PersonRadioNew {
    private const val TAG = "PersonRadioNew"

    /**
     * 30 × 60 × 1000 = 1,800,000 ms. `shouldRefreshSongList` allows an automatic reload only when
     * the stored refresh time is older than this.
     */
    private const val REFRESH_REQUEST_DURATION_MS = 30 * 60 * 1000L// 30分钟
    /**
     * Caps each network fetch in `loadSongListFromNet`. On timeout that function returns an empty
     * list instead of throwing.
     */
    private const val PRELOAD_TIMEOUT_MS = 15000L

    /**
     * 页码
     */
    var pageIndex = 0
        internal set

    /**
     * 结果
     */
    var result: String = "success"
        internal set

    /**
     * The values written in this file are 0 on reset, 1 when a preload starts, 5 when an automatic
     * preload is skipped and 6 once `playPreload` starts playback. Change it through `updateState`
     * so the flow and `lastError` stay in step.
     */
    internal var state = 0
    private var lastError: Throwable? = null
    /**
     * Seeded from the player by `initData`. It is used as the start song, the cover source and a
     * VIP refresh target. Observers of `currentSongFlow` see it only after
     * `refreshCurrentSongState` runs.
     */
    internal var currentSong: SongInfo? = null
    internal var lastPlayId: Long? = null
    /**
     * Each observe function cancels the job held here before launching a new one, so at most one
     * observer of each kind runs.
     */
    private var userChangeJob: Job? = null
    private var playListChangeJob: Job? = null
    private var vipStatusChangeJob: Job? = null


    /**
     * 状态
     */
    private val stateFlow = MutableStateFlow(0)

    /**
     * 共享 Flow
     */
    private val stateFlowShared = stateFlow.stateIn(
        scope = GlobalScope,
        started = SharingStarted.Eagerly,
        initialValue = stateFlow.value
    )

    /**
     * 预加载的歌曲
     */
    val defaultSongs = CopyOnWriteArrayList<SongInfo>()
    /**
     * Extra info keyed by songId for the songs in `defaultSongs`. The two are cleared together in
     * `resetRadioData` and `playPreload`.
     */
    internal val extraInfoMap = LinkedHashMap<Long, ExtraInfo>()

    /**
     * 当前激活的猜你喜欢歌单
     */
    val playListSongs = CopyOnWriteArrayList<SongInfo>()

    /**
     * 当前活跃的歌曲 StateFlow，用于提供响应式订阅。
     * 外部组件可以订阅该 Flow 以获知当前歌曲变化。
     */
    private var currentSongState: MutableStateFlow<SongInfo?> = MutableStateFlow(null)
    /**
     * A read-only view of `currentSongState` for subscribers outside this object.
     */
    val currentSongFlow: StateFlow<SongInfo?> = currentSongState

    /**
     * Makes `initData` run only once. Nothing in this object sets it back to false.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * The repository is created on the first `getGuessYouLikeData` call, not when the object
     * loads.
     */
    private val repositoryLazy = lazy {
        PersonRadioRepositoryInitializer()
    }
    private val playerStateViewModelLazy = lazy {
        PlayerStateViewModelInitializer()
    }

    private fun getRepository(): IPersonalRadioRepository {
        return repositoryLazy.value
    }

    internal fun getPlayerStateViewModel(): PlayerStateViewModel {
        return playerStateViewModelLazy.value
    }

    /**
     * Attached to every scope launched here, so an uncaught failure in an observer or preload
     * coroutine is logged.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        MLog.e(TAG, "uncaught exception.", throwable)
    }


    /**
     * Set by `preloadSongList` before it launches the IO work. While it is true,
     * `playOrPauseWhenNotPlaying` ignores taps and later `preloadSongList` calls only report the
     * current state. If it were never cleared, no further load could start.
     */
    internal val isPreloading = AtomicBoolean(false)

    /**
     * 重置私人FM数据。
     * 更新状态并清空相关的歌曲数据，同时延迟触发预加载。
     */
    internal fun resetRadioData() {
        // The state is reset before the lists are emptied, so observers see state 0 at once. The
        // reload follows one second later on a background thread.
        updateState(0, null)
        defaultSongs.clear()
        extraInfoMap.clear()
        JobDispatcher.doOnBackgroundDelay(
            {
                preloadIfEmpty()
            }, 1000
        )
    }

    /**
     * 预加载默认歌单
     */
    private fun preloadIfEmpty() {
        // With `defaultSongs` empty, both flags become true: a manual, list-only load that skips
        // the time check. Otherwise the load is automatic and subject to `shouldRefreshSongList`.
        var preload = false
        if (defaultSongs.isEmpty()) {
            preload = true
        }
        preloadSongList(isManual = preload, loadSongListOnly = preload)
    }

    internal fun isLoadReturnState(state: Int): Boolean {
        MLog.i(TAG, "isLoadReturn state = $state")
        // True for 5, the state written when an automatic preload is skipped, and for -1, which
        // this file never writes itself.
        return state == 5 || state == -1
    }

    /**
     * 检查给定的歌单是否为猜你喜欢的歌单。
     *
     * @param playList 一个MusicPlayListImpl的实例，表示需要检查的歌单。
     * @return 返回一个布尔值，如果给定的歌单是猜你喜欢的歌单，则返回true，否则返回false。
     */
    internal fun isGuessYouLikePlayList(playList: MusicPlayListImpl?): Boolean {
        // A null `playList` yields a null type, which is not 5, so the result is false without a
        // null check on `listId`.
        return playList?.type == 5 && playList.listId == 99L
    }


    private suspend fun loadSongListFromNet(): List<SongInfo> {
        // `withTimeoutOrNull` gives null when the fetch exceeds 15 s. The elvis branch turns that
        // null into an empty list for `getRemainingSongs`.
        return withTimeoutOrNull(PRELOAD_TIMEOUT_MS) {
            PersonRadioNewLoadSongListFromNet2().loadSongListFromNet()
        } ?: run {
            MLog.i(TAG, "loadSongListFromNet return empty.")
            emptyList()
        }
    }

    private fun observePlayListChange() {
        playListChangeJob?.cancel()
        // Each launch gets a fresh Main-thread scope with no parent. Only the stored job can stop
        // it.
        playListChangeJob = CoroutineScope(Dispatchers.Main + exceptionHandler).launch {
            PersonRadioNewObservePlayListChange1().observePlayListChange()
        }
    }

    private fun observeUserChange() {
        userChangeJob?.cancel()
        userChangeJob = CoroutineScope(Dispatchers.Main + exceptionHandler).launch {
            // Fully qualified so that the top-level function of the same name is called, not this
            // private member, which would recurse.
            com.tencent.qqmusiccar.v3.home.recommend.radio.observeUserChange()
        }
    }

    internal fun observeUserVipStatusChange() {
        vipStatusChangeJob?.cancel()
        vipStatusChangeJob = CoroutineScope(Dispatchers.Main + exceptionHandler).launch {
            // Fully qualified for the same reason: an unqualified call would resolve to this
            // member itself.
            com.tencent.qqmusiccar.v3.home.recommend.radio.observeUserVipStatusChange()
        }
    }


    /**
     * Runs when the player holds the default playlist. It pauses if sound is playing. In state 6
     * it resumes or starts playback. In state 5 it merges queued songs and restarts. In any other
     * state it resumes if the player has songs, and otherwise starts a loading preload.
     */
    private fun playOrPauseWhenPlaying() {
        MLog.i(TAG, "playOrPauseWhenIsPlayingGuessYouLike --> 1")
        if (MusicPlayerHelper.getInstance().isPlaying3) {// 如果正在播放中直接暂停
            MusicPlayerHelper.getInstance().pause3()
        } else if (state == 6) {
            MLog.i(TAG, "playOrPauseWhenIsPlayingGuessYouLike --> 2")
            if (MusicPlayerHelper.getInstance().isPaused) {
                MusicPlayerHelper.getInstance().play2()
            } else {
                // Used when the player is neither playing nor paused, so playback starts fresh
                // rather than resuming.
                MusicPlayerHelper.getInstance().playByFrom(106)
            }
        } else if (state == 5) {
            MLog.i(TAG, "playOrPauseWhenIsPlayingGuessYouLike --> 3")
            val playList = MusicPlayerHelper.getInstance().playList
            playList?.getSongs()?.let { list ->
                val tempList = ArrayList<SongInfo>(list)
                // The player's songs come first, then preloaded songs not already present,
                // compared with `contains`. Example: player [A,B] and defaults [B,C] give [A,B,C].
                defaultSongs.forEach {
                    if (!tempList.contains(it)) {
                        tempList.add(it)
                    }
                }
                defaultSongs.clear()
                defaultSongs.addAll(tempList)
            }
            // The start is `currentSong`'s index in the merged list, or 0 if it is missing. In the
            // example above, currentSong B gives 1.
            val startPos = currentSong?.let {
                defaultSongs.indexOf(it)
            }?.takeIf { it >= 0 } ?: 0
            playPreload(startPos)
        } else {
            MLog.i(TAG, "playOrPauseWhenIsPlayingGuessYouLike --> 4")
            // The player's list size decides this branch: any songs mean only the state is marked
            // 6 before resuming. An empty or missing list means a load must come first.
            val startPos = MusicPlayerHelper.getInstance()?.playList?.getSize() ?: 0
            if (startPos > 0) {
                updateState(6, null)
                if (MusicPlayerHelper.getInstance().isPaused) {
                    MusicPlayerHelper.getInstance().play2()
                } else {
                    MusicPlayerHelper.getInstance().playByFrom(106)
                }
            } else {
                // 数据没粗来
                if (!isPreloading.get()) {
                    // When a load is already running, the tap does nothing; that load decides what
                    // happens next.
                    preloadSongList(isManual = true, startPlay = true)
                }
            }
        }
    }

    /**
     * Runs when the player is on some other list. It rebuilds playback from `playListSongs` or
     * `defaultSongs`, or loads, depending on `state`.
     */
    private fun playOrPauseWhenNotPlaying() {
        MLog.i(TAG, "playOrPauseWhenNotPlayingGuessYouLike --> 1")
        if (isPreloading.get()) {
            MLog.i(TAG, "playOrPauseWhenNotPlayingGuessYouLike --> 8, isPreloading.")
        } else {
            when (state) {
                5 -> {
                    MLog.i(TAG, "playOrPauseWhenNotPlayingGuessYouLike --> 2")
                    playPreload(0)
                }

                6 -> {
                    MLog.i(TAG, "playOrPauseWhenNotPlayingGuessYouLike --> 3")
                    // 有猜你喜欢歌单时，用它重新构建一份播放数据
                    if (playListSongs.isNotEmpty()) {
                        MLog.i(TAG, "playOrPauseWhenNotPlayingGuessYouLike --> 4")
                        val mainId = if (playListSongs.isEmpty()) "" else
                            currentSong?.let { AlbumUrlBuilder.getSongPicUrl(it, 0) } ?: ""
                        // The copy is given to the engine, so later edits to `playListSongs` do
                        // not change what plays. Type 5 and id 99 let `isGuessYouLikePlayList`
                        // recognise it later.
                        val playListImpl = SongListPlayListImpl(CopyOnWriteArrayList(playListSongs))
                        val args = PlayArgs(5, 99L, playListImpl)
                        args.setPlayListName(QQMusicDataConfig.label)
                            .setUrl(mainId)
                            .setStartSong(currentSong)
                        PlaySongEngine.play(args)
                    } else {
                        if (defaultSongs.isNotEmpty()) {
                            MLog.i(TAG, "playOrPauseWhenNotPlayingGuessYouLike --> 5")
                            // A null or absent `currentSong` makes `indexOf` return -1, so
                            // playback starts at 0.
                            val playPos = defaultSongs.indexOf(currentSong).takeIf { it >= 0 } ?: 0
                            playPreload(playPos)
                        } else {
                            MLog.i(TAG, "playOrPauseWhenNotPlayingGuessYouLike --> 6")
                            MLog.i(
                                TAG,
                                "playOrPauseWhenNotPlayingGuessYouLike, lastRadioPlaySongList is empty, preload manual."
                            )
                            preloadSongList(isManual = true, startPlay = true)
                        }
                    }
                }

                else -> {
                    MLog.i(TAG, "playOrPauseWhenNotPlayingGuessYouLike --> 7")
                    // Any state other than 5 or 6, such as 0 after a reset, means nothing playable
                    // is held, so a manual load that plays on completion starts.
                    preloadSongList(isManual = true, startPlay = true)
                }
            }
        }
    }


    /**
     * 播放预加载的歌曲，并更新状态。
     *
     * @param startPos 播放列表中的起始位置。
     */
    internal fun playPreload(startPos: Int) {
        MLog.i(TAG, "[playPreload] defaultSongs size:${defaultSongs.size}, startPos: $startPos")

        // A snapshot copy is needed because `defaultSongs` is cleared at the end of this method,
        // after the engine has its list.
        val playListImpl = SongListPlayListImpl(CopyOnWriteArrayList(defaultSongs))
        val args = PlayArgs(5, 99L, playListImpl)
        // `toMap` copies the extras, so clearing `extraInfoMap` below does not empty the map the
        // engine holds.
        args.setExtraInfoMap(extraInfoMap.toMap())
            .setPlayListName(QQMusicDataConfig.label)
        // `getOrNull` gives a null start song instead of throwing when `startPos` is outside the
        // list.
        args.setStartSong(defaultSongs.getOrNull(startPos))
        args.setCanPlay(true)
        PlaySongEngine.play(args)
        // After handoff the state becomes 6 and the queued songs are dropped, so the next preload
        // starts from empty lists.
        updateState(6, null)
        defaultSongs.clear()
        extraInfoMap.clear()
    }

    /**
     * 刷新猜你喜欢歌单，带节流检查。
     */
    internal fun refreshSongListOut48H() {
        //节流
        if (Utils.isThrottled("refreshGuessPlaySongListOut48H")) return
        // The throttle key limits how often this refresh can launch. Repeated taps within the
        // throttle window return at once.
        CoroutineScope(Dispatchers.Main + exceptionHandler).launch {
            refreshGuessPlaySongListOut48H()
        }
    }


    /**
     * Re-fetches song info for every list this object holds: preloaded songs, the guess-you-like
     * list and the current song. Each list is copied first, so the fetch works on a snapshot. Any
     * exception is logged and swallowed.
     */
    internal fun refreshUserVipStatus() {
        try {
            if (defaultSongs.isNotEmpty()) {
                SongControlManager.fetchSongInfosWithListener(ArrayList(defaultSongs), null)
            }
            if (playListSongs.isNotEmpty()) {
                SongControlManager.fetchSongInfosWithListener(ArrayList(playListSongs), null)
            }
            currentSong?.let {
                SongControlManager.fetchSongInfosWithListener(listOf(it), null)
            }

        } catch (e: Exception) {
            MLog.e(TAG, "refresh user vip status failed.")
        }
    }


    /**
     * 将 currentSong 同步到 currentSongState，
     * 通过原子操作修改，以确保在多线程环境下的状态一致性。
     */
    internal fun refreshCurrentSongState() {
        // This loop retries until the compare-and-set succeeds. In effect it sets the flow's value
        // to `currentSong`, even if another thread changes the flow between the read and the
        // write.
        do {
            val current = currentSongState.value
        } while (!currentSongState.compareAndSet(current, currentSong))
    }

    /**
     * 同步更新状态函数。
     * 该函数用于在多线程环境中安全地更新状态和记录错误。
     *
     * @param newState 新的状态值。
     * @param error 发生的异常，如果没有异常则为null。
     */
    @Synchronized
    internal fun updateState(newState: Int, error: Throwable?) {
        // Synchronized on this object, so concurrent callers write `state`, `lastError` and the
        // flow as one unit. Readers of `state` elsewhere take no lock.
        MLog.i(TAG, "[updateState] curr=$state,new=$newState,err=${error ?: "null"}")
        state = newState
        lastError = error
        do {
            // This local `state` shadows the field; the loop only swaps the flow's value.
            val state = stateFlow.value
        } while (!stateFlow.compareAndSet(state, newState))
    }

    /**
     * 检查是否需要刷新歌曲列表。
     *
     * @return 如果需要刷新歌曲列表返回true，否则返回false。
     */
    internal fun shouldRefreshSongList(): Boolean {
        // Not being on the default playlist, or having an empty player list, always allows a
        // refresh. Otherwise it needs both a paused player and more than 30 minutes since the
        // stored time. Example: stored 40 minutes ago and not playing gives true; playing gives
        // false.
        if (!MusicPlayerHelper.getInstance().isPlayingDefaultPlaylist) {
            return true
        }
        val playListSize = MusicPlayerHelper.getInstance()?.playList?.getSize() ?: 0
        if (playListSize < 1) { // 播放列表小于1首时总是刷新
            return true
        }
        val isPlaying = MusicPlayerHelper.getInstance().isPlaying3
        // 获取上次刷新歌曲列表的时间，并通过 TvPreferences 进行获取，默认为0
        val lastSongRefreshTime = TvPreferences.getInstance().getLongWithDefault(
            "KEY_PERSONAL_RADIO_SONG_LIST_REFRESH_TIME", 0L
        )
        // 计算自上次刷新以来所经过的时间
        val elapsedTime = System.currentTimeMillis() - lastSongRefreshTime
        val refreshByDuration = elapsedTime > REFRESH_REQUEST_DURATION_MS
        return !isPlaying && refreshByDuration
    }

    /**
     * 获取猜你喜欢的数据。
     * 包含从仓库中获取歌曲列表，并处理每首歌曲的播放权限和额外信息。
     *
     * @return a [Pair] containing the [SongListResponseTrans] object and a [Pair] of
     * [List<SongInfo>] and [Map<Long, ExtraInfo>].
     */
    internal suspend fun getGuessYouLikeData(): Pair<SongListResponseTrans, Pair<List<SongInfo>, Map<Long, ExtraInfo>>> {
        val repository = getRepository()
        // A null repository result becomes an empty response, so callers always get a pair.
        val response = repository.fetchSongList() ?: SongListResponseTrans()
        // Only playable songs are kept, so the extras map below never has entries for filtered-out
        // songs.
        val songList = response.songList.filter { song ->
            SongPlayRightHelper.canPlay(song)
        }
        // 构建关于歌曲的额外信息
        val extraInfoMap = songList.associate { song ->
            var extraInfo = ExtraInfo()
                .setFromPath(PlayFromHelper.fromIdsToString(8, 42800780))
                .setTjCar(buildKeyWithLong(1, 51, 1, 1, 401, song.songId))
            // Trace and abt are copied only when the song carries its own extra info.
            if (song.extraInfo != null) {
                extraInfo = extraInfo.setTrace(song.extraInfo?.trace)
                    .setAbt(song.extraInfo?.abt)
            }
            song.songId to extraInfo
        }
        val isSuccess = response.isSuccess()
        MLog.i(
            TAG, "[getGuessYouLikeData] resp $isSuccess list: " + songList.map { songInfo ->
                "${songInfo.songId}=${songInfo.songName} "
            })
        return Pair(response, songList to extraInfoMap)
    }


    /**
     * The answer depends on `state`. In state 6 it is the playing list from the current song
     * onward, using the player's list or `playListSongs`, or a network fetch if that list is
     * empty. In state 5 it is the player's remainder plus the queued `defaultSongs`. In any other
     * state it is a network fetch. Example: player [A,B,C] with current B and defaults [D] gives
     * [B,C,D].
     */
    suspend fun getRemainingSongs(): List<SongInfo> {
        val remainingSongs = when (state) {
            6 -> {
                if (MusicPlayerHelper.getInstance().isPlayingDefaultPlaylist) {
                    val remainingSongs =
                        MusicPlayerHelper.getInstance().playListSongs ?: emptyList()
                    remainingSongs.takeIf { it.isNotEmpty() }?.let {
                        val index = it.indexOf(MusicPlayerHelper.getInstance().currentSong)
                            .takeIf { index -> index >= 0 } ?: 0
                        // `subList` is taken on a fresh `ArrayList`, so the result is not backed
                        // by the player's list.
                        ArrayList(it).subList(index, it.size)
                    } ?: loadSongListFromNet()
                } else {
                    playListSongs.takeIf { it.isNotEmpty() }?.let {
                        val index = it.indexOf(currentSong).takeIf { index -> index >= 0 } ?: 0
                        ArrayList(it).subList(index, it.size)
                    } ?: loadSongListFromNet()
                }
            }

            5 -> {
                val list = ArrayList<SongInfo>()
                if (MusicPlayerHelper.getInstance().isPlayingDefaultPlaylist) {
                    val songs = MusicPlayerHelper.getInstance().playListSongs ?: emptyList()
                    val index = songs.indexOf(MusicPlayerHelper.getInstance().currentSong)
                        .takeIf { idx -> idx >= 0 } ?: 0
                    // `songs.size` is taken from the same snapshot, so the sublist bounds match
                    // the list being sliced.
                    list.addAll(songs.subList(index, songs.size))
                }
                list.addAll(defaultSongs)
                list
            }

            else -> {
                loadSongListFromNet()
            }
        }
        return remainingSongs
    }

    /**
     * 初始化数据方法，用于初始化私人电台相关的数据。
     * 当用户在播放默认播放列表时，获取当前播放的歌曲信息以及播放列表歌曲信息。
     * 初始化完成后，开始观察用户的改变和播放列表的变化。
     * 如果方法已被初始化，则不会重复执行初始化操作。
     */
    fun initData() {
        // `compareAndSet` lets only the first caller through; every later call returns here.
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        try {
            if (MusicPlayerHelper.getInstance().isPlayingDefaultPlaylist) {
                // `playSong` is preferred, with `currentSong` as the fallback.
                currentSong = MusicPlayerHelper.getInstance().playSong
                    ?: MusicPlayerHelper.getInstance().currentSong
                MusicPlayerHelper.getInstance().playList?.getSongs()?.let {
                    playListSongs.clear()
                    playListSongs.addAll(it)
                }
                refreshCurrentSongState()
            }
        } catch (e: Exception) {
            MLog.e(TAG, "initData exception.", e)
        }
        // The observers start even if reading the player threw above.
        observeUserChange()
        observePlayListChange()
        // Adds `PersonRadioNewInitData2` as a login init-end callback; it is registered once,
        // together with the observers.
        LoginCallbackHolder.addInitEndCallback(PersonRadioNewInitData2())
    }


    /**
     * 无论哪种状态下，都直接加入队列并立即执行播放。
     */
    fun insertAndPlay(songs: List<SongInfo>?, startPos: Int) {
        // With nothing to insert, the call acts as a normal play/pause tap.
        if (songs.isNullOrEmpty()) {
            playOrPause()
            return
        }
        // Songs are prepended, so `startPos` indexes the same song in `songs` and in
        // `defaultSongs`. Example: songs [X,Y] with defaults [A] give [X,Y,A]. `startPos` 1 plays
        // Y; `startPos` 5 falls back to 0 and plays X.
        defaultSongs.addAll(0, songs)
        playPreload(if (startPos < 0 || startPos >= songs.size) 0 else startPos)
    }

    /**
     * 播放或暂停音乐播放器的状态。
     * 该方法根据当前是否在播放默认播放列表决定调用播放或暂停的具体实现，
     * 然后刷新歌单并设置电台播放模式。
     */
    fun playOrPause() {
        // The `== true` comparison sends a null player instance to the not-playing branch.
        if (MusicPlayerHelper.getInstance()?.isPlayingDefaultPlaylist == true) {
            playOrPauseWhenPlaying()
        } else {
            playOrPauseWhenNotPlaying()
        }
        // Both run after every tap, whichever branch handled it.
        refreshSongListOut48H()
        MusicPlayerHelper.getInstance().setRadioPlayMode(2)
    }


    /**
     * 在私人电台模式中，预先加载歌曲列表并处理相关的播放逻辑。
     *
     * @param isManual `true` 表示手动触发预加载，忽略时间限制；`false` 自动加载受限于刷新间隔。
     * @param maxEntry 默认为1。
     * @param loadSongListOnly 如果为 `true`，只加载歌曲列表而不播放。
     * @param startPlay 如果为 `true`，开始根据加载完的列表进行播放。
     * @param callback 回调函数，接收更新后的状态值以跟踪预加载的进度或结果。
     */
    fun preloadSongList(
        isManual: Boolean,
        maxEntry: Int = 1,
        loadSongListOnly: Boolean = false,
        startPlay: Boolean = false,
        callback: ((Int) -> Unit)? = null
    ) {
        MLog.d(
            TAG,
            "[preload] isManual:$isManual, isPreloadFlag: ${isPreloading.get()}, " +
                    "startPlay : $startPlay , loadSongListOnly: $loadSongListOnly"
        )

        // Only one load runs at a time. A losing caller gets the current state through the
        // callback immediately.
        if (!isPreloading.compareAndSet(false, true)) {
            MLog.i(TAG, "[preload] isPreloading $state ")
            callback?.invoke(state)
            return
        }

        // An automatic load that is not due clears the guard itself and reports state 5 without
        // fetching.
        if (!isManual && !shouldRefreshSongList()) {
            MLog.i(TAG, "[preload] no manual and cannot fetch")
            isPreloading.set(false)
            updateState(5, null)
            callback?.invoke(state)
            return
        }

        MLog.i(TAG, "[preload]")

        // State 1 is published before the coroutine starts, so observers see loading at once.
        updateState(1, null)

        // The fetch and whatever follows run in `preload` on an IO coroutine, which receives the
        // callback and flags.
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            preload(callback, startPlay, isManual, loadSongListOnly)
        }
    }



    /**
     * The radio's card: the guess-you-like list (type 5, id 99) with its name, current song and
     * that song's picture as cover.
     */
    fun currentRadioItemInfo(): PersonalityRadioItemInfo {
        // `currentSong` is read once, so the song and the cover in the card agree.
        val song = currentSong
        return PersonalityRadioItemInfo(
            title = QQMusicDataConfig.label,
            lastRadioSong = song,
            typeId = 99L,
            cover = song?.let { AlbumUrlBuilder.getSongPicUrl(it, 0) } ?: "",
        )
    }

    /**
     * The radio's card again each time its load state changes.
     */
    fun radioInfoFlow(): Flow<PersonalityRadioItemInfo> = stateFlowShared.map { currentRadioItemInfo() }

    /**
     * Shared with eager start in `GlobalScope`, so it holds the latest state even before anyone
     * subscribes.
     */
    fun radioLoadStateFlow(): StateFlow<Int> = stateFlowShared

    /**
     * Loads the radio's songs; a manual load skips the refresh-time check.
     */
    fun loadRadio(isManual: Boolean) {
        // Only the manual flag is passed; it neither plays nor restricts itself to the list.
        preloadSongList(isManual = isManual)
    }

    /**
     * Holds the error from the most recent `updateState` call, or null if that call passed none.
     */
    fun lastErrorInfo(): Throwable? = lastError
}
