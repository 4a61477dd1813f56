/*
 * Callback notified with the raw params after each report is issued.
 */
package com.lordaren.fireeye.xpm

import com.velvidex.xpm.util.XpmReportParams

interface IXpmClientServiceProvider {
    fun onReport(params: XpmReportParams)
}
