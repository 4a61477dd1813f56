/*
 * Pushes one PlayerConfig into process-wide settings: the broadcast prefix, QQMusicConfig fields,
 * the SDK version and the playback storage provider.
 */
package com.tencent.qqmusic.config

import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.common.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.QQMusicSDKConfig
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider

/**
 * 播放器全局初始化
 */
object PlayerInit {

    private var initialized = false

    /**
     * 全局初始化，只执行一次
     */
    fun init(playerConfig: PlayerConfig) {
        // The flag is set before any work, so every later call returns here and its config is
        // ignored.
        if (initialized) return
        initialized = true
        // Example: packageName "com.a" gives the prefix "com.a.".
        BroadcastAction.prefix = playerConfig.packageName + "."
        QQMusicConfig.playEdgeName = playerConfig.appName.takeIf { it.isNotEmpty() }
            ?: playerConfig.packageName
        QQMusicConfig.enabled = playerConfig.isEnabled
        // ct feeds both the variant here and the SDK version on the next line.
        QQMusicConfig.variant = playerConfig.ct
        QQMusicSDKConfig.sdkVersion = playerConfig.ct
        QQMusicConfig.versionCode = playerConfig.versionCode
        PlaybackModuleStorageProvider
            .setProvider(playerConfig.storageProvider)
        MLog.d("PlayerInit", "init ct=${playerConfig.ct}")
    }
}
