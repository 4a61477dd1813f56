/*
 * Sends a BaseCgiRequest through the WNS client and blocks the calling thread until the
 * asynchronous reply arrives or ten seconds pass. executeRequest copies the URL, method, referer,
 * headers, cookies and either the query params or the POST body onto a WNS async HTTP request. It
 * then passes a listener that puts the wrapped reply into a one-slot deque, which the caller
 * polls. Any failure while building or sending is caught and returned as a WnsResponseWrapper with
 * a null response and an error message.
 */
package com.tencent.qqmusic.innovation.network.wns

import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest
import com.tencent.wns.client.inte.WnsAsyncHttpRequest
import com.tencent.wns.client.inte.WnsAsyncHttpResponse
import java.io.BufferedOutputStream
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

object WnsExecutor {

    private const val TAG = "WnsExecutor"

    fun executeRequest(request: BaseCgiRequest): WnsResponseWrapper {
        try {
            // Capacity 1: the listener's single put is what the poll at the end waits for.
            val queue = LinkedBlockingDeque<WnsResponseWrapper>(1)
            // request.url wins; wnsUrl is used only when url is null or empty.
            var url = if (TextUtils.isEmpty(request.url)) request.wnsUrl else request.url
            // httpMethod 1 means POST; any other value is sent as GET (0).
            val post = if (request.httpMethod == 1) 1 else 0
            val referer = if (TextUtils.isEmpty(request.referer)) "" else request.referer

            if (url.startsWith("https://")) {
                url = url.replace("https://", "http://")
            }
            val wnsClient = WnsManager.getInstance().wnsClient
            val wnsRequest = wnsClient.createWnsAsyncHttpRequest(post, url, referer)
            wnsRequest.setTimeout(10000)
            val headers = request.heads
            if (!headers.isEmpty()) {
                for (key in headers.keys) {
                    wnsRequest.addRequestProperty(key, headers[key])
                }
            }

            // The form-urlencoded default is added only for POST, and only when the caller's
            // headers did not already set Content-Type.
            if (TextUtils.isEmpty(wnsRequest.getRequestProperty("Content-Type")) && post == 1) {
                wnsRequest.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            }

            // Both branches send cookies as "k=v;" pairs, e.g. {a=1, b=2} gives "a=1;b=2;"; only
            // GET adds getParams, and only POST writes postContent.
            if (post == 0) {
                val cookie = request.cookie
                if (cookie != null) {
                    val sb = StringBuilder()
                    for (key in cookie.keys) {
                        sb.append(key).append("=").append(cookie[key]).append(";")
                    }
                    wnsRequest.addRequestProperty("Cookie", sb.toString())
                    MLog.e(TAG, "Cookie keys=" + cookie.keys)
                }
                val params = request.getParams
                if (params != null) {
                    for (key in params.keys) {
                        wnsRequest.setParams(key, params[key])
                    }
                }
            } else {
                val cookie = request.cookie
                if (cookie != null) {
                    val sb = StringBuilder()
                    for (key in cookie.keys) {
                        sb.append(key).append("=").append(cookie[key]).append(";")
                    }
                    wnsRequest.addRequestProperty("Cookie", sb.toString())
                    MLog.e(TAG, "Cookie keys=" + cookie.keys)
                }
                val requestBody = request.postContent
                if (requestBody != null) {
                    // Closing the buffered stream flushes the body and also closes the request's
                    // own output stream.
                    val outputStream = wnsRequest.getOutputStream()
                    val out = BufferedOutputStream(outputStream)
                    out.write(requestBody)
                    out.close()
                }
            }
            wnsRequest.execute(
                object : WnsAsyncHttpRequest.Listener {
                    override fun onResponse(response: WnsAsyncHttpResponse?) {
                        try {
                            MLog.i(TAG, "WnsAsyncHttpResponse")
                            // A null response is still wrapped, with an empty error string.
                            queue.put(WnsResponseWrapper(response))
                        } catch (e: Exception) {
                            queue.put(WnsResponseWrapper(null, e.message ?: "execute exception"))
                            MLog.e(TAG, "", e)
                        }
                    }
                }
            )
            // Waits at most 10 seconds, the same as the request timeout set above; a reply
            // arriving later goes into a queue that nobody reads.
            return queue.poll(10, TimeUnit.SECONDS)
        } catch (e: Exception) {
            // Exceptions from building the request, writing the body or waiting end up here; the
            // message falls back to "exception" when it is null.
            MLog.e(TAG, "", e)
            return WnsResponseWrapper(null, e.message ?: "exception")
        }
    }
}
