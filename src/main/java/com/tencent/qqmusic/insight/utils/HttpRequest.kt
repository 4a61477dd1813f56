/*
 * Sends a string payload by HTTP POST and returns the decoded reply. upload gets its connection
 * from openConnection, which first installs a process-wide TLS socket factory, returns null when
 * the component interface reports no network, and otherwise relies on openPostConnection for
 * timeouts and POST settings. The body is compressed with Utils.zipData before it is written, and
 * readResponse reads the whole reply and passes it through Utils.unzipData. Failures at each stage
 * are logged and turned into null rather than thrown, and the connection is disconnected on both
 * the success path and the error path.
 */
package com.tencent.qqmusic.insight.utils

import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.insight.SDKInsight
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object HttpRequest {

    /**
     * Platform default X509 trust manager built from the system trust store (init gets a null
     * KeyStore); it is created on first use and reused by checkServerTrusted below.
     */
    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * Returns a configured POST connection carrying a wup_version header plus any extra headers,
     * or null when the network is unavailable or setup throws.
     */
    private fun openConnection(
        headers: HashMap<String, String>?,
        urlString: String,
    ): HttpURLConnection? {
        var connection: HttpURLConnection? = null
        runCatching {
            // Runs on every connection open, so the default SSL socket factory is reinstalled each
            // time.
            trustAllHosts()
            if (!SDKInsight.componentInterface.isNetworkAvailable()) {
                // runCatching is inline, so this return leaves openConnection itself with null
                // rather than only the lambda.
                return null
            }
            val conn = openPostConnection(urlString)
            MLog.d(TAG, "[connectionBuilder] conn=$conn")
            conn?.apply {
                setRequestProperty("wup_version", "3.0")
                // Extra headers are set after wup_version, and setRequestProperty replaces
                // existing values, so a caller-supplied wup_version key would override it.
                if (!headers.isNullOrEmpty()) {
                    for (entry in headers) {
                        setRequestProperty(entry.key, entry.value)
                    }
                }
            }
            connection = conn
        }.onFailure {
            MLog.e(TAG, "err=", it)
        }
        return connection
    }

    /**
     * A malformed URL or a connection that is not an HttpURLConnection throws here; the error is
     * logged and null is returned.
     */
    private fun openPostConnection(urlString: String): HttpURLConnection? {
        return try {
            val url = URL(urlString)
            val connection = UrlConnectionProxy.openConnection(url) as HttpURLConnection
            // 30000 ms to connect and 10000 ms per read.
            connection.connectTimeout = 30 * 1000
            connection.readTimeout = 10 * 1000
            connection.doOutput = true
            connection.doInput = true
            connection.requestMethod = "POST"
            connection.useCaches = false
            connection.instanceFollowRedirects = false
            connection
        } catch (e: Throwable) {
            MLog.e(TAG, "[getHttpUrlConnection] err=", e)
            null
        }
    }

    private fun readResponse(conn: HttpURLConnection?): ByteArray? {
        if (conn == null) {
            return null
        }
        var inputStream: BufferedInputStream? = null
        return try {
            // Reading conn.inputStream completes the request, and for HTTP status 400 and above it
            // throws; the catch turns that into null.
            inputStream = BufferedInputStream(conn.inputStream)
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buf = ByteArray(1024)
            var len = 0
            // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
            while (inputStream.read(buf).also { len = it } > 0) {
                byteArrayOutputStream.write(buf, 0, len)
            }
            byteArrayOutputStream.flush()
            val data = byteArrayOutputStream.toByteArray()
            // The whole body is buffered in memory before decompression, and the result is
            // whatever Utils.unzipData returns.
            val unzipData = Utils.unzipData(data)
            unzipData
        } catch (e: Throwable) {
            MLog.e(TAG, "[readResponse] err=", e)
            null
        } finally {
            // Only the stream is closed here; disconnecting the connection is left to upload.
            runCatching {
                inputStream?.close()
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * 安装默认的 TLS SocketFactory，证书校验时打印日志，服务端证书链交由系统默认的 TrustManager 校验
     */
    private fun trustAllHosts() {
        // Client-side checks only log. Server chains go to the platform default trust manager,
        // which throws on an untrusted chain and so aborts the handshake.
        val trustAllCerts = arrayOf<TrustManager>(object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                MLog.d(TAG, "checkClientTrusted")
            }

            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                MLog.d(TAG, "checkServerTrusted")
                defaultTrustManager.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return arrayOf()
            }
        })
        runCatching {
            val sc: SSLContext? = SSLContext.getInstance("TLS")
            sc?.init(null, trustAllCerts, SecureRandom())
            // setDefaultSSLSocketFactory is static, so this affects every HttpsURLConnection
            // created afterwards in the process. If getInstance or init fails, the error is
            // printed and the previous factory stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc!!.socketFactory)
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Posts content and returns the response as text, or null when no connection could be opened
     * or any step throws.
     */
    fun upload(content: String, urlString: String): String? {
        val connection = openConnection(null, urlString) ?: run {
            MLog.i(TAG, "connection is null")
            return null
        }
        val result = try {
            // The request body is the zipped UTF-8 bytes of content. If zipData returns null,
            // nothing is written, but the response is still read.
            val data = Utils.zipData(content.toByteArray())
            data?.let {
                connection.outputStream.write(it)
            }
            val response = readResponse(connection)
            MLog.i(TAG, "[upload] $response")
            // Decodes the response bytes as text; null when the response could not be read.
            response?.let { String(it) }
        } catch (e: Throwable) {
            MLog.e(TAG, e)
            // The error path disconnects inside its own runCatching so that a disconnect failure
            // cannot escape, then returns null.
            runCatching {
                connection.disconnect()
            }.onFailure {
                MLog.e(TAG, "[request] err=", it)
            }
            return null
        }
        connection.disconnect()
        return result
    }

    private const val TAG = "HttpRequest"
}
