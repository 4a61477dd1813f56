/*
 * Initialises the logging library at boot and subscribes to global business events, so that one
 * event code triggers an immediate log upload. All of run sits in runCatching, so a failure in log
 * init or handler registration is logged and swallowed instead of aborting the boot sequence. If
 * initMLog throws, the handler is never added.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.utils.LogInitTools
import com.tencent.qqmusic.qplayer.log.LogUploadHelper
import com.tencent.qqmusic.qplayer.log.scheduler.LogType
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class MLogTask : BaseSyncTask("MLogTask", false) {
    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1226].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 43415).isSupported
        ) return
        runCatching {
            LogInitTools.initMLog(context, initConfig.opiAppId, initConfig.logFileDir)
            GlobalEventHandler.addHandler { event: BaseBusinessEvent ->
                val eventSwitches = SwordSwitches.switches4
                if (eventSwitches != null && (eventSwitches[1227].toInt() shr 3 and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf(this, event), null, 43420).isSupported
                ) return@addHandler
                // Only events whose code is 40001 are acted on; every other event passes through
                // untouched.
                if (event.getCode() == 40001) {
                    MLog.i(TAG, "LogPull")
                    // The upload uses the PullLog type name, and its callback only logs uin, code
                    // and message, so a failed upload has no further effect.
                    LogUploadHelper.uploadNow(context, LogType.PullLog.logName) { code: Int?, errMsg: String?, uin: String ->
                        val callbackSwitches = SwordSwitches.switches4
                        if (callbackSwitches != null && (callbackSwitches[1223].toInt() shr 5 and 1) > 0
                            && SwordProxy.proxyMoreArgs(arrayOf(code, errMsg, uin), this, 43390).isSupported
                        ) return@uploadNow
                        MLog.i(TAG, "pull upload log uin:$uin,code:$code,$errMsg")
                    }
                }
            }
        }.onFailure {
            // The failure is reported to the method call logger and to MLog, then dropped without
            // rethrowing.
            MethodCallLogger.logException(it, "com/tencent/qqmusic/openapisdk/core/startup/task/MLogTask", "run")
            MLog.e(TAG, "MLogTask error", it)
        }
    }

    companion object {
        private const val TAG = "MLogTask"
    }
}
