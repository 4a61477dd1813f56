package com.lordaren.nftsdk.pay

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.pay.wechat.WechatPayCallback

/**
 * 支付管理类
 */
object NFTPayManager {
    /**
     * A HashSet, so adding the same callback twice keeps one entry. Access is not synchronized.
     */
    private val callbacks = HashSet<WechatPayCallback>()

    fun addCallback(callback: WechatPayCallback) {
        val switches6 = SwordSwitches.switches6
        // If the proxy handles the call, the callback is not stored here.
        if (switches6 != null && (switches6[81].toInt() and 1) > 0 && SwordProxy.proxyOneArg(callback, this, 56649).isSupported) {
            return
        }
        callbacks.add(callback)
    }
}
