/*
 * Adapts OkHttp to the HttpURLConnection API. open builds an OkHttpURLConnection bound to the
 * given client. Callers set it up the usual way, through method, request properties, timeouts and
 * the output stream. The first call that needs the response runs execute, which builds one OkHttp
 * request from that state and caches the Response. Later calls reuse the cached Response, so
 * settings changed after that point have no effect.
 */
package com.tencent.qqmusic.xquic.connection.okhttp

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Opens HttpURLConnections whose requests run through the given OkHttpClient (OkHttp 4 has no
 * URL factory of its own).
 */
class OkUrlFactory(private val client: OkHttpClient) {

    fun open(url: URL): HttpURLConnection = OkHttpURLConnection(url, client)
}

/**
 * An HttpURLConnection that sends its request as one OkHttp call when the response is first read;
 * the bytes written to its output stream become the request body.
 */
internal class OkHttpURLConnection(url: URL, private val client: OkHttpClient) : HttpURLConnection(url) {

    /**
     * Collects everything written through getOutputStream; execute sends these bytes as the
     * request body.
     */
    private val requestBody = ByteArrayOutputStream()
    private var call: Call? = null
    private var response: Response? = null

    override fun connect() {
        execute()
    }

    private fun execute(): Response {
        // Because the Response is cached, the call runs once per connection; every response getter
        // passes through here.
        response?.let { return it }
        // newBuilder lets this connection apply its own redirect and timeout settings without
        // changing the shared client.
        val builder = client.newBuilder().followRedirects(instanceFollowRedirects)
        // A timeout of 0, the HttpURLConnection default, keeps the client's own timeout rather
        // than meaning no timeout.
        if (connectTimeout > 0) builder.connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
        if (readTimeout > 0) builder.readTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)
        val headers = Headers.Builder()
        requestProperties.forEach { (name, values) -> values.forEach { headers.add(name, it) } }
        // As with the platform's connection, a GET that writes a body is sent as a POST.
        if (doOutput && method == "GET") method = "POST"
        // A Content-Type request property becomes the body's media type; a missing or unparsable
        // value leaves the body without one.
        val body = if (doOutput) requestBody.toByteArray().toRequestBody(getRequestProperty("Content-Type")?.toMediaTypeOrNull()) else null
        val request = Request.Builder().url(url).headers(headers.build()).method(method, body).build()
        // Set before the call runs, so connected stays true even when execute throws.
        connected = true
        val newCall = builder.build().newCall(request)
        call = newCall
        return newCall.execute().also { response = it }
    }

    override fun disconnect() {
        // Cancels a running call and closes the response body; the cached Response stays, so
        // status and headers remain readable.
        call?.cancel()
        response?.close()
    }

    override fun usingProxy(): Boolean = client.proxy != null

    override fun getOutputStream(): OutputStream {
        doOutput = true
        return requestBody
    }

    override fun getInputStream(): InputStream {
        val res = execute()
        // For status 400 and above this throws instead of returning the body, and getErrorStream
        // reads the body from the cached Response.
        if (res.code >= HTTP_BAD_REQUEST) throw FileNotFoundException(url.toString())
        return res.body!!.byteStream()
    }

    override fun getErrorStream(): InputStream? {
        // This does not start the request, so before any response exists it returns null.
        val res = response ?: return null
        return if (res.code >= HTTP_BAD_REQUEST) res.body?.byteStream() else null
    }

    override fun getResponseCode(): Int = execute().code

    override fun getResponseMessage(): String = execute().message

    private fun statusLine(res: Response): String = "${res.protocol.toString().uppercase()} ${res.code} ${res.message}"

    override fun getHeaderField(name: String?): String? {
        // A failed request gives null here rather than an exception.
        val res = runCatching { execute() }.getOrNull() ?: return null
        return if (name == null) statusLine(res) else res.header(name)
    }

    override fun getHeaderFieldKey(n: Int): String? {
        val res = runCatching { execute() }.getOrNull() ?: return null
        // Index 0 is the status line, which has no key, and indexes 1 through size map to header
        // n-1. For example, with 3 headers, n=3 returns the third name and n=4 returns null.
        return if (n in 1..res.headers.size) res.headers.name(n - 1) else null
    }

    override fun getHeaderField(n: Int): String? {
        val res = runCatching { execute() }.getOrNull() ?: return null
        return when (n) {
            0 -> statusLine(res)
            in 1..res.headers.size -> res.headers.value(n - 1)
            else -> null
        }
    }

    override fun getHeaderFields(): Map<String?, List<String>> {
        val res = runCatching { execute() }.getOrNull() ?: return emptyMap()
        val fields = LinkedHashMap<String?, List<String>>()
        // The null key holds the status line, for example "HTTP/1.1 200 OK", built from the
        // uppercased protocol.
        fields[null] = listOf(statusLine(res))
        fields.putAll(res.headers.toMultimap())
        return fields
    }
}
