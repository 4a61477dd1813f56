/*
 * Receives cross-fade and seamless-playback settings as JSON text and persists each in the shared
 * SimpleMMKV store under its own fixed key. Each handler first parses the text into its config
 * class with GsonHelper, but only to write that object into the log line. The unparsed string is
 * what gets stored, so readers of those keys must parse it themselves.
 */
package com.tencent.qqmusic.config

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicsdk.player.playermanager.transition.CrossFadeConfig
import com.tencent.qqmusicsdk.player.playermanager.transition.SeamlessPlayerConfig

object CommonParseConfig {

    fun handleCrossFadeConfig(crossFadeConfig: String) {
        // The parse result is used only here; whatever it yields, the raw string below is stored
        // unchanged.
        MLog.i(
            "CommonConfig",
            "handleCrossFadeConfig crossFadeConfig = ${
                GsonHelper.safeFromJsonString(
                    crossFadeConfig,
                    CrossFadeConfig::class.java
                )
            }"
        )

        val mmkv = SimpleMMKV.mmkv
        mmkv.putString(
            "cross_fade_config_key",
            crossFadeConfig
        )
    }

    fun handleSeamlessPlayerConfig(seamlessPlayerConfig: String) {
        MLog.i(
            "CommonConfig",
            "handleSeamlessPlayerConfig seamlessPlayerConfig = ${
                GsonHelper.safeFromJsonString(
                    seamlessPlayerConfig,
                    SeamlessPlayerConfig::class.java
                )
            }"
        )
        val mmkv = SimpleMMKV.mmkv
        // Each call overwrites the previously stored value under this key.
        mmkv.putString(
            "seamless_config_key",
            seamlessPlayerConfig
        )
    }
}
