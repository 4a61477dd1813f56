package com.tencent.blackkey.common.frameworks.runtime

/**
 * The host app's settings the framework reads: debug build or not, distribution channel, the app
 * id on the platform, and the version number. Supplied by the host through the config mapping.
 */
interface AppConfig {
    val debug: Boolean
    val channel: Channel
    val tmeAppId: String
    val versionNumber: Long

    /** The distribution channel the app was installed from. */
    interface Channel {
        fun id(): String
    }
}
