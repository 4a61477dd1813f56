/*
 * Builds a payment analytics event whose only field is order_status, taken from the paid flag
 * given at construction.
 */
package com.tencent.qqmusic.qplayer.openapi.report

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.qplayer.baselib.extensions.booleanToBitString

class VipOrderReport(private val paid: Boolean) : BaseReport(
    "payment",
    "event_miniplayerpayment"
) {
    init {
        values["order_status"] = paid.booleanToBitString()
    }
}
