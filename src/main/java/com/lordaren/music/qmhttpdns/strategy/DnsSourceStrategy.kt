/*
 * Declares the single call that returns the DNS sources to try, in order.
 */
package com.lordaren.music.qmhttpdns.strategy

import com.tencent.qqmusicplayerprocess.network.dns.resolver.DnsSource

/**
 * DNS 源选择策略
 */
interface DnsSourceStrategy {
    fun resolveSources(): List<DnsSource>
}
