package com.tencent.qqmusic.qplayer.core

import android.os.SystemClock
import androidx.annotation.Keep
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.command.PlayerCommandDispatcher
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.report.PlayBusinessReport
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.protocol.PlayStateHelper

// Handles playback control. The play, previous-track and seek entry points
// delegate to the IPC player when IPC is active and otherwise to the local
// command dispatcher and playback helper.
@Keep
class PlayerManagerImpl : PlayerApi, PlayerApiInner, PlayerVisualizerApi, MusicEventHandleInterface,
    IProgressChangeListener {

    override fun play(index: Int): Int {
        val switches4 = SwordSwitches.switches4
        // When this switch bit is set and the proxy supports the call, its result is returned and
        // no timing, logging or reporting below happens. The same pattern opens each entry point.
        if (switches4 != null && ((switches4[1179].toInt() shr 3) and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(index, this, 43036)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // The start time and call ID are taken after the proxy check and are passed to every
        // logMethodExit on each return path, so each path logs its own elapsed time.
        val timestamp: Long = SystemClock.uptimeMillis()
        val epoch: Long = MethodIDGenerator.nextId()

        QLogEx.instance.i("PlayerManagerImpl", "play enter")
        if (IPCSdkManager.isUseIpc()) {
            // When IPC is active but ipcPlayerImpl is null, 230 is returned and the local player
            // is never used.
            val ipcResult = ipcPlayerImpl?.play(index) ?: 230
            MethodCallLogger.logMethodExit(
                ipcResult,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "play",
                arrayOf(index),
                SystemClock.uptimeMillis() - timestamp,
                timestamp,
                epoch,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
            )
            return ipcResult
        }
        // 前置播放权限检查
        val playPermissionFailedCode =
            PlayPermissionCheckHandle.checkPlayableInQueue(MusicPlayerHelper.getInstance().currentSong)?.let {
                // The check result 0 means playable and becomes null, so only a nonzero code
                // short-circuits the play.
                return@let if (it == 0) null else it
            }
        // Order matters: a failed permission check wins over resume, and resume wins over queueing
        // a new play command.
        val result = if (playPermissionFailedCode != null) {
            playPermissionFailedCode
        } else if (PlayStateHelper.isPausedForUI() && !MusicPlayerHelper.getInstance()
                .isQualityChangeWaitingPlay
        ) {
            QLogEx.instance.i("PlayerManagerImpl", "play enter and resume")
            MusicPlayerHelper.getInstance().resume()
        } else {
            PlayerCommandDispatcher.instance.pushCallbackCommand("play",
                PlayCommandCallback(index, this@PlayerManagerImpl))
        }

        QLogEx.instance.i("PlayerManagerImpl", "after play ret = $result")
        // The report runs on an IO coroutine, so it finishes after this method has returned and
        // its result never affects the return value.
        AppScope.launchIO {
            PlayBusinessReport(this@PlayerManagerImpl, null, result, "", "play").report()
        }
        MethodCallLogger.logMethodExit(
            result,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "play",
            arrayOf(index),
            SystemClock.uptimeMillis() - timestamp,
            timestamp,
            epoch,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
        )
        return result
    }

    override fun prev(index: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1192].toInt() shr 2) and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(index, this, 43139)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        val timestamp = SystemClock.uptimeMillis()
        val epoch = MethodIDGenerator.nextId()

        if (IPCSdkManager.isUseIpc()) {
            val ipcResult = ipcPlayerImpl?.prev(index) ?: 230
            MethodCallLogger.logMethodExit(
                ipcResult,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "prev",
                arrayOf(index),
                SystemClock.uptimeMillis() - timestamp,
                timestamp,
                epoch,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
            )
            return ipcResult
        }
        // A nonzero playlist permission code is returned as is; only 0 lets the prev command reach
        // the dispatcher.
        val result = (PlayPermissionCheckHandle.checkPlaylistPermission()).let {
            if (it == 0) null else it
        } ?: PlayerCommandDispatcher.instance.pushCallbackCommand("prev", PrevCommandCallback(index))
        QLogEx.instance.i("PlayerManagerImpl", "prev, ret $result")
        AppScope.launchIO {
            PlayBusinessReport(this@PlayerManagerImpl, null, result, "", "prev").report()
        }
        MethodCallLogger.logMethodExit(
            result,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "prev",
            arrayOf(index),
            SystemClock.uptimeMillis() - timestamp,
            timestamp,
            epoch,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
        )
        return result
    }

    /**
     * This overload only adds exit logging around the three-argument seek, with 0 as the last
     * argument.
     */
    fun seek(position: Int, notify: Boolean): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1194].toInt() shr 4) and 1) > 0) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any>(position, notify), this, 43157)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        val timestamp: Long = SystemClock.uptimeMillis()
        val epoch: Long = MethodIDGenerator.nextId()

        // position is an Int here, but seekToPlay takes a Long and narrows it with toInt() before
        // this call, so values beyond the Int range are cut down at that step.
        val result = seek(position, notify, 0)

        MethodCallLogger.logMethodExit(
            result,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "seek",
            arrayOf(position, notify),
            SystemClock.uptimeMillis() - timestamp,
            timestamp,
            epoch,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
        )
        return result
    }

    fun seekToPlay(position: Long, notify: Boolean): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1185].toInt() shr 6) and 1) > 0) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any>(position, notify), this, 43087)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        val timestamp: Long = SystemClock.uptimeMillis()
        val epoch: Long = MethodIDGenerator.nextId()
        if (IPCSdkManager.isUseIpc()) {
            // seekToPlay has no IPC path and always returns 230 when IPC is active, without
            // touching the local player.
            val result = 230
            MethodCallLogger.logMethodExit(
                result,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "seekToPlay",
                arrayOf(position, notify),
                SystemClock.uptimeMillis() - timestamp,
                timestamp,
                epoch,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
            )
            return 230
        }
        val state = getPlayState()
        // In these states there is nothing to seek within, so the call turns into a play from the
        // given position.
        var result = if (PlayStateHelper.isDoNothingState(state)
            || PlayStateHelper.isStopedForUI(state)
            || PlayStateHelper.isEndedState(state)
        ) {
            // The position is stored first so the play() call below starts from it; calling play()
            // first would start the track from its default start.
            setInitialSeekPos(position)
            play()
        } else {
            val beyondDuration = seek(position.toInt(), notify)
            // seek returns a Long that is compared with the requested position: if they are equal
            // the seek is taken as landed (0), otherwise as off target (4).
            val r = if (beyondDuration == position) {
                0
            } else {
                4
            }
            // When the state was paused, the resume return code replaces the seek code, so a 4
            // from an off-target seek is lost in that case.
            if (PlayStateHelper.isPausedForUI(state)) {
                MusicPlayerHelper.getInstance().resume()
            } else {
                r
            }
        }
        QLogEx.instance.i("PlayerManagerImpl", "seekToPlay $position,playState$state,ret:$result")
        MethodCallLogger.logMethodExit(
            result,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "seekToPlay",
            arrayOf(position, notify),
            SystemClock.uptimeMillis() - timestamp,
            timestamp,
            epoch,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
        )
        return result
    }
}
