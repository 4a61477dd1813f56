/*
 * Manages a floating window tied to the shared HealViewModel. It attaches the window to the top
 * activity when keepPlaying is set or forced, unless the current destination is one of three
 * player pages. It hides the window on play-state events that report playing or buffering, and
 * tears it down in destroy. A FloatWindowHandle is driven by an anonymous listener that sizes it,
 * takes its mode from the view's layout id, attaches HealFloatWindowView as content and reads and
 * writes the shared posX and posY.
 */
package com.tencent.qqmusiccar.v3.heal.floatwindow

import android.annotation.SuppressLint
import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.floatwindow.FloatWindowHandle
import com.tencent.qqmusiccar.floatwindow.IFloatWindowListener
import com.tencent.qqmusiccar.mv.MVPlayerFragment
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment
import com.tencent.qqmusiccar.v2.utils.isPlayState
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccar.v3.heal.fragment.HealConFragment
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface

object HealFloatWindowHelper {
    init {
        // Runs on first access to this object, so a therapy config fetch starts before any window
        // is shown; it also initializes HealFunctionManager and its network listener.
        HealFunctionManager.reload()
    }

    private val viewModel: HealViewModel = HealViewModel.instance

    /**
     * Starting position; moveTo in the listener overwrites these, and getPosition returns them, so
     * the next show reuses the last reported position.
     */
    private var posX = 5000f
    private var posY = 300f

    // 播放状态变化时隐藏悬浮窗
    private val eventHandler = MusicEventHandleInterface { eventName, state, _ ->
        onPlayEvent(eventName, state)
    }

    fun getPosX(): Float {
        return HealFloatWindowHelper.posX
    }

    fun getPosY(): Float {
        return HealFloatWindowHelper.posY
    }

    fun setPosX(x: Float) {
        HealFloatWindowHelper.posX = x
    }

    fun setPosY(y: Float) {
        HealFloatWindowHelper.posY = y
    }

    @SuppressLint("StaticFieldLeak")
    private val floatView = HealFloatWindowView()

    fun getFloatView(): HealFloatWindowView {
        return HealFloatWindowHelper.floatView
    }

    private val windowHandle = FloatWindowHandle(object : IFloatWindowListener {
        override fun getSize(): Pair<Int, Int> =
            60.dpToPxInt() to 80.dpToPxInt()

        override fun getMode(): Int =
            getFloatView().getLayoutId()

        override fun attachContainer(view: View?) {
            getFloatView().attachView(view)
        }

        override fun getPosition(): Pair<Float, Float> =
            getPosX() to getPosY()

        override fun moveTo(x: Float, y: Float) {
            setPosX(x)
            setPosY(y)
        }

        // Reports attached unconditionally, whatever the view's actual state.
        override fun isAttached() = true

    })

    /**
     * A null destination gives a null name that matches none of the three fragments, so the window
     * may still show.
     */
    private fun isOnPlayerPage(): Boolean {
        val fragmentName =
            NavControllerProxy.currentDestination?.className
        return fragmentName == HealConFragment::class.java.name ||
                fragmentName == PlayerFragment::class.java.name ||
                fragmentName == MVPlayerFragment::class.java.name
    }

    private fun onPlayEvent(eventName: String?, state: Int) {
        // Only play-state change events count; pausing or stopping matches none of the three
        // checks, so the window stays as it is.
        if (eventName == "API_EVENT_PLAY_STATE_CHANGED") {
            if (PlayStateProxyHelper.isPlayingState(state) || state.isPlayState() || PlayStateProxyHelper.isBuffering(
                    state
                )
            ) {
                hide()
            }
        }
    }

    private fun showWindow() {
        // Returns early so a second call does not attach the same view again.
        if (windowHandle.isViewAttached()) return
        val activity = ActivityUtils.getTopActivity()
        windowHandle.attachToActivity(activity)
        windowHandle.update()
        onWindowShown()
    }

    fun checkShowing(ignoreState: Boolean = false) {
        MLog.i(TAG, "[checkShowing] $ignoreState")
        // Checked before keepPlaying is touched, so a call made on a player page never sets the
        // flag, even with ignoreState.
        if (isOnPlayerPage()) return
        // With ignoreState the flag is set to true, so later calls without it still show the
        // window until destroy clears it.
        if (viewModel.keepPlaying || ignoreState) {
            // 手动设置状态
            viewModel.keepPlaying = true
            viewModel.syncCurrentConfigInfo()
            showWindow()
        }
    }

    fun destroy() {
        MLog.d(TAG, "destroy: ")
        // Clearing keepPlaying first means later checkShowing calls without ignoreState do
        // nothing.
        viewModel.keepPlaying = false
        viewModel.stopPlayTimer()
        floatView.release()
        windowHandle.hide()
        windowHandle.dismiss()
    }

    /**
     * Unlike destroy, this keeps keepPlaying set, so the next checkShowing attaches the window
     * again.
     */
    fun hide() {
        MLog.i(TAG, "[hide]")
        windowHandle.hide()
    }

    fun isShowing(): Boolean {
        return windowHandle.isContainerShown()
    }

    fun onWindowShown() {
        // 窗口显示后的回调，目前为空
    }

    private const val TAG = "HealFloatWindowHelper"
}
