/*
 * Fills the global ReportConfig with fixed identity fields and a session id made from a version
 * string plus any hotfix patch. It also installs three callbacks: one compresses outgoing lists,
 * one filters keys, and one decides whether sending may happen now.
 */
package com.tencent.qqmusiccar.startup.task

import android.text.TextUtils
import com.tencent.netproxy.statics.NetworkReportHelper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.report.ReportConfig
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.common.hotfix.HotfixManagerProxy
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter

class ReportTask : BaseBootTask("ReportTask") {
    private fun initReport() {
        ReportConfig.appId = "qqmusiccar"
        ReportConfig.userId = "com.tencent.qqmusicpad"
        ReportConfig.isCollecting = false

        var versionName = "6.9.0.4"
        // The patch is appended with an underscore only when non-null and non-empty; for example,
        // patch "3" yields "<version>_3".
        HotfixManagerProxy.patchVersion?.apply {
            if (isNotEmpty())
                versionName += "_${this}"
        }
        ReportConfig.sessionId = versionName
        // The list is handed to NetworkReportHelper.compressData and that result is returned.
        ReportConfig.listTransformer = setListTransformer@{
            return@setListTransformer NetworkReportHelper.compressData(it)
        }
        // Null or empty keys are rejected with false; otherwise TechReporter.doReport decides.
        ReportConfig.keyFilter = setKeyFilter@{
            if(!TextUtils.isEmpty(it))
                return@setKeyFilter TechReporter.doReport(it)
            else return@setKeyFilter false
        }
        // Sending is allowed in the foreground or during playback; only background-and-idle defers
        // it, with a debug log.
        ReportConfig.canSendNow = {
            val canSend = !LifeCycleManager.isBackground()
                    || PlayStateProxyHelper.isPlaying()
            if (!canSend) MLog.d("Report", "isBackground and not playing so not report now")
            canSend
        }
    }

    override fun run() {
        initReport()
    }
}
