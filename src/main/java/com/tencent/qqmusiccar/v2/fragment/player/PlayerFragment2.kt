/*
 * Drives a full-screen music player page by wiring its controls to the MusicPlayerHelper singleton
 * and keeping its views in step with the app-wide PlayerStateViewModel flows. onCreateView runs a
 * fixed sequence of init helpers that look up views and attach listeners. It then starts coroutine
 * collectors whose callbacks fan out into the update methods, which redraw song info, progress,
 * covers, quality, collect, download, MV and bubble state. Seeking, switching songs and tapping a
 * queue row pass through checkPlayRight before they reach the player. The seeking flag,
 * pendingRunnable and the two bubble views are state shared between listeners, and onDestroyView
 * undoes the registrations made during creation.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bribetro.ui.LineFeedAnimationLyricView
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.v2.business.user.AuthUser
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.hologram.QMTraceFragment
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerLyricInfoRepository
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusic.qplayer.core.player.proxy.SPBridgeProxy
import com.tencent.qqmusic.urlmanager.isOnlyOneQuality
import com.tencent.qqmusic.urlmanager.qualityToText
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.business.player.PlayerPage
import com.tencent.qqmusiccar.business.musicdownload.DownloadFinishListener
import com.tencent.qqmusiccar.business.musicdownload.DownloadManager_Songs
import com.tencent.qqmusiccar.business.soundhandler.SoundEffectManager
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.mv.MvAbilityManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.utils.Util4Car
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.player.CenterLinearLayoutManager
import com.tencent.qqmusiccar.v2.activity.player.LyricViewHelper
import com.tencent.qqmusiccar.v2.activity.player.OnItemStateListener
import com.tencent.qqmusiccar.v2.activity.player.OnPlayerListItemClickListener
import com.tencent.qqmusiccar.v2.activity.player.PlayerDiskSwipingArmAnimHolder
import com.tencent.qqmusiccar.v2.activity.player.PlayerListAdapter
import com.tencent.qqmusiccar.v2.activity.player.PlayerSwitchSongAnimHolder
import com.tencent.qqmusiccar.v2.activity.player.controller.SongQualityHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.canCollect
import com.tencent.qqmusiccar.v2.ext.getFragmentString
import com.tencent.qqmusiccar.v2.ext.getSingerList
import com.tencent.qqmusiccar.v2.ext.isAlbumSong
import com.tencent.qqmusiccar.v2.ext.isDownloaded
import com.tencent.qqmusiccar.v2.ext.isFakeQQSong
import com.tencent.qqmusiccar.v2.ext.isFragmentAlive
import com.tencent.qqmusiccar.v2.ext.isLocalMusic
import com.tencent.qqmusiccar.v2.ext.isSurroundSoundSong
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.player.repository.PlayerFavorRepository
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerAPKInfoViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerFragmentViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerSongControlViewModel
import com.tencent.qqmusiccar.v2.fragment.soundeffect.SoundEffectNavFragment
import com.tencent.qqmusiccar.v2.transformations.VinylViewTarget
import com.tencent.qqmusiccar.v2.ui.dialog.SingerListSelectorDialog
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3
import com.tencent.qqmusiccar.v2.utils.GlideUtils
import com.tencent.qqmusiccar.v2.utils.PlayModeHelper
import com.tencent.qqmusiccar.v2.utils.TimeUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.utils.isBuffering
import com.tencent.qqmusiccar.v2.utils.skin.SkinCompatNotSupportable
import com.tencent.qqmusiccar.v2.view.FreeModeView
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.view.PlaylistPopupWindow
import com.tencent.qqmusiccar.v2.view.QQMusicSeekBar
import com.tencent.qqmusiccar.v2.view.SeekBarCoverView
import com.tencent.qqmusiccar.v2.view.VinylView
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.audio.playermanager.dolby.DolbyHelper
import com.tencent.qqmusicplayerprocess.audio.playermanager.hifi.HifiQualityController
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper
import com.tencent.qqmusic.openapisdk.model.Singer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.min

/**
 * Every lateinit view field is assigned during onCreateView, so no update method may run before
 * it; the collectors that call those methods are started only at the end of onCreateView.
 */
@QMTraceFragment
@QQMusicCarNavDestination
@Deprecated("")
class PlayerFragment2 : BaseFragment() {
    /**
     * Created once per fragment rather than per view, so the same adapter and its data are
     * attached to the new RecyclerView each time initPlaylist runs.
     */
    internal val playerListAdapter = PlayerListAdapter()

    private lateinit var playerBackground: View
    private lateinit var playerStateSwitch: AppCompatImageView

    private lateinit var diskSwipingArm: AppCompatImageView
    private lateinit var vinylDisk: VinylView
    private lateinit var soundEffectSwitch: AppCompatImageView
    private lateinit var vinylDiskSwitchAnimate: VinylView

    /**
     * Animates the tone arm against the vinyl disk and also receives the sound-effect switch view.
     * updatePlayStateIcon drives its play state, and onDestroyView releases it.
     */
    private lateinit var diskSwipingArmAnimHolder: PlayerDiskSwipingArmAnimHolder

    /**
     * Built from the secondary disk view, the main disk and the arm holder, so it can only be
     * created after initDiskViews has run.
     */
    private lateinit var switchSongAnimHolder: PlayerSwitchSongAnimHolder

    private lateinit var songName: AppCompatTextView
    private lateinit var singerName: AppCompatTextView
    lateinit var gotoSinger: AppCompatImageView
    private lateinit var albumName: AppCompatTextView
    private lateinit var playTime: AppCompatTextView
    private lateinit var totalTime: AppCompatTextView

    // 按钮区域
    private lateinit var playButton: AppCompatImageView
    private lateinit var collect: AppCompatImageView
    private lateinit var playMode: AppCompatImageView
    private lateinit var playMv: AppCompatImageView
    internal lateinit var downloadIcon: AppCompatImageView
    private lateinit var soundEffectIcon: AppCompatImageView
    private lateinit var songQualityText: AppCompatTextView
    private lateinit var songQualityDrop: AppCompatImageView

    private lateinit var singerLayout: LinearLayoutCompat
    private lateinit var albumLayout: LinearLayoutCompat

    //播放按钮动画
    private lateinit var bufferingAnimation: Animation

    //滑动,点击等手势监听
    private lateinit var gestureDetector: GestureDetectorCompat

    private lateinit var seekBar: QQMusicSeekBar
    /**
     * Nullable, so every access uses a safe call; when present, it mirrors the seek bar's progress
     * fraction and thumb.
     */
    private var seekBarCover: SeekBarCoverView? = null

    /**
     * True from the start of a drag until the release is handled. While it is set,
     * updatePlayProgress leaves the time labels and the bar alone, so player ticks do not move the
     * thumb under the finger.
     */
    internal var seeking = false //是否正在拖动进度条
    /**
     * Holds the latest scroll-to-item request for the queue list. A non-null value also marks that
     * a programmatic scroll is pending; the scroll listener watches for it and clears it through
     * scrollRunnable once scrolling settles.
     */
    private var pendingRunnable: Runnable? = null

    // 杜比气泡
    private lateinit var dolbySupportBubble: AppCompatImageView
    private lateinit var dolbyPlaysongIcon: AppCompatImageView

    //试听气泡
    private lateinit var tryPlayBubble: AppCompatImageView

    // 收藏动画
    private lateinit var collectAnimation: LottieAnimationView

    // 学习引导，第一次进入会进行提示
    private lateinit var studyBackground: FrameLayout
    private lateinit var studyDoubleClick: LinearLayoutCompat
    private lateinit var studySlideLeft: LinearLayoutCompat
    /**
     * Records whether each one-time study tip has been shown. Both keys default to true, so a tip
     * keeps appearing until its show method writes false.
     */
    private val studyPreferences: SharedPreferences =
        SPBridgeProxy.getSharedPreferences("player_study_step", Context.MODE_PRIVATE)
    /**
     * One editor is reused for every write, and each write ends with apply, so the change is
     * committed asynchronously.
     */
    private val studyEditor = studyPreferences.edit()

    /**
     * Comes from an application-scoped ViewModelProvider, so this fragment shares one
     * PlayerStateViewModel with the rest of the app and the model outlives the fragment.
     */
    val playerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    private lateinit var lyricViewHelper: LyricViewHelper
    private lateinit var freeModeView: FreeModeView

    private lateinit var seekNotice: AppCompatTextView

    /**
     * Tapping the dimmed background dismisses the overlay and both tips at once, whichever tip was
     * showing.
     */
    private fun initStudyViews(rootView: View) {
        studyBackground = rootView.findViewById(R.id.studyBackground)
        studyDoubleClick = rootView.findViewById(R.id.studyDoubleClick)
        studySlideLeft = rootView.findViewById(R.id.studySlideLeft)
        studyBackground.setOnClickListener {
            studyBackground.visibility = View.GONE
            studyDoubleClick.visibility = View.GONE
            studySlideLeft.visibility = View.GONE
        }
    }

