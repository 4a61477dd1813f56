/*
 * Drives a full-screen MV video page: it reads the video id from saved state or arguments, asks
 * the view model to fetch and play it, and renders its state into the play bar, seek bar, title
 * and state views. Playback is gated by an optional danger-confirmation dialog, and touch gestures
 * on the surface are split into seeking (horizontal), volume (right half, vertical) and brightness
 * (left half, vertical). A 5 s hide timer auto-hides the play bar after each interaction, and a 1
 * s refresh timer runs only while the player reports STARTED. Lifecycle callbacks pause playback
 * and register or unregister the external MV controller, and a song starting elsewhere makes the
 * next resume jump to the song player.
 */
package com.tencent.qqmusiccar.mv

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.innovation.common.util.ScreenUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.mv.IMvPlayController
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.mv.startRefreshProgress as collectProgress
import com.tencent.qqmusiccar.mv.v3.MvV3Viewmodel
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.utils.Util4Car
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.applyButtonPressEffect
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment
import com.tencent.qqmusiccar.v2.model.config.ContentReportConfig
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import com.tencent.qqmusiccar.v2.ui.dialog.MVDangerDialog
import com.tencent.qqmusiccar.v2.ui.dialog.SingerListSelectorDialog
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.AnimHelper
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.TimeUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.skin.SkinCompatNotSupportable
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.view.QQMusicSeekBar
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.ContentReportEntranceDialog
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccar.v3.heal.floatwindow.HealFloatWindowHelper
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Declared as a navigation destination with the global play bar hidden, because this page draws
 * its own play bar over the video.
 */
@QQMusicCarNavDestination(isShowPlayBar = false)
class MVPlayerFragment : BasePageFragment(), View.OnClickListener, OnDialogDismissListener {
    internal var playBtn: AppCompatImageView? = null
    private var prevBtn: AppCompatImageView? = null
    private var nextBtn: AppCompatImageView? = null
    internal var collectBtn: AppCompatImageView? = null
    private var qualityViewGroup: LinearLayoutCompat? = null
    internal var qualityTv: AppCompatTextView? = null
    private var mvListContainer: ViewGroup? = null
    private var playerView: SurfaceView? = null
    internal var playBarViewGroup: Group? = null
    private var tvStateView: PageStateView? = null
    private var bgView: View? = null
    private var reportBtn: AppCompatImageView? = null

    // data
    private var vid: String? = null
    /**
     * Periodic progress timer, replaced on each start and cleared by cancelTimers; its identity is
     * checked on each tick so stale timers do nothing.
     */
    private var refreshTimer: Timer? = null
    /**
     * Auto-hide timer for the play bar; showPlayBar cancels the previous one before startHideTimer
     * creates a new one.
     */
    private var hideTimer: Timer? = null
    private var gestureDetector: GestureDetectorCompat? = null
    /**
     * Y of the last point at which a vertical volume or brightness step was applied; steps are
     * measured from here, not from the gesture start.
     */
    private var currentY = 0f
    /**
     * Last brightness ratio applied to the window, in 0..1; it starts at 0 and is not read from
     * the window, so the first drag builds on 0.
     */
    private var originBright = 0f
    /**
     * Volume ratio in 0..1, captured from the music stream on each touch down and then updated by
     * every applied step.
     */
    private var originVolume = 0f
    /**
     * Playback position at touch down; horizontal drags offset from this value rather than
     * accumulating.
     */
    private var startProgress = 0L
    /**
     * Records whether the MV was playing when the page navigated away to another screen.
     */
    private var isPlayingOnEnter = false
    private var refreshJob: Job? = null
    /**
     * True once playback is allowed without the danger dialog; onResume only resumes play when
     * this is set, and it is saved as the inverse of KEY_PLAY_NEED_CONFIRM.
     */
    private var isAuthorizedPlayAlbum = false
    /**
     * Danger dialog currently shown, cleared in dismiss(); onPause removes it if it is still
     * attached.
     */
    private var dangerDialog: BaseDialogFragment? = null
    /**
     * Black cover shown behind the danger dialog so no frame is visible before the user confirms.
     */
    private var blackView: View? = null
    /**
     * Set when a song starts playing anywhere in the app; the next onResume then redirects to the
     * song player instead of resuming the MV.
     */
    internal var hasShownPlayer = false

    // screen wakelock
    private var wakeLock: PowerManager.WakeLock? = null
    private var vvvideo: RecyclerView? = null
    private var vvTitle: AppCompatTextView? = null
    private var vvIcon: AppCompatImageView? = null
    private var tvStateView2: PageStateView? = null
    internal var tvTitle: AppCompatTextView? = null
    internal var tvSinger: AppCompatTextView? = null
    private var tvTime: AppCompatTextView? = null
    private var tvNow: AppCompatTextView? = null
    private var tvAll: AppCompatTextView? = null
    private var seekBar: QQMusicSeekBar? = null
    private var seekNotice: AppCompatTextView? = null
    private var moreArtist: AppCompatImageView? = null
    private var mBack: AppCompatImageView? = null
    /**
     * Scoped to this fragment, so playback state lives only as long as the fragment.
     */
    internal val vm by lazy { ViewModelProvider(this).get(MvV3Viewmodel::class.java) }
    internal val bufferingAnimator by lazy { AnimationUtils.loadAnimation(context, R.anim.rotation) }
    /**
     * Falls back to the application context so volume gestures still work if the fragment is
     * detached when first used.
     */
    private val audioManager by lazy {
        (context ?: MusicApplication.getContext()).getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    /**
     * A reported maximum of 0 is replaced by 15 so getVolumeRatio and applyVolumePercent never
     * divide by or multiply with zero.
     */
    private val maxVolume by lazy { audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).let { if (it == 0) 15 else it } }
    /**
     * Gesture mode locked on the first qualifying scroll: -1 none, 0 seek, 1 volume, 2 brightness;
     * reset on touch down and after a seek drag ends.
     */
    private var currentTouchType = -1
    /**
     * Obtained from the application-wide store, so this is the same instance other screens use for
     * song playback state.
     */
    private val playerViewModel = ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    /**
     * Last target position in ms picked by a drag or the seek bar, or -1 when none was restored or
     * chosen.
     */
    internal var currentProgress = -1L
    /** Set to true when the player reports a seek completed or failed. */
    internal var seekFinished = true
    /** Whether playback starts by itself once the player reports PREPARED. */
    internal var autoPlayOnPrepared = false
    /**
     * Despite the name, this is the delay before the play bar hides itself.
     */
    private val delayProgress = 5_000L
    private val timerName = "MVPlayerFragment-Timer"

