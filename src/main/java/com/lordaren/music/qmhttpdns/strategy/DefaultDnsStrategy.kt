/*
 * Supplies the ordered list of DNS sources to resolve through. resolveSources checks a switch bit
 * and returns a proxy's list if the proxy reports support; otherwise it falls through to
 * buildDefaultSources. That method runs the same check on the next bit before building the fixed
 * pair, TME HTTP DNS first and local DNS second.
 */
package com.lordaren.music.qmhttpdns.strategy

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.dns.resolver.DnsSource
import com.tencent.qqmusicplayerprocess.network.dns.resolver.LocalDnsSource
import com.tencent.qqmusicplayerprocess.network.dns.resolver.TMEHttpDnsSourceV2

/**
 * 默认策略：先 TmeHttpDns，再本机 DnsResolver。
 */
class DefaultDnsStrategy : DnsSourceStrategy {
    override fun resolveSources(): List<DnsSource> {
        val switches6 = SwordSwitches.switches6
        // Tests bit 0 of switches6[440], and buildDefaultSources tests bit 1; a null switches
        // array skips the proxy in both.
        if (switches6 != null && (switches6[440].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59521)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as List<DnsSource>
            }
        }
        return buildDefaultSources()
    }

    private fun buildDefaultSources(): List<DnsSource> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[440].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 59522)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as List<DnsSource>
            }
        }
        return listOf(
            TMEHttpDnsSourceV2(),
            LocalDnsSource(),
        )
    }
}
