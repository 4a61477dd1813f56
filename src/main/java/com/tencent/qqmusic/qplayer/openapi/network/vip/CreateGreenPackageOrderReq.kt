/*
 * Request to the fcg_music_custom_vip_online_deliver.fcg endpoint, sending cmd and mch_id, plus
 * tran_info when set.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class CreateGreenPackageOrderReq(@field:SerializedName("cmd") val cmd: Int, matchId: String) :
    BaseOpiRequest("fcg_music_custom_vip_online_deliver.fcg") {
    @SerializedName("tran_info")
    var tradeInfo: String? = null

    @SerializedName("mch_id")
    var matchId: String = matchId
}
