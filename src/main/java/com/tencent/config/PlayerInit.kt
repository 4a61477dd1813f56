/*
 * Copies a PlayerConfig into global player settings; only the first init call takes effect, and
 * later ones return at once even with a different config.
 */
package com.tencent.config

import com.tencent.qqmusic.common.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider

object PlayerInit {
    private var initialized = false
    fun init(config: PlayerConfig) {
        if (initialized) {
            return
        }

        initialized = true
        BroadcastAction.prefix = config.packageName + "."
        // An empty appName falls back to the package name, so the default config reports
        // "com.tencent.qqmusic.qplayer".
        QQMusicConfig.appName = config.appName.let { if (it.isNotEmpty()) it else config.packageName }
        QQMusicConfig.isDebug = config.isDebug
        QQMusicConfig.clientType = config.clientType
        QQMusicConfig.versionCode = config.versionCode
        PlaybackModuleStorageProvider.setProvider(config.storageProvider)

        MLog.d("PlayerInit", "init ct=${config.clientType}")
    }
}
