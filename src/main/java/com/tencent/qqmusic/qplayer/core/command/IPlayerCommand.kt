/*
 * Base class for named player commands. Subclasses implement execute, and callers go through run,
 * which executes the command, logs the result code and asks MusicPlayerHelper to report an error
 * when the code is not accepted for this command. The command name drives error filtering,
 * ignored-code checks and equality, and each instance records its creation time for toString.
 * Every public method first tests a bit of SwordSwitches.switches5 and returns a SwordProxy result
 * when that call is supported.
 */
package com.tencent.qqmusic.qplayer.core.command

import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

abstract class IPlayerCommand(private val commandName: String) {
    private val createdAt = System.currentTimeMillis()

    companion object {
        private const val TAG = "IPlayerCommand"
    }

    /**
     * Commands named prev or next are compared by object identity, so two separate next commands
     * are never equal. Every other command equals any command with the same name.
     */
    private val specialCommands = listOf("prev", "next")

    fun getCommandName(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[83].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45471)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return commandName
    }

    fun run(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[83].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45472)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        val ret = execute()
        QLog.error(TAG, "run command = $this result = $ret")
        if (needNotifyOnError(ret)) {
            val helper = MusicPlayerHelper.getInstance()
            helper.notifyError(ret)
        }
        return ret
    }

    abstract fun execute(): Int

    private fun needNotifyOnError(ret: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[87].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(ret, this, 45502)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        QLog.info(TAG, "needNotifyWhenExecuteCommandError $this, code = $ret")
        // Returns false only for code 0, code 21 on pause, or code 63 on stop. For example, 21
        // from pause gives no notification, while 21 from play reports the error.
        return !when (ret) {
            0 -> true
            21 -> "pause" == commandName
            63 -> "stop" == commandName
            else -> false
        }
    }

    fun isIgnoredCode(code: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[87].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(code, this, 45501)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // True only when the command is not stop and the code is 212, 10 or 63: pause with 63
        // gives true, stop with 63 gives false, and pause with 5 gives false.
        return !(commandName == "stop" || (code != 212 && code != 10 && code != 63))
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[85].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45481)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Includes the creation time in milliseconds, so two equal commands with the same name
        // usually print differently.
        return "$commandName-$createdAt"
    }

    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[86].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 45492)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (specialCommands.contains(commandName)) return super.equals(other)
        return other is IPlayerCommand && other.commandName == commandName
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[87].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45497)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Kept consistent with equals: identity hashes for prev and next, and name hashes for
        // every other command.
        if (specialCommands.contains(commandName)) return super.hashCode()
        return commandName.hashCode()
    }
}
