/*
 * Callback contract through which ReportUtil hands over long-polling and login report maps.
 */
package com.tencent.qqmusic.union.report

interface LoginReportListener {

    fun onLongPollingReport(stringStringMap: Map<String, String>)

    fun onLoginReport(map: Map<String, Any>)

}