    /**
     * Must run before initSwitchSongAnim, which needs both vinylDisk and diskSwipingArmAnimHolder
     * to exist.
     */
    private fun initDiskViews(rootView: View) {
        diskSwipingArm = rootView.findViewById(R.id.playerDiskSwipingArm)
        vinylDisk = rootView.findViewById(R.id.playerVinylDisk)
        soundEffectSwitch = rootView.findViewById(R.id.playerSoundEffectSwitch)
        vinylDiskSwitchAnimate = rootView.findViewById(R.id.playerVinylDiskSwitchAnimate)
        diskSwipingArmAnimHolder =
            PlayerDiskSwipingArmAnimHolder(diskSwipingArm, vinylDisk, soundEffectSwitch)
    }

    private fun initSwitchSongAnim(rootView: View) {
        // Assigns the same view that initDiskViews already looked up, then builds the switch
        // holder from that view, the main disk and the arm holder.
        vinylDiskSwitchAnimate = rootView.findViewById(R.id.playerVinylDiskSwitchAnimate)
        switchSongAnimHolder =
            PlayerSwitchSongAnimHolder(vinylDiskSwitchAnimate, vinylDisk, diskSwipingArmAnimHolder)
    }

    /**
     * A finished download can belong to any song, so the icon is refreshed only when the finished
     * song equals the song currently shown. The listener is registered in onCreateView and removed
     * in onDestroyView.
     */
    private val downloadFinishListener = DownloadFinishListener { songInfo ->
        if (playerStateViewModel.getPlaySongInfoState().value.second == songInfo) {
            updateDownloadIcon(songInfo)
        }
    }

