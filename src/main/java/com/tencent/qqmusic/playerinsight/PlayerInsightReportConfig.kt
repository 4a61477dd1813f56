/*
 * Extends the upload config with the nested business switch, read from the insight_business key
 * when PlayerInsight.uploadReportConfig parses JSON.
 */
package com.tencent.qqmusic.playerinsight

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.insight.report.InsightDataUploadConfig

class PlayerInsightReportConfig : InsightDataUploadConfig() {
    @SerializedName("insight_business")
    private val business = PlayerInsightBusinessConfig()
}
