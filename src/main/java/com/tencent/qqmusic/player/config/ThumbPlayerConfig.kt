/*
 * Builds the configuration string sent to the player: a JSON object whose only property,
 * "httpproxy_config", holds the P2P media-stream config.
 */
package com.tencent.qqmusic.player.config

import com.google.gson.JsonObject
import com.tencent.qqmusic.p2p.MediaStreamP2PConfig
import org.json.JSONException

/**
 * 构造发送给播放器的config数据类
 * 当前配置不带版本号
 */
class ThumbPlayerConfig {
    companion object {
        /**
         * 构造配置内容
         */
        @Throws(JSONException::class)
        fun buildConfigJson(): String {
            val configJson = JsonObject()
            // addProperty stores the config as a JSON string value, so any JSON inside it ends up
            // escaped rather than nested.
            configJson.addProperty("httpproxy_config", getHttpProxyConfig())
            return configJson.toString()
        }

        @Throws(JSONException::class)
        fun getHttpProxyConfig(): String {
            return MediaStreamP2PConfig.getConfigJson()
        }
    }
}
