/*
 * Supplies the downloader's DNS sources. By default this is a one-element list holding a new
 * LocalDnsSource. Each of the two methods first checks its own bit of switches5[1275]. When that
 * bit is set and SwordProxy reports the call as supported, the method returns the proxied list
 * instead.
 */
package com.tencent.qqmusic.qzdownloader.module.common.strategy

import com.tencent.qqmusic.qzdownloader.module.common.resolver.DnsSource
import com.tencent.qqmusic.qzdownloader.module.common.resolver.LocalDnsSource
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class DefaultDnsStrategy : DnsSourceStrategy {

    private fun getLocalSources(): List<DnsSource> {

        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1275].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 55008)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<DnsSource>
            }
        }

        // A new list and a new LocalDnsSource are built on every call, so callers of this path
        // never share instances.
        return listOf(
            LocalDnsSource()
        )
    }

    override fun getDnsSources(): List<DnsSource> {

        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1275].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 55007)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<DnsSource>
            }
        }

        return getLocalSources()
    }
}
