/*
 * Builds DomainSwitchItem values from one host name. fromDomain splits the host at its first dot
 * and derives debug, test, sz and sh hosts. It hands them to createItem, which wraps the sz and sh
 * hosts in the area map. withConnectionTestUrl fills conTest on an existing item. Each of the
 * three functions first checks a bit in SwordSwitches.switches6; when that bit is set and
 * SwordProxy reports the call as supported, the proxy's result is returned instead of running the
 * body.
 */
package com.lordaren.cyclone.domain

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object DefaultDomainSwitch {
    @JvmStatic
    fun DomainSwitchItem.withConnectionTestUrl(): DomainSwitchItem {
        if (SwordSwitches.switches6?.let { it[413].toInt() shr 1 and 1 } ?: 0 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(this, null, 59306)
            if (proxyResult.isSupported) {
                return proxyResult.result as DomainSwitchItem
            }
        }
        // 默认连通性检测 url 是 https://$(origin)/connectiontest
        conTest = "https://%s/connectiontest".format(origin)
        return this
    }

    // 创建一个 origin 为第一个参数的 DomainSwitchItem，area 由 sz 和 sh 两个地址组成
    @JvmStatic
    private fun createItem(
        origin: String,
        debug: String,
        test: String,
        szDomain: String,
        shDomain: String,
        conTest: String? = null
    ): DomainSwitchItem {
        if (SwordSwitches.switches6?.let { it[413].toInt() shr 2 and 1 } ?: 0 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(origin, debug, test, szDomain, shDomain, conTest), null, 59307
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as DomainSwitchItem
            }
        }
        // conTest defaults to null, and fromDomain passes none, so its items have no connection
        // test url until withConnectionTestUrl is applied to them.
        return DomainSwitchItem(
            origin, debug, test,
            mapOf("sz" to szDomain, "sh" to shDomain), conTest
        )
    }

    // 以第一个 '.' 前的一段为前缀拼接出其它地址，例如 a.b.c 得到 ad.b.c、at.b.c、sza.b.c 和 sha.b.c
    @JvmStatic
    fun fromDomain(domain: String): DomainSwitchItem {
        if (SwordSwitches.switches6?.let { it[412].toInt() shr 6 and 1 } ?: 0 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(domain, null, 59303)
            if (proxyResult.isSupported) {
                return proxyResult.result as DomainSwitchItem
            }
        }
        // A domain with no dot gives index -1, and substring(0, -1) then throws
        // StringIndexOutOfBoundsException, so callers must pass a dotted host.
        val index = domain.indexOf('.')
        val prefix = domain.substring(0, index)
        val suffix = domain.substring(index + 1, domain.length)
        val debugDomain = "%sd.%s".format(prefix, suffix)
        val testDomain = "%st.%s".format(prefix, suffix)
        val szPrefix = "sz%s.%s".format(prefix, suffix)
        val shPrefix = "sh%s.%s".format(prefix, suffix)
        return createItem(domain, debugDomain, testDomain, szPrefix, shPrefix)
    }

}