    /**
     * Passed to ThirdManagerProxy between onStart and onStop so external controls can drive this
     * page.
     */
    private val mvPlayController = MvPlayController()

    /**
     * Clears hasShownPlayer once navigation actually lands on PlayerFragment, so onResume does not
     * navigate to the player a second time.
     */
    private val destinationListener :(
    (prev: QQMusicCarDestination?, current: QQMusicCarDestination?, fastNavigate: Boolean?) -> Unit
    ) = { _, current, _ ->
        if (hasShownPlayer && current?.className == PlayerFragment::class.java.name) {
            MLog.d(TAG, "[destinationChangedListener] player has show")
            hasShownPlayer = false
        }
    }

    /**
     * Main-thread handler whose only message hides the seek notice a second after a seek is
     * issued.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when(msg.what) {
                // Sent by seekToProgress and cancelled while dragging, so the notice stays visible
                // until the seek is done.
                MSG_CORRECT_TV_NOTICE -> {
                    seekNotice?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Reports page type 0 to the base page.
     */
    override fun getPageType(): Int {
        return 0
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = SkinCompatNotSupportable.inflateView(inflater, UIResolutionHandle.resolveLayoutRes(R.layout.activity_mv_player), container)
        vvvideo = rootView.findViewById(R.id.rv_mv_list)
        vvTitle = rootView.findViewById(R.id.tv_mv_list_title)
        vvIcon = rootView.findViewById(R.id.iv_mv_list)
        tvStateView2 = rootView.findViewById(R.id.page_state_view)

        tvTitle = rootView.findViewById(R.id.tv_title)
        tvSinger = rootView.findViewById(R.id.tv_name)
        tvTime = rootView.findViewById(R.id.tv_time)
        tvAll = rootView.findViewById(R.id.tv_time_all)
        tvNow = rootView.findViewById(R.id.tv_time_now)
        seekBar = rootView.findViewById(R.id.qqmusic_seekbar)
        seekNotice = rootView.findViewById(R.id.play_bar_seek_notice)
        moreArtist = rootView.findViewById(R.id.iv_singer_more)
        mBack = rootView.findViewById(R.id.common_secondary_page_back)

        playBtn = rootView.findViewById(R.id.play)
        prevBtn = rootView.findViewById(R.id.prev)
        nextBtn = rootView.findViewById(R.id.next)
        collectBtn = rootView.findViewById(R.id.collect)
        qualityViewGroup = rootView.findViewById(R.id.ll_mv_quality)
        qualityTv = rootView.findViewById(R.id.tv_mv_quality)
        mvListContainer = rootView.findViewById(R.id.ll_mv_list)
        blackView = rootView.findViewById(R.id.mv_black_view)

        // bind view
        playerView = rootView.findViewById(R.id.player_view)
        playBarViewGroup = rootView.findViewById(R.id.play_bar_group)
        tvStateView = rootView.findViewById(R.id.player_state_view)
        bgView = rootView.findViewById(R.id.play_bar_bg)
        reportBtn = rootView.findViewById(R.id.detail_report_entrance)

        vvIcon?.applyButtonPressEffect()?.setOnClickListener(this)
        mBack?.applyButtonPressEffect()?.setOnClickListener(this)

        // Near-square screens (width/height 1.2 to 1.35) get the previous button pushed 210 dp in
        // from the left.
        if (UIResolutionHandle.getScreenRatio() in 1.2..1.35) {
            prevBtn?.let {
                (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                    leftMargin = 210.dpToPx()
                }.let { layoutParams ->
                    it.layoutParams = layoutParams
                }
            }
        }
        // Order matters: views and the surface callback are set up before parseIntent starts the
        // fetch, and observers are registered before startPlayIfNeed may start playback.
        setupClicks()
        setupSurface()
        parseIntent(savedInstanceState)
        observeVideoInfo()
        observeProgress()
        observeSongPlayState()
        observeVideoSize()
        registerDestinationListener(true)
        startPlayIfNeed(savedInstanceState)
        return rootView
    }

    /**
     * Decides whether to play at once or first show the danger dialog; both the config flag and
     * the saved KEY_PLAY_NEED_CONFIRM (default true) must require it, and the TV preference must
     * also ask for a prompt.
     */
    private fun startPlayIfNeed(savedInstanceState: Bundle?) {
        if (!isAdded) {
            return
        }
        val needConfirmPlay = QQMusicConfig.isUnusedFlag() && (savedInstanceState?.getBoolean(KEY_PLAY_NEED_CONFIRM, true) ?: true)
        // A restored page that was already confirmed saves false, so it skips the dialog here.
        isAuthorizedPlayAlbum = !needConfirmPlay
        val needConfirmTv = TvPreferences.getInstance().isMvPlaySafetyPrompt()
        if (needConfirmPlay && needConfirmTv) {
            // 弹出dialog待用户确认
            hidePlayBar()
            // No dialog is built when the fragment has no host; then nothing plays and the black
            // cover stays hidden.
            val dialog = MVDangerDialog().takeIf { host != null }
                ?.setConfirmCallback {
                    // 确认播放后恢复播放MV
                    isAuthorizedPlayAlbum = true
                    playDanceAfterConfirm()
                }
                ?.setOnDialogDismissListener(this)
            dangerDialog = dialog
            MLog.i(TAG, "dialog: $dialog")
            if (dialog != null) {
                blackView?.visibility = View.VISIBLE
                dialog.show(childFragmentManager, TAG)
            }
        } else {
            // 直接恢复播放MV
            playDanceAfterConfirm()
        }
    }

