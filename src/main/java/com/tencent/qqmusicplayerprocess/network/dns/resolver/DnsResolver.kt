/*
 * Runs a chain of DNS sources for one domain. startResolve resets the index and calls toNext,
 * which hands this resolver to the next source in the list. The sources shown here report back
 * through acceptResult or putErrorMsg, then call toNext unless their result was accepted. The
 * chain stops when a result is accepted, when the list runs out, or when cancelResolve is called.
 */
package com.tencent.qqmusicplayerprocess.network.dns.resolver

import com.lordaren.cyclone.CycloneLog

/**
 * description: DNS解析
 */
open class DnsResolver(
    private val domain: String,
    private val dnsResolverList: List<DnsSource>,
    private val dnsResultConsumer: DnsResultConsumer,
    val dnsResolverContext: DnsResolverContext
) {

    companion object {
        private const val TAG = "DnsResolver"
    }


    /**
     * Starts at -1 so that the first toNext moves it to 0. It is also passed to the consumer as
     * the index of the running source.
     */
    private var nowIndex = -1

    private var nowRunningSourceStartTime = 0L

    @Volatile
    private var hasCancel = false

    fun startResolve() {
        CycloneLog.mainLog.info(TAG, "start mDomain:$domain")
        nowIndex = -1
        toNext()
    }

    // 用于通知单域名解析结果，收到结果返回true，否则返回false
    fun acceptResult(sourceTag: String, resultList: List<String>?): Boolean {
        // Milliseconds since toNext started the current source.
        val timeCost = System.currentTimeMillis() - nowRunningSourceStartTime
        return dnsResultConsumer.putResult(sourceTag, domain, resultList, timeCost, nowIndex)
    }

    // 通知解析失败
    fun putErrorMsg(sourceTag: String, exceptMsg: String?) {
        val timeCost = System.currentTimeMillis() - nowRunningSourceStartTime
        dnsResultConsumer.putErrorMsg(sourceTag, domain, exceptMsg, timeCost, nowIndex)
    }

    // 取消域名解析
    fun cancelResolve() {
        hasCancel = true
    }

    // 执行下一个source
    fun toNext() {
        if (hasCancel) return
        nowIndex++
        nowRunningSourceStartTime = System.currentTimeMillis()
        // Past the end of the list nothing runs, so no further callback happens.
        if (dnsResolverList.size > nowIndex) {
            dnsResolverList[nowIndex].tryHttpDNS(this, domain)
        }
    }
}
