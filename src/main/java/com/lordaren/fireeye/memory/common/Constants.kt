/*
 * Groups process-wide constants and shared settings into nested singletons: error code and message
 * pairs, the Application reference, a disk path, and /proc file paths for the current process.
 * Each public property getter first tests a bit of SwordSwitches.switches7 and, when SwordProxy
 * reports the call supported, returns the proxy's result instead of the backing field; the mutable
 * setters skip the write in that case. App.application starts as null and Disk.diskPath as its
 * default, so callers assign them before readers depend on them.
 */
package com.lordaren.fireeye.memory.common

import android.app.Application
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Constants holds no state of its own; the nested objects are singletons reached without an
 * instance.
 */
class Constants {
    /**
     * Each pair is (code, message), so callers can compare the Int and log or report the String.
     */
    object Error {
        val successPair: Pair<Int, String> = Pair(0, "success")
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[254].toInt() shr 2 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69235)
                    if (result.isSupported) {
                        // The generic cast cannot check the type arguments at runtime; a result
                        // that is not a Pair at all throws ClassCastException.
                        return result.result as Pair<Int, String>
                    }
                }
                return field
            }
        val loadSoFailedPair: Pair<Int, String> = Pair(1001, "load so failed")
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[254].toInt() shr 3 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69236)
                    if (result.isSupported) {
                        return result.result as Pair<Int, String>
                    }
                }
                return field
            }
        val dumpFailedPair: Pair<Int, String> = Pair(1201, "dump failed")
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[254].toInt() shr 4 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69237)
                    if (result.isSupported) {
                        return result.result as Pair<Int, String>
                    }
                }
                return field
            }
        val analystFailedPair: Pair<Int, String> = Pair(1202, "analyst failed")
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[254].toInt() shr 5 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69238)
                    if (result.isSupported) {
                        return result.result as Pair<Int, String>
                    }
                }
                return field
            }
        val disablePair: Pair<Int, String> = Pair(1203, "disable")
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[254].toInt() shr 6 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69239)
                    if (result.isSupported) {
                        return result.result as Pair<Int, String>
                    }
                }
                return field
            }

        /**
         * Private and without a custom getter, so it can be read only inside Error and never
         * passes through the proxy check.
         */
        private val uploadExceptionPair = Pair(1301, "occur java exception when upload file to server")
    }

    object App {
        /**
         * Nullable and null until a caller assigns it, so readers must handle null.
         */
        var application: Application? = null
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[253].toInt() shr 4 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69229)
                    if (result.isSupported) {
                        return result.result as Application?
                    }
                }
                return field
            }
            set(value) {
                val switches7 = SwordSwitches.switches7
                // When the proxy handles the set, the field keeps its previous value.
                if (switches7 != null && (switches7[253].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 69230).isSupported) {
                    return
                }
                field = value
            }
    }


    object Disk {
        private var usageThreshold = 5f

        /**
         * Holds whatever path a caller assigns; the proxy can override both reads and writes.
         */
        var diskPath: String = ""
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[254].toInt() and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69233)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return field
            }
            set(value) {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[254].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 69234).isSupported) {
                    return
                }
                field = value
            }
    }

    object Proc {
        /**
         * Built once, when Proc is first initialised, from android.os.Process.myPid(), so each
         * path names this process's own procfs entry; pid 1234 gives /proc/1234/status.
         */
        val statusPath: String = "/proc/${android.os.Process.myPid()}/status"
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[255].toInt() shr 3 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69244)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return field
            }
        /**
         * The limits file lists the process's resource limits, including the maximum number of
         * open files.
         */
        val limitsPath: String = "/proc/${android.os.Process.myPid()}/limits"
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[255].toInt() shr 4 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69245)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return field
            }
        /**
         * This is a directory with one entry per open file descriptor, so counting its entries
         * gives the descriptor count.
         */
        val fdPath: String = "/proc/${android.os.Process.myPid()}/fd"
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[255].toInt() shr 5 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69246)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return field
            }
        /**
         * smaps gives a per-mapping memory breakdown, with Rss and Pss for each mapping.
         */
        val smapsPath: String = "/proc/${android.os.Process.myPid()}/smaps"
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[255].toInt() shr 6 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 69247)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                return field
            }
    }

    object Event

    object Bytes
}
