/*
 * Request body for fcg_music_get_cdn_config.fcg, where only guid has to be given.
 */
package com.tencent.qqmusic.qplayer.openapi.network.cdn

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

data class GetCdnReq(
    @SerializedName("guid")
    val guid: String,
    @SerializedName("use_ipv6")
    val useIpv6: Int = 1,
    @SerializedName("use_new_domain")
    val newDomain: Int = 1,
    @SerializedName("protocol")
    val protocol: Int = 0
) : BaseOpiRequest("fcg_music_get_cdn_config.fcg")
