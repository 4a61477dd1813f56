/*
 * Loads bridge URLs into an Android WebView, ignoring empty URLs and doing nothing once the view
 * is gone.
 */
package com.lordaren.nftsdk.bridge.core

import android.text.TextUtils
import android.webkit.WebView

/**
 * @description webview 容器 runtime 实现
 */
class WebViewBridgeRuntime(webView: WebView) : BridgeRuntime<WebView>(webView) {
    override fun getUrl(): String {
        return getWebView()?.url ?: ""
    }

    override fun loadUrl(url: String) {
        if (TextUtils.isEmpty(url)) return

        // 过长的 javascript: URL 去掉前缀后改用 evaluateJavascript 执行
        if (url.length > 2048 && url.startsWith("javascript:")) {
            // "javascript:" is 11 characters, so a 3000-character URL sends 2989 characters of
            // script, with no result callback.
            val js = url.substring(11, url.length)
            getWebView()?.evaluateJavascript(js, null)
        } else {
            getWebView()?.loadUrl(url)
        }
    }
}
