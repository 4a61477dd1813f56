/*
 * Drives MV video playback for the UI. It builds one video player lazily, choosing the kind from
 * explicit arguments, stored preferences or remote config. It then fetches video details and a
 * playable URL from the repository and exposes feed, info, playback, loading, resolution and
 * favourite state as StateFlows. The usual path is fetchVideoInfo, which loads details and
 * resolutions, then playAfterCheckAuth, which calls fetchVideoUrl; that picks a URL and hands a
 * MediaItem to play. Player callbacks in playEvent write back into the flows, while videoIdList
 * with playIndex backs next/previous and the paused, manuallyPaused, continuePlayTime and
 * needRestartSong fields coordinate pausing, resume seeks and resuming background music.
 */
package com.tencent.qqmusiccar.mv

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalleren.privacy.delegate.PrivacyInfoUtils
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.netproxy.proxy.NetProxyUtil
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.video.mvinfo.MvInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusic.player.config.ThumbPlayerConfig
import com.tencent.qqmusiccar.mv.config.VideoPlayP2pConfigManager
import com.tencent.qqmusiccar.mv.data.IMVRepository
import com.tencent.qqmusiccar.mv.data.MVRepository
import com.tencent.qqmusiccar.mv.report.MVPlayerReporter
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.utils.Util4Car
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.mv.FavMVManager
import com.tencent.qqmusiccar.v2.data.mv.MVResolutionInfo
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v2.model.mine.MVDetail
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusictv.player.core.MediaItem
import com.tencent.qqmusictv.player.core.PlaybackException
import com.tencent.qqmusictv.player.core.Player
import com.tencent.qqmusictv.player.core.VideoPlayer
import com.tencent.qqmusictv.player.video.player.H265Checker
import com.tencent.qqmusictv.player.video.player.VideoPlayerUtil
import com.tencent.qqmusictv.player.video.player.base.PlayerFactory
import com.tencent.qqmusictv.player.video.player.base.PlayerNetProxyConfig
import com.tencent.qqmusictv.player.video.player.base.PlayerOption
import com.tencent.qqmusictv.player.video.player.base.QQPlayerOption
import com.tencent.qqmusictv.player.video.player.base.ThumbPlayerOption
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The repository passed in is used for every network call; provideFactory passes the companion's
 * shared instance.
 */
