package webengine

import android.webkit.WebView
import com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks.CommonWebViewCallbacks

/**
 * The page callbacks that route a web view's requests, page events and js bridge calls to its
 * [ScriptEngine].
 */
class ResourceUtil(webView: WebView, engine: ScriptEngine) : CommonWebViewCallbacks(webView, engine)
