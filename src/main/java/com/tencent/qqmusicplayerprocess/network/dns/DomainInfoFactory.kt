/*
 * Keeps one shared DomainInfo per address in a concurrent map and merges incoming results into it.
 * match either adopts a new DomainInfo, filling in a missing area and source and adjusting its
 * score, or updates the cached entry's area, source and creation time. get and clear read and
 * reset the same map.
 */
package com.tencent.qqmusicplayerprocess.network.dns

import android.text.TextUtils
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo
import com.tencent.qqmusic.module.common.url.HostUtil
import com.tencent.qqmusicplayerprocess.network.Network
import com.lordaren.cyclone.CycloneLog
import java.util.concurrent.ConcurrentHashMap

class DomainInfoFactory {
    companion object {
        private const val TAG = "DomainInfoFactory"

        private const val IPV6_DIFF = 3
        private const val CON_TEST_SUCCESS_DIFF = 5
    }

    private val cacheMap = ConcurrentHashMap<String, DomainInfo>()

    private fun diffV6Strategy(domainInfo: DomainInfo, isFinal: Boolean) {
        if (!isFinal && HostUtil.isIpv6Address(domainInfo.domain)) {
            val score = domainInfo.score
            domainInfo.score -= IPV6_DIFF
            CycloneLog.logger.info(
                TAG,
                "[match] v6 strategy ${domainInfo.domain} score from $score to ${domainInfo.score}"
            )
        }
    }

    /**
     * Calls Network.ping on the address and moves the score up or down by 5. Final matches skip
     * this.
     */
    private fun testIP(domainInfo: DomainInfo, isFinal: Boolean) {
        if (!isFinal) {
            val success = Network.ping(domainInfo.domain)
            val score = domainInfo.score
            if (success) {
                domainInfo.score += CON_TEST_SUCCESS_DIFF
            } else {
                domainInfo.score -= CON_TEST_SUCCESS_DIFF
            }
            CycloneLog.logger.info(
                TAG, "[match] test ${domainInfo.domain} score from $score to ${domainInfo.score}"
            )
        }
    }

    fun get(ip: String): DomainInfo? {
        return cacheMap[ip]
    }

    fun clear() {
        cacheMap.clear()
    }

    /**
     * Returns the cached instance if one exists; otherwise the input itself is stored as is, so
     * later changes to it show up in the map. isFinal halves the score and skips both scoring and
     * the createTime refresh. Example: a new IPv6 address with score 10, not final, diffV6 true
     * and a successful ping ends at 10 - 3 + 5 = 12.
     */
    fun match(input: DomainInfo, isFinal: Boolean, diffV6: Boolean = true): DomainInfo {
        val inMapDomainInfo = cacheMap[input.domain]
        if (null == inMapDomainInfo) {
            cacheMap[input.domain] = input.apply {
                if (TextUtils.isEmpty(area)) {
                    area = "unknown"
                }
                if (TextUtils.isEmpty(source)) {
                    source = "unknown"
                }
            }
            //add新地址要计算分数
            if (diffV6) {
                diffV6Strategy(input, isFinal)
                testIP(input, isFinal)
            }
        } else {
            val inMapArea = inMapDomainInfo.area
            val inputArea = input.area
            // Only a non-empty value other than "unknown" that differs from the cached one
            // overwrites it, so a placeholder never replaces a real area or source.
            if (!TextUtils.isEmpty(inputArea) && !TextUtils.equals("unknown", inputArea) && !TextUtils.equals(inMapArea, inputArea)) {
                inMapDomainInfo.area = inputArea
                CycloneLog.logger.info(TAG, "[match] update ${input.domain} area from $inMapArea to $inputArea")
            }
            val inMapSource = inMapDomainInfo.source
            val inputSource = input.source
            if (!TextUtils.isEmpty(inputSource) && !TextUtils.equals("unknown", inputSource) && !TextUtils.equals(inMapSource, inputSource)) {
                inMapDomainInfo.source = inputSource
                CycloneLog.logger.info(TAG, "[match] update ${input.domain} source from $inMapSource to $inputSource")
            }
            if (!isFinal) {
                inMapDomainInfo.createTime = input.createTime
            }
        }
        val outputDomainInfo = inMapDomainInfo ?: input
        if (isFinal) {
            outputDomainInfo.score /= 2
        }
        return outputDomainInfo
    }
}
