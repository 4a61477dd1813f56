/*
 * Request that gives BaseOpiRequest the fixed fcg_music_get_wns_config.fcg name and carries device
 * identifiers under Gson-annotated keys.
 */
package com.tencent.qqmusic.qplayer.openapi.network.wns

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Only OpenUDID must be supplied; the other three identifiers default to null.
 */
class GetSessionReq(
    @SerializedName("OpenUDID") val openUDID: String,
    @SerializedName("OpenUDID2") val openUDID2: String? = null,
    @SerializedName("udid") val udid: String? = null,
    @SerializedName("os_ver") val osVer: String? = null
) : BaseOpiRequest("fcg_music_get_wns_config.fcg") {

}
