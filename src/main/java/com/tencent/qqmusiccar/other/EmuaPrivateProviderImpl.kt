/*
 * Answers the fingerprint library's TMEEmuaPrivateProvider queries for device and user
 * identifiers. Each getter first asks getSwordProxy with its own switch byte, bit and method id,
 * and returns the proxy result when it is supported. Otherwise most getters return an empty
 * string, and the rest read from DeviceInfoManager, SessionHelper or EMUAHelper, or return a fixed
 * app key. The class keeps no state of its own, so the getters can be called in any order and as
 * often as needed.
 */
package com.tencent.qqmusiccar.other

import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.tme.security.finerprint.TMEEmuaPrivateProvider

class EmuaPrivateProviderImpl : TMEEmuaPrivateProvider {
    override fun getSsid(): String {
        val proxyResult = getSwordProxy(515, 5, 4126)
        return if (proxyResult != null && proxyResult.isSupported) {
            // The proxy result is cast straight to String, so a supported proxy that returns null
            // makes this cast throw; the same holds for every getter here.
            proxyResult.result as String
        } else {
            ""
        }
    }

    /**
     * Without a proxy, this getter and the others whose fallback is "" report an empty value to
     * the caller.
     */
    override fun getBluetoothAddress(): String {
        val proxyResult = getSwordProxy(516, 5, 4134)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            ""
        }
    }

    override fun getImei(): String {
        // This is the only getter that uses byte 514. It is proxied only when bit 7 of that byte
        // is set.
        val proxyResult = getSwordProxy(514, 7, 4120)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            ""
        }
    }

    override fun getAndroidId(): String {
        val proxyResult = getSwordProxy(515, 1, 4122)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            // Nothing is cached here, so each call reads the DeviceInfoManager property again; the
            // same applies to every DeviceInfoManager fallback in this class.
            DeviceInfoManager.androidId
        }
    }

    override fun getQimei(): String {
        val proxyResult = getSwordProxy(517, 1, 4138)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            // Unlike the three UDID getters, this falls back to q36 rather than uuid.
            DeviceInfoManager.q36
        }
    }

    override fun getOpenUDID(): String {
        val proxyResult = getSwordProxy(517, 4, 4141)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            // getOpenUDID, getOpenUDID2 and getUDID all fall back to the same getUuid2 value, so
            // they match unless the proxy overrides one of them.
            DeviceInfoManager.uuid
        }
    }

    override fun getLocalIp(): String {
        val proxyResult = getSwordProxy(516, 6, 4135)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            ""
        }
    }

    override fun getUid(): String {
        val proxyResult = getSwordProxy(517, 0, 4137)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            // getUid and getOption both return the session UID, which may be empty when no user is signed
            // in.
            SessionHelper.getUid()
        }
    }

    override fun getOpenUDID2(): String {
        val proxyResult = getSwordProxy(517, 2, 4139)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            // This uses the same uuid fallback as getOpenUDID.
            DeviceInfoManager.uuid
        }
    }

    override fun getNetworkOperator(): String {
        val proxyResult = getSwordProxy(515, 6, 4127)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            // With neither proxy active, this yields the telephony operator string, "" when that
            // string is empty, or "SE" when the manager is missing or throws.
            EMUAHelper.instance.getNetworkOperatorName()
        }
    }

    override fun getAppKey(): String {
        val proxyResult = getSwordProxy(516, 7, 4136)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            "550021120"
        }
    }

    override fun getProduct(): String {
        val proxyResult = getSwordProxy(516, 3, 4132)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            ""
        }
    }

    override fun getOption(): String {
        val proxyResult = getSwordProxy(517, 5, 4142)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            SessionHelper.getUid()
        }
    }

    override fun getMeid(): String {
        val proxyResult = getSwordProxy(515, 3, 4124)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            ""
        }
    }

    override fun getUDID(): String {
        val proxyResult = getSwordProxy(517, 3, 4140)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            // This shares the uuid fallback with getOpenUDID and getOpenUDID2.
            DeviceInfoManager.uuid
        }
    }

    override fun getOaid(): String {
        val proxyResult = getSwordProxy(515, 4, 4125)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            ""
        }
    }

    override fun getModel(): String {
        val proxyResult = getSwordProxy(516, 0, 4129)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            // The model string comes from DeviceInfoManager rather than being read here.
            DeviceInfoManager.model
        }
    }

    override fun getCpuList(): String {
        val proxyResult = getSwordProxy(516, 2, 4131)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            ""
        }
    }

    override fun getBssid(): String {
        val proxyResult = getSwordProxy(515, 7, 4128)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            ""
        }
    }

    override fun getImsi(): String {
        val proxyResult = getSwordProxy(515, 0, 4121)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            ""
        }
    }

    override fun getHardware(): String {
        val proxyResult = getSwordProxy(516, 4, 4133)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            ""
        }
    }

    override fun getMacAddress(): String {
        val proxyResult = getSwordProxy(515, 2, 4123)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            ""
        }
    }

    override fun getCpu(): String {
        val proxyResult = getSwordProxy(516, 1, 4130)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            ""
        }
    }
}
