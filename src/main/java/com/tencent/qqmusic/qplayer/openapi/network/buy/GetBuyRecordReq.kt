/*
 * Builds the buy-record request for fcg_music_custom_buy_record.fcg, and Gson sends the two
 * private fields under the keys tag and pageToken.
 */
package com.tencent.qqmusic.qplayer.openapi.network.buy

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetBuyRecordReq(
    @SerializedName("tag")
    private val tagValue: Int,
    @SerializedName("pageToken")
    private val pageValue: Int

) : BaseOpiRequest(
    "fcg_music_custom_buy_record.fcg"
) {
    /**
     * Returns the value that is sent as pageToken.
     */
    val page: Int
        get() {
            return pageValue
        }

    val tag: Int
        get() {
            return tagValue
        }

}
