/*
 * Connects a remote DNS source (HttpDnsSource) and the system-resolver source (LocalDnsSource) to
 * QUIC requests. The resolve methods return an address and record its origin in
 * QuicReqParam.quicReqIpFrom. reportDnsResult feeds each request outcome back to both sources, and
 * cacheIp stores a used address in the remote source. Once initialize has registered a network
 * listener, each connectivity event closes all native QUIC sessions and resets both sources.
 */
package com.lordaren.cyclone.adapter.xquic.qmhttpdns

import android.content.Context
import com.tencent.qqmusic.module.common.network.NetworkChangeFullInterface
import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusic.module.common.url.HostUtil
import com.tencent.qqmusic.xquic.connection.quic.QuicRequestNative
import com.tencent.qqmusicplayerprocess.network.RequestTimeInfo
import com.tencent.qqmusicplayerprocess.network.base.QuicReqParam
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.adapter.xquic.QuicConnectTest
import com.lordaren.cyclone.builder.adapter.QuicAdapter

object QMHttpDnsHelper {
    private var httpDnsSource = HttpDnsSource()
    private var localDnsSource = LocalDnsSource()

    private var enabled = false

    fun resolveLocalDns(
        domain: String?,
        ip: String?,
        param: QuicReqParam,
        request: Request
    ): String {
        var result = ""
        // The origin is cleared first, so a failed lookup never leaves the tag from an earlier
        // call on the same param.
        param.quicReqIpFrom = ""
        domain?.let {
            result = localDnsSource.resolveDomain(it)
            if (result.isNotEmpty()) {
                param.quicReqIpFrom = "IP_FROM_LOCAL_DNS"
            }
        }
        return result
    }

    fun resolveTestDns(
        domain: String?,
        ip: String?,
        param: QuicReqParam,
        request: Request
    ): String {
        var result = ""
        param.quicReqIpFrom = ""

        domain?.let {
            // Asks the remote source for its best IP; the origin tag is set only when the answer
            // is non-empty.
            result = httpDnsSource.getBestIp(it)
            if (result.isNotEmpty()) {
                param.quicReqIpFrom = "IP_FROM_TEST"
            }
        }
        return result
    }

    /**
     * Does nothing unless both appId and appKey are non-null; only then is the enable flag stored
     * and the listener registered.
     */
    fun initialize(context: Context, appId: String?, appKey: String?, enable: Boolean) {
        if (appId != null && appKey != null) {
            enabled = enable
            val callBack = object : NetworkChangeFullInterface {
                override fun onConnectMobile() {
                    QuicConnectTest.updateNetworkChangeState(true, "onConnectMobile")
                    resetAll("onConnectMobile")
                }

                override fun onConnectWiFi() {
                    QuicConnectTest.updateNetworkChangeState(true, "onConnectWiFi")
                    resetAll("onConnectWiFi")
                }

                override fun onDisconnect() {
                    QuicConnectTest.updateNetworkChangeState(true, "onDisconnect")
                    resetAll("onDisconnect")
                }

                // Unlike the other three events, this one resets without flagging a network change
                // in QuicConnectTest.
                override fun onNetworkWillChange() {
                    resetAll("onNetworkWillChange")
                }
            }

            NetworkStatusManager.getInstance().register(callBack)
        }
    }

    fun canResolveLocally(domain: String?): Boolean {
        return localDnsSource.canResolve(domain)
    }

    fun reportDnsResult(
        code: Int,
        timeInfo: RequestTimeInfo?,
        domain: String,
        serverIpAddress: String,
        userIp: String?,
        mainIpv6: Boolean,
        quicReqIpFrom: String
    ) {
        // Both sources receive every outcome, whichever one supplied the address, and
        // quicReqIpFrom is passed on unchanged.
        httpDnsSource.onQuicRequestFeedback(code, timeInfo, domain, serverIpAddress, userIp, mainIpv6, quicReqIpFrom)
        localDnsSource.recordRequestResult(code, timeInfo, domain, serverIpAddress, userIp, mainIpv6, quicReqIpFrom)
    }

    fun cacheIp(
        domain: String,
        ip: String,
        port: Long,
        userIp: String?,
        ttl: Int,
        isMainIpv6: Boolean
    ) {
        // Nothing is cached while there is no default user IP.
        val defaultUserIp = QuicAdapter.getDefaultUserIp()
        if (defaultUserIp.isNullOrEmpty()) {
            return
        }

        // IPv6 literals are stored in HostUtil's wrapped host form; other addresses are stored as
        // given.
        val cacheIp = if (HostUtil.isIpv6Address(ip)) HostUtil.wrapIpv6Host(ip) else ip
        httpDnsSource.saveQuicReqIp(domain, cacheIp, port, userIp, ttl, isMainIpv6)
    }

    /**
     * Reached from every network callback registered in initialize, so all sessions and cached DNS
     * state are dropped together.
     */
    private fun resetAll(from: String) {
        CycloneLog.i(TAG, "reset from=$from")
        QuicRequestNative.closeAllSessions()
        httpDnsSource.reset()
        localDnsSource.resetState()
    }

    private const val TAG = "QMHttpDnsHelper"
}
