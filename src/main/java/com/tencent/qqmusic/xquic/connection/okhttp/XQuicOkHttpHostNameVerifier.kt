/*
 * Verifies a TLS session's certificate against the host fixed at construction, ignoring the
 * hostname that OkHttp passes in; a null session fails.
 */
package com.tencent.qqmusic.xquic.connection.okhttp

import android.text.TextUtils
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession
import okhttp3.internal.tls.OkHostnameVerifier

internal class XQuicOkHttpHostNameVerifier(private val host: String): HostnameVerifier {

    override fun equals(other: Any?): Boolean {
        // Verifiers are equal only when both hosts are non-empty and identical, so one with an
        // empty host is not even equal to itself.
        return if (TextUtils.isEmpty(host)) false else other is XQuicOkHttpHostNameVerifier && (if (TextUtils.isEmpty(other.host)) false else host == other.host)
    }

    override fun hashCode(): Int {
        return host.hashCode()
    }

    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        return session?.let {
            return OkHostnameVerifier.verify(host, session)
        } ?: false
    }
}
