/*
 * Sets up the sword command manager with an id, a class loader and a debug flag, reports that id,
 * and can open debug commands. Every method first reads one bit of SwordSwitches.switches1. If the
 * array exists and the bit is set, SwordProxy is called with a fixed number, and when it reports
 * isSupported, its result or an early return replaces the rest of the method. currentSwordId is
 * the only shared state: it holds the empty string until initSword runs, so getSwordId only
 * reports a real id after initialization. initSword connects CmdManager to the app context and
 * loader and sends SwordLog output to PatchLog before it calls init.
 */
package com.tencent.qqmusiccar.swordproxy

import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.ISwordLog
import com.tencent.qqmusic.sword.SwordLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.sword.cmd.CmdManager
import com.tencent.qqmusiccar.common.hotfix.base.PatchLog

internal object SwordManager {
    /**
     * Written only by initSword; getSwordId returns it whenever no proxy answers.
     */
    private var currentSwordId = ""

    fun getSwordId(): String {
        val switches1 = SwordSwitches.switches1
        // Bit test: a byte of 0x80 becomes -128 after toInt, -128 shr 7 is -1, and -1 and 1 is 1,
        // so the top bit counts as set; a byte of 0x7F gives 0 and the normal path runs.
        if (switches1 != null && (switches1[179].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1440)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return currentSwordId
    }

    fun initSword(swordId: String, classLoader: ClassLoader, debug: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[180].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(
                arrayOf<Any>(
                    swordId,
                    classLoader,
                    java.lang.Boolean.valueOf(debug)
                ), this, 1442
            )
            if (proxy.isSupported) {
                return
            }
        }
        Log.i("SwordManager", "initSword swordId = $swordId")
        // Stored before the manager setup below, so getSwordId returns this id from here on.
        currentSwordId = swordId
        CmdManager.getInstance().setContext(UtilContext.getContext())
        CmdManager.getInstance().setClassLoader(classLoader)
        // The log sink is installed before init(swordId), so any logging during init already
        // reaches PatchLog; the error and info calls alike go to PatchLog.info.
        SwordLog.getInstance().setILog(object : ISwordLog {
            override fun logE(tag: String, message: String) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[179].toInt() shr 5 and 1) > 0) {
                    val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any>(tag, message), this, 1438)
                    if (proxy.isSupported) {
                        return
                    }
                }
                PatchLog.info(tag, message)
            }

            override fun logI(tag: String, message: String) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[179].toInt() shr 4 and 1) > 0) {
                    val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any>(tag, message), this, 1437)
                    if (proxy.isSupported) {
                        return
                    }
                }
                PatchLog.info(tag, message)
            }

            override fun logE(tag: String, message: String, th: Throwable) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[179].toInt() shr 6 and 1) > 0) {
                    val proxy =
                        SwordProxy.proxyMoreArgs(arrayOf<Any>(tag, message, th), this, 1439)
                    if (proxy.isSupported) {
                        return
                    }
                }
                // The throwable is appended through its toString with no separator, e.g. message
                // "fail" and a bare IOException give "failjava.io.IOException".
                PatchLog.info(tag, message + th)
            }
        })
        // Called after the context, class loader and log sink are in place.
        CmdManager.getInstance().init(swordId)
        SwordLog.getInstance().setDebug(debug)
        // The version is read only after init, so it reflects the commands just loaded.
        MLog.i("SwordManager", "initSword version = " + CmdManager.getInstance().getVersion())
    }

    fun openDebugSwordCmd() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[180].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1443)
            if (proxy.isSupported) {
                return
            }
        }
        CmdManager.getInstance().openDebugSwordCmd(true)
    }
}
