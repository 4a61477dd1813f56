/*
 * Keeps process-wide reporting settings in one singleton: identity strings such as appId, osName,
 * deviceId, sessionId and userId, the collecting and realtime flags, optional key and list hooks,
 * and the canSendNow check. Every public accessor follows one pattern. It tests one bit of a byte
 * in SwordSwitches.switches7 and, if the bit is set, asks SwordProxy; a supported result is
 * returned by a getter, or makes a setter return without storing. Otherwise the backing field is
 * read or written directly.
 */
package com.tencent.qqmusic.innovation.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object ReportConfig {
    /**
     * The backing flags for isDebugMode and isRealtime; both start as false.
     */
    private var debugMode: Boolean = false
    private var realtime = false

    /**
     * Starts as true, and a supported proxy call on the setter can veto a write, leaving the old
     * value in place.
     */
    var isCollecting:Boolean = true
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[554].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71637)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            // Because of the && chain, SwordProxy is called only when the switch bit is set, and a
            // supported result drops the assignment.
            if (switches7 != null && (switches7[554].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 71638).isSupported) {
                return
            }
            field = value
        }

    /**
     * Starts as an empty map with no setter, so without a proxy result the getter returns that
     * empty map.
     */
    val extraParams: Map<String,String> = emptyMap<String,String>()
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[554].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71639)
                if (result.isSupported) {
                    // Because of type erasure, this cast checks only that the value is a Map, so
                    // wrongly typed entries fail later, at use.
                    return result.result as Map<String, String>
                }
            }
            return field
        }

    /**
     * Empty until assigned; osName, deviceId, sessionId and userId use the same get and set
     * pattern.
     */
    var appId = ""
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[555].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71641)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[555].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 71642).isSupported) {
                return
            }
            field = value
        }

    var osName = ""
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[555].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71644)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[555].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 71645).isSupported) {
                return
            }
            field = value
        }

    /**
     * StatisticReporter places this between the timestamp and six random digits in each event_id,
     * so an empty value just makes the id shorter.
     */
    var deviceId = ""
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[555].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71646)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[555].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 71647).isSupported) {
                return
            }
            field = value
        }

    /**
     * When this is true, BaseReport.report sends every event as realtime, whatever flag the report
     * was built with.
     */
    val isRealtime:Boolean get() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[554].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 71635)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return this.realtime
    }

    val isDebugMode:Boolean get() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[554].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 71633)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return this.debugMode
    }

    var sessionId:String = ""
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[555].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71648)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[556].toInt() and 1) > 0 && SwordProxy.proxyOneArg(value, this, 71649).isSupported) {
                return
            }
            field = value
        }

    var userId:String = ""
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[556].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71650)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[556].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 71651).isSupported) {
                return
            }
            field = value
        }


    /**
     * Null by default; this object only stores and returns the predicate and never calls it.
     */
    var keyFilter:((String) -> Boolean)? = null
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[556].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71653)
                if (result.isSupported) {
                    // The cast to a function type checks only that the value is a one-argument
                    // function, not its String and Boolean types.
                    return result.result as ((String) -> Boolean)?
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[556].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 71654).isSupported) {
                return
            }
            field = value
        }

    /**
     * Same rule as keyFilter: null by default, stored and returned here, and never called.
     */
    var listTransformer:((List<String>) -> List<String>)? = null
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[556].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71655)
                if (result.isSupported) {
                    return result.result as ((List<String>) -> List<String>)?
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[556].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 71656).isSupported) {
                return
            }
            field = value
        }

    /**
     * Defaults to ReportConfigCanSendNow1, which answers from
     * StatisticReporter.isNetworkAvailable; assigning another lambda replaces that check.
     */
    var canSendNow: () -> Boolean = ReportConfigCanSendNow1
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[557].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71657)
                if (result.isSupported) {
                    // The getter returns the function object itself, and callers must call it to
                    // get the Boolean.
                    return result.result as () -> Boolean
                }
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[557].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 71658).isSupported) {
                return
            }
            field = value
        }

}
