/*
 * Holds the tuning values for an FD hacker and turns them into an FDHackerConfig. A subclass
 * parses its own data type T in updateConfigInner and writes the mutable properties below.
 * updateConfig then calls buildConfig, which copies those properties into an FDHackerConfig
 * builder, adds an optional dump file path under the app cache directory and the optional event,
 * and stores the result in config. Every custom accessor and non-abstract method first checks one
 * bit of SwordSwitches.switches6. When that bit is set and SwordProxy reports the call as
 * supported, the accessor or method skips its own body or returns the proxied result instead.
 */
package com.lordaren.fireeye.fd.config

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fd_core.FDHackerConfig
import com.lordaren.fd_core.IFDEvent
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import java.io.File

/**
 * The event, when non-null, is attached to each FDHackerConfig that buildConfig produces; by
 * default there is none.
 */
abstract class IFDConfig<T>(private val event: IFDEvent? = null) {

    /**
     * 是否开启
     */
    var enabled = true
        set(enabled) {
            val switches6 = SwordSwitches.switches6
            // This guard is shared by all setters here. When the bit is set and the proxy accepts
            // the new value, the assignment is dropped and the field keeps its old value.
            // Otherwise the value is stored as given, with no range check.
            if (switches6 != null && (switches6[538].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(enabled, this, 60307).isSupported) {
                return
            }
            field = enabled
        }

    /**
     * dump抓取时机, 卡顿多久后开始dump
     */
    var dumpDelay = 1L
        set(dumpDelay) {
            // Passed to the builder's degrade call, so a change only reaches the hacker the next
            // time updateConfig rebuilds config.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[539].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(dumpDelay, this, 60319).isSupported) {
                return
            }
            field = dumpDelay
        }

