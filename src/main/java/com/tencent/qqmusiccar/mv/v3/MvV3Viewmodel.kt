/*
 * Drives one MV playback screen. It wraps an edge media player from the SDK provider and exposes
 * loading, quality, favourite, video-size and player-state values as read-only StateFlows. It also
 * pauses and later resumes the music player around the video. The expected order is: setPlayArgs
 * registers the event callback and captures the music-resume flag, then fetchVideoInfo,
 * setPlayResource and play; release ends the session. Player events pass through eventCallback
 * into handleState and updateQuality, which post new values on viewModelScope. The public calls
 * and the callback share the resume position, the replay-after-seek flag and the manual-quality
 * flag.
 */
package com.tencent.qqmusiccar.mv.v3

import android.os.Bundle
import android.view.Surface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.edgemv.IEdgeMediaPlayer
import com.tencent.qqmusic.edgemv.data.MediaQuality
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.edgemv.data.QualityBlockReason
import com.tencent.qqmusic.edgemv.data.UserIdentity
import com.tencent.qqmusic.edgemv.impl.OperateMediaCollectCmd
import com.tencent.qqmusic.edgemv.player.IPlayEventCallback
import com.tencent.qqmusic.edgemv.player.PlayError
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.network.traffic.TrafficManager
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.hologram.EdgeMvProvider
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.mv.report.MVPlayerReporter
import com.tencent.qqmusiccar.utils.parseLongSafe
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.mv.MVRepository
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class MvV3Viewmodel : ViewModel() {
    internal val logTag = "MvV3Viewmodel"

    /**
     * The provider may be absent; mediaPlayer is then null and every safe-call on it below does
     * nothing.
     */
    private val edgeMvProvider = OpenApiSDK.getProviderByClass(EdgeMvProvider::class.java)
    internal val mediaPlayer =
        edgeMvProvider?.getMediaPlayer("MvV3Viewmodel${hashCode()}")?.apply {
            setMuted(false)
        }
    /**
     * Obtained from the application-level store, so this login and VIP state is shared with other
     * screens.
     */
    private val userViewModel =
        ViewModelProvider(MusicApplication.getInstance(), UserViewModel.Companion.provideFactory())
            .get(UserViewModel::class.java)
    private val mUserDataViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(MineUserDataViewModel::class.java)
    }
    internal val mineUserDataViewModel by lazy(MvV3ViewmodelMineUserDataProvider)
    /**
     * Stays null until fetchVideoInfo emits LOADING.
     */
    internal val videoInfoState = MutableStateFlow<VideInfoUIState?>(null)
    private val videoInfoStateFlow = videoInfoState as StateFlow<VideInfoUIState?>
    internal val favorState: MutableStateFlow<Pair<Boolean, Boolean>> =
        MutableStateFlow(Pair(false, false))
    private val favorStateFlow =
        favorState as StateFlow<Pair<Boolean, Boolean>>
    /**
     * Holds the vids already sent to recent play during this view model's life, so each vid is
     * inserted at most once.
     */
    private val recentPlayVids = mutableListOf<String>()
    private val playerState = MutableStateFlow<PlayerState?>(null)
    private val playerStateFlow = playerState as StateFlow<PlayerState?>
    internal val qualityList = MutableStateFlow<List<QualityInfo>>(emptyList())
    private val qualityListFlow = qualityList as StateFlow<List<QualityInfo>>
    private val selectedQuality = MutableStateFlow<QualityInfo?>(null)
    private val selectedQualityFlow = selectedQuality as StateFlow<QualityInfo?>
    internal val videoSize = MutableStateFlow<Pair<Int, Int>?>(null)
    private val videoSizeFlow = videoSize as StateFlow<Pair<Int, Int>?>
    private val playerReporter = MVPlayerReporter()
    private val uiArgs = UIArgs()
    private var playFrom: String? = null
    /**
     * Position in milliseconds. It is applied once on PREPARED and then cleared to 0.
     */
    private var resumePosition: Long = 0L
    /**
     * A null value means the caller did not request music handling; setPlayArgs only overwrites
     * the flag when it is non-null.
     */
    private var resumeMusicFlag: Boolean? = null
    /**
     * Set only by switchResolution and cleared by setPlayResource. Permission dialogs in
     * onPlayError are shown only while it is true.
     */
    private var qualityManuallySet = false
    /**
     * Set by seekTo and read-and-cleared in handleState with compareAndSet, so one seek triggers
     * at most one extra play call.
     */
    private var needReplayAfterSeek = AtomicBoolean(false)

    private val eventCallback = object : IPlayEventCallback {
        override fun onPlayerStateChanged(state: PlayerState, extra: Bundle?) {
            handleState(state)
            playerReporter.getPlayEventCallbackValue().onPlayerStateChanged(state, extra)
        }

        override fun onPlayError(error: PlayError, extra: Any?) {
            when (error) {
                // Syncs the selected-quality UI with the quality the player actually uses.
                PlayError.NO_QUALITY_REQUIRED -> {
                    mediaPlayer?.getCurrentQuality()?.let {
                        updateQuality(it)
                    }
                }

                PlayError.MEDIA_DOWNGRADE_PLAY,
                PlayError.NO_PERMISSION_TO_PLAY_QUALITY -> {
                    mediaPlayer?.getCurrentQuality()?.let {
                        updateQuality(it)
                        // Prompts the user only after they chose a quality themselves; the
                        // automatic default set in setPlayResource never opens a dialog.
                        if (error == PlayError.NO_PERMISSION_TO_PLAY_QUALITY && qualityManuallySet) {
                            // The required identity is looked up for the player's default quality
                            // on the current media.
                            val currentQuality = mediaPlayer?.getDefaultQuality()
                            val mediaDetail = mediaPlayer?.getCurrentMedia()
                            val user = mediaDetail?.getQualityIdentity(currentQuality)
                            if (UserHelper.isLogin()) {
                                when (user) {
                                    UserIdentity.SUPER_VIP -> {
                                        if (!UserHelper.isSuperVip()) {
                                            BlockAlertHelper.showAlertByKey("mine_tab_open")
                                        }
                                    }

                                    UserIdentity.VIP -> {
                                        if (!UserHelper.isVip()) {
                                            BlockAlertHelper.showAlertByKey("mine_tab_open")
                                        }
                                    }

                                    UserIdentity.PAY_FOR_MEDIA -> {
                                        // For pay-per-media, the notice appears only when the
                                        // block reasons for the selected quality include
                                        // NEED_PAY_FOR_MEDIA.
                                        val reason = videoInfoState.value?.data
                                            ?.getQualityBlockReason(selectedQuality.value?.quality)
                                        if (reason?.contains(QualityBlockReason.NEED_PAY_FOR_MEDIA) == true
                                        ) {
                                            val noticeDialog = NoticeDialog()
                                            noticeDialog
                                                .setMsg(MusicApplication.getContext().getString(R.string.mv_pay_block))
                                                .setButtonText("关闭")
                                                .showInActivity()
                                        }
                                    }

                                    else -> {}
                                }
                            } else {
                                // A logged-out user gets the login dialog whatever identity the
                                // quality needs.
                                val loginDialog = LoginDialog()
                                loginDialog.showInActivity()
                            }
                        }
                    }
                }

                else -> {}
            }
        }

        override fun onVideoSizeChanged(width: Int?, height: Int?) {
            viewModelScope.launch {
                // Both dimensions are required; if either is null, the published size is cleared
                // to null.
                videoSize.value = if (width != null && height != null) Pair(width, height) else null
            }
        }

    }

    init {
        viewModelScope.launch(Dispatchers.Default) {
            combine(
                userViewModel.getLoginStateFlow(),
                userViewModel.getVipInfoSharedFlow()
            ) { _, _ -> }.collectLatest {
            }
        }

    }

    /**
     * Destroys the player, sends the final report, then resumes music only when setPlayArgs found
     * it playing and paused it.
     */
    fun release() {
        MLog.d(logTag, "release")
        mediaPlayer?.destroy()
        playerReporter.report(false)
        if (resumeMusicFlag == true) {
            MusicPlayerHelper.getInstance().resume()
        }
    }

    fun requestAudioFocus(): Boolean {
        MLog.d(logTag, "requestAudioFocus")
        return QQMusicServiceProxyHelper.requestAudioFocus(UtilContext.getApp())
    }

    fun play() {
        mediaPlayer?.play()
        playerReporter.startPlayTimer()
        // run yields the helper only while music is playing, so pause is called only in that case.
        MusicPlayerHelper.getInstance().run { if (isPlaying()) this else null }?.pause()
    }

    fun pause() {
        mediaPlayer?.pause()
        playerReporter.stopPlayTimer()
    }

    /**
     * When needRePlay is true, the SEEK_COMPLETED branch of handleState calls play once the seek
     * finishes.
     */
    fun seekTo(position: Long, needRePlay: Boolean) {
        MLog.d(logTag, "seekTo $position needRePlay $needRePlay")
        needReplayAfterSeek.set(needRePlay)
        mediaPlayer?.seekTo(position)
    }

    fun setResumeMusicFlag(flag: Boolean?) {
        resumeMusicFlag = flag
    }

    fun setPlayResource(detail: MediaResDetail?, position: Long = 0) {
        MLog.d(logTag, "setPlayResource $detail")
        // The stored resolution string is parsed to an int, and an unparsable value becomes 1. If
        // fromValue returns null, HQ is used. For example, "abc" gives 1, which is then passed to
        // fromValue.
        val saveDefaultQuality =
            MusicPreferences.getInstance()
                .getVideoResolution()
                .toIntOrNull() ?: 1
        mediaPlayer?.setQuality(
            MediaQuality.fromValue(saveDefaultQuality) ?: MediaQuality.HQ
        )
        mediaPlayer?.setMedia(detail)
        // Kept until the PREPARED event, where handleState seeks to it.
        resumePosition = position
        // A new media starts in automatic quality mode, so permission errors for its default
        // quality stay silent.
        qualityManuallySet = false
        updateQuality(mediaPlayer?.getCurrentQuality())
        playerReporter.setPlayer(mediaPlayer, if (mediaPlayer?.isAndroidPlayer() == true) "THUMB_PLAYER_ANDROID" else "THUMB_PLAYER")

        val extArgs = SearchBehaviourHelper.getCurrentExtArgs()
        // Reuses the stack when the current search args are already on top, avoiding a duplicate
        // push. Otherwise it pushes onto the existing stack or onto a new one.
        val extArgsStack = if (uiArgs.extArgs?.isTop(extArgs) == true) {
            uiArgs.extArgs
        } else {
            uiArgs.extArgs?.push(extArgs) ?: ExtArgsStack().push(extArgs)
        }

        // Flushes the report of the previous media, resets the reporter, seeds it with whatever
        // video info is currently held, and restarts the play timer. The data comes from
        // videoInfoState, so fetchVideoInfo's result should already be stored.
        playerReporter.report(false).reset().initMvInfo(videoInfoStateFlow.value?.data, null, ExtraInfo().setFromPath(PlayFromHelper.getFromString()).setTrace(uiArgs.trace).setTjReport(uiArgs.tjReport).appendArgsStack(extArgsStack), playFrom ?: PlayFromHelper.getPlayFrom()).startPlayTimer()
    }

    fun setSurface(surface: Surface?): Unit? {
        return mediaPlayer?.setSurface(surface)
    }

    fun switchResolution(quality: MediaQuality) {
        MLog.d(logTag, "switchResolution: $quality")
        // Marks the quality as user-chosen, which enables the permission dialogs in onPlayError.
        qualityManuallySet = true
        mediaPlayer?.setQuality(quality)
        // Persisting the choice makes it the default that the next setPlayResource reads.
        MusicPreferences.getInstance()
            .setVideoResolution(quality.value.toString())
        updateQuality(quality)
    }

    fun changeMVFavorState(callback: ((success: Int) -> Unit)?) {
        val data = videoInfoState.value?.data
        // With no loaded video data, the callback receives -1 and no request is sent.
        if (data == null) {
            MLog.e(logTag, "changeMVFavorState: data is null")
            callback?.invoke(-1)
            return
        }
        // Only isCollect == 1 counts as collected; any other value sends COLLECT instead of
        // UN_COLLECT.
        val isFav = data.isCollect == 1
        MLog.d(logTag, "changeMVFavorState: isFav = $isFav")
        val mediaResDetail = listOf(data)

        MVRepository.operateMediaCollectStatus(
            mediaResDetail,
            if (isFav)
                OperateMediaCollectCmd.UN_COLLECT
            else
                OperateMediaCollectCmd.COLLECT
        ) {
        }
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying() ?: false
    }

    fun fetchVideoInfo(videoVid: String) {
        // A blank vid is ignored and leaves the state unchanged.
        if (videoVid.isBlank()){
            MLog.d(logTag,"fetchVideoInfo: videoVid is blank")
            return
        }


        MLog.d(logTag, "fetchVideoInfo: videoVid = $videoVid")
        // LOADING is posted first; the repository response is then handed to FetchVideoInfoLambda
        // inside a new viewModelScope coroutine.
        viewModelScope.launch {
            videoInfoState.emit(VideInfoUIState(QQMusicCarUIState.LOADING))
        }
        MVRepository.getMediaInfo(listOf(videoVid)) {
            viewModelScope.launch {
                FetchVideoInfoLambda(it, this@MvV3Viewmodel)(this)
            }

        }
    }

    fun getResumeMusicFlag(): Boolean? {
        return resumeMusicFlag
    }

    fun getCurrentPosition(): Long {
        return mediaPlayer?.getCurrentPosition() ?: 0L
    }

    fun getVideoInfoStateFlow() = videoInfoStateFlow
    fun getFavorStateFlow() = favorStateFlow
    fun getSelectedQualityFlow() = selectedQualityFlow
    fun getQualityListFlow() = qualityListFlow
    fun getVideoSizeFlow() = videoSizeFlow

    fun getPlayerStateFlow() = playerStateFlow


    /**
     * playTime is read as seconds and scaled to milliseconds, so "215" becomes 215000. A missing
     * playTime or a null parse result gives 0.
     */
    fun getDuration(): Long {
        // 转换为毫秒
        return (videoInfoStateFlow.value?.data?.playTime?.parseLongSafe()
            ?: 0L) * 1000
    }

    /**
     * A null quality, or one not listed, yields an empty label.
     */
    fun getQualityLabel(quality: MediaQuality?): String {
        return when (quality) {
            MediaQuality.LQ -> "标清360P"
            MediaQuality.HQ -> "高清480P"
            MediaQuality.SQ -> "超清720P"
            MediaQuality.BR_1080 -> "全高清1080P"
            MediaQuality.HIGH_1080 -> "全高清1080P(高刷)"
            MediaQuality.NORMAL_4K -> "4K"
            MediaQuality.DOLBY_4K -> "杜比视界"
            MediaQuality.EXCELLENT -> "臻品视听"
            else -> ""
        }
    }

    /**
     * The callback is attached here, so player events are only handled after this call. A non-null
     * resumeMusicFlag is replaced by whether music is playing now, and that music is paused.
     * release therefore resumes only music this screen paused, so setResumeMusicFlag must come
     * first.
     */
    fun setPlayArgs(data: Bundle?, from: String) {
        uiArgs.loadFromBundle(data)
        this.playFrom = from
        mediaPlayer?.setPlayEventCallback(eventCallback)
        resumeMusicFlag?.also {
            resumeMusicFlag =
                MusicPlayerHelper.getInstance().isPlaying()
            if (resumeMusicFlag == true) {
                MusicPlayerHelper.getInstance().pause()
            }
        }
    }

    fun insertToRecentPlay() {
        val mvItem =
            videoInfoStateFlow.value?.data ?: return
        val vid = mvItem.vid
        if (vid == null || recentPlayVids.contains(vid)) {
            return
        }
        // The vid is recorded before the insert is launched, so a quick second call cannot insert
        // the same vid again.
        recentPlayVids.add(vid)
        viewModelScope.launch(Dispatchers.Default) {
            InsertToRecentPlayLambda(mvItem)(this)

        }
    }

    private fun updateQuality(quality: MediaQuality?) {
        // A null quality is ignored, so neither flow changes.
        quality ?: return

        viewModelScope.launch {
            selectedQuality.emit(
                QualityInfo(
                    quality,
                    getQualityLabel(quality),
                    true
                )
            )
            // 仅与当前清晰度相同的项标记为选中
            qualityList.emit(qualityList.value.toMutableList().apply {
                forEach {
                    it.selected = it.quality == quality

                }
            })
        }
    }

    /**
     * Returns an empty list when there is no player, no supported qualities or no loaded video.
     * Only qualities the video actually has are kept. Each label gets its size in MB (0 bytes when
     * unknown), the current quality is marked selected, and identity id 0 is used when none is
     * given.
     */
    internal fun buildQualityInfoList(item: MediaResDetail?): List<QualityInfo> {
        val currentQuality = mediaPlayer?.getCurrentQuality() ?: return emptyList()
        val qualityList = mediaPlayer?.getSupportedQualities() ?: return emptyList()
        val useData = videoInfoStateFlow.value?.data ?: return emptyList()
        return qualityList.filter {
            useData.isHaveQuality(it)
        }.map {
            QualityInfo(
                it,
                getQualityLabel(it) + " (" + TrafficManager.byteToMB(
                    useData.getQualitySize(it)?.toLong() ?: 0L
                ) + "MB" + ")", it == currentQuality,
                useData.getQualityIdentity(it)?.id ?: 0
            )
        }
    }

    private fun handleState(state: PlayerState) {
        when (state) {
            PlayerState.SEEK_COMPLETED -> {
                // Plays only if seekTo asked for it, and clears the flag in the same step.
                if (needReplayAfterSeek.compareAndSet(true, false)) {
                    mediaPlayer?.play()
                }

            }

            PlayerState.STARTED -> {
                // Re-reads the quality on start, since the player may not use the one requested.
                updateQuality(mediaPlayer?.getCurrentQuality())

            }

            PlayerState.PREPARED -> {
                // Applies the saved position once, then clears it so later PREPARED events start
                // from the beginning.
                if (resumePosition > 0) {
                    MLog.d(logTag, "restart time : $resumePosition")
                    mediaPlayer?.setProgress(resumePosition)
                    resumePosition = 0
                }
            }

            PlayerState.LOOP_PLAY_START -> {
                // Each loop is reported as its own play: the finished round is reported, then the
                // reporter is reset and timed again.
                playerReporter.report(false)
                playerReporter.reset().startPlayTimer()
            }

            else -> {}
        }
        // Every state, including those without a branch above, is published to the player-state
        // flow.
        viewModelScope.launch {
            playerState.emit(state)
        }
    }
}
