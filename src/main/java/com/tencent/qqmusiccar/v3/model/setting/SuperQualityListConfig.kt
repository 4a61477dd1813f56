/*
 * Holds a plain list of integer quality values, with equals, hashCode and toString all built on
 * that list. Unlike the other models here, it does not extend SettingItems. Each member first
 * checks a SwordSwitches.switches3 bit and returns a SwordProxy result when the proxy reports
 * support.
 */
package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SuperQualityListConfig(qualities: List<Int>) {
    val qualities: List<Int> = qualities
        get(){
            val switches3 = SwordSwitches.switches3
            if (switches3!=null&&(switches3[1225].toInt() shr 4 and 1)>0){
                val proxyOneArg = SwordProxy.proxyOneArg(null,
                    this,32205)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as List<Int>)
            }
            return field
        }

    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3!=null&&(switches3[1226].toInt() shr 1 and 1)>0){
            val proxyOneArg = SwordProxy.proxyOneArg(other,
                this,32210)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as Boolean)
        }
        if (this === other) return true
        if (other !is SuperQualityListConfig) return false

        // Equal when both lists hold the same numbers in the same order; [1, 2] and [2, 1] differ.
        return qualities == other.qualities
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3!=null&&(switches3[1226].toInt() and 1)>0){
            val proxyOneArg = SwordProxy.proxyOneArg(null,
                this,32209)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
        }
        // List hashing starts at 1 and computes 31 * h + element for each entry, so [1, 2] gives
        // 31 * (31 + 1) + 2 = 994.
        return qualities.hashCode()
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3!=null&&(switches3[1225].toInt() shr 7 and 1)>0){
            val proxyOneArg = SwordProxy.proxyOneArg(null,
                this,32208)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as String)
        }
        return "SuperQualityListConfig(qualities=$qualities)"
    }
}
