package com.lordaren.nftsdk.pay

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.pay.wechat.WechatPayCallback
import java.util.Collections
import java.util.WeakHashMap

/**
 * 支付管理类
 */
object NFTPayManager {
    /**
     * A weak set, so adding the same callback twice keeps one entry and a callback no longer used
     * elsewhere is released. Access is not synchronized.
     */
    private val callbacks: MutableSet<WechatPayCallback> =
        Collections.newSetFromMap(WeakHashMap<WechatPayCallback, Boolean>())

    fun addCallback(callback: WechatPayCallback) {
        val switches6 = SwordSwitches.switches6
        // If the proxy handles the call, the callback is not stored here.
        if (switches6 != null && (switches6[81].toInt() and 1) > 0 && SwordProxy.proxyOneArg(callback, this, 56649).isSupported) {
            return
        }
        callbacks.add(callback)
    }
}
