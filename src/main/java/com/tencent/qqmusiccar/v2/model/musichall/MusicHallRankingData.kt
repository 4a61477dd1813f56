/*
 * Wraps a list of RankGroup items and an init flag. By default the flag is false and the list is
 * empty. Each method may be replaced by a SwordProxy result when its bit in a
 * SwordSwitches.switches2 entry is set and the proxy reports isSupported. Otherwise the method
 * reads the fields directly.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.rank.RankGroup

/**
 * 音乐大厅排行榜数据实体
 *
 * @param isInit 是否初始化
 * @param data 数据集合
 *
 * */
data class MusicHallRankingData(
    private val isInit: Boolean = false,// 是否初始化
    private val data: ArrayList<RankGroup> = arrayListOf()// 数据集合
) {
    /**
     * Returns the stored list itself, not a copy. Adding or removing items through it changes what
     * equals, hashCode and toString see for this object. The unchecked cast relies on the proxy
     * returning an ArrayList of RankGroup.
     */
    @Suppress("UNCHECKED_CAST")
    fun getData(): ArrayList<RankGroup> {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1166].toInt() shr 5 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20534)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as ArrayList<RankGroup>
        return data
    }

    fun isInit(): Boolean {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1166].toInt() shr 4 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20533)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as Boolean
        return isInit
    }

    /**
     * List equality compares elements one by one in order. The same groups in a different order
     * therefore make two instances unequal.
     */
    public override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1167].toInt() shr 3 and 1) > 0) {
            SwordProxy.proxyOneArg(other, this, 20540)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as Boolean
        if (this === other) return true
        if (other !is MusicHallRankingData) return false

        if (isInit != other.isInit) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Example for the defaults: false hashes to 1237 and an empty list to 1, giving 1237 * 31 + 1
     * = 38348.
     */
    public override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1167].toInt() shr 2 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20539)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as Int
        return isInit.hashCode() * 31 + data.hashCode()
    }

    public override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        val swordProxy: SwordProxyResult? = if (switches2 != null && (switches2[1167].toInt() shr 1 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 20538)
        } else null
        if (swordProxy != null && swordProxy.isSupported) return swordProxy.result as String
        return "MusicHallRankingData(isInit=$isInit, data=$data)"
    }
}
