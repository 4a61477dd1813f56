/*
 * Interface for a report cache: it takes reporters and reports, and has a settable limit.
 */
package com.lordaren.fireeye.lib.base.report

interface IReportCache {
    fun registerReporter(reporter: IReporter)

    fun addReport(reportData: ReportData)

    fun setLimit(limit: Int)
}