    /**
     * 单次检查轮循耗时,即一次轮循最多花这么久
     */
    var threadTimeout = 2L
        set(threadTimeout) {
            // Passed to the builder's timeout call in buildConfig.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[539].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(threadTimeout, this, 60317).isSupported) {
                return
            }
            field = threadTimeout
        }

    /**
     * 最大栈深度，即每个线程最多找多深
     */
    var stackDepth = 16
        set(stackDepth) {
            // Passed to the builder's bufferSize call in buildConfig.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[539].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(stackDepth, this, 60315).isSupported) {
                return
            }
            field = stackDepth
        }

    /**
     * check轮循时间
     */
    var checkInterval = 5L
        set(value) {
            // Passed to the builder's defaultHackMode call in buildConfig.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[539].toInt() and 1) > 0 && SwordProxy.proxyOneArg(value, this, 60313).isSupported) {
                return
            }
            field = value
        }

    /**
     * Dump超时时间
     */
    var dumpTimeout = 2000L
        set(value) {
            // Passed to the builder's delayMillis call in buildConfig.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[541].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 60332).isSupported) {
                return
            }
            field = value
        }

    /**
     * 最多dump数, record的个数
     */
    var maxCount = 10
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[541].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 60334).isSupported) {
                return
            }
            field = value
        }
        get() {
            val switches6 = SwordSwitches.switches6
            // Unlike most properties here, reads are also intercepted, so a supported proxy result
            // can replace the stored count. What buildConfig passes to maxThreads can therefore
            // differ from the last value set.
            if (switches6 != null && (switches6[541].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60333)
                if (result.isSupported) return result.result as Int
            }
            return field
        }

    /**
     * 最多抓取多少个线程的堆栈
     */
    var maxFrames = 10
        set(value) {
            // Passed to the builder's threadLimit call in buildConfig.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[540].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 60328).isSupported) {
                return
            }
            field = value
        }

    /**
     * 单次最小dump时间
     */
    var minDuration = 0L
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[538].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 60309).isSupported) {
                return
            }
            field = value
        }
        /**
         * Reads lock on this instance and may be answered by the proxy. The setter takes no lock.
         */
        @Synchronized get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[542].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60340)
                if (result.isSupported) return result.result as Long
            }
            return field
        }

    /**
     * 单次最大dump时间
     */
    var maxDuration = 0L
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[538].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 60311).isSupported) {
                return
            }
            field = value
        }
        @Synchronized get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[542].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60341)
                if (result.isSupported) return result.result as Long
            }
            return field
        }

    /**
     * 最大刷新事件缓存
     */
    var maxEvents = 1000
        set(value) {
            // Passed to the builder's maxRecords call in buildConfig.
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[541].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 60330).isSupported) {
                return
            }
            field = value
        }

    /**
     * 检查忽略的stackLibs,耗时长的stack
     */
    var includeLibs = emptyArray<String>()
        set(value) {
            val switches6 = SwordSwitches.switches6
            // Passed to the builder's ignoredThreads call. An empty array is the default.
            if (switches6 != null && (switches6[540].toInt() and 1) > 0 && SwordProxy.proxyOneArg(value, this, 60321).isSupported) {
                return
            }
            field = value
        }

    /**
     * 把该libs忽略掉，不进行dump
     */
    var excludeLibs = emptyArray<String>()
        set(value) {
            val switches6 = SwordSwitches.switches6
            // Passed to the builder's ignoredFileNames call. An empty array is the default.
            if (switches6 != null && (switches6[540].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 60324).isSupported) {
                return
            }
            field = value
        }

    /**
     * 是否dump到文件
     */
    var dumpToFile = false
        set(value) {
            val switches6 = SwordSwitches.switches6
            // Only when this is true does buildConfig try to set a dump file path.
            if (switches6 != null && (switches6[541].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 60336).isSupported) {
                return
            }
            field = value
        }

    /**
     * 最多头堆栈数，各stack获取的栈的头部一致的stack数
     */
    var maxStacks = 5
        set(value) {
            val switches6 = SwordSwitches.switches6
            // Passed to the builder's defaultStackDepth call in buildConfig.
            if (switches6 != null && (switches6[540].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 60326).isSupported) {
                return
            }
            field = value
        }
    /**
     * Holds the last FDHackerConfig built by updateConfig and is null until the first successful
     * update. Only this class assigns it, and reads lock on the instance and may be replaced by a
     * proxy result.
     */
    var config: FDHackerConfig? = null
        @Synchronized get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[542].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 60339)
                if (result.isSupported) return result.result as FDHackerConfig?
            }
            return field
        }
        private set

    /**
     * Returns false and leaves config untouched when updateConfigInner rejects the data. On
     * success it rebuilds config from the current property values and returns true. A supported
     * proxy result short-circuits both steps.
     */
    fun updateConfig(data: T?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[542].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(data, this, 60337)
            if (result.isSupported) return result.result as Boolean
        }
        if (!updateConfigInner(data)) {
            FireEyeLog.warn(TAG, "updateConfig failed, updateConfigInner return false")
            return false
        }
        // Runs after updateConfigInner so that the values it has just written are the ones read
        // into the new config.
        config = buildConfig()
        return true

    }

    /**
     * Subclasses apply data, which may be null, to the properties above and return false to abort
     * the update before any config is built.
     */
    abstract fun updateConfigInner(data: T?): Boolean

    private fun buildConfig(): FDHackerConfig {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[542].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 60342)
            if (result.isSupported) return result.result as FDHackerConfig
        }
        // This is assigned only inside the dumpToFile branch, and only then does the builder
        // receive a dump path.
        val dumpFilePath: String?
        val builder = FDHackerConfig.debug(enabled)
            .timeout(threadTimeout)
            .degrade(dumpDelay)
            .bufferSize(stackDepth)
            .defaultHackMode(checkInterval)
            .defaultStackDepth(maxStacks)
            .threadLimit(maxFrames)
            .ignoredThreads(includeLibs)
            .ignoredFileNames(excludeLibs)
            .maxRecords(maxEvents)
            .delayMillis(dumpTimeout)
            .maxThreads(maxCount)
        // When there is no application or no cache directory, the builder gets no dump path even
        // though dumpToFile is true.
        if (dumpToFile) {
            val parentPath = Global.application?.cacheDir
            if (parentPath != null) {
                val file = File(parentPath, "fd_dump")
                // A leftover fd_dump file in the cache directory is deleted on every rebuild
                // before its path is handed to the builder.
                if (file.exists()) {
                    file.delete();
                }
                dumpFilePath = file.absolutePath
                builder.dumpFilePath(dumpFilePath);
            }
        }

        // The constructor's event is attached only when one was supplied.
        event?.apply {
            builder.event(this)
        }

        return builder.build();

    }

    companion object {
        private const val TAG = "IFDConfig"
    }
}
