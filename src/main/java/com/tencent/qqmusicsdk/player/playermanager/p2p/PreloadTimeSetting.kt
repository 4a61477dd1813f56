/*
 * Holds one preload timing entry parsed by Gson. Missing keys keep an empty period, a 13-second
 * HTTP download time and a P2P download time of -1.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.google.gson.annotations.SerializedName

class PreloadTimeSetting {
    @SerializedName("period")
    private var _period: String = ""
    val period get() = _period

    @SerializedName("httpDownloadTimeSecond")
    private var _httpDownloadTimeSecond = 13
    val httpDownloadTimeSecond get() = _httpDownloadTimeSecond

    @SerializedName("p2pDownloadTimeSecond")
    private var _p2pDownloadTimeSecond = -1
    val p2pDownloadTimeSecond get() = _p2pDownloadTimeSecond
}
