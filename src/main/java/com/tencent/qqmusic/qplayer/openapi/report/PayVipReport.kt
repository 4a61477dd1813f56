/*
 * Builds an order-creation analytics event: every field is preset to a fixed value except
 * order_status, which comes from the paid flag given to the constructor.
 */
package com.tencent.qqmusic.qplayer.openapi.report

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.qplayer.baselib.extensions.booleanToBitString

class PayVipReport(private val paid: Boolean) : BaseReport(
    "ordercreation",
    "event_miniplayerordercreation"
) {
    init {
        values["order_item"] = "4"
        values["item_type"] = "0"
        values["amount_unit"] = "1"
        values["purchase_source"] = "0"
        values["order_status"] = paid.booleanToBitString()
    }
}
