/*
 * Declares how callers get the current page source and send a string-map report.
 */
package com.tencent.qqmusic.openapisdk.core.report

interface ReportApi {
    fun getPageFrom(): PageFromBean?
    fun report(map: Map<String, String>, isRealTime: Boolean)
}