    /**
     * Saves the confirmation state, current vid, position and resume-music flag so parseIntent and
     * startPlayIfNeed can restore them after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_PLAY_NEED_CONFIRM, !isAuthorizedPlayAlbum)
        outState.putString(VID_TAG, vm.getVideoInfoStateFlow().value?.data?.vid)
        outState.putLong(KEY_RESTORE_PLAY_TIME, vm.getCurrentPosition())
        outState.putBoolean(KEY_NEED_RESTART_SONG, vm.getResumeMusicFlag() ?: false)
        super.onSaveInstanceState(outState)
    }

    /**
     * Also stops title marquee scrolling while the bar is hidden.
     */
    private fun hidePlayBar() {
        setTitleScrolling(false)
        playBarViewGroup?.visibility = View.GONE
        mBack?.visibility = View.GONE
        vvIcon?.visibility = View.GONE
    }

    /**
     * Adapter through which external controls drive this page; play is ignored unless the loaded
     * video info says it can play, and pause only acts while playing.
     */
    inner class MvPlayController : IMvPlayController {
        override fun prev() {
            super.prev()
        }

        override fun changeMediaFavStatus(completeCallback: ((Int) -> Unit)?) {
            vm.changeMVFavorState(completeCallback)
        }

        override val isPlaying: Boolean
            get() = vm.isPlaying()

        override fun next() {
            super.next()
        }

        override fun pause() {
            if (vm.isPlaying()) {
                vm.pause()
            }
        }

        override fun play() {
            val canPlay = vm.getVideoInfoStateFlow().value?.data?.canPlay() ?: false
            if (canPlay) {
                vm.play()
            }
        }
    }

