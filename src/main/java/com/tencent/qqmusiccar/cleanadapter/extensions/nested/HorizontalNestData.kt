/*
 * Holds a nested item list and a MutableLiveData for an item. Both fields are internal, so only
 * this module can assign them, and both are read through public getters that may be answered by
 * SwordProxy first.
 */
package com.tencent.qqmusiccar.cleanadapter.extensions.nested

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

abstract class HorizontalNestData {
    /**
     * Stays null until it is assigned, and getItems returns it unchanged, so callers must handle
     * null.
     */
    internal var items: List<Any?>? = null

    /**
     * Because this is lateinit, getLiveData throws UninitializedPropertyAccessException if it is
     * read before assignment, unless the proxy path answers first.
     */
    internal lateinit var liveData: MutableLiveData<Any>

    fun getItems(): List<Any?>? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[209].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 24077)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<Any?>?
            }
        }
        return items
    }

    fun getLiveData(): MutableLiveData<Any> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[209].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 24078)
            if (proxyResult.isSupported) {
                return proxyResult.result as MutableLiveData<Any>
            }
        }
        return liveData
    }
}
