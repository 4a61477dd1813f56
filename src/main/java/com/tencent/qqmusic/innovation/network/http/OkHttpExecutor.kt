/*
 * Sends BaseCgiRequest objects synchronously over OkHttp and turns every outcome into an
 * HttpResponseWrapper. A base client is built once with TLS specs, timeouts and any configured
 * CAs. dnsClient copies that base client and resolves hosts through OkHttpExecutorDns. Each
 * execute or executeWithFile call assembles a Request from the url, params, headers, cookies and
 * body. It then derives a per-request client carrying a CustomEventListenerFactory for timing and
 * the matching interceptor list.
 */
package com.tencent.qqmusic.innovation.network.http

import android.text.TextUtils
import com.tencent.netproxy.proxy.OkHttpClientProxy
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.network.NetworkEngineManager
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest
import com.tencent.qqmusic.innovation.network.request.FileRequest
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.decodeCertificatePem

object OkHttpExecutor {

    /**
     * execute derives its per-request clients from this client, which uses the system resolver;
     * clients made with newBuilder share its connection pool and dispatcher.
     */
    internal val client: OkHttpClient
    private var dns: Dns = OkHttpExecutorDns.instance
    private val dnsClient: OkHttpClient

    init {
        // callTimeout limits the whole call to 20 s, while the read and write limits apply to each
        // I/O operation. CLEARTEXT lets plain http URLs through.
        val builder = OkHttpClient.Builder()
            .connectionSpecs(
                listOf(
                    ConnectionSpec.MODERN_TLS,
                    ConnectionSpec.COMPATIBLE_TLS,
                    ConnectionSpec.CLEARTEXT
                )
            )
            .callTimeout(20000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .writeTimeout(10000, TimeUnit.MILLISECONDS)
        // Both execute and executeWithFile replace this factory with their own. It therefore
        // reaches only calls made directly on client or on the client that getClient returns.
        if (NetworkEngineManager.get().engine.isEventsEnabled) {
            builder.eventListenerFactory(HttpEventListener.factory)
        }
        // Only the listed CAs are trusted, because platform roots are not added. If decoding any
        // PEM throws, the exception is swallowed and none of the CAs are installed.
        try {
            val trustCAs = NetworkEngineManager.get().engine.trustCAs
            if (!trustCAs.isEmpty()) {
                val handshakeCertificatesBuilder = HandshakeCertificates.Builder()
                trustCAs.forEach { ca ->
                    MLog.i("OkHttpExecutor", "add trust ca..")
                    handshakeCertificatesBuilder.addTrustedCertificate(ca.decodeCertificatePem())
                }
                val handshakeCertificates = handshakeCertificatesBuilder.build()
                builder.sslSocketFactory(
                    handshakeCertificates.sslSocketFactory(),
                    handshakeCertificates.trustManager
                )
            } else {
                MLog.w("OkHttpExecutor", "You must specify at least on trust CA")
            }
        } catch (_: Exception) {
        }
        client = builder.build()
        // Same client, but resolving hosts through the custom DNS
        dnsClient = client.newBuilder()
            .dns(dns)
            .build()
    }

    @Volatile
    private var interceptors: List<Interceptor> = emptyList()

    @Volatile
    private var fileInterceptors: List<Interceptor> = emptyList()

    /**
     * The specific IOException subtypes must come before the generic branch, since when takes the
     * first match. Anything else, including Errors, yields 1000006.
     */
    private fun errorCode(e: Throwable): Int {
        return when {
            e is SocketTimeoutException -> 1000003
            e is UnknownHostException -> 1100023
            e is SSLException -> 1100025
            e is Exception -> 1000006
            else -> 1000006
        }
    }

    /**
     * Appends params verbatim as key=value& in HashMap iteration order, adding ? or & only when
     * needed. For example, "a?x=1" with {k=v} gives "a?x=1&k=v&", and "a" gives "a?k=v&". An empty
     * map returns url unchanged.
     */
    private fun buildUrl(url: String, params: HashMap<String, String>): String {
        val finalURL = StringBuilder(url)
        if (params.isNotEmpty()) {
            if (url.contains("?")) {
                if (!url.endsWith("?") && !url.endsWith("&")) {
                    finalURL.append("&")
                }
            } else {
                finalURL.append("?")
            }
            params.forEach { (key, value) ->
                finalURL.append("$key=$value&")
            }
        }
        MLog.d("OkHttpExecutor", "params : $params")
        MLog.d("OkHttpExecutor", "final url : $finalURL")
        return finalURL.toString()
    }

    private fun eventListenerFactory(request: BaseCgiRequest): EventListener.Factory {
        return CustomEventListenerFactory(request)
    }

    /**
     * Any Throwable is caught, including one raised while building the request, and is returned as
     * a wrapper with a null response and an errorCode value.
     */
    fun execute(cgiRequest: BaseCgiRequest): HttpResponseWrapper {
        return try {
            val requestBuilder = Request.Builder()
            // Only method 0 puts getParams into the query string; other methods send the url as
            // given.
            val url = if (cgiRequest.httpMethod == 0) {
                buildUrl(cgiRequest.url, cgiRequest.getParams)
            } else {
                cgiRequest.url
            }
            val realRequestBuilder = requestBuilder.url(url)
            var content = "application/x-www-form-urlencoded; charset=UTF-8"
            var hasUserContentType = false
            // Headers with an empty key or value are skipped. Only the exact key "Content-Type"
            // replaces the media type used for the body.
            cgiRequest.heads?.let { headers ->
                for ((key, value) in headers) {
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        realRequestBuilder.addHeader(key, value)
                        if (key == "Content-Type") {
                            content = value
                            hasUserContentType = true
                        }
                    }
                }
            }
            // Each pair becomes key=value; with no spaces, so {a=1,b=2} gives one header
            // "a=1;b=2;".
            cgiRequest.cookie?.let {
                val cookie = StringBuilder()
                it.forEach { (key, value) ->
                    cookie.append("$key=$value;")
                }
                realRequestBuilder.addHeader("Cookie", cookie.toString())
            }
            if (cgiRequest.httpMethod != 0) {
                if (!hasUserContentType) {
                    realRequestBuilder.addHeader(
                        "Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8"
                    )
                }
                if (cgiRequest.httpMethod == 1) {
                    // Only method 1 posts and only method 3 puts. A null or empty postContent, or
                    // any other non-zero method, leaves no body, so the builder's default GET goes
                    // out with the Content-Type header still attached.
                    if (cgiRequest.postContent != null && cgiRequest.postContent.isNotEmpty()) {
                        // toMediaType throws for a malformed value such as "json", and the outer
                        // catch reports it as 1000006.
                        realRequestBuilder.post(
                            cgiRequest.postContent.toRequestBody(content.toMediaType())
                        )
                    }
                } else if (cgiRequest.httpMethod == 3) {
                    if (cgiRequest.postContent != null && cgiRequest.postContent.isNotEmpty()) {
                        realRequestBuilder.put(
                            cgiRequest.postContent.toRequestBody(content.toMediaType())
                        )
                    }
                }
            }
            val realRequest = realRequestBuilder.build()
            // A per-call client is needed so this request's timing listener replaces the base
            // listener factory.
            val clientBuilder: OkHttpClient.Builder =
                client.newBuilder().eventListenerFactory(eventListenerFactory(cgiRequest))
            if (interceptors.isNotEmpty()) {
                interceptors.forEach { interceptor: Interceptor ->
                    clientBuilder.addInterceptor(interceptor)
                }
            }
            HttpResponseWrapper(
                OkHttpClientProxy.execute(clientBuilder.build().newCall(realRequest))
            )
        } catch (e: Throwable) {
            MLog.i("OkHttpExecutor", e.toString())
            HttpResponseWrapper(null, "OkHttpExecutor:$e", errorCode(e))
        }
    }

