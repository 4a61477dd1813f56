/*
 * Holds the device description the SDK works with: a low-memory flag, a device type, a brand and a
 * hardware info string. Each getter and setter first checks its own bit in
 * SwordSwitches.switches5. When that bit is set and SwordProxy supports the call, the getter
 * returns the proxy's result or the setter skips the write; otherwise the backing field is used.
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.tencent.qqmusic.openapisdk.core

import androidx.annotation.Keep
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class DeviceConfigInfo {
    var lowMemoryMode: Boolean = false
        get() {
            val param = null
            val switches5 = SwordSwitches.switches5
            // lowMemoryMode uses bits 0 and 1 of switches5[957]; a byte of 3 sends both its getter
            // and its setter to the proxy.
            if (switches5 != null && (switches5[957].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(param, this, 52457)
                if (proxyResult.isSupported) return (proxyResult.result as Boolean)
            }
            return field
        }
        set(lowMemoryMode) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[957].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(lowMemoryMode, this, 52458).isSupported) {
                return
            }
            field = lowMemoryMode
        }

    @DeviceType
    var deviceType: Int = 0
        get() {
            val param = null
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[957].toInt() shr 4 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(param, this, 52461)
                if (proxyResult.isSupported) return (proxyResult.result as Int)
            }
            return field
        }
        set(deviceType) {
            val switches5 = SwordSwitches.switches5
            // The Int is boxed so it can be passed as the proxy's object argument.
            if (switches5 != null && (switches5[957].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(deviceType), this, 52462).isSupported) {
                return
            }
            field = deviceType
        }

    var brand: String = ""
        get() {
            val param = null
            val switches5 = SwordSwitches.switches5
            // brand uses bits 2 and 3 of switches5[957], between the low-memory bits and the
            // device-type bits 4 and 5.
            if (switches5 != null && (switches5[957].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(param, this, 52459)
                if (proxyResult.isSupported) return (proxyResult.result as String)
            }
            return field
        }
        set(brand) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[957].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(brand, this, 52460).isSupported) {
                return
            }
            field = brand
        }

    var hardwareInfo: String = ""
        get() {
            val param = null
            val switches5 = SwordSwitches.switches5
            // hardwareInfo reads switches5[956] instead, bits 5 and 6; a byte of 0x20 gives (32
            // shr 5) and 1 = 1 for the getter only.
            if (switches5 != null && (switches5[956].toInt() shr 5 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(param, this, 52454)
                if (proxyResult.isSupported) return (proxyResult.result as String)
            }
            return field
        }
        set(hardwareInfo) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[956].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(hardwareInfo, this, 52455).isSupported) {
                return
            }
            field = hardwareInfo
        }
}
