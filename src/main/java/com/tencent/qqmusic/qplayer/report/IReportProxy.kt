/*
 * Callback contract that receives a report's JSON and whether it needs aggregating.
 */
package com.tencent.qqmusic.qplayer.report

interface IReportProxy {
    fun onReport(needAggregate: Boolean, json: String?)
}
