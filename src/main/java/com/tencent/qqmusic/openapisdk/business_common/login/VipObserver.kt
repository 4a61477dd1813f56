package com.tencent.qqmusic.openapisdk.business_common.login

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells registered listeners that the user's VIP info changed (Global.getVipObserver()).
 */
class VipObserver {
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    fun addListener(listener: () -> Unit) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    fun onVipChanged() {
        listeners.forEach { it.invoke() }
    }
}