class MVViewModel(
    private val mvRepository: IMVRepository,
) : ViewModel() {
    companion object {
        private const val TAG = "MVViewModel"

        /**
         * One MVRepository is created on first access and shared by every ViewModel built through
         * provideFactory.
         */
        val mvRepository: IMVRepository by lazy {
            MVRepository()
        }

        /**
         * The factory ignores modelClass and returns an MVViewModel whatever class is asked for,
         * so the unchecked cast holds only when MVViewModel itself is requested.
         */
        fun provideFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return MVViewModel(mvRepository) as T
                }
            }
        }
    }

    //用户信息
    private val userViewModel: MineUserDataViewModel = MineUserDataViewModel.getInstance()

    /**
     * The player is created on the first getPlayer() call, which happens during init through
     * initPlayer. The same instance is then kept for this ViewModel's life, built with
     * createVideoPlayer's null defaults so preferences and remote config decide its kind.
     */
    private val playerLazy = lazy { createVideoPlayer() }

    //true的话，说明播放视频的时候 正好 听的是音乐，需要在释放视频播放器时 恢复播放歌曲
    private var needRestartSong: Boolean = false

    /**
     * Holds one of the four type strings written by updatePlayerConfig, or the empty string.
     */
    private var playerType = ""

    //恢复播放时的起始位置，开始播放后先 seek 到此位置；-1 表示不需要
    private var continuePlayTime: Long = -1

    /**
     * Passes playerType to the reporter before getPlayer() runs, then registers playEvent; the
     * getPlayer() call here is what builds the lazy player.
     */
    private fun initPlayer() {
        reporter.setPlayer(null, playerType)
        getPlayer().addListener(playEvent)
        getPlayer().removeFocusListener(focusRequestListener)
    }

    /**
     * The toast is launched on viewModelScope, which runs on the main thread, so the listener may
     * fire from any thread.
     */
    private fun notifyFocusRequestFail() {
        MLog.d(TAG, "onFocusRequestFail")
        viewModelScope.launch {
            ToastBuilder.showToast("GET_AUDIO_FOCUS_FAIL")
        }
    }

    /**
     * Fired directly by requestAudioFocus when the player cannot be initialised and playing
     * without focus is disabled.
     */
    private val focusRequestListener = Player.RequestFocusResultListener {
        notifyFocusRequestFail()
    }

    /**
     * Maps the two choices to one of four type strings and writes both choices to MusicPreferences
     * through its setters.
     */
    private fun updatePlayerConfig(inThumbPlayer: Boolean, inSystemPlayer: Boolean) {
        playerType = when {
            inThumbPlayer && !inSystemPlayer -> {
                "THUMB_PLAYER"
            }

            !inThumbPlayer && !inSystemPlayer -> {//视频ijk解码器
                "QQMUSIC_VIDEO_SDK"
            }

            inThumbPlayer && inSystemPlayer -> {//安卓系统自带解码器
                "THUMB_PLAYER_ANDROID"
            }

            else -> { //安卓系统自带解码器,非缩略图播放器
                "QQMUSIC_VIDEO_ANDROID"
            }
        }
        MusicPreferences.getInstance().setUseSystemPlayer(inSystemPlayer)
        MusicPreferences.getInstance().setUseThumbPlayer(inThumbPlayer)
    }

    /**
     * Flags come back as a two-digit number, with the system player in the ones digit and the
     * thumb player in the tens. For example, with isSystemPlayer = true, isThumbPlayer = false and
     * remote thumb config off, flags = 1, so the QQ option is built with isUseIjkPlayer = false
     * and type "QQMUSIC_VIDEO_ANDROID". Any exception falls back to a plain playerType = 1 player,
     * recorded as both choices false.
     */
    private fun createVideoPlayer(isThumbPlayer: Boolean? = null, isSystemPlayer: Boolean? = null): VideoPlayer {
        return try {

            val flag = getPlayerFlags(isThumbPlayer, isSystemPlayer)
            // Remote thumb config can force the thumb player even when the flags say otherwise.
            // Flags are only ever 0, 1, 10 or 11, so flag/10 == 1 reads the tens digit exactly.
            val inThumbPlayer = VideoPlayP2pConfigManager.isUseThumbPlayer() || flag/10==1
            val inSystemPlayer = flag % 10 == 1
            updatePlayerConfig(inThumbPlayer, inSystemPlayer)
            MLog.d(TAG, "[createVideoPlayer] inThumbPlayer:${inThumbPlayer} inSystemPlayer:$inSystemPlayer")
            // The thumb branch hands the system-player choice to ThumbPlayerOption and adds a
            // proxy config, which is non-null only in test proxy debug mode.
            if (inThumbPlayer) {
                PlayerFactory.createPlayer(
                    context = UtilContext.getApp(), playerOption = PlayerOption(
                        thumbPlayerOption = ThumbPlayerOption(
                            tag =  "Video",
                            platform =  6070304,
                            guid = PrivacyInfoUtils.getGuid(),
                            hostConfig = ThumbPlayerConfig.buildConfigJson(),
                            isUseSystemPlayer = inSystemPlayer,
                            decodeOption = 0,
                            needPlayWhenRequestFocusFailed = UniteConfig.isPlayWhenFocusFailEnabled(),
                            netProxyConfig = getNetProxyConfig()
                        )
                    )
                )
            } else {
                // In this branch the ijk decoder is used exactly when the system player is not.
                PlayerFactory.createPlayer(
                    context = UtilContext.getApp(), playerOption = PlayerOption(
                        playerType = 1,
                        qqPlayerOption = QQPlayerOption(
                            isUseIjkPlayer = !inSystemPlayer,
                            decodeOption = 0,
                            needPlayWhenRequestFocusFailed = UniteConfig.isPlayWhenFocusFailEnabled()
                        )
                    )
                )

            }
        } catch (tr: Exception) {
            MLog.e(TAG, "[createVideoPlayer]create player failed", tr)
            // Records the fallback as neither thumb nor system, so the stored preferences match
            // the player actually built.
            updatePlayerConfig(false, false)
            PlayerFactory.createPlayer(
                context = UtilContext.getApp(), playerOption = PlayerOption(
                    playerType = 1
                )
            )
        }
    }

    // 个位表示系统播放器，十位表示 ThumbPlayer
    private fun getPlayerFlags(isThumbPlayer: Boolean?, isSystemPlayer: Boolean?): Int {
        val preferences = MusicPreferences.getInstance()
        // An explicit argument wins. Otherwise a user-set preference is used, and failing that the
        // remote default.
        val systemPlayer = isSystemPlayer?.run {
            if (this) 1 else 0
        } ?: run {
            if (preferences.isUsePlayerForceSetting) {
                if (preferences.isUseSystemPlayer) 1 else 0
            } else {
                if (VideoPlayP2pConfigManager.isUseAndroidPlayer()) 1 else 0
            }
        }
        val thumbPlayer = (isThumbPlayer ?: run {
            if (preferences.isUsePlayerForceSetting) {
                preferences.isUseThumbPlayer
            } else {
                VideoPlayP2pConfigManager.isUseThumbPlayer()
            }
        })
        // For example, a forced setting with system player on and thumb player on gives 1 + 10 =
        // 11.
        val flags = systemPlayer + (if (thumbPlayer) 10 else 0)
        return flags
    }


    /**
     * Feed of related videos, written only by fetchRelativeVideo.
     */
    private val mutableFeedState = MutableStateFlow<VideFeedUIState>(VideFeedUIState())
    val feedState: StateFlow<VideFeedUIState> =
        mutableFeedState.stateIn(viewModelScope, SharingStarted.Eagerly, mutableFeedState.value)

    /**
     * Current video's details and load state, written by fetchVideoInfo, fetchVideoUrl and
     * onPlayerError.
     */
    private val mutableVideoInfoState = MutableStateFlow<VideInfoUIState>(VideInfoUIState())
    val videoInfoState: StateFlow<VideInfoUIState> =
        mutableVideoInfoState.stateIn(viewModelScope, SharingStarted.Eagerly, mutableVideoInfoState.value)

    /**
     * Mirrors the last playback state integer reported by the player.
     */
    private val mutablePlaybackState = MutableStateFlow<Int>(3)
    val playbackState: StateFlow<Int> =
        mutablePlaybackState.stateIn(viewModelScope, SharingStarted.Eagerly, mutablePlaybackState.value)

    /**
     * Loading flag set from onPlayWhenReadyChanged and cleared on player error; exposed as
     * loadingStateFlow.
     */
    private val mutableLoadingState = MutableStateFlow<Boolean>(false)
    private val loadingState: StateFlow<Boolean> =
        mutableLoadingState.stateIn(viewModelScope, SharingStarted.Eagerly, mutableLoadingState.value)

    /**
     * Resolution choices for the current video, rebuilt in fetchVideoInfo with the chosen one
     * marked.
     */
    private val mutableResolutionList = MutableStateFlow<List<MVResolutionInfo>>(listOf())
    val resolutionList: StateFlow<List<MVResolutionInfo>> =
        mutableResolutionList.stateIn(viewModelScope, SharingStarted.Eagerly, mutableResolutionList.value)

    /**
     * First is the resolution in use and second the time it was set. The timestamp makes each
     * fetchVideoInfo produce a new value even when the resolution is unchanged, so collectors see
     * it again.
     */
    private val mutableUrlAndTime =
        MutableStateFlow(Pair(MusicPreferences.getInstance().getVideoResolution(), System.currentTimeMillis()))
    val urlAndTimeState: StateFlow<Pair<String, Long>> =
        mutableUrlAndTime.stateIn(viewModelScope, SharingStarted.Eagerly, mutableUrlAndTime.value)

    /**
     * First is whether the video is a favourite; second is true only when the value came from a
     * user toggle in changeMVFavorState.
     */
    private val mutableFavState = MutableStateFlow<Pair<Boolean, Boolean>>(Pair(false, false))
    val favState: StateFlow<Pair<Boolean, Boolean>> =
        mutableFavState.stateIn(viewModelScope, SharingStarted.Eagerly, mutableFavState.value)

    /**
     * Play queue of video ids indexed by playIndex; fetchVideoInfo resets it and
     * fetchRelativeVideo appends to it.
     */
    private val videoIdList = arrayListOf<String>()

    private var playIndex = 0

    //手动暂停的标签，不会被焦点授予事件影响
    private var manuallyPaused = false
    private var fromPage: String? = null

    /**
     * Set by pause and cleared by seekTo, resume, stop and fetchVideoInfo; checked when playback
     * starts so a pending pause is applied.
     */
    private var paused:Boolean = false

    /**
     * Keys already posted to the recent-play list, so each video is recorded at most once per
     * ViewModel.
     */
    private val recordedVideoIds = mutableListOf<String>()
    private val reporter = MVPlayerReporter()
    /**
     * Filled by bindArguments and read in play to build report extras.
     */
    private val uiArgs = UIArgs()

    private val playEvent = object : Player.EventListener {
        override fun onIsPlayingChanged(playWhenReady: Boolean) {
            MLog.i(TAG, "onIsPlayingChanged isPlaying = $playWhenReady")
        }

        override fun onRenderedFirstFrame() {
            MLog.i(TAG, "onPlayCompletion")
            recordRecentPlay()
            stop()
        }

        // Every state change is published, but the extra work runs only while the player reports
        // it is playing.
        override fun onPlaybackStateChanged(state: Int) {
            val playing = isPlaying
            MLog.i(TAG, "onPlaybackStateChanged state = $state playing=$playing last=$paused")
            mutablePlaybackState.update { state }
            if (playing) {
                MLog.i(TAG, "mContinuePlayTime: $continuePlayTime, lastNeedPause: $paused")
                // A pause asked for while loading returns early in pause(), so it is carried out
                // here once playback starts.
                if(paused){
                    pause()
                }else{
                    // A positive continuePlayTime is applied once playback is running. seekTo
                    // then clears it to -1, so the seek is not repeated on later state changes.
                    if (continuePlayTime > 0) {
                        seekTo(continuePlayTime)
                    }
                }
            }
        }

        // The callback's argument is forwarded as the loading flag.
        override fun onPlayWhenReadyChanged(isLoading: Boolean) {
            MLog.i(TAG, "onIsLoadingChanged isLoading = $isLoading")
            mutableLoadingState.update { isLoading }
        }

        override fun onPlayerError(error: PlaybackException?) {
            val message = error?.message
            val model = error?.errorType
            val what = error?.errorSource
            val extra = error?.errorSubCode
            MLog.i(TAG, "onPlayerError message = $message model = $model, what = $what extra = $extra")
            // A null error still marks the load as FAIL, with errorCode 0.
            mutableVideoInfoState.update { data ->
                data.copy(
                    loadState = QQMusicCarUIState.FAIL,
                    errorCode = error?.errorSubCode ?: 0
                )
            }
            mutableLoadingState.update { false }
        }
    }

    /**
     * Keeps favState in step with the user's favourite list, whose LiveData is observed from init.
     */
    private val mvListObserver = Observer<ArrayList<MediaResDetail>> {
        updateFavState(it)
    }

    init {
        initPlayer()
        viewModelScope.launch {
            // observeForever must be called on the main thread, which viewModelScope provides;
            // onCleared removes the observer again.
            userViewModel.favMvListData.observeForever(mvListObserver)
        }
        playerType = ""
    }

    /**
     * The current video counts as a favourite when any list entry shares its vid. The second value
     * is false because this change did not come from a user toggle.
     */
    private fun updateFavState(
        detailList: ArrayList<MediaResDetail>
    ) {
        val isFav = detailList.firstOrNull { it.vid == videoInfoState.value.info?.vid } != null
        mutableFavState.update { Pair(isFav, false) }
    }

    // 优先选用非 IP 直连的地址，都没有时取第一个
    private fun pickPlayUrl(urlList: List<String>): String? {
        if (urlList.isEmpty()) {
            return null
        }
        val ipPattern = Pattern.compile("^(http[s]?://(\\d+\\.){3}\\d+)/?")
        var url = urlList.first()
        for (item in urlList) {
            if (!ipPattern.matcher(item).find()) {
                url = item
                break
            }
        }
        return url
    }

    private suspend fun fetchVideoUrl(
        videoId: String,
        resolution: String,
    ) {


        // The codec value sent to the repository is 265 when H265Checker reports support and 264
        // otherwise.
        val support265 = H265Checker.checkSupport()
        MLog.i(TAG, "fetchVideoUrl with $resolution and support 265 $support265")
        // Uses the loaded details when present, otherwise a bare MvInfo holding only the id.
        val mv = mutableVideoInfoState.value.info ?: MvInfo(videoId)
        val entity = mvRepository.fetchVideoUrl(
            videoId, 10003, resolution, if (support265) {
                265
            } else {
                264
            }, 1, mv
        )
        // When no entity comes back, the load is marked FAIL and nothing is played.
        if (entity == null) {
            mutableVideoInfoState.update { data ->
                data.copy(
                    loadState = QQMusicCarUIState.FAIL,
                )
            }
            return
        }
        val urlArray = entity.freeflowUrl
        if (!urlArray.isNullOrEmpty()) {
            // The chosen URL goes through NetProxyUtil.filterHttpsUrl, and the item's live flag
            // comes from canUseP2p; play logs that flag as isUseP2p.
            pickPlayUrl(urlArray)?.let { NetProxyUtil.filterHttpsUrl(it) }?.let { proxyUrl ->
                val mediaItem = MediaItem.Builder()
                    .setUriString(proxyUrl)
                    .setLive(VideoPlayP2pConfigManager.canUseP2p(mv))
                    .build()
                play(mediaItem)
            } ?: run {
                MLog.i(TAG, "fetchVideoUrl error freeflowUrl is null or empty")
                mutableVideoInfoState.update { data ->
                    data.copy(
                        loadState = QQMusicCarUIState.FAIL,
                    )
                }
            }
        } else {
            MLog.i(TAG, "fetchVideoUrl error freeflowUrl is null or empty")
            mutableVideoInfoState.update { data ->
                data.copy(
                    loadState = QQMusicCarUIState.FAIL,
                )
            }
        }
    }

    /**
     * 获取要使用的播放器
     * */
    private fun getPlayer() = playerLazy.value

    /**
     * Exposes the lazily created player, building it if it does not exist yet.
     */
    fun getVideoPlayer(): VideoPlayer = getPlayer()

    /**
     * Returns null when the queue is empty or playIndex is past its end.
     */
    fun getCurrentVideoId(): String? = videoIdList.getOrNull(playIndex)

    /**
     * Called only while building the thumb player.
     */
    private fun getNetProxyConfig(): PlayerNetProxyConfig? {
        // The test proxy's host is read from a setting, this machine when unset.
        return if (FeatureUtils.isTestProxyDebug) {
            PlayerNetProxyConfig(
                needProxy = true,
                proxyHost = System.getProperty("qqmusiccar.mv.proxy.host", "127.0.0.1"),
                proxyPort = 50007,
            )
        } else {
            null
        }
    }

    /**
     * Reads the player's state on each access.
     */
    val isPlaying: Boolean
        get() {
            return getPlayer().isPlaying
        }

    /**
     * Returns true when the player initialises for the app context. Otherwise it returns true only
     * if playing without focus is enabled; if not, it shows the failure toast and returns false.
     * resume, playNext and playPrevious all stop early on false.
     */
    fun requestAudioFocus(): Boolean {
        return if (isPlayerBound(MusicApplication.getContext())) {
            true
        } else {
            if (UniteConfig.isPlayWhenFocusFailEnabled()) {
                true
            } else {
                focusRequestListener.onFocusResult()
                false
            }
        }
    }

    /**
     * Runs the player's initialize on every call; its result is the focus answer used above.
     */
    fun isPlayerBound(context: Context?): Boolean = getPlayer().initialize(context)

    /**
     * Releases the player and clears its surface, resumes music that play or resume paused, then
     * sends a final report; needRestartSong is left as it is.
     */
    fun release() {
        getPlayer().release()
        getPlayer().setVideoSurface2(null)
        if (needRestartSong) {
            MusicPlayerHelper.getInstance().resume()
        }
        reporter.report(false)
    }

    /**
     * Clearing paused and continuePlayTime here means onPlaybackStateChanged will neither re-pause
     * nor seek again.
     */
    fun seekTo(p: Long) {
        MLog.i(TAG, "seekTo position = $p")
        paused = false
        continuePlayTime = -1
        getPlayer().seekTo(p)
    }

    fun getDuration(): Long = getPlayer().duration

    fun getCurrentPosition(): Long = getPlayer().currentPosition

    /**
     * Reporting runs only when video details are loaded. It sends the previous session's report,
     * resets the reporter and starts timing for the new URL. The resolution comes from
     * urlAndTimeState, and fromPage wins over the global play-from value.
     */
    fun play(mediaItem: MediaItem) {
        MLog.d(TAG, "play() called with: mediaItem url = ${mediaItem.uriString} isUseP2p = ${mediaItem.isLive}")

        videoInfoState.value.info?.let {
            val url = urlAndTimeState.value.first
            val extArgs = SearchBehaviourHelper.getCurrentExtArgs()
            // Reuses the UI's args stack when it already holds the current search args; otherwise
            // it pushes them, onto a new stack if the UI had none.
            val argsStack =
                if (uiArgs.extArgs?.contains(extArgs) == true) {
                    uiArgs.extArgs
                } else {
                    uiArgs.extArgs?.push(extArgs) ?: ExtArgsStack().push(extArgs)
                }
            reporter.report(false)
                .reset()
                .initMvInfo(
                    it,
                    url,
                    mediaItem.uriString,
                    ExtraInfo()
                        .setFromPath(PlayFromHelper.getFromString())
                        .setTrace(uiArgs.trace)
                        .setTjReport(uiArgs.tjReport)
                        .appendArgsStack(argsStack),
                    fromPage ?: PlayFromHelper.getPlayFrom()
                )
                .startPlayTimer()
        }
        // Music that was playing when the video starts is paused and flagged, so release can
        // resume it when the video player is released.
        if (MusicPlayerHelper.getInstance().isPlaying) {
            needRestartSong = true
            MusicPlayerHelper.getInstance().pause()
        }
        // The player is released and prepared again before the new item is set, for every item
        // played.
        getPlayer().release()
        getPlayer().prepare()
        getPlayer().setMediaItem(mediaItem)
    }

    fun pause(
        triggerByClick: Boolean = false, //手动暂停，焦点变更时不会自动恢复播放
    ) {
        MLog.d(TAG, "pause")
        // The paused flag is set before the isLoading check, so a pause asked for during loading
        // is still honoured later in onPlaybackStateChanged.
        paused = true
        // Dropping continuePlayTime cancels any pending resume seek.
        continuePlayTime = -1
        // Only a pause with triggerByClick = true blocks resume calls that honour the manual
        // pause.
        manuallyPaused = triggerByClick
        if (getPlayer().isLoading) {
            MLog.d(TAG, "pause failed, since player is loading")
            return
        }
        getPlayer().pause()
        reporter.stopPlayTimer()
    }

    /**
     * Focus is checked first, then the manual-pause guard; passing honorManuallyPause = false lets
     * an explicit user action resume after a manual pause.
     */
    fun resume(
        honorManuallyPause: Boolean = true,
    ) {
        if (!requestAudioFocus()) {
            MLog.e(TAG, "resume failed, because requestAudioFocus failed")
            return
        }
        MLog.d(TAG, "resume")
        if (honorManuallyPause && manuallyPaused) {
            MLog.i(TAG, "can not auto resume by manual pause")
            return
        }
        paused = false
        if (getPlayer().isLoading) {
            MLog.d(TAG, "resume failed, since player is loading")
            return
        }
        // Background music is paused and flagged as in play, so release can resume it.
        reporter.startPlayTimer()
        if (MusicPlayerHelper.getInstance().isPlaying) {
            needRestartSong = true
            MusicPlayerHelper.getInstance().pause()
        }
        getPlayer().stop()
    }

    /**
     * Clears pause and seek state, sends the report and resets the reporter, then resets the
     * player.
     */
    fun stop() {
        paused = false
        continuePlayTime = -1
        reporter.report(false)
        reporter.reset()
        getPlayer().reset()
    }

    /**
     * Plays the queue entry at playIndex with the resolution that fetchVideoInfo last chose; it
     * returns silently when that index has no id.
     */
    fun playAfterCheckAuth() {
        val videoId = videoIdList.getOrNull(playIndex) ?: return
        val resolution = mutableUrlAndTime.value.first
        viewModelScope.launch {
            fetchVideoUrl(videoId, resolution)
        }
    }

    /**
     * Removing the observer matters because observeForever would otherwise keep it registered
     * after this ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        userViewModel.favMvListData.removeObserver(mvListObserver)
        getPlayer().removeListener(playEvent)
        getPlayer().addFocusListener(focusRequestListener)
    }

    /**
     * Returns "" on success and also when focus fails, otherwise an error key. The index wraps:
     * with 3 ids and playIndex 2 it becomes 3, then 0. fetchVideoInfo then looks the id up with
     * indexOf, so with duplicate ids playIndex lands on the first match.
     */
    fun playNext(): String {
        if (!requestAudioFocus()) {
            MLog.e(TAG, "next video error because requestAudioFocus error")
            return ""
        }
        if (videoIdList.isEmpty()) {
            return "MV_PLAY_LIST_EMPTY"
        }
        if (++playIndex >= videoIdList.size) {
            playIndex = 0
        }
        continuePlayTime = -1
        return try {
            var videoVid = videoIdList[playIndex]
            fetchVideoInfo(videoVid, false)
            ""
        } catch (tr: Exception) {
            MLog.e(TAG, "next error = " + tr.message)
            "GET_M_V_INFO_EXCEPTION"
        }
    }

    /**
     * Mirror of playNext: from playIndex 0 it moves to -1 and wraps to lastIndex.
     */
    fun playPrevious(): String {
        if (!requestAudioFocus()) {
            MLog.e(TAG, "prev video error because requestAudioFocus error")
            return ""
        }
        if (videoIdList.isEmpty()) {
            return "MV_PLAY_LIST_EMPTY"
        }
        if (--playIndex < 0) {
            playIndex = videoIdList.lastIndex
        }
        continuePlayTime = -1
        return try {
            var videoVid = videoIdList[playIndex]
            fetchVideoInfo(videoVid, false)
            ""
        } catch (tr: Exception) {
            MLog.e(TAG, "next error = " + tr.message)
            "GET_M_V_INFO_EXCEPTION"
        }
    }

    /**
     * Stores the UI arguments and the source page that play uses when reporting.
     */
    fun bindArguments(
        bundle: Bundle?,
        from: String
    ) {
        uiArgs.loadFromBundle(bundle)
        this.fromPage = from
    }

    /**
     * Does nothing when no details are loaded or the video's key was already posted.
     */
    fun recordRecentPlay() {
        videoInfoState.value.info?.apply {
            if (recordedVideoIds.contains(key)) return
            recordedVideoIds.add(key)
            val mvDetail = MvInfoMapper.toMediaResDetail(this)
            SimpleRecentPlayListManager.getInstance().postMediaResDetail(mvDetail)
        }
    }

    fun isNeedRestartSong() = needRestartSong

    fun setNeedRestartSong(needRestartSong: Boolean) {
        this.needRestartSong = needRestartSong
    }

    fun restoreViewModelState(extras: Bundle?) {
        // Missing extras or a missing key give -1.
        continuePlayTime = extras?.getLong(
            "KEY_RESTORE_PLAY_TIME", -1
        ) ?: -1
        continuePlayTime = if (continuePlayTime < -1) -1 * continuePlayTime else -1
        // Keeps the current needRestartSong when the bundle or key is absent.
        needRestartSong = extras?.getBoolean(
            "KEY_NEED_RESTART_SONG", needRestartSong
        ) ?: needRestartSong
        MLog.i(
            TAG,
            "[restoreViewModelState] mContinuePlayTime: $continuePlayTime, isNeed2RestartPlaySong: $needRestartSong"
        )
    }

    val loadingStateFlow: StateFlow<Boolean>
        get() = loadingState

    /**
     * If the loaded video lacks the resolution, it shows a blocking dialog and leaves the stored
     * preference unchanged. Otherwise it saves the preference and refetches details without
     * resetting the queue, and fetchVideoInfo then derives the chosen resolution from that
     * preference. With no video loaded it only saves the preference.
     */
    fun switchResolution(context: Context, resolution: String) {
        viewModelScope.launch {
            videoInfoState.value.info?.let { mvInfo ->
                if (!mvInfo.isResolutionAvailable(resolution)) {
                    NoticeDialog()
                        .setMsg(context.getString(R.string.mv_pay_block))
                        .setButtonText("关闭")
                        .showInActivity()
                    return@launch
                }
                MusicPreferences.getInstance().setVideoResolution(resolution)
                fetchVideoInfo(mvInfo.vid, false)
            } ?: run {
                MusicPreferences.getInstance().setVideoResolution(resolution)
            }
        }
    }

    /**
     * isFav is captured before the request, so the repository is told the state being left. On
     * success the local list and DAO are updated; DAO or list exceptions are only logged, and
     * favState still flips with a second value of true. A null uin is passed to the DAO as "".
     */
    fun changeMVFavorState() {
        val isFav = favState.value.first
        mutableVideoInfoState.value.info?.let { mvInfo ->
            viewModelScope.launch {
                val mvdto = mvRepository.changeFavMv(isFav, mvInfo.vid)
                if (!mvdto.isSuccess()) {
                    MLog.e(TAG, "changeMVFavorState error code = ${mvdto.code}")
                    return@launch
                }
                val newFavState = !isFav
                try {
                    if (!isFav) {
                        userViewModel.addToFavMVList(MvInfoMapper.toMediaResDetail(mvInfo))
                        FavMVManager.detailDao.insert(
                            MvInfoMapper.toMVDetailEntity(mvInfo, 1))
                    } else {
                        userViewModel.removeFromMVFavList(MvInfoMapper.toMediaResDetail(mvInfo))
                        FavMVManager.detailDao.deleteDetail(
                            UserHelper.getUin() ?: "", mvInfo.vid,
                            1
                        )
                    }
                } catch (e: Exception) {
                    MLog.e(TAG, "changeMVFavorState error = ${e.message}")
                }
                mutableFavState.update { Pair(newFavState, true) }
            }
        }
    }

    /**
     * Needs loaded details with a non-empty vid. On success the feed's ids are appended after
     * those already queued, so after a reset the starting video stays at index 0.
     */
    fun fetchRelativeVideo() {
        val videoId = mutableVideoInfoState.value.info?.vid
        if (videoId.isNullOrEmpty()) {
            MLog.e(TAG, "fetchVideoFeed error mCurrentVideoId is empty")
            return
        }
        viewModelScope.launch {
            mutableFeedState.update { data -> data.copy(loadState = QQMusicCarUIState.LOADING) }
            val feedRsp =
                mvRepository.fetchFeedRelativeVideo()
            if (feedRsp.isSuccess()) {
                val videoList = feedRsp.vecFeeds
                videoIdList.addAll(videoList.map { item -> item.video.vid })
                mutableFeedState.update { data ->
                    data.copy(
                        loadState = QQMusicCarUIState.SUCCESS,
                        data = feedRsp
                    )
                }
            } else {
                mutableFeedState.update { data -> data.copy(loadState = QQMusicCarUIState.FAIL) }
            }
        }
    }

    //resetPlayList 为 true 时：重置播放队列为 videoVid，并在获取详情后请求相关推荐
    //否则在现有队列中定位 videoVid；videoVid 为空时取当前索引对应的视频
    fun fetchVideoInfo(videoVid: String = "", resetPlayList: Boolean = true) {
        // Clearing paused stops a stale pause from being applied when the new video starts
        // playing.
        paused = false
        var currentVid: String = videoVid
        // A reset leaves a queue of exactly [videoVid] with playIndex 0.
        if (resetPlayList) {
            playIndex = 0
            videoIdList.clear()
            videoIdList.add(playIndex, currentVid)
        } else {
            // With an empty id, the video at the current index is used; an index past the end
            // marks the load FAIL.
            if (videoVid.isEmpty()) {
                if (playIndex >= videoIdList.size) {
                    mutableVideoInfoState.update { data -> data.copy(loadState = QQMusicCarUIState.FAIL) }
                    MLog.e(TAG, "fetchVideoInfo error because videoVid is empty mCurrentPlayIndex = $playIndex, mVideoIdList.size = ${videoIdList.size}")
                    return
                }
                currentVid = videoIdList[playIndex]
            } else {
                val index = videoIdList.indexOf(videoVid)
                // An id missing from the queue sets playIndex to 0, yet that given id is still the
                // one fetched.
                this.playIndex = if (index < 0) 0 else index
            }
        }
        // Runs on the IO dispatcher; MutableStateFlow.update is atomic, so writing the flows from
        // here is allowed.
        viewModelScope.launch(Dispatchers.IO) {
            mutableVideoInfoState.update { data -> data.copy(loadState = QQMusicCarUIState.LOADING) }
            val info =
                mvRepository.fetchMvInfo(currentVid)
            if (info == null) {
                mutableVideoInfoState.update { data -> data.copy(loadState = QQMusicCarUIState.FAIL) }
            } else {
                // Favourite state comes from the fetched details, marked as not user-triggered.
                mutableFavState.update { Pair(info.isFav, false) }
                mutableVideoInfoState.update { data -> data.copy(loadState = QQMusicCarUIState.SUCCESS, info = info) }
                // For example, if the video offers A and B and the stored preference resolves to
                // B, the B entry is marked selected with the highlight colour and A gets the plain
                // colour.
                val selectedMVDefinition = VideoPlayerUtil.getAvailableResolutionList(info)
                val defaultDefinition = VideoPlayerUtil.getAvailableResolution2(
                    info,
                    MusicPreferences.getInstance().videoResolution
                )
                mutableUrlAndTime.update { data ->
                    Pair(
                        defaultDefinition,
                        System.currentTimeMillis()
                    )
                }
                mutableResolutionList.update {
                    selectedMVDefinition.map {
                        MVResolutionInfo(
                            it.definition, it.displayText,
                            it.definition == defaultDefinition,
                            if (it.definition == defaultDefinition) R.color.brand_highlight_color else R.color.white_100
                        )
                    }
                }
                // Only a reset fetches the related feed, whose ids playNext and playPrevious then
                // move through.
                if(resetPlayList){
                    fetchRelativeVideo()
                }
            }
        }
    }
}
