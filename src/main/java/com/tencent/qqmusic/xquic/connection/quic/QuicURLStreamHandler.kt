/*
 * Supplies URLConnections for URLs created with this handler: each openConnection call builds a
 * new QuicHttpURLConnection that carries the ip, host, report info and feedback flag fixed at
 * construction. The four values sit in private backing fields and are also exposed through
 * read-only getters. Like openConnection, these getters may be replaced by SwordProxy when their
 * bit in SwordSwitches.switches7[843] is set.
 */
package com.tencent.qqmusic.xquic.connection.quic

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.xquic.log.QLog
import com.tencent.qqmusic.xquic.report.ReportInfo
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

class QuicURLStreamHandler(ip: String, host: String, reportInfo: ReportInfo?, enableFeedback: Boolean) : URLStreamHandler() {
    /**
     * openConnection reads these backing fields directly, so a value returned by a proxied getter
     * never reaches the connection.
     */
    private val ipValue: String = ip
    private val hostValue: String = host
    private val reportInfoValue: ReportInfo? = reportInfo
    private val enableFeedbackValue: Boolean = enableFeedback

    /**
     * These getters have no setters; what they return stays fixed for the handler's lifetime
     * unless a proxied result replaces it.
     */
    val ip: String
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![843].toInt() shr 3 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73948)
                    if (result.isSupported) return result.result as String
                }
            }
            return ipValue
        }
    val host: String
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![843].toInt() shr 4 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73949)
                    if (result.isSupported) return result.result as String
                }
            }
            return hostValue
        }
    val reportInfo: ReportInfo?
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![843].toInt() shr 5 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73950)
                    if (result.isSupported) return result.result as ReportInfo?
                }
            }
            return reportInfoValue
        }
    val enableFeedback: Boolean
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![843].toInt() shr 6 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73951)
                    if (result.isSupported) return result.result as Boolean
                }
            }
            return enableFeedbackValue
        }

    /**
     * URL.openConnection delegates here when this handler was passed to the URL constructor; every
     * call creates a fresh connection object.
     */
    override fun openConnection(url: URL): URLConnection {
        if (SwordSwitches.switches7 != null) {
            if (SwordSwitches.switches7!![843].toInt() shr 2 and 1 > 0) {
                val result = SwordProxy.proxyOneArg(url, this, 73947)
                if (result.isSupported) return result.result as URLConnection
            }
        }
        QLog.d(TAG, "openConnection")
        return QuicHttpURLConnection(url,
            ipValue,
            hostValue,
            reportInfoValue,
            enableFeedbackValue,
            null)
    }

    companion object {
        /**
         * Tag used only for the debug log in openConnection.
         */
        private var TAG = "QuicURLStreamHandler"
    }
}
