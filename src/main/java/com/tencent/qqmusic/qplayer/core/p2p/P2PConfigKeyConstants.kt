/*
 * Keeps the P2P config's JSON key names as constants; all but P2P_CUSTOM_CONFIG match the
 * @SerializedName keys on P2PConfigData exactly.
 */
package com.tencent.qqmusic.qplayer.core.p2p

object P2PConfigKeyConstants {
    const val P2P_CUSTOM_CONFIG = "custom_config"

    const val P2P_CONFIG_KEY_TAIL_NUMBER = "tailNumbers"

    const val P2P_CONFIG_KEY_SIMPLE_PLAY_STRATEGY = "simplePlayStrategy"

    const val P2P_CONFIG_KEY_APPLICATION_CONFIG = "application_config"

    const val P2P_CONFIG_KEY_DOWNLOAD_PROXY_CONFIG = "download_proxy_config"

    const val P2P_CONFIG_KEY_CDN_LIST = "cdn_list"

    const val P2P_CONFIG_DISABLE_APPID = "disable_p2p_appid"

    const val P2P_CONFIG_DISABLE_CHANNEL = "disable_p2p_channel"

    const val P2P_CONFIG_DISABLE_API_LEVEL = "disable_p2p_android_api_level"

    /**
     * Case-sensitive: the capital H must match the key on P2PConfigData.
     */
    const val P2P_CONFIG_KEY_HOLIDAYS_CONFIG = "Holidays_config"

}
