package com.tencent.qqmusiccar.v2.view.hybrid.webview.javascriptbridge

import android.webkit.CookieManager
import android.webkit.WebResourceRequest

/**
 * A request intercepted by the web view, completed with what the page recorded about it (body,
 * headers set by script) when such a record exists.
 */
class WebViewRequest internal constructor(
    internal val type: WebViewRequestType,
    val url: String,
    val method: String,
    val body: String,
    val headers: Map<String, String>,
    val trace: String,
    val enctype: String?,
    val isForMainFrame: Boolean,
    val isRedirect: Boolean,
    val hasGesture: Boolean
) {

    override fun toString(): String =
        "WebViewRequest(type=$type, url='$url', method='$method', body='$body', headers=$headers, " +
            "enctype=$enctype, isForMainFrame=$isForMainFrame, isRedirect=$isRedirect, hasGesture=$hasGesture)"

    companion object {

        /**
         * Headers are those of the web view request, overlaid by the recorded ones, plus the
         * cookies the cookie manager holds for the url. Without a record the request is taken as
         * a page load with an empty body.
         */
        @JvmStatic
        fun create(
            webResourceRequest: WebResourceRequest,
            recordedRequest: RequestInspectorJavaScriptInterface.RecordedRequest?
        ): WebViewRequest {
            val type = recordedRequest?.type ?: WebViewRequestType.HTML
            val url = webResourceRequest.url.toString()
            val cookies = CookieManager.getInstance().getCookie(url) ?: ""
            val headers = HashMap<String, String>()
            headers["cookie"] = cookies
            webResourceRequest.requestHeaders?.forEach { (key, value) -> headers[key.lowercase()] = value }
            recordedRequest?.headers?.let { headers.putAll(it) }
            return WebViewRequest(
                type = type,
                url = url,
                method = recordedRequest?.method ?: webResourceRequest.method,
                body = recordedRequest?.body ?: "",
                headers = headers,
                trace = recordedRequest?.trace ?: "",
                enctype = recordedRequest?.enctype,
                isForMainFrame = webResourceRequest.isForMainFrame,
                isRedirect = webResourceRequest.isRedirect,
                hasGesture = webResourceRequest.hasGesture()
            )
        }
    }
}
