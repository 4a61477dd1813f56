/*
 * Answers two connectivity questions for the player code: the network type code and whether a
 * network is available. Each method first checks a bit in the SwordSwitches.switches6 table, and
 * if SwordProxy supports the call, it returns the proxy's result unchanged. Otherwise, when
 * special-need mode is on in QQMusicConfigNew, the method asks the special-need implementation
 * from QQPlayerServiceNew. ApnManager answers whenever that implementation is null, special-need
 * mode is off, or the call throws. No state is kept between calls.
 */
package com.tencent.qqmusicsdk.network

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew

object NetworkChecker {
    @JvmStatic
    fun getNetworkType(): Int {
        val switches6 = SwordSwitches.switches6
        // Bit 3 of entry 945 gates the proxy for this method, and a null table skips the proxy
        // altogether.
        if (switches6 != null && (switches6[945].toInt() shr 3 and 1) > 0) {
            val swordResult = SwordProxy.proxyOneArg(null, null, 63564)
            if (swordResult.isSupported) {
                // The cast expects the proxy result to be an Int.
                return swordResult.result as Int
            }
        }
        if (QQMusicConfigNew.isSpecialNeedEnabled()) {
            try {
                // 1020 / 1000 are reported for an available / unavailable network
                return QQPlayerServiceNew.getSpecialNeedImpl()?.isNetworkAvailable()?.let {
                    if (it) 1020 else 1000
                } ?: ApnManager.getNetWorkType()
            } catch (e: Exception) {
                // The exception is logged and swallowed, and control falls through to the
                // ApnManager call below.
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/network/NetworkChecker", "getNetWorkType")
                MLog.e("NetworkChecker", "getNetWorkType err: " + e.message)
            }
        }
        return ApnManager.getNetWorkType()
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val switches6 = SwordSwitches.switches6
        // Bit 0 of entry 945 gates this method's proxy, separate from bit 3 used by
        // getNetworkType.
        if (switches6 != null && (switches6[945].toInt() and 1) > 0) {
            val swordResult = SwordProxy.proxyOneArg(null, null, 63561)
            if (swordResult.isSupported) {
                return swordResult.result as Boolean
            }
        }
        // With special-need mode off, the special-need implementation is never consulted.
        if (!QQMusicConfigNew.isSpecialNeedEnabled()) {
            return ApnManager.isNetworkAvailable()
        }
        try {
            val specialNeed: ISpecialNeedInterface? = QQPlayerServiceNew.getSpecialNeedImpl()
            // A null implementation falls back to ApnManager, just as a thrown exception does
            // below.
            return specialNeed?.isNetworkAvailable() ?: ApnManager.isNetworkAvailable()
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/network/NetworkChecker", "isNetworkAvailable")
            MLog.e("NetworkChecker", "isNetworkAvailable err: " + e.message)
            return ApnManager.isNetworkAvailable()
        }
    }
}
