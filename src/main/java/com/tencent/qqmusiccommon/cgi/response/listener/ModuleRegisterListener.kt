/*
 * Fans one request's outcome out to registered item listeners: addListener appends to a list, and
 * onSuccess or onError forwards the same response or code to each listener in the order they were
 * added. Each method first checks one bit of SwordSwitches.switches6 entry 253 and, when
 * SwordProxy reports the call as supported, returns without running its own body.
 */
package com.tencent.qqmusiccommon.cgi.response.listener

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.response.ModuleResp

/**
 * 注册网络请求的回调，一个请求回来会分发给对应的Item Listener
 * */
class ModuleRegisterListener : ModuleRespListener() {
    /**
     * Duplicates are kept, so a listener added twice is called twice for each outcome.
     */
    private val listeners = ArrayList<ModuleRespItemListener<Any?>>()

    fun addListener(listener: ModuleRespItemListener<Any?>) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[253].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 58027).isSupported
        ) {
            return
        }
        listeners.add(listener)
    }

    override fun onError(errorCode: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[253].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(errorCode, this, 58026).isSupported
        ) {
            return
        }
        listeners.forEach {
            it.onError(errorCode)
        }
    }

    override fun onSuccess(resp: ModuleResp) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[253].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(resp, this, 58025).isSupported
        ) {
            return
        }
        listeners.forEach {
            it.onSuccess(resp)
        }
    }
}
