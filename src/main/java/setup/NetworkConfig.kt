package setup

import android.app.Application

/**
 * The network library's settings for this app: who the app is in the requests it sends (client
 * type, version, channel, user agent), whether it is a debug build, whether and where the network
 * log is written, whether the device is a Xiaomi one, and the prefix of the trace ids it makes.
 */
class NetworkConfig(
    val application: Application,
    val ct: Int,
    val versionCode: Int,
    val versionName: String,
    val channel: String,
    val userAgent: String,
    val debug: Boolean,
    val logEnabled: Boolean,
    val logDir: String,
    val isXiaomi: Boolean,
    val traceIdPrefix: Number
)
