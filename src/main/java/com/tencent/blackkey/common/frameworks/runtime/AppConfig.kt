package com.tencent.blackkey.common.frameworks.runtime

import android.net.Uri

/**
 * The host app's settings the framework reads: debug build or not, distribution channel, the app
 * id on the platform, and the version number. Supplied by the host through the config mapping.
 */
interface AppConfig {
    val debug: Boolean
    val channel: Channel
    val tmeAppId: String
    val versionNumber: Long

    /** The version as users see it. */
    val versionName: String

    /** The client type the app's requests carry. */
    val ct: Int

    /** The user agent the app's requests carry. */
    val userAgent: String

    /** The app's own uri; links of its scheme from outside are calls into the app. */
    val appUri: Uri

    /** The distribution channel the app was installed from. */
    interface Channel {
        fun id(): String
    }
}
