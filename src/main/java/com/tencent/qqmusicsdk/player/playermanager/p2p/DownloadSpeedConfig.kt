package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.google.gson.annotations.SerializedName

/**
 * Download speed thresholds of the TP2P config, in KB/s. A value of 0 or less sets no bound.
 */
class DownloadSpeedConfig {
    @SerializedName("minSpeedLimit")
    private var _minSpeedLimit: Int = 0
    val minSpeedLimit get() = _minSpeedLimit

    @SerializedName("maxSpeedLimit")
    private var _maxSpeedLimit: Int = 0
    val maxSpeedLimit get() = _maxSpeedLimit
}
