/*
 * DomainSwitchItem holds the hosts configured for one origin: debug and test variants, an area map
 * from region key to host, a connection test url and a custom map. equals, hashCode and toString
 * each cover all six fields. Each of them first checks a SwordSwitches bit and returns the
 * SwordProxy result when the proxy reports the call as supported.
 */
package com.lordaren.cyclone.domain

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class DomainSwitchItem (@JvmField val origin: String,
                        @JvmField var debug: String? = null, // debug 地址
                        @JvmField var test: String? = null,
                        @JvmField val area: Map<String, String>? = null, // 主域名
                        @JvmField var conTest: String? = null, // 健康检测接口地址
                        @JvmField var custom: Map<String, String>? = null // 自定制接口地址
){
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches6?.let { it[418].toInt() shr 6 and 1 } ?: 0 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 59351)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is DomainSwitchItem) return false

        if (origin != other.origin) return false
        if (debug != other.debug) return false
        if (test != other.test) return false
        // Map equality compares entries, not map identity or map type, so two items with equal
        // area contents are equal.
        if (area != other.area) return false
        if (conTest != other.conTest) return false
        if (custom != other.custom) return false

        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches6?.let { it[418].toInt() and 1 } ?: 0 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59345)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // This is a 31-multiplier fold with null fields counted as 0, which keeps it consistent
        // with equals. debug, test, conTest and custom are var, so changing them on an item used
        // as a map key or set member changes its hash.
        var result = origin.hashCode()
        result = 31 * result + (debug?.hashCode() ?: 0)
        result = 31 * result + (test?.hashCode() ?: 0)
        result = 31 * result + (area?.hashCode() ?: 0)
        result = 31 * result + (conTest?.hashCode() ?: 0)
        result = 31 * result + (custom?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if (SwordSwitches.switches6?.let { it[417].toInt() shr 3 and 1 } ?: 0 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 59340)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "DomainSwitchItem(origin=$origin, debug=$debug, test=$test, area=$area," +
               " conTest=$conTest, custom=$custom)"
    }
}
