package webclient

import com.tencent.smtt.sdk.WebView
import xo.PluginEngine

/** Hands a web page's bridge calls (its "jsbridge://" addresses) to the page's plugins. */
class PluginWebViewCallback(host: WebView, private val pluginEngine: PluginEngine?) : WebViewCallbackAdapter(host) {

    override fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean =
        pluginEngine?.canHandleJsRequest(url, true) ?: false
}
