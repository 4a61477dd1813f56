/*
 * Shows the detail screen of one heal scene: a still background image or a video surface fed by
 * mvPlayer, a horizontal list of therapy items, and overlay controls that slide in and out
 * together. onViewCreated calls initView and then initData. initView finds the views and wires
 * their clicks. Each moving control gets a HealDetailViewAnimator, stored in animators from a post
 * block once layout has given it a size; controlAllView then drives them all at once, and
 * playState records the result 500 ms later. initData starts flow collectors on the shared
 * HealViewModel that reorder the list, swap the play icon, refresh the side buttons and reload the
 * background. mainHandler carries a delayed hide message that scheduleAutoHide restarts on each
 * interaction; the lifecycle callbacks register the back handler and pause, resume, stop or
 * release player and dialogs.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.config.glide.BitmapRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadBitmapFromFragment
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.heal.floatwindow.HealFloatWindowHelper
import com.tencent.qqmusiccar.v3.heal.fragment.adapter.HealDetailItemAdapter
import com.tencent.qqmusiccar.v3.heal.statics.HealShowDataUploadElement
import com.tencent.qqmusiccar.v3.heal.widget.HealCountDownLayout
import com.tencent.qqmusiccar.v3.heal.widget.HealCurrentPlayingView
import com.tencent.qqmusiccar.v3.heal.widget.HealElementListView
import com.tencent.qqmusiccar.v3.view.ColorGradientView
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class HealDetailFragment : HealBaseFragment() {

    /**
     * Serves as the log tag and also as the fragment-manager tag under which the volume dialog is
     * shown.
     */
    internal val tag = "HealDetailFragment"
    // [核心视图]
    private var clickConstraintLayout: HealClickConstraintLayout? = null
    /**
     * Video surface whose holder callback hands its Surface to mvPlayer; adjustSurfaceAspect
     * resizes it to cover its parent.
     */
    private var surfaceView: SurfaceView? = null
    /**
     * Still background shown until the player's state callback fades it out;
     * adjustBackgroundAspect resizes it to cover its parent, cropping the overflow.
     */
    private var backgroundImg: ImageView? = null
    /**
     * Horizontal list bound to adapter, filled by resetRecyclerViewData.
     */
    private var recyclerView: RecyclerView? = null

    // [功能视图]
    private var countDownLayout: HealCountDownLayout? = null
    private var currentPlayingView: HealCurrentPlayingView? = null
    private var elementListView: HealElementListView? = null
    private var colorGradientView: ColorGradientView? = null
    internal var loadingLottieView: LottieAnimationView? = null

    // [交互控件]
    internal var playTimeTv: FontCompatTextView? = null
    internal var playBtnImg: ImageView? = null
    private var playBtnBackgroundImg: ImageView? = null
    private var backActionImg: ImageView? = null
    private var miniActionImg: ImageView? = null
    private var clickView: View? = null

    // [侧边栏按钮]
    private var spaceActionImg: ImageView? = null          // 空间视效开关按钮
    private var spaceVipActionImg: ImageView? = null       // 空间视效 VIP标示图
    private var spaceTitleTv: FontCompatTextView? = null   // 空间视效标题
    private var changeVolumeActionImg: AppCompatImageView? = null // 调整音量按钮
    private var changeVolumeTitleTv: FontCompatTextView? = null   // 调整音量标题

    // [逻辑与状态]
    private val animators = WeakHashMap<View, HealDetailViewAnimator>()
    /**
     * Null until the first controlAllView finishes, then true for controls shown and false for
     * hidden. Taps on clickView call controlAllView(playState == false): from false this shows the
     * controls, and from true or null it hides them.
     */
    private var playState: Boolean? = null
    /**
     * Set for the 500 ms a show/hide runs, so overlapping calls to controlAllView return early.
     */
    private var isControlRunning = false
    /**
     * True while fadeOutBackground runs, so a background bitmap arriving mid-fade is not made
     * visible again.
     */
    private var isBackgroundAnimating = false

    // [Handle & Job]
    private var dataJob: Job? = null
    /**
     * The only message code HealMessageHandler acts on; scheduleAutoHide sends it delayed by 15 s.
     */
    internal val msgHideControls = 1
    internal val msgUpdateProgress = 2

    /**
     * Kept so onDestroy can dismiss a dialog still showing; the dismiss callback clears it.
     */
    internal var timeSelectedDialog: HealTimeSelectedDialogFragment? = null
    /**
     * Set each time the volume dialog is shown; onDestroy dismisses it if present.
     */
    internal var volumeDialog: HealVolumeDialogFragment? = null

    /**
     * Runs on the main looper and turns the delayed hide message into controlAllView(false). It
     * holds the fragment directly; pending messages are removed in onDestroy and in
     * onHideControls.
     */
    internal class HealMessageHandler(
        private val fragment: HealDetailFragment,
        looper: Looper
    ) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            // 空闲超时后隐藏控制栏
            if (msg.what == fragment.msgHideControls) {
                fragment.controlAllView(false)
            }
        }
    }

    /**
     * Created on first use, which is scheduleAutoHide from a scroll, click or onResume, or the
     * cleanup in onDestroy.
     */
    private val mainHandlerLazy = lazy {
        HealMessageHandler(this, Looper.getMainLooper())
    }

    internal val mainHandler: HealMessageHandler
        get() = mainHandlerLazy.value

    // [适配器与ViewModel]
    private val adapterLazy = lazy {
        // Lazy because viewLifecycleOwner exists only once the view is created; the first read is
        // when initView assigns the list's adapter. The item callback restarts the auto-hide
        // timer.
        HealDetailItemAdapter(viewLifecycleOwner) { scheduleAutoHide() }
    }

    /**
     * Shared view model instance; mvPlayer below is taken from it once, when the fragment is
     * constructed.
     */
    internal val viewModel: HealViewModel = HealViewModel.instance
    internal val mvPlayer: HealMvPlayer = viewModel.getHealMvPlayer()

    private val adapter: HealDetailItemAdapter
        get() = adapterLazy.value

    // [Back Press]
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            backActionImg?.performClick()
        }
    }

    override fun getFragmentType(): Int = 0

    //region [初始化与视图设置]
    @SuppressLint("ClickableViewAccessibility")
    private fun initView(view: View) {
        // Views that move are configured inside post because y and height are still 0 before the
        // first layout pass. configure gets the laid-out y as one position and an off-screen or
        // centred position as the other.
        backgroundImg = view.findViewById(R.id.heal_detail_background_img)

        // 1. 初始化 Loading 动画
        loadingLottieView = view.findViewById<LottieAnimationView?>(R.id.heal_loading_lottie_view)?.apply {
            // Loops until the loading collector in initData pauses and hides it.
            setAnimation("white.json")
            repeatCount = LottieDrawable.INFINITE
        }

        // 2. 初始化 点击区域
        clickView = view.findViewById<View>(R.id.heal_detail_click_view)?.apply {
            setOnClickListener {
                // While spatial mode is on, taps on the empty area leave the controls as they are.
                if (!viewModel.spaceEnabled.value) {
                    controlAllView(playState == false)
                }
            }
        }

        // 3. 初始化 正在播放 条
        currentPlayingView = view.findViewById<HealCurrentPlayingView?>(R.id.heal_detail_current_playing_view)?.apply {
            // The second position is the view's own height above the top edge, for example -80 for
            // an 80 px bar.
            post {
                animators[this] = HealDetailViewAnimator().also {
                    it.configure(this, y, -height.toFloat())
                }
            }
            this.setViewTreeLifecycleOwner(viewLifecycleOwner)
            setOnClickListener {
                // A tap calls playLastItem only when isCurrentPlayItem is false; otherwise it does
                // nothing.
                if (!viewModel.isCurrentPlayItem()) {
                    viewModel.playLastItem()
                }
            }
        }

        // 4. 初始化 倒计时
        countDownLayout = view.findViewById<HealCountDownLayout?>(R.id.heal_detail_count_down_layout)?.apply {
            this.setViewTreeLifecycleOwner(viewLifecycleOwner)
            post {
                animators[this] = HealDetailViewAnimator().also {
                    // Portrait slides over 800 ms, landscape over 500 ms.
                    it.setDuration2(if (UIResolutionHandle.isCurrentPortrait()) 800L else 500L)
                    // Worked example: content height 1080 and layout height 200 give destY 880; in
                    // portrait the navigation bar height is subtracted as well.
                    val destY = QQMusicUIConfig.getContentHeight() - height
                    val finalY = if (UIResolutionHandle.isCurrentPortrait()) {
                        (destY - QQMusicUIConfig.getNavigationBarHeight(activity, false)).toFloat()
                    } else destY.toFloat()
                    // Here the first position is below the content (1080 + 200 = 1280 in the
                    // example) and the second is the on-screen target. This is the reverse of the
                    // other views, whose first position is where they sit in the layout.
                    it.configure(this, (QQMusicUIConfig.getContentHeight() + height).toFloat(), finalY, endCallback = {})
                }
                // Moves the countdown below the content right away, so it starts hidden even
                // before any animation runs.
                y = (QQMusicUIConfig.getContentHeight() + height).toFloat()
            }
        }

        // 5. 渐变遮罩
        colorGradientView = view.findViewById<ColorGradientView?>(R.id.heal_detail_color_gradient_view)?.apply {
            post {
                setColors(intArrayOf(
                    Color.parseColor("#99000000"), Color.parseColor("#4D000000"),
                    Color.parseColor("#00000000"), Color.parseColor("#00000000"),
                    Color.parseColor("#66000000"), Color.parseColor("#FF000000")
                ))
                // Six stops, one per colour above; updatePaint applies both arrays.
                setPositions(floatArrayOf(0f, 0.22f, 0.37f, 0.55f, 0.8f, 1f))
                updatePaint()
            }
        }

        // 6. 选时列表
        elementListView = view.findViewById<HealElementListView?>(R.id.heal_detail_element_list_view)?.apply {
            post {
                animators[this] = HealDetailViewAnimator().also {
                    // The second position is just past the bottom: content height plus the list's
                    // own height.
                    it.configure(this, y, (QQMusicUIConfig.getContentHeight() + height).toFloat())
                }
            }
            setFragmentManager(childFragmentManager)
            this.setViewTreeLifecycleOwner(viewLifecycleOwner)
            setSelectTimeCallback {
                // A new dialog is created on every select; clearing the reference on dismiss
                // leaves onDestroy only a dialog that is still live.
                timeSelectedDialog = HealTimeSelectedDialogFragment().apply { setDismissCallback { timeSelectedDialog = null } }
                timeSelectedDialog?.show(childFragmentManager, HealTimeSelectedDialogFragment.TAG)
                HealShowDataUploadElement().apply {
                    setEventType(1)
                    setSource(1018871)
                    report()
                }
            }
        }

        // 7. 时间显示
        playTimeTv = view.findViewById<FontCompatTextView?>(R.id.heal_play_time_tv)?.apply {
            post {
                animators[this] = HealDetailViewAnimator().also {
                    // Centred position is rootView.height / 2 - height, e.g. 1080 / 2 - 60 = 480.
                    // The end callback restarts the 15 s hide timer once the move finishes.
                    it.configure(this, y, rootView.height / 2f - height, endCallback = { scheduleAutoHide() })
                }
            }
        }

        // 8. 播放按钮
        playBtnImg = view.findViewById<ImageView?>(R.id.heal_detail_play_btn_img)?.apply {
            // The button and its background both route to togglePlayback, so either one toggles
            // playback.
            setOnClickListener { togglePlayback() }
            post {
                animators[this] = HealDetailViewAnimator().also {
                    it.configure(this, y, rootView.height / 2f - height)
                }
            }
        }

        playBtnBackgroundImg = view.findViewById<ImageView?>(R.id.heal_detail_play_btn_background_img)?.apply {
            setOnClickListener { togglePlayback() }
            post {
                animators[this] = HealDetailViewAnimator().also {
                    // The trailing lambda is the end callback, which clears any view Animation
                    // left on the background.
                    it.configure(this, y, rootView.height / 2f - height) { clearAnimation() }
                }
            }
        }

        // 9. 主布局
        clickConstraintLayout = view.findViewById<HealClickConstraintLayout?>(R.id.heal_detail_constraint_layout)?.apply {
            setHealClickListener(object : HealClickConstraintLayout.HealClickListener {
                // onShowControls only restarts the hide timer.
                override fun onShowControls() {
                    scheduleAutoHide()
                }

                // onHideControls shows every control and drops all pending handler messages, the
                // hide timer included. The controls then stay until scheduleAutoHide runs again.
                override fun onHideControls() {
                    controlAllView(true)
                    mainHandler.removeCallbacksAndMessages(null)
                }
            })
        }

        surfaceView = view.findViewById<SurfaceView?>(R.id.heal_detail_surface_view)?.apply {
            // Keeps the video surface under the rest of the layout rather than on top of the
            // window.
            setZ(-1.0f)
            setZOrderOnTop(false)
            setZOrderMediaOverlay(false)
        }

        backActionImg = view.findViewById<ImageView?>(R.id.heal_detail_back_action_img)?.apply {
            setOnClickListener {
                // Back goes to HealMainFragment through showFragment, not through goBack.
                switchFragment(false)
            }
            post {
                animators[this] = HealDetailViewAnimator().also {
                    it.configure(this, y, -height.toFloat())
                }
            }
        }

        miniActionImg = view.findViewById<ImageView?>(R.id.heal_detail_mini_action_img)?.apply {
            setOnClickListener {
                MLog.i(this@HealDetailFragment.tag, "miniActionImg click")
                // The mini button pops this page with goBack and then calls checkShowing(true) on
                // the float window helper.
                switchFragment(true)
                HealFloatWindowHelper.checkShowing(true)
            }
            post { animators[this] = HealDetailViewAnimator().also { it.configure(this, y, -height.toFloat()) } }
        }


        recyclerView = view.findViewById<RecyclerView?>(R.id.heal_detail_recycler_view)?.apply {
            setHasFixedSize(true)
            // Assigns the RecyclerView's own adapter property; this is the read that creates
            // adapterLazy.
            adapter = this@HealDetailFragment.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Added after playTimeTv's first layout; each time a scroll settles to idle, the hide
            // timer restarts.
            playTimeTv?.post {
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            scheduleAutoHide()
                        }
                    }
                })
            }

            post {
                animators[this] = HealDetailViewAnimator().also {
                    // Slides down to content height plus the list's own height, below the content.
                    it.configure(this, y, QQMusicUIConfig.getContentHeight() + height.toFloat())
                }
            }
        }

        // 左侧栏（空间视效、音量调整）
        spaceActionImg = view.findViewById(R.id.heal_detail_space_action_img)
        spaceTitleTv = view.findViewById(R.id.heal_detail_space_title_tv)
        spaceVipActionImg = view.findViewById(R.id.heal_detail_space_vip_action_img)

        // The three spatial-effect views share one slide-up animator setup and one click action;
        // any of them opens the space function.
        val spaceViews = listOf(spaceActionImg, spaceVipActionImg, spaceTitleTv)
        spaceViews.forEach { v ->
            v?.post {
                animators[v] = HealDetailViewAnimator().apply { configure(v, v.y, -v.height.toFloat()) }
            }
            v?.setOnClickListener {
                viewModel.invokeSpaceFunction(childFragmentManager)
                HealShowDataUploadElement().apply {
                    setEventType(1)
                    setSource(1018874)
                    report()
                }
            }
        }

        changeVolumeActionImg = view.findViewById(R.id.heal_detail_change_volume_action_img)
        changeVolumeTitleTv = view.findViewById(R.id.heal_detail_change_volume_title_tv)

        val volumeViews = listOf(changeVolumeActionImg, changeVolumeTitleTv)
        volumeViews.forEach { v ->
            v?.post {
                animators[v] = HealDetailViewAnimator().apply { configure(v, v.y, -v.height.toFloat()) }
            }

            v?.setOnClickListener {
                // The dialog is created and shown only from requestVolumeConfig's callback, so the
                // click alone does not show it.
                viewModel.requestVolumeConfig {
                    volumeDialog = HealVolumeDialogFragment()
                    volumeDialog?.show(childFragmentManager, this@HealDetailFragment.tag)
                }
                HealShowDataUploadElement().apply {
                    setEventType(1)
                    setSource(1018873)
                    report()
                }
            }
        }

        // The surface callback is registered after all views are found, so surfaceView is already
        // set.
        initSurfaceCallback()
    }
    //endregion

    //region [播放器控制与视图动画]

    private fun initSurfaceCallback() {
        // The surface reaches the player only through these callbacks. After surfaceDestroyed the
        // Surface must not be used, so the player is given null.
        surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                mvPlayer.setSurface(holder.surface)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                mvPlayer.setSurface(null)
            }
        })
    }
    private fun switchFragment(isMiniPlayFragment: Boolean) {

        // True pops back with goBack; false replaces the page with HealMainFragment.
        if (isMiniPlayFragment) {
            getHealFragmentManager()?.goBack()
        } else {
            getHealFragmentManager()?.showFragment(HealMainFragment::class.java)
        }
    }
    /**
     * 统一播放/暂停切换逻辑
     */
    private fun togglePlayback() {
        // 控制栏隐藏时不响应播放操作
        if (playState == false) return

        // When the shown scene item is the one playing, audio and video are paused or resumed
        // together. Otherwise selectCurrentSceneItem starts the scene's current item.
        if (viewModel.isCurrentPlayItem()) {
            if (viewModel.isPlaying()) {
                viewModel.pauseMusic()
                mvPlayer.pausePlayback()
            } else {
                viewModel.resumeMusic()
                mvPlayer.resumePlayback()
            }
        } else {
            viewModel.selectCurrentSceneItem(viewModel.sceneItem.value, true)
        }

        // 埋点
        HealShowDataUploadElement().apply {
            setEventType(1)
            setSource(1018875)
            report()
        }
    }

    /**
     * 核心动画控制：隐藏/显示 所有 UI 元素
     */
    internal fun controlAllView(shouldShow: Boolean) {
        // Returns early when the controls are already in the requested state or a move is in
        // flight. From null, both true and false proceed.
        if (playState == shouldShow || isControlRunning) return

        isControlRunning = true
        // Every registered animator starts at once, in the same direction.
        animators.values.forEach { it.animate(shouldShow) }

        lifecycleScope.launch(Dispatchers.Main) {
            // For these 500 ms, further calls return early on isControlRunning; playState changes
            // only after the wait.
            delay(500L)
            // These fields are written and read on the main thread.
            playState = shouldShow
            isControlRunning = false

            HealShowDataUploadElement().apply {
                setEventType(2)
                setSource(if (shouldShow) 5017564 else 5017565)
                report()
            }
        }
    }
    //endregion

    //region [辅助方法与调度]
    internal fun scheduleAutoHide() {
        // Any pending hide message is removed before sending, so the controls hide 15 s after the
        // latest call.
        mainHandler.removeMessages(msgHideControls)
        mainHandler.sendEmptyMessageDelayed(msgHideControls, 15000L)
    }
    //endregion

    //region [生命周期]
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates from the application context, with the layout picked for the current
        // resolution.
        return LayoutInflater.from(UtilContext.getApp()).inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.layout_heal_detail_fragment),
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first: the collectors started by initData write to the views it
        // assigns.
        initView(view)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the collectors and any pending hide, then closes dialogs this fragment opened.
        dataJob?.cancel()
        mainHandler.removeCallbacksAndMessages(null)

        timeSelectedDialog?.dismiss()
        volumeDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        // Back is handled here only while the fragment is resumed.
        backPressedCallback.remove()
        mvPlayer.pausePlayback()

    }

    override fun onResume() {
        super.onResume()
        activity?.onBackPressedDispatcher?.addCallback(backPressedCallback)

        HealShowDataUploadElement().apply {
            setEventType(2)
            // A null state is reported as shown; only false is reported as hidden.
            setSource(if (playState == false) 5017565 else 5017564)
            report()
        }

        // Starts the hide timer on every resume, so controls left shown hide after 15 s.
        scheduleAutoHide()
        lifecycleScope.launch {
            // After 300 ms, video resumes only if this scene is the current item and audio is
            // playing.
            delay(300L)

            if (viewModel.isCurrentPlayItem() && viewModel.isPlaying()) {

                mvPlayer.resumePlayback()
            }
        }
        getHealHost().onChildResume()
    }

    override fun onStop() {
        super.onStop()
        // Stopping on onStop means onResume's delayed resumePlayback and refreshView are what
        // restart video.
        mvPlayer.stop()
    }
    //endregion

    //region [数据加载与 UI 更新]
    private fun initData() {
        // 初始化协程任务
        dataJob?.cancel()
        // Scoped to the view lifecycle. Each child uses collectLatest, so a new emission cancels
        // that collector's unfinished handling of the previous one.
        dataJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            launch(Dispatchers.IO) {
                viewModel.sceneItem.collectLatest {
                    // Every scene change reloads the background on the main thread.
                    withContext(Dispatchers.Main) { loadBackgroundImage() }
                }
            }
            launch(Dispatchers.IO) {
                viewModel.isHealDataLoading().collectLatest { loading ->
                    withContext(Dispatchers.Main) {
                        // While loading, the animation runs visible and disabled; otherwise it is
                        // paused, gone and enabled.
                        loadingLottieView?.apply {
                            if (loading) {
                                resumeAnimation()
                                visibility = View.VISIBLE
                                isEnabled = false
                            } else {
                                pauseAnimation()
                                visibility = View.GONE
                                isEnabled = true
                            }
                        }
                    }
                }
            }
            launch(Dispatchers.IO) {
                viewModel.sceneInfo.collectLatest {
                    // resetRecyclerViewData sorts on the calling dispatcher and switches to Main
                    // only for the adapter update.
                    resetRecyclerViewData()
                }
            }
            launch(Dispatchers.Main) {
                // A history change reorders the list, then updates the play icon and side buttons.
                viewModel.originalRecentPlayHistory.collectLatest {
                    resetRecyclerViewData()
                    updatePlayIcon()
                    refreshView()
                }
            }
            launch(Dispatchers.IO) {
                viewModel.playHistorySortTrigger.collectLatest {
                    resetRecyclerViewData()
                }
            }
            launch(Dispatchers.IO) {
                // A second collector on sceneItem; this one updates the icon and side buttons
                // rather than the background.
                viewModel.sceneItem.collectLatest {
                    updatePlayIcon()
                    refreshView()
                }
            }
            launch(Dispatchers.Main) {
                viewModel.spaceEnabled.collectLatest {
                    // Spatial mode changes the space button icon and text colour through
                    // refreshView.
                    refreshView()
                }
            }

            // The player callbacks hold the fragment weakly and run only while its view exists;
            // initData replaces them each time it runs.
            val fragmentRef = WeakReference(this@HealDetailFragment)
            mvPlayer.setStateCallBack { fragmentRef.get()?.takeIf { it.view != null }?.fadeOutBackground() }
            mvPlayer.setVideoSizeChangeCallBack { width, height -> fragmentRef.get()?.takeIf { it.view != null }?.adjustSurfaceAspect(width, height) }
        }
    }

    /**
     * Returns early without a scene. Otherwise it picks a URL by orientation and shows the bitmap
     * only if that URL still belongs to the current scene.
     */
    internal fun loadBackgroundImage() {
        // 1. 无场景数据，直接退出
        val sceneData = viewModel.sceneItem.value ?: return

        // 2. 准备数据
        val unsplashPic = sceneData.backPic
        val singlePic = sceneData.backPicPor

        // 3. 适配不同屏幕加载对应背景图
        val adaptedBgUrl = when {
            // 情况1：两张图都存在 → 根据屏幕方向适配
            unsplashPic.isNotBlank() && singlePic.isNotBlank() -> {
                if (UIResolutionHandle.isCurrentPortrait()) singlePic else unsplashPic
            }
            // 情况2：只有横屏图（unsplash）→ 直接用
            unsplashPic.isNotBlank() -> unsplashPic
            // 情况3：只有竖屏图（single）→ 直接用
            singlePic.isNotBlank() -> singlePic
            // 两张图都为空
            else -> ""
        }

        // 4. 调用图片加载逻辑
        loadBitmapFromFragment(
            BitmapRequestOptions(
                url = adaptedBgUrl, // 加载适配后的背景图URL
                listener = object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide pass the failure on to the target as usual.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap, model: Any, target: Target<Bitmap>?,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        val resourceBitmap = resource ?: return true
                        // Returning true tells Glide the resource is handled, so the target never
                        // shows it; discarded bitmaps stay invisible.
                        val currentSceneData = viewModel.sceneItem.value ?: return true

                        // 校验：避免加载成功后场景数据已变（比如切换场景了），防止显示错位图
                        val isUrlMatched = adaptedBgUrl.isNotBlank() && (adaptedBgUrl == currentSceneData.backPic || adaptedBgUrl == currentSceneData.backPicPor)
                        if (!isUrlMatched) return true

                        // 调整背景尺寸并显示
                        backgroundImg?.let { imageView ->
                            adjustBackgroundAspect(
                                resourceBitmap.getScaledWidth(Resources.getSystem().displayMetrics),
                                resourceBitmap.getScaledHeight(Resources.getSystem().displayMetrics)
                            )

                            // 避免动画过程中被打断
                            if (!isBackgroundAnimating) {
                                imageView.apply {
                                    alpha = 1f
                                    visibility = View.VISIBLE
                                    setImageBitmap(resourceBitmap)
                                }
                            }
                        }
                        return true
                    }
                }
            )
        )
    }
    //endregion

    //region [辅助内部类和方法]

    private fun adjustBackgroundAspect(pictureWidth: Int, pictureHeight: Int) {
        // Sizes the image to cover its parent. Example: parent 1920x1080 (ratio 1.78) with a
        // square picture (ratio 1) gives 1920x1920, which overflows vertically. A 2000x500 picture
        // (ratio 4) gives 4320x1080, which overflows horizontally.
        val view = backgroundImg ?: return
        val parentView = view.parent as? ViewGroup ?: return
        val parentWidth = parentView.width
        val parentHeight = parentView.height
        // Returns when the parent has not been measured yet, leaving the size unchanged.
        if (parentWidth <= 0 || parentHeight <= 0) return

        val ratio = pictureWidth.toFloat() / pictureHeight
        val newWidth: Int
        val newHeight: Int

        if (parentWidth.toFloat() / parentHeight > ratio) {
            newHeight = (parentWidth / ratio).toInt()
            newWidth = parentWidth
        } else {
            newWidth = (parentHeight * ratio).toInt()
            newHeight = parentHeight
        }

        // Clones the layout's current constraints so only this view changes; pinning all four
        // sides centres the oversized view, cropping equally on both sides.
        val constraintSet = ConstraintSet().apply {
            clone(clickConstraintLayout)
            val viewId = view.id
            constrainWidth(viewId, newWidth)
            constrainHeight(viewId, newHeight)
            connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        constraintSet.applyTo(clickConstraintLayout)

    }

    /**
     * Same cover-and-centre sizing as adjustBackgroundAspect, for the video's reported size. The
     * work is posted to the layout, so it runs on its UI thread after pending layout.
     */
    internal fun adjustSurfaceAspect(pictureWidth: Int, pictureHeight: Int) {
        val view = surfaceView ?: return
        clickConstraintLayout?.post {
            // A zero or negative video size leaves the surface as it is.
            if (pictureWidth <= 0 || pictureHeight <= 0) return@post
            val parentView = view.parent as? ViewGroup ?: return@post
            val parentWidth = parentView.width
            val parentHeight = parentView.height
            if (parentWidth <= 0 || parentHeight <= 0) return@post

            val ratio = pictureWidth.toFloat() / pictureHeight
            val newWidth: Int
            val newHeight: Int

            if (parentWidth.toFloat() / parentHeight > ratio) {
                newHeight = (parentWidth / ratio).toInt()
                newWidth = parentWidth
            } else {
                newWidth = (parentHeight * ratio).toInt()
                newHeight = parentHeight
            }

            val constraintSet = ConstraintSet().apply {
                clone(clickConstraintLayout)
                val viewId = view.id
                constrainWidth(viewId, newWidth)
                constrainHeight(viewId, newHeight)
                connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
            constraintSet.applyTo(clickConstraintLayout)
        }

    }
    // 隐藏背景图的简单逻辑
    internal fun fadeOutBackground() {
        // Fades only from full opacity, so repeated state callbacks during or after a fade do
        // nothing. At the end the view is GONE and isBackgroundAnimating is cleared.
        val img = backgroundImg ?: return
        img.clearAnimation()
        if (img.alpha == 1f) {
            isBackgroundAnimating = true
            img.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction {
                    img.visibility = View.GONE
                    isBackgroundAnimating = false
                }
                .start()
        }
    }

    internal suspend fun updatePlayIcon() {
        // Shows the pause icon only when audio is playing and this scene is the current item;
        // every other case shows play.
        withContext(Dispatchers.Main) {
            val playing = viewModel.isPlaying()
            if (!playing || !viewModel.isCurrentPlayItem()) {
                playBtnImg?.setImageResource(R.drawable.recommend_play_icon)
            } else {
                playBtnImg?.setImageResource(R.drawable.recommend_pause_icon)
            }
        }
    }

    // =========================================================================
    // [领域逻辑] 数据获取与规则处理 (Data & Rules)
    // =========================================================================
    // 专门用于 RecyclerView 更新的核心逻辑
    internal suspend fun resetRecyclerViewData() {
        // Orders items as played AI, unplayed AI, played non-AI, then unplayed non-AI. Played
        // items are sorted by descending position in the history. Example: history [B, A], AI
        // items A, B, C and non-AI D give A, B, C, D.
        val sceneItems = viewModel.sceneInfo.value?.let { it.therapyItemList } ?: emptyList()
        val historyList = viewModel.getRecentPlayHistory()

        val sortedDataList = mutableListOf<TherapyItem>()

        val previouslyPlayedAi = sceneItems.filter {
            // indexOfFirst rescans the history for each compared item, so cost grows with items
            // times history length.
            it.isAiType() && historyList.any { h -> h.item == it.id }
        }.sortedByDescending { item -> historyList.indexOfFirst { h -> h.item == item.id } }

        val neverPlayedAi = sceneItems.filter {
            it.isAiType() && historyList.none { h -> h.item == it.id }
        }

        val previouslyPlayedNonAi = sceneItems.filter {
            !it.isAiType() && historyList.any { h -> h.item == it.id }
        }.sortedByDescending { item -> historyList.indexOfFirst { h -> h.item == item.id } }

        val neverPlayedNonAi = sceneItems.filter {
            !it.isAiType() && historyList.none { h -> h.item == it.id }
        }

        sortedDataList.addAll(previouslyPlayedAi)
        sortedDataList.addAll(neverPlayedAi)
        sortedDataList.addAll(previouslyPlayedNonAi)
        sortedDataList.addAll(neverPlayedNonAi)

        withContext(Dispatchers.Main) {
            // Only the adapter update and scroll run on Main.
            val adapter = adapter
            adapter.setData(sortedDataList)

            // 当前播放条目在列表中时滚动到该位置
            val currentItem = viewModel.getCurrentPlayItem()
            // Scrolls only when the current item's id appears in the new list.
            val isCurrentValid = currentItem?.let { item ->
                sortedDataList.any { i -> i.id == item.id }
            } ?: false

            if (isCurrentValid) {
                recyclerView?.layoutManager?.scrollToPosition(sortedDataList.indexOf(currentItem))
            }
        }
    }

    // =========================================================================
    // [UI 交互] 按钮状态与视觉反馈 (UI Interaction)
    // =========================================================================

    // 按钮状态刷新逻辑
    internal suspend fun refreshView() {

        withContext(Dispatchers.Main) {
            // Resumes video when this scene is current and playing. Volume buttons show only then;
            // the space buttons show only for an AI-type current item, and their icon and title
            // colour follow the spatial audio state.
            val healActive = viewModel.isCurrentPlayItem()

            if (healActive && viewModel.isPlaying()) {
                mvPlayer.resumePlayback()
            }

            // 左侧功能按钮可见性
            changeVolumeActionImg?.visibility = if (healActive) View.VISIBLE else View.GONE
            changeVolumeTitleTv?.visibility = if (healActive) View.VISIBLE else View.GONE
            val spaceViews = listOf(spaceActionImg, spaceVipActionImg, spaceTitleTv)
            spaceViews.forEach { v ->
                v?.visibility = if (viewModel.isCurrentAiType()) View.VISIBLE else View.GONE
            }
            // 空间视效按钮的状态图标
            spaceActionImg?.setImageResource(
                if (viewModel.isSpatialAudioOn()) R.drawable.heal_icon_space_v3_on
                else R.drawable.heal_icon_space_v3_off
            )
            spaceTitleTv?.setTextColor(Color.parseColor(if (viewModel.isSpatialAudioOn()) "#57FF5B" else "#ffffff"))
        }

    }
    //endregion
}
