package com.tencent.qqmusic.innovation.network

/**
 * Settings of the network engine's HTTP clients (NetworkEngineManager.engine), read when the
 * clients are built (OkHttpExecutor); the app sets them before the first request.
 */
class EngineConfig {

    /** Log every HTTP call's events (connect, TLS, headers...) through HttpEventListener. */
    @Volatile
    var isEventsEnabled: Boolean = false

    /**
     * PEM texts of the CA certificates to trust in place of the platform's trust store; empty
     * keeps the platform's.
     */
    @Volatile
    var trustCAs: List<String> = emptyList()

    /** Failed requests may be retried (CgiHelper); off stops every retry. */
    @Volatile
    var isEnabled: Boolean = true

    /** The engine can send now; off (e.g. while the app shuts the network down) stops retries. */
    @Volatile
    var isAvailable: Boolean = true
}