    /**
     * Assembles the request the same way as execute, but sends it through dnsClient with
     * fileInterceptors.
     */
    fun executeWithFile(cgiRequest: BaseCgiRequest): HttpResponseWrapper {
        return try {
            val requestBuilder = Request.Builder()
            val url = if (cgiRequest.httpMethod == 0) {
                buildUrl(cgiRequest.url, cgiRequest.getParams)
            } else {
                cgiRequest.url
            }
            val realRequestBuilder = requestBuilder.url(url)
            var content = "application/x-www-form-urlencoded; charset=UTF-8"
            var hasUserContentType = false
            cgiRequest.heads?.let { headers ->
                for ((key, value) in headers) {
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        realRequestBuilder.addHeader(key, value)
                        if (key == "Content-Type") {
                            content = value
                            hasUserContentType = true
                        }
                    }
                }
            }
            cgiRequest.cookie?.let {
                val cookie = StringBuilder()
                it.forEach { (key, value) ->
                    cookie.append("$key=$value;")
                }
                realRequestBuilder.addHeader("Cookie", cookie.toString())
            }
            if (cgiRequest.httpMethod != 0 && !hasUserContentType) {
                realRequestBuilder.addHeader(
                    "Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8"
                )
            }
            // The is-check smart-casts cgiRequest so fileBody is reachable. fileBody is sent even
            // when empty; methods other than 1 and 3 get no body.
            if (cgiRequest.requestType == FileRequest.TYPE_FILE && cgiRequest is FileRequest) {
                if (cgiRequest.httpMethod == 1) {
                    realRequestBuilder.post(
                        cgiRequest.fileBody.toRequestBody(content.toMediaType())
                    )
                } else if (cgiRequest.httpMethod == 3) {
                    realRequestBuilder.put(
                        cgiRequest.fileBody.toRequestBody(content.toMediaType())
                    )
                }
            } else {
                // Outside the file case, a non-query method with a body is sent as PUT for
                // method 3 and as POST otherwise.
                if (cgiRequest.httpMethod != 0) {
                    // Unlike execute, where only method 1 gets a POST body, any non-zero method
                    // other than 3 is posted here.
                    if (cgiRequest.postContent != null && cgiRequest.postContent.isNotEmpty()) {
                        val body = cgiRequest.postContent.toRequestBody(content.toMediaType())
                        if (cgiRequest.httpMethod == 3) {
                            realRequestBuilder.put(body)
                        } else {
                            realRequestBuilder.post(body)
                        }
                    }
                }
            }
            val realRequest = realRequestBuilder.build()
            // The listener factory is set after the interceptors, replacing the one dnsClient
            // inherited from the base client.
            val clientBuilder = dnsClient.newBuilder()
            if (fileInterceptors.isNotEmpty()) {
                fileInterceptors.forEach { interceptor -> clientBuilder.addInterceptor(interceptor) }
            }
            HttpResponseWrapper(
                OkHttpClientProxy.execute(
                    clientBuilder.eventListenerFactory(eventListenerFactory(cgiRequest))
                        .build().newCall(realRequest)
                )
            )
        } catch (e: Throwable) {
            MLog.i("OkHttpExecutor", e.toString())
            HttpResponseWrapper(null, "OkHttpExecutor:$e", errorCode(e))
        }
    }

    /**
     * Calls made on the returned dnsClient keep the base listener factory and the custom DNS but
     * none of the interceptors.
     */
    @Suppress("unused")
    fun getClient(): OkHttpClient {
        return dnsClient
    }
}
