package com.tencent.qqmusic.innovation.network

/**
 * Shared state of the network engine that its tasks read while they run (one instance per
 * process).
 */
class NetworkEngineManager private constructor() {

    /**
     * Simulated network faults for testing the app's error paths (MockExceptionUtil): 0 off,
     * 1 a random delay of up to 9 s, 2 every answer fails as "no network", 3 a random one of
     * delay, no network or nothing. Off unless a debug setting turns it on.
     */
    @Volatile
    var mockMode: Int = 0

    /**
     * Version name of the app as WNS reports it ("main.build"); the installed package's version
     * unless the app sets another.
     */
    @Volatile
    var appVersion: String? = null
        get() = field ?: com.tencent.qqmusic.innovation.common.util.Util.getVersionName(
            com.tencent.qqmusic.innovation.common.util.UtilContext.getApp()
        ) ?: ""

    /** WNS can carry requests in this app (CgiHelper tries it first for WNS requests). */
    @Volatile
    var isWnsSupported: Boolean = false

    /**
     * Share of the WNS-eligible first attempts kept on HTTP, 0..1 (a request goes over WNS when a
     * random draw is at or above it): 0 sends all of them over WNS.
     */
    @Volatile
    var sampleRate: Float = 0f

    /** URLs that never go over WNS; none unless the app sets a filter. */
    @Volatile
    var urlFilter: UrlFilter = UrlFilter { false }

    /** Takes the per-request statistics (CgiHelper); null sends them to beacon directly. */
    @Volatile
    var reporter: com.tencent.qqmusic.innovation.network.common.statistics.IReporter? = null

    /** Settings of the engine's HTTP clients. */
    val engine: EngineConfig = EngineConfig()

    /** Told the WNS id whenever the WNS service reports a state change; does nothing until set. */
    @Volatile
    var widCallback: WidCallback = WidCallback { }

    /**
     * The application's network callback (the listener of the process's network settings,
     * network.GlobalConfig): makes each request's statistics; null until the settings are set.
     */
    @Volatile
    var config: com.tencent.qqmusic.innovation.network.listener.NetworkCallback? = null

    companion object {
        private val instance = NetworkEngineManager()

        @JvmStatic
        fun get(): NetworkEngineManager = instance

        @JvmStatic
        fun getInstance(): NetworkEngineManager = instance
    }
}
