/*
 * Checks whether a QuicReqParam is usable for QUIC, first deferring to SwordProxy when bit 6 of
 * switches7[606] is set and the proxy reports the call as supported.
 */
@file:JvmName("QuicApiManagerKt")

package com.lordaren.cyclone.adapter.xquic

import com.tencent.qqmusic.module.common.url.HostUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.base.QuicReqParam

fun QuicReqParam.isQuicParamValid(): Boolean {
    val switches7 = SwordSwitches.switches7
    if (switches7 != null && (switches7[606].toInt() shr 6 and 1) > 0) {
        val sh: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 72055)
        if (sh.isSupported) {
            return sh.result as Boolean
        }
    }

    // Both conditions must hold, so a param carrying a valid IP but a null or empty host is still
    // rejected.
    return HostUtil.isIpAddress(mIp) && !mQuicHost.isNullOrEmpty()
}
