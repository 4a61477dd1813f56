package webcallbacks

import android.webkit.WebView
import com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks.WebViewCallbacks

/**
 * Callbacks that keep every default of [WebViewCallbacks]: the web view loads and shows pages as it
 * would with no client set.
 */
open class DefaultCallbacks(webView: WebView) : WebViewCallbacks(webView)
