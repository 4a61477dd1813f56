/*
 * Holds a singer's encyclopedia data in four mutable properties, each starting as null: two string
 * maps, a description string and a list of string maps. Every getter and setter checks its own bit
 * of SwordSwitches.switches6 entry 622 or 623. When the array is non-null, that bit is set and
 * SwordProxy reports the call as supported, the getter returns the proxy's result cast to the
 * property type, and the setter returns without storing. Otherwise the backing field is read or
 * written directly. The class overrides neither equals nor hashCode, so instances compare by
 * reference.
 */
package com.tencent.qqmusic.openapisdk.model

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import java.util.ArrayList

/**
 * 歌手百科信息
 */
class SingerWiki {
    var basicInfo: Map<String, String>? =
        null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[622].toInt() shr 6) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 60983)
                if (proxyResult.isSupported) {
                    // Because of type erasure, this cast checks only that the result is a Map or
                    // null. Key and value types are not verified at runtime.
                    return proxyResult.result as Map<String, String>?
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            // The proxy is called only when the bit is set, since && short-circuits. If the call
            // is supported, the new value is discarded and the old field is kept.
            if (switches6 != null && ((switches6[622].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 60984).isSupported
            ) {
                return
            }
            field = value
        }
    var desc: String? =
        null
        get() {
            val switches6 = SwordSwitches.switches6
            // The getter and setter follow the basicInfo pattern, using bits 3 and 4 of entry 622.
            // A non-String proxy result fails this cast with ClassCastException.
            if (switches6 != null && ((switches6[622].toInt() shr 3) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 60980)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[622].toInt() shr 4) and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 60981).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * Declared as java.util.ArrayList rather than List. The getter hands out the stored reference,
     * so callers can change its contents in place.
     */
    var groupListInfo: ArrayList<Map<String, String>>? =
        null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[623].toInt() shr 2) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 60987)
                if (proxyResult.isSupported) {
                    // Only the ArrayList type is checked here. The element maps and their key and
                    // value types are not.
                    return proxyResult.result as ArrayList<Map<String, String>>?
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[623].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 60988).isSupported
            ) {
                return
            }
            field = value
        }
    var otherInfo: Map<String, String>? =
        null
        get() {
            val switches6 = SwordSwitches.switches6
            // No shift is applied, so this reads bit 0 of entry 623. The setter below uses bit 1.
            if (switches6 != null && (switches6[623].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 60985)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Map<String, String>?
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[623].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 60986).isSupported
            ) {
                return
            }
            field = value
        }
}