    /**
     * Sets up the progress area, where the bar's progress is treated as a 0..300 scale: the
     * listener divides by 300, and updatePlayProgress multiplies by 300. A drag becomes a
     * millisecond position, a floating time preview and, on release, a seekTo.
     */
    private fun initSeekBar(rootView: View) {
        // SeekBar
        seekNotice = rootView.findViewById(R.id.play_bar_seek_notice)
        playTime = rootView.findViewById(R.id.playTime)
        totalTime = rootView.findViewById(R.id.totalTime)
        seekBar = rootView.findViewById(R.id.qqMusicCarSeekBar)
        seekBarCover = rootView.findViewById(R.id.playSeekBarCover)
        seekBarCover?.needScale = true
        seekBarCover?.progressColor = Color.parseColor("#67E691")
        // Seeds the labels and the bar from the player's current position, so the page shows
        // progress before any play-time emission arrives.
        val songInfo = MusicPlayerHelper.getInstance().getCurrentSong()
        songInfo?.let {
            updatePlayProgress(
                MusicPlayerHelper.getInstance().getCurrentPlayTime2(), it.durationMs()
            )
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekbar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Without a current song there is no duration to map against, so every drag
                // callback returns early.
                if (MusicPlayerHelper.getInstance()?.getCurrentSong() == null) return
                // Turns raw progress into a 0..1 fraction clamped at 1. For example, progress 150
                // gives 0.5, and a stray 330 gives 1.
                val progressRadio = min(abs(progress / 300f), 1f)
                // Only finger movement rewrites the preview text; progress set from code still
                // reaches the cover update below.
                if (fromUser) {
                    MusicPlayerHelper.getInstance().getCurrentSong()?.let {
                        val totalTime =
                            if (it.durationMs() <= 0) MusicPlayerHelper.getInstance().getDuration2() else it.durationMs()
                        val playTimeNow = (totalTime * progressRadio).toLong()
                        seekNotice.text = "${
                            TimeUtils.formatDuration(playTimeNow)
                        }/${TimeUtils.formatDuration(totalTime)}"
                        seekNotice.visibility = View.VISIBLE
                        // Cancels a hide left pending by an earlier release, so the preview stays
                        // up while the user keeps dragging.
                        handler.removeMessages(MSG_GONE_NOTICE)
                    }
                }
                seekBarCover?.progressPercent = progressRadio
                seekBarCover?.thumb = seekbar?.thumb
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (MusicPlayerHelper.getInstance()?.getCurrentSong() == null) return
                // Raised before any further tick is handled, so updatePlayProgress stops moving
                // the thumb while the finger is down.
                seeking = true
                val playTimeText = playTime.text
                val totalTimeText = totalTime.text
                // Starts the preview with the labels already on screen, because onProgressChanged
                // rewrites the text only once the finger moves.
                seekNotice.text = "$playTimeText/$totalTimeText"
                seekNotice.visibility = View.VISIBLE
                seekBarCover?.startBoldAnimation()
                seekBarCover?.thumb = seekBar?.thumb
                handler.removeMessages(MSG_GONE_NOTICE)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (MusicPlayerHelper.getInstance()?.getCurrentSong() == null) return
                // 进度条展示消失
                handler.sendEmptyMessageDelayed(MSG_GONE_NOTICE, 1000)
                MusicPlayerHelper.getInstance().getCurrentSong()?.let { songInfo ->
                    val progressRadio = seekBar.progress.toFloat() / seekBar.max
                    val totalTime =
                        if (songInfo.durationMs() <= 0) MusicPlayerHelper.getInstance().getDuration2() else songInfo.durationMs()
                    val playTimeNow = (totalTime * progressRadio).toLong()
                    MLog.i(
                        "PlayerActivity",
                        "onProgressChange pos = $playTimeNow, progressRadio = $progressRadio, duration = $totalTime"
                    )
                    // Sets the labels to the drop point at once, since seeking is still true and
                    // updatePlayProgress will not do it yet.
                    updateTimeText(playTimeNow, totalTime)

                    // Blocks the seek when the song loosely uses trial playback and the target
                    // falls outside tryBegin..tryEnd. Example: with a window of 30000..90000 ms, a
                    // drop at 120000 ms shows the block alert and no seek is made.
                    val needBlockBecauseOfAuditionRemain =
                        TryPlayUrlStrategy.shouldLooselyUseTry2Play(songInfo) && (playTimeNow < songInfo.tryBegin || playTimeNow > songInfo.tryEnd)
                    // Kept as a lambda so the seek runs only on the path that is not blocked.
                    val seek = {
                        MusicPlayerHelper.getInstance().seekTo(playTimeNow, 0)
                    }
                    if (needBlockBecauseOfAuditionRemain) {
                        // 拖动到试听范围之外，给出提示
                        seeking = false
                        BlockAlertHelper.showAlert(
                            ActivityUtils.getTopActivity(),
                            songInfo,
                            0,
                            0
                        )
                    } else {
                        seek()
                        // Clears seeking after the seek is issued, so normal progress updates
                        // resume from the new position.
                        lifecycleScope.launch {
                            seeking = false
                        }
                    }
                }
                // Shrinks the cover back after each release that passes the current-song check,
                // undoing the bold animation started in onStartTrackingTouch.
                seekBarCover?.startResetBoldAnimation()
            }

        })
    }

    private fun initSongInfoViews(rootView: View) {
        songName = rootView.findViewById(R.id.songName)
        singerName = rootView.findViewById(R.id.singerName)
        gotoSinger = rootView.findViewById(R.id.gotoSinger)
        singerLayout = rootView.findViewById(R.id.singerLayout)
        albumLayout = rootView.findViewById(R.id.albumLayout)
        albumName = rootView.findViewById(R.id.albumName)
    }

    private fun initLyricView(rootView: View) {
        // Builds the lyric helper on a freshly composed chain of view models: a
        // PlayerAPKInfoViewModel feeds a PlayerSongControlViewModel, both feed a
        // PlayerFragmentViewModel, and a PlayerRootViewModel wraps that. Listeners attach
        // immediately; start, stop, sync and release follow onStart, onStop, onResume and
        // onDestroyView.
        lyricViewHelper = LyricViewHelper(
            rootView.findViewById<LineFeedAnimationLyricView>(R.id.player_lyric),
            rootView.findViewById<TextView>(R.id.player_lyric_notice),
            rootView.findViewById<TextView>(R.id.player_lyric_time),
            null,
            PlayerPage.Player,
            PlayerAPKInfoViewModel("Player", DefaultPlayerRepository, PlayerLyricInfoRepository).let { info ->
                PlayerRootViewModel(
                    DefaultPlayerRepository,
                    PlayerFragmentViewModel(info, PlayerSongControlViewModel(info, PlayerFavorRepository), DefaultPlayerRepository)
                )
            }
        ).apply {
            attachListeners()
        }
    }

    /**
     * Binds each playback and action button to its handler through a method reference.
     * onPrevButtonClick only adapts the View-taking listener to onPrevClick, which the fling
     * gesture also calls directly.
     */
    private fun initPlayControls(rootView: View) {
        // The rotation animation that updatePlayButton reuses while the player is loading or
        // buffering.
        bufferingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotation)
        playButton = rootView.findViewById<AppCompatImageView>(R.id.play).apply {
            setOnClickListener(this@PlayerFragment2::onPlayClick)
        }
        rootView.findViewById<AppCompatImageView>(R.id.next).apply {
            setOnClickListener(this@PlayerFragment2::onNextClick)
        }
        rootView.findViewById<AppCompatImageView>(R.id.prev).apply {
            setOnClickListener(this@PlayerFragment2::onPrevButtonClick)
        }
        collect = rootView.findViewById<AppCompatImageView>(R.id.collect).apply {
            setOnClickListener(this@PlayerFragment2::onCollectClick)
        }
        playMode = rootView.findViewById<AppCompatImageView>(R.id.playMode).apply {
            setOnClickListener(this@PlayerFragment2::onPlayModeClick)
        }
        songQualityText = rootView.findViewById(R.id.soundQuality_text)
        songQualityDrop = rootView.findViewById(R.id.drop)
        playMv = rootView.findViewById<AppCompatImageView>(R.id.mv).apply {
            setOnClickListener(this@PlayerFragment2::onMvButtonClick)
        }
        downloadIcon = rootView.findViewById<AppCompatImageView>(R.id.download).apply {
            setOnClickListener(this@PlayerFragment2::onDownloadClick)
        }
        rootView.findViewById<LinearLayoutCompat>(R.id.soundQuality).apply {
            setOnClickListener(this@PlayerFragment2::onSoundQualityClick)
        }
        soundEffectIcon = rootView.findViewById<AppCompatImageView>(R.id.soundEffect).apply {
            setOnClickListener(this@PlayerFragment2::onSoundEffectClick)
        }
    }

    private fun initDolbyIcons(rootView: View) {
        dolbyPlaysongIcon = rootView.findViewById(R.id.dolby_playsong_icon)
        dolbySupportBubble = rootView.findViewById<AppCompatImageView>(R.id.dolby_support_bubble)
            .apply {
                setOnClickListener(this@PlayerFragment2::onDolbyIconClick)
            }
    }

    private fun initTryPlayBubble(rootView: View) {
        tryPlayBubble = rootView.findViewById<AppCompatImageView>(R.id.try_play_bubble).apply {
            setOnClickListener(this@PlayerFragment2::onTryPlayBubbleClick)
        }
    }

    private fun initCollectAnimation(rootView: View) {
        collectAnimation = rootView.findViewById<LottieAnimationView>(R.id.collectAnimation)
    }

    /**
     * Attaches the shared adapter with a centering layout manager. Item clicks pass the play-right
     * check for that queue index before playing it, and selection changes scroll the list to the
     * chosen item.
     */
    private fun initPlaylist(rootView: View) {
        playList = rootView.findViewById(R.id.playList)
        playList.adapter = playerListAdapter
        val layoutManager = CenterLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        playList.layoutManager = layoutManager
        // Lite mode turns off item change animations for the queue list.
        if (Util4Car.isLiteMode()) {
            playList.itemAnimator = null
        }
        playerListAdapter.setOnPlayerListItemClickListener(object : OnPlayerListItemClickListener {
            override fun onItemClick(position: Int) {
                checkPlayRightAt(position) {
                    MusicPlayerHelper.getInstance().playAtPosition(position, 0, false, false)
                }
            }
        })
        playerListAdapter.setOnItemStateListener(object : OnItemStateListener {
            override fun onItemSelected(position: Int) {
                playList.apply {
                    MLog.e(
                        "PlayerActivity", "[onItemSelected] $position, itemCount: $childCount"
                    )
                }
                // Drops any request that has not run yet, so rapid selections scroll only to the
                // latest position.
                pendingRunnable?.let {
                    playList.removeCallbacks(it)
                }

                pendingRunnable = Runnable { scrollToItem(layoutManager, position) }
                // With no children the list has not been laid out, so visible positions are
                // unknown; the scroll is posted to run after layout instead of now.
                if (playList.childCount == 0) {
                    playList.post(pendingRunnable)
                } else {
                    pendingRunnable?.run()
                }
            }
        })
        playList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                MLog.i("PlayerActivity", "onScrollStateChanged newState = $newState")
                // A settled scroll with a pending request ends the programmatic scroll:
                // scrollRunnable notifies the adapter and clears pendingRunnable.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingRunnable != null) {
                    scrollRunnable.run()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                MLog.i("PlayerActivity", "onScrolled dx = $dx, dy = $dy")
                // RecyclerView reports a zero delta after a layout that needed no scrolling, so
                // this also finishes requests that never cause a scroll state change.
                if (dx == 0 && dy == 0 && pendingRunnable != null) {
                    playList.post(scrollRunnable)
                }
            }
        })
        MonitorHelper.monitorRecyclerView(playList, tag())
    }

    private fun initPlayerStateSwitch(rootView: View) {
        playerStateSwitch = rootView.findViewById(R.id.playerStateSwitch)
    }

    /**
     * Uses the root as the background target and routes touches on the R.id.fake view through a
     * gesture detector. A double tap collects the song, and a mostly horizontal fling switches
     * songs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initPlayerBackground(rootView: View) {
        playerBackground = rootView

        gestureDetector =
            GestureDetectorCompat(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean {
                    // Returning true on down is what lets the detector go on to report double taps
                    // and flings for the same gesture.
                    return true
                }

                // 双击收藏
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    lifecycleScope.launch {
                        // Passes true, so a double tap only ever adds the song to favorites and
                        // never removes an existing one (see doRealCollect).
                        onCollectOrNot(true)
                    }
                    return true
                }

                // 左右滑动切歌
                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    if (e1 == null) return false
                    val distanceX = e2.x - e1.x
                    // Ignores flings that are more vertical than horizontal. Example: dx -200 with
                    // dy 50 is a left swipe and plays the next song, while dx 40 with dy 120 is
                    // rejected.
                    if (abs(distanceX) <= abs(e2.y - e1.y)) return false
                    if (distanceX < 0) {
                        playNextSong()
                    } else {
                        onPrevClick()
                    }
                    return true
                }

            })
        rootView.findViewById<View>(R.id.fake).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // Always consumes the touch, so the detector receives the full event stream for the
            // gesture.
            return@setOnTouchListener true
        }
    }

    /**
     * Inflates the layout for the current resolution, then runs the init helpers in an order that
     * matters. initDiskViews must precede initSwitchSongAnim, and every view must exist before the
     * observers start, because collectors call the update methods as soon as values arrive.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = SkinCompatNotSupportable.inflateView(
            inflater, UIResolutionHandle.resolveLayoutRes(R.layout.activity_player), container, false
        )

        adjustTopGuideline(rootView.findViewById<Guideline>(R.id.topGuideline))

        rootView.findViewById<AppCompatImageView>(R.id.back)
            .setOnClickListener(this::onBackClick)

        rootView.findViewById<AppCompatImageView?>(R.id.playListIcon)?.apply {
            setOnClickListener {
                // The popup needs a context, so the tap is ignored once the fragment is detached.
                if (this@PlayerFragment2.context == null) return@setOnClickListener
                val popupWindow = PlaylistPopupWindow(requireContext(), skinSupported = false)
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
            }
        }

        //免流条
        freeModeView = rootView.findViewById(R.id.fl_free_mode)
        // The free-mode bar runs on the fragment's lifecycle scope and is unbound in
        // onDestroyView.
        freeModeView.onCreate(lifecycleScope)

        //自适应封装类
        PlayerDiskAutoFit(rootView).scheduleAutoFit()

        //初始化视图
        initStudyViews(rootView)
        initSeekBar(rootView)
        initDiskViews(rootView)
        initPlayerBackground(rootView)
        initPlaylist(rootView)
        initPlayerStateSwitch(rootView)
        initSwitchSongAnim(rootView)
        initPlayControls(rootView)
        initSongInfoViews(rootView)
        initLyricView(rootView)
        initDolbyIcons(rootView)
        initTryPlayBubble(rootView)
        initCollectAnimation(rootView)

        observePlayerState()
        observeUserInfoState()

        // Paired with removeFinishListener in onDestroyView, so each created view holds exactly
        // one registration.
        DownloadManager_Songs.getInstance().addFinishListener(downloadFinishListener)
        getPageTracer().mark("onCreateView")

        // Reports page exposure with the current song id, or 0 when no song is loaded.
        ExposureStatistics.obtainByType(5008773)
            .addSongId(MusicPlayerHelper.getInstance().getCurrentSong()?.songId ?: 0L).submit()

        return rootView
    }

    private fun onBackClick(view: View) {
        NavControllerProxy.navigateUp()
    }

    /**
     * Ends a programmatic scroll by telling the adapter that scrolling is idle and clearing
     * pendingRunnable, so the scroll listener stops firing it.
     */
    private val scrollRunnable = Runnable {
        playerListAdapter.onScrollIdle()
        pendingRunnable = null
    }
    /**
     * Kept so the observers can be cancelled or deduplicated; all three run in the fragment's
     * lifecycleScope, not the view's.
     */
    private var userInfoJob: Job? = null
    private var playSongStateJob: Job? = null
    private var playSongInfoJob: Job? = null

    private fun observePlayerState() {
        // Each collector needs its own child coroutine because each collect suspends for as long
        // as its flow runs. These children stop when the view is destroyed, but the first two only
        // start jobs of their own in the fragment scope.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                observerPlaySongInfo()
            }

            launch {
                observePlaySongState()
            }

            launch {
                // Each emission replaces the whole adapter list with the player's current queue.
                playerStateViewModel.getPlayListState().collect { songList ->
                    updatePlayList(songList.musicPlayList.getSongs())
                }
            }

            launch {
                // The play state drives only the play button; the disk and the list follow the
                // playing-state flow collected in observePlaySongState.
                playerStateViewModel.getPlayStateFlow().collect { playState ->
                    updatePlayButton(playState)
                }
            }

            launch {
                playerStateViewModel.getPlayModeFlow().collect { playMode ->
                    updatePlayModeIcon(playMode)
                }
            }

            launch {
                playerStateViewModel.getPlayTimeState().collect { playTime ->
                    updatePlayProgress(playTime.curPlayTime, playTime.totalTime)
                }
            }

            launch {
                // The emitted value is not used; any change triggers a re-read of the current
                // song's quality.
                playerStateViewModel.getSongQualityState().collect {
                    updateCurrentSongQualityIcon()
                }
            }
        }
    }

    /**
     * A second call while the job is active does nothing, so collectors do not stack. The song
     * passed along is read from the song-info state at each emission rather than delivered with
     * the playing state.
     */
    internal fun observePlaySongState() {
        if (playSongStateJob?.isActive == true) {
            return
        }
        playSongStateJob = lifecycleScope.launch {
            playerStateViewModel.getPlayingStateFlow().collect { playSongState ->
                updatePlayStateIcon(
                    playerStateViewModel.getPlaySongInfoState().value.second,
                    playSongState
                )
            }
        }
    }

    /**
     * Uses the same guard as observePlaySongState. The second element of each emitted pair is the
     * song, which drives the full redraw in updateCurrentPlayInfo.
     */
    internal fun observerPlaySongInfo() {
        if (playSongInfoJob?.isActive == true) {
            return
        }
        playSongInfoJob = lifecycleScope.launch {
            playerStateViewModel.getPlaySongInfoState().collect { playSongInfo ->
                updateCurrentPlayInfo(playSongInfo.second)
            }
        }
    }

    /**
     * Cancels any earlier collector before starting a new one. Each login or logout recomputes the
     * collect icon for the shown song and the sound effect icon.
     */
    private fun observeUserInfoState() {
        userInfoJob?.cancel()
        userInfoJob = lifecycleScope.launch {
            ViewModelProvider(
                MusicApplication.getInstance(), UserViewModel.provideFactory()
            ).get(UserViewModel::class.java)
                .getUserIdStateFlow()
                .collectLatest {
                    this@PlayerFragment2.updateCollectIcon(playerStateViewModel.getPlaySongInfoState().value.second)
                    this@PlayerFragment2.updateSoundEffectIcon()
                }
        }
    }

    internal lateinit var playList: RecyclerView
    /**
     * A main-looper handler used only for the delayed hide of the seek preview; the message id
     * lets a new drag cancel a pending hide.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_GONE_NOTICE -> {
                    seekNotice.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Undoes the view-time setup: the lyric helper, the free-mode bar, the two fragment-scoped
     * song observers, the download listener and the arm animation. userInfoJob stays running until
     * observeUserInfoState replaces it on the next creation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lyricViewHelper.release()
        freeModeView.unbind()
        playSongInfoJob?.cancel()
        playSongStateJob?.cancel()
        DownloadManager_Songs.getInstance().removeFinishListener(downloadFinishListener)
        diskSwipingArmAnimHolder.release()
    }

    /**
     * A fragment shown again after being hidden gets no onResume call, so the sound effect icon is
     * refreshed here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateSoundEffectIcon()
        }
    }

    companion object {
        /**
         * The Message.what value that the handler treats as hiding the seek preview.
         */
        private const val MSG_GONE_NOTICE = 6
    }

    /**
     * Surround-sound songs skip the login check and go straight to collectCurrentSong. For other
     * songs, a logged-out user sees the login dialog; a successful login retries this call with
     * the same flag, and a failed login does nothing.
     */
    internal suspend fun onCollectOrNot(collect: Boolean = false) {
        val songInfo = playerStateViewModel.getPlaySongInfoState().value.second
        if (songInfo != null && songInfo?.isSurroundSoundSong() == true) {
            collectCurrentSong(collect)
            return
        }
        if (!UserHelper.isLogin()) {
            LoginDialog().setLoginInterface { isLoginSuccess ->
                if (isLoginSuccess) {
                    lifecycleScope.launch {
                        onCollectOrNot(collect)
                    }
                }
                false
            }.showDialog()
            return
        }
        collectCurrentSong(collect)
    }

    /**
     * Switches to the main thread because doRealCollect calls it from the IO dispatcher. It
     * restarts the Lottie animation from the beginning and pulses the button to 1.2x over 250 ms,
     * then back to 1.0x over another 250 ms.
     */
    internal suspend fun showCollectAnim() {
        withContext(Dispatchers.Main) {
            collectAnimation.cancelAnimation()
            collectAnimation.playAnimation()
            ViewCompat.animate(collect).scaleX(1.2f).scaleY(1.2f).setDuration(250L)
                .withEndAction {
                    ViewCompat.animate(collect).scaleX(1.0f).scaleY(1.0f).setDuration(250L).start()
                }
                .start()
        }
    }

    /**
     * syncPlayTime refreshes the bar only when the player is not playing; while it plays, the
     * play-time collector keeps the bar current.
     */
    override fun onResume() {
        super.onResume()
        // 进入界面时动态更新音效图标
        updateSoundEffectIcon()
        lyricViewHelper.syncLyricState()
        syncPlayTime()
    }

    override fun onStart() {
        super.onStart()
        lyricViewHelper.startLyric()
    }

    override fun onStop() {
        super.onStop()
        lyricViewHelper.stopLyric()
    }

    /**
     * Chooses what to favorite. A fake QQ song is swapped for its matched local song, which may be
     * null, in which case nothing happens. Any other local file only gets a toast, and every other
     * song is collected as it is. Nothing happens when no song is current.
     */
    internal suspend fun collectCurrentSong(collect: Boolean) {
        playerStateViewModel.getPlaySongInfoState().value.second?.let {
            MLog.i(
                "PlayerActivity",
                "onCollectOrNot isFakeQQSong = ${it.isFakeQQSong()}, isLocalMusic = ${it.isLocalMusic()}"
            )
            if (it.isFakeQQSong()) {
                doRealCollect(LocalSongManager.getInstance().getMatchedSong(it), collect)
            } else if (it.isLocalMusic()) {
                ToastBuilder.showToast("UNSUPPORTED_COLLECT_LOCAL_FILE")
            } else {
                doRealCollect(it, collect)
            }
        }
    }

    /**
     * With collect false (button tap), a favorite is removed and a non-favorite is added. With
     * collect true (double tap), an existing favorite is left alone. The animation plays only when
     * a song is added, and songs failing canCollect are ignored.
     */
    private suspend fun doRealCollect(songInfo: SongInfo?, collect: Boolean) {
        if (songInfo != null && songInfo.canCollect()) {
            lifecycleScope.launch {
                MLog.i("PlayerActivity", "doRealCollect songId = ${songInfo.songId}")
            }
            withContext(Dispatchers.IO) {
                val favManager = MyFavManager.getInstance()
                if (favManager.isSongFavorite(songInfo)) {
                    if (!collect) {
                        favManager.deleteFavSong(songInfo)
                    }
                } else {
                    favManager.addFavSong(songInfo)
                    showCollectAnim()
                }
            }
        }
    }

    /**
     * Taps inside the default throttle window are dropped. The study tip is offered before the
     * toggle starts.
     */
    private fun onCollectClick(view: View) {
        if (Utils.isDefaultThrottled()) {
            return
        }
        showCollectStudyTip()
        lifecycleScope.launch {
            onCollectOrNot()
        }
    }

    /**
     * Shows the double-tap tip once: the preference flips to false on first display, and the slide
     * tip is hidden so only one tip is visible.
     */
    private fun showCollectStudyTip() {
        if (studyPreferences.getBoolean("player_study_collect_song", true)) {
            studyBackground.visibility = View.VISIBLE
            studyDoubleClick.visibility = View.VISIBLE
            studySlideLeft.visibility = View.GONE
            studyEditor.putBoolean("player_study_collect_song", false).apply()
        } else {
            MLog.i("PlayerActivity", "is already show study collect")
        }
    }

    /**
     * A three-way toggle. It pauses when playing and resumes when paused or buffering. Otherwise
     * it seeks to the bar's position after the play-right check; for example, bar 60 of 300 with a
     * 200000 ms duration seeks to 40000 ms. Player exceptions are logged and swallowed.
     */
    private fun playOrPause() {
        // Warns when the player service is not connected yet; the action is still attempted.
        showServiceConnectingToast()
        try {
            if (MusicPlayerHelper.getInstance().isPlaying()) {
                MusicPlayerHelper.getInstance().pause()
            } else if (!MusicPlayerHelper.getInstance().isPaused()
                && !MusicPlayerHelper.getInstance().isBuffering3()
            ) {
                checkPlayRight(MusicPlayerHelper.getInstance().getCurrentSong()) {
                    val totalTime = MusicPlayerHelper.getInstance().getDuration2()
                    val playTime = (seekBar.progress / 300f * totalTime).toLong()
                    MLog.i(
                        "PlayerActivity",
                        "onPlayOrPause playTime = $playTime, totalTime = $totalTime"
                    )
                    MusicPlayerHelper.getInstance().seekTo(playTime, 0)
                }
            } else {
                MusicPlayerHelper.getInstance().resume()
            }
        } catch (exp: Exception) {
            MLog.e("PlayerActivity", "playOrPause error: ${exp.message}")
        }
    }

    private fun onPlayClick(view: View) {
        playOrPause()
    }

    private fun onNextClick(view: View) {
        // Only the button shows the swipe tip; the fling gesture goes straight to playNextSong.
        showSwitchSongStudyTip()
        playNextSong()
    }

    private fun onPrevButtonClick(view: View) {
        onPrevClick()
    }

    /**
     * Checks rights for the song that would come next, then calls playNextAnim on the switch
     * holder; no direct next call is made here.
     */
    internal fun playNextSong() {
        checkPlayRight(MusicPlayerHelper.getInstance().getNextSong()) {
            showServiceConnectingToast()
            switchSongAnimHolder.playNextAnim()
        }
    }

    internal fun onPrevClick() {
        // By operator precedence this reads as (type not 5 and not 10011 and not 21) or position
        // not 0. Going back is refused only when the list type is one of those three and the
        // position is 0; for example, type 21 at position 3 still goes back.
        if (MusicPlayerHelper.getInstance().getPlayListType() != 5
            && MusicPlayerHelper.getInstance().getPlayListType() != 10011
            && MusicPlayerHelper.getInstance().getPlayListType() != 21
            || MusicPlayerHelper.getInstance().getPlayPosition2() != 0
        ) {
            checkPlayRight(MusicPlayerHelper.getInstance().getPreSong()) {
                showServiceConnectingToast()
                switchSongAnimHolder.playPrevAnim()
            }
            return
        }
        val toastMessage =
            resources.getString(R.string.play_prev_radio_type_head_tip)
        ToastBuilder.showSimpleToast(toastMessage)
    }

    private fun onMvButtonClick(view: View) {
        onMvClick()
    }

    /**
     * Opens the MV page only when the current song has a non-empty MV id, and stops the lyrics
     * first.
     */
    private fun onMvClick() {
        MusicPlayerHelper.getInstance()
            .getCurrentSong()?.let {
                if (!it.mvVid.isNullOrEmpty()) {
                    lyricViewHelper.stopLyric()
                    MvAbilityManager.gotoMvPlayerPage(
                        requireContext(),
                        it.mvVid.orEmpty(),
                        Bundle()
                    )
                }
            }
    }

    /**
     * switchPlayMode returns the toast text, and a blank string means there is nothing to
     * announce. The icon updates separately through the play-mode flow.
     */
    private fun onPlayModeClick(view: View) {
        val text = PlayModeHelper.switchPlayMode()
        if (text.isNotBlank()) {
            ToastBuilder.showSimpleToast(text)
        }
    }

    private fun onDownloadClick(view: View) {
        showDownloadSheet()
    }

    private fun onSoundQualityClick(view: View) {
        showSongQualityDialog()
    }

    private fun onSoundEffectClick(view: View) {
        showSoundEffectDialog()
    }

    internal fun updatePlayList(songList: List<SongInfo>) {
        playerListAdapter.setSongList(songList)
    }

    /**
     * Performs the full redraw for a new current song, including null, which shows a placeholder
     * title. It builds the singer line, marquee, navigation listeners, background and both disk
     * covers, resets progress and the trial range, and finally refreshes each per-song icon and
     * bubble.
     */
    internal fun updateCurrentPlayInfo(songInfo: SongInfo?) {
        MLog.i("PlayerActivity", "[updateCurrentPlayInfo] currentSongInfo: " + songInfo?.songName)
        songName.text = songInfo?.songName ?: "当前无播放的歌曲"
        var singerNameStr = ""
        // Joins singer names with '&', so singers A, B and C give A&B&C. If the list is empty or
        // missing, the song's singerName field is used instead.
        songInfo?.getSingerList()?.forEachIndexed { index, singer ->
            singerNameStr += if (index > 0) "&" + singer?.name
            else singer?.name.toString()
        }
        if (singerNameStr.isEmpty()) {
            MLog.i("PlayerActivity", "singerName is empty, use id3 artist.")
            singerNameStr = songInfo?.singerName ?: ""
        }
        // The arrow to the singer page shows unless the song is surround-sound or has an empty
        // singer list; a null list keeps it visible.
        var navigable = true
        if (songInfo?.isSurroundSoundSong() == true) {
            navigable = false
        } else if (songInfo?.getSingerList()?.isEmpty() == true) {
            navigable = false
        }
        gotoSinger.visibility = if (navigable) View.VISIBLE else View.GONE
        songName.postDelayed({ songName.isSelected = true }, 200L)
        singerName.postDelayed({ singerName.isSelected = true }, 400L)
        if (singerNameStr.trim().isNotEmpty()) {
            singerLayout.visibility = View.VISIBLE
            singerName.text = singerNameStr
            // The listener captures this call's songInfo, so it acts on the song shown when it was
            // set. Several singers open a picker dialog, and a single singer opens directly.
            singerLayout.setOnClickListener { view ->
                if (Utils.isDefaultThrottled()) {
                    return@setOnClickListener
                }
                if (songInfo?.isSurroundSoundSong() == true) {
                    return@setOnClickListener
                }
                songInfo?.getSingerList()?.let { singers ->
                    if (singers.size > 1) {
                        SingerListSelectorDialog()
                            .setListData(ArrayList<Singer>().apply { addAll(singers) })
                            .setCallback { singer: Singer?, _ ->
                                singer?.let { openSinger(singer = it) }
                            }
                            .show(childFragmentManager, "PlayerActivity")
                    } else if (singers.size == 1) {
                        singers.firstOrNull()?.let { openSinger(singer = it) }
                    } else {
                        MLog.e(
                            "PlayerActivity",
                            "updateCurrentPlayInfo singerList is empty"
                        )
                    }
                }
            }
        } else {
            singerLayout.visibility = View.GONE
        }
        albumLayout.visibility =
            if (songInfo?.isAlbumSong() == true) View.VISIBLE else View.GONE
        // Set even when the album row is hidden; a tap opens the album page by albumId.
        albumLayout.setOnClickListener { view ->
            if (Utils.isDefaultThrottled()) {
                return@setOnClickListener
            }
            songInfo?.let {
                openAlbum(it.albumId.toLong())
            }
        }
        playList.postDelayed({ playerListAdapter.refreshPlayingItem() }, 200L)

        // An empty URL or lite mode falls back to the plain background color; otherwise the cover
        // is loaded blurred. Both disk views load the same URL.
        songInfo?.let { songInfo ->
            val url = SingleSongCoverBuilder.getAlbumPicUrl(songInfo, 2)
            //背景切换
            if (url.isNotEmpty()) {
                if (Util4Car.isLiteMode()) {
                    playerBackground.setBackgroundResource(R.color.main_background_color)
                } else {
                    GlideUtils.loadBlurBackground(url, playerBackground)
                }
            } else {
                playerBackground.setBackgroundResource(R.color.main_background_color)
            }

            GlideApp.with(this@PlayerFragment2).asBitmap().load(url)
                .placeholder(R.drawable.icon_player_default_cover)
                .dontAnimate()
                .into(VinylViewTarget(vinylDisk))
            GlideApp.with(this@PlayerFragment2).asBitmap().load(url)
                .placeholder(R.drawable.icon_player_default_cover)
                .dontAnimate()
                .into(VinylViewTarget(vinylDiskSwitchAnimate))
        }
        // Clamps the player's position into 0..duration; for example, a stale 250000 ms against a
        // new 200000 ms song shows 200000. With a null song the duration is 0, and
        // updatePlayProgress ignores the call.
        val playTime = MusicPlayerHelper.getInstance().getCurrentPlayTime2()
        val totalTime = songInfo?.durationMs() ?: 0L
        val playPercent = Math.max(0L, Math.min(playTime, totalTime))

        updatePlayProgress(playPercent, totalTime)
        if (songInfo != null) {
            // Marks the trial window as fractions of the song; for example, tryBegin 30000 and
            // tryEnd 90000 with a 240000 ms duration give 0.125 and 0.375. Otherwise the whole bar
            // is allowed, and either value is posted to apply on a later main-loop pass.
            if (TryPlayUrlStrategy.shouldSwitchTry2Play(songInfo)) {
                val tryStart = songInfo.tryBegin * 1F / songInfo.durationMs()
                val tryEnd = songInfo.tryEnd * 1F / songInfo.durationMs()
                seekBar.post { seekBar.setTry(tryStart, tryEnd) }
            } else {
                seekBar.post { seekBar.setTry(0F, 1F) }
            }
        } else {
            MLog.i("PlayerActivity", "currentSongInfo is null")
        }
        updateCollectIcon(songInfo)
        updateSongQualityIcon(songInfo)
        updateDownloadIcon(songInfo)
        updateDolbyBubble(songInfo)
        updateTryPlayBubble(songInfo)
        updateMvButton(songInfo)
    }

    /**
     * Surround-sound songs show the fixed 5.1 label with no drop arrow. Otherwise the quality
     * comes from SongQualityHelper for the player's current song, then from the SDK's current play
     * quality, then falls back to 4. That lookup ignores the songInfo argument.
     */
    private fun updateSongQualityIcon(songInfo: SongInfo?) {
        // Dialog and right-check callbacks can arrive after the view is gone, so the method
        // returns early then.
        if (!isFragmentAlive()) {
            return
        }
        if (songInfo?.isSurroundSoundSong() == true) {
            songQualityText.text = "5.1"
            songQualityDrop.visibility = View.GONE
            return
        }
        playerStateViewModel.getSongQualityState().value
        val currentSongInfo = MusicPlayerHelper.getInstance()?.getCurrentSong()
        val quality: Int? =
            SongQualityHelper.getQualityForSong(currentSongInfo)
                ?: OpenApiSDK.getPlayerApi().getCurrentPlaySongQuality()
        updateSongQuality(quality ?: 4)
    }

    internal fun updateCurrentSongQualityIcon() {
        updateSongQualityIcon(MusicPlayerHelper.getInstance()?.getCurrentSong())
    }

    /**
     * Maps -1 to the SDK's current play quality, or to 4 if that is null, and also turns a
     * surviving -1 into 4. Example: -1 with the SDK returning null resolves to 4, while 11 stays
     * 11.
     */
    private fun resolveQuality(quality: Int): Int {
        MusicPlayerHelper.getInstance()?.getCurrentSong()
        val tempQuality =
            if (quality == -1) OpenApiSDK.getPlayerApi().getCurrentPlaySongQuality() ?: 4
            else quality
        MLog.i(
            "PlayerActivity",
            "[updateSongQualityIcon] quality: $quality, songQuality: $tempQuality"
        )
        return if (tempQuality != -1) tempQuality else 4
    }

    /**
     * The label and the Dolby icon use the resolved quality, while the drop-arrow decision uses
     * the raw argument. The Dolby icon shows only for 12, the same value that onDolbyIconClick
     * selects.
     */
    private fun updateSongQuality(quality: Int) {
        if (isFragmentAlive()) {
            val resolvedQuality = resolveQuality(quality)
            songQualityText.text = qualityToText(resolvedQuality)
            if (resolvedQuality == 12) {
                dolbyPlaysongIcon.visibility = View.VISIBLE
            } else {
                dolbyPlaysongIcon.visibility = View.GONE
            }
            songQualityDrop.visibility = if (quality.isOnlyOneQuality()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Only for songs with a Dolby link in an app that supports it, and only when the user lacks
     * the Dolby right but can try it, the bubble shows if KEY_SHOW_DOLBY_SUPPORT_BUBBLE is still
     * false; the key is then set to true. The bubble fades in, is tagged with the song id and
     * hides after 15 s. A null song leaves it as it is.
     */
    private fun updateDolbyBubble(songInfo: SongInfo?) {
        songInfo?.let { song ->
            //存在杜比link
            if (song.hasLinkDolby() && DolbyHelper.isAppSupport()) {
                val showBubble = TvPreferences.getInstance().getBooleanValue(
                    "KEY_SHOW_DOLBY_SUPPORT_BUBBLE", false
                )
                //音质权限相关信息
                val hifiRightManager = HifiQualityController.getRightManager()
                val needShowBubble = !hifiRightManager.hasDolbyRight() && hifiRightManager.canTryDolby()
                if (!showBubble && needShowBubble) {
                    TvPreferences.getInstance().putBooleanValue("KEY_SHOW_DOLBY_SUPPORT_BUBBLE", true)
                    try {
                        // The tag records which song the bubble belongs to, and it is compared
                        // when the song changes.
                        dolbySupportBubble.tag = song.songId
                        if (!FeatureUtils.isAnimationDisabled()) {
                            val fadeIn = ObjectAnimator.ofFloat(dolbySupportBubble, "alpha", 0f, 1f)
                            fadeIn.duration = 1000
                            fadeIn.start()
                        }
                        dolbySupportBubble.visibility = View.VISIBLE
                        // Runs in the fragment's lifecycle scope, so the delayed hide is dropped
                        // if the fragment is destroyed first.
                        lifecycleScope.launch {
                            delay(15 * 1000L)
                            hideDolbyBubble()
                        }
                    } catch (e: Exception) {
                        MLog.e("PlayerActivity", "showDolbySupportBubble")
                    }
                } else {
                    //展示的气泡与当前歌曲不匹配，手动隐藏
                    if (dolbySupportBubble.visibility == View.VISIBLE) {
                        // A bubble tagged for an earlier song is removed at once, without fading.
                        if (dolbySupportBubble.tag != song.songId) {
                            hideDolbyBubble(false)
                        }
                    }
                }
            } else {
                // A song without Dolby support, or an app without it, removes the bubble
                // immediately.
                hideDolbyBubble(false)
            }
        }
    }

    /**
     * Does nothing unless the bubble is visible. The immediate hide only sets GONE and clears the
     * tag. The faded hide (1 s), or the instant path when animations are disabled, also
     * re-evaluates the trial bubble, which stays suppressed while the Dolby bubble is visible.
     */
    private fun hideDolbyBubble(withAnimation: Boolean = true) {
        if (dolbySupportBubble.visibility == View.VISIBLE) {
            if (!withAnimation) {
                dolbySupportBubble.visibility = View.GONE
                dolbySupportBubble.tag = null
                return
            }
            if (!FeatureUtils.isAnimationDisabled()) {
                val fadeOut = ObjectAnimator.ofFloat(dolbySupportBubble, "alpha", 1f, 0f)
                fadeOut.duration = 1000
                fadeOut.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        dolbySupportBubble.visibility = View.GONE
                        dolbySupportBubble.tag = null
                        updateTryPlayBubble(playerStateViewModel.getPlaySongInfoState().value.second)
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                fadeOut.start()
            } else {
                dolbySupportBubble.visibility = View.GONE
                dolbySupportBubble.tag = null
                updateTryPlayBubble(playerStateViewModel.getPlaySongInfoState().value.second)
            }
        }
    }

    /**
     * The Dolby bubble takes precedence: the trial bubble is hidden while the Dolby bubble is
     * visible, and also for songs that should not loosely use trial playback.
     */
    private fun updateTryPlayBubble(songInfo: SongInfo?) {
        if (dolbySupportBubble.visibility == View.VISIBLE || !TryPlayUrlStrategy.shouldLooselyUseTry2Play(songInfo)) {
            hideTryPlayBubble()
        } else {
            showTryPlayBubble()
        }
    }

    /**
     * Songs that are fake QQ songs or flagged isWeiYunOuterSong show the favorite state of their
     * matched local copy. Other local files get a grayed uncollect icon, and online songs show
     * their own state. The filter is cleared in the first and last cases so an earlier gray tint
     * does not stick; a null song leaves the icon unchanged.
     */
    internal fun updateCollectIcon(songInfo: SongInfo?) {
        songInfo ?: return
        if (songInfo.isFakeQQSong() || songInfo.isWeiYunOuterSong) {
            collect.clearColorFilter()
            val localSong = LocalSongManager.getInstance().getMatchedSong(songInfo)
            if (localSong != null && MyFavManager.getInstance().isSongFavorite(localSong)) {
                collect.setImageResource(R.drawable.icon_play_bar_collect)
                collect.contentDescription = "取消收藏"
            } else {
                collect.setImageResource(R.drawable.icon_play_bar_uncollect)
                collect.contentDescription = "收藏"
            }
        } else if (songInfo.isLocalMusic()) {
            //其他本地歌曲
            collect.setImageResource(R.drawable.icon_play_bar_uncollect)
            collect.setColorFilter(Color.GRAY)
        } else {
            //在线歌曲
            collect.clearColorFilter()
            if (MyFavManager.getInstance().isSongFavorite(songInfo)) {
                collect.setImageResource(R.drawable.icon_play_bar_collect)
                collect.contentDescription = "取消收藏"
            } else {
                collect.setImageResource(R.drawable.icon_play_bar_uncollect)
                collect.contentDescription = "收藏"
            }
        }
    }

    /**
     * Moves the tone arm, swaps in the on or off frame animation and restarts it, and tells the
     * adapter which song is playing. The cast requires both drawables to be AnimationDrawable
     * resources.
     */
    internal fun updatePlayStateIcon(
        songInfo: SongInfo?,
        playState: Boolean
    ) {
        if (playState) {
            diskSwipingArmAnimHolder.setPlayState(playState)
            playerStateSwitch.setImageResource(R.drawable.play_state_anim_on)
        } else {
            diskSwipingArmAnimHolder.setPlayState(playState)
            playerStateSwitch.setImageResource(R.drawable.play_state_anim_off)
        }
        (playerStateSwitch.drawable as AnimationDrawable).start()
        playerListAdapter.updatePlayState(songInfo, playState)
    }

    /**
     * Checks the download state on the IO dispatcher and sets the icon back on the main thread; a
     * null song leaves the icon as it was.
     */
    private fun updateDownloadIcon(songInfo: SongInfo?) {
        songInfo ?: return
        lifecycleScope.launch {
            val downloaded = withContext(Dispatchers.IO) {
                songInfo.isDownloaded()
            }
            if (downloaded) {
                downloadIcon.setImageResource(R.drawable.icon_play_bar_download_completed)
            } else {
                downloadIcon.setImageResource(R.drawable.icon_play_bar_download)
            }
        }
    }

    /**
     * Ignores updates without a positive duration. Unless a drag is in progress, it sets the
     * labels and the bar on the 300 scale; for example, 60000 of 240000 ms gives 75. Buffer
     * progress is set whenever a song is known, as buffered length over total length times the bar
     * max, or 0 when the total length is not positive.
     */
    internal fun updatePlayProgress(curPlayTime: Long, totalTime: Long) {
        MLog.i("PlayerActivity", "updatePlayTime curPlayTime = $curPlayTime, totalTime = $totalTime")
        // totalTime为0或者负数时不更新
        if (totalTime <= 0) {
            MLog.w("PlayerActivity", "updatePlayTime ignore invalid totalTime and curPlayTime")
            return
        }

        if (!seeking) {
            updateTimeText(curPlayTime, totalTime)
            seekBar.progress = (300 * curPlayTime / totalTime).toInt()
        }
        // 更新缓冲时长
        val totalBufferedDuration = MusicPlayerHelper.getInstance()?.getTotalLength2() ?: 0L
        val currentBufferedPosition = MusicPlayerHelper.getInstance()?.getBufferLength2() ?: 0L

        if (playerStateViewModel.getPlaySongInfoState().value.second != null) {
            if (totalBufferedDuration > 0) {
                val percent = currentBufferedPosition * 1f / totalBufferedDuration
                seekBar.secondaryProgress = (percent * seekBar.getMax()).toInt()
            } else {
                seekBar.secondaryProgress = 0
            }
        }
    }

    private fun updateTimeText(curPlayTime: Long, totalTime: Long) {
        playTime.text = TimeUtils.formatDuration(curPlayTime)
        this.totalTime.text = TimeUtils.formatDuration(totalTime)
    }

    /**
     * Clears any running rotation first, then picks the portrait or landscape icon. Loading or
     * buffering shows the spinning loading icon, playing shows pause, and every other state shows
     * play.
     */
    internal fun updatePlayButton(playState: Int) {
        playButton.clearAnimation()
        if (UIResolutionHandle.isCurrentPortrait()) {
            if (PlayStateProxyHelper.isLoadingState(playState) ||
                playState.isBuffering()) {
                if (playButton.animation == null) {
                    playButton.setImageResource(R.drawable.icon_play_bar_loading_portrait)
                    playButton.startAnimation(bufferingAnimation)
                }
            } else if (PlayStateProxyHelper.isPlayingState(playState)) {
                playButton.setImageResource(R.drawable.icon_play_bar_pause_portrait)
            } else if (PlayStateProxyHelper.isPausedState(playState)) {
                playButton.setImageResource(R.drawable.icon_play_bar_play_portrait)
            } else {
                playButton.setImageResource(R.drawable.icon_play_bar_play_portrait)
            }
        } else {
            if (PlayStateProxyHelper.isLoadingState(playState) || playState.isBuffering()) {
                if (playButton.animation == null) {
                    playButton.setImageResource(R.drawable.icon_play_bar_loading)
                    playButton.startAnimation(bufferingAnimation)
                }
            } else if (PlayStateProxyHelper.isPlayingState(playState)) {
                playButton.setImageResource(R.drawable.icon_play_bar_pause)
            } else if (PlayStateProxyHelper.isPausedState(playState)) {
                playButton.setImageResource(R.drawable.icon_play_bar_play)
            } else {
                playButton.setImageResource(R.drawable.icon_play_bar_play)
            }
        }
    }

    /**
     * Guarded so that calls arriving before the view is assigned do nothing.
     */
    internal fun updateSoundEffectIcon() {
        if (this::soundEffectIcon.isInitialized) {
            val enableSoundEffect = SoundEffectManager.getInstance().isEnabled()
            MLog.i(
                "PlayerActivity", "[updateSoundEffectIcon] enable: $enableSoundEffect"
            )
            val soundIconId = if (enableSoundEffect) {
                R.drawable.icon_play_bar_sound_enabled_new
            } else {
                R.drawable.icon_play_bar_sound_new
            }
            soundEffectIcon.setImageResource(soundIconId)
        }
    }

    /**
     * Code 101 gets the single drawable, 103 the circle drawable and 105 the shuffle drawable; any
     * other code also shows the circle drawable.
     */
    internal fun updatePlayModeIcon(playMode: Int) {
        this.playMode.setImageResource(
            when (playMode) {
                101 -> R.drawable.icon_play_bar_play_mode_single
                103 -> R.drawable.icon_play_bar_play_mode_circle
                105 -> R.drawable.icon_play_bar_play_mode_shuffle
                else -> R.drawable.icon_play_bar_play_mode_circle
            }
        )
    }

    /**
     * Smooth-scrolls when the target is within one visible span of both edges, and jumps
     * otherwise. Example: with rows 10..16 visible the span is 6, so 12 smooth-scrolls; 30 jumps
     * to 33, leaving the target about half a span inside the bottom edge; 2 computes -1, fails the
     * range check and jumps to 2 itself.
     */
    internal fun scrollToItem(layoutManager: CenterLinearLayoutManager, position: Int) {
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        val span = lastPosition - firstPosition
        if (abs(position - firstPosition) <= span && abs(position - lastPosition) <= span) {
            MLog.i(
                "PlayerActivity", "onItemSelected position = $position"
            )
            playList.smoothScrollToPosition(position)
        } else {
            val topPosition = when {
                position > lastPosition -> position + span / 2
                position < firstPosition -> position - span / 2
                else -> position
            }

            MLog.i(
                "PlayerActivity", "onItemSelected position = $position, topPosition = $topPosition, " + "mPlayerListAdapter.itemCount = ${playerListAdapter.itemCount}"
            )
            if (topPosition < playerListAdapter.itemCount && topPosition >= 0) {
                playList.scrollToPosition(topPosition)
            } else {
                playList.scrollToPosition(position)
            }
        }
    }

    /**
     * Opens the common detail list with type album and the album id passed as a string.
     */
    private fun openAlbum(albumId: Long) {
        val bundle: Bundle = Bundle().apply {
            putString("type", "album")
            putString("id", albumId.toString())
        }
        NavControllerProxy.navigate(
            DetailCommonSongListFragment::class.java,
            bundle,
        )
    }

    /**
     * Only a singer whose id is not -1 and whose mid is not blank can be opened, and the mid
     * rather than the id is passed to the detail page. Other singers get a toast.
     */
    internal fun openSinger(singer: Singer) {
        if (singer.id != -1 && !singer.mid.isNullOrBlank()) {
            val bundle: Bundle = Bundle().apply {
                putString("type", "singer")
                putString("id", singer.mid)
            }
            NavControllerProxy.navigate(
                DetailCommonSongListFragment::class.java,
                bundle,
            )
            return
        }
        ToastBuilder.showToast("暂不支持查询该歌手详情!")
    }

    /**
     * Needs a current song, and songs that cannot switch quality get a toast instead of the
     * dialog. A choice updates the label at once through updateSongQuality and is reported
     * together with the chosen quality.
     */
    private fun showSongQualityDialog() {
        val songInfo = playerStateViewModel.getPlaySongInfoState().value.second
        if (songInfo != null) {
            ClickStatistics.obtainByType(1010081).submit()
            if (!SongQualityHelper.canSwitchQuality(songInfo)) {
                ToastBuilder.showToast("no_play_song_quality")
            } else {
                SongQualityDialogV3().showWithListener(
                    childFragmentManager, "PlayerActivity", object : SongQualityDialogV3.OnCheckedChangeListener {
                        override fun onQualitySelected(quality: Int) {
                            updateSongQuality(quality)
                            ClickStatistics.obtainByType(1010082).addInt9(quality).submit()
                        }
                    })
            }
        }
    }

    /**
     * Opens the sound effect panel for the shown song, which may be null.
     */
    private fun showSoundEffectDialog() {
        // 音效弹窗
        ClickStatistics.obtainByType(1010083).submit()
        val bundle = Bundle()
        bundle.putInt("click_id", 1010084)
        SoundEffectNavFragment.show(
            bundle, playerStateViewModel.getPlaySongInfoState().value.second, childFragmentManager, "PlayerActivity"
        )
    }

    /**
     * Opens the quality picker in download mode for just the current song; its completion callback
     * refreshes the download icon.
     */
    private fun showDownloadSheet() {
        val curSongInfo = MusicPlayerHelper.getInstance().getCurrentSong()
        if (curSongInfo != null) {
            ClickStatistics.obtainByType(1010078).addSongId(curSongInfo.songId).submit()
            SongQualityDialogV3().showForSongs(
                childFragmentManager,
                "DownloadSongQualitySelectDialog",
                listOf(curSongInfo)
            ) {
                updateDownloadIcon(curSongInfo)
            }
        } else {
            ToastBuilder.showToast("暂无播放歌曲")
        }
    }

    private fun showServiceConnectingToast() {
        if (!QQMusicServiceProxyHelper.isServiceConnected()) {
            ToastBuilder.showSimpleToast("播放服务连接中...")
        }
    }

    /**
     * Reads the position straight from the player when it is not playing.
     */
    private fun syncPlayTime() {
        if (!PlayStateProxyHelper.isPlaying()) {
            MusicPlayerHelper.getInstance().getCurrentSong()?.let {
                updatePlayProgress(
                    MusicPlayerHelper.getInstance().getCurrentPlayTime2(), it.durationMs()
                )
            }
        }
    }

    /**
     * A null song leaves the button as it was. The button shows only when MV playback is enabled
     * in config and the song has an MV id; a forbidden MV is grayed out and disabled.
     */
    private fun updateMvButton(songInfo: SongInfo?) {
        songInfo ?: return
        if (UniteConfig.isPlayMvEnabled() && !songInfo.mvVid.isNullOrEmpty()) {
            playMv.visibility = View.VISIBLE
            val mvForbidden = SongInfoHelper.isMvForbidden(songInfo)
            if (mvForbidden) {
                playMv.setColorFilter(Color.GRAY)
            } else {
                playMv.clearColorFilter()
            }
            playMv.isEnabled = !mvForbidden
        } else {
            playMv.visibility = View.GONE
            playMv.isEnabled = false
        }
    }

    /**
     * 显示试听气泡
     */
    private fun showTryPlayBubble() {
        // Fades in over 1 s unless animations are disabled, and sets the bubble visible either
        // way.
        if (!FeatureUtils.isAnimationDisabled()) {
            val fadeIn = ObjectAnimator.ofFloat(tryPlayBubble, "alpha", 0f, 1f)
            fadeIn.duration = 1000
            fadeIn.start()
        }
        tryPlayBubble.visibility = View.VISIBLE
    }

    /**
     * Hides the bubble with a fade first, then handles the Dolby request for the shown song.
     */
    private fun onDolbyIconClick(view: View) {
        if (Utils.isDefaultThrottled()) {
            return
        }
        hideDolbyBubble()
        playerStateViewModel.getPlaySongInfoState().value.second?.let { songInfo ->
            onDolbyIconClick(songInfo)
        }
    }

    /**
     * 处理杜比点击事件：设备不支持时提示，否则校验权限后切换到杜比音质或进入购买
     */
    private fun onDolbyIconClick(songInfo: SongInfo) {
        // When isSupportDolbyAC4ImsDecoder is false, the user only gets a toast. Otherwise
        // checkDolbyRight decides: success switches the quality to 12 using the host activity, or
        // the top activity, and refreshes the label; failure opens the purchase flow if an
        // activity exists.
        val dolbyEnable = DolbyHelper.isSupportDolbyAC4ImsDecoder()
        if (!dolbyEnable) {
            val toastMessage = getString(R.string.dolby_device_unsupport)
            ToastBuilder.showToast(toastMessage)
        } else {
            val hifiRightHelper = HifiQualityController.getRightManager()
            hifiRightHelper.checkDolbyRight(context ?: MusicApplication.getContext(),
                {
                    //切换到杜比
                    val hostActivity = activity ?: ActivityUtils.getTopActivity()
                    SongQualityHelper.selectSongQuality(
                        hostActivity as? FragmentActivity, songInfo, 12, SongQualityHelper.SwitchExtra()
                    ) {
                        updateCurrentSongQualityIcon()
                    }
                }, {
                    val hostActivity = activity ?: ActivityUtils.getTopActivity()
                    if (hostActivity == null) {
                        MLog.e("PlayerActivity", "activity is null, return!")
                    } else {
                        HifiQualityController.getRightManager().showDolbyPurchase(hostActivity, songInfo)
                    }
                }, songInfo
            )
        }
    }

    //非会员提示气泡
    private fun onTryPlayBubbleClick(view: View) {
        // Hides the bubble first. With no song, the keyed alert is shown. A logged-out user is
        // asked to log in, and 100 ms after a successful login a non-VIP user sees the block
        // alert. A logged-in non-VIP user sees it right away.
        if (Utils.isDefaultThrottled()) {
            return
        }
        hideTryPlayBubble()
        val songInfo = playerStateViewModel.getPlaySongInfoState().value.second
        if (songInfo != null) {
            if (!UserHelper.isLogin()) {
                LoginDialog().setLoginInterface { isLogin: Boolean ->
                    if (isLogin) {
                        JobDispatcher.doOnMainDelay({
                            val user: AuthUser? = UserHelper.authUser
                            if (user == null || !user.isVip) {
                                BlockAlertHelper.showAlert(
                                    ActivityUtils.getTopActivity(),
                                    songInfo,
                                    0,
                                    0
                                )
                            }
                        }, 100)
                    }
                    false
                }.showDialog()
            } else {
                val user: AuthUser? = UserHelper.authUser
                if (user == null || !user.isVip) {
                    BlockAlertHelper.showAlert(
                        ActivityUtils.getTopActivity(), songInfo, 0, 0
                    )
                }
            }
        } else {
            BlockAlertHelper.showAlertByKey("mine_tab_open")
        }
    }

    /**
     * Fades out over 1 s and only then sets GONE; with animations disabled it hides at once. Does
     * nothing if the bubble is already hidden.
     */
    private fun hideTryPlayBubble() {
        if (tryPlayBubble.visibility == View.VISIBLE) {
            if (!FeatureUtils.isAnimationDisabled()) {
                val fadeOut = ObjectAnimator.ofFloat(tryPlayBubble, "alpha", 1f, 0f)
                fadeOut.duration = 1000
                fadeOut.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        tryPlayBubble.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                fadeOut.start()
            } else {
                tryPlayBubble.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the slide tip once, hiding the double-tap tip, then stores false under
     * player_study_switch_song.
     */
    private fun showSwitchSongStudyTip() {
        if (studyPreferences.getBoolean(
                "player_study_switch_song",
                true
            )
        ) {
            studyBackground.visibility = View.VISIBLE
            studySlideLeft.visibility = View.VISIBLE
            studyDoubleClick.visibility = View.GONE
            studyEditor.putBoolean("player_study_switch_song", false)
                .apply()
        } else {
            MLog.i("PlayerActivity", "is already show study switch")
        }
    }

    /**
     * Runs the action at once when the player reports the song as playable. Otherwise it asks
     * SongPlayRightHelper, with -1 as the third argument, and runs the action on success or shows
     * a play-failed toast on error. A null song is passed through as it is.
     */
    private fun checkPlayRight(songInfo: SongInfo?, action: () -> Unit) {
        //已经拥有版权，直接播放
        val helper = MusicPlayerHelper.getInstance()
        if (helper != null && helper.canPlay(songInfo)) {
            action()
            return
        }

        SongPlayRightHelper.checkPlayRight(
            ActivityUtils.getTopActivity(),
            songInfo,
            -1,
            { matchedBitRate, type, isNeedRequestPlayUrl ->
                action()
            },
            { errorCode: Int ->
                ToastBuilder.showToast(getFragmentString(R.string.player_play_failed))
            }
        )
    }

    /**
     * Looks up the queue entry by index; an out-of-range index gives null through getOrNull and
     * shows the play-failed toast instead of playing.
     */
    private fun checkPlayRightAt(position: Int, action: () -> Unit) {
        val song: SongInfo? = MusicPlayerHelper.getInstance().getPlayListSongs().getOrNull(position)
        if (song == null) {
            MLog.e("PlayerActivity", "[checkPlayRight] get songinfo is null! return.")
            ToastBuilder.showToast(getFragmentString(R.string.player_play_failed))
            return
        }
        checkPlayRight(song, action)
    }
}
