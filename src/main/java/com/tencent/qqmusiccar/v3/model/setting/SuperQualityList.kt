/*
 * Wraps an ordered list of SuperQuality choices, together with a song-set value, as a single
 * SettingItems entry. Both properties are read-only. Each read, like itemType, equals, hashCode
 * and toString, first consults a SwordSwitches.switches3 bit and may return a SwordProxy result
 * instead. Equality and hashing delegate to the list, and through it to each element's
 * SuperQuality.equals and hashCode.
 */
package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The superclass receives the simple class name, "SuperQualityList", so every instance passes the
 * same string.
 */
class SuperQualityList(
    choiceList: List<SuperQuality>,
    songSet: Int = 0,
): SettingItems(SuperQualityList::class.java.simpleName) {
    /**
     * The getter returns the list reference it was given; the elements' mutable fields, such as
     * select, can still change after construction and shift this object's equality.
     */
    val choiceList: List<SuperQuality> = choiceList
        get(){
            val switches3 = SwordSwitches.switches3
            if (switches3!=null&&(switches3[1236].toInt() shr 1 and 1)>0){
                val proxyOneArg = SwordProxy.proxyOneArg(null,
                    this,32290)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as List<SuperQuality>)
            }
            return field
        }
    val songSet: Int = songSet
        get(){
            val switches3 = SwordSwitches.switches3
            if (switches3!=null&&(switches3[1236].toInt() shr 2 and 1)>0){
                val proxyOneArg = SwordProxy.proxyOneArg(null,
                    this,32291)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
            }
            return field
        }
    override val itemType: Int
        get(){
            val switches3 = SwordSwitches.switches3
            if (switches3!=null&&(switches3[1236].toInt() shr 4 and 1)>0){
                val proxyOneArg = SwordProxy.proxyOneArg(null,
                    this,32293)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
            }
            return 2
        }

    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3!=null&&(switches3[1237].toInt() shr 2 and 1)>0){
            val proxyOneArg = SwordProxy.proxyOneArg(other,
                this,32299)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as Boolean)
        }
        if (this === other) return true
        if (other !is SuperQualityList) return false

        // List equality is element-wise and order-sensitive: [a, b] differs from [b, a], and two
        // empty lists are equal.
        if (choiceList != other.choiceList) return false
        if (songSet != other.songSet) return false

        return true
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3!=null&&(switches3[1237].toInt() shr 1 and 1)>0){
            val proxyOneArg = SwordProxy.proxyOneArg(null,
                this,32298)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
        }
        // An empty choiceList hashes to 1, so an empty list with songSet 0 gives 31 * 1 + 0 = 31.
        var result = choiceList.hashCode()
        result = 31 * result + songSet
        return result
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3!=null&&(switches3[1237].toInt() and 1)>0){
            val proxyOneArg = SwordProxy.proxyOneArg(null,
                this,32297)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as String)
        }
        return "SuperQualityList(" +
                "choiceList=$choiceList, " +
                "isSongSet=$songSet" +
                ")"
    }
}
