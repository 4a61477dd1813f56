/*
 * Answers WebView SSL errors by asking the SslErrorService once for each distinct error, then
 * replaying the stored answer when the same error repeats.
 */
package com.tencent.blackkey.frontend.frameworks.webview

import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks.WebViewCallbacks
import webengine.SslErrorService
import java.util.concurrent.ConcurrentHashMap

class SSLErrorHandleCallbacks(private val webView: WebView): WebViewCallbacks(webView) {

    private val decisions = ConcurrentHashMap<String, Boolean>()

    private fun decisionKey(sslError: SslError): String {
        val host = sslError.url?.let { Uri.parse(it).host } ?: ""
        val cert = sslError.certificate
        // The key joins host, error code, certificate text and validity dates. The same host with
        // another certificate or error code therefore asks the service again, and a null URL
        // leaves the host part empty.
        return "$host|${sslError.primaryError}|$cert|${cert?.validNotBeforeDate}|${cert?.validNotAfterDate}"
    }

    override fun onReceivedSslError(webView: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
        val key = decisionKey(sslError)
        val result = decisions[key]
        when (result) {
            // with no decision
            null -> {
                // The answer is stored only when the service calls back, so errors with the same
                // key that arrive before then each ask the service too.
                webView.context.also { ctx ->
                    FrameworkRuntime.get(ctx).get(SslErrorService::class.java).handleSslError(sslError) {
                        decisions[key] = it
                        if (it) {
                            sslErrorHandler.proceed()
                        } else {
                            sslErrorHandler.cancel()
                        }
                    }
                }
            }
            true -> {
                sslErrorHandler.proceed()
            }
            false -> {
                sslErrorHandler.cancel()
            }
        }
    }
}
