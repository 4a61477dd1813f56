/*
 * Installs one WebViewClient and one WebChromeClient on a web view, and both pass page events to
 * one shared list of WebViewCallbackAdapter listeners. Events that return nothing go to every
 * listener in the order they were added. Events that return a Boolean use any, which stops at the
 * first listener returning true; an empty list gives false, so the web view does its default.
 */
package webclient

import android.graphics.Bitmap
import android.net.Uri
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Sets a web view's clients so that its page events reach each added callback in turn; an event
 * that a callback answers (returns true for) goes no further.
 */
class WebViewClientBinder {
    /**
     * The order of adding is the order in which listeners are asked, so an earlier listener can
     * take an event before later ones see it.
     */
    private val callbacks = ArrayList<WebViewCallbackAdapter>()

    fun attach(view: WebView): WebViewClientBinder {
        view.setWebViewClient(object : WebViewClient() {
            // True keeps the web view from loading the url itself; PluginWebViewCallback returns
            // true when a plugin took a bridge call.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                callbacks.any { it.shouldOverrideUrlLoading(view, url) }

            override fun onPageFinished(view: WebView, url: String) {
                callbacks.forEach { it.onPageFinished(view, url) }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                callbacks.forEach { it.onReceivedError(view, request, error) }
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, response: WebResourceResponse?) {
                callbacks.forEach { it.onReceivedHttpError(view, request, response) }
            }
        })
        view.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                callbacks.forEach { it.onReceivedTitle(view, title) }
            }

            override fun onReceivedIcon(view: WebView?, url: String?, icon: Bitmap?) {
                callbacks.forEach { it.onReceivedIcon(view, url, icon) }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean =
                callbacks.any { it.onConsoleMessage(consoleMessage) }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean =
                callbacks.any { it.onJsAlert(view, url, message, result) }

            // True means the listener has taken the ValueCallback; false leaves the chooser to the
            // web view.
            override fun onShowFileChooser(
                view: WebView?,
                callback: ValueCallback<Array<Uri>>,
                params: FileChooserParams?
            ): Boolean = callbacks.any { it.onShowFileChooser(view, callback, params) }
        })
        return this
    }

    /**
     * The clients read the list each time an event arrives, so callbacks added after attach still
     * receive events.
     */
    fun addCallback(callback: WebViewCallbackAdapter): WebViewClientBinder {
        callbacks.add(callback)
        return this
    }
}
