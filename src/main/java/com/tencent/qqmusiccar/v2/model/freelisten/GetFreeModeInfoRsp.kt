/*
 * Holds the Gson-mapped state of a free-mode period: start, end and expiry timestamps, a
 * remaining-times count, an auto-open switch value and a free time value. Each sits in a private
 * backing field behind a public property. Every getter, setter and method first checks one bit of
 * a SwordSwitches.switches2 entry; if that bit is set and SwordProxy.proxyOneArg reports
 * isSupported, it returns the proxy result or drops the write. isOpened decides from the three
 * timestamps whether the period is active, and freeModeState maps that answer to
 * FreeModeState.OPENED or APPLY. equals is identity-based, while hashCode and toString read all
 * six fields.
 */
package com.tencent.qqmusiccar.v2.model.freelisten

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.viewmodel.config.FreeModeState

@Keep
data class GetFreeModeInfoRsp(
    @SerializedName("startTs")
    private var _startTs: Long = 0L,
    @SerializedName("endTs")
    private var _endTs: Long = 0L,
    @SerializedName("expire")
    private var _expire: Long = 0L,
    @SerializedName("remainingTimes")
    private var _remainingTimes: Int = 0,
    @SerializedName("autoOpenSwitch")
    private var _autoOpenSwitch: Int = 0,
    @SerializedName("freeTime")
    private var _freeTime: Int = 0,
) : QQMusicCarBaseRepo() {

    var startTs: Long
        get() {
            // A set switch bit lets SwordProxy take over the call
            val swordProxy = SwordSwitches.switches2?.get(1235)?.toInt()
            // These members use switches2 entries 1235 to 1238, each member taking the next bit in
            // turn. The startTs getter uses bit 7 of entry 1235, and its setter wraps round to bit
            // 0 of entry 1236.
            if (swordProxy != null && (swordProxy shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 21088)
                // The proxy result is cast with as Long, so a proxy returning another type would
                // throw ClassCastException here rather than fall back to the field.
                if (result.isSupported) {
                    return result.result as Long
                }
            }

            return this._startTs
        }
        set(value) {
            val swordProxy = SwordSwitches.switches2?.get(1236)?.toInt()
            if (swordProxy != null && (swordProxy shr 0 and 1) > 0) {
                // The new value is handed to the proxy; when the proxy is supported, the method
                // returns early and _startTs keeps its old value.
                val result = SwordProxy.proxyOneArg(value, this, 21089)
                if (result.isSupported) {
                    return
                }
            }

            this._startTs = value
        }

    var endTs: Long
        get() {
            val swordProxy = SwordSwitches.switches2?.get(1236)?.toInt()
            if (swordProxy != null && (swordProxy shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 21090)
                if (result.isSupported) {
                    return result.result as Long
                }
            }

            // endTs and expire follow the same pattern as startTs; together the three timestamps
            // are the only inputs isOpened uses.
            return this._endTs
        }
        set(value) {
            val swordProxy = SwordSwitches.switches2?.get(1236)?.toInt()
            if (swordProxy != null && (swordProxy shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(value, this, 21091)
                if (result.isSupported) {
                    return
                }
            }

            this._endTs = value
        }

    var expire: Long
        get() {
            val swordProxy = SwordSwitches.switches2?.get(1236)?.toInt()
            if (swordProxy != null && (swordProxy shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 21092)
                if (result.isSupported) {
                    return result.result as Long
                }
            }

            return this._expire
        }
        set(value) {
            val swordProxy = SwordSwitches.switches2?.get(1236)?.toInt()
            if (swordProxy != null && (swordProxy shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(value, this, 21093)
                if (result.isSupported) {
                    return
                }
            }

            this._expire = value
        }

    /**
     * remainingTimes, autoOpenSwitch and freeTime are only stored and reported; neither isOpened
     * nor freeModeState reads them.
     */
    var remainingTimes: Int
        get() {
            val swordProxy = SwordSwitches.switches2?.get(1236)?.toInt()
            if (swordProxy != null && (swordProxy shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 21094)
                if (result.isSupported) {
                    return result.result as Int
                }
            }

            return this._remainingTimes
        }
        set(value) {
            val swordProxy = SwordSwitches.switches2?.get(1236)?.toInt()
            if (swordProxy != null && (swordProxy shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(value, this, 21095)
                if (result.isSupported) {
                    return
                }
            }

            this._remainingTimes = value
        }

    var autoOpenSwitch: Int
        get() {
            val swordProxy = SwordSwitches.switches2?.get(1236)?.toInt()
            if (swordProxy != null && (swordProxy shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 21096)
                if (result.isSupported) {
                    return result.result as Int
                }
            }

            return this._autoOpenSwitch
        }
        set(value) {
            val swordProxy = SwordSwitches.switches2?.get(1237)?.toInt()
            if (swordProxy != null && (swordProxy shr 0 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(value, this, 21097)
                if (result.isSupported) {
                    return
                }
            }

            this._autoOpenSwitch = value
        }

    var freeTime: Int
        get() {
            val swordProxy = SwordSwitches.switches2?.get(1237)?.toInt()
            if (swordProxy != null && (swordProxy shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 21098)
                if (result.isSupported) {
                    return result.result as Int
                }
            }

            return this._freeTime
        }
        set(value) {
            // This is the last setter, on bit 2 of entry 1237; the bits after it in the same entry
            // serve isOpened, freeModeState and equals.
            val swordProxy = SwordSwitches.switches2?.get(1237)?.toInt()
            if (swordProxy != null && (swordProxy shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(value, this, 21099)
                if (result.isSupported) {
                    return
                }
            }

            this._freeTime = value
        }

    /**
     * Returns true only when all three timestamps are strictly positive. For example, startTs 100,
     * endTs 200 and expire 0 gives false, as do the all-zero defaults. It reads the backing fields
     * directly, so any getter proxies are bypassed, and writes swallowed by a setter proxy never
     * count.
     */
    fun isOpened(): Boolean {
        val swordProxy = SwordSwitches.switches2?.get(1237)?.toInt()
        if (swordProxy != null && (swordProxy shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 21100)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        return _startTs > 0 && _endTs > 0 && _expire > 0
    }

    /**
     * Delegates to isOpened, which may itself be proxied through bit 3 of entry 1237. OPENED
     * therefore needs all three timestamps positive; anything else, including a freshly defaulted
     * object, yields APPLY.
     */
    fun freeModeState() : FreeModeState {
        val swordProxy = SwordSwitches.switches2?.get(1237)?.toInt()
        if (swordProxy != null && (swordProxy shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 21101)
            if (result.isSupported) {
                return result.result as FreeModeState
            }
        }

        return if (isOpened()) FreeModeState.OPENED else FreeModeState.APPLY
    }

    /**
     * Field values are never compared, so two objects parsed from identical JSON are unequal even
     * though hashCode gives them the same value.
     */
    override fun equals(other: Any?): Boolean {
        val swordProxy = SwordSwitches.switches2?.get(1237)?.toInt()
        if (swordProxy != null && (swordProxy shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 21102)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // Equal only to the same instance
        if (this === other) return true

        return false
    }

    /**
     * Folds all six fields with the 31 multiplier in declaration order; Long and Int hash codes
     * follow the boxed Java types. For example, startTs 1 with every other field 0 gives 31^5 =
     * 28629151.
     */
    override fun hashCode(): Int {
        val swordProxy = SwordSwitches.switches2?.get(1238)?.toInt()
        if (swordProxy != null && (swordProxy shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 21111)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        var result = _startTs.hashCode()
        result = 31 * result + _endTs.hashCode()
        result = 31 * result + _expire.hashCode()
        result = 31 * result + _remainingTimes.hashCode()
        result = 31 * result + _autoOpenSwitch.hashCode()
        result = 31 * result + _freeTime.hashCode()

        return result
    }

    /**
     * Prints the backing fields in constructor order, bypassing the getters, so proxied getter
     * values never show up in this text.
     */
    override fun toString(): String {
        val flyingSwordProxy = SwordSwitches.switches2?.get(1238)?.toInt()
        if (flyingSwordProxy != null && (flyingSwordProxy shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 21110)
            if (result.isSupported) {
                return result.result as String
            }
        }

        return "GetFreeModeInfoRsp(" +
                "startTs=${this._startTs}, " +
                "endTs=${this._endTs}, " +
                "expire=${this._expire}, " +
                "remainingTimes=${this._remainingTimes}, " +
                "autoOpenSwitch=${this._autoOpenSwitch}, " +
                "freeTime=${this._freeTime}" +
                ")"
    }

}
