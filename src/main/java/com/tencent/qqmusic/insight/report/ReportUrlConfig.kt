/*
 * Chooses the report endpoint. Critical reports always go to one fixed URL. Other reports use a
 * second URL whose host segment can be swapped for the configured stat host.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.insight.SDKInsight

internal object ReportUrlConfig {

    private fun replaceHost(url: String): String {
        val host = SDKInsight.config.statUrlHost
        // An empty configured host leaves the URL unchanged.
        return if (host.isNotEmpty()) {
            url.replace("metrics.report.example/", host)
        } else url
    }

    fun getUrl(critical: Boolean): String {
        return if (critical) {
            "https://primary.report.example/stat/fcgi-bin/sdk.fcg"
        } else {
            replaceHost("https://metrics.report.example/sdk/fcgi-bin/sdk.fcg")
        }
    }
}
