/*
 * Base class for configs that are cached on disk and refreshed from a server, with each request
 * run as a coroutine in the object's own scope. Subclasses supply fetchConfig and the BasicConfig
 * hooks. load applies the cache, then asks the server. requestConfigFromServer cancels and waits
 * for any earlier request before fetching, and the requesting flag allows only one fetch at a
 * time. An uncaught exception marks the config as failed and schedules a retry after 600000 ms.
 */
package com.tencent.qqmusiccar.v2.utils.block.dao

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusiccar.business.utils.SafeAnchorImpl
import com.tencent.qqmusiccar.common.config.BasicConfig

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AbsBlockConfigDao<T> : BasicConfig<T>(), CoroutineScope {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later requests and
     * retries can still launch.
     */
    private val scopeContext = SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, exception ->
        MLog.i(logTag, "coroutineContext uncaught exception.", exception)
        configFailed = true
        retryRequest(600000L)
    }

    override val coroutineContext: CoroutineContext
        get() = scopeContext

    val requesting = AtomicBoolean(false)

    private var configFailed = false

    private var sendJob: Job? = null

    private val safeAnchor = SafeAnchorImpl(30_000, logTag)

    override fun requestConfigFromServer() {
        MLog.i(logTag, "sendConfigRequest.")
        val previous = sendJob
        previous?.cancel()
        sendJob = launch(Dispatchers.IO) {
            // Waiting for the cancelled job lets its CancellationException branch reset requesting
            // before the compareAndSet below runs.
            previous?.join()
            // When safeAnchor reports unsafe, the request is dropped without touching requesting.
            if (!safeAnchor.isSafe()) return@launch
            // The flag is only reset here when the fetch is cancelled, so further requests are
            // skipped until retryRequest clears it.
            if (requesting.compareAndSet(false, true)) {
                configFailed = false
                try {
                    fetchConfig()
                } catch (e: CancellationException) {
                    requesting.set(false)
                    throw e
                }
            }
        }
    }

    abstract suspend fun fetchConfig()

    override fun serializeConfig(o: T): ByteArray {
        // If JSON serialization returns null, an empty array is produced instead.
        return GsonHelper.safeToJson(o)?.toByteArray() ?: ByteArray(0)
    }

    fun retryRequest(delayMillis: Long) {
        launch {
            MLog.i(logTag, "retry..")
            // A delay of zero or below retries immediately.
            if (delayMillis > 0L) {
                delay(delayMillis)
            }
            // This reset is what re-enables fetching after a completed or failed request.
            requesting.set(false)
            requestConfigFromServer()
        }
    }

    open fun isConfigFailed() = configFailed

    /**
     * Applies the cached config first, then asks the server for a fresh one.
     */
    fun load() {
        updateConfigFromCache()
        updateConfigFromServer()
    }

    /**
     * Drops a pending request and the cached file, so the next load starts from the server.
     */
    fun clear() {
        sendJob?.cancel()
        sendJob = null
        requesting.set(false)
        configFailed = false
        // Without a cache directory, only the in-memory state is reset. The file path joins the
        // directory and the name with no separator, so the directory string must end with one.
        val dir = getConfigCachePath() ?: return
        File(dir + getConfigFileName()).delete()
    }
}
