/*
 * Checks a TLS session against the host fixed at construction, ignoring the host name passed to
 * verify, and returns false when there is no session. Two verifiers are equal only when both hosts
 * are non-empty and identical.
 */
package com.tencent.qqmusicplayerprocess.network.business.tls

import android.text.TextUtils
import okhttp3.internal.tls.OkHostnameVerifier
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

class QMOkHttpHostNameVerifier(private val host: String) : HostnameVerifier {
    override fun verify(s: String?, sslSession: SSLSession?): Boolean {
        return if (sslSession != null) {
            OkHostnameVerifier.verify(
                host,
                sslSession
            )
        } else false
    }

    override fun equals(other: Any?): Boolean {
        return !TextUtils.isEmpty(host) && other is QMOkHttpHostNameVerifier && !TextUtils.isEmpty(
            other.host
        ) && host == other.host
    }

    override fun hashCode(): Int {
        return host.hashCode()
    }
}
