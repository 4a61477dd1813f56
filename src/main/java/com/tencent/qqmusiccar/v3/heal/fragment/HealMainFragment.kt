/*
 * Runs the main screen of the heal mode: it inflates a layout, fills up to three category tiles
 * from the view model's therapy list flow, plays a looping Lottie background whose URL comes from
 * the same flow, and marks which tile is playing or was last played. Tapping a tile goes through a
 * VIP/trial step, selects that category in the shared HealViewModel and opens HealDetailFragment.
 * The call order matters: onCreateView builds the views and starts the tile collector,
 * onViewCreated starts the status and background collectors, onResume registers the back callback
 * and onPause removes it again.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.ConfirmDialog
import com.tencent.qqmusiccar.v2.view.PlayerLoadingDialog
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.heal.floatwindow.HealFloatWindowHelper
import com.tencent.qqmusiccar.v3.heal.statics.HealShowDataUploadElement
import com.tencent.qqmusiccar.v3.heal.widget.HealMainItemView
import com.tencent.qqmusiccar.v3.view.ColorGradientView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class HealMainFragment : HealBaseFragment() {

    private val logTag = "HealMainFragment"

    /**
     * A shared instance, so the playing state, therapy list and trial flags read here live outside
     * this fragment and are not reset when it is destroyed.
     */
    private val viewModel = HealViewModel.instance

    private var titleImage: ImageView? = null

    private var backImage: ImageView? = null

    private var backgroundLottieView: LottieAnimationView? = null

    private var gradientView: ColorGradientView? = null

    private var napItemView: HealMainItemView? = null
    private var relaxItemView: HealMainItemView? = null
    private var meditationItemView: HealMainItemView? = null

    /**
     * Kept so a new launch cancels the previous tile collector; onDestroy also cancels it.
     */
    private var initJob: Job? = null

    private var monitorJob: Job? = null

    /**
     * If nothing is playing, the fragment leaves at once and calls release(false) without a
     * dialog. Otherwise the dialog offers two choices: minimize, which keeps playback and shows
     * the float window, or exit, which releases the view model with its default argument and
     * destroys the float window before going back.
     */
    private fun showExitConfirm() {
        if (!viewModel.isPlaying()) {
            dismissFragment()
            viewModel.release(false)
            return
        }
        ConfirmDialog(
            ActivityUtils.getTopActivity(),
            "是否退出疗愈模式",
            "最小化播放",
            View.OnClickListener {
                dismissFragment()
                HealFloatWindowHelper.checkShowing(true)
            },
            "退出",
            View.OnClickListener {
                viewModel.release()
                HealFloatWindowHelper.destroy()
                dismissFragment()
            },
            1,
            true,
            false
        ).show()
    }

    /**
     * The function runs in every branch. A super VIP runs it directly. A user who may try but is
     * not yet in a trial first gets a non-cancelable loading dialog while the trial is fetched; a
     * non-success status only shows a toast, and the function still runs before the dialog closes.
     */
    private fun runIfVipOrTrial(function: () -> Unit) {
        val vipInfo = Global.getUserManager().getVipInfo()
        if (vipInfo?.isSuperVip() == true) {
            function()
            return
        }
        if (viewModel.canTryProfit && !viewModel.inTryPeriod) {
            val dialog = PlayerLoadingDialog<Unit>(requireActivity()).apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                show()
            }
            viewModel.fetchTry {
                if (it != MusicTherapyStatus.getSuccess()) ToastBuilder.showToast(it.getMsg())
                function()
                dialog.dismiss()
            }
        } else {
            function()
        }
    }

    /**
     * Maps by classId, not by tile position, so the tile slot and its icon can differ: classId 2
     * in the second slot gets the meditation icon. Any other id returns 0, meaning no icon
     * resource.
     */
    private fun getIconRes(classId: Int): Int {
        return when (classId) {
            1 -> R.drawable.heal_nap_main_icon
            2 -> R.drawable.heal_meditation_main_icon
            3 -> R.drawable.heal_relax_main_icon
            else -> 0
        }
    }

    /**
     * Returns 1 only when the current play item is in that class's item list and playback is
     * active. An item from classId 3 that is paused gives 0.
     */
    private fun getItemPlayingState(classId: Int): Int {
        val therapyInfo = viewModel.musicTherapyList.value?.therapyInfoList?.find {
            it.classId == classId
        }
        return if (therapyInfo?.therapyItemList?.contains(viewModel.getCurrentPlayItem()) == true &&
            viewModel.isPlaying()
        ) 1 else 0
    }

    /**
     * Null emissions are skipped. The trial tag is worked out once per emission and applied to
     * every tile. Only the first three list entries fill the tiles; if the list is shorter, the
     * remaining tiles stay hidden from initViews.
     */
    private fun initMainItemData() {
        initJob?.cancel()
        initJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            viewModel.musicTherapyList.collectLatest {
                val therapyList = it ?: return@collectLatest
                val vipInfo = Global.getUserManager().getVipInfo()
                val tag = if (vipInfo?.isSuperVip() == true) ""
                else if (viewModel.inTryPeriod) "试用中"
                else if (viewModel.canTryProfit) {
                    // remainTime is divided by seconds per day: 200000 gives 2 days, so the tag
                    // shows 2 plus the trial suffix. Anything under 86400, or a missing profit
                    // info, gives 0 days and an empty tag.
                    val remainTime = vipInfo?.getProfitInfoByType(7)?.remainTime ?: 0
                    val days = remainTime / (24 * 60 * 60)
                    if (days > 0) {
                        "${days}天试用"
                    } else ""
                } else ""
                therapyList.therapyInfoList.forEachIndexed { index, info ->
                    when (index) {
                        0 -> {
                            napItemView?.isVisible = true
                            napItemView?.setData(
                                info.title,
                                getIconRes(info.classId),
                                info.classId
                            )
                            napItemView?.setTryTitle(tag)
                        }
                        1 -> {
                            relaxItemView?.isVisible = true
                            relaxItemView?.setData(
                                info.title,
                                getIconRes(info.classId),
                                info.classId
                            )
                            relaxItemView?.setTryTitle(tag)
                        }
                        2 -> {
                            meditationItemView?.isVisible = true
                            meditationItemView?.setData(
                                info.title,
                                getIconRes(info.classId),
                                info.classId
                            )
                            meditationItemView?.setTryTitle(tag)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun initViews(view: View) {
        gradientView = view.findViewById(R.id.heal_four_color_gradient_view)
        // The four colors and four positions pair up by index, and updatePaint runs after both are
        // set.
        gradientView?.apply {
            setColors(
                intArrayOf(
                    Color.parseColor("#266054"),
                    Color.parseColor("#173D46"),
                    Color.parseColor("#071822"),
                    Color.parseColor("#071A23")
                )
            )
            setPositions(
                floatArrayOf(0.0f, 0.2f, 0.57f, 1f)
            )
            updatePaint()
        }

        titleImage = view.findViewById<ImageView>(R.id.heal_main_title_img)?.apply {
            if (UIResolutionHandle.isWideLand()) {
                setImageResource(R.drawable.heal_tip_res_grandland)
            }
        }

        backgroundLottieView = view.findViewById<LottieAnimationView>(
            R.id.heal_background_lottie_view
        )?.apply {
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }

        // Tiles start hidden until the list collector gives them data. Inside apply, classId is
        // the tile's own value set by setData, read at click time. The click report is sent right
        // after runIfVipOrTrial is called, even while a trial fetch is still pending.
        napItemView = view.findViewById<HealMainItemView>(R.id.heal_nap_img)?.apply {
            isVisible = false
            setOnClickListener {
                runIfVipOrTrial {
                    playTherapy(classId)
                }
                uploadClickReport(classId)
            }
        }

        relaxItemView = view.findViewById<HealMainItemView>(R.id.heal_relax_img)?.apply {
            isVisible = false
            setOnClickListener {
                runIfVipOrTrial {
                    playTherapy(classId)
                }
                uploadClickReport(classId)
            }
        }

        meditationItemView = view.findViewById<HealMainItemView>(R.id.heal_meditation_img)?.apply {
            isVisible = false
            setOnClickListener {
                runIfVipOrTrial {
                    playTherapy(classId)
                }
                uploadClickReport(classId)
            }
        }

        backImage = view.findViewById<ImageView>(R.id.heal_back_img)?.apply {
            setOnClickListener {
                showExitConfirm()
            }
        }
    }

    private fun monitorFlow() {
        monitorJob?.cancel()
        // Both collectors are children of monitorJob, so cancelling it stops both.
        monitorJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // Any scene item change re-marks the tiles.
            launch { viewModel.sceneItem.collectLatest { refreshPlayingStatus() } }
            launch(Dispatchers.Main) {
                viewModel.musicTherapyList.collectLatest {
                    val therapyList = it ?: return@collectLatest
                    refreshPlayingStatus()
                    // Picks the portrait or landscape animation URL, each paired with its own
                    // cache key for the Lottie loader.
                    val pair = if (UIResolutionHandle.isCurrentPortrait()) {
                        therapyList.therapyMainRes?.pageFilePor to "heal_main_page_files_p.json"
                    } else {
                        therapyList.therapyMainRes?.pageFile to "heal_main_page_files.json"
                    }
                    // On an empty URL the current animation keeps playing and only an error is
                    // logged.
                    if (pair.first.isNullOrEmpty()) {
                        MLog.e(logTag, "monitorFlow: pair.first.isNullOrEmpty()")
                        return@collectLatest
                    }
                    // Errors thrown while starting the load are logged rather than ending the
                    // collector.
                    try {
                        backgroundLottieView?.setAnimationFromUrl(pair.first, pair.second)
                    } catch (err: Exception) {
                        MLog.e(logTag, "monitorFlow: ", err)
                    }
                }
            }
        }
    }

    private fun dismissFragment() {
        getHealFragmentManager()?.goBack()
    }

    private fun playTherapy(classId: Int) {
        // The third argument is true only when nothing is playing. The detail fragment opens
        // whether or not the selection found a match.
        viewModel.selectCurrentConfigInfo(classId, null, !viewModel.isPlaying())
        getHealFragmentManager()?.showFragment(HealDetailFragment::class.java)
    }

    /**
     * Maps the most recent history item to its category and item. A last-played class id is set
     * only when both are found and nothing is playing, so while playing no tile shows the
     * last-played mark. Example: history item in classId 1, paused, so the tile whose classId is 1
     * shows the mark and the others hide it.
     */
    private fun refreshPlayingStatus() {
        val (therapyInfo, therapyItem) = viewModel.getTherapyPair(
            viewModel.getRecentPlayHistory().firstOrNull()?.item
        )
        MLog.d(logTag, "refreshPlayingStatus: ${therapyInfo?.classId} ${therapyItem?.id} ")
        val lastPlayedClassId = if (therapyInfo == null || therapyItem == null || viewModel.isPlaying()) null
        else therapyInfo.classId
        listOfNotNull(napItemView, relaxItemView, meditationItemView).forEach {
            it.setPlayingState(getItemPlayingState(it.classId))
            val classId = it.classId
            it.setLastPlayedVisible(lastPlayedClassId != null && classId == lastPlayedClassId)
        }
    }

    private fun uploadClickReport(classId: Int) {
        // eventType 1 with the tapped class id as extra info.
        HealShowDataUploadElement().run {
            eventType = 1
            source = 1018869
            extraInfo = classId.toString()
            report()
        }
    }

    /**
     * Created enabled. It is added in onResume, removed in onPause and onDestroy, and disabled
     * while the fragment is hidden.
     */
    private val backActionInvokeListener = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            showExitConfirm()
        }
    }

    override fun getPageId(): Int {
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout variant is resolved for the current screen shape. It is inflated with no
        // parent, so the root's layout params are not matched against container.
        val root = LayoutInflater.from(UtilContext.getApp()).inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.layout_heal_main_fragment), null
        )
        initViews(root)
        initMainItemData()
        return root
    }

    override fun onDestroy() {
        // Stops the looping animation and drops its drawable before the views go away.
        backgroundLottieView?.apply {
            if (isAnimating) cancelAnimation()
            clearAnimation()
            setImageDrawable(null)
        }
        // Cancels both collectors so they stop touching the views after teardown.
        monitorJob?.cancel()
        initJob?.cancel()
        napItemView?.clearContent()
        relaxItemView?.clearContent()
        meditationItemView?.clearContent()
        backImage?.setImageDrawable(null)
        titleImage?.setImageDrawable(null)
        backActionInvokeListener.remove()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Playback may have changed while another fragment covered this one, so the tile marks are
        // redrawn. The back callback is disabled while hidden so it does not catch back presses
        // for the visible screen.
        refreshPlayingStatus()
        backActionInvokeListener.isEnabled = !hidden
    }

    override fun onPause() {
        super.onPause()
        backActionInvokeListener.remove()
    }

    override fun onResume() {
        super.onResume()
        // Added again on each resume because onPause removes it.
        refreshPlayingStatus()
        activity?.onBackPressedDispatcher?.addCallback(backActionInvokeListener)

        // Page exposure report, eventType 2, sent on every resume.
        HealShowDataUploadElement().run {
            eventType = 2
            source = 5017563
            report()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started here rather than in onCreateView, so the status and background collectors begin
        // after the view exists.
        monitorFlow()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs the parent's handling first, then shows the same exit flow as the back image.
        showExitConfirm()
    }
}
