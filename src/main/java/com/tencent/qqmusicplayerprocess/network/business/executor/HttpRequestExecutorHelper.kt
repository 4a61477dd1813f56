/*
 * Prepares a Request before it runs. It picks a proxy, may turn https into http, and may swap the
 * host for a scheduled domain or IP. It then fills in the Host header, the final URL, the timeout
 * strategy and the TLS helpers. initRequest is the entry point and calls the private helpers in a
 * fixed order, reading Cyclone.controller and Cyclone.config and writing only into the given
 * request. getIpAddress stands apart and reads the remote address of an OkHttp connection.
 */
package com.tencent.qqmusicplayerprocess.network.business.executor

import android.text.TextUtils
import com.tencent.qqmusic.module.common.http.HttpUtil
import com.tencent.qqmusic.module.common.url.HostUtil
import com.tencent.qqmusic.module.common.url.UrlUtil
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor
import com.tencent.qqmusicplayerprocess.network.business.NetworkTimeoutStrategy
import com.tencent.qqmusicplayerprocess.network.business.tls.QMOKHttpTlsSniSocketFactory
import com.tencent.qqmusicplayerprocess.network.business.tls.QMOkHttpHostNameVerifier
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.builder.adapter.QuicAdapter
import com.lordaren.cyclone.domain.DomainManager
import okhttp3.Connection
import okhttp3.internal.platform.Platform
import java.net.Proxy

object HttpRequestExecutorHelper {
    private const val TAG = "HttpRequestExecutorHelper"

    /**
     * Only URLs starting with "https" can be downgraded; any other URL comes back unchanged. The
     * triggers are checked in order: an HTTP-type proxy, then the request's closeHttps flag, then
     * the global forceHttp setting. The first match only decides which reason is logged, since
     * every branch yields the same http URL.
     */
    private fun formatHttps(request: Request, proxy: Proxy?): String {
        var url = request.url
        if (!url.startsWith("https")) {
            return url
        }

        if (proxy != null && proxy.type() == Proxy.Type.HTTP) {
            request.logInfo(TAG, "[getUrl] force http by proxy")
            url = url.replaceToHttp(request)
        } else if (request.args.closeHttps) {
            request.logInfo(TAG, "[getUrl] force http by request")
            url = url.replaceToHttp(request)
        } else if (Cyclone.config.forceHttp) {
            request.logInfo(TAG, "[getUrl] force http by debug setting")
            url = url.replaceToHttp(request)
        }
        return url
    }


    /**
     * Replaces only the leading "https" scheme, leaving the path and query untouched. On any
     * exception the original string is returned, so the caller always gets a usable URL.
     */
    private fun String.replaceToHttp(request: Request): String {
        return try {
            "^https".toRegex().replaceFirst(this, "http")
        } catch (e: Exception) {
            request.logError(TAG, "[replaceToHttp] %s", e.toString())
            this
        }
    }


    /**
     * Reads the remote IP from the connection's route. Any exception is logged at info level and
     * gives an empty string instead of propagating.
     */
    @JvmStatic
    fun getIpAddress(
        request: Request,
        connection: Connection
    ): String {
        return try {
            connection.route().socketAddress.address.hostAddress
        } catch (e: Exception) {
            request.logInfo(TAG, "getIpAddress error : $e")
            ""
        }
    }

    private val proxyHost: String?
        get() {
            return System.getProperty("http.proxyHost")
        }
    /**
     * Parsed from the http.proxyPort system property. A missing, empty or non-numeric value, or
     * one outside 0..65535, gives -1. For example "8080" gives 8080, while "70000" and "abc" give
     * -1.
     */
    private val proxyPort: Int
        get() {
            var port = -1
            val portStr = System.getProperty("http.proxyPort")
            if (!TextUtils.isEmpty(portStr) && portStr != null) {
                try {
                    port = portStr.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            if (port < 0 || port > 65535) {
                port = -1
            }
            return port
        }

    /**
     * Changes the request in place and ignores null. The proxy is chosen first because it drives
     * the https downgrade and also skips domain scheduling below.
     */
    @JvmStatic
    fun initRequest(request: Request?) {
        if (request == null) {
            return
        }
        var proxy: Proxy? = null
        if (!request.args.forceNoCustomProxy) {
            proxy = Cyclone.controller.httpProxy.getProxyForRequest(request)
        }
        request.proxy = proxy

        val url = formatHttps(request, proxy)
        request.useIp = false
        request.trustManager = Platform.get().platformTrustManager()
        request.logDebug(
            TAG,
            "needHttpDns " + Cyclone.controller.httpDns.shouldUseHttpDns(request) + "   request.isWns " + request.isWns
        )

        var domain = UrlUtil.extractHost(url)
        var targetUrl = url

        // With a proxy, the URL is only rewritten for that proxy and domain keeps the original
        // host. Otherwise a non-WNS request on its first attempt may be pointed at DomainManager's
        // domain and tagged with its area, while retries keep the URL. domain is then re-read from
        // targetUrl, so it may be an IP.
        if (null != proxy) {
            targetUrl = Cyclone.controller.httpProxy.rewriteUrlForProxy(targetUrl, proxy)
        } else if (!request.isWns) {
            if (!request.retrying()) {
                val info = DomainManager.getDomainInfo(url)
                if (null != info && !TextUtils.isEmpty(info.domain)) {
                    val bestUrl = CgiDnsManager.replaceDomain(url, info.domain)
                    request.logDebug(TAG, "$url -> DomainManager bestByUrl $bestUrl")
                    request.targetArea = RequestExecutor.filterArea(info.area)
                    targetUrl = bestUrl
                }
            }

            domain = UrlUtil.extractHost(targetUrl)
        }
        request.targetDomain = domain

        // An IP target still needs a real host name for the Host header and TLS
        if (HostUtil.isIpAddress(domain)) {
            domain = UrlUtil.extractHost(request.args.cgi.httpUrl)
        }

        request.args.replaceHeader("Host", domain)
        request.logInfo(TAG, "[performRequest] target host=$domain")
        request.serverIpAddress = ""

        request.httpReqUserIp = QuicAdapter.defaultUserIp ?: "unknow"

        request.logInfo(TAG, "[performRequest] final url=$targetUrl")
        request.setUrl(targetUrl)

        // The JVM system proxy is a fallback. It is used only when no custom proxy was set, the
        // config enables it, the host is non-empty and the port is above zero, so port 0 is also
        // rejected.
        if (request.proxy == null && Cyclone.config.systemProxyEnabled) {
            val host = proxyHost
            val port = proxyPort
            if (!TextUtils.isEmpty(host) && port > 0) {
                request.logInfo(TAG, "[performRequest] append system proxy $host:$port")
                request.proxy = HttpUtil.createProxy(host!!, port)
            }
        }

        // The SNI factory and hostname verifier are built from domain after the IP substitution
        // above, so TLS checks against that name rather than the address being connected to.
        request.timeoutStrategy = NetworkTimeoutStrategy.format(request)
        request.tlsSniSocketFactory = QMOKHttpTlsSniSocketFactory(domain)
        request.hostnameVerifier = QMOkHttpHostNameVerifier(domain)
    }
}
