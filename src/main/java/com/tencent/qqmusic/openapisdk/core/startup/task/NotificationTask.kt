/*
 * Fills in the player notification settings at boot by writing a title built from the app's label
 * and a fixed channel id to NotificationParams.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.service.NotificationParams

class NotificationTask : BaseCommonBootTask(name = "NotificationTask", priority = -8) {
    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1000].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 41603).isSupported
        ) return
        // This fallback title is kept whenever reading the label throws.
        var appName: CharSequence? = "音乐程序正在播放"
        try {
            // The title is the app label, then a space, then the same suffix the fallback ends
            // with.
            appName = "${
                UtilContext.getApp().applicationInfo.loadLabel(
                    UtilContext.getApp().packageManager
                )
            } 正在播放"
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/core/startup/task/NotificationTask", "run")
            MLog.e(TAG, "onCreate e :", e)
        }
        // Both values are global fields on NotificationParams, so any later assignment replaces
        // them.
        NotificationParams.appTitle = appName.toString()
        NotificationParams.channelId = "qqmusic-edge"
    }

    companion object {
        private const val TAG = "NotificationTask"
    }
}
