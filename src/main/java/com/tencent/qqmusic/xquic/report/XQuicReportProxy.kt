/*
 * The receiver that XQuicReporter passes each non-null ReportInfo to.
 */
package com.tencent.qqmusic.xquic.report

interface XQuicReportProxy {
    fun reportInfo(info: ReportInfo)
}
