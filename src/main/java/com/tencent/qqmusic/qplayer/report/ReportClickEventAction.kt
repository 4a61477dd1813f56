package com.tencent.qqmusic.qplayer.report

import com.tencent.qqmusic.openapisdk.core.report.ReportDataBean
import com.tencent.qqmusic.qplayer.report.report.ClickExpoReport

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine action that reports the bean as a click event; the false flag selects click.
 */
class ReportClickEventAction(private val bean: ReportDataBean) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ClickExpoReport.buildReport(bean, false).report()
    }
}
