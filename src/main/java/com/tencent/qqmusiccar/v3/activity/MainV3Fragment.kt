/*
 * Links the activity's main screen to a navigation host and adds or removes a mini player on each
 * destination change. attachRootView must run first: it stores the root view, installs a
 * NavHostFragment on first creation, initialises NavControllerProxy and registers the destination
 * listener and the back handler. The listener uses canShowHomePlayer to choose between building a
 * MiniPlayer into the fake_mini_player container and tearing it down. detach removes the player
 * and the listener. Offsets set while no player exists are cached and applied when one is created.
 */
package com.tencent.qqmusiccar.v3.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.androidx.navigation.fragment.NavHostFragment
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.applyBounds
import com.tencent.qqmusiccar.v2.fragment.player.MiniPlayer
import com.tencent.qqmusiccar.v2.ui.dialog.ExitAppBackPressDialog
import com.tencent.qqmusiccar.v2.viewmodel.UIViewModel
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment

class MainV3Fragment(
    private val activity: AppStarterActivity,
    private val savedInstanceState: Bundle?
) {

    companion object {
        private const val TAG = "MainV3Fragment"
    }

    private val fragmentManager = activity.supportFragmentManager

    private var rootView: ViewGroup? = null

    private var miniPlayer: MiniPlayer? = null

    private var playerOffsetX: Int = 0
    private var playerOffsetY: Int = 0

    /**
     * The listener is held in a field so detach can remove the same lambda reference. The isBack
     * argument is ignored.
     */
    private val destinationCallback: (from: QQMusicCarDestination?, to: QQMusicCarDestination?, isBack: Boolean?) -> Unit = { from, to, _ ->
        if (canShowHomePlayer(from, to)) {
            addMainPlayerView()
        } else {
            removeMainPlayerView()
        }
    }

    /**
     * A home destination never shows the player. On grand-land layouts only the target's
     * showMiniPlayer flag counts. Otherwise the source must not be home, the back stack must hold
     * at least 2 entries and the page count must be above 0. For example, going from home to a
     * page with showMiniPlayer true on a normal layout gives false.
     */
    private fun canShowHomePlayer(from: QQMusicCarDestination?, to: QQMusicCarDestination?): Boolean {
        val this_ = !NavControllerProxy.isHomeDestination(to)
                && if (UIResolutionHandle.isGrandLand()) {
            to?.showMiniPlayer == true
                } else {
            to?.showMiniPlayer == true
                    && !NavControllerProxy.isHomeDestination(from)
                    && NavControllerProxy.getBackStackSize() >= 2
                    && NavControllerProxy.getPageCount() > 0
            }

        MLog.i(TAG, "canShowHomePlayer this = $this_")
        return this_
    }

    private fun registerBackPressed(activity: AppStarterActivity) {
        activity.onBackPressedDispatcher
            .addCallback(object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // At the root, back either shows the exit dialog or moves the task to the
                    // background, depending on config. Anywhere else it navigates up.
                    if (NavControllerProxy.isAtRoot()) {
                        if (!UniteConfig.isReturnBackStageEnabled()) {
                            ExitAppBackPressDialog().showDialog(
                                activity.supportFragmentManager,
                                "ExitAppDialog"
                            )
                        } else {
                            activity.moveTaskToBack(true)
                        }

                    } else {
                        NavControllerProxy.navigateUp()
                    }
                }
            })
    }


    private fun removeMainPlayerView() {
        // Returns without any change if there is no root view, player or content view.
        val rootView = rootView ?: return
        val miniPlayer = miniPlayer ?: return
        val playerView = miniPlayer.contentView() ?: return
        MLog.i(TAG, "showMainPlayer removeView")
        NavControllerProxy.setMiniPlayerHidden(true)
        findFakeMiniPlayer(rootView).removeView(playerView)
        this.miniPlayer?.onDestroy(activity)
        // Clearing the field lets a later addMainPlayerView build a fresh instance.
        this.miniPlayer = null
    }

    private fun findFakeMiniPlayer(rootView: ViewGroup): ViewGroup {
        return rootView.findViewById(R.id.fake_mini_player)
    }

    private fun findNavHostFragment(): NavHostFragment? {
        val f = fragmentManager.findFragmentById(R.id.main_fragment_v3_container)
        return f as? NavHostFragment
    }

    private fun addMainPlayerView() {
        val rootView = rootView ?: return
        // Keeps at most one player, so repeated destination changes while it is shown do nothing.
        if (miniPlayer != null) return
        // Offsets cached by the setters are applied before the view is created.
        val miniPlayer = MiniPlayer(ViewModelProvider(activity)[UIViewModel::class.java]).apply { updateOffsetY(playerOffsetY); updateOffsetX(playerOffsetX) }
        MLog.i(TAG, "showMainPlayer addView")
        val fakeMiniPlayer = findFakeMiniPlayer(rootView)
        val inflater = LayoutInflater.from(rootView.context)
        val view = miniPlayer.createView(inflater, activity, fragmentManager)
        fakeMiniPlayer.addView(view)
        layoutMiniPlayer()

        miniPlayer.onShow()

        // The field is assigned only after the view is attached and shown.
        this.miniPlayer = miniPlayer

        NavControllerProxy.setMiniPlayerHidden(false)
    }


    fun detach() {
        removeMainPlayerView()
        NavControllerProxy.removeNavigationListener(destinationCallback)
    }


    fun attachRootView(rootView: ViewGroup) {
        this.rootView = rootView
        // A null bundle means first creation. On recreation the fragment manager restores the
        // existing host, so replacing it again is skipped.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                .replace(R.id.main_fragment_v3_container, NavHostFragment())
                .commit()
        }

        NavControllerProxy.init(findNavHostFragment(), HomeV3Fragment::class.java)
        NavControllerProxy.addNavigationListener(destinationCallback)

        registerBackPressed(activity)
    }

    /**
     * This single Rect is reused on every layout call.
     */
    private val miniPlayerBounds = Rect()

    fun layoutMiniPlayer() {
        val rootView = rootView ?: return
        val fakeMiniPlayer =
            rootView.findViewById<FrameLayout>(R.id.fake_mini_player) ?: return
        fakeMiniPlayer.applyBounds(miniPlayerBounds)
    }


    /**
     * The value is stored so a player created later picks it up, and is forwarded to the current
     * player if there is one.
     */
    fun setPlayerOffsetX(offsetX: Int) {
        playerOffsetX = offsetX
        miniPlayer?.updateOffsetX(offsetX)
    }

    fun setPlayerOffsetY(offsetY: Int) {
        playerOffsetY  = offsetY
        miniPlayer?.updateOffsetY(offsetY)
    }
}
