/*
 * Report event that records, once at construction, whether VoyageImpl is enabled, as action_type
 * "1" or "0".
 */
package com.tencent.qqmusic.openapisdk.voyage.data

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.openapisdk.voyage.VoyageImpl

class VoyageOpenStatusReport : BaseReport(
    "new_function",
    "ai_drive_music"
) {

    init {
        addString("action_type", if (VoyageImpl.isEnabled) "1" else "0")
    }
}
