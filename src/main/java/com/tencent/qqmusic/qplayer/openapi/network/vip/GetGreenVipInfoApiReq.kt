/*
 * Request for green VIP info, where need_acct_info is serialized from needUserInfo and defaults to
 * 1.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class GetGreenVipInfoApiReq(@SerializedName("need_acct_info") val needUserInfo: Int = 1) :
    BaseOpiRequest("fcg_music_rpc_green_vip_info.fcg")