    /**
     * If a song started while this page was away, hands over to the song player instead of
     * resuming the MV.
     */
    override fun onResume() {
        super.onResume()
        HealFloatWindowHelper.checkShowing()
        if (hasShownPlayer) {
            gotoSongPlayer()
            return
        }
        // Waits 10 ms before checking visibility and authorization; playback resumes only if audio
        // focus is granted.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(10)
            if (isVisible && isAuthorizedPlayAlbum) {
                if (vm.requestAudioFocus()) {
                    // 恢复播放
                    MLog.d(TAG, "[onResume] replay mv and have audio focus")
                    vm.play()
                }
            } else {
                MLog.d(TAG, "[onResume] current fragment is not visible")
            }
        }
        resetPlayerUi()
    }

    /**
     * Pauses playback and removes a still-shown danger dialog; onResume does not call
     * startPlayIfNeed, so it is not shown again here.
     */
    override fun onPause() {
        super.onPause()
        HealFloatWindowHelper.hide()
        if (vm.isPlaying()) {
            vm.pause()
        }
        ThirdManagerProxy.notifyPlayState(5)
        if (dangerDialog?.isAdded == true) {
            dangerDialog?.let { dialg ->
                childFragmentManager.beginTransaction()
                    .remove(dialg)
                    .commit()
            }
        }
    }

    /**
     * Hide and show transactions do not run onPause/onResume, so they are forwarded here to pause
     * and resume the MV the same way.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
    }

    /**
     * Shared dismiss callback for the danger, quality and singer dialogs: it restarts the
     * auto-hide timer and removes the black cover.
     */
    override fun dismiss() {
        dangerDialog = null
        startHideTimer()
        blackView?.visibility = View.GONE
    }

    /**
     * Releases the player and drops pending notice messages and progress timers; the hide timer is
     * not cancelled here.
     */
    override fun onDestroy() {
        super.onDestroy()
        vm.release()
        handler.removeCallbacksAndMessages(null)
        cancelTimers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        registerDestinationListener(false)
        ThirdManagerProxy.unregisterMvController()
        ThirdManagerProxy.clearMvInfo()
    }

    /**
     * The controller is registered only between onStart and onStop, matching when this page can
     * play.
     */
    override fun onStart() {
        super.onStart()
        ThirdManagerProxy.registerMvController(mvPlayController)
    }

    override fun onStop() {
        super.onStop()
        releaseWakeLock()
        vm.pause()
        ThirdManagerProxy.unregisterMvController()
    }

    private fun registerDestinationListener(register: Boolean) {
        if (register) {
            NavControllerProxy.addNavigationListener(destinationListener)
        } else {
            NavControllerProxy.removeNavigationListener(destinationListener)
        }
    }

    /**
     * Touch listener and gesture detector handle scrolls; clicks still reach onClick because the
     * touch listener returns false.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupSurface() {
        playerView?.setOnClickListener(this)
        playerView?.holder?.addCallback(object : SurfaceHolder.Callback {
            // The player renders into this surface; it is cleared in surfaceDestroyed so it is
            // never used after the surface is gone.
            override fun surfaceCreated(holder: SurfaceHolder) {
                val surface = holder.surface
                vm.setSurface(surface)
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                vm.setSurface(null)
            }
        })
        gestureDetector = GestureDetectorCompat(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            // Resets the gesture mode and snapshots volume and position, so each drag starts from
            // current values.
            override fun onDown(e: MotionEvent): Boolean {
                currentY = e.y
                currentTouchType = -1
                originVolume = getVolumeRatio()
                startProgress = vm.getCurrentPosition()
                return true
            }

            // Once a mode is chosen it is kept for the whole drag; otherwise the dominant axis and
            // touchSlop (20 dp) pick one.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (e1 == null) {
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }
                val screenHeight = ScreenUtils.getScreenHeight()
                val screenWidth = ScreenUtils.getScreenWidth()
                val offsetX = e1.x - e2.x
                val offsetY = e1.y - e2.y

                when {
                    // 正在调节滑动进度
                    currentTouchType == 0 -> {
                        adjustProgressByScroll(e1, e2, screenWidth)
                    }

                    // 正在调节屏幕亮度
                    currentTouchType == 2 -> {
                        handleBrightnessScroll(e1, e2, screenHeight)
                    }

                    // 正在调节音量
                    currentTouchType == 1 -> {
                        adjustVolumeByScroll(e1, e2, screenHeight)
                    }

                    // horizontal scroll
                    abs(offsetX) > abs(offsetY) -> {
                        if (abs(offsetX) > touchSlop) {
                            currentTouchType = 0
                            vm.pause()
                            adjustProgressByScroll(e1, e2, screenWidth)
                        }
                    }

                    // vertical scroll
                    abs(offsetY) > touchSlop -> {
                        // A touch starting exactly on the centre line picks neither volume nor
                        // brightness.
                        val halfWidth = (screenWidth / 2).toFloat()
                        if (e1.x > halfWidth) {
                            currentTouchType = 1
                            adjustVolumeByScroll(e1, e2, screenHeight)
                        } else if (e1.x < halfWidth) {
                            currentTouchType = 2
                            handleBrightnessScroll(e1, e2, screenHeight)
                        }
                    }
                }

                return super.onScroll(e1, e2, distanceX, distanceY)
            }

            // Sends the final brightness or volume level when the drag ends with a fling.
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                reportScrollStat()
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
        // ACTION_UP ending a seek drag commits the seek-bar position that adjustProgressByScroll
        // last set.
        playerView?.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event)
            // 拖动进度结束后跳转到目标位置
            if (event.actionMasked == MotionEvent.ACTION_UP && currentTouchType == 0) {
                currentTouchType = -1
                seekToProgress(true)
            }
            false
        }
        // One hundredth of the screen height, e.g. 10 px on a 1080 px screen; it is the minimum
        // vertical move per brightness step and lives in the companion, so it is shared by all
        // instances.
        scrollThreshold = QQMusicUIConfig.getScreenHeight() / 100
    }

    /**
     * Reads the bar as thousandths of the duration, matching updateProgress: progress 250 with a
     * 200000 ms duration seeks to 50000 ms.
     */
    private fun seekToProgress(withMsg: Boolean) {
        val percent = (seekBar?.progress ?: 0).toLong()
        val progress = (percent * vm.getDuration()) / 1000
        vm.seekTo(progress, withMsg)
        handler.sendEmptyMessageDelayed(MSG_CORRECT_TV_NOTICE, 1000L)
    }

    /**
     * Maps horizontal distance to time using the full width as the full duration, e.g. start 60000
     * ms, duration 240000 ms, width 1920 px, finger moved 480 px right gives 60000 + 60000 =
     * 120000 ms, clamped to 0..duration.
     */
    private fun adjustProgressByScroll(e1: MotionEvent, e2: MotionEvent, videoViewWidth: Int) {
        val videoMaxTime = vm.getDuration()
        // An unknown (-1) or zero duration leaves the position unchanged.
        if (videoMaxTime == -1L || videoMaxTime == 0L) {
            return
        }
        val nextProgress = startProgress - (videoMaxTime * ((e1.x - e2.x) / videoViewWidth)).toLong()
        val seekPosition = when {
            nextProgress > videoMaxTime -> {
                videoMaxTime
            }
            nextProgress < 0L -> {
                0L
            }
            else -> {
                nextProgress
            }
        }
        currentProgress = seekPosition
        updateProgress(videoMaxTime, seekPosition, true)
    }

    /**
     * Steps only after 20 px of movement since the last step; moving up 108 px on a 1080 px screen
     * from 0.5 gives 0.6.
     */
    private fun adjustVolumeByScroll(e1: MotionEvent, e2: MotionEvent, screenHeight: Int) {
        if (abs(e2.y - currentY) > 20f) {
            var exactVolumeRatio = originVolume + (currentY - e2.y) / screenHeight
            if (exactVolumeRatio < 0) {
                exactVolumeRatio = 0f
            } else if (exactVolumeRatio > 1) {
                exactVolumeRatio = 1f
            }
            setVolumePercent(exactVolumeRatio)
            currentY = e2.y
        }
    }

    // window brightness
    private fun setBrightnessPercent(exactBright: Float) {
        // Applies the window brightness only when the clamped value differs from the last applied
        // one.
        val brightness = if (exactBright < 0) { 0f } else if (exactBright > 1) { 1f } else { exactBright }
        if (originBright != brightness) {
            originBright = brightness
            applyBrightness(originBright)
        }
    }

    /**
     * Current music-stream volume as a ratio of maxVolume, e.g. 9 of 15 gives 0.6.
     */
    private fun getVolumeRatio() = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / maxVolume)

    /**
     * Skips the system call when the clamped ratio equals the last applied one, avoiding repeated
     * volume UI.
     */
    private fun setVolumePercent(exactVolumeRatio: Float) {
        val volumeRatio = if (exactVolumeRatio < 0) { 0f } else if (exactVolumeRatio > 1) { 1f } else { exactVolumeRatio }
        if (originVolume != volumeRatio) {
            originVolume = volumeRatio
            applyVolumePercent(originVolume)
        }
    }

    /**
     * Truncates to a whole step: 0.6 with a maximum of 15 sets 9, shown with the system volume UI.
     */
    private fun applyVolumePercent(volumeRatio: Float) {
        val currentVolume = (volumeRatio * maxVolume).toInt().let { cvolume ->
            when {
                cvolume > maxVolume -> maxVolume
                cvolume < 0 -> 0
                else -> cvolume
            }
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI)
    }

    /**
     * Brightness is floored at 0.02 so dragging to the bottom never makes the screen fully dark;
     * it only changes this activity's window.
     */
    private fun applyBrightness(screenBrightness: Float) {
        var systemBrightness = screenBrightness
        when {
            systemBrightness > 1 -> {
                systemBrightness = 1f
            }

            systemBrightness < 0.02f -> {
                systemBrightness = 0.02f
            }
        }
        if (activity == null) {
            MLog.i(TAG, "[setSystemBrightnessPercent] activity is null")
            return
        }
        val lp = activity?.window?.attributes
        lp?.also { it.screenBrightness = systemBrightness }
            ?.let { activity?.window?.attributes = it }
    }

    /**
     * Moves brightness by the fraction of screen height dragged since currentY, but only after at
     * least scrollThreshold pixels.
     */
    private fun handleBrightnessScroll(e1: MotionEvent, e2: MotionEvent, screenHeight: Int) {
        if (abs(e2.y - currentY) > scrollThreshold) {
            val increasePercent = (currentY - e2.y) / screenHeight
            MLog.i(TAG, "[handleBrightnessScroll] brightness:$originBright increasePercent:$increasePercent")
            var exactBright = originBright + increasePercent
            when {
                exactBright < 0 -> {
                    exactBright = 0f
                }

                exactBright > 1 -> {
                    exactBright = 1f
                }
            }
            setBrightnessPercent(exactBright)
            currentY = e2.y
        }
    }

    /**
     * Reports the ending level as a percentage, e.g. 0.6 gives "60"; brightness uses res type 1
     * and volume res type 2, and seek drags send nothing.
     */
    private fun reportScrollStat() {
        var position: Pair<Int, Float>? = null
        when (currentTouchType) {
            2 -> {
                // 亮度
                position = Pair(1, originBright)
            }

            1 -> {
                // 声音
                position = Pair(2, originVolume)
            }
        }
        if (position != null) {
            ClickStatistics.with(CLICK_STAT_TOUCH_ADJUST)
                .addResType(position.first)
                .addString3((position.second * 100).toInt().toString())
                .send()
        }
    }

    /**
     * Does nothing unless the keep-screen-on preference is set, mirroring keepScreenOn; only a
     * held lock is released.
     */
    internal fun releaseWakeLock() {
        if (!TvPreferences.getInstance().isPlayerPageScreenOn()) {
            return
        }
        try {
            wakeLock?.takeIf { it.isHeld }
                ?.let {
                    MLog.d(TAG, "release wakelock")
                    it.release()
                }
        } catch(e: Exception) {
            MLog.d(TAG, "[keepScreenOn] e: " + Log.getStackTraceString(e))
        }
    }

    /**
     * Called on each STARTED state and guarded by the same preference; the lock tag carries the
     * display id when one is available.
     */
    internal fun keepScreenOn() {
        if (!TvPreferences.getInstance().isPlayerPageScreenOn()) {
            return
        }
        try {
            val powerManager = UtilContext.getApp().getSystemService(Context.POWER_SERVICE) as PowerManager
            val displaySuffix = activity?.display?.let { "-" + it.displayId }
            val lockTag = TAG + displaySuffix
            // 26: full wake lock
            wakeLock = powerManager.newWakeLock(26, lockTag)
            MLog.d(TAG, "lock acquire, tag: $lockTag")
            wakeLock?.acquire()
        } catch (e: Exception) {
            MLog.d(TAG, "[keepScreenOn] e: " + Log.getStackTraceString(e))
        }
    }

    /**
     * Stops both the refresh timer and its coroutine; the hide timer is separate and not touched.
     */
    internal fun cancelTimers() {
        refreshTimer?.cancel()
        refreshTimer = null
        refreshJob?.cancel()
        refreshJob = null
    }

    /**
     * Shows the bar with a fresh auto-hide when it is hidden, otherwise hides it at once and
     * cancels the pending hide.
     */
    private fun togglePlayBar() {
        if (playBarViewGroup?.isVisible == false) {
            startHideTimer()
        } else {
            hidePlayBar()
            hideTimer?.cancel()
        }
    }

    /**
     * Called on every resume, so the list icon and next button stay gone and the previous button
     * keeps its space while hidden.
     */
    private fun resetPlayerUi() {
        vvIcon?.visibility = View.GONE
        nextBtn?.visibility = View.GONE
        prevBtn?.visibility = View.INVISIBLE
    }

    /**
     * Ticks at once and then every second; each tick hops to the main thread and only launches the
     * progress collector if this timer is still the current one.
     */
    internal fun startRefreshProgress() {
        cancelTimers()
        val timer = Timer()
        refreshTimer = timer
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                handler.post {
                    if (refreshTimer === timer) {
                        refreshJob = lifecycleScope.launch(Dispatchers.Main) {
                            // Extension imported under this alias; it runs inside refreshJob so
                            // cancelTimers can stop it.
                            collectProgress()
                        }
                    }
                }
            }
        }, 0, 1000)
    }

    /**
     * Shows the bar now and hides it again after delayProgress (5 s) unless another call cancels
     * the timer first.
     */
    internal fun startHideTimer() {
        showPlayBar()
        hideTimer = Timer(timerName)
        hideTimer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch(Dispatchers.Main) {
                    hidePlayBar()
                }
            }
        }, delayProgress)
    }

    private fun showPlayBar() {
        playBarViewGroup?.visibility = View.VISIBLE
        hideTimer?.cancel()
        setTitleScrolling(true)
        mBack?.visibility = View.VISIBLE
    }

    /**
     * Most branches fall through to startHideTimer at the end, so any control press keeps the bar
     * visible for another 5 s.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.collect -> {
                if (UserHelper.isLogin()) {
                    mvPlayController.changeMediaFavStatus()
                } else if (ActivityUtils.getTopActivity() != null) {
                    // After a successful login the favorite change is retried; the callback
                    // returns false in both cases.
                    val loginDialog = LoginDialog()
                        .setLoginInterface { isLogin ->
                            // 登录成功后继续收藏
                            if (isLogin) {
                                mvPlayController.changeMediaFavStatus()
                            }
                            false
                        }
                    showPlayBar()
                    loginDialog.showInActivity()
                }
            }

            R.id.common_secondary_page_back -> {
                NavControllerProxy.navigateUp()
            }

            R.id.detail_report_entrance -> {
                showContentReportDialog()
            }

            R.id.iv_singer_more,
            R.id.tv_name -> {
                onSingerClick()
            }

            // An empty quality list shows a toast and returns before the hide timer is restarted.
            R.id.ll_mv_quality -> {
                showPlayBar()
                val qualityList = vm.getQualityListFlow().value
                if (qualityList.isEmpty()) {
                    ToastBuilder.showShortKeyText("NO_OTHER_QUALITY")
                    return
                }
                MVQualitySelectDialog(qualityList, this, vm)
                    .setOnDialogDismissListener(this)
                    .show(childFragmentManager, tag)
            }

            R.id.next -> {
                mvPlayController.next()
            }

            R.id.play -> {
                togglePlay()
            }

            R.id.play_bar_bg -> {

            }

            R.id.prev -> {
                mvPlayController.prev()
            }

            else -> {
                // 点击播放画面时切换底栏显示
                if (mvListContainer?.isVisible == false) {
                    togglePlayBar()
                    return
                }
            }
        }

        startHideTimer()
    }

    /**
     * Reports the monitor event only when starting playback, not when pausing.
     */
    private fun togglePlay() {
        if (vm.isPlaying()) {
            mvPlayController.pause()
        } else {
            mvPlayController.play()
            MonitorHelper.reportXpmEvent(4, TAG)
        }
    }

    /**
     * Builds the singer list from the loaded video info; null or empty singers show a toast, one
     * singer opens directly, and several open a selector dialog.
     */
    private fun onSingerClick() {
        val mediaResDetail = vm.getVideoInfoStateFlow().value?.data
        mediaResDetail?.let { detail ->
            val singerNames = detail.singers?.map { it.name } ?: emptyList()
            val singerIds = detail.singers?.map { it.id.toLong() } ?: emptyList()
            val singerMids = detail.singers?.map { it.mid } ?: emptyList()
            val size = singerNames.size
            if (size == singerIds.size && size == singerMids.size && size > 0) {
                val singerList = ArrayList<Singer>()
                for (i in 0 until size) {
                    singerList.add(Singer(singerIds[i].toInt(), singerMids[i], singerNames[i] ?: ""))
                }
                if (singerList.size > 1) {
                    showPlayBar()
                    val singerListSelectorDialog = SingerListSelectorDialog()
                    val list = ArrayList<Singer>().apply {
                        addAll(singerList)
                    }
                    singerListSelectorDialog.setListData(list).setCallback { singer, _ ->
                        openSingerSongList(singer)
                    }.setOnDialogDismissListener(this)
                        .show(childFragmentManager, TAG)
                } else if (singerList.size == 1) {
                    // 跳转到详情
                    singerList.firstOrNull()?.let {
                        openSingerSongList(it)
                    }
                } else {
                    ToastBuilder.showShortKeyTextArgs("MV_ARTIST_NOT_SINGER")
                    MLog.e(TAG, "onSingerClick singerList is empty")
                }
            } else {
                ToastBuilder.showShortKeyTextArgs("MV_ARTIST_NOT_SINGER")
                MLog.e(TAG, "onSingerClick size is not equal")
            }
        } ?: MLog.e(TAG, "onSingerClick mvInfo is null")
    }

    /**
     * Pops this page before opening the player in single-task mode, then clears hasShownPlayer so
     * later resumes do not repeat the jump.
     */
    internal fun gotoSongPlayer() {
        MLog.i(TAG, "[gotoSongPlayerActivity] 5 ")
        isPlayingOnEnter = vm.getPlayerStateFlow().value == PlayerState.STARTED
        NavControllerProxy.navigateUp()
        hasShownPlayer = false
        Bundle().apply {
            putBoolean("isAutoPlay", true)
            putBoolean("KEY_LAUNCH_SINGLE_TASK", true)
        }.let { bundle ->
            NavControllerProxy.navigate(PlayerFragment::class.java, bundle)
        }
    }

    /**
     * Opens the singer's song list by mid; playback state is recorded before leaving.
     */
    private fun openSingerSongList(singer: Singer) {
        isPlayingOnEnter = vm.getPlayerStateFlow().value == PlayerState.STARTED
        Bundle().apply {
            putString("type", "singer")
            putString("id", singer.mid)
            NavControllerProxy.navigate(
                DetailCommonSongListFragment::class.java,
                this
            )
        }
    }

    /**
     * Does nothing until video info has loaded; missing title or singer name show as empty text.
     */
    private fun showContentReportDialog() {
        val mediaResDetail = vm.getVideoInfoStateFlow().value?.data
        mediaResDetail?.let { data ->
            ContentReportEntranceDialog()
                .setTitle(data.title ?: "")
                .setSubTitle(data.singerName ?: "")
                .setMediaResDetail(data)
                .show(childFragmentManager, TAG)
        }
    }

    /**
     * Three chained scale steps, each starting at the scale the previous one ends on (1.2, then
     * 0.95) and ending at 1.0; each last argument equals the summed durations before it, so the
     * steps run back to back.
     */
    internal fun playCollectAnim() {
        AnimHelper.Builder()
            .addScaleAnimator(collectBtn, 1.0f, 1.1f, 1.2f, 170, LinearInterpolator(), null, 0L)
            .addScaleAnimator(collectBtn, 1.2f, 1.075f, 0.95f, 170, LinearInterpolator(), null, 170L)
            .addScaleAnimator(collectBtn, 0.95f, 0.975f, 1.0f, 160, LinearInterpolator(), null, 340L)
            .start()
    }

    /**
     * Runs the confirmed start under a 5 s timeout; if it does not finish in time it is cancelled
     * and the null result is ignored.
     */
    private fun playDanceAfterConfirm() {
        // 恢复播放MV
        MonitorHelper.reportXpmEvent(4, TAG)
        lifecycleScope.launch {
            withTimeoutOrNull(5000) {
                playMVAfterConfirm()
            }
        }
    }

    /**
     * Keeps the seek notice and play bar on screen while the user drags the seek bar.
     */
    internal fun onSeekProgressStart() {
        handler.removeMessages(MSG_CORRECT_TV_NOTICE)
        hideTimer?.cancel()
    }

    /**
     * Seeks without the player message (unlike gesture seeks) and restarts the auto-hide.
     */
    private fun onSeekProgressCompplete() {
        seekToProgress(false)
        startHideTimer()
    }

    /**
     * Progress is stored in thousandths; equal formatted strings fill the bar so the last second
     * shows as complete, and a non-positive duration shows 0.
     */
    internal fun updateProgress(currentDuration: Long, currentPosition: Long, showNotice: Boolean = false) {
        val strDuration = TimeUtils.formatDuration(currentDuration)
        val strPosition = TimeUtils.formatDuration(currentPosition)
        tvTime?.text = "$strPosition/$strDuration"
        tvNow?.text = strPosition
        tvAll?.text = strDuration
        // 总时长无效
        if (currentDuration <= 0L) {
            seekBar?.progress = 0
        } else if (strDuration == strPosition) {
            seekBar?.progress = seekBar?.max ?: 0
        } else {
            // 保留三位小数后换算为千分比进度
            val ratio = (currentPosition.toFloat() / currentDuration * 1000.0).roundToInt() / 1000.0
            seekBar?.progress = (ratio * 1000.0f).roundToInt()
        }
        // Showing the notice cancels any pending hide message, so it stays until seekToProgress
        // schedules a new one.
        if (showNotice) {
            seekNotice?.let {
                it.text = "$strPosition/$strDuration"
                it.visibility = View.VISIBLE
            }
            handler.removeMessages(MSG_CORRECT_TV_NOTICE)
        }
    }

    private fun resetSeekBar() {
        seekBar?.setTry(0f, 1f)
    }

    /**
     * Marquee scrolling is enabled only on non-legacy devices and only while the bar is shown.
     */
    internal fun setTitleScrolling(isShow: Boolean) {
        val isScrolling = FeatureUtils.isNotLegacy && isShow
        tvTitle?.setHorizontallyScrolling(isScrolling)
        tvSinger?.setHorizontallyScrolling(isScrolling)
    }

    /**
     * Stops progress updates and shows the state view; with network available it offers a retry on
     * the failure view, otherwise it hides the bar and shows the network-error view, both calling
     * retry on click.
     */
    internal fun showError(msg: String? = "加载失败，请重试", retry: () -> Unit) {
        cancelTimers()
        tvStateView?.visibility = View.VISIBLE
        setPlayerStateVisible(false)
        if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
            tvStateView?.showLoadFailed(msg ?: "")?.apply {
                setOnClickListener {
                    onRetryLoad(retry, it)
                }
            }
        } else {
            hidePlayBar()
            MLog.i(TAG, "showError networkUnavailable")
            ToastBuilder.showShortKeyTextArgs("NO_NETWORK")
            tvStateView?.showNetworkError()?.apply {
                setOnClickListener {
                    // 重试
                    onRetryNoNetwork(retry, it)
                }
            }
        }
    }

    private fun onRetryLoad(retry: () -> Unit, it: View) {
        retry()
    }

    private fun onRetryNoNetwork(retry: () -> Unit, it: View) {
        retry()
    }

    /**
     * setPlayerStateVisible(false) already shows the state view; the loading text is set next.
     */
    internal fun showLoading() {
        setPlayerStateVisible(false)
        tvStateView?.visibility = View.VISIBLE
        tvStateView?.showLoading("正在载入中...")
    }

    /**
     * The flag is inverted for the state view: true hides the overlay so the video shows, false
     * shows it.
     */
    internal fun setPlayerStateVisible(isVisible: Boolean) {
        tvStateView?.visibility = if (!isVisible) View.VISIBLE else View.GONE
    }

    /**
     * A non-empty saved vid wins over arguments, so a recreated page keeps the video it was
     * playing; the position comes only from saved state, and -1 means none.
     */
    private fun parseIntent(savedInstanceState: Bundle?) {
        vid = savedInstanceState?.getString(VID_TAG)?.takeIf { it.isNotEmpty() } ?: arguments?.getString(VID_TAG)
        currentProgress = savedInstanceState?.getLong(KEY_RESTORE_PLAY_TIME, -1L) ?: -1L
        MLog.i(TAG, "restored progress: $currentProgress")
        // 是否需要重新播放歌曲
        arguments?.also {
            val needRestartSong = it.getBoolean(KEY_NEED_RESTART_SONG)
            vm.setResumeMusicFlag(needRestartSong)
        }
        // Without a vid nothing is fetched and the page closes itself.
        if (vid.isNullOrEmpty()) {
            // mv id为空，结束页面
            MLog.e(TAG, "parseIntent, we cannot play nothing!!!")
            ToastBuilder.showShortKeyText("UNKNOWN_DATA")
            NavControllerProxy.navigateUp()
            return
        }
        MLog.d(TAG, "parseIntent: play vid $vid")
        ExposureStatistics.with(EXPOSURE_STAT_VID)
            .addStr2(vid)
            .send()
        vm.setPlayArgs(arguments, PlayFromHelper.getPlayFrom())
        vm.fetchVideoInfo(vid ?: "")
    }

    /**
     * The first collector runs for the whole fragment scope and keeps timers, wake lock and play
     * icon in step with STARTED; the seek-bar listener maps user drags to time.
     */
    private fun observeProgress() {
        lifecycleScope.launch {
            vm.getPlayerStateFlow().collect {
                val isPlaying = it == PlayerState.STARTED
                updatePlayIcon(isPlaying)
                if (isPlaying) {
                    startRefreshProgress()
                    keepScreenOn()
                } else {
                    cancelTimers()
                    releaseWakeLock()
                }
            }
        }
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Converts bar position to a fraction of its max, e.g. 500 of 1000 on a 200000
                    // ms video gives 100000 ms.
                    val realProgress = progress / (seekBar?.max?.toFloat() ?: 0f)
                    val duration = vm.getDuration()
                    val nextProgress = (duration * realProgress).toLong().also {
                        currentProgress = it
                    }
                    updateProgress(duration, nextProgress, true)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                // 显示当前时间
                seekNotice?.text = tvTime?.text ?: "${tvNow?.text ?: ""}/${tvAll?.text ?: ""}"
                seekNotice?.visibility = View.VISIBLE
                onSeekProgressStart()
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                onSeekProgressCompplete()
                MLog.i(TAG, "onStopTrackingTouch")
            }
        })
        // Hides the loading or error overlay only once playback actually starts, and only while
        // the fragment is started.
        lifecycleScope.launchWhenStarted {
            vm.getPlayerStateFlow().collect {
                if (it == PlayerState.STARTED) {
                    setPlayerStateVisible(true)
                }
            }
        }
    }

    /**
     * Only ever sets the flag; it is cleared by gotoSongPlayer or the destination listener.
     */
    private fun observeSongPlayState() {
        lifecycleScope.launch {
            playerViewModel.isPlayingFlow.collect {
                // 歌曲开始播放后，回到本页时跳转到播放页
                if (it) {
                    hasShownPlayer = true
                }
            }
        }
    }

    /**
     * Launched on the main thread so the collector can call it from any context; it also tells
     * external controls the new state and updates the accessibility label.
     */
    internal fun updatePlayIcon(isPlaying: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            playBtn?.clearAnimation()
            if (UIResolutionHandle.isCurrentPortrait()) {
                if (isPlaying) {
                    ThirdManagerProxy.notifyPlayState(4)
                    playBtn?.setImageResource(R.drawable.icon_play_bar_pause_portrait)
                } else {
                    ThirdManagerProxy.notifyPlayState(5)
                    playBtn?.setImageResource(R.drawable.icon_play_bar_play_portrait)
                }
            } else {
                if (isPlaying) {
                    ThirdManagerProxy.notifyPlayState(4)
                    playBtn?.setImageResource(R.drawable.icon_play_bar_pause)
                } else {
                    ThirdManagerProxy.notifyPlayState(5)
                    playBtn?.setImageResource(R.drawable.icon_play_bar_play)
                }
            }
            if (isPlaying) {
                playBtn?.contentDescription = "暂停"
            } else {
                playBtn?.contentDescription = "播放"
            }
        }
    }

    /**
     * Null data means still loading; once info arrives, titles are set, the overlay hidden and the
     * play bar shown with its auto-hide.
     */
    private fun observeVideoInfo() {
        lifecycleScope.launchWhenStarted {
            vm.getVideoInfoStateFlow().collect {
                val mediaInfoData = it?.data
                if (mediaInfoData == null) {
                    showLoading()
                    return@collect
                }
                tvTitle?.text = mediaInfoData.title
                tvSinger?.text = mediaInfoData.singerName
                setPlayerStateVisible(true)
                startHideTimer()
            }
        }

        listOf(moreArtist, tvSinger).forEach { view ->
            view?.setOnClickListener(this)
        }
    }

    /**
     * Each emitted width and height pair is applied after layout through updateSurfaceSize.
     */
    private fun observeVideoSize() {
        // 视频尺寸变化时适配surface
        lifecycleScope.launch {
            vm.getVideoSizeFlow().collect {
                updateSurfaceSize(it?.first, it?.second)
            }
        }
    }

    /**
     * Posted so the surface and container have been measured before sizing.
     */
    internal fun updateSurfaceSize(videoWidth: Int?, videoHeight: Int?) {
        playerView?.let { view ->
            view.post { resizeSurface(view, videoWidth, videoHeight) }
        }
    }

    /**
     * Fits the video inside the content view keeping its aspect ratio: 1920x1080 (1.78) in
     * 1280x800 (1.6) gives 1280x720, while 4:3 (1.33) gives 1066x800.
     */
    private fun resizeSurface(view: SurfaceView, videoWidth: Int?, videoHeight: Int?) {
        // Any zero size means layout or video size is not known yet, so the current size is kept.
        if (view.height == 0 || view.width == 0 || videoWidth == 0 || videoHeight == 0) {
            return
        }
        val videoDelta = (videoWidth ?: 0) * 1.0f / (videoHeight ?: 1)
        MLog.i(TAG, "[onConfigurationChanged]: videoDelta = $videoDelta")
        val containerWidth = getContentView()?.width?.toFloat() ?: return
        val containerHeight = getContentView()?.height?.toFloat() ?: return
        val layoutParams = view.layoutParams
        if (videoDelta <= containerWidth / containerHeight) {
            layoutParams.height = containerHeight.toInt()
            layoutParams.width = (layoutParams.height * videoDelta).toInt()
        } else {
            layoutParams.width = containerWidth.toInt()
            layoutParams.height = (containerWidth / videoDelta).toInt()
        }
        view.layoutParams = layoutParams
    }

    /**
     * Registers control clicks, labels and press effects, shows the report button only when the
     * config allows it, and observes favorite and quality state.
     */
    private fun setupClicks() {
        playBtn?.setOnClickListener(this)
        prevBtn?.setOnClickListener(this)
        nextBtn?.setOnClickListener(this)
        collectBtn?.setOnClickListener(this)
        qualityViewGroup?.setOnClickListener(this)
        bgView?.setOnClickListener(this)
        reportBtn?.setOnClickListener(this)
        // Posted so the seek bar is reset after it has been laid out.
        seekBar?.post {
            resetSeekBar()
        }
        prevBtn?.contentDescription = "上一首"
        nextBtn?.contentDescription = "下一首"
        playBtn?.contentDescription = "播放"

        prevBtn?.applyButtonPressEffect()
        nextBtn?.applyButtonPressEffect()
        playBtn?.applyButtonPressEffect()
        reportBtn?.applyButtonPressEffect()
        reportBtn?.visibility = if (!ContentReportConfig.canShowContentReport()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // 监听收藏状态
        lifecycleScope.launchWhenStarted {
            // Every favorite emission updates the selected state, and each one with isFavor true
            // plays the bounce animation.
            vm.getFavorStateFlow().collect { (isFavor, _) ->
                collectBtn?.isSelected = isFavor
                if (isFavor) {
                    playCollectAnim()
                }
            }
        }

        // 监听清晰度变化
        lifecycleScope.launchWhenStarted {
            // A null quality clears the label.
            vm.getSelectedQualityFlow().collect {
                qualityTv?.text = it?.title
            }
        }
    }

    /**
     * Bundle keys are shared by onSaveInstanceState and parseIntent, so changing one breaks
     * restoring.
     */
    companion object {
        private const val KEY_RESTORE_PLAY_TIME = "KEY_RESTORE_PLAY_TIME"
        private const val KEY_NEED_RESTART_SONG = "KEY_NEED_RESTART_SONG"
        private const val KEY_PLAY_NEED_CONFIRM = "KEY_PLAY_NEED_CONFIRM"
        private const val VID_TAG = "VIDEO_VID_TAG"

        private const val EXPOSURE_STAT_VID = 5011934
        private const val CLICK_STAT_TOUCH_ADJUST = 1025847

        private const val TAG = "MVPlayerFragment"

        /**
         * Only message the handler handles; it hides the seek notice.
         */
        private const val MSG_CORRECT_TV_NOTICE = 0x06

        private var scrollThreshold = 20
        /**
         * Minimum drag before any gesture mode is chosen, converted from 20 dp once per process.
         */
        private val touchSlop = DensityUtils.dpToPx(20f)
    }
}
