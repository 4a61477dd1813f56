/*
 * Starts a 15-second inactivity countdown whenever the navigation destination changes, the user
 * interacts with the activity, or the play state changes, and opens the lyric page when that
 * countdown finishes. Each event cancels the pending countdown in `noOperationJob` and starts a
 * new one, so the page opens only after 15 quiet seconds. The conditions in `isAutoEnterAllowed`
 * are checked both before starting the countdown and again when it ends. `onBind` registers the
 * three event sources and `onUnbind` removes them.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.utils.APKSpManager
import com.tencent.qqmusiccar.v2.ext.ActivityExt
import com.tencent.qqmusiccar.v2.ext.OnUserInteractionListener
import com.tencent.qqmusiccar.v2.fragment.player.lyric.LyricFragment
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playStateLiveData

class PlayerEnterImmersionLyricWidget(
    private val playerViewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    /**
     * The single pending countdown; every check cancels it before launching another, so at most
     * one is live at a time.
     */
    private var noOperationJob: Job? = null

    private val destinationCallback: (QQMusicCarDestination?, QQMusicCarDestination?, Boolean?) -> Unit =
        { _, _, _ ->
            checkNoOperation("destination_change")
        }

    private val onUserInteractionListener = object : OnUserInteractionListener {
        override fun onUserInteraction() {
            checkNoOperation("user_interaction")
        }
    }

    /**
     * All three must hold: the auto-open setting is on, playback is active, and the current
     * destination is the player. The first failing check logs and returns false.
     */
    private fun isAutoEnterAllowed(): Boolean {
        if (!APKSpManager.isAutoOpenImmersiveLyric) {
            MLog.i(TAG, "canAutoEnterLyricFragment getAutoImmersiveLyricState is false")
            return false
        }
        if (!MusicPlayerHelper.getInstance().isPlaying3) {
            MLog.i(TAG, "canAutoEnterLyricFragment isPlaying is false")
            return false
        }
        if (!NavControllerProxy.isPlayerDestination()) {
            MLog.i(TAG, "canAutoEnterLyricFragment isPlayerDestination is false")
            return false
        }
        return true
    }

    private fun checkNoOperation(from: String) {
        // When entry is not allowed, any running countdown is cancelled, so pausing or leaving the
        // player stops a pending auto-open.
        if (!isAutoEnterAllowed()) {
            noOperationJob?.cancel()
            return
        }
        MLog.i(TAG, "checkNoOperation from = $from")
        noOperationJob?.cancel()
        // Opens the lyric page once nothing has happened for 15 seconds
        noOperationJob = AppScope.launchUI {
            delay(15.seconds)
            // Checked again after the wait, because playback or the destination can change during
            // the 15 seconds without any event arriving.
            if (isAutoEnterAllowed()) {
                MLog.i(TAG, "checkNoOperation auto enter LyricFragment")
                LyricFragment.open()
            }
        }
    }

    override fun onBind() {
        NavControllerProxy.addNavigationListener(destinationCallback)
        ActivityExt.addListener(onUserInteractionListener)
        // The widget is passed as the lifecycle owner, so these play-state updates are tied to the
        // widget's lifecycle and not removed by hand in `onUnbind`.
        playerViewModel.playStateLiveData.observe(
            this,
            object : Observer<Int> {
                override fun onChanged(state: Int) {
                    this@PlayerEnterImmersionLyricWidget.checkNoOperation("state_change")
                }
            }
        )
    }

    override fun onUnbind() {
        super.onUnbind()
        MLog.i(TAG, "onUnbind")
        // Removing the listeners stops new countdowns, and one already pending is cancelled
        // here as well.
        NavControllerProxy.removeNavigationListener(destinationCallback)
        ActivityExt.removeListener(onUserInteractionListener)
        noOperationJob?.cancel()
        noOperationJob = null
    }

    companion object {
        private const val TAG = "PlayerEnterImmersionLyricWidget"
    }
}
