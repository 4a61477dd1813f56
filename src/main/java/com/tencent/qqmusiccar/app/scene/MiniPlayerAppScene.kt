/*
 * Sets the main layout for the starter activity and attaches or removes a mini player view inside
 * the fake_mini_player container as navigation changes. startScene must run first, because it sets
 * rootView and registers destinationCallback; until then, showing and hiding do nothing. Each
 * destination change cancels any pending show. It then either schedules showFakeMiniPlayer after
 * 200 ms on the main thread or hides the player at once. The top margins are cached in fields, so
 * a player created later starts with the latest values. exitScene cancels, hides and unregisters,
 * reversing startScene.
 */
package com.tencent.qqmusiccar.app.scene

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ext.setLandscapePadding
import com.tencent.qqmusiccar.v2.ext.setPortraitPadding
import com.tencent.qqmusiccar.v2.fragment.player.MiniPlayer
import com.tencent.qqmusiccar.v2.fragment.player.view.HomeSearchWidget
import com.tencent.qqmusiccar.v2.ui.dialog.ExitAppBackPressDialog
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.viewmodel.UIViewModel
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundViewModel
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class MiniPlayerAppScene(activity: AppStarterActivity, savedStateBundle: Bundle?) : AppScene() {
    protected val activity: AppStarterActivity = activity

    protected var fragmentManager: FragmentManager = activity.supportFragmentManager

    private var homeSearchWidget: HomeSearchWidget? = null

    /**
     * Pending delayed show. It is cancelled on every navigation change and on exit, so a stale
     * show cannot land after a hide.
     */
    private var job: Job? = null

    /**
     * Non-null only while a player view is attached; showFakeMiniPlayer checks it so the view is
     * never added twice.
     */
    private var miniPlayer: MiniPlayer? = null

    private var miniPlayerTopMargin: Int = 0

    protected var rootView: ViewGroup? = null

    protected val savedStateBundle: Bundle? = savedStateBundle

    /**
     * Original padding of the mini player container, captured on the first refresh and reused as
     * the base for every later refresh.
     */
    private val paddingRect: Rect = Rect()

    /**
     * Ensures the original padding is captured once, so later refreshes do not build on padding
     * that was already adjusted.
     */
    private val firstPadding: AtomicBoolean = AtomicBoolean(true)

    private var appContentAreaTopMargin: Int = 0

    /**
     * Receives the previous destination, the new destination and whether the transition animates;
     * a null animation flag counts as false.
     */
    private val destinationCallback: (
        QQMusicCarDestination?,
        QQMusicCarDestination?,
        Boolean?
    ) -> Unit = { previousDestination, nowDestination, isTransAnim ->
        job?.cancel()
        if (canShowHomePlayer(previousDestination, nowDestination, isTransAnim == true)) {
            // Wait briefly, then attach the mini player on the main thread
            job = lifecycleScope.launch(Dispatchers.IO) {
                // If another navigation arrives within these 200 ms, the job is cancelled and this
                // show is skipped.
                delay(200L)
                withContext(Dispatchers.Main) {
                    showFakeMiniPlayer()
                }
            }
        } else {
            // Hiding is immediate, unlike showing, so the player disappears as soon as a
            // destination disallows it.
            hideHomeMiniPlayer()
        }
    }

    /**
     * Decides whether the mini player may show. Portrait needs only a non-null destination that is
     * not full screen and has showMiniPlayer set. Landscape also needs a previous destination that
     * is not full screen and isAboveFullScreen to be true. For example, in landscape, returning
     * from a full-screen page to a showMiniPlayer page gives false.
     */
    private fun canShowHomePlayer(
        previousDestination: QQMusicCarDestination?,
        nowDestination: QQMusicCarDestination?,
        isTransAnim: Boolean
    ): Boolean {
        val isNowFullScreen = nowDestination?.isFullScreen == true
        var canShow = false
        if (!isNowFullScreen && (if (UIResolutionHandle.isCurrentPortrait()) {
                nowDestination != null && nowDestination.showMiniPlayer
            } else {
                nowDestination != null && nowDestination.showMiniPlayer &&
                    previousDestination?.isFullScreen != true &&
                    isAboveFullScreen(isTransAnim)
            })
        ) {
            canShow = true
        }
        MLog.i(TAG, "canShowHomePlayer this = $canShow")
        return canShow
    }

    /**
     * Always intercepts back. At the root it either moves the task to the background or shows the
     * exit dialog, depending on config; elsewhere it navigates up.
     */
    private fun handleBackPressed(activity: AppCompatActivity) {
        activity.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (NavControllerProxy.isAtRoot()) {
                    if (UniteConfig.isReturnBackStageEnabled()) {
                        try {
                            activity.moveTaskToBack(true)
                        } catch (e: Exception) {
                            MLog.e(TAG, "moveTaskToBack error", e)
                        }
                    } else {
                        val fragment: BaseDialogFragment = ExitAppBackPressDialog()
                        fragment.showDialog(activity.supportFragmentManager, "ExitAppDialog")
                    }
                } else {
                    NavControllerProxy.navigateUp()
                }
            }
        })
    }

    /**
     * Does nothing without a root view or an attached player. Otherwise it marks the player
     * hidden, removes its view, unbinds the search widget and destroys the player, then nulls it
     * so the next show builds a fresh one.
     */
    private fun hideHomeMiniPlayer() {
        val rootView = this.rootView ?: return
        val view = miniPlayer?.contentView() ?: return
        MLog.i(TAG, "showMainPlayer removeView")
        NavControllerProxy.setMiniPlayerHidden(true)
        miniPlayerContainer(rootView).removeView(view)
        homeSearchWidget?.let { activity.unbindWidget(it) }
        miniPlayer?.onDestroy(activity)
        miniPlayer = null
    }

    /**
     * Ignores dialogs and transparent fragments. While a transition animates, it drops the last
     * fragment, which is the one still entering. For example, with [A, B] and animation on, only A
     * is checked. A null fragment list yields false.
     */
    private fun isAboveFullScreen(isTransAnim: Boolean): Boolean {
        var visibleFragments: List<Fragment> = NavControllerProxy.getFragments()?.filter { fragment ->
            fragment !is DialogFragment &&
                !NavControllerProxy.isTransparentFragment(fragment.javaClass)
        } ?: emptyList()
        if (isTransAnim) {
            visibleFragments = visibleFragments.dropLast(1)
        }
        return visibleFragments.isNotEmpty() &&
            visibleFragments.any { NavControllerProxy.isFullScreenFragment(it.javaClass) }
    }

    private fun miniPlayerContainer(rootView: ViewGroup): ViewGroup {
        return rootView.findViewById<ViewGroup>(R.id.fake_mini_player)
    }

    private fun showFakeMiniPlayer() {
        val rootView = this.rootView
        if (rootView != null && miniPlayer == null) {
            // The cached margins are applied before the view is created, so the first layout
            // already uses them.
            val player = MiniPlayer(ViewModelProvider(activity)[UIViewModel::class.java]).apply { updateTopMargin(miniPlayerTopMargin); updateAppContentAreaTopMargin(appContentAreaTopMargin) }
            MLog.i(TAG, "showMainPlayer addView")
            val inflater = LayoutInflater.from(rootView.context)
            val view = player.createView(inflater, activity, fragmentManager)
            miniPlayerContainer(rootView).addView(view)
            // Padding is adjusted only with translucent bars, where system bars overlap the
            // content.
            if (FeatureUtils.isTranslucentBars) {
                refreshPlayerPadding()
            }
            // The search widget is built on the player view, which is cast to ViewGroup.
            val widget = HomeSearchWidget(fragmentManager, view as ViewGroup)
            homeSearchWidget = widget
            activity.bindWidget(widget)
            player.onShow()
            miniPlayer = player
            // The player is recorded and the hidden flag cleared only after the view is attached
            // and shown.
            NavControllerProxy.setMiniPlayerHidden(false)
        }
    }

    override fun exitScene() {
        super.exitScene()
        // Cancelling before hiding stops a pending delayed show from re-adding the player after
        // teardown.
        job?.cancel()
        hideHomeMiniPlayer()
        NavControllerProxy.removeNavigationListener(destinationCallback)
    }

    fun refreshPlayerPadding() {
        val rootView = this.rootView ?: return
        // Returns quietly if the container is not in the current layout.
        val view: View = rootView.findViewById<FrameLayout>(R.id.fake_mini_player) ?: return
        // Remember the original padding only once
        if (firstPadding.compareAndSet(true, false)) {
            paddingRect.left = view.paddingLeft
            paddingRect.top = view.paddingTop
            paddingRect.right = view.paddingRight
            paddingRect.bottom = view.paddingBottom
        }
        if (UIResolutionHandle.isCurrentPortrait()) {
            view.setPortraitPadding(paddingRect)
        } else {
            view.setLandscapePadding(paddingRect)
        }
    }

    /**
     * The layout is chosen for the current resolution, and rootView is looked up inside it. The
     * background colour is set only when bars are not translucent.
     */
    override fun startScene() {
        super.startScene()
        activity.setContentView(UIResolutionHandle.resolveLayoutRes(R.layout.layout_main_v3))
        rootView = activity.findViewById(R.id.main_root)
        if (!FeatureUtils.isTranslucentBars) {
            rootView?.setBackgroundColor(SkinCompatResources.getColor(R.color.bg1))
        }
        NavControllerProxy.addNavigationListener(destinationCallback)
        handleBackPressed(activity)
        DiyBackgroundViewModel.instance.deleteReviewFailedPic()
    }

    fun updateAppContentAreaTopMargin(appContentAreaTopMargin: Int) {
        this.appContentAreaTopMargin = appContentAreaTopMargin
        // Forwards the value to a live player; a later player receives it in showFakeMiniPlayer.
        miniPlayer?.updateAppContentAreaTopMargin(appContentAreaTopMargin)
    }

    fun updateHomeFragmentContentTopMargin(miniPlayerTopMargin: Int) {
        this.miniPlayerTopMargin = miniPlayerTopMargin
        // Cached for future players and pushed to the current one if present.
        miniPlayer?.updateTopMargin(miniPlayerTopMargin)
    }

    companion object {
        private const val TAG: String = "MiniPlayerAppScene"
    }
}
