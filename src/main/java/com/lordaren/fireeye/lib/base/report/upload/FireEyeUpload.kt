/*
 * Builds POST HttpURLConnections for an upload URL held by each subclass, going through
 * UrlConnectionProxy and, on WAP-style APNs, through an HTTP proxy taken from system properties.
 * buildConnection looks up the APN, calls openHttpConnection, then adds fixed and caller-supplied
 * headers; any failure along the way yields null rather than an exception. Every method can be
 * answered instead through SwordProxy when its switch bit is set.
 */
package com.lordaren.fireeye.lib.base.report.upload

import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.util.DeviceInfo
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

/**
 * url is read by openHttpConnection through buildConnection and is returned by getUploadUrl;
 * because it is a protected var, subclasses can repoint it before a connection is built.
 */
abstract class FireEyeUpload(protected var url: String) : BaseUpload() {

    fun buildConnection(headers: HashMap<String, String>?): HttpURLConnection? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[692].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(headers, this, 72740)
            if (result.isSupported) {
                return result.result as HttpURLConnection?
            }
        }
        var conn: HttpURLConnection? = null
        try {
            val apn: String? = DeviceInfo.getApn(Global.application)
            FireEyeLog.debug(TAG, "[connectionBuilder] apn=$apn")
            // Without an APN no connection is opened and null is returned, the same result as a
            // failure.
            if (apn == null) {
                return null
            }
            val connection = openHttpConnection(apn, url)
            FireEyeLog.debug(TAG, "[connectionBuilder] conn=$connection")
            if (connection != null) {
                connection.setRequestProperty("wup_version", "3.0")
                // The APN is URL-encoded in UTF-8 and sent twice, under A37 and A38.
                connection.setRequestProperty("A37", URLEncoder.encode(apn, Charsets.UTF_8.name()))
                connection.setRequestProperty("A38", URLEncoder.encode(apn, Charsets.UTF_8.name()))
                // Caller headers are applied last, so a key such as wup_version given by the
                // caller replaces the fixed value set above.
                if (!headers.isNullOrEmpty()) {
                    for ((key, value) in headers) {
                        connection.setRequestProperty(key, value)
                    }
                }
            }
            // only handed out once every header has been set
            conn = connection
        } catch (e: Throwable) {
            // Any Throwable, including one thrown while setting headers, is logged and leaves conn
            // null.
            FireEyeLog.errorThrowable(TAG, "err=", e)
        }
        return conn
    }

    /**
     * Declared open so subclasses can change how the connection is made; buildConnection calls it
     * with the APN and url.
     */
    open fun openHttpConnection(apn: String?, urlString: String?): HttpURLConnection? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[693].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(apn, urlString), this, 72747)
            if (result.isSupported) {
                return result.result as HttpURLConnection?
            }
        }
        var urlConnection: HttpURLConnection? = null
        try {
            val urlPath = URL(urlString)
            // Matching is done on the US-lowercased APN, so "CMWAP" and "uniwap" both take the
            // proxy branch.
            urlConnection = if (apn != null && apn.lowercase(Locale.US).contains("wap")) {
                val proxyHost = System.getProperty("http.proxyHost")
                var port = System.getProperty("http.proxyPort")
                // A missing http.proxyPort becomes port 0; a missing host or a non-numeric port
                // makes the address step throw, which the catch below turns into null.
                if (port == null) {
                    port = "0"
                }
                val addr = InetSocketAddress(proxyHost, Integer.parseInt(port))
                val proxy = Proxy(Proxy.Type.HTTP, addr)
                UrlConnectionProxy.openConnection(urlPath, proxy) as HttpURLConnection
            } else {
                UrlConnectionProxy.openConnection(urlPath) as HttpURLConnection
            }
            // Connecting may take up to 30 s and each read up to 10 s; redirects are not followed,
            // so a 3xx reaches the caller as its own status.
            urlConnection.connectTimeout = 30000
            urlConnection.readTimeout = 10000
            urlConnection.doOutput = true
            urlConnection.doInput = true
            urlConnection.requestMethod = "POST"
            urlConnection.useCaches = false
            urlConnection.instanceFollowRedirects = false
            return urlConnection
        } catch (e: Throwable) {
            FireEyeLog.errorThrowable(TAG, "[getHttpUrlConnection] err=", e)
        }
        return null
    }

    /**
     * Returns the url field as currently set, unless the SwordProxy hook supplies a value.
     */
    fun getUploadUrl(): String {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[692].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 72738)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return url
    }

    companion object {
        private const val TAG = "FireEyeUpload"
    }
}
