/*
 * Runs player control commands one at a time on their own thread, spacing them out and trimming
 * the queue before they reach the player. pushCallbackCommand returns 0 at once. A coroutine then
 * prunes the queue, adds the command and drains the queue through loopPlayCommand, but only after
 * onServiceConnected or once the player service is open. Executed commands run at least
 * COMMAND_EXECUTE_TIME_GAP apart, and non-zero results go to notifyPlayerCommandRet. After a
 * successful pause, handlePauseCommand later checks the real play state, and onPlayStateChange can
 * also report a pause that did not hold.
 */
package com.tencent.qqmusic.qplayer.core.command

import android.os.SystemClock
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper
import com.tencent.qqmusicsdk.protocol.PlayStateHelper
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

object PlayerCommandDispatcher : CoroutineScope {

    private const val TAG = "PlayerCommonDispatcher"
    /**
     * If at least this many commands still wait behind the one just taken, that one is dropped
     * unless it is playSongs.
     */
    private const val MAX_COMMAND_COUNT = 3
    /**
     * Minimum gap in ms between executed commands; also the retry delay and the pause-check delay.
     */
    private const val COMMAND_EXECUTE_TIME_GAP = 550L
    /**
     * Pending commands with these names are dropped when pause, stop or playSongs arrives.
     */
    private val playCommandNames = arrayOf(
        "play",
        "next",
        "prev",
        "playPos"
    )
    /**
     * Name of the last accepted command; empty before any runs and after onPlayStateChange clears
     * a pause.
     */
    private var lastPlayerCommand = ""

