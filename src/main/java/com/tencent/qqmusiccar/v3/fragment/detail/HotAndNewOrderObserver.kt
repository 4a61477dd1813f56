/*
 * Applies each sort-order update to the fragment's hot/new button. It logs the OrderData and then,
 * unless orderType is -1, sets the button label and, when an icon resource is given, its icon at
 * the fragment's square iconSize. The body runs synchronously and returns Unit, so collectors
 * don't suspend. Switch-gated proxies are checked first and can replace it.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.viewmodel.detail.OrderData
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class HotAndNewOrderObserver(private val fragment: DetailCommonSongListFragment) {
    // The continuation is taken so the hook receives the same arguments as the coroutine entry point
    suspend operator fun invoke(orderData: OrderData): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
        val sSwitchCache = SwordSwitches.switches3
        if (sSwitchCache != null && sSwitchCache[467].toInt() shr 4 and 0x1 > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(orderData, continuation), this, 26141)
            if (swordProxyResult.isSupported) {
                return@suspendCoroutineUninterceptedOrReturn swordProxyResult.result
            }
        }
        if (sSwitchCache != null && sSwitchCache[467].toInt() shr 2 and 0x1 > 0) {
            val swordProxyResult2 = SwordProxy.proxyOneArg(Unit, this, 26139)
            if (swordProxyResult2.isSupported) {
                return@suspendCoroutineUninterceptedOrReturn swordProxyResult2.result
            }
        }
        MLog.d("DetailCommonSongListFragment", "orderState $orderData")
        // An orderType of -1 leaves the button's text and icon unchanged; only the log line is
        // written.
        if (orderData.orderType != -1) {
            fragment.hotNewButton?.setText(orderData.orderText)
            val iconId = orderData.orderIconRes
            // A null icon keeps whatever icon the button already has, while its text still
            // changes.
            if (iconId != null) {
                fragment.setIcon(
                    fragment.hotNewButton,
                    iconId,
                    fragment.iconSize,
                    fragment.iconSize)
            }
        }
        Unit
    }
}
