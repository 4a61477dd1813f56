/*
 * Process-wide logger for player effects with four levels: debug, error, info and warn. When the
 * object initializes it registers an adapter with TekProxyLog, so that library's messages flow
 * into the same four methods with "TEKLog-" prepended to their tag. Each level forwards to a
 * caller-installed PlayerEffectLogProxy if one is set. Otherwise it writes to MLog under the tag
 * "PlayerEffectLog", but only while logEnabled is true. Any public method or adapter method
 * returns early when its SwordSwitches.switches6 bit is set and the SwordProxy call is supported.
 */
package com.tencent.qqmusic.openapisdk.playerui

import DorvaNor.State.TekProxyLog
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

object PlayerEffectLog {
    /**
     * When non-null, receives every message whatever logEnabled says; setting it to null restores
     * MLog output.
     */
    private var logProxy: PlayerEffectLogProxy? = null
    /**
     * Gates only the MLog fallback and has no effect while a proxy is installed.
     */
    private var logEnabled = true

    /**
     * Runs once, on first access to the object, so TekProxyLog messages reach this logger only
     * after something has touched PlayerEffectLog.
     */
    init {
            TekProxyLog.setLogProxy(object : TekProxyLog.TekLogProxy {
                // Each override's tag parameter shadows this property, hence this.tag for the
                // prefix. Example: tag "Render" becomes "TEKLog-Render", and a null tag becomes
                // "TEKLog-null".
                private val tag = "TEKLog-"

                override fun d(tag: String?, msg: String?) {
                    val switches6 = SwordSwitches.switches6
                    // These methods return nothing, so they only need isSupported; a supported
                    // proxy call returns without forwarding the message.
                    if (switches6 != null && (switches6[1383].toInt() shr 2 and 1) > 0
                        && SwordProxy.proxyMoreArgs(arrayOf(tag, msg), this, 67067).isSupported) {
                        return
                    }
                    debug(this.tag + tag, msg)
                }

                override fun e(tag: String?, msg: String?) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && (switches6[1383].toInt() and 1) > 0
                        && SwordProxy.proxyMoreArgs(arrayOf(tag, msg), this, 67065).isSupported) {
                        return
                    }
                    error(this.tag + tag, msg)
                }

                override fun i(tag: String?, msg: String?) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && (switches6[1383].toInt() shr 3 and 1) > 0
                        && SwordProxy.proxyMoreArgs(arrayOf(tag, msg), this, 67068).isSupported) {
                        return
                    }
                    info(this.tag + tag, msg)
                }

                override fun w(tag: String?, msg: String?) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && (switches6[1383].toInt() shr 1 and 1) > 0
                        && SwordProxy.proxyMoreArgs(arrayOf(tag, msg), this, 67066).isSupported) {
                        return
                    }
                    warn(this.tag + tag, msg)
                }
            })
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1384].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(tag, msg), null, 67076).isSupported) {
            return
        }
        // The elvis branch runs only when logProxy is null, because let yields the non-null Unit
        // from d. Tag and message are joined with one space.
        logProxy?.let { it.d(tag, msg) } ?: run {
            if (logEnabled) {
                // Example: tag "A" and message "b" log "A b"; a null part prints as null.
                MLog.d("PlayerEffectLog", "$tag $msg")
            }
        }
    }

    @JvmStatic
    fun error(tag: String?, msg: String?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1384].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(tag, msg), null, 67074).isSupported) {
            return
        }
        logProxy?.let { it.e(tag, msg) } ?: run {
            if (logEnabled) {
                MLog.e("PlayerEffectLog", "$tag $msg")
            }
        }
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1384].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(tag, msg), null, 67073).isSupported) {
            return
        }
        logProxy?.let { it.i(tag, msg) } ?: run {
            if (logEnabled) {
                MLog.i("PlayerEffectLog", "$tag $msg")
            }
        }
    }

    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1384].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(tag, msg), null, 67075).isSupported) {
            return
        }
        logProxy?.let { it.w(tag, msg) } ?: run {
            if (logEnabled) {
                MLog.w("PlayerEffectLog", "$tag $msg")
            }
        }
    }

    /**
     * Reports the flag as stored, even while a proxy makes it irrelevant to output.
     */
    fun isLogEnabled(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1383].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 67071)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return logEnabled
    }

    /**
     * Takes effect at the next fallback log call; messages already sent to MLog are unaffected.
     */
    fun setLogEnabled(enabled: Boolean) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1383].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(enabled, this, 67072).isSupported) {
            return
        }
        logEnabled = enabled
    }

    /**
     * Replaces any earlier proxy; passing null returns output to MLog.
     */
    fun setLogProxy(proxy: PlayerEffectLogProxy?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1383].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyOneArg(proxy, this, 67070).isSupported) {
            return
        }
        this.logProxy = proxy
    }

    /**
     * Implement this to redirect all four levels; tag and message arrive unchanged, with no
     * logEnabled check and no "PlayerEffectLog" tag added.
     */
    interface PlayerEffectLogProxy {
        fun d(tag: String?, msg: String?)
        fun e(tag: String?, msg: String?)
        fun i(tag: String?, msg: String?)
        fun w(tag: String?, msg: String?)
    }
}
