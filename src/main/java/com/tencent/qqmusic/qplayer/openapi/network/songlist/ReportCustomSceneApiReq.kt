/*
 * Request for the fcg_report_profit_play.fcg endpoint, sending the optional itemId and songId
 * strings under those same JSON keys.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class ReportCustomSceneApiReq(
   @SerializedName("itemId")
   val itemId: String? = null,
   @SerializedName("songId")
   val songId: String? = null
) : BaseOpiRequest("fcg_report_profit_play.fcg")
