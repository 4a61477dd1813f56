/*
 * Boot task that gives QQMusicUIConfig the context and initialises the report manager, then sends
 * launch, previous-run foreground and register reports; the manager is set up before any report
 * goes out.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.qqmusiccommon.QQMusicUIConfig
import com.tencent.qqmusic.qplayer.report.report.ExitReport
import com.tencent.qqmusic.qplayer.report.report.LaunchReport
import com.tencent.qqmusic.qplayer.report.report.RegisterReport

class SDKInitReportTask: BaseBootTask("SDKInitReportTask") {
    override fun run() {
        QQMusicUIConfig.setAppContext(context)
        Global.getReportManager().init(context)
        LaunchReport.createNormalStart().report()
        // Sends the usage duration the previous run left behind.
        ExitReport.reportForeground()
        RegisterReport(true).report()
    }
}
