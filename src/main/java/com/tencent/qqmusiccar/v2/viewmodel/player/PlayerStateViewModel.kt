package com.tencent.qqmusiccar.v2.viewmodel.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.listener.FavSongListListener
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.v2.utils.isPlayState
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager
import com.tencent.qqmusicplayerprocess.audio.playermanager.hifi.HifiQualityController
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * App-wide player state, kept in the application's ViewModelStore. It follows the player's
 * events: play state, current song, play list and progress, and holds the state of a play list
 * that is being fetched before it plays. It also starts playing song lists for the pages.
 */
class PlayerStateViewModel : ViewModel() {

    companion object {
        private const val EVENT_PLAY_STATE_CHANGED = "API_EVENT_PLAY_STATE_CHANGED"
        private const val EVENT_PLAY_SONG_CHANGED = "API_EVENT_PLAY_SONG_CHANGED"
        private const val EVENT_PLAY_LIST_CHANGED = "API_EVENT_PLAY_LIST_CHANGED"
        private const val EVENT_PLAY_MODE_CHANGED = "API_EVENT_PLAY_MODE_CHANGED"
        private const val EVENT_PLAY_QUALITY_CHANGED = "API_EVENT_CURRENT_PLAY_SONG_QUALITY_CHANGE"

        @JvmStatic
        fun getInstance(): PlayerStateViewModel {
            return ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]
        }
    }

    private val player: MusicPlayerHelper
        get() = MusicPlayerHelper.getInstance()

    /** Id and type of the current list, kept to report them as the previous list on a change. */
    private var listId = player.playListId
    private var listType = player.playListType

    private val _playStateFlow = MutableStateFlow(player.playState3)

    private val _isPlayingFlow = MutableStateFlow(player.playState3.isPlayState())

    /** (previous song, current song). */
    private val _playSongInfoFlow = MutableStateFlow<Pair<SongInfo?, SongInfo?>>(null to player.currentSong)

    /** (current song, play state). */
    private val _songStateFlow = MutableStateFlow<Pair<SongInfo?, Int>>(player.currentSong to player.playState3)

    private val _playListStateFlow = MutableStateFlow(
        PlayListState(player.playList, -1L, 0, player.playState3.isPlayState())
    )

    private val _comingPlayListStateFlow = MutableStateFlow(ComingPlayListState(-1L, 0, 0))

    private val _playModeFlow = MutableStateFlow(player.playMode2)

    /** The player's play mode (101 single, 103 list loop, 104/105 shuffle), updated on each mode change. */
    fun getPlayModeFlow(): StateFlow<Int> = _playModeFlow.asStateFlow()

    private val _songQualityFlow = MutableStateFlow<Int?>(OpenApiSDK.getPlayerApi().getCurrentPlaySongQuality())

    /** Quality the current song plays in (null when nothing plays); re-read on song and quality changes. */
    fun getSongQualityState(): StateFlow<Int?> = _songQualityFlow.asStateFlow()

    private val _songListFlow = MutableStateFlow<List<SongInfo>>(player.playListSongs ?: emptyList())

    /** Songs of the current play list, refreshed on every play list change. */
    val songList: StateFlow<List<SongInfo>> = _songListFlow.asStateFlow()

    /** (current song, play state), the same flow as [getSongPairFlow]. */
    val currentSongInfo: StateFlow<Pair<SongInfo?, Int>>
        get() = getSongPairFlow()

    private val _playTimeStateFlow = MutableStateFlow(PlayTimeState(0L, 0L))

    /** Player state code, e.g. 1 or 3 while playing. */
    @get:JvmName("playStateFlow")
    val playStateFlow: StateFlow<Int> = _playStateFlow.asStateFlow()

    fun getPlayStateFlow(): StateFlow<Int> = playStateFlow

    val playState3: StateFlow<Int>
        get() = playStateFlow

    val playState: StateFlow<Int>
        get() = playStateFlow

    /** Whether the player is playing. */
    @get:JvmName("isPlayingStateFlow")
    val isPlayingFlow: StateFlow<Boolean> = _isPlayingFlow.asStateFlow()

    fun isPlayingFlow(): StateFlow<Boolean> = isPlayingFlow

    fun getPlayingStateFlow(): StateFlow<Boolean> = isPlayingFlow

    fun getPlayingState(): StateFlow<Boolean> = isPlayingFlow

    /** (previous song, current song); `.second` is the song now playing. */
    val playSongState: StateFlow<Pair<SongInfo?, SongInfo?>> = _playSongInfoFlow.asStateFlow()

    fun getPlaySongInfoState(): StateFlow<Pair<SongInfo?, SongInfo?>> = playSongState

    fun getPlaySongInfoFlow(): StateFlow<Pair<SongInfo?, SongInfo?>> = playSongState

    fun currentSongFlow(): StateFlow<Pair<SongInfo?, SongInfo?>> = playSongState

    fun songInfoChangedFlow(): StateFlow<Pair<SongInfo?, SongInfo?>> = playSongState

    /** (current song, play state). */
    fun getSongInfoStateFlow(): StateFlow<Pair<SongInfo?, Int>> = _songStateFlow.asStateFlow()

    fun getSongPairFlow(): StateFlow<Pair<SongInfo?, Int>> = _songStateFlow.asStateFlow()

    /** Current play list, with the type and id of the list played before it. */
    @get:JvmName("playListStateFlow")
    val playListStateFlow: StateFlow<PlayListState> = _playListStateFlow.asStateFlow()

    fun getPlayListStateFlow(): StateFlow<PlayListState> = playListStateFlow

    fun getPlayListState(): StateFlow<PlayListState> = playListStateFlow

    val playListState: StateFlow<PlayListState>
        @JvmName("playListState")
        get() = playListStateFlow

    val playListFlow: StateFlow<PlayListState>
        get() = playListStateFlow

    /** State of the list being fetched to play: 0 idle, 1 fetching, 2 failed, 3 fetched. */
    @get:JvmName("comingPlayListStateFlow")
    val comingPlayListStateFlow: StateFlow<ComingPlayListState> = _comingPlayListStateFlow.asStateFlow()

    fun getComingPlayListStateFlow(): StateFlow<ComingPlayListState> = comingPlayListStateFlow

    val comingPlayListState: StateFlow<ComingPlayListState>
        get() = comingPlayListStateFlow

    val comingPlayListFlow: StateFlow<ComingPlayListState>
        get() = comingPlayListStateFlow

    /** Progress of the current song. */
    @get:JvmName("playTimeStateFlow")
    val playTimeStateFlow: StateFlow<PlayTimeState> = _playTimeStateFlow.asStateFlow()

    fun getPlayTimeState(): StateFlow<PlayTimeState> = playTimeStateFlow

    private val eventHandler = object : MusicEventHandleInterface {
        override fun onMusicEvent(eventName: String?, arg1: Int, arg2: Int) {
            when (eventName) {
                EVENT_PLAY_STATE_CHANGED -> updatePlayState()
                EVENT_PLAY_SONG_CHANGED -> updatePlaySong()
                EVENT_PLAY_LIST_CHANGED -> updatePlayList()
                EVENT_PLAY_MODE_CHANGED -> _playModeFlow.value = player.playMode2
                EVENT_PLAY_QUALITY_CHANGED -> _songQualityFlow.value = OpenApiSDK.getPlayerApi().getCurrentPlaySongQuality()
            }
        }
    }

    private val progressListener = object : IProgressChangeListener {
        override fun progressChanged(
            currentTime: Long,
            playStartTime: Long,
            advanceTotalTime: Long,
            duration: Long
        ) {
            _playTimeStateFlow.value = PlayTimeState(currentTime, duration)
        }
    }

    /**
     * Last change of the favourite songs ([CollectState.state] 0 list loaded, 1 song added,
     * 2 song removed, -1 an operation failed and a row may have to roll back); the time makes
     * every change distinct. Song rows refresh their heart icon on it.
     */
    private val _collectStateFlow = MutableStateFlow(CollectState(-1))

    fun getCollectStateFlow(): StateFlow<CollectState> = _collectStateFlow.asStateFlow()

    /** The same changes as [getCollectStateFlow], under the name the player and favourites pages use. */
    fun observerSongCollectState(): StateFlow<CollectState> = _collectStateFlow.asStateFlow()

    private fun onCollectChanged(state: Int, songInfo: SongInfo?, errorCode: Int = -1) {
        _collectStateFlow.value = CollectState(state, errorCode, songInfo, System.currentTimeMillis())
    }

    private val favSongListener = object : FavSongListListener {
        override fun onLoadFavSongSuc(list: ArrayList<SongInfo>?) {
            onCollectChanged(0, null)
        }

        override fun onAddFavSongSuc(songInfo: SongInfo?) {
            onCollectChanged(1, songInfo)
        }

        override fun onDeleteFavSongSuc(songInfo: SongInfo?) {
            onCollectChanged(2, songInfo)
        }

        override fun onFavSongOperationFail(errorType: Int, songInfo: SongInfo?) {
            onCollectChanged(-1, songInfo, errorType)
        }
    }

    init {
        player.addMediaEventHandler(eventHandler)
        player.addProgressListener(progressListener)
        MyFavManager.getInstance().addListener(favSongListener)
    }

    override fun onCleared() {
        super.onCleared()
        player.removeMediaEventHandler(eventHandler)
        player.removeProgressListener(progressListener)
        MyFavManager.getInstance().removeListener(favSongListener)
    }

    private fun updatePlayState() {
        val state = player.playState3
        val playing = state.isPlayState()
        _playStateFlow.value = state
        _isPlayingFlow.value = playing
        _songStateFlow.value = player.currentSong to state
        _playListStateFlow.value = _playListStateFlow.value.copy(isPlaying = playing)
    }

    private fun updatePlaySong() {
        val song = player.currentSong
        val old = _playSongInfoFlow.value.second
        if (old != song) {
            _playSongInfoFlow.value = old to song
        }
        _songStateFlow.value = song to player.playState3
        _songQualityFlow.value = OpenApiSDK.getPlayerApi().getCurrentPlaySongQuality()
    }

    private fun updatePlayList() {
        val preListId = listId
        val preListType = listType
        listId = player.playListId
        listType = player.playListType
        _songListFlow.value = player.playListSongs ?: emptyList()
        _playListStateFlow.value = PlayListState(
            musicPlayList = player.playList,
            prePlayListTypeId = preListId,
            prePlayListType = preListType,
            isPlaying = player.playState3.isPlayState()
        )
    }

    /** Plays the song at [index] of the current play list; [fromId] is the play source reported. */
    fun playSongAt(index: Int, fromId: Int) {
        player.playAtPosition(index, fromId, false, false)
    }

    fun updateComingPlayListState(state: ComingPlayListState) {
        _comingPlayListStateFlow.value = state
    }

    fun setComingPlayListState(state: ComingPlayListState) {
        updateComingPlayListState(state)
    }

    /** True when the list of [playListType]/[playListId] is the current list and is playing. */
    fun isPlayingList(playListType: Int, playListId: Long): Boolean {
        return player.playState3.isPlayState() &&
            player.playListType == playListType &&
            player.playListId == playListId
    }

    fun isCurrentListPlaying(playListType: Int, playListId: Long): Boolean =
        isPlayingList(playListType, playListId)

    fun isSongListPlaying(playListType: Int, playListId: Long): Boolean =
        isPlayingList(playListType, playListId)

    fun isPlaying(playListType: Int, playListId: Long): Boolean =
        isPlayingList(playListType, playListId)

    /**
     * Plays [songs] as the list [playListType]/[playListId] from [startIndex] (a negative index
     * starts at the first song). [extraInfo] is stored for every song; a [quality] of -1 applies
     * the user's quality rights before playing.
     */
    fun playSongs(
        startIndex: Int,
        songs: List<SongInfo>,
        playListType: Int,
        playListId: Long,
        playListName: String? = null,
        extraInfo: ExtraInfo? = null,
        quality: Int? = null
    ) {
        if (songs.isEmpty()) return
        if (extraInfo != null) {
            PlayExtraInfoManager.putExtraInfos(songs, PlayExtraInfoManager.createExtraInfoMap(songs, extraInfo))
        }
        if (quality == -1) {
            HifiQualityController.applyQualityRights()
        }
        val index = if (startIndex in songs.indices) startIndex else 0
        player.playSongs2(
            playListId,
            playListType,
            songs,
            index,
            extraInfo?.from ?: 0,
            true,
            playListName ?: ""
        )
    }

    /** [playSongs] under the name the mine page uses: the list type and id come from its report pair. */
    fun playFromList(
        startIndex: Int,
        songs: List<SongInfo>,
        playListType: Int,
        playListId: Long,
        playListName: String?,
        extraInfo: ExtraInfo?
    ) = playSongs(startIndex, songs, playListType, playListId, playListName, extraInfo)

    fun playSongList(
        index: Int,
        songs: List<SongInfo>,
        playListType: Int,
        playListId: Long,
        playListName: String? = null,
        extraInfo: ExtraInfo? = null,
        quality: Int? = null
    ) = playSongs(index, songs, playListType, playListId, playListName, extraInfo, quality)

    fun playFromDetail(
        index: Int,
        songs: List<SongInfo>,
        playListType: Int,
        playListId: Long,
        playListName: String? = null,
        extraInfo: ExtraInfo? = null,
        quality: Int? = null
    ) = playSongs(index, songs, playListType, playListId, playListName, extraInfo, quality)

    fun play(
        startIndex: Int,
        playList: List<SongInfo>,
        playListType: Int,
        playListId: Long,
        playFrom: String? = null,
        extraInfo: ExtraInfo? = null,
        targetQuality: Int? = null
    ) = playSongs(startIndex, playList, playListType, playListId, playFrom, extraInfo, targetQuality)
}
