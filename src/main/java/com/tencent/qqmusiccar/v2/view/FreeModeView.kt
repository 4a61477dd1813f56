/*
 * Shows a free-listening entry for logged-in non-VIP users: it displays either an idle icon or a
 * countdown of the remaining free time, and it opens the matching dialog when tapped. onCreate
 * must be called first, because it stores the lifecycle scope, looks up the child views and starts
 * every collector. User-id and VIP flows and network reconnects lead to handleFreeModeVisible,
 * which asks the view model whether to show the view based on the view's tag. Free-mode state
 * emissions lead to applyFreeModeInfo, which shows a toast and starts the countdown. The countdown
 * job, the opened dialog and the exposure flag are shared between these paths.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.listener.NetWorkListener
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.model.freelisten.GetFreeModeInfoRsp
import com.tencent.qqmusiccar.v2.model.freelisten.formatCountdown
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.dialog.FreeModeApplyDialog
import com.tencent.qqmusiccar.v2.view.dialog.FreeModeOpenedDialog
import com.tencent.qqmusiccar.v2.view.dialog.FreeModeOpeningDialog
import com.tencent.qqmusiccar.v2.view.dialog.FreeModeScanDialog
import com.tencent.qqmusiccar.v2.viewmodel.config.FreeModeState
import com.tencent.qqmusiccar.v2.viewmodel.config.FreeModeViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.MLogEx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The View tag must be "MainActivity" or "PlayerActivity". With any other tag the view always
 * hides itself, reports no exposure and opens free mode with source type 0.
 */
class FreeModeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These three lateinit child views are assigned only in initView, so touching them before
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var mFreeModeIdleView: AppCompatImageView

    private lateinit var mFreeModeCountdownLayout: LinearLayoutCompat

    private lateinit var mFreeModeCountdownView: AppCompatTextView

    /**
     * Holds the most recently created opened-state dialog so that state changes and countdown
     * ticks can dismiss or update it. It is not cleared after dismiss.
     */
    private var openedDialog: FreeModeOpenedDialog? = null

    /**
     * Cancelled before each new countdown starts and in unbind, so at most one countdown job is
     * tracked here.
     */
    private var countdownJob: Job? = null

    /**
     * Set in onCreate. configFreeModeFromRemote launches in it, which is safe only because the
     * network listener is registered after this assignment.
     */
    private lateinit var mLifecycleScope: LifecycleCoroutineScope

    /**
     * Makes reportExposure submit at most once per view instance, however often the visibility is
     * re-evaluated.
     */
    private var exposureReported = false

    /**
     * Both view models are scoped to the application object, so every FreeModeView shares the same
     * instances and their state outlives any activity.
     */
    private val mFreeModeViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance(), FreeModeViewModel.provideFactory())[FreeModeViewModel::class.java]
    }

    private val mUserViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory())[UserViewModel::class.java]
    }

    /**
     * Runs after every visibility decision in handleFreeModeVisible, whether the view ended up
     * visible or gone.
     */
    private var showCallBack: () -> Unit = fun() {}

    /**
     * Any reconnect forces a remote config fetch that bypasses the cache. A disconnect leaves the
     * current state unchanged.
     */
    private val netWorkListener = object : NetWorkListener.NetworkChangeInterface {
        override fun onNetworkDisconnect() {
        }

        override fun onConnectWiFi() {
            MLogEx.getFreeMode().info(TAG, "onConnectWiFi")
            configFreeModeFromRemote(true)
        }

        override fun onConnectMobile() {
            MLogEx.getFreeMode().info(TAG, "onConnectMobile")
            configFreeModeFromRemote(true)
        }
    }

    init {
        // Passing attachToRoot = true makes the layout's children direct children of this
        // FrameLayout, which findViewById in initView relies on.
        LayoutInflater.from(context).inflate(R.layout.layout_free_mode_view, this, true)
    }

    fun onCreate(lifecycleScope: LifecycleCoroutineScope, callback: () -> Unit = {}) {
        mLifecycleScope = lifecycleScope
        showCallBack = callback
        // The views must be looked up before the collectors start, because the collectors write to
        // those views.
        initView()
        initListener()
        observeFreeModeViewListener(lifecycleScope)
        observeVipState(lifecycleScope)
        observeUserUin(lifecycleScope)
        observeFreeModeState(lifecycleScope)
    }

    /**
     * Undoes onCreate for a view that goes away: stops listening for network changes and stops
     * the countdown; the collectors end with the lifecycle scope they were started in.
     */
    fun unbind() {
        NetWorkListener.removeNetworkChangeListener(netWorkListener)
        countdownJob?.cancel()
        countdownJob = null
    }

    private fun initView() {
        mFreeModeIdleView = findViewById(R.id.free_mode_idle_view)
        mFreeModeCountdownLayout = findViewById(R.id.free_mode_countdown_layout)
        mFreeModeCountdownView = findViewById(R.id.free_mode_countdown_view)
        // Starts in the idle state, with the icon shown and the countdown hidden.
        updateIdleVisibility(false)
    }

    private fun initListener() {
        NetWorkListener.addNetworkChangeListener(netWorkListener)
    }

    private fun observeFreeModeViewListener(scope: LifecycleCoroutineScope) {
        setOnClickListener {
            scope.launch {
                // Anchors the dialog at this view's bottom-right corner, pushed 9dp lower. For
                // example, x = 100 and width = 60 give xPos = 160. In portrait the anchor is null,
                // so the dialog uses its default placement.
                val xPos = x.plus(width).toInt()
                val yPos = y.plus(height).toInt() + DensityUtils.getDimenPixelSize(
                    R.dimen.dp_9)
                val orientationFlag = if (UIResolutionHandle.isCurrentPortrait()) {
                    null
                } else {
                    xPos to yPos
                }
                // When free mode is not open, the apply dialog is shown. When it is open, the
                // opened dialog is shown, which offers to extend or quit.
                if (!mFreeModeViewModel.isFreeModeOpened()) {
                    // 申请对话框
                    val applyMessage = mFreeModeViewModel.applyMessage()
                    // An invalid apply message produces only an error toast, and no dialog is
                    // shown.
                    if (applyMessage.isInvalid()) {
                        ToastBuilder.showToast("获取免费模式信息失败，请检查后重试！")
                        return@launch
                    }
                    val freeModeApplyDialog = FreeModeApplyDialog(context, mFreeModeViewModel.applyMessage(), orientationFlag) {
                        // 开启 or 扫码
                        openFreeMode(scope)
                    }
                    freeModeApplyDialog.show()
                } else {
                    // 退订对话框
                    openedDialog = FreeModeOpenedDialog(context, mFreeModeViewModel.openedMessage(), orientationFlag, {
                        openFreeMode(scope)
                    }) {
                        mFreeModeViewModel.quitFreeModeFromRemote {
                            ToastBuilder.showToastByKey("EXIT_FREE_MODE")
                        }
                    }
                    openedDialog?.show()
                }
            }
        }
    }

    private fun observeVipState(scope: LifecycleCoroutineScope) {
        scope.launch {
            // The emitted value is ignored and UserHelper is read instead. VIP users hide the
            // view, logged-in non-VIP users re-evaluate visibility, and logged-out users leave the
            // visibility as it is.
            mUserViewModel.getVipStatusStateFlow().collectLatest { _ ->
                if (UserHelper.isVipUser()) {
                    visibility = GONE
                } else if (UserHelper.isLoggedIn()) {
                    handleFreeModeVisible()
                }
            }
        }
    }

    private fun observeUserUin(scope: LifecycleCoroutineScope) {
        scope.launch {
            mUserViewModel.getUserIdStateFlow().collectLatest { uin ->
                val userIsVip = UserHelper.isVipUser()
                MLogEx.getFreeMode().info(TAG, "observeUserUin uin = $uin, isVip = $userIsVip")
                // A non-positive uin counts as no user. Either no user or VIP clears the cached
                // config so the next non-VIP login fetches it afresh.
                if (uin <= 0 || userIsVip) {
                    mFreeModeViewModel.clearConfigCache()
                    visibility = GONE
                } else {
                    configFreeModeFromRemote()
                }
            }
        }
    }

    private fun observeFreeModeState(scope: LifecycleCoroutineScope) {
        scope.launch {
            mFreeModeViewModel.getState().collectLatest {
                MLogEx.getFreeMode().info(TAG, "observeFreeModeState freeModeState = ${it.first.name}")
                // APPEND and OPENED both apply the received info. CLOSE resets to idle and shows
                // the exit toast. Every other state resets to idle without a toast.
                when (it.first) {
                    FreeModeState.APPEND, FreeModeState.OPENED -> {
                        applyFreeModeInfo(scope, it.second)
                    }

                    FreeModeState.CLOSE -> {
                        openedDialog?.dismiss()
                        updateIdleVisibility(false)
                        ToastBuilder.showToastByKey("EXIT_FREE_MODE")
                    }

                    else -> {
                        openedDialog?.dismiss()
                        updateIdleVisibility(false)
                    }
                }
            }
        }
    }

    private fun configFreeModeFromRemote(ignoreCache: Boolean = false) {
        // Runs on the main dispatcher because handleFreeModeVisible changes view visibility.
        mLifecycleScope.launch(Dispatchers.Main) {
            MLogEx.getFreeMode().info(TAG, "configFreeModeFromRemote ignoreCache = $ignoreCache")
            handleFreeModeVisible(ignoreCache)
        }
    }

    private suspend fun handleFreeModeVisible(ignoreCache: Boolean = false) {
        MLogEx.getFreeMode().info(TAG, "handleFreeModeVisible ignoreCache = $ignoreCache")
        // The tag chooses which view-model check decides visibility. Any tag other than the two
        // known ones yields false, which hides the view.
        val maxValue = when (tag) {
            "MainActivity" -> {
                mFreeModeViewModel.isGlobalFreeModeShow(ignoreCache)
            }

            "PlayerActivity" -> {
                mFreeModeViewModel.isPlayerFreeModeShow(ignoreCache)
            }

            else -> {
                false
            }
        }
        visibility = if (maxValue) VISIBLE else GONE
        if (maxValue) {
            reportExposure()
        }
        showCallBack()
    }

    private fun openFreeMode(scope: LifecycleCoroutineScope) {
        // Source type: 1 for the main page, 2 for the player page, 0 otherwise
        val sourceType = when (tag) {
            "MainActivity" -> {
                1
            }

            "PlayerActivity" -> {
                2
            }

            else -> {
                0
            }
        }
        // The view model reports through this callback. True shows the opening dialog, and false
        // shows the QR-scan dialog.
        mFreeModeViewModel.openFreeMode(sourceType) { shouldOpen ->
            if (shouldOpen) {
                val dialog = FreeModeOpeningDialog(context, scope)
                dialog.show()
            } else {
                val scanDialog = FreeModeScanDialog(context, scope)
                scanDialog.show()
            }
        }
    }

    private fun reportExposure() {
        if (exposureReported) return
        MLogEx.getFreeMode().info(TAG, "reportExposure tag = $tag")
        exposureReported = true
        // For an unknown tag the flag is already set, but nothing is submitted, so that view never
        // reports exposure.
        when (tag) {
            "MainActivity" -> {
                ExposureStatistics.obtainByType(5012752).submit()
            }

            "PlayerActivity" -> {
                ExposureStatistics.obtainByType(5012754).submit()
            }
        }
    }

    /**
     * Exactly one of the two is visible: true shows the countdown, and false shows the idle icon.
     */
    private fun updateIdleVisibility(calledByRefresh: Boolean) {
        mFreeModeIdleView.visibility = if (calledByRefresh) GONE else VISIBLE
        mFreeModeCountdownLayout.visibility = if (calledByRefresh) VISIBLE else GONE
    }

    private fun showFreeModeOpenedToast() {
        val currentFreeModeInfo = mFreeModeViewModel.getFreeModeInfoValue()
        if (currentFreeModeInfo != null) {
            val currentEndTs = currentFreeModeInfo.endTs
            val recordEndTs = TvPreferences.getInstance().getShowFreeModeEndTime()
            MLogEx.getFreeMode().info(
                TAG,
                "showFreeModeOpenedToast currentEndTs = $currentEndTs, recordEndTs = $recordEndTs"
            )
            // The success toast is shown once per end timestamp, which is persisted in
            // preferences. For example, if the stored value is 1000 and the current value is 1000,
            // the method does nothing. If the current value is 2000, it stores 2000, reports,
            // resets the duration and shows the toast. This survives repeated emissions and app
            // restarts.
            if (recordEndTs == null || recordEndTs != currentEndTs) {
                TvPreferences.getInstance().setShowFreeModeEndTime(currentEndTs)
                val openedDuration = mFreeModeViewModel.getOpenDuration()
                // The measured open duration is reported and then reset, so the next opening is
                // measured from zero.
                ExposureStatistics.obtainByType(5012770)
                    .addInt7(openedDuration)
                    .submit()
                mFreeModeViewModel.resetOpenDuration()
                ToastBuilder.showShortText(mFreeModeViewModel.successToast)
            }
        } else {
            MLogEx.getFreeMode().error(TAG, "showFreeModeOpenedToast error currentFreeModeInfo is null")
        }
    }

    private fun startCountdown(scope: LifecycleCoroutineScope, rsp: GetFreeModeInfoRsp) {
        scope.launch(Dispatchers.Main) {
            // The previous countdown is cancelled first, so repeated APPEND or OPENED emissions
            // restart the countdown rather than stacking it.
            countdownJob?.cancel()
            MLogEx.getFreeMode().info(TAG, "startCountdown expire = ${rsp.expire}, startTs = ${rsp.startTs}, endTs = ${rsp.endTs}")
            // With a non-positive expire no countdown starts, and the views keep their current
            // state.
            if (rsp.expire > 0) {
                countdownJob = mFreeModeViewModel.countDownJob(
                    rsp.expire,
                    scope,
                    { time ->
                        val timeStr = formatCountdown(time)
                        // Each tick updates both this view's text and any opened dialog, so the
                        // two show the same time.
                        mFreeModeCountdownView.text = timeStr
                        openedDialog?.setCountdownText(timeStr)
                    },
                    {
                        MLogEx.getFreeMode().info(TAG, "startCountdown onStart")
                        // The countdown layout replaces the idle icon only once the job actually
                        // starts.
                        updateIdleVisibility(true)
                    },
                    {
                        MLogEx.getFreeMode().info(TAG, "startCountdown onCompletion")
                        // On completion it dismisses the dialog, quits free mode locally without a
                        // server call, starts the view model's repeat refresh with
                        // FreeModeState.APPLY, and returns to the idle icon.
                        openedDialog?.dismiss()
                        mFreeModeViewModel.quitFreeModeFromLocal()
                        mFreeModeViewModel.startRepeatRefresh(1, FreeModeState.APPLY)
                        updateIdleVisibility(false)
                    }
                )
            }
        }
    }

    private fun applyFreeModeInfo(scope: LifecycleCoroutineScope, rsp: GetFreeModeInfoRsp) {
        // The toast check runs before the countdown restarts. It reads the view model's current
        // info rather than rsp.
        showFreeModeOpenedToast()
        startCountdown(scope, rsp)
    }

    companion object {
        private const val TAG = "FreeModeView"
    }
}
