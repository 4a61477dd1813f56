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

    companion object {
        private val instance = NetworkEngineManager()

        @JvmStatic
        fun get(): NetworkEngineManager = instance

        @JvmStatic
        fun getInstance(): NetworkEngineManager = instance
    }
}