    private fun createThread(r: Runnable): Thread = Thread(r, "edge-play-control-thread")

    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        // Clears isRunning so a later push can start a new drain loop after a command throws.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            isRunning = false
            QLog.errorWithCause(TAG, "launchPlay failed", exception)
        }
    }

    // All commands run one after another on a single dedicated thread
    private val scope: CoroutineScope = this + Executors.newSingleThreadExecutor { r ->
        createThread(r)
    }.asCoroutineDispatcher()

    /**
     * Pending commands in arrival order; read and changed only inside coroutines started by
     * launchPlay.
     */
    private val commandList = arrayListOf<IPlayerCommand>()

    /**
     * elapsedRealtime when the last command was taken, whether it was accepted or ignored; 0
     * before any.
     */
    private var lastCommandTime = 0L
    /**
     * Stops a second drain loop from starting while the first waits in delay, because pushes run
     * on the same thread during that wait.
     */
    private var isRunning = false
    private var isServiceConnected = false
    private var pauseCheckJob: Job? = null

    /**
     * Each read builds a new SupervisorJob, so one failed launch does not cancel the others; scope
     * reads this once, when the object is created.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + exceptionHandler

    /**
     * The callback's own result is seen only inside loopPlayCommand, never by the caller.
     */
    fun pushCallbackCommand(commandName: String, callback: () -> Int): Int {
        return pushCommand(object : IPlayerCommand(commandName) {
            override fun execute(): Int {
                return callback.invoke()
            }
        })
    }

    fun getLastCommandName(): String {
        return lastPlayerCommand
    }

    fun onPlayStateChange(playState: Int) {
        QLog.info(TAG, "onPlayStateChange state = $playState")
        // Playing soon after a pause means the pause did not hold. Clearing the name also makes a
        // pending handlePauseCommand check skip, so the failure is not reported twice.
        if (PlayStateHelper.isPlayingForUI(playState) && lastPlayerCommand == "pause") {
            QLog.warn(TAG, "onPlayStateChange reset lastPlayerCommand")
            lastPlayerCommand = ""
            // Reported only within one gap of the last command, e.g. a state change 300 ms after
            // the pause ran, but not one after 800 ms.
            if (SystemClock.elapsedRealtime() - lastCommandTime <= COMMAND_EXECUTE_TIME_GAP) {
                notifyPlayerCommandRet(playState - 1000, "pause")
            }
        }
    }

    fun onServiceConnected() {
        launchPlay {
            QLog.info(TAG, "onServiceConnected")
            isServiceConnected = true
            // Drains commands that were queued before the connection existed.
            loopPlayCommand()
        }
    }

    private fun handlePauseCommand(command: String?) {
        if (command != "pause") return
        // Only the newest pause keeps a pending check.
        pauseCheckJob?.cancel()
        pauseCheckJob = launchPlay {
            delay(COMMAND_EXECUTE_TIME_GAP)
            // Skipped if another command has run since, or if onPlayStateChange already cleared
            // the name.
            if (getLastCommandName() == "pause") {
                val currentState = MusicPlayerHelper.getInstance().playState
                if (PlayStateHelper.isPlayingForUI(currentState)) {
                    QLog.info(TAG, "checkCommandResultIfNeed fail now state = $currentState")
                    notifyPlayerCommandRet(currentState - 1000, "pause")
                } else {
                    QLog.info(TAG, "checkCommandResultIfNeed success now is pause")
                }
            }
        }
    }

    private fun addCommand(command: IPlayerCommand) {
        // A command already queued, by IPlayerCommand's equality, is moved to the end instead of
        // being queued twice.
        if (commandList.contains(command)) {
            QLog.info(TAG, "pushCommand contains and remove command = $command")
            commandList.remove(command)
        }
        commandList.add(command)
    }

    private fun isRemoveTrigger(command: IPlayerCommand): Boolean {
        return command.getCommandName() == "pause" || command.getCommandName() == "stop" || command.getCommandName() == "playSongs"
    }

    private fun notifyPlayerCommandRet(errorCode: Int, commandName: String?) {
        val startTime = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        // Logs errorCode and commandName as the arguments of a void method exit; the duration is
        // just the time between two clock reads in a row.
        MethodCallLogger.logMethodExit(
            VoidReturn,
            "com/tencent/qqmusic/qplayer/core/command/PlayerCommandDispatcher",
            "notifyPlayerCommandRet",
            arrayOf<Any?>(errorCode, commandName),
            SystemClock.uptimeMillis() - startTime,
            startTime,
            methodId,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayerCommandErrorLogic")
        )
    }

    private fun launchPlay(block: suspend CoroutineScope.() -> Unit) = scope.launch { block() }

    private fun pushCommand(command: IPlayerCommand): Int {
        launchPlay {
            QLog.info(TAG, "pushCommand = $command, mPlayerCommandList.size = ${commandList.size}")
            // Pruning runs before the trigger is added, so the trigger itself is never removed.
            removePlayCommandIfNeed(command)
            addCommand(command)
            loopPlayCommand()
        }
        return 0
    }

    private suspend fun loopPlayCommand() {
        // Either check is enough; otherwise commands stay queued until onServiceConnected.
        if (!isServiceConnected && !QQMusicServiceHelper.isPlayerServiceOpen()) {
            QLog.error(TAG, "loopPlayCommand isServiceConnected = $isServiceConnected")
            return
        }

        if (isRunning) {
            QLog.warn(TAG, "loopPlayCommand isRunning")
            return
        }

        if (commandList.isEmpty()) {
            QLog.warn(TAG, "loopPlayCommand playerCommandList is empty")
            return
        }

        // Checked on every pass, because pushes that run while this loop waits add to the list.
        while (commandList.isNotEmpty()) {
            isRunning = true
            val playerCommand = takeFirstCommand()
            var ret = 0
            // Checked after removal. With five queued, the first two are ignored (four and then
            // three left) and the last three run.
            val isCommandAccepted = isCommandAccepted(playerCommand)
            if (isCommandAccepted) {
                lastPlayerCommand = playerCommand?.getCommandName().orEmpty()
                waitForExecuteInterval()
                QLog.info(TAG, "loopPlayCommand execute command = $playerCommand")
                ret = playerCommand?.run() ?: 0
            } else {
                QLog.warn(TAG, "loopPlayCommand ignore command = $playerCommand")
            }
            // Also set for ignored commands, though those skip waitForExecuteInterval and the
            // delay at the end of the pass.
            lastCommandTime = SystemClock.elapsedRealtime()
            var retryRet = ret
            // One retry after a full gap when the command treats the code as one to ignore; the
            // retry result is only logged.
            if (playerCommand?.isIgnoredCode(ret) == true) {
                QLog.info(TAG, "loopPlayCommand isFrequentlyError")
                delay(COMMAND_EXECUTE_TIME_GAP)
                retryRet = playerCommand.run()
            }
            // The result of the first attempt decides whether an error is reported
            if (ret != 0) {
                notifyPlayerCommandRet(ret, playerCommand?.getCommandName())
                QLog.error(TAG, "loopPlayCommand ret = $ret, retryRet = $retryRet")
            } else {
                handlePauseCommand(playerCommand?.getCommandName())
            }
            // Ignored commands add no delay, so a backlog is trimmed at once.
            if (commandList.isNotEmpty() && isCommandAccepted) {
                QLog.error(TAG, "loopPlayCommand mPlayerCommandList isNotEmpty, delay execute next command")
                delay(COMMAND_EXECUTE_TIME_GAP)
            }
        }
        isRunning = false
        QLog.info(TAG, "loopPlayCommand end")
    }

    private suspend fun waitForExecuteInterval() {
        val currentTime = SystemClock.elapsedRealtime()
        // E.g. a command 200 ms ago gives a 350 ms wait; one more than 550 ms ago gives a negative
        // value and no wait.
        val needWaitTime = COMMAND_EXECUTE_TIME_GAP - (currentTime - lastCommandTime)
        if (needWaitTime > 0L) {
            QLog.warn(TAG, "checkCommandExecuteTimeInterval needWaitTime = $needWaitTime")
            delay(needWaitTime.coerceAtMost(COMMAND_EXECUTE_TIME_GAP))
        }
    }

    private fun isCommandAccepted(command: IPlayerCommand?): Boolean {
        // playSongs is never dropped by the backlog limit.
        return commandList.size < MAX_COMMAND_COUNT || command?.getCommandName() == "playSongs"
    }

    private fun takeFirstCommand(): IPlayerCommand? {
        return commandList.removeFirstOrNull()
    }

    private fun removePlayCommandIfNeed(command: IPlayerCommand) {
        if (isRemoveTrigger(command)) {
            val commandName = command.getCommandName()
            QLog.info(TAG, "removePlayCommandIfNeed before remove play command = $commandName, playCommandList size = ${commandList.size}")
            // Keeps every command except play, next, prev and playPos, in their original order.
            val filterCommandList = commandList.filter { !playCommandNames.contains(it.getCommandName()) }
            commandList.clear()
            commandList.addAll(filterCommandList)
            QLog.info(TAG, "removePlayCommandIfNeed after remove playCommandList size = ${commandList.size}")
        }
    }
}
