/*
 * Supplies HttpDns settings with overridable defaults: a 5-minute short cache, a 15-day long
 * cache, a resolver context, and HttpDns for every request.
 */
package com.lordaren.cyclone.builder.controller

import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.dns.resolver.DnsResolverContext
import java.util.concurrent.TimeUnit

/**
 * [HttpDns 配置]
 */
interface HttpDnsController {
    /**
     * 短期缓存有效时长，默认 5 分钟
     */
    fun getShortCacheMillis(): Long {
        return TimeUnit.MINUTES.toMillis(5)
    }

    /**
     * HttpDns 域名配置
     */
    fun getResolverContext(): DnsResolverContext {
        // Each call returns a newly built context.
        return DnsResolverContext()
    }

    /**
     * 长期缓存有效时长，默认 15 天
     */
    fun getLongCacheMillis(): Long {
        return TimeUnit.DAYS.toMillis(15)
    }

    /**
     * 是否走 HttpDns
     */
    fun shouldUseHttpDns(req: Request): Boolean {
        return true
    }
}
