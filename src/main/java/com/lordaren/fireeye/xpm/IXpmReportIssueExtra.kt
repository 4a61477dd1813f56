/*
 * Supplies extra string fields that are merged into each report.
 */
package com.lordaren.fireeye.xpm

import com.velvidex.xpm.util.XpmReportParams

interface IXpmReportIssueExtra {
    fun getExtraInfo(params: XpmReportParams): Map<String, String>?
}
