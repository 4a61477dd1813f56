/*
 * Gson model of the MV P2P settings. It adds the P2P switches and the minimum duration that
 * VideoPlayP2pConfigManager.canUseP2p reads to the base targeting fields.
 */
package com.tencent.qqmusiccar.mv.config

import com.google.gson.annotations.SerializedName

class VideoPlayP2PApplicationConfig: VideoBaseConfig() {

    class PreloadConfig {

        @SerializedName("period")
        private var period: String = ""  // 周期

        @SerializedName("buffer_time")
        private var httpPreloadTime: Int? = 5   // 缓冲时长
    }

    /**
     * A value of 0 or null lets an MV of any length through in canUseP2p.
     */
    @SerializedName("mp4Duration")
    internal var mp4UseP2PDuration: Int? = 0

    @SerializedName("isUseP2p")
    internal var isUseP2p: Boolean = false

    /**
     * Defaults to true; canUseP2p refuses P2P when the JSON sets this to false.
     */
    @SerializedName("isForceP2pUseMp4")
    internal var isForceP2pUseMp4: Boolean = true

    @SerializedName("p2p_http_prepare_time")
    private var preloadConfigList: List<PreloadConfig> ?= null

    companion object {

    }

}
