/*
 * Hands out two loopers, each backed by its own named HandlerThread that is started on first
 * request; the synchronized lazy makes concurrent first callers share one thread.
 */
package com.tencent.qmethod.monitor.base.thread

import android.os.HandlerThread
import android.os.Looper

internal object ThreadManager {
    @get:JvmName("networkLooperLazy")
    private val networkLooper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HandlerThread("PrimaryMonitorNetwork").apply { start() }.looper
    }

    @get:JvmName("reporterLooperLazy")
    private val reporterLooper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HandlerThread("PrimaryMonitorReporter").apply { start() }.looper
    }

    fun getNetworkLooper(): Looper = networkLooper

    fun getReporterLooper(): Looper = reporterLooper
}
