/*
 * Supplies a QuicURLStreamHandler for http and https URLs, built from this factory's ip, host,
 * report info and feedback flag; for any other protocol it returns null, so Java falls back to its
 * default handler.
 */
package com.tencent.qqmusic.xquic.connection.quic

import com.tencent.qqmusic.xquic.report.ReportInfo
import java.net.URLStreamHandler
import java.net.URLStreamHandlerFactory

internal class QQMusicURLStreamHandlerFactory(
    val ip: String,
    val host: String,
    val reportInfo: ReportInfo?,
    val enableFeedback: Boolean = true
) : URLStreamHandlerFactory {

    override fun createURLStreamHandler(protocol: String?): URLStreamHandler? {
        return when (protocol) {
            "http", "https" -> {
                // Each lookup builds a new handler.
                val urlStreamHandler = QuicURLStreamHandler(ip, host, reportInfo, enableFeedback)
                urlStreamHandler
            }
            else -> null
        }
    }
}
