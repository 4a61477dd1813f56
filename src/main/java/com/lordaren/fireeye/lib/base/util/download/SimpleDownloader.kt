/*
 * Installs a process-wide default SSL socket factory for HttpsURLConnection whose trust manager
 * passes client and server certificate checks to the platform's default X509 trust manager and
 * logs each check. initSslTrust is the public entry point, and setupTrustAllSsl builds and
 * installs the TLS context. The setup and each trust method first test a bit of
 * SwordSwitches.switches7 entry 557; when that bit is set and SwordProxy reports the call as
 * supported, the proxied outcome replaces the local logic. Connections should be opened only after
 * this runs, because the default factory applies to connections created afterward.
 */
package com.lordaren.fireeye.lib.base.util.download

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.FireEyeLog
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

fun initSslTrust() {
    setupTrustAllSsl()
}

// Platform trust manager that performs the real certificate validation.
private fun systemTrustManager(): X509TrustManager {
    // A fresh factory is built on every call, so each certificate check repeats this lookup; a
    // null KeyStore selects the platform's default trust store.
    val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    factory.init(null as KeyStore?)
    // first() throws NoSuchElementException if the factory offers no X509TrustManager.
    return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
}

private fun setupTrustAllSsl() {
    val switches7 = SwordSwitches.switches7
    // Bit 7 of entry 557; when the proxy handles the call, the whole setup is skipped and the
    // existing default factory stays in place.
    if (switches7 != null && switches7[557].toInt() shr 7 and 0x1 > 0) {
        if (SwordProxy.proxyOneArg(null, null, 71664).isSupported) return
    }
    val trustAllCerts: Array<TrustManager> = arrayOf(
        object : X509TrustManager {
            override fun getAcceptedIssuers(): Array<X509Certificate> {
                val switches = SwordSwitches.switches7
                // Bit 0; without a proxied result, an empty array is returned, so no acceptable
                // issuers are advertised.
                if (switches != null && switches[557].toInt() and 0x1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 71657)
                    if (result.isSupported) return result.result as Array<X509Certificate>
                }
                return emptyArray()
            }

            override fun checkClientTrusted(certs: Array<X509Certificate>, authType: String) {
                val switches = SwordSwitches.switches7
                if (switches != null && switches[557].toInt() shr 1 and 0x1 > 0) {
                    val result = SwordProxy.proxyMoreArgs(
                        arrayOf(
                            certs,
                            authType
                        ), this, 71658
                    )
                    if (result.isSupported) return
                }
                FireEyeLog.debug("SimpleDownloader", "checkClientTrusted")
                // Throws CertificateException when the chain is not trusted, which aborts the
                // handshake.
                systemTrustManager().checkClientTrusted(certs, authType)
            }

            override fun checkServerTrusted(certs: Array<X509Certificate>, authType: String) {
                val switches = SwordSwitches.switches7
                if (switches != null && switches[557].toInt() shr 3 and 0x1 > 0) {
                    val result = SwordProxy.proxyMoreArgs(
                        arrayOf(
                            certs,
                            authType
                        ), this, 71660
                    )
                    if (result.isSupported) return
                }
                FireEyeLog.debug("SimpleDownloader", "checkServerTrusted")
                // As with client checks, a rejected server chain throws here and the handshake
                // fails.
                systemTrustManager().checkServerTrusted(certs, authType)
            }
        })
    try {
        val sc = SSLContext.getInstance("TLS")
        // Null key managers mean no client certificate is offered.
        sc.init(null, trustAllCerts, SecureRandom())
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.socketFactory)
    } catch (e: Throwable) {
        // Any failure, such as no TLS provider or a failed trust-store lookup, is only printed,
        // and the previous default factory stays in effect.
        e.printStackTrace()
    }
}
