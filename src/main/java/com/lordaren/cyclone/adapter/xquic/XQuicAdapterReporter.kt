/*
 * Receives each QuicReportInfo that XQuicAdapter.reportQuicInfo forwards after base reporting.
 */
package com.lordaren.cyclone.adapter.xquic

import com.lordaren.cyclone.statics.QuicReportInfo

interface XQuicAdapterReporter {
    fun report(reportItem: QuicReportInfo)
}
