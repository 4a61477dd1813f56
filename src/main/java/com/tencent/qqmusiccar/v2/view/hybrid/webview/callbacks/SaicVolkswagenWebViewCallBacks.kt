/*
 * Routes WebView resource requests through OkHttp, so GET requests and recorded POST requests are
 * fetched by the app and handed back as WebResourceResponse objects. Cookies for each request come
 * from CookieHelper. A RequestInspectorJavaScriptInterface bound to the same WebView keeps request
 * data recorded by page script. The inspection script is injected when a page starts and again
 * when it finishes. This lets shouldInterceptRequest look up a POST body by URL, since
 * WebResourceRequest does not carry one. Any failure or unsupported case returns null, and the
 * WebView then loads the resource itself.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.annotation.RequiresApi

import com.tencent.netproxy.proxy.OkHttpClientProxy
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.view.hybrid.webview.javascriptbridge.RequestInspectorJavaScriptInterface
import com.tencent.qqmusiccar.v2.view.hybrid.webview.javascriptbridge.WebViewRequest
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.CookieHelper

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@SuppressLint("SetJavaScriptEnabled")
class SaicVolkswagenWebViewCallBacks(webView: WebView) : WebViewCallbacks(webView) {

    companion object {
        const val TAG: String = "SaicVolkswagenWebViewCallBacks"
    }

    /**
     * ConnectionPool(0, 1 s) keeps no idle connections, and a timeout of 0 means OkHttp never
     * times out reading, writing or connecting.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectionPool(ConnectionPool(0, 1, TimeUnit.SECONDS))
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .writeTimeout(0, TimeUnit.MILLISECONDS)
        .connectTimeout(0, TimeUnit.MILLISECONDS)
        .build()

    init {
        // JavaScript and DOM storage must be on for the injected inspection script to run in the
        // page.
        webView.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
    }

    private var jsInterface: RequestInspectorJavaScriptInterface =
        RequestInspectorJavaScriptInterface(webView)


    @RequiresApi
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        request?.let {
            // This exact URL string is the key used to find the request data that the script
            // recorded.
            val uriString = request.url.toString()
            // May be null when the page script did not record this URL; such a POST is left to the
            // WebView, which still has its body.
            val recordedRequest = jsInterface.findRecordedRequest(uriString)
            MLog.i(TAG, "shouldInterceptRequest --> recordedRequest ? ${recordedRequest != null} url: ${request.url}")

            // POST and GET requests are answered by OkHttp here, so the WebView never loads them
            // itself unless a null response is returned.
            return if (request.method.equals("POST", ignoreCase = true)) {
                if (recordedRequest == null) return null
                // With no Content-Type header the empty string gives a null media type, so the
                // body is sent without one.
                val contentType = request.requestHeaders["Content-Type"] ?: ""
                handlePostRequest(WebViewRequest.create(request, recordedRequest), contentType)
            } else if (request.method.equals("GET", ignoreCase = true)) {
                handleGetRequest(uriString, request.requestHeaders)
            } else {
                // Other methods are loaded by the WebView with their own method, headers and body.
                null
            }
        }
        // A null request also falls through to the WebView.
        return null
    }

    /**
     * 通过 okhttp 重新发送 POST 请求，带上记录的请求体、请求头和 cookie
     */
     private fun handlePostRequest(request: WebViewRequest, contentType: String): WebResourceResponse? {
        // The body comes from the recorded request, because the WebView request itself has none.
        val requestBody = request.body.toRequestBody(contentType.toMediaTypeOrNull())
        val url = request.url
        // Headers are copied from the recorded request, and a cookie header for the URL is added
        // from CookieHelper.
        val okRequest = Request.Builder()
            .url(url)
            .headers(request.headers.toHeaders())
            .addHeader("cookie", CookieHelper.getInstance().getCookie(url))
            .post(requestBody)
            .build()

        MLog.i(TAG, "[handlePostRequest] url: $url")
        return try {
            // Any exception, including network errors, is caught below, and the WebView then loads
            // the URL itself.
            val response = OkHttpClientProxy.execute(client.newCall(okRequest))
            response.convertToWebResourceResponse(url)
        } catch (e: Exception) {
            MLog.e(TAG, "handlePostRequest error = ${e.message}")
            null
        }
    }

    private fun handleGetRequest(url: String, headers: Map<String, String>): WebResourceResponse? {
        MLog.i(TAG, "[handleGetRequest] url: $url")
        return try {
            // A GET has no body, so the WebView's own headers plus the stored cookie are enough to
            // repeat it.
            val request = Request.Builder()
                .url(url)
                .headers(headers.toHeaders())
                .addHeader("cookie", CookieHelper.getInstance().getCookie(url))
                .build()
            val response = OkHttpClientProxy.execute(client.newCall(request))
            response.convertToWebResourceResponse(url)
        } catch (e: Exception) {
            MLog.e(TAG, "handleGetRequest error = ${e.message}")
            null
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Both overloads defer unchanged to WebViewCallbacks.
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?
    ): Boolean {
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The script is injected again here as well as in onPageStarted, so it is present both
        // while the page loads and after it has loaded.
        RequestInspectorJavaScriptInterface.injectInspectionScript(webView, "")
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        RequestInspectorJavaScriptInterface.injectInspectionScript(webView, "")
    }

}
