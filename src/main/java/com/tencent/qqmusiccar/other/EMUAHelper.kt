/*
 * Defines the getSwordProxy hook that every method in this package calls before running its own
 * body, plus a singleton helper that reads the network operator and hands out the stored provider.
 * EmuaPrivateProviderImpl.getNetworkOperator falls back to getNetworkOperatorName here, so the
 * telephony lookup is shared through the cached manager in the companion.
 */
package com.tencent.qqmusiccar.other

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.tme.security.finerprint.TMEBasicProvider
import com.tencent.tme.security.finerprint.TMEEmuaPrivateProvider

// Sword hotfix hook: the proxy is only asked when the switch bit of this method is set
internal fun Any.getSwordProxy(switchIndex: Int, bit: Int, methodId: Int, arg: Any? = null): SwordProxyResult? {
    // When the switch array is absent, the hook returns null and the caller runs its local code.
    val switches1 = SwordSwitches.switches1 ?: return null
    // For example, a byte of 0x30 with bit 4 gives 1, so the proxy is asked; with bit 2 it gives
    // 0, so the method runs normally.
    if ((switches1[switchIndex].toInt() shr bit and 1) <= 0) {
        return null
    }
    return SwordProxy.proxyOneArg(arg, this, methodId)
}

class EMUAHelper private constructor() {
    companion object {
        private var telephonyManager: TelephonyManager? = null
        private var privateProvider: TMEEmuaPrivateProvider? = null
        val instance: EMUAHelper = EMUAHelper()
    }

    internal fun getNetworkOperatorName(): String {
        val proxyResult = getSwordProxy(512, 4, 4101)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            if (telephonyManager == null) {
                // The manager is fetched on the first call and kept. If getSystemService yields
                // null, the lookup is tried again on the next call.
                telephonyManager = UtilContext.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            }
            telephonyManager?.let {
                try {
                    // A null or empty operator string becomes "". A missing manager or a thrown
                    // exception gives "SE" instead.
                    return if (TextUtils.isEmpty(it.networkOperator)) {
                        ""
                    } else {
                        it.networkOperator
                    }
                } catch (throwable: Throwable) {
                    MLog.e("EMUAHelper", throwable)
                    return "SE"
                }
            } ?: "SE"
        }
    }

    fun getBasicProvider(): TMEBasicProvider? {
        val proxyResult = getSwordProxy(512, 5, 4102)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as TMEBasicProvider?
        } else {
            // The stored field is returned as is and may be null.
            privateProvider
        }
    }
}
