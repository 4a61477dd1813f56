package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * P2P download proxy config entry, parsed from json by Gson.
 */
class P2PDownloadProxyConfig {
    /**
     * Defaults to an empty string when the json omits "period", so it is never null after parsing.
     */
    @SerializedName("period")
    var period = ""
    @SerializedName("value")
    var value : JsonObject? = null
}
