/*
 * Compares an old and a new list of HomeV3Node for DiffUtil, taking the sizes from the two lists
 * and judging both item identity and content by equals on the nodes at the given positions. Each
 * method first checks a bit in SwordSwitches.switches3, and when that bit is set and the
 * SwordProxy call reports support, it returns the proxy's result instead of the list-based answer.
 * Without proxies, the two checks use the same equality, so any pair matched as the same item also
 * has the same contents.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components.banner

import androidx.recyclerview.widget.DiffUtil

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node

/**
 * Both lists are read by index only, with positions from 0 up to the sizes reported below.
 */
internal class DataDiff(
    private val oldList: List<HomeV3Node>,
    private val newList: List<HomeV3Node>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        val switches3: ByteArray? = SwordSwitches.switches3
        if (switches3 != null && (switches3[773].toInt() shr 4) and 1 > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28589);
            if(proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return oldList.size
    }

    override fun getNewListSize(): Int {
        val switches3: ByteArray? = SwordSwitches.switches3
        if (switches3 != null && (switches3[773].toInt() shr 5) and 1 > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28590);
            if(proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val switches3: ByteArray? = SwordSwitches.switches3
        if (switches3 != null && (switches3[773].toInt() shr 7) and 1 > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any>(oldItemPosition, newItemPosition), this, 28592);
            if(proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Equals on the two nodes decides whether DiffUtil dispatches a change for a matched pair.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val switches3: ByteArray? = SwordSwitches.switches3
        if (switches3 != null && (switches3[773].toInt() shr 6) and 1 > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any>(oldItemPosition, newItemPosition), this, 28591);
            if(proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Identity uses the same equality as content, so a node that differs under equals is not
        // matched and is reported as removed and inserted rather than changed.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
