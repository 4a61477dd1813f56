/*
 * Posts the JSON to the report URL chosen by debug mode and returns whether the request succeeded.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.insight.SDKInsight

internal suspend fun uploadData(json: String): Boolean {
    val url = ReportUrlConfig.getUrl(SDKInsight.componentInterface.isDebugMode())
    return SDKInsight.componentInterface.requestJson(url, json).isSuccess
}
