package com.tencent.qqmusic.qplayer.report

import com.tencent.qqmusic.openapisdk.core.report.ReportDataBean
import com.tencent.qqmusic.qplayer.report.report.ClickExpoReport

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine action that reports the bean as an exposure event; the true flag selects exposure.
 */
class ReportExposureEventAction(private val bean: ReportDataBean) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ClickExpoReport.buildReport(bean, true).report()
    }
}
