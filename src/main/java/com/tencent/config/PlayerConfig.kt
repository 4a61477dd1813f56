/*
 * Holds the settings PlayerInit.init reads. Instances come only from Builder, since the
 * constructor is private, and all of its chained setters write into one shared PlayerConfig.
 */
package com.tencent.config

import com.tencent.qqmusiccommon.storage.DefaultStorageProvider
import com.tencent.qqmusiccommon.storage.IPlaybackModuleStorageProvider

class PlayerConfig private constructor() {
    var packageName: String = "com.tencent.qqmusic.qplayer"
    var appName: String = ""
    var clientType: Int = 11
    var versionCode: Int = 6080304
    /**
     * Settable only inside this class; PlayerInit copies it into QQMusicConfig.isDebug.
     */
    var isDebug = false
        private set

    var storageProvider: IPlaybackModuleStorageProvider = DefaultStorageProvider()

    class Builder() {

        fun appName(appName: String): Builder {
            config.appName = appName
            return this
        }

        fun clientType(clientType: Int): Builder {
            config.clientType = clientType
            return this
        }

        fun versionCode(versionCode: Int): Builder {
            config.versionCode = versionCode
            return this
        }

        fun packageName(packageName: String): Builder {
            config.packageName = packageName
            return this
        }

        fun storageProvider(storageProvider: IPlaybackModuleStorageProvider): Builder {
            config.storageProvider = storageProvider
            return this
        }

        // Returns the builder's own instance, not a copy, so later setter calls on this Builder
        // still change the built config.
        fun build(): PlayerConfig {
            return config
        }

        private val config: PlayerConfig = PlayerConfig()
    }
}
