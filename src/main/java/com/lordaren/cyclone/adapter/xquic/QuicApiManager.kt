/*
 * Decides whether a request can go over QUIC and builds the QuicReqParam that holds the resolved
 * IP, the host and a connection-test URL. shouldUseQuic runs buildQuicParam through test DNS with
 * QuicAdapter.defaultUserIp and stores the result on request.quicParam as a side effect. If that
 * param is not valid, it falls back to asking QMHttpDnsHelper whether the target domain resolves
 * locally. buildLocalDnsParam follows the same path through local DNS, and both pick a test URL
 * through getQuicTestUrl based on whether the resolved IP is IPv4 or IPv6. Each method first
 * checks its own bit in SwordSwitches.switches7, and when that bit is set and SwordProxy reports
 * the call as supported, the proxy's result is returned instead.
 */
package com.lordaren.cyclone.adapter.xquic

import com.tencent.qqmusic.module.common.url.HostUtil
import com.tencent.qqmusic.module.common.url.UrlUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.base.QuicReqParam
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.adapter.xquic.qmhttpdns.QMHttpDnsHelper
import com.lordaren.cyclone.builder.adapter.QuicAdapter
import com.lordaren.cyclone.domain.DefaultDomainSwitch

object QuicApiManager {

    /**
     * Returns true only when the "alt-svc" header value contains "h3=", so alt-svc h3=":443" gives
     * true. A null map or a missing key gives false, and the key lookup is exact, so a differently
     * cased header name is not matched.
     */
    fun supportsH3(headers: Map<String, String>?): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[605].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(headers, this, 72045)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val response = headers?.get("alt-svc")
        return response?.contains("h3=") ?: false
    }

    fun shouldUseQuic(request: Request): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[605].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(request, this, 72042)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // request.quicParam is assigned even when validation fails. The local DNS check runs only
        // when the built param is invalid, because || short-circuits.
        return buildQuicParam(request, QuicAdapter.defaultUserIp).apply {
            request.quicParam = this
        }.isQuicParamValid() // 请求ip有效且域名不为空返回true
                || QMHttpDnsHelper.canResolveLocally(request.targetDomain)
    }

    fun buildLocalDnsParam(request: Request, userIp: String?): QuicReqParam {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[605].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(request, userIp),
                    this,
                    72048
                )
            if (result.isSupported) {
                return result.result as QuicReqParam
            }
        }

        val param = QuicReqParam()
        val host = UrlUtil.extractHost(request.url)
        val ip = QMHttpDnsHelper.resolveLocalDns(host, userIp, param, request)
        // On an empty IP nothing is written, and the freshly constructed param is returned as is.
        if (ip.isNotEmpty()) {
            param.quicReqIpFrom = "IP_FROM_LOCAL_DNS"
            param.mIp = ip
            param.mQuicHost = host
            // An IP that is neither IPv4 nor IPv6 leaves mQuicTestUrl unset.
            if (HostUtil.isIpv4Address(ip)) {
                param.mQuicTestUrl = getQuicTestUrl(host, true)
            } else if (HostUtil.isIpv6Address(ip)) {
                param.mQuicTestUrl = getQuicTestUrl(host, false)
            }
        }
        return param
    }

    fun getQuicTestUrl(domain: String, isIpv4: Boolean): String? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[606].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any>(domain, isIpv4),
                    this,
                    72053
                )
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return if (isIpv4) {
            Cyclone.config.quicTestUrlProvider.getIpv4TestUrl(domain)
                ?: DefaultDomainSwitch.fromDomain(domain).conTest
        } else {
            Cyclone.config.quicTestUrlProvider.getIpv6TestUrl(domain)
                ?: String.format("https://%s/connectiontest", domain)
        }
    }

    private fun buildQuicParam(request: Request, userIp: String): QuicReqParam {
        // 1. 拿到hostname，获得解析ip
        // 2. 根据解析ip判断v4还是v6
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[605].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(request, userIp),
                    this,
                    72046
                )
            if (result.isSupported) {
                return result.result as QuicReqParam
            }
        }
        val param = QuicReqParam()
        val host = UrlUtil.extractHost(request.url)
        val ip = QMHttpDnsHelper.resolveTestDns(host, userIp, param, request)
        // Unlike buildLocalDnsParam, this writes mIp and mQuicHost even when the IP is empty, and
        // it never sets quicReqIpFrom.
        param.mIp = ip
        param.mQuicHost = host
        if (ip.isNotEmpty()) {
            if (HostUtil.isIpv4Address(ip)) {
                param.mQuicTestUrl = getQuicTestUrl(host, true)
            } else if (HostUtil.isIpv6Address(ip)) {
                param.mQuicTestUrl = getQuicTestUrl(host, false)
            }
        }

        return param
    }
}
