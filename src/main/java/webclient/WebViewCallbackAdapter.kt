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

/**
 * One listener of a web view's page events (loading, errors, title, console, alerts, file chooser),
 * which a [WebViewClientBinder] calls; each does nothing until overridden, and the ones that answer
 * leave the event to the next listener.
 */
open class WebViewCallbackAdapter(val host: WebView) {

    open fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean = false

    open fun onShowFileChooser(
        view: WebView?,
        valueCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean = false

    open fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean = false

    open fun onReceivedTitle(view: WebView, title: String?) {}

    open fun onPageFinished(view: WebView, url: String) {}

    open fun onReceivedError(webView: WebView, request: WebResourceRequest?, webResourceError: WebResourceError?) {}

    open fun onReceivedHttpError(webView: WebView, request: WebResourceRequest?, webResourceResponse: WebResourceResponse?) {}

    open fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean = false

    open fun onReceivedIcon(view: WebView?, url: String?, favIcon: Bitmap?) {}
}
