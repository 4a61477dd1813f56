/*
 * Gson model of the MV P2P proxy config: the base targeting fields plus one proxy_config string.
 */
package com.tencent.qqmusiccar.mv.config

import com.google.gson.annotations.SerializedName

class VideoPlayProxyConfig: VideoBaseConfig() {

    @SerializedName("proxy_config")
    private var config: String ?= null

}
