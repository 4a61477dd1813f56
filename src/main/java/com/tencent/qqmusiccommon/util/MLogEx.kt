/*
 * Supplies a fixed set of shared loggers, one per feature area. Each logger puts its own prefix
 * before every tag and passes an optional extra log tag on to MLog. Callers get an instance from a
 * companion getter or a @JvmStatic obtain wrapper, then call the level methods on it. Every getter
 * and level method first reads SwordSwitches.switches1. When that array exists and the method's
 * bit is set, SwordProxy is asked to handle the call, and its result replaces the normal path only
 * if it reports isSupported. Otherwise getters return the cached instance and level methods write
 * through MLog.
 */
package com.tencent.qqmusiccommon.util

import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The private constructor means instances come only from the companion's cached loggers or from
 * whatever the proxy returns. prefix is joined directly before each tag with no separator, so the
 * Folder@ logger turns tag "Sync" into "Folder@Sync". logTag stays null for every logger built
 * here except the network one.
 */
class MLogEx private constructor(
    private val prefix: String,
    private val logTag: String? = null,
) {
    companion object {
        /**
         * Built once when the companion initialises and shared by all callers; the getters return
         * these same instances rather than creating new ones.
         */
        private val freeModeLogger = MLogEx("FreeMode@")
        private val saveWhenPlayLogger = MLogEx("SaveWhenPlay@")
        private val loginFollowSystemLogger = MLogEx("LoginFollowSystem@")
        private val playerLogger = MLogEx("PLAYER@")
        private val optimizePlaylistLogger = MLogEx("OptimizePlaylist@")
        private val autoLoginLogger = MLogEx("AutoLogin@")
        private val folderLogger = MLogEx("Folder@")
        /**
         * The only logger with an empty prefix and a non-null logTag. Its tags therefore reach
         * MLog unchanged, and the throwable-logging methods take their logTag branch for it.
         */
        private val networkLogger = MLogEx("", "NETWORK")

        fun getFreeMode(): MLogEx {
            // A null switches array skips the proxy entirely; otherwise only bit 4 of entry 100
            // decides whether the proxy is asked.
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[100].toInt() shr 4) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 805)
                // If the proxy declines, control falls through to the cached logger, so a set
                // switch on its own does not change the result.
                if (result.isSupported) {
                    return result.result as MLogEx
                }
            }
            return freeModeLogger
        }

        fun getSaveWhenPlay(): MLogEx {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[100].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 806)
                if (result.isSupported) {
                    return result.result as MLogEx
                }
            }
            return saveWhenPlayLogger
        }

        fun getLoginFollowSystem(): MLogEx {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[100].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 807)
                if (result.isSupported) {
                    return result.result as MLogEx
                }
            }
            return loginFollowSystemLogger
        }

        fun getPlayer(): MLogEx {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[100].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 808)
                if (result.isSupported) {
                    return result.result as MLogEx
                }
            }
            return playerLogger
        }

        /**
         * 获取歌单优化日志打印工具
         */
        fun getOptimizePlaylist(): MLogEx {
            // Follows the same pattern as the getters above, but this getter and the next three
            // test bits of entry 101 instead of entry 100.
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[101].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 809)
                if (result.isSupported) {
                    return result.result as MLogEx
                }
            }
            return optimizePlaylistLogger
        }

        /**
         * 自动登录模块
         */
        fun getAutoLogin(): MLogEx {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[101].toInt() shr 1) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 810)
                if (result.isSupported) {
                    return result.result as MLogEx
                }
            }
            return autoLoginLogger
        }

        /**
         * 文件夹模块
         */
        fun getFolder(): MLogEx {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[101].toInt() shr 2) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 811)
                if (result.isSupported) {
                    return result.result as MLogEx
                }
            }
            return folderLogger
        }

        /**
         * 网络模块
         */
        fun getNetwork(): MLogEx {
            // Returns the one logger that labels output with the NETWORK log tag rather than a tag
            // prefix.
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[101].toInt() shr 3) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 812)
                if (result.isSupported) {
                    return result.result as MLogEx
                }
            }
            return networkLogger
        }

        @JvmStatic
        fun obtainPlayer(): MLogEx {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[103].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, null, 832)
                if (result.isSupported) {
                    return result.result as MLogEx
                }
            }
            return getPlayer()
        }

        /**
         * Uses the same two-stage lookup as obtainPlayer, ending in getFolder.
         */
        @JvmStatic
        fun obtainFolder(): MLogEx {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[104].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, null, 833)
                if (result.isSupported) {
                    return result.result as MLogEx
                }
            }
            return getFolder()
        }
    }

    /**
     * Every level method has this shape: if the switch bit is set and the proxy accepts tag and
     * message, the call is swallowed and nothing reaches MLog; otherwise MLog gets logTag, the
     * prefixed tag and the message.
     */
    fun error(tag: String, message: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[103].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, message), this, 826).isSupported
        ) {
            return
        }
        MLog.e(logTag, prefix + tag, message)
    }

    fun errorThrowable(tag: String, throwable: Throwable?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[103].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, throwable), this, 830).isSupported
        ) {
            return
        }
        // With a logTag, the throwable is turned into its stack trace text and logged as the
        // message. Without one, the throwable goes to MLog's two-argument form with only the
        // prefixed tag.
        logTag?.let {
            MLog.e(it, prefix + tag, Log.getStackTraceString(throwable))
        } ?: MLog.e(prefix + tag, throwable)
    }

    fun errorWithMessage(tag: String, message: String?, throwable: Throwable?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[103].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, message, throwable), this, 831).isSupported
        ) {
            return
        }
        // The message is joined straight onto the stack trace with no separator, and a null
        // message becomes the text "null". Message "load" and a trace starting
        // "java.io.IOException" therefore log as "loadjava.io.IOException...". Without a logTag,
        // message and throwable are passed separately.
        logTag?.let {
            MLog.e(it, prefix + tag, message + Log.getStackTraceString(throwable))
        } ?: MLog.e(prefix + tag, message, throwable)
    }

    fun info(tag: String, message: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[102].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, message), this, 818).isSupported
        ) {
            return
        }
        MLog.i(logTag, prefix + tag, message)
    }

    fun warn(tag: String, message: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[102].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, message), this, 822).isSupported
        ) {
            return
        }
        MLog.w(logTag, prefix + tag, message)
    }

    fun debug(tag: String, message: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[101].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, message), this, 814).isSupported
        ) {
            return
        }
        MLog.d(logTag, prefix + tag, message)
    }

    fun infoFormatted(tag: String, message: String?, vararg args: Any) {
        val switches1 = SwordSwitches.switches1
        // The proxy receives args as one array element rather than spread out.
        if (switches1 != null && ((switches1[102].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(tag, message, args), this, 820).isSupported
        ) {
            return
        }
        // Formatting happens only after the proxy check, so a call the proxy handles is never
        // formatted.
        val formatted = Util4Common.format(message, *args)
        MLog.i(logTag, prefix + tag, formatted)
    }
}
