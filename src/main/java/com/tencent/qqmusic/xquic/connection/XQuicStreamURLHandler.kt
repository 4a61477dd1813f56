/*
 * Chooses, for each connection, between a QUIC connection and an ordinary HTTP(S) connection,
 * driven by the settings in XQuicParamsPack. openConnection first builds a ReportInfo for report
 * types 1 and 2. It then takes the QUIC path only when no proxy is given, the native library is
 * loaded, and QUIC is either forced or allowed by QuicSwitcher. Otherwise it opens the original
 * spec through UrlConnectionProxy, and for HTTPS it installs a socket factory and hostname
 * verifier built from the configured host.
 */
package com.tencent.qqmusic.xquic.connection

import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.tencent.qqmusic.xquic.XQuicParamsPack
import com.tencent.qqmusic.xquic.connection.http.TlsSniHostnameVerifier
import com.tencent.qqmusic.xquic.connection.http.TlsSniSocketFactory
import com.tencent.qqmusic.xquic.connection.quic.QuicHttpURLConnection
import com.tencent.qqmusic.xquic.connection.quic.QuicRequestNative
import com.tencent.qqmusic.xquic.log.QLog
import com.tencent.qqmusic.xquic.report.ReportInfo
import com.tencent.qqmusic.xquic.strategy.QuicSwitcher
import com.tencent.qqmusic.xquic.strategy.UrlInfo
import com.tencent.qqmusic.xquic.utils.HostUtil
import java.io.IOException
import java.net.Proxy
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import javax.net.ssl.HttpsURLConnection

class XQuicStreamURLHandler (private val xQuicParamsPack: XQuicParamsPack,
                            private val enableFeedback: Boolean = true,
                            private val reportType:Int = 1) : URLStreamHandler() {
    /**
     * QUIC is considered only when it is enabled, host and ip are both non-blank, and ip is an IP
     * literal. QuicSwitcher then makes the final decision from the ip, host, test-file path and
     * type.
     */
    private fun canUseQuic(): Boolean {
        if (xQuicParamsPack.enableQuic && !xQuicParamsPack.host.isNullOrBlank() && !xQuicParamsPack.ip.isNullOrBlank() && HostUtil.isIP(xQuicParamsPack.ip)){
            val urlInfo = UrlInfo(xQuicParamsPack.ip, xQuicParamsPack.host, xQuicParamsPack.connTestFilePath, xQuicParamsPack.quicType)
            return QuicSwitcher.canUseQuic(urlInfo)
        }
        return false
    }

    private fun createReportInfo(reportType:Int) : ReportInfo {
        // When the pack has no quicType, ReportInfo keeps its own default value.
        return ReportInfo(host = xQuicParamsPack.host, ip = xQuicParamsPack.ip, networkId = QuicSwitcher.nowNetworkID, quicIsForce = xQuicParamsPack.forceQuic).apply {
            requestReportType = reportType
            xQuicParamsPack.quicType?.let {
                this.quicType = it
            }
        }
    }

    /**
     * Only "https" maps to 443; any other value, null included, maps to 80.
     */
    private fun getHttpPort(protocol: String?) : Int{
        return if(protocol == "https"){
            443
        }else{
            80
        }
    }

    @Throws(IOException::class)
    override fun openConnection(url: URL): URLConnection {
        return openConnection(url, null)
    }

    @Throws(IOException::class)
    override fun openConnection(url: URL, proxy: Proxy?): URLConnection {
        var reportInfo : ReportInfo? = null
        // Any other reportType, for example 0, leaves reportInfo null, so no report fields are
        // filled below.
        when (reportType) {
            1, 2 -> {
                reportInfo = createReportInfo(reportType)
            }
        }

        // A non-null proxy always leads to the HTTP path. forceQuic skips canUseQuic but not the
        // check that the native library is loaded.
        if (proxy == null && QuicRequestNative.isNativeLoaded() && (xQuicParamsPack.forceQuic || canUseQuic())) {
            reportInfo?.let {
                // 2 marks a QUIC connection
                it.connType = 2
                // On this path the port is recorded as 443 whatever the URL's scheme.
                it.port = getHttpPort("https")
            }
            QLog.i(TAG, "Request type-quic: ${xQuicParamsPack.spec}")
            return QuicHttpURLConnection(url, xQuicParamsPack.ip, xQuicParamsPack.host, reportInfo, enableFeedback, xQuicParamsPack.quicType)
        } else {
            reportInfo?.let {
                // 1 marks a plain HTTP connection
                it.connType = 1
                it.port = getHttpPort(url.protocol)
            }

            QLog.i(TAG, "Request type-http: ${xQuicParamsPack.spec}")
            // This path reopens the spec stored in the pack rather than the url argument.
            val urlConnection = if (proxy == null) {
                UrlConnectionProxy.openConnection(URL(xQuicParamsPack.spec))
            } else {
                UrlConnectionProxy.openConnection(URL(xQuicParamsPack.spec), proxy)
            }

            // Only HTTPS connections get the socket factory and verifier; both are given the
            // pack's host, which may be null when no host was set or resolved.
            if (urlConnection is HttpsURLConnection) {
                urlConnection.sslSocketFactory = TlsSniSocketFactory(xQuicParamsPack.host)
                urlConnection.hostnameVerifier = TlsSniHostnameVerifier(xQuicParamsPack.host)
            }
            return urlConnection
        }
    }

    companion object {
        private const val TAG = "XQuicStreamURLHandler"
    }
}
