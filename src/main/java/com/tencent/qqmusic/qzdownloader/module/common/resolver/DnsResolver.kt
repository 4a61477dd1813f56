/*
 * Runs an ordered list of DNS sources for one domain, one at a time. `start` resets the cursor,
 * and each source either has its IPs accepted by the consumer or calls `next`. Past the last
 * source, `next` does nothing.
 */
package com.tencent.qqmusic.qzdownloader.module.common.resolver

import com.tencent.qqmusic.qzdownloader.module.base.QDLog

/**
 * 解析器
 */
class DnsResolver(domain: String, dnsResolverList: List<DnsSource>,
                   dnsResultConsumer: DnsResultConsumer) {

    private val mDomain = domain
    private val mSources = dnsResolverList
    private val mResultConsumer = dnsResultConsumer

    /**
     * Starts at -1 so the first `next` lands on index 0.
     */
    private var mIndex = -1

    fun dispatchResult(sourceTAG: String, ipList: List<String>?): Boolean {
        return mResultConsumer.onResult(sourceTAG, ipList)
    }

    fun start() {
        QDLog.info(TAG, "start mDomain:$mDomain")
        mIndex = -1
        next()
    }

    fun next() {
        mIndex++
        if (mSources.size > mIndex) {
            mSources[mIndex].resolve(this, mDomain)
        }
    }

    companion object {
        private const val TAG = "DnsResolver"
    }
}
