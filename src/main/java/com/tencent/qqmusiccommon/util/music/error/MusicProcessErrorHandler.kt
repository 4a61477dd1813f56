/*
 * Turns playback error codes posted as Message.arg1 into user feedback on the thread of the Looper
 * passed to the constructor. handleMessage looks the code up in a fixed map: most codes show an
 * error toast by key, 226 shows an info toast, 225 runs the block-before-play check and 300 asks
 * MusicPlayerHelper to restore the play mode if connected.
 */
package com.tencent.qqmusiccommon.util.music.error

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.business.strategy.BlockBeforePlay
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

class MusicProcessErrorHandler(looper: Looper) : Handler(looper) {

    companion object {
        private const val TAG = "MusicToastHandler"
    }

    // msg.arg1 错误码 -> 对应的处理
    private val errorActions = hashMapOf<Int, () -> Unit>(
            5 to { ToastBuilder.showErrorToast("PLAYER_NO_NETWORK") },
            7 to { ToastBuilder.showErrorToast("PLAY_ERR_NULL_LIST") },
            204 to { ToastBuilder.showErrorToast("PLAY_ERR_PLAYER_ERROR") },
            202 to { ToastBuilder.showErrorToast("PLAY_ERR_NO_STORAGE") },
            201 to { ToastBuilder.showErrorToast("PLAY_ERR_CANNOT_PLAY") },
            213 to { ToastBuilder.showErrorToast("PLAYER_NO_NETWORK") },
            214 to { ToastBuilder.showErrorToast("PLAY_ERR_URL_IS_NULL") },
            65 to { ToastBuilder.showErrorToast("PLAY_ERR_REQUEST_FOCUS_FAIL") },
            225 to { blockBeforePlay() },
            300 to { MusicPlayerHelper.getInstance().restorePlayModeIfConnected() },
            3 to { ToastBuilder.showErrorToast("PLAY_ERR_NO_FILE") },
            226 to { ToastBuilder.showInfoToast("ALREADY_FIRST") }
    )

    /**
     * Runs from the map entry for 225; a supported proxy result replaces the BlockBeforePlay
     * check.
     */
    private fun blockBeforePlay() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[360].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 2882).isSupported) {
            return
        }
        BlockBeforePlay.checkAndShowBlock()
    }

    /**
     * A supported proxy result consumes the message, so neither the map lookup nor the warning
     * runs.
     */
    override fun handleMessage(message: Message) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[360].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(message, this, 2881).isSupported) {
            return
        }
        super.handleMessage(message)
        // Each lambda returns Unit, which is non-null, so the elvis branch logs only when arg1 has
        // no entry, for example arg1 = 4.
        errorActions[message.arg1]?.invoke() ?: MLog.w(TAG, "handleMessage ignore msg.arg1 = ${message.arg1}")
    }
}
