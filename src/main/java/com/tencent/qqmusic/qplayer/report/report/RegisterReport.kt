/*
 * Reports an activation result. The result key gets the output of booleanToBitString, and
 * error_code is "0" on success and "-1" on failure.
 */
package com.tencent.qqmusic.qplayer.report.report

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.qplayer.baselib.extensions.booleanToBitString

class RegisterReport(private val isSuccess: Boolean) : BaseReport("activate", "event_miniplayersignin") {

    init {
        values["result"] = isSuccess.booleanToBitString()
        values["error_code"] =
            if (isSuccess) "0" else "-1"
    }

}
