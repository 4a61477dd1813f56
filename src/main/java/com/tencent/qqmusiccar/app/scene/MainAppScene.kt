/*
 * Builds the main screen inside the starter activity. On start it inflates the main layout,
 * prepares the mini player area, installs back handling and hosts the navigation graph, whose
 * start fragment subclasses can choose. When translucent bars are on, the mini player container's
 * layout padding is captured once so portrait padding is always reapplied from that baseline. The
 * mini player view is created in a later main-thread post, and only if the activity is still
 * alive. exitScene destroys it after the base lifecycle teardown.
 */
package com.tencent.qqmusiccar.app.scene

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.androidx.navigation.fragment.NavHostFragment
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.startup.MainViewManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.ext.isActivityAlive
import com.tencent.qqmusiccar.v2.ext.setPortraitPadding
import com.tencent.qqmusiccar.v2.fragment.player.MiniPlayer
import com.tencent.qqmusiccar.v2.fragment.player.view.HomeSearchWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.ui.dialog.ExitAppBackPressDialog
import com.tencent.qqmusiccar.v2.viewmodel.UIViewModel
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundViewModel
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

open class MainAppScene(
    private val _activity: AppStarterActivity,
    private val _savedStateBundle: Bundle?
) : AppScene() {
    companion object {
        private const val TAG = "MiniPlayerAppScene"
    }

    val activity: AppStarterActivity
        get() = _activity

    val savedStateBundle: Bundle?
        get() = _savedStateBundle

    /**
     * Resolved from the activity's ViewModelStore, not the scene's, so exitScene clearing the
     * scene store does not clear it.
     */
    private val uiViewModel =
        ViewModelProvider(_activity).get(UIViewModel::class.java)
    private val miniPlayer = MiniPlayer(uiViewModel)

    private var miniPlayerContainer: FrameLayout? = null

    /**
     * Baseline padding filled in startScene. It stays all zeros when translucent bars are off.
     */
    private val paddingRect = Rect()

    open fun miniPlayerTopWidget(rooView: ViewGroup): PlayerViewWidget {
        return HomeSearchWidget(_activity.supportFragmentManager, rooView)
    }

    /**
     * At the navigation root, back either moves the task to the background or shows the exit
     * dialog, depending on config. Elsewhere it navigates up one destination.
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
                        ExitAppBackPressDialog().show3(
                            activity.supportFragmentManager, "ExitAppDialog"
                        )
                    }
                } else {
                    NavControllerProxy.navigateUp()
                }
            }
        })
    }

    private fun navV3HostFragment(): NavHostFragment? {
        val fragment = _activity.supportFragmentManager
            .findFragmentById(R.id.main_fragment_v3_container)
        // Returns null when the container is empty or holds another fragment type.
        // NavControllerProxy.init receives that null as is.
        return if (fragment is NavHostFragment) fragment else null
    }

    fun refreshPortraitPadding() {
        // Has no effect in landscape, or before startScene has found the container.
        if (UIResolutionHandle.isCurrentPortrait()) {
            miniPlayerContainer?.let { container ->
                container.setPortraitPadding(paddingRect)
            }
        }
    }

    override fun startScene() {
        // Runs first, so the scene is already resumed and current before any view setup.
        super.startScene()
        _activity.setContentView(
            UIResolutionHandle.resolveLayoutRes(
                R.layout.layout_main_v3
            )
        )
        _activity.findViewById<FrameLayout>(
            R.id.mini_player_container
        )?.let { container ->
            miniPlayerContainer = container
            if (FeatureUtils.isTranslucentBars) {
                // Copies the layout's own padding before any portrait adjustment, so later
                // refreshes start from the original values rather than from adjusted ones.
                paddingRect.bottom = container.paddingBottom
                paddingRect.top = container.paddingTop
                paddingRect.left = container.paddingLeft
                paddingRect.right = container.paddingRight
                refreshPortraitPadding()
            }
            // The post runs later, when the activity may already be finishing, hence the liveness
            // check inside.
            MainViewManager.postMain {
                miniPlayerContainer?.let { miniPlayerContainer ->
                    if (_activity.isActivityAlive()) {
                        miniPlayer.onCreateView(
                            LayoutInflater.from(_activity),
                            _activity,
                            _activity.supportFragmentManager,
                            miniPlayerContainer
                        ) {
                            // The top widget is supplied through the overridable
                            // miniPlayerTopWidget hook.
                            miniPlayerTopWidget(miniPlayerContainer)
                        }
                    } else {
                        MLog.i(TAG, "addMiniPlayerView error?")
                    }
                }
            }
        }
        if (!FeatureUtils.isTranslucentBars) {
            _activity.findViewById<ViewGroup>(R.id.main_root)
                ?.setBackgroundColor(SkinCompatResources.getColor(R.color.bg1))
        }
        handleBackPressed(_activity)
        DiyBackgroundViewModel.instance.deleteReviewFailedPic()
        // Runs only on a fresh start. After a restore, the fragment manager brings back the
        // existing NavHostFragment, and replacing it would discard its restored state. commitNow
        // attaches the fragment synchronously, so the lookup on the next step finds it.
        if (_savedStateBundle == null) {
            _activity.supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.main_fragment_v3_container,
                    NavHostFragment()
                )
                .commitNow()
        }
        NavControllerProxy.init(navV3HostFragment(), starter())
    }

    open fun isYoungMode(): Boolean {
        return false
    }

    override fun exitScene() {
        super.exitScene()
        // The mini player is destroyed only after the lifecycle reaches DESTROYED and the scene is
        // no longer current.
        miniPlayer.onDestroy(_activity)
    }

    /**
     * Start fragment handed to NavControllerProxy.init. Subclasses override it to open a different
     * home.
     */
    open fun starter(): Class<out Fragment> {
        return HomeV3Fragment::class.java
    }
}
