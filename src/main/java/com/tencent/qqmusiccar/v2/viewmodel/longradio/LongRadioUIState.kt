/*
 * Holds a fixed snapshot of a UI state: a load state, a category id, a channel id and a HashMap
 * from String keys to LongRadioChannelPageData. The constructor stores each value in a private
 * backing field, and the getters return it. A change is made by calling copy, which creates a new
 * state with only the chosen fields replaced. equals, hashCode and toString read the backing
 * fields, so a patched getter result does not affect them.
 */
package com.tencent.qqmusiccar.v2.viewmodel.longradio

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioChannelPageData

import java.util.HashMap

// Every member first checks its Sword switch bit; when set, a patch may supply the result instead.
class LongRadioUIState(
    loadState: LoadState = LoadState.IDLE,
    categoryId: String = "1",
    channelId: String = "-1",
    data: java.util.HashMap<String, LongRadioChannelPageData> = HashMap()
) {
    /**
     * categoryId defaults to "1" and channelId to "-1". The default map is evaluated per call, so
     * each construction that omits data gets its own new, empty HashMap.
     */
    private val loadStateValue: LoadState = loadState
    private val categoryIdValue: String = categoryId
    private val channelIdValue: String = channelId
    /**
     * The map is mutable and is stored by reference. Entries added or removed through data after
     * construction show up in this state and in any copy that shares the same map.
     */
    private val dataValue: java.util.HashMap<String, LongRadioChannelPageData> = data

    val loadState: LoadState
        get() {
            val switches2 = SwordSwitches.switches2
            // These getters read switches2 rather than switches1: bits 6 and 7 of byte 5, then
            // bits 0 and 1 of byte 6.
            if (switches2 != null && ((switches2[5].toInt() shr 6) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11247)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as LoadState
                }
            }
            return loadStateValue
        }

    val categoryId: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[5].toInt() shr 7) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11248)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return categoryIdValue
        }

    val channelId: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[6].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11249)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return channelIdValue
        }

    val data: java.util.HashMap<String, LongRadioChannelPageData>
        get() {
            val switches2 = SwordSwitches.switches2
            // The map cast cannot check its key and value types at runtime.
            if (switches2 != null && ((switches2[6].toInt() shr 1) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11250)
                if (proxyOneArg.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return proxyOneArg.result as java.util.HashMap<String, LongRadioChannelPageData>
                }
            }
            return dataValue
        }

    /**
     * The defaults come from the backing fields, so copy(channelId = "7") reuses the original's
     * map instance rather than a duplicate.
     */
    fun copy(
        loadState: LoadState = loadStateValue,
        categoryId: String = categoryIdValue,
        channelId: String = channelIdValue,
        data: java.util.HashMap<String, LongRadioChannelPageData> = dataValue
    ): LongRadioUIState {
        val switches2 = SwordSwitches.switches2
        // copy tests bit 6 of byte 6 and passes its four arguments to proxyMoreArgs as one array,
        // in constructor order.
        if (switches2 != null && ((switches2[6].toInt() shr 6) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(loadState, categoryId, channelId, data), this, 11255
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as LongRadioUIState
            }
        }
        return LongRadioUIState(loadState, categoryId, channelId, data)
    }

    /**
     * Compares the load state, then the two id strings by content, then the maps with HashMap
     * equality, which needs the same key set and equal values regardless of insertion order.
     */
    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[7].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 11258)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is LongRadioUIState) {
            return false
        }
        if (loadStateValue != other.loadStateValue) {
            return false
        }
        if (categoryIdValue != other.categoryIdValue) {
            return false
        }
        if (channelIdValue != other.channelIdValue) {
            return false
        }
        if (dataValue != other.dataValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[7].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11257)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // A HashMap's hash is the sum of its entry hashes, so it changes whenever the map's
        // contents change, and an empty map adds 0. The whole sum wraps on Int overflow.
        return ((loadStateValue.hashCode() * 31 + categoryIdValue.hashCode()) * 31 +
            channelIdValue.hashCode()) * 31 + dataValue.hashCode()
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[6].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11256)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // The map prints through HashMap's toString, in the form {key=value, ...}, with entries in
        // hash order rather than insertion order.
        return "LongRadioUIState(loadState=" + loadStateValue + ", categoryId=" + categoryIdValue +
            ", channelId=" + channelIdValue + ", data=" + dataValue + ")"
    }
}
