/*
 * Sends an immediate error-level url-illegal report at most once per method name for the life of
 * this object. checkName does nothing.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.report.BaseInsightReport

/**
 *<pre>
 * 数据上报工具类
 *</pre>
 */
object ReportUtils {
    private val reportedMethods: MutableSet<String> = mutableSetOf<String>()

    fun checkName(name: String, url: String? = null) {

    }

    /**
     * 上报非法URL
     */
    fun reportIllegalUrl(method: String, url: String) {
        if (reportedMethods.contains(method)) {
            return
        }
        val report = BaseInsightReport("url-illegal", level = InsightLevel.E)
        report.addString("str1", "m4a")
        report.addString("str2", method)
        report.addString("str3", url)
        report.setImmediate().report()
        // The method is marked only after report() returns, so a failed report lets a later call
        // try again.
        reportedMethods.add(method)
    }
}
