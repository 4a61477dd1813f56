/*
 * Buffers log calls in memory until the real logger is ready, then replays them through MLog.
 * Every level method turns its call into a LogCacheInfo and hands it to addToCache. Each read or
 * write of the cache runs as a coroutine on Dispatchers.Default, serialized by one Mutex. flush or
 * drainCache appends a summary entry and then replays and clears the buffer, while destroy
 * discards it. The file-related overrides do nothing here.
 */
package com.tencent.qqmusic.innovation.common.logging.xlog

import android.content.Context
import android.os.Process
import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.util.LinkedList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// 有一些日志在 init 之前输出，为了不丢失日志，做个缓存
class InitCacheProxy : MLog.LogProxy {
    /**
     * SupervisorJob keeps one failing coroutine from cancelling the scope; the handler only
     * reports the failure to logcat.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, e ->
        Log.e("InitCacheProxy", "[InitCacheProxy] exception.", e)
    })
    private val mutex = Mutex()
    /**
     * Used as a FIFO: new entries go on the tail and eviction pops the head.
     */
    private val cache = LinkedList<LogCacheInfo>()

    init {
        // The startup markers take the same asynchronous path as ordinary entries.
        addToCache(LogCacheInfo(LogLevel.LOG_LEVEL_INFO, "InitCacheProxy", "\n\n\ninit create pid = ${Process.myPid()}"))
        addToCache(LogCacheInfo(LogLevel.LOG_LEVEL_INFO, "InitCacheProxy", "init log cache start"))
    }

    /**
     * Every file name yields 0.
     */
    override fun getLogSize(fileName: String?): Long {
        return 0
    }

    override fun setMaxFileSize(max: Long) {
    }

    override fun init2(context: Context?, debug: Boolean, logDir: String?, logPrefix: String?, publicKey: String?, logFileSuffix: String?) {
    }

    override fun destroy() {
        // Clears behind the mutex, so it does not overlap a pending write or replay.
        scope.launch { mutex.withLock { cache.clear() } }
    }

    fun drainCache() {
        scope.launch { mutex.withLock {
        if (cache.isNotEmpty()) {
            // The count is taken before this entry is added, so it covers only the buffered
            // entries.
            cache.addLast(LogCacheInfo(
                    LogLevel.LOG_LEVEL_INFO,
                    "InitCacheProxy",
                    "init log cache finish:${cache.size}"))
            // Mutex is not reentrant, so the replay is launched as a separate coroutine that waits
            // until the outer lock is released rather than locking again inside it.
            scope.launch {
                mutex.withLock {
                    cache.forEach {
                        // Levels are compared as the single-letter strings in LogLevel; any other
                        // value is replayed as info.
                        when (it.level) {
                            LogLevel.LOG_LEVEL_WARN -> MLog.w(it.tag, it.content, it.stack)
                            LogLevel.LOG_LEVEL_VERBOSE -> MLog.v(it.tag, it.content, it.stack)
                            LogLevel.LOG_LEVEL_ERROR -> MLog.e(it.tag, it.content, it.stack)
                            LogLevel.LOG_LEVEL_DEBUG -> MLog.d(it.tag, it.content, it.stack)
                            else -> MLog.i(it.tag, it.content, it.stack)
                        }
                    }
                    // Clearing runs under the same lock as the replay, so no entry is dropped
                    // between the two steps.
                    cache.clear()
                }
            }
        }
        } }
    }

    override fun flush() {
        drainCache()
    }

    fun addToCache(info: LogCacheInfo) {
        scope.launch {
            mutex.withLock {
                // Caps the buffer at 1500 entries: adding a 1501st evicts the oldest, so the size
                // stays 1500.
                if (cache.size >= 1500) {
                    cache.pop()
                }
                cache.addLast(info)
            }
        }
    }

    override fun i(tag: String, msg: String) {
        addToCache(LogCacheInfo(LogLevel.LOG_LEVEL_INFO, tag, msg))
    }

    override fun v(tag: String, msg: String) {
        addToCache(LogCacheInfo(LogLevel.LOG_LEVEL_VERBOSE, tag, msg))
    }

    override fun w(tag: String, msg: String) {
        addToCache(LogCacheInfo(LogLevel.LOG_LEVEL_WARN, tag, msg))
    }

    override fun d(tag: String, msg: String) {
        addToCache(LogCacheInfo(LogLevel.LOG_LEVEL_DEBUG, tag, msg))
    }

    override fun e(tag: String, msg: String) {
        addToCache(LogCacheInfo(LogLevel.LOG_LEVEL_ERROR, tag, msg))
    }

    companion object

    object LogLevel {
        const val LOG_LEVEL_INFO = "I"
        const val LOG_LEVEL_WARN = "W"
        const val LOG_LEVEL_DEBUG = "D"
        const val LOG_LEVEL_VERBOSE = "V"
        const val LOG_LEVEL_ERROR = "E"
    }

    /**
     * stack stays null for entries from the level methods, since they never pass a Throwable.
     */
    data class LogCacheInfo(val level: String, val tag: String, val content: String, val stack: Throwable? = null)
}
