/*
 * Serves as the base for settings list entries, each with a string key, an optional focus Rect and
 * a scale factor. The Rect defaults to null and the scale to 1. getData from IDataFeature returns
 * the key, and itemType returns 1 unless a subclass overrides it; the subclasses here return 1 or
 * 2. Every accessor first checks one bit of SwordSwitches.switches3 and returns a SwordProxy
 * result when proxyOneArg reports isSupported.
 */
package com.tencent.qqmusiccar.v3.model.setting

import android.graphics.Rect
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.cleanadapter.extensions.IDataFeature

/**
 * Data：列表数据
 * Rect： 焦点框位置，null 没有焦点框
 */
open class SettingItems(key: String, rect: Rect? = null, scale: Float = 1f) : IDataFeature {
    /**
     * key is open so a subclass can redeclare it. SettingSwitch does, and then every read of key,
     * including the one in getData, goes to the subclass getter.
     */
    open val key: String = key
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1247].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32379)
                if (proxyOneArg.isSupported) return proxyOneArg.result as String
            }
            return field
        }

    var rect: Rect? = rect
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1247].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32380)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Rect?
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            // When the bit is set and the proxy reports isSupported, the assignment is skipped and
            // the old Rect stays.
            if (switches3 != null && (switches3[1247].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 32381).isSupported) {
                return
            }
            field = value
        }

    var scale: Float = scale
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1247].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32382)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Float
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1247].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 32383).isSupported) {
                return
            }
            field = value
        }

    /**
     * Reads key through its open getter, so a subclass override or a proxied key result becomes
     * the returned data.
     */
    override fun getData(): Any {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1247].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32384)
                if (proxyOneArg.isSupported) return proxyOneArg.result
            }
            return key
        }

    open val itemType: Int
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1248].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32385)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Int
            }
            return 1
        }
}
