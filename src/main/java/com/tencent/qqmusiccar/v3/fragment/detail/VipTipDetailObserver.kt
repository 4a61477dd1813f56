/*
 * Forwards each VIP tip detail, null included, unchanged to the fragment's showVipTip. The body
 * runs synchronously inside suspendCoroutineUninterceptedOrReturn and returns Unit, so the
 * collector resumes without suspending. Two switch-gated proxy checks run first. The one given the
 * detail and continuation is tried before the argument-free one, and a supported result from
 * either replaces the call.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class VipTipDetailObserver(private val mFragment: DetailCommonSongListFragment) {
    // The continuation is taken so the hook receives the same arguments as the coroutine entry point
    suspend operator fun invoke(detail: VipTipsUseCase.VipTipDetail?): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
        val sSwitchCache = SwordSwitches.switches3
        if (sSwitchCache != null && sSwitchCache[468].toInt() shr 7 and 0x1 > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(detail, continuation), this, 26152)
            if (swordProxyResult.isSupported) {
                return@suspendCoroutineUninterceptedOrReturn swordProxyResult.result
            }
        }
        if (sSwitchCache != null && sSwitchCache[468].toInt() shr 5 and 0x1 > 0) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(Unit, this, 26150)
            if (swordProxyResult2.isSupported) {
                return@suspendCoroutineUninterceptedOrReturn swordProxyResult2.result
            }
        }
        mFragment.showVipTip(detail)
        Unit
    }
}
