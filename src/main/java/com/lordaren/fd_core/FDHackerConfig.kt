/*
 * Holds the hack settings, fixed at construction; instances come only from the companion Builder
 * because the constructor is private. Builder setters store values in the companion's own
 * variables, which all callers share and which are kept between builds. build() then passes those
 * variables by position into a new instance. Every getter and builder method first checks one bit
 * of SwordSwitches.switches7 entry 382 to 385. When that bit is set and the proxy reports
 * isSupported, the proxy's result replaces the stored value. Setters therefore have to be called
 * before build(); calls made afterwards do not change configs that were already built.
 */
package com.lordaren.fd_core

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class FDHackerConfig private constructor
    (
    debug: Boolean,
    hackMode: Int,
    mode: Long,
    stackLimit: Long,
    stackDepth: Int,
    threadLimit: Int,
    stackSolution: Long,
    stackSize: Int,
    dumpFile: String,
    ignoredThreadNames: Array<String>,
    ignoredFiles: Array<String>,
    intervalMillis: Long,
    maxStackSize: Int,
    eventHandler: IFDEvent?
) {
    // Every getter follows this pattern: it passes null because there is no argument, and falls
    // back to the value captured at construction. A result coming from the proxy can therefore
    // differ from what the builder supplied.
    val debug: Boolean = debug
        get() {
            if ((SwordSwitches.switches7?.get(384)?.toInt() ?: 0) and 0x2 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70274)
                if (proxySuccess.isSupported) return proxySuccess.result as Boolean
            }
            return field
        }

    // build() fills this Int from maxRecords (default 1000), not from defaultHackMode.
    val hackMode: Int = hackMode
        get() {
            if ((SwordSwitches.switches7?.get(384)?.toInt() ?: 0) and 0x4 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70275)
                if (proxySuccess.isSupported) return proxySuccess.result as Int
            }
            return field
        }

    // Receives the builder's defaultHackMode, which defaults to 7 (bits 1, 2 and 4). toString
    // prints this value under the label hackMode.
    val mode: Long = mode
        get() {
            if ((SwordSwitches.switches7?.get(384)?.toInt() ?: 0) and 0x8 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70276)
                if (proxySuccess.isSupported) return proxySuccess.result as Long
            }
            return field
        }

    val stackLimit: Long = stackLimit
        get() {
            if ((SwordSwitches.switches7?.get(384)?.toInt() ?: 0) and 0x10 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70277)
                if (proxySuccess.isSupported) return proxySuccess.result as Long
            }
            return field
        }

    val stackDepth: Int = stackDepth
        get() {
            if ((SwordSwitches.switches7?.get(384)?.toInt() ?: 0) and 0x20 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70278)
                if (proxySuccess.isSupported) return proxySuccess.result as Int
            }
            return field
        }

    val threadLimit: Int = threadLimit
        get() {
            if ((SwordSwitches.switches7?.get(384)?.toInt() ?: 0) and 0x40 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70279)
                if (proxySuccess.isSupported) return proxySuccess.result as Int
            }
            return field
        }

    // Receives the builder's timeout value, which defaults to 2.
    val stackSolution: Long = stackSolution
        get() {
            if ((SwordSwitches.switches7?.get(384)?.toInt() ?: 0) and 0x80 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70280)
                if (proxySuccess.isSupported) return proxySuccess.result as Long
            }
            return field
        }

    // Receives the builder's bufferSize, which defaults to 0x10, that is 16.
    val stackSize: Int = stackSize
        get() {
            if ((SwordSwitches.switches7?.get(385)?.toInt() ?: 0) and 0x1 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70281)
                if (proxySuccess.isSupported) return proxySuccess.result as Int
            }
            return field
        }

    val dumpFile: String = dumpFile
        get() {
            if ((SwordSwitches.switches7?.get(385)?.toInt() ?: 0) and 0x2 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70282)
                if (proxySuccess.isSupported) return proxySuccess.result as String
            }
            return field
        }

    // Holds the same array reference the builder had at build time, so later changes to that
    // array's elements are visible here.
    val ignoredThreadNames: Array<String> = ignoredThreadNames
        get() {
            if ((SwordSwitches.switches7?.get(385)?.toInt() ?: 0) and 0x4 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70283)
                if (proxySuccess.isSupported) return proxySuccess.result as Array<String>
            }
            return field
        }

    val ignoredFiles: Array<String> = ignoredFiles
        get() {
            if ((SwordSwitches.switches7?.get(385)?.toInt() ?: 0) and 0x8 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70284)
                if (proxySuccess.isSupported) return proxySuccess.result as Array<String>
            }
            return field
        }

    val intervalMillis: Long = intervalMillis
        get() {
            if ((SwordSwitches.switches7?.get(385)?.toInt() ?: 0) and 0x10 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70285)
                if (proxySuccess.isSupported) return proxySuccess.result as Long
            }
            return field
        }

    // Receives the builder's maxThreads value, which defaults to 0xa, that is 10.
    val maxStackSize: Int = maxStackSize
        get() {
            if ((SwordSwitches.switches7?.get(385)?.toInt() ?: 0) and 0x20 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70286)
                if (proxySuccess.isSupported) return proxySuccess.result as Int
            }
            return field
        }

    // Stays null unless event() was called on the builder before build().
    val eventHandler: IFDEvent? = eventHandler
        get() {
            if ((SwordSwitches.switches7?.get(385)?.toInt() ?: 0) and 0x40 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70287)
                if (proxySuccess.isSupported) return proxySuccess.result as IFDEvent?
            }
            return field
        }

    /**
     * The config builder to create [FDHackerConfig].
     */
    companion object Builder {
        /**
         * These variables live in the companion, so one set is shared by every caller and survives
         * across build() calls. A value set once applies to every config built later until it is
         * set again.
         */
        private var debugEnabled = false
        /**
         * A mask of 7 sets bits 1, 2 and 4.
         */
        private var defaultHackMode = 7L
        private var stackLimit = 2L
        private var defaultStackDepth = 10
        private var threadLimit = 5
        private var timeout = 2L
        private var bufferSize = 0x10
        private var dumpFilePath: String = ""
        private var ignoredThreads = arrayOf<String>()
        private var ignoredFileNames = arrayOf<String>()
        /**
         * This is passed as the Int hackMode argument, not as a record limit field.
         */
        private var maxRecords = 1000
        private var delayMillis = 2000L
        private var maxThreads = 0xa
        private var event: IFDEvent? = null

        /**
         * Arguments are matched by position. With the defaults this gives: hackMode=1000 from
         * maxRecords, mode=7, stackLimit=2, stackDepth=10, threadLimit=5, stackSolution=2 from
         * timeout, stackSize=16 from bufferSize, dumpFile empty, intervalMillis=2000 from
         * delayMillis, maxStackSize=10 from maxThreads, and eventHandler null.
         */
        fun build(): FDHackerConfig {
            if ((SwordSwitches.switches7?.get(384)?.toInt() ?: 0) and 0x1 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(null, this, 70273)
                if (proxySuccess.isSupported) return proxySuccess.result as FDHackerConfig
            }
            return FDHackerConfig(
                debugEnabled,
                maxRecords,
                defaultHackMode,
                stackLimit,
                defaultStackDepth,
                threadLimit,
                timeout,
                bufferSize,
                dumpFilePath,
                ignoredThreads,
                ignoredFileNames,
                delayMillis,
                maxThreads,
                event
            )
        }

        /**
         * Every setter follows this pattern: check the proxy, write the shared variable, and
         * return the companion object itself. Because the same object is returned each time, the
         * calls can be chained before build().
         */
        fun debug(enableDebug: Boolean): Builder {
            if ((SwordSwitches.switches7?.get(382)?.toInt() ?: 0) and 0x4 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(enableDebug, this, 70259)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            debugEnabled = enableDebug
            return this
        }

        fun defaultHackMode(hackMode: Long): Builder {
            if ((SwordSwitches.switches7?.get(382)?.toInt() ?: 0) and 0x8 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(hackMode, this, 70260)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            defaultHackMode = hackMode
            return this
        }

        /**
         * The degrade value is stored as stackLimit and reaches the config's stackLimit property.
         */
        fun degrade(degrade: Long): Builder {
            if ((SwordSwitches.switches7?.get(382)?.toInt() ?: 0) and 0x10 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(degrade, this, 70261)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            stackLimit = degrade
            return this
        }

        fun threadLimit(threadLimit: Int): Builder {
            if ((SwordSwitches.switches7?.get(382)?.toInt() ?: 0) and 0x40 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(threadLimit, this, 70263)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            // The class-name qualifier reaches the companion's own variable, because the parameter
            // shadows the unqualified name.
            FDHackerConfig.threadLimit = threadLimit
            return this
        }

        fun defaultStackDepth(defaultStackDepth: Int): Builder {
            if ((SwordSwitches.switches7?.get(382)?.toInt() ?: 0) and 0x20 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(defaultStackDepth, this, 70262)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            FDHackerConfig.defaultStackDepth = defaultStackDepth
            return this
        }

        fun bufferSize(bufferSize: Int): Builder {
            if ((SwordSwitches.switches7?.get(382)?.toInt() ?: 0) and 0x80 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(bufferSize, this, 70264)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            FDHackerConfig.bufferSize = bufferSize
            return this
        }

        fun timeout(timeout: Long): Builder {
            if ((SwordSwitches.switches7?.get(383)?.toInt() ?: 0) and 0x1 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(timeout, this, 70265)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            FDHackerConfig.timeout = timeout
            return this
        }

        /**
         * The limit ends up in the config's hackMode property.
         */
        fun maxRecords(recordLimit: Int): Builder {
            if ((SwordSwitches.switches7?.get(383)?.toInt() ?: 0) and 0x2 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(recordLimit, this, 70266)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            maxRecords = recordLimit
            return this
        }

        fun dumpFilePath(path: String): Builder {
            if ((SwordSwitches.switches7?.get(383)?.toInt() ?: 0) and 0x4 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(path, this, 70267)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            FDHackerConfig.dumpFilePath = path
            return this
        }

        /**
         * The array is stored as given, without a copy, and every later build() shares it.
         */
        fun ignoredThreads(thread: Array<String>): Builder {
            if ((SwordSwitches.switches7?.get(383)?.toInt() ?: 0) and 0x8 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(thread, this, 70268)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            FDHackerConfig.ignoredThreads = thread
            return this
        }

        fun ignoredFileNames(name: Array<String>): Builder {
            if ((SwordSwitches.switches7?.get(383)?.toInt() ?: 0) and 0x10 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(name, this, 70269)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            FDHackerConfig.ignoredFileNames = name
            return this
        }

        /**
         * The parameter is non-null, so once an event is set, the builder offers no way to clear
         * it back to null.
         */
        fun event(event: IFDEvent): Builder {
            if ((SwordSwitches.switches7?.get(383)?.toInt() ?: 0) and 0x20 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(event, this, 70270)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            FDHackerConfig.event = event
            return this
        }

        /**
         * This value becomes the config's intervalMillis.
         */
        fun delayMillis(delayMillis: Long): Builder {
            if ((SwordSwitches.switches7?.get(383)?.toInt() ?: 0) and 0x40 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(delayMillis, this, 70271)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            FDHackerConfig.delayMillis = delayMillis
            return this
        }

        /**
         * This value becomes the config's maxStackSize.
         */
        fun maxThreads(maxThreads: Int): Builder {
            if ((SwordSwitches.switches7?.get(383)?.toInt() ?: 0) and 0x80 > 0) {
                val proxySuccess = SwordProxy.proxyOneArg(maxThreads, this, 70272)
                if (proxySuccess.isSupported) return proxySuccess.result as Builder
            }
            FDHackerConfig.maxThreads = maxThreads
            return this
        }
    }

    override fun toString(): String {
        if ((SwordSwitches.switches7?.get(385)?.toInt() ?: 0) and 0x80 > 0) {
            val proxySuccess = SwordProxy.proxyOneArg(null, this, 70288)
            if (proxySuccess.isSupported) return proxySuccess.result as String
        }
        // Each value is read through its getter, so proxy results appear here. Arrays are rendered
        // with contentToString, for example [main, io]. Only a subset of the properties is
        // printed.
        return "FDHackerConfig(" +
                "isDebug=" + debug +
                ", hackMode=" + mode +
                ", stackSolution=" + stackSolution +
                ", stackSize=" + stackSize +
                ", dumpFilePath='" + dumpFile + '\'' +
                ", ignoredThread=" + ignoredThreadNames.contentToString() +
                ", ignoredFileName=" + ignoredFiles.contentToString() +
                ')'
    }
}
