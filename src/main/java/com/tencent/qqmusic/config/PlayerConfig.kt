/*
 * Holds the settings that PlayerInit copies into global player state at startup. The constructor
 * is private, so instances come only from Builder. Each Builder wraps one instance, and its
 * setters mutate that instance and return the builder for chaining. build returns that same
 * instance rather than a copy, so setters called after build still change it.
 */
package com.tencent.qqmusic.config

import com.tencent.qqmusiccommon.storage.DefaultStorageProvider
import com.tencent.qqmusiccommon.storage.IPlaybackModuleStorageProvider

class PlayerConfig private constructor() {

    var packageName: String = "com.tencent.qqmusic.qplayer"

    var ct: Int = 11

    var versionCode: Int = 6080304

    /**
     * Left empty, PlayerInit falls back to packageName for the edge name.
     */
    var appName: String = ""

    var storageProvider: IPlaybackModuleStorageProvider =
        DefaultStorageProvider()

    var isEnabled: Boolean = false
        private set

    class Builder {

        private val config: PlayerConfig = PlayerConfig()

        fun setPackageName(packageName: String) = apply {
            config.packageName = packageName
        }

        fun setCt(ct: Int) = apply {
            config.ct = ct
        }

        fun setVersionCode(versionCode: Int) = apply {
            config.versionCode = versionCode
        }

        fun setAppName(appName: String) = apply {
            config.appName = appName
        }

        fun setStorageProvider(storageProvider: IPlaybackModuleStorageProvider) = apply {
            config.storageProvider = storageProvider
        }

        fun build(): PlayerConfig {
            return config
        }
    }

}
